/*
 * Builds the card view that CardPresenter.onCreateViewHolder returns for each holder and sends
 * selection changes back to the owning presenter. setSelected first notifies the presenter's
 * selectionListener. For any card type other than 41, it then repaints the card through
 * applyFocusBackground. Finally it passes the state to the base class.
 */
package app.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;

import app.profile.ExtendedImageCardBase;

import com.suntv.sunnxt.R;

/**
 * Poster tile whose layout and image label are fixed by the card type given to the constructor.
 * CardPresenter.onBindViewHolder reads the flags set here on every bind.
 */
public final class PosterCardView extends ExtendedImageCardBase {
    public final CardPresenter presenter;

    public PosterCardView(CardPresenter cardPresenter, Context context, int cardType) {
        super(context, R.style.TextCardStyle);
        // coverposter is the default label, and only card type 41 changes it to seasonimage.
        // CardPresenter uses the label to choose both the image link and the placeholder.
        this.label = "coverposter";
        this.presenter = cardPresenter;
        // CardPresenter.onBindViewHolder overwrites enabled and visible from continueWatching and showOverlay on
        // each bind.
        this.enabled = false;
        this.visible = false;
        // the card type decides which layout is inflated
        switch (cardType) {
            // Types 38 and 34 clear active and 37 sets it, so among these only 37 shows the
            // progress bar; the other types leave active as it was.
            case 38:
                this.active = false;
                this.label = "coverposter";
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;
            case 32:
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;
            case 34:
                this.active = false;
                this.label = "coverposter";
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;
            case 37:
                this.active = true;
                this.label = "coverposter";
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;
            // CardPresenter.onCreateViewHolder forces type 42 for continue watching. Type 43 loads
            // the ranking layout, whose number views the presenter positions and fills.
            case 42:
                LayoutInflater.from(getContext()).inflate(R.layout.item_continuewatching, this);
                break;
            case 39:
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_settings, this);
                break;
            case 40:
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_watchlist, this);
                break;
            case 41:
                this.label = "seasonimage";
                LayoutInflater.from(getContext()).inflate(R.layout.cardview_season_episodes, this);
                break;
            case 43:
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_ranking_image_layout, this);
                break;
            // Any unlisted type, including 0 when no layout type was added, uses the standard
            // image layout.
            default:
                this.label = "coverposter";
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;
        }
        setFocusable(true);
    }

    @Override
    public final void setSelected(boolean flag) {
        CardPresenter cardpresenter = presenter;
        CardSelectionListener cardselectionlistener = cardpresenter.selectionListener;
        if (cardselectionlistener != null) {
            cardselectionlistener.onCardSelectionChanged(this, flag);
        }
        int cardType = cardpresenter.cardType;
        // Card type 41 skips the presenter repaint here; its rounded background comes from
        // CardFocusListener instead.
        if (cardType != 41) {
            cardpresenter.applyFocusBackground(this, flag);
        }
        super.setSelected(flag);
    }
}
