/*
 * Base response carrying a list of similar cards; Jackson ignores unknown properties.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SimilarMoviesData extends BaseResponseData {
    public List<CardData> results;
}
