/*
 * Declares an empty model type whose instances Java serialization can write.
 */
package com.obtevik.model;

import java.io.Serializable;

/**
 * With no fields, a serialized instance carries only its class descriptor.
 */
public class MaxDeviceUI implements Serializable {
}
