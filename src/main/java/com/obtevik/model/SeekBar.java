/*
 * Serializable holder of the player's skip duration as a single int.
 */
package com.obtevik.model;

import java.io.Serializable;

public class SeekBar implements Serializable{
    public int playerSkipDuration;
}
