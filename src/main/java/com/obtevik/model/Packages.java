/*
 * Serializable list of package cards plus a nullable boxed in-app purchase flag.
 */
package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class Packages implements Serializable {
    public List<CardDataPackages> packages;
    public Boolean FireInAppPurchase;
}
