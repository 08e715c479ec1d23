/*
 * Single-field model holding the subscriptionUrl string, with no annotations and no Serializable.
 */
package com.obtevik.model;

public class TVSubscriptionResponseData {
	public String subscriptionUrl;
}
