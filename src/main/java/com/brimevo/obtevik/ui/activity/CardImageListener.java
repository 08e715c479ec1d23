/*
 * Glide listener that sets the partnerCard visibility once an image load ends. The card belongs to
 * an AppsDetailActivity for kind 0 and to a MainActivity for any other kind. Success and failure
 * apply the same rule: the card is hidden when the CardData title equals "xyz" ignoring case, and
 * shown otherwise. Both callbacks return false, so Glide still performs its own success or failure
 * handling on the target.
 */
package com.brimevo.obtevik.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.obtevik.model.CardData;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class CardImageListener implements RequestListener<Drawable> {
    /**
     * Decides which activity type holder is cast to; a holder of the other type throws
     * ClassCastException when a callback fires.
     */
    public final int kind;
    public final CardData cardData;
    public final BaseActivity holder;

    public CardImageListener(BaseActivity baseActivity, CardData cardData, int kind) {
        this.kind = kind;
        this.holder = baseActivity;
        this.cardData = cardData;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                AppsDetailActivity appsDetailActivity = (AppsDetailActivity) this.holder;
                CardData cardData = this.cardData;
                // A null cardData or null title counts as no match, so the card is shown.
                if (cardData != null && cardData.title != null && cardData.title.equalsIgnoreCase("xyz")) {
                    appsDetailActivity.partnerCard.setVisibility(View.GONE);
                    return false;
                }
                appsDetailActivity.partnerCard.setVisibility(View.VISIBLE);
                return false;
            default:
                // Covers every kind other than 0.
                MainActivity mainActivity = (MainActivity) this.holder;
                CardData cardData2 = this.cardData;
                if (cardData2 != null && cardData2.title != null && cardData2.title.equalsIgnoreCase("xyz")) {
                    mainActivity.partnerCard.setVisibility(View.GONE);
                    return false;
                }
                mainActivity.partnerCard.setVisibility(View.VISIBLE);
                return false;
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                AppsDetailActivity appsDetailActivity = (AppsDetailActivity) this.holder;
                CardData cardData = this.cardData;
                if (cardData != null && cardData.title != null && cardData.title.equalsIgnoreCase("xyz")) {
                    appsDetailActivity.partnerCard.setVisibility(View.GONE);
                    return false;
                }
                // Returning false lets Glide place the loaded drawable into the target as usual.
                appsDetailActivity.partnerCard.setVisibility(View.VISIBLE);
                return false;
            default:
                MainActivity mainActivity = (MainActivity) this.holder;
                CardData cardData2 = this.cardData;
                if (cardData2 != null && cardData2.title != null && cardData2.title.equalsIgnoreCase("xyz")) {
                    mainActivity.partnerCard.setVisibility(View.GONE);
                    return false;
                }
                mainActivity.partnerCard.setVisibility(View.VISIBLE);
                return false;
        }
    }
}
