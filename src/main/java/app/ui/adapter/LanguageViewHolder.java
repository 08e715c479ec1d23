/*
 * Holds a language row's title, checkbox and container; LanguageAdapter assigns them once in
 * onCreateViewHolder and rebinds them for each position.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
   public CheckBox checkBox;
   public LinearLayout container;
   public TextView title;

   public LanguageViewHolder(View view) {
      super(view);
   }
}
