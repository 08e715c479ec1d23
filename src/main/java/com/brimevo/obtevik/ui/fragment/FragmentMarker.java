package com.brimevo.obtevik.ui.fragment;

/** Marker type of the views the playback controls keep a handle on (the up-next card). */
public interface FragmentMarker {
}
