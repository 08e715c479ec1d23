package com.brimevo.obtevik.ui.fragment;

/** The screen the quality menu reports to (the playback activity). */
public interface QualityChangeListener {
}
