/*
 * Reacts to focus changes on one poster card built by CardPresenter. When the presenter has a
 * click handler, gaining focus sends the card's CardData tag to
 * ContentDetailsActivityNew.updateTopFragment, and every focus change plays a scale-in or
 * scale-out animation. It then repaints the card's background from the presenter's showOverlay,
 * continueWatching and cardType fields. Those fields are read when each event arrives, so later
 * changes to them still take effect. CardPresenter.onCreateViewHolder attaches one listener per
 * card, passing the presenter, the parent ViewGroup and the card.
 */
package app.tv.presenters;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.bridge.CallbackBridge;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.ContentDetailsHolder;
import com.obtevik.model.CardData;
import com.suntv.sunnxt.R;

/**
 * Made once per card, and all three references are final, so a listener stays tied to the
 * presenter and card it was built with.
 */
public final class CardFocusListener implements View.OnFocusChangeListener {
    public final CardPresenter presenter;
    /**
     * The parent is used only for its Context and Resources; the card itself is the view that gets
     * animated and recolored.
     */
    public final ViewGroup parent;
    public final PosterCardView cardView;

    public CardFocusListener(CardPresenter presenter, ViewGroup viewgroup, PosterCardView cardview) {
        this.presenter = presenter;
        parent = viewgroup;
        cardView = cardview;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a CardData tag is reported. CardPresenter.onBindViewHolder sets this tag on every bind.
        if (presenter.clickHandler != null && hasFocus && v.getTag() != null && v.getTag() instanceof CardData) {
            CallbackBridge clickHandler = presenter.clickHandler;
            CardData cardData = (CardData) v.getTag();
            // The click handler's target is cast to ContentDetailsHolder, so a presenter whose
            // handler has any other target throws a ClassCastException here on the first focus.
            ContentDetailsActivityNew.updateTopFragment(((ContentDetailsHolder) clickHandler.target).activity, cardData);
        }
        if (presenter.clickHandler != null) {
            if (hasFocus) {
                Animation scalein = AnimationUtils.loadAnimation(parent.getContext(),
                        R.anim.scale_in);
                cardView.startAnimation(scalein);
                // With fill-after, the card keeps its final scale when the animation ends, so a
                // focused card stays enlarged until the scale-out runs.
                scalein.setFillAfter(true);
            } else {
                Animation scaleout = AnimationUtils.loadAnimation(parent.getContext(),
                        R.anim.scale_out);
                cardView.startAnimation(scaleout);
                scaleout.setFillAfter(true);
            }
        }
        // The branches are checked in order: overlay, then continue watching, then card type. A
        // card with both showOverlay and continueWatching gets only the overlay look.
        if (hasFocus) {
            if (presenter.showOverlay) {
                cardView.findViewById(R.id.topRelativeLayout).setBackgroundColor(parent.getResources().getColor(R.color.brand_color));
                // The bottom text strip stays at unfocusedColor in both focus states; only the top
                // area is tinted.
                cardView.findViewById(R.id.bottomText).setBackgroundColor(CardPresenter.unfocusedColor);
            } else if (presenter.continueWatching) {
                cardView.findViewById(R.id.parentRelativeLayout).setBackground(parent.getContext().getDrawable(R.drawable.cw_background));
            } else if (presenter.cardType == 41) {
                // The rounded background for card type 41 is applied only on API 23 and later;
                // older devices keep the background they had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cardView.findViewById(R.id.parentRelativeLayout).setBackground(
                            parent.getResources().getDrawable(R.drawable.bg_corner));
                }
            } else if (presenter.cardType == 43) {
                cardView.setBackgroundColor(parent.getResources().getColor(R.color.transparent));
            } else {
                cardView.setBackgroundColor(parent.getResources().getColor(R.color.brand_color));
            }
        } else {
            if (presenter.showOverlay) {
                cardView.findViewById(R.id.topRelativeLayout).setBackgroundColor(parent.getResources().getColor(R.color.transparent));
                cardView.findViewById(R.id.bottomText).setBackgroundColor(CardPresenter.unfocusedColor);
            } else {
                // On unfocus, the parentRelativeLayout background set for card type 41 or continue
                // watching is cleared. The card itself then turns transparent in every non-overlay
                // case, including card type 43.
                if (presenter.cardType == 41
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cardView.findViewById(R.id.parentRelativeLayout).setBackground(null);
                }
                if (presenter.continueWatching) {
                    cardView.findViewById(R.id.parentRelativeLayout).setBackground(null);
                }
                cardView.setBackgroundColor(parent.getResources().getColor(R.color.transparent));
            }
        }
    }
}
