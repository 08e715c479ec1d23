/*
 * Recolors the label and swaps the icon of one button on the content details screen when that
 * button's focus changes. kind picks the button: 3, 2, 1 and 0 each have their own views, and any
 * other value drives the resume controls. A focused button gets black text and a focus drawable,
 * and an unfocused one gets white text and the plain drawable. Every view is read from the
 * activity passed in, so each must be set before focus events arrive.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.res.ColorStateList;
import android.view.View;

import com.suntv.sunnxt.R;

public final class ContentFocusListener implements View.OnFocusChangeListener {

    /**
     * Fixed at construction. Values outside 0 to 3 fall into the default branch, so a new button
     * kind needs its own case.
     */
    public final int kind;
    public final ContentDetailsActivityNew activity;


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            // Kind 3 updates the play-from-beginning text and image.
            case 3: {
                if (hasFocus) {
                    SessionHelper.applyTextColor(activity, R.color.black, activity.playFromBeginText);
                    activity.playFromBeginImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_from_begining_selected_focus));
                } else {
                    SessionHelper.applyTextColor(activity, R.color.white, activity.playFromBeginText);
                    activity.playFromBeginImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_from_beginning_selected));
                }
                return;
            }
           // Kind 2 updates the trailers-and-more text and image. Its focused image is read with
           // activity.getDrawable, and the others are read through getResources.
           case 2: {
               if (hasFocus) {
                   SessionHelper.applyTextColor(activity, R.color.black, activity.trailersAndMoreText);
                   activity.trailersMoreImage.setImageDrawable(activity.getDrawable(R.drawable.trailers_and_more_focus));
               } else {
                   SessionHelper.applyTextColor(activity, R.color.white, activity.trailersAndMoreText);
                   activity.trailersMoreImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.trailers_and_more_selected));
               }
               return;
           }
           case 1: {
               // The watchlist case ignores hasFocus and asks watchlistLayout directly, so a null
               // view counts as unfocused. The icon also reflects isFavourite, and a null cardData
               // shows the not-added icon.
               if (activity.watchlistLayout == null || !activity.watchlistLayout.hasFocus()) {
                   if (activity.cardData != null && activity.cardData.isFavourite) {
                       activity.watchlistImage.setImageResource(R.drawable.description_watchlist_added_icon);
                   } else {
                       activity.watchlistImage.setImageResource(R.drawable.description_watchlist_icon);
                   }
                   SessionHelper.applyTextColor(activity, R.color.white, activity.watchlistText);
               } else {
                   if (activity.cardData != null && activity.cardData.isFavourite) {
                       activity.watchlistImage.setImageResource(R.drawable.watchlist_added_selected_focus);
                   } else {
                       activity.watchlistImage.setImageResource(R.drawable.watchlist_selected_focus);
                   }
                   SessionHelper.applyTextColor(activity, R.color.black, activity.watchlistText);
               }
               return;
           }
           // Kind 0 colors both the play label and the begin-time label, so the time text follows
           // the play button's focus.
           case 0: {
               if (hasFocus) {
                   activity.playButtonImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_selected));
                   SessionHelper.applyTextColor(activity, R.color.black, activity.playButtonText);
                   SessionHelper.applyTextColor(activity, R.color.black, activity.playBeginTimeText);
               } else {
                   SessionHelper.applyTextColor(activity, R.color.white, activity.playButtonText);
                   SessionHelper.applyTextColor(activity, R.color.white, activity.playBeginTimeText);
                   activity.playButtonImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.description_play_content_icon));
               }
               return;
           }
           // The default case changes resumeText and the play image. resumeProgress gets the same
           // tint in both branches, so its color does not depend on focus.
           default: {
               if (hasFocus) {
                   SessionHelper.applyTextColor(activity, R.color.black, activity.resumeText);
                   activity.playButtonImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_selected));
                   activity.resumeProgress.setProgressTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.new_yellow)));
               } else {
                   SessionHelper.applyTextColor(activity, R.color.white, activity.resumeText);
                   activity.playButtonImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.description_play_content_icon));
                   activity.resumeProgress.setProgressTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.new_yellow)));
               }
           }
        }
    }

    /**
     * kind2 becomes the kind that onFocusChange switches on for the whole life of this listener.
     */
    public ContentFocusListener(ContentDetailsActivityNew activity, int kind2) {
        this.kind = kind2;
        this.activity = activity;
    }
}
