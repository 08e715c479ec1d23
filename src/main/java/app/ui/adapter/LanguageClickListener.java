package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brimevo.obtevik.model.CustomLanguages;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toggles a language tile on click. A selected language goes back to the grey text and white
 * border and is removed from the list. Any other language turns yellow and is added in lower case.
 */
public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageAdapter2 adapter;
    public final LanguageViewHolder2 holder;
    public final int position;

    // Constructor
    public LanguageClickListener(LanguageAdapter2 adapter, LanguageViewHolder2 holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        LanguageAdapter2 adapter2 = adapter;
        holder.getAdapterPosition();
        // These casts follow LanguageAdapter2 mode 0: languages holds the CustomLanguages
        // list, context the Context, and selectedCodes the list of selected language codes.
        ArrayList<CustomLanguages> languages = (ArrayList<CustomLanguages>) adapter2.languages;
        Context context = (Context) adapter2.context;

        TextView englishNameView = holder.englishNameView;
        TextView nativeNameView = holder.nativeNameView;
        List<String> selectedLang = (List<String>) adapter2.selectedCodes;

        // Check if the selectedLang is not null and contains the language
        if (selectedLang != null && LanguageAdapter2.containsLanguage(languages.get(this.position).getLanguage(), selectedLang)) {
            // Reset to default
            nativeNameView.setTextColor(context.getResources().getColor(R.color.color_999999));
            englishNameView.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.itemView.setBackgroundResource(R.drawable.lang_btn_border_white);

            String lang = languages.get(this.position).getLanguage();

            // Check if selectedLang is non-empty and if lang is not null and non-empty
            if (selectedLang.size() > 0 && !TextUtils.isEmpty(lang)) {
                // remove() matches the lower-cased code exactly, so entries must be stored in
                // lower case, as the else branch adds them.
                for (int i = 0; i < selectedLang.size(); i++) {
                    // Compare the elements of selectedLang with lang, ignoring case
                    if (selectedLang.get(i).toLowerCase().equalsIgnoreCase(lang.toLowerCase())) {
                        // If a match is found, remove the lang from selectedLang
                        selectedLang.remove(lang.toLowerCase());
                    }
                }
            }
        } else {
            holder.itemView.setBackgroundResource(R.drawable.lang_btn_selected_yellow_border);
            nativeNameView.setTextColor(context.getResources().getColor(R.color.new_yellow));
            englishNameView.setTextColor(context.getResources().getColor(R.color.white));
            // Stored in lower case so the exact-match remove() above can find it later.
            selectedLang.add(languages.get(this.position).getLanguage().toLowerCase());
        }
    }
}
