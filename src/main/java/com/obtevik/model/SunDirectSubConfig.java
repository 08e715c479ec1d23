package com.obtevik.model;

import java.io.Serializable;

/**
 * Button text and enable flag for the additional and skip options.
 */
public class SunDirectSubConfig implements Serializable {
    public boolean additionalEnable;
    public String  additionalButtonText;
    public String skipBelowText;
    public String skipAboveText;
}
