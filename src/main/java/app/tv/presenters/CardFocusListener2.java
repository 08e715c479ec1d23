/*
 * Focus listener for a card: on gaining focus it moves focus to the inner imageCardView and gives
 * it the focused drawable, and on losing focus it clears that focus and restores the unfocused
 * drawable. The inner view is looked up by id each time, so the focused view must contain
 * imageCardView.
 */
package app.tv.presenters;

import android.view.View;

import com.suntv.sunnxt.R;

public final class CardFocusListener2 implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            v.findViewById(R.id.imageCardView).requestFocus();
            v.findViewById(R.id.imageCardView).setBackground(v.getResources().getDrawable(R.drawable.bg_clear_history_focus));
        }else{
            v.findViewById(R.id.imageCardView).clearFocus();
            v.findViewById(R.id.imageCardView).setBackground(v.getResources().getDrawable(R.drawable.profile_image_unfocused));
        }

    }
}
