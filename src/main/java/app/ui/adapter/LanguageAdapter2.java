package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.model.CustomLanguages;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The language tiles (mode 0): languages is an ArrayList of CustomLanguages, context a
 * Context and selectedCodes a List of selected codes. (Its mode 1, media3's player sub-settings list, is
 * served by media3-ui itself and left out.)
 */
public final class LanguageAdapter2 extends RecyclerView.Adapter {
    public final int mode;
    public Object selectedCodes;
    public Object context;
    public Object languages;
    /**
     * In mode 1 this is the checked row. In mode 0 it is the last focused tile.
     */
    public int selectedPosition;


    /**
     * Leaves every mode 0 field null, so languages, context and selectedCodes must be set before
     * the first layout pass.
     */
    public LanguageAdapter2() {
        super();
        this.mode = 0;
    }


    @Override
    public final int getItemCount() {
        return ((ArrayList) this.languages).size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                LanguageViewHolder2 languageViewHolder = (LanguageViewHolder2) holder;

                ArrayList<CustomLanguages> languages = (ArrayList<CustomLanguages>) this.languages;
                languages.size();


                // Set the text for the languageViewHolder
                CustomLanguages language = languages.get(position);
                // Capitalises only the first letter, so "TAMIL" becomes "Tamil". The translated
                // text must not be empty, because substring(0, 1) throws on an empty string.
                languageViewHolder.nativeNameView.setText(language.getTranslatedText().substring(0, 1).toUpperCase() + language.getTranslatedText().substring(1).toLowerCase());
                languageViewHolder.englishNameView.setText(language.getCamelCastLanguage());
                // A recycled tile keeps the last item's look, so the selection state is set from
                // this item, as the click and focus listeners set it.
                boolean selected = containsLanguage(language.getLanguage(), (List<String>) this.selectedCodes);
                Context context = (Context) this.context;
                languageViewHolder.nativeNameView.setTextColor(context.getResources().getColor(selected ? R.color.new_yellow : R.color.color_999999));
                languageViewHolder.englishNameView.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.color_999999));
                languageViewHolder.itemView.setBackgroundResource(selected ? R.drawable.lang_btn_selected : R.drawable.lang_btn_border_white);

                languageViewHolder.itemView.setOnClickListener(new LanguageClickListener(this, languageViewHolder, position));

                languageViewHolder.itemView.setOnFocusChangeListener(new LanguageFocusListener(this, languageViewHolder, position));

                return;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater;
        View view;
        switch (this.mode) {
            default:
                // Mode 0 inflates with the adapter's own Context.
                layoutInflater = LayoutInflater.from((Context) this.context);
                view = layoutInflater.inflate(R.layout.item_language, viewGroup, false);


                LanguageViewHolder2 languageViewHolder = new LanguageViewHolder2(view);
                languageViewHolder.nativeNameView = (TextView) view.findViewById(R.id.languageNative);
                languageViewHolder.englishNameView = (TextView) view.findViewById(R.id.languageEnglish);
                return languageViewHolder;
        }
    }

    /**
     * Case-insensitive membership test, so "Tamil" matches a list holding "tamil". It returns
     * false for a null or empty list or an empty language. List elements must be non-null.
     */
    public static boolean containsLanguage(String language, List<String> selectedLang) {
        // Check that the list is not empty and the language is set
        if (selectedLang != null && selectedLang.size() > 0 && !TextUtils.isEmpty(language)) {
            for (int i = 0; i < selectedLang.size(); i++) {
                if (selectedLang.get(i).toLowerCase().equalsIgnoreCase(language.toLowerCase())) {
                    selectedLang.get(i).toLowerCase();
                    language.toLowerCase();
                    return true;
                }
            }
        }
        return false;
    }
}
