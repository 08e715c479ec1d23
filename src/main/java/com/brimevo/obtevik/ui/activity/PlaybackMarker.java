package com.brimevo.obtevik.ui.activity;

/**
 * Declares no members, so implementing it adds no methods to a type.
 */
public interface PlaybackMarker {
}
