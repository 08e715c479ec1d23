package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description object class is used to parse the response of Videos object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDataVideos implements Serializable {
	private static final long serialVersionUID = -4394934829056419470L;
	public String type;
	public String status;
	public String title;
	public String message;
	/**
	 * Starts as an empty list, so it is null only when the JSON sets values to null explicitly.
	 */
	public List<CardDataVideosItem> values = new ArrayList<CardDataVideosItem>();

}
