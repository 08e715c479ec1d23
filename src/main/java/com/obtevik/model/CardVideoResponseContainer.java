package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * @description object class is used to parse the response of CardVideoResponseContainer object.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CardVideoResponseContainer extends BaseResponseData {
    /**
     * Both lists stay null when their keys are missing from the response.
     */
    public List<CardVideoResponseResult> results;
    public List<CardDataRelatedCastResult> castResults;

}
