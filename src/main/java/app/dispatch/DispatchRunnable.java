/*
 * Runs one small deferred action chosen by kind. Kind 1 reports a failed typeface request using
 * the int as the reason. Kind 2 moves focus to the language list row at the int's adapter
 * position. Every other kind does nothing.
 */
package app.dispatch;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.ui.activity.LanguageSelectionActivity;
import androidx.core.provider.FontsContractCompat;

public final class DispatchRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final int value;

    public DispatchRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ((FontsContractCompat.FontRequestCallback) target).onTypefaceRequestFailed(value);
                return;
            }

            case 2: {
                LanguageSelectionActivity activity = (LanguageSelectionActivity) target;
                final int position = value;
                RecyclerView.ViewHolder viewHolder =
                        activity.languageRecyclerView.findViewHolderForAdapterPosition(position);
                // When that row is not currently bound, the lookup returns null and focus stays
                // where it is.
                if(viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                }
                break;
            }

            default:
                break;
        }
    }
}
