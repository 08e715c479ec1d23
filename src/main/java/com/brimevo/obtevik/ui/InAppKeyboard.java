package com.brimevo.obtevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.suntv.sunnxt.R;

/** The search screen's full keyboard: the dial pad's keys plus letter keys, results and extra keys panels. */
public class InAppKeyboard extends CustomDialPadView {
    public final View keysLayout, extraKeysLayout, resultsLayout;

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        keysLayout = findViewById(R.id.keys_layout);
        extraKeysLayout = findViewById(R.id.extra_keys_layout);
        resultsLayout = findViewById(R.id.results_layout);
        wireLetters((ViewGroup) keysLayout);
    }

    private void wireLetters(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                wireLetters((ViewGroup) child);
            } else if (child instanceof Button && child.getId() == View.NO_ID) {
                child.setOnFocusChangeListener(this);
                child.setOnClickListener(v -> {
                    if (inputConnection != null) inputConnection.commitText(((Button) v).getText(), 1);
                });
            }
        }
    }
}
