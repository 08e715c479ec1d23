package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * @description object class is used to parse the response of CardDataRelatedCastResult object.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CardDataRelatedCastResult {
    /**
     * Null when the result object has no relatedCast entry.
     */
    public CardDataRelatedCast relatedCast;

}
