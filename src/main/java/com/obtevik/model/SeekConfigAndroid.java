package com.obtevik.model;

import java.io.Serializable;

/**
 * Player skip duration and seek timespan values, both 0 when unset.
 */
public class SeekConfigAndroid implements Serializable {
    public int playerSkipDuration;
    public int seekTimespan;
}
