package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * @description object class is used to parse the response of CardResponseSubtitleData object.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CardResponseSubtitleData implements Serializable {
	
	/**
	 * Null when the response omits values, since no default list is assigned.
	 */
	public List<CardDataSubtitlesItem> values;



}
