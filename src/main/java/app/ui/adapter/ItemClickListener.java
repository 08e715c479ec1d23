package app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.brimevo.obtevik.model.CustomLanguages;


/**
 * One click listener shared by three adapters. mode decides how target is cast, so target must be
 * the type that mode expects.
 */
public final class ItemClickListener implements View.OnClickListener {
   public final int mode;
   public final Object target;
   public final int position;

   public ItemClickListener(Object target, int position, int mode) {
      this.mode = mode;
      this.target = target;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         // The tag is set from the same list entry at bind time, so both writes normally update
         // one object.
         CheckBox checkBox = (CheckBox)view;
         ((CustomLanguages)checkBox.getTag()).setChecked(checkBox.isChecked());
         ((CustomLanguages)((LanguageAdapter)this.target).languages.get(this.position)).setChecked(checkBox.isChecked());
         return;
      default:
         // Kind 1 served the older episode screen's list (EpisodeAdapter of EpisodeDetailActivity, a
         // repeat of ContentDetailsActivityNew that stays out) and the other kind CleverTap's inbox
         // messages (the SDK is not in the build).
         return;
      }
   }
}
