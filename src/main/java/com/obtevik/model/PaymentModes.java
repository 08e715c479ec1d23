/*
 * Serializable wrapper whose result field holds the available payment mode strings.
 */
package com.obtevik.model;

import java.io.Serializable;

public class PaymentModes implements Serializable {
    public Modes result;
}
