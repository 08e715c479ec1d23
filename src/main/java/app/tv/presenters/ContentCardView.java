/*
 * Card view on ImageCardBase whose constructor picks a layout by a numeric type: 39 inflates the
 * settings layout, and every other value inflates the image layout. Types 37, 34 and 38 also set
 * isSelected, true for 37 and false for 34 and 38. Selection changes repaint the background from
 * two colour values held on the presenter.
 */
package app.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.leanback.widget.y_2;

import com.suntv.sunnxt.R;

import app.profile.ImageCardBase;

public final class ContentCardView extends ImageCardBase {

    public final y_2 presenter;


    public ContentCardView(y_2 presenter, Context context, int type) {
        super(context, R.style.TextCardStyle);
        this.presenter = presenter;
        imageUrl = "coverposter";
        // Case 39 keeps the imageUrl assigned just above and leaves isSelected untouched, while
        // the other branches assign the same value again.
        switch (type) {
            default:
                imageUrl = "coverposter";
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;

            case 37:
                isSelected = true;
                imageUrl = "coverposter";
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;

            case 39:
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_settings, this);
                break;
            case 34:
            case 38:
                isSelected = false;
                imageUrl = "coverposter";
                LayoutInflater.from(getContext()).inflate(R.layout.card_view_image_layout, this);
                break;
        }

        // Made focusable so key navigation can land on the card whatever layout was inflated.
        setFocusable(true);
    }

    @Override
    public final void setSelected(boolean selected) {
        int focusColor = this.presenter.d;
        int unFocusColor = this.presenter.e;
        // The presenter's d value is used when selected and e when not, and the colour is set
        // before the superclass records the new state.
        setBackgroundColor(selected ? focusColor : unFocusColor);
        super.setSelected(selected);
    }
}
