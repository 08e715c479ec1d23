package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * @description object class is used to parse the response of VideosItem object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDataVideosItem implements Serializable {
	private static final long serialVersionUID = 5038410985071493754L;
	public String format;
	public String resolution;
	public String bitrate;

	public String type;
	public String profile;
	public String cdnType;
	public String link;
	public String drmToken;
	public String licenseUrl;
    /**
     * A separate field from licenseUrl; which one gets filled depends on the key the response
     * uses.
     */
    public String license_url;
	/**
	 * Defaults to 0 when the key is absent.
	 */
	public int elapsedTime;
}
