package com.brimevo.obtevik.ui.fragment;

/** Written from its callers: the host of the subtitle panel (the playback screen). */
public interface SubtitleSelectionListener {
}
