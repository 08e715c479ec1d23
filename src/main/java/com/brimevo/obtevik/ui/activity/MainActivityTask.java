/*
 * A Runnable posted for MainActivity, whose mode picks one UI or data job. Modes 0, 4 and 5 hide
 * the loading overlay, 1 attaches the background manager and reads the display metrics, 2 builds
 * the header fragment, and 3 restarts the app. Any other mode requests the static EPG starting
 * from the current time for the preferred languages, with results going to a MainActivityCallback
 * in mode 1. It then reposts itself on mainHandler every epgSyncTime minutes while that setting is
 * positive.
 */
package com.brimevo.obtevik.ui.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.obtevik.api.APIService;
import com.obtevik.api.request.epg.EPGList;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.Calendar;
import java.util.Date;

import androidx.leanback.app.BackgroundManager;
import app.display.PlaybackUtils;
import strings.StringUtils;

public final class MainActivityTask implements Runnable {
    public final int mode;

    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                if (activity.loadingProgressFrame != null) {
                    activity.loadingProgressFrame.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                try {
                    // This step is skipped while the activity is finishing, so nothing is attached
                    // to a window that is being torn down.
                    if (!activity.isFinishing()) {
                        activity.backgroundManager = BackgroundManager.getInstance(activity);
                        activity.backgroundManager.attach(activity.getWindow());
                        activity.placeholderDrawable = activity.getResources().getDrawable(R.drawable.banner_placeholder);
                        activity.displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(activity.displayMetrics);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    MainActivity.setupHeaderFragment(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                activity.restartApp();
                break;
            }
            case 4: {
                if (activity.loadingProgressFrame != null) {
                    activity.loadingProgressFrame.setVisibility(View.GONE);
                }
                break;
            }
            case 5: {
                if (activity.loadingProgressFrame != null)
                    activity.loadingProgressFrame.setVisibility(View.GONE);
                break;
            }
            default:
                // The start time is the formatted date followed by T, the unpadded hour, minute
                // and second, and Z; for example, 9:05:03 gives T9:5:3Z.
                String date = PlaybackUtils.formatDate(new Date());
                Calendar calendar = Calendar.getInstance();
                String startTime = StringUtils.concat(date, "T" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + "Z");
                // This fixed language list is used unless stored default content languages exist
                // and are non-empty.
                String language = "telugu,tamil,kannada,malayalam,bengali,marathi,hindi";
                if (!TextUtils.isEmpty(ObtevikPrefs.getInstance().getDefaultContentLanguages())) {
                    language = ObtevikPrefs.getInstance().getDefaultContentLanguages();
                }

                // The response goes to MainActivityCallback in mode 1, which handles it in its
                // default language-parsing branch and sends failures to its terms handler.
                EPGList list = new EPGList(new EPGList.Params(startTime, "epgstatic", "mdpi", 100, 1, "siblingOrder", "", language,
                        "", "", false, ObtevikPrefs.prefs.getBooleanPref("pref_enable_past_epg", false)), new MainActivityCallback(activity, 1));
                APIService.getInstance().execute(list);
                // Reposting this same Runnable repeats the fetch: an epgSyncTime of 15 reposts
                // after 900000 ms. With 0 or less, nothing is reposted and resumeCheckRunnable is
                // removed from the handler instead.
                if (ObtevikPrefs.prefs.getIntPref("epgSyncTime") > 0) {
                    activity.mainHandler.postDelayed(this, ObtevikPrefs.prefs.getIntPref("epgSyncTime") * 60 * 1000);
                } else if (activity.mainHandler != null) {
                    activity.mainHandler.removeCallbacks(activity.resumeCheckRunnable);
                }
        }
    }
}
