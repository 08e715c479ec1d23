package com.brimevo.obtevik.ui.activity;

import app.task.TaskRunnable;

import com.brimevo.obtevik.ui.fragment.PlaybackOverlayFragment;

import java.util.TimerTask;

/** Hide timer of the playback overlay: from the timer thread it posts the delay step (TaskRunnable kind 24) to the fragment's handler. */
public final class PlaybackTimerTask extends TimerTask {
    public final Object fragment;
    public final int kind;

    public PlaybackTimerTask(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((PlaybackOverlayFragment) fragment).handler.post(new TaskRunnable(this, 24));
    }
}
