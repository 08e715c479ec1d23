/*
 * Serializable holder for one public int, the player skip duration.
 */
package com.brimevo.obtevik.model;

import java.io.Serializable;

public class SeekBar implements Serializable {

    public int playerSkipDuration;

}
