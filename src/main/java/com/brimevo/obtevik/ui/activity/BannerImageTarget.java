package com.brimevo.obtevik.ui.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtevik.model.CardData;

/** Glide target of a banner image: kind 1 puts it behind the main screen through its background manager. */
public final class BannerImageTarget extends CustomTarget<Drawable> {
    public final Object host;
    public final CardData card;
    public final int kind;

    public BannerImageTarget(Object host, CardData card, int kind) {
        this.host = host;
        this.card = card;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (kind == 1 && ((MainActivity) host).browseSupportFragment != null) {
            ((MainActivity) host).browseSupportFragment.setDrawable(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
