/*
 * Holder for a language tile's native-name and English-name text views, which LanguageAdapter2
 * assigns after inflation.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LanguageViewHolder2 extends RecyclerView.ViewHolder {

        public TextView nativeNameView;
        public TextView englishNameView;

        public LanguageViewHolder2(View itemView) {
            super(itemView);
        }

}
