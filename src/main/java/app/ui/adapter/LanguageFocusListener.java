/*
 * Styles a language tile as focus moves, reading the adapter's languages and selectedCodes lists
 * at event time. Gaining focus stores the holder's current adapter position in selectedPosition
 * and scales the tile to 105%. Losing focus scales it back to 100%. The background depends on
 * whether the tile's language, looked up by the position kept at bind time, is in the selected
 * codes. Selected tiles get the yellow-bordered selected drawable when focused and the plain
 * selected one otherwise. Unselected tiles get a yellow border when focused and a white one
 * otherwise.
 */
package app.ui.adapter;

import android.view.View;

import com.brimevo.obtevik.model.CustomLanguages;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

public final class LanguageFocusListener implements View.OnFocusChangeListener {
    public final LanguageAdapter2 adapter;
    public final LanguageViewHolder2 holder;
    public final int position;

    // Constructor
    public LanguageFocusListener(LanguageAdapter2 adapter, LanguageViewHolder2 holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ArrayList<CustomLanguages> languages = (ArrayList<CustomLanguages>) adapter.languages;
        List<String> selectedLang = (List<String>) adapter.selectedCodes;

        if (hasFocus) {
            adapter.selectedPosition = holder.getAdapterPosition();

            // Check if language is selected
            if (selectedLang != null && LanguageAdapter2.containsLanguage(languages.get(position).getLanguage(), selectedLang)) {
                view.setBackgroundResource(R.drawable.lang_btn_selected_yellow_border);
                view.setScaleX(1.05f);
                view.setScaleY(1.05f);
            } else {
                view.setBackgroundResource(R.drawable.lang_btn_border_yellow);
                view.setScaleX(1.05f);
                view.setScaleY(1.05f);
            }
        } else {
            if (selectedLang != null && LanguageAdapter2.containsLanguage(languages.get(position).getLanguage(), selectedLang)) {
                view.setBackgroundResource(R.drawable.lang_btn_selected);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            } else {
                view.setBackgroundResource(R.drawable.lang_btn_border_white);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }
}
