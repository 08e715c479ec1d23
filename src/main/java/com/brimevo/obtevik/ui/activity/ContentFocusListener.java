package com.brimevo.obtevik.ui.activity;

import android.content.res.ColorStateList;
import android.view.View;

import com.suntv.sunnxt.R;

/**
 * One focus listener covers several detail-screen buttons. The kind value picks the button: 0
 * play, 1 watchlist, 2 trailers, 3 play from beginning, any other value the play frame. Focused
 * buttons get black text and focus art; unfocused ones get white text.
 */
public final class ContentFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final ContentDetailsActivityNew activity;


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 3: {
                if (hasFocus) {
                    PreferenceUtils.applyColor(activity, R.color.black, activity.beginningText);
                    activity.beginningImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_from_begining_selected_focus));
                } else {
                    PreferenceUtils.applyColor(activity, R.color.white, activity.beginningText);
                    activity.beginningImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_from_beginning_selected));
                }
                return;
            }
           case 2: {
               if (hasFocus) {
                   PreferenceUtils.applyColor(activity, R.color.black, activity.trailersText);
                   activity.trailersImage.setImageDrawable(activity.getDrawable(R.drawable.trailers_and_more_focus));
               } else {
                   PreferenceUtils.applyColor(activity, R.color.white, activity.trailersText);
                   activity.trailersImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.trailers_and_more_selected));
               }
               return;
           }
           case 1: {
               int i = ContentDetailsActivityNew.lastContentPosition;
               // The watchlist case ignores hasFocus and asks watchlistView directly, so a null
               // view counts as unfocused. The icon also reflects isFavourite, and a null cardData
               // shows the not-added icon.
               if (activity.watchlistView == null || !activity.watchlistView.hasFocus()) {
                   if (activity.cardData != null && activity.cardData.isFavourite) {
                       activity.watchlistImage.setImageResource(R.drawable.description_watchlist_added_icon);
                   } else {
                       activity.watchlistImage.setImageResource(R.drawable.description_watchlist_icon);
                   }
                   PreferenceUtils.applyColor(activity, R.color.white, activity.watchlistText);
               } else {
                   if (activity.cardData != null && activity.cardData.isFavourite) {
                       activity.watchlistImage.setImageResource(R.drawable.watchlist_added_selected_focus);
                   } else {
                       activity.watchlistImage.setImageResource(R.drawable.watchlist_selected_focus);
                   }
                   PreferenceUtils.applyColor(activity, R.color.black, activity.watchlistText);
               }
               return;
           }
           case 0: {
               if (hasFocus) {
                   activity.playImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_selected));
                   PreferenceUtils.applyColor(activity, R.color.black, activity.playText);
                   PreferenceUtils.applyColor(activity, R.color.black, activity.playInfoText);
               } else {
                   PreferenceUtils.applyColor(activity, R.color.white, activity.playText);
                   PreferenceUtils.applyColor(activity, R.color.white, activity.playInfoText);
                   activity.playImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.description_play_content_icon));
               }
               return;
           }
           default: {
               if (hasFocus) {
                   int i2 = ContentDetailsActivityNew.lastContentPosition;
                   PreferenceUtils.applyColor(activity, R.color.black, activity.playFrame);
                   activity.playImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_selected));
                   // The progress tint is new_yellow in both states. Only the frame colour and the
                   // play icon change.
                   activity.progressBar.setProgressTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.new_yellow)));
               } else {
                   int i2 = ContentDetailsActivityNew.lastContentPosition;
                   PreferenceUtils.applyColor(activity, R.color.white, activity.playFrame);
                   activity.playImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.description_play_content_icon));
                   activity.progressBar.setProgressTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.new_yellow)));
               }
           }
        }
    }

    /**
     * A kind outside 0 to 3 falls through to the play-frame case.
     */
    public ContentFocusListener(ContentDetailsActivityNew activity, int kind2) {
        this.kind = kind2;
        this.activity = activity;
    }
}
