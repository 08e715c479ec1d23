/*
 * Shows a list of CustomLanguages as rows, each with a capitalised name and a checkbox.
 * onBindViewHolder tags each checkbox with its CustomLanguages item and attaches an
 * ItemClickListener. That listener copies the checkbox state into both the tagged item and the
 * list entry at the row's position, so the shared languages list records the user's choices.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.RowClickListener;
import androidx.recyclerview.widget.RecyclerView;

import header.FocusChangeListener;

import com.brimevo.obtevik.model.CustomLanguages;
import com.suntv.sunnxt.R;

import java.util.List;

import strings.StringUtils;

public final class LanguageAdapter extends RecyclerView.Adapter {
   /**
    * Shared with ItemClickListener, which writes checked states back by position; a null list
    * shows no rows.
    */
   public final List languages;

   public LanguageAdapter(List languages) {
      this.languages = languages;
   }

   @Override
   public final int getItemCount() {
      List languages = this.languages;
      if(languages != null) {
         return languages.size();
      }

      return 0;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      LanguageViewHolder holder = (LanguageViewHolder)viewHolder;
      List languages = this.languages;
      ((CustomLanguages)languages.get(position)).getLanguage();
      TextView title = holder.title;
      // Splitting on a single space leaves empty words where spaces repeat. Each non-blank word is
      // trimmed, its first letter upper-cased and the rest lower-cased, and a trailing space is
      // added: "TAMIL nadu" becomes "Tamil Nadu ".
      String[] words = ((CustomLanguages)languages.get(position)).getLanguage().split(" ");
      String text = "";

      // Capitalise each word of the language name
      for(String word : words) {
         if(word != null && word.trim().length() > 0) {
            StringBuilder builder = new StringBuilder(text);
            String trimmed = word.trim();
            // Whitespace before a word, e.g. a tab, is put back after the capital letter rather
            // than before it, and whitespace after the word is dropped: "\tab" becomes "A\tb ".
            String leading = trimmed.length() != word.length() ? word.substring(0, word.indexOf(trimmed.charAt(0))) : "";
            text = builder.append(trimmed.substring(0, 1).toUpperCase() + leading + trimmed.substring(1).toLowerCase() + " ")
                    .toString();
         } else {
            text = StringUtils.concat(text, word, " ");
         }
      }

      title.setText(text);
      boolean checked = ((CustomLanguages)languages.get(position)).isChecked();
      CheckBox checkBox = holder.checkBox;
      // The state is set from the model before the new listeners are attached; setChecked does not
      // fire an OnClickListener.
      checkBox.setChecked(checked);
      checkBox.setTag(languages.get(position));
      holder.container.setOnClickListener(new RowClickListener(this, holder, position, 1));
      checkBox.setOnFocusChangeListener(new FocusChangeListener(holder, 12));
      checkBox.setOnClickListener(new ItemClickListener(this, position, 0));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row, parent, false);
      LanguageViewHolder holder = new LanguageViewHolder(view);
      holder.title = (TextView)view.findViewById(R.id.tvName);
      holder.checkBox = (CheckBox)view.findViewById(R.id.chkSelected);
      holder.container = (LinearLayout)holder.itemView.findViewById(R.id.lagnage_item);
      holder.itemView.findViewById(R.id.language_layout);
      return holder;
   }
}
