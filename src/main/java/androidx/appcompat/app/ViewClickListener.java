package androidx.appcompat.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.display.CustomDialog;

import com.brimevo.obtevik.ui.activity.LanguageSelectionActivity;
import com.brimevo.obtevik.ui.activity.SPlashActivity;
import com.obtevik.util.ObtevikPrefs;

import java.util.List;
import android.content.Intent;
import android.view.View;

import com.brimevo.obtevik.ui.activity.GenresActivity;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.ViewAllActivity;
import com.brimevo.obtevik.ui.fragment.NonPremiumUserFragmnet;
import com.brimevo.obtevik.ui.fragment.SignInFragment;
import com.brimevo.obtevik.ui.fragment.WatchHistoryFragment;
import com.obtevik.model.CardData;

/**
 * The app's shared click listener: kind picks the action on target.
 * 13: the exit dialog's cancel closes the dialog. 15: view all's genres button opens the genres of
 * its category. 21: watch history's clear button opens the clear-history dialog. 23: a banner dot hands its card to the banner's click rules.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 12: {
                LanguageSelectionActivity activity = (LanguageSelectionActivity) target;
                List<String> chosen = activity.languageAdapter == null ? null : (List<String>) activity.languageAdapter.selectedCodes;
                if (chosen == null || chosen.isEmpty()) {
                    Toast.makeText(activity, com.suntv.sunnxt.R.string.select_language_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                ObtevikPrefs.setUserLanguage(TextUtils.join(",", chosen));
                ObtevikPrefs.setInitialContentLanguages(chosen); // what the languages tab marks for a signed-out user
                activity.startActivity(new Intent(activity, SPlashActivity.class));
                activity.finish();
                return;
            }
            case 13:
                ((Dialog) target).dismiss();
                return;
            case 15: {
                ViewAllActivity activity = (ViewAllActivity) target;
                Intent intent = new Intent(activity, GenresActivity.class);
                intent.putExtra("CATEGORY_TAG", activity.category);
                activity.startActivity(intent);
                return;
            }
            case 16:
                ((NonPremiumUserFragmnet) target).getActivity().finish();
                return;
            case 17:
            case 18:
                ((DialogFragment) target).dismiss();
                return;
            case 19: {
                // The QR button shows the device code as a QR code and keeps polling for its activation.
                SignInFragment fragment = (SignInFragment) target;
                fragment.destroyed = true;
                if (fragment.pendingCode == null) return;
                fragment.cancelPendingRequests(); // showQrCode polls anew: a second poller on the code would get "Unknown device code" once the first signs in, and its 403 cancels the sign-in
                fragment.showQrCode(fragment.pendingCode);
                return;
            }
            case 21: {
                // Watch history's clear button asks first: the alert dialog's clear button sends the request.
                android.app.Activity activity = ((WatchHistoryFragment) target).getActivity();
                CustomDialog dialog = new CustomDialog(activity);
                dialog.activity = activity;
                dialog.show();
                return;
            }
            case 23: // the banner's own click rules (DispatchHandler kind 7 via the dots' listener)
                if (((app.tv.presenters.ContentRowPresenter) target).listener != null) ((app.tv.presenters.ContentRowPresenter) target).listener.onItemCleared(view);
                return;
            default:
        }
    }
}
