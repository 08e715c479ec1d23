/*
 * Holds one related multimedia entry parsed by Jackson, ignoring unknown keys, with accessors for
 * streaming fields and checks that classify the entry by generalInfo.type. Each type check
 * compares case-insensitively against fixed strings and returns false when generalInfo is missing.
 * The strings differ between checks, so at most one of them is true for any entry.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * @description object class is used to parse the response of RelatedMultimediaItem object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDataRelatedMultimediaItem implements Serializable {

	private static final long serialVersionUID = -7658987893462658720L;
	public CardDataRelatedMediaContent content;
	public CardDataGeneralInfo generalInfo;
	public String cdnType;
	public String drmToken;
	public String streamingProfile;
	public String subtitle;
	public CardDataImages images;
	public String _id;

	public String getCdnType() {
		return cdnType;
	}

	public String getDrmToken() {
		return drmToken;
	}

	public String getStreamingProfile() {
		return streamingProfile;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Returns null when generalInfo or its title is missing.
	 */
	public String getTitle() {
		if (generalInfo != null 
				&& generalInfo.title != null) {
			return generalInfo.title;
		} else {
			return null;
		}
	}
	
	public boolean isVideo() {
		if(generalInfo == null ) {
			return false;
		}
		// Calling equalsIgnoreCase on the literal makes a null type give false instead of
		// throwing; "VOD" and "vod" both match.
		if ("vod".equalsIgnoreCase(generalInfo.type)) {
			return true;
		}
		return false;
	}
	
	public boolean isTVEpisode() {
		if(generalInfo == null ) {
			return false;
		}
		if ("tvepisode".equalsIgnoreCase(generalInfo.type)) {
			return true;
		}
		return false;
	}

	public boolean isTVShow() {
		if(generalInfo == null ) {
			return false;
		}
		// Any of four types counts as a show, e.g. "TvSeason" returns true, while "tvseries" is
		// only matched by isTVSeries.
		if ("vodcategory".equalsIgnoreCase(generalInfo.type)
				|| "vodchannel".equalsIgnoreCase(generalInfo.type)
				|| "vodyoutubechannel".equalsIgnoreCase(generalInfo.type)
				|| "tvseason".equalsIgnoreCase(generalInfo.type)) {
			return true;
		}
		return false;
	}

	public boolean isTVSeries() {
		if(generalInfo == null ) {
			return false;
		}
		if("tvseries".equalsIgnoreCase(generalInfo.type)){
			return true;
		}
		return false;
	}
	public void setCdnType(String cdnType) {
		this.cdnType = cdnType;
	}

	public void setDrmToken(String drmToken) {
		this.drmToken = drmToken;
	}

	public void setStreamingProfile(String streamingProfile) {
		this.streamingProfile = streamingProfile;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

}
