/*
 * Runs one of several jobs on an AppsDetailActivity, chosen by the fixed kind given at
 * construction. Kind 0 attaches the BackgroundManager to the window, then loads the placeholder
 * banner and the display metrics. Kind 1 starts the carousel, and kinds 2 and 3 hide the loading
 * frame. Any other kind builds an EPG list request stamped with the current date and time and
 * sends it through APIService. It then posts itself again on the activity's uiHandler every
 * epgSyncTime minutes while that preference is positive.
 */
package com.brimevo.obtevik.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.leanback.app.BackgroundManager;
import app.bridge.CallbackBridge;
import app.display.PlaybackUtils;
import com.obtevik.api.APIService;
import com.obtevik.api.request.epg.EPGList;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import strings.StringUtils;

import java.util.Calendar;
import java.util.Date;

public final class AppsDetailRunnable implements Runnable {
    /**
     * Kinds 0 to 3 each have a case in run; every other value falls to the EPG request and
     * rescheduling branch.
     */
    public final int kind;
    public final AppsDetailActivity activity;

    public AppsDetailRunnable(AppsDetailActivity appsDetailActivity, int kind) {
        this.kind = kind;
        this.activity = appsDetailActivity;
    }

    @Override
    public final void run() {
        AppsDetailActivity appsDetailActivity = this.activity;
        switch (this.kind) {
            case 0:
                try {
                    // Setup is skipped for an activity that is already finishing, so its window
                    // and fields are left alone.
                    if (!appsDetailActivity.isFinishing()) {
                        appsDetailActivity.backgroundManager = BackgroundManager.getInstance(appsDetailActivity);
                        appsDetailActivity.backgroundManager.attach(appsDetailActivity.getWindow());
                        appsDetailActivity.placeholderDrawable = appsDetailActivity.getResources().getDrawable(R.drawable.banner_placeholder);
                        appsDetailActivity.displayMetrics = new DisplayMetrics();
                        appsDetailActivity.getWindowManager().getDefaultDisplay().getMetrics(appsDetailActivity.displayMetrics);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    // getClass() throws NullPointerException on a null activity, and the catch
                    // below only prints it, so initCarousel is then never reached.
                    appsDetailActivity.getClass();
                    AppsDetailActivity.initCarousel(appsDetailActivity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                // Kinds 2 and 3 behave identically; a null loadingFrame leaves the screen
                // unchanged.
                View view = appsDetailActivity.loadingFrame;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                View view2 = appsDetailActivity.loadingFrame;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                // Outside any try, a null activity throws NullPointerException here before a
                // request is built.
                appsDetailActivity.getClass();
                String format = PlaybackUtils.formatDate(new Date());
                Calendar instance = Calendar.getInstance();
                // Hour, minute and second are appended without zero
                // padding. For example, 14, 5 and 9 give "T14:5:9Z".
                String startTime = StringUtils.concat(format, "T" + instance.get(Calendar.HOUR_OF_DAY) + ":" + instance.get(Calendar.MINUTE) + ":" + instance.get(Calendar.SECOND) + "Z");
                ObtevikPrefs.getInstance().getClass();
                String defaultContentLanguages;
                // TextUtils.isEmpty is true for both null and "", so either one selects the
                // built-in list of seven languages.
                if (!TextUtils.isEmpty(ObtevikPrefs.getDefaultContentLanguages())) {
                    ObtevikPrefs.getInstance().getClass();
                    defaultContentLanguages = ObtevikPrefs.getDefaultContentLanguages();
                } else {
                    defaultContentLanguages = "telugu,tamil,kannada,malayalam,bengali,marathi,hindi";
                }
                ObtevikPrefs.getInstance().getClass();
                // Past EPG entries are requested only when pref_enable_past_epg is set, and it
                // defaults to false.
                EPGList.Params params = new EPGList.Params(startTime, "epgstatic", "mdpi", 100, 1, "siblingOrder", "", defaultContentLanguages, "", "", false, ObtevikPrefs.instance.getBooleanPref("pref_enable_past_epg", false));
                // The response goes to a CallbackBridge built from this activity with code 21.
                CallbackBridge callbackBridge = new CallbackBridge(appsDetailActivity, 21);
                EPGList ePGList = new EPGList(params, callbackBridge);
                APIService.getInstance().execute(ePGList);
                ObtevikPrefs.getInstance().getClass();
                // The interval is re-read from the preferences on each run, so a change takes
                // effect at the next scheduling. Multiplying by 60000L does the sum in long
                // arithmetic: 15 minutes gives 900000 ms.
                if (ObtevikPrefs.instance.getIntPref("epgSyncTime") > 0) {
                    Handler handler = appsDetailActivity.uiHandler;
                    ObtevikPrefs.getInstance().getClass();
                    handler.postDelayed(this, ObtevikPrefs.instance.getIntPref("epgSyncTime") * 60000L);
                    return;
                }
                // When the interval is zero or unset, the activity's pendingRunnable is removed,
                // and no further run is scheduled.
                Handler handler2 = appsDetailActivity.uiHandler;
                if (handler2 != null) {
                    handler2.removeCallbacks(appsDetailActivity.pendingRunnable);
                    return;
                }
                return;
        }
    }
}
