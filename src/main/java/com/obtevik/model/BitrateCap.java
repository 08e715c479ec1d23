/*
 * Empty Serializable Jackson type, so ignoreUnknown drops every incoming key.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BitrateCap implements Serializable {
}
