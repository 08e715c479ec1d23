package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class CardDataSubtitles implements Serializable {
    public List<CardDataSubtitlesItem> values;
}
