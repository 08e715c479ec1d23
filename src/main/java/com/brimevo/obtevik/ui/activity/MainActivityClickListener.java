/*
 * Handles clicks for MainActivity, with the action chosen by the mode given at construction. Mode
 * 0 turns hints back on and finishes and removes every task of the app. Any other mode confirms
 * the language picker: it saves the languages selected in the visible languagesFragment as guest
 * or logged-in preferences, joins them into a lowercase comma-separated user language, sends that
 * string to the server when logged in, then removes the fragment and restarts the app. A missing
 * or empty selection shows a select-language toast and stops.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.view.View;
import android.widget.Toast;

import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.HashMap;
import java.util.List;

import app.tracking.AnalyticsReporter;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int mode;

    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ObtevikPrefs.getInstance().enableHints = true;
                // Call finishAndRemoveTask on all tasks
                ActivityManager manager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
                // getSystemService may return null, so the manager is checked first. Each AppTask
                // of the app is then finished and removed from recents.
                if (manager != null) {
                    List<ActivityManager.AppTask> tasks = manager.getAppTasks();
                    if (tasks != null) {
                        for (ActivityManager.AppTask task : tasks) {
                            task.finishAndRemoveTask();
                        }
                    }
                }
                break;
            }
            default: {
                // The selection is used only while the fragment is showing and holds at least one
                // language; otherwise only the hint toast appears.
                if (activity.languagesFragment != null && activity.languagesFragment.isVisible() && activity.languagesFragment.languages != null && activity.languagesFragment.languages.size() > 0) {
                    HashMap<String, Object> params = new HashMap<>();

                    // Without a login session the choice is stored as the initial languages. With
                    // a session it is stored as the content languages and reported to analytics in
                    // its string form.
                    if (!ObtevikPrefs.getInstance().hasLoginSession()) {
                        ObtevikPrefs.getInstance().setInitialContentLanguages(activity.languagesFragment.languages);
                    } else {
                        ObtevikPrefs.getInstance().setContentLanguages(activity.languagesFragment.languages);
                        params.put("preferred language", ObtevikPrefs.getInstance().getContentLanguages().toString());
                        AnalyticsReporter.trackSessionDetails();
                        AnalyticsReporter.trackEventWithParams(2, "preferred language", params);
                    }
                    // The string starts empty so the first language is taken as it is and each
                    // later one is appended after a comma.
                    String contentLang = "";

                    if (ObtevikPrefs.getInstance().hasLoginSession()) {
                        if (ObtevikPrefs.getInstance().getContentLanguages() == null) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_language_hint), Toast.LENGTH_LONG).show();
                            return;
                        } else if (ObtevikPrefs.getInstance().getContentLanguages().size() > 0) {
                            // For example, [Tamil, Hindi] builds "tamil" and then "tamil,hindi".
                            // Lowercasing the part already built leaves it unchanged.
                            for (int count = 0; count < ObtevikPrefs.getInstance().getContentLanguages().size(); count++) {
                                if (contentLang == null || contentLang.isEmpty()) {
                                    contentLang = ObtevikPrefs.getInstance().getContentLanguages().get(count).toLowerCase();
                                } else
                                    contentLang = contentLang.toLowerCase() + "," + ObtevikPrefs.getInstance().getContentLanguages().get(count).toLowerCase();
                            }
                            ObtevikPrefs.getInstance().setUserLanguage(contentLang);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_language_hint), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        // The guest path works the same way as the logged-in path but reads the
                        // initial languages instead.
                        if (ObtevikPrefs.getInstance().getInitialContentLanguages() == null) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_language_hint), Toast.LENGTH_LONG).show();
                            return;
                        } else if (ObtevikPrefs.getInstance().getInitialContentLanguages().size() > 0) {
                            for (int count = 0; count < ObtevikPrefs.getInstance().getInitialContentLanguages().size(); count++) {
                                if (contentLang == null || contentLang.isEmpty()) {
                                    contentLang = ObtevikPrefs.getInstance().getInitialContentLanguages().get(count).toLowerCase();
                                } else
                                    contentLang = contentLang.toLowerCase() + "," + ObtevikPrefs.getInstance().getInitialContentLanguages().get(count).toLowerCase();
                            }
                            ObtevikPrefs.getInstance().setUserLanguage(contentLang);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_language_hint), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if (ObtevikPrefs.getInstance().hasLoginSession()) {
                        // Only logged-in users send the joined languages to the server. The call
                        // is asynchronous and its result goes to UserProfileCallback with mode 0,
                        // so the restart below does not wait for it.
                        obtevikAPI.getInstance().obtevikAPIService.userProfileRequest(ObtevikPrefs.decryptClientKey(), contentLang).enqueue((retrofit2.Callback) new UserProfileCallback(contentLang, 0));
                    }
                    // The home tab is selected before the fragment is removed and the app
                    // restarts.
                    activity.isHomeTab = true;
                    activity.removeFragment(activity.languagesFragment);
                    activity.restartApp();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.select_language_hint), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
