package com.obtevik.model;

import java.io.Serializable;

/**
 * Display strings for the vod and vodchannel content types.
 */
public class SearchContentTypeDisplay implements Serializable {
    public String vod;
    public String vodchannel;
}
