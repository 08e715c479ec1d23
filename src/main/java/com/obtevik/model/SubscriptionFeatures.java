package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Features granted by a subscription: casting, download, quality, device limits, allowed ids and
 * stream count. Unknown JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionFeatures implements Serializable{
	public boolean chromecast;
	public ArrayList<String> allowedContentIds;
	public ArrayList<String> allowedContentTypes;
	public String downloadMessage;
	public String quality;
	/**
	 * Both int limits default to 0 and both booleans to false when the value is absent.
	 */
	public int devicesAllowed;
	public ArrayList<String> allowedDevices;
	public String subtitles;
	public boolean download;
	public ArrayList<String> allowedServiceIds;
	public String userSegment;
	public String consumptionType;
	public int maxConcurrentStreams;

}
