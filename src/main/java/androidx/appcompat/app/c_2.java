package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brimevo.obtevik.ui.activity.GenresActivity;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.ViewAllActivity;
import com.obtevik.model.CardData;

/**
 * The app's click listener switch: target is the owner, kind picks the branch.
 * 13: the exit dialog's cancel closes the dialog. 15: view all's genres button opens the genres of
 * its category. 23: a banner dot plays the banner card it stands for.
 */
public final class c_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 13:
                ((Dialog) target).dismiss();
                break;
            case 15: {
                ViewAllActivity activity = (ViewAllActivity) target;
                Intent intent = new Intent(activity, GenresActivity.class);
                intent.putExtra("CATEGORY_TAG", activity.category);
                activity.startActivity(intent);
                break;
            }
            case 23:
                if (v.getTag() instanceof CardData && v.getContext() instanceof MainActivity) {
                    ((MainActivity) v.getContext()).playContent((CardData) v.getTag(), "Banner", null);
                }
                break;
            default:
                break;
        }
    }
}
