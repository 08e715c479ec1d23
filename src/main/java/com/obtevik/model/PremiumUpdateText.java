/*
 * Serializable set of premium header, login and image strings, each a public field that Jackson
 * binds by name while ignoring unknown properties.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PremiumUpdateText implements Serializable {

    public String headerstext;

    public String headersubtext;

    public String headertitle;

    public String mobilelogintext;

    public String portallogintext;

    public String premiumbackgroundimage;

    public String premiumdesktopicon;

    public String premiummobileicon;


}
