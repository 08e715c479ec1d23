/*
 * Jackson model with two public Strings; ignoreUnknown lets extra JSON keys pass without failing.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionUI implements Serializable {
    public String action;
    public String redirect;
}
