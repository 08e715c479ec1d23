/*
 * Serializable holder of a single payment entry string, payEntry.
 */
package com.obtevik.model;

import java.io.Serializable;

public class PaymentUrl implements Serializable {
    public String payEntry;
}
