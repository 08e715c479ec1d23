/*
 * Presenter for profile cards whose bound item is an Integer index into five parallel lists:
 * names, translated texts, image URLs, ids and lock types. All five lists must be filled and
 * aligned before binding. Creating a holder loads the two highlight colours into static fields
 * shared by all instances and makes a ProfileCardView with a right margin. Each bind fills the
 * card, resets its highlight and installs a focus listener that restyles the inner image card.
 */
package app.tv.presenters;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.suntv.sunnxt.R;

import java.util.ArrayList;

public final class ProfilePresenter extends Presenter {

    /**
     * Static and 0 until the first holder is created; setFocusHighlight reads these values.
     */
    public static int focusedColor = 0;
    public static int unfocusedColor = 0;
    public ArrayList names;
    public ArrayList translatedTexts;
    public ArrayList imageUrls;
    public ArrayList ids;
    public ArrayList lockTypes;

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        unfocusedColor = parent.getResources().getColor(R.color.color_191919);
        focusedColor = parent.getResources().getColor(R.color.white);
        final ProfileCardView cardView = new ProfileCardView(this,parent.getContext());

        // Copies the parent's layout params and adds a 50-pixel right margin between cards.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(parent.getLayoutParams());
        lp.setMargins(0,0,50,0);
        cardView.setLayoutParams(lp);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        setFocusHighlight(cardView,false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // item must be an Integer index that is valid for every list, or the cast or a get call
        // throws.
        Integer position = (Integer) item;
        ProfileCardView cardView = (ProfileCardView) viewHolder.view;
        // The id element itself becomes the card's tag.
        cardView.setTag(ids.get(position));

        try {

            // A non-numeric id makes parseInt throw before bindProfile runs; the exception is only
            // printed, and the card keeps whatever its previous bind showed.
            cardView.bindProfile((String) imageUrls.get(position), (String) translatedTexts.get(position),
                    (String) names.get(position),
                    Integer.parseInt((String) ids.get(position)),(String) lockTypes.get(position));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        setFocusHighlight(cardView, false);
        // A new listener is installed on each bind and replaces any earlier one.
        cardView.setOnFocusChangeListener(new CardFocusListener2());
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * Sets the outer background from the static colours and resets the inner image card to the
     * unfocused drawable, whatever the value of isFocused.
     */
    public static void setFocusHighlight(View view, boolean isFocused) {
        int color = isFocused ? focusedColor : unfocusedColor;
        view.setBackgroundColor(color);
        view.findViewById(R.id.imageCardView).setBackground(view.getResources().getDrawable(R.drawable.profile_image_unfocused));

    }

}
