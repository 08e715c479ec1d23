/*
 * Handles clicks on the two buttons of LanguageSelectionFragment. Index 0 (OK) joins the languages
 * checked in the fragment's adapter into one comma-separated string and sends it with a user
 * profile request. It then clears the menu and API caches and restarts MainActivity in a fresh
 * task. If no language is checked, it shows a hint toast and stays on the screen. Any other index
 * (cancel) finishes the activity and restarts MainActivity without sending anything.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callbacks.TaggedCallback;
import com.brimevo.obtevik.model.CustomLanguages;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.MenuDataModel;
import com.obtevik.util.ObtevikPrefs;

import java.util.List;

public final class LanguageDialogClickListener implements View.OnClickListener {
    /**
     * Index 0 takes the OK branch; every other value takes the default (cancel) branch.
     */
    public final int buttonIndex;
    public final LanguageSelectionFragment fragment;

    public LanguageDialogClickListener(LanguageSelectionFragment fragment, int index) {
        this.buttonIndex = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LanguageSelectionFragment fragment = this.fragment;
        switch (this.buttonIndex) {
            case 0:
                List list = fragment.adapter.languages;
                // Built in list order. For example, checked "Tamil" then "Hindi" gives
                // "Tamil,Hindi"; with nothing checked it stays empty.
                String selectedLanguages = "";
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CustomLanguages customLanguages = (CustomLanguages) list.get(i);
                        if (customLanguages.isChecked()) {
                            // The first checked language starts the string and later ones are
                            // appended after a comma, so there is never a leading comma.
                            if (selectedLanguages != null && !selectedLanguages.equalsIgnoreCase("")) {
                                StringBuilder sb = new StringBuilder(selectedLanguages);
                                sb.appendCodePoint(44);
                                sb.append(customLanguages.getLanguage().toString());
                                selectedLanguages = sb.toString();
                            } else {
                                selectedLanguages = customLanguages.getLanguage().toString();
                            }
                        }
                    }
                }
                if (selectedLanguages != null && !selectedLanguages.equalsIgnoreCase("")) {
                    if (!selectedLanguages.equalsIgnoreCase("")) {
                        obtevikAPI myplexapi = obtevikAPI.getInstance();
                        ObtevikPrefs obtevikPrefs = ObtevikPrefs.getInstance();
                        obtevikPrefs.getClass();
                        // TaggedCallback with tag 9 receives the reply together with the fragment
                        // and the selected string; the call is enqueued and not awaited before the
                        // activity finishes.
                        myplexapi.obtevikAPIService.userProfileRequest(ObtevikPrefs.decryptClientKey(), selectedLanguages).enqueue(new TaggedCallback(9, fragment, selectedLanguages));
                    }
                    // Both caches are cleared before MainActivity is restarted.
                    MenuDataModel.clearCache();
                    obtevikAPI.clearCache(APIConstants.BASE_URL);
                    fragment.getActivity().finish();
                    Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                    // MainActivity starts as the only activity in a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);
                } else {
                    // Reached only when no language is checked; the screen stays open and a hint
                    // toast is shown.
                    Context context = fragment.context;
                    Toast.makeText(context, context.getResources().getString(com.suntv.sunnxt.R.string.select_language_hint), Toast.LENGTH_LONG).show();
                }
                break;
            // Cancel sends no request and leaves the caches as they are.
            default:
                fragment.getActivity().finish();
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);
                break;
        }
    }
}
