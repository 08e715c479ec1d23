/*
 * Carries six strings for icons, a background image and header text. Jackson reads them from JSON
 * keys with the same all-lower-case names as the public fields and skips unknown keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IapPurchaseText implements Serializable {
    public String iapmobileicon;
    public String iapdesktopicon;
    public String iapbackgroundimage;
    public String headerstext;
    public String headertitle;
    public String headersubtext;


}
