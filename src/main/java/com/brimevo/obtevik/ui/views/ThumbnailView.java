package com.brimevo.obtevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimevo.obtevik.ui.fragment.FragmentMarker;
import com.suntv.sunnxt.R;

import app.profile.ErrorListener;

/** The up-next card shown over the player in the last seconds of content, with its countdown. */
public final class ThumbnailView extends FrameLayout implements FragmentMarker {
    public boolean isPrepared;
    public boolean isActive;
    public boolean autoPlayEnabled = true;
    public boolean isDismissed;
    public boolean isCountdownStarted;
    public ErrorListener listener;
    public final TextView countdownText;
    public final Button playNextButton;
    public final ProgressBar progressView;

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_up_next_details, this, true);
        countdownText = findViewById(R.id.up_next_countdown);
        playNextButton = findViewById(R.id.up_next_play);
        progressView = findViewById(R.id.up_next_progress);
    }

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
