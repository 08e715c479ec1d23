/*
 * Holds a versioned device registration payload, starting at version 1.
 */
package com.obtevik.api.request.security;

public class DeviceReg {
    public int version = 1;
    public String payload;
}
