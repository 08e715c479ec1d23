/*
 * Runs one of several timed jobs, chosen by a mode code, and holds its target as a plain Object
 * that each callback casts. Mode 0, from the activity constructor, counts down 3 seconds in
 * 1-second ticks on a DetailsActivity. Each tick makes the activity's progress bar determinate,
 * tints it with the brand red and shows it, and the finish hides it. Mode 2, from the receiver
 * constructor, runs for the given time and invokes a() on the CTFirebaseMessagingReceiver when it
 * finishes.
 */
package com.brimevo.obtevik.ui.activity;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import com.clevertap.android.sdk.pushnotification.fcm.CTFirebaseMessagingReceiver;
import com.suntv.sunnxt.R;

public final class ActivityCountdownTimer extends CountDownTimer {

    /**
     * Values 0 and 1 come from the first constructor's argument, and the second constructor sets
     * 2. In both callbacks, any value other than 0 or 1 takes the default branch.
     */
    public final int mode;
    public final Object target;

    public ActivityCountdownTimer(Activity activity, int i) {
        super(3000L, 1000L);
        mode = i;
        target = activity;
    }

    private final void skipTick(long j) {
    }

    @Override
    public final void onFinish() {
        Object obj = target;
        switch (mode) {
            case 0:
                // Mode 0 needs the target to be a DetailsActivity, and a null progressBar skips
                // the hide.
                View view = ((DetailsActivity) obj).progressBar;
                if (view != null) {
                    view.setVisibility(8);
                    break;
                }
                break;
            case 1:
                boolean z = MainActivity.isTabSwitchLocked;
                break;
            default:
                int i = CTFirebaseMessagingReceiver.f;
                ((CTFirebaseMessagingReceiver) obj).a();
                break;
        }
    }

    @Override
    public final void onTick(long j) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                DetailsActivity detailsActivity = (DetailsActivity) obj;
                ProgressBar progressBar = detailsActivity.progressBar;
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                    detailsActivity.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(detailsActivity, R.color.red_brand_color), PorterDuff.Mode.MULTIPLY);
                    detailsActivity.progressBar.setVisibility(0);
                    return;
                }
                return;
            case 1:
                boolean z = MainActivity.isTabSwitchLocked;
                return;
            default:
                return;
        }
    }

    public ActivityCountdownTimer(CTFirebaseMessagingReceiver cTFirebaseMessagingReceiver, long j) {
        super(j, 1000L);
        this.mode = 2;
        this.target = cTFirebaseMessagingReceiver;
    }
}
