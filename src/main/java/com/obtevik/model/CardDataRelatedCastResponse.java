package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * @description object class is used to parse the response of CardDataRelatedCastResponse object.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CardDataRelatedCastResponse extends BaseResponseData {
    /**
     * Stays null when the response carries no results key.
     */
    public List<CardDataRelatedCastResult> results;

}
