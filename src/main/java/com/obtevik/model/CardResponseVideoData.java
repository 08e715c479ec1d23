package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * @description object class is used to parse the response of CardResponseVideoData object.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CardResponseVideoData {
    public String message;
    public String status;
    /**
     * Unlike CardDataVideos, this list has no default, so it is null when absent.
     */
    public List<CardDataVideosItem> values;

}
