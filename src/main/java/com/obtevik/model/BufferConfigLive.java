/*
 * Minimum and maximum buffer values for live playback, both defaulting to 0 when unset.
 */
package com.obtevik.model;

import java.io.Serializable;

public class BufferConfigLive implements Serializable {
    public int max;
    public int min;
}
