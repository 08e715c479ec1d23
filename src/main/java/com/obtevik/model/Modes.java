/*
 * Serializable holder with one public string field for each payment mode name.
 */
package com.obtevik.model;

import java.io.Serializable;

public class Modes implements Serializable {

    public String FORTUMO;
    public String DC;
    public String CC;
    public String PAYTMWALLET;
    public String NB;
}
