package app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.brimevo.obtevik.model.CustomLanguages;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.model.CardData;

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
      case 1:
         EpisodeAdapter adapter = (EpisodeAdapter)this.target;
         ContentDetailsActivityNew callbacks = adapter.listener;
         // Without callbacks the click does nothing.
         if(callbacks != null) {
            CardData data = (CardData)adapter.items.get(this.position);
            ContentDetailsActivityNew activity = callbacks;
            // Playback resumes from the detail activity's elapsed time, not the episode's own.
            data.elapsedTime = activity.cardData.elapsedTime;
            // Request code 10 is the code that arrives back in the activity's onActivityResult.
            activity.startActivityForResult(VideoPlaybackActivity.createIntent(activity.getApplicationContext(), data,
                    null, null, true, "Carousel", null), 10);
         }

         return;
      default:
         return;
      }
   }
}
