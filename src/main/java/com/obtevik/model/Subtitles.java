package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of subtitle tracks that stays null until assigned.
 */
public class Subtitles implements Serializable {

    public List<LanguageValue> values = null;
}
