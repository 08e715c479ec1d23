/*
 * Shows a two-column grid of languages loaded from the server, lets the user toggle any number of
 * them, and on confirmation stores the chosen names as comma-joined lowercase strings before
 * moving on to the next screen. initContentView builds the views, wires the adapter's toggle
 * listener and the button's submit listener, disables the button, then calls fetchLanguages. The
 * async response fills languageItems through addLanguageItem, hands the list to the adapter and
 * only then enables the button. The adapter and the activity share the languageItems list, so the
 * selected flags the adapter flips are exactly what the submit handler reads.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.common.analytics.AnalyticsTracker;
import app.core.common.utils.AppLogger;
import app.core.common.utils.NetworkUtils;
import app.core.common.ui.listeners.ItemClickListener;
import app.core.common.ui.adapters.LanguageAdapter;
import app.core.common.ui.model.LanguageItem;
import app.core.common.ui.base.BaseActivity;
import app.common.helpers.AlertDialogHelper;
import app.core.util.AppSettingsManager;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.LanguageRequest;
import com.obtevik.model.LanguageResData;
import com.obtevik.model.MenuDataModel;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionActivity extends BaseActivity {

    private static final String TAG = LanguageSelectionActivity.class.getSimpleName();
    /**
     * Receives each selected name as the submit handler walks languageItems.
     */
    ArrayList<String> selectedLanguageList = new ArrayList<>();
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private Button languageButton;
    private TextView languageTextView;
    private RecyclerView languageList;
    /**
     * The same list object is given to the LanguageAdapter, filled by addLanguageItem, read by the
     * submit handler and set to null by clearViews.
     */
    private List<LanguageItem> languageItems = new ArrayList<>();
    /**
     * Rebuilt on each successful fetch, index-aligned with savedTranslatedLanguages, and persisted
     * under saved_languages and saved_languages_translated.
     */
    private ArrayList<String> savedLanguages = new ArrayList<>();
    private ArrayList<String> savedTranslatedLanguages = new ArrayList<>();
    /**
     * Comma-joined names built by the submit handler; the empty string means nothing has been
     * appended yet, so the first name is taken as-is and later ones get a comma prefix, e.g. A
     * then B gives "A,B".
     */
    private String selectedLanguages ="";
    private String selectedTranslations ="";


    @Override
    protected void initContentView() {
        // Inflated without a parent, then added to contentContainer filling it; the findViewById
        // calls below rely on this view already being attached.
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.fragment_language, null);
        contentContainer.addView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        languageButton = findViewById(R.id.but);
        languageList = findViewById(R.id.rv_LanguageList);
        languageTextView = findViewById(R.id.languageText);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-SemiBold.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");

        languageTextView.setTypeface(typeFaceBold);
        languageButton.setTypeface(typeFace);

        // Flips the tapped item's selected flag in place, then asks the adapter on languageList to
        // redraw that position; the null and type checks make taps do nothing once clearViews has
        // nulled languageList.
        final LanguageAdapter adapter = new LanguageAdapter(this, languageItems, new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // Toggle the selection state of the tapped language
                LanguageItem item = (LanguageItem) object;
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                if (languageList != null && languageList.getAdapter() != null && languageList.getAdapter() instanceof LanguageAdapter) {
                    ((LanguageAdapter)languageList.getAdapter()).updateItem(position, item);
                }
            }
        });
        languageList.setHasFixedSize(true);
        languageList.setLayoutManager(new GridLayoutManager(this, 2));
        languageList.setAdapter(adapter);

        // Stays visible until one of the fetch callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visits every item and appends each selected item's name and translated name to
                // the two running strings, so both strings list languages in the same order.
                if (languageItems != null && languageItems.size() > 0) {
                    for (LanguageItem item : languageItems) {
                        if (item.isSelected()) {
                            selectedLanguageList.add(item.getName());
                            AppLogger.debug("SelectedLang",""+item.getName());

                            if(selectedLanguages.equals("")) {
                                selectedLanguages  = item.getName();
                            } else {
                                selectedLanguages  = selectedLanguages +","+ item.getName();
                            }

                            if(selectedTranslations.equals("")) {
                                selectedTranslations  = item.getTranslatedName();
                            } else {
                                selectedTranslations  = selectedTranslations +","+ item.getTranslatedName();
                            }

                        }
                    }
                }
                // Still empty means no item was selected or the list never loaded; only an alert
                // is shown and nothing is saved.
                if (selectedLanguages.equals("")){
                    AlertDialogHelper.showAlert(LanguageSelectionActivity.this, LanguageSelectionActivity.this.getString(R.string.languageSelectionAlert),
                            LanguageSelectionActivity.this.getString(R.string.Alert), LanguageSelectionActivity.this.getString(R.string.Okay), new AlertDialogHelper.AlertCallback() {
                        @Override
                        public void onButtonClick(String from) {
                            AppLogger.error(TAG, "No Language Selected");
                        }
                    });
                }else {
                    // Detaching the listener first means a second tap during the screen change
                    // does nothing.
                    clearViews();
                    // Selected and preferred languages both receive the same lowercased string;
                    // the tracker calls below read the preferred values back from
                    // AppSettingsManager, so these setters must run first.
                    AppSettingsManager.getInstance().setSelectedLanguages(selectedLanguages.toLowerCase());
                    AppSettingsManager.getInstance().setPreferredLanguages(selectedLanguages.toLowerCase());
                    AppSettingsManager.getInstance().setSelectedTranslations(selectedTranslations.toLowerCase());
                    AnalyticsTracker.setLanguages(AppSettingsManager.getInstance().getPreferredLanguages());
                    AnalyticsTracker.setLanguageQuery("");
                    AnalyticsTracker.setTranslatedLanguages(AppSettingsManager.getInstance().getPreferredTranslatedLanguages());
                    AnalyticsTracker.setTranslatedLanguageQuery("");
                    // MenuDataModel's cache is cleared after the new languages are stored.
                    MenuDataModel.clearCache();
                    // When PREF_LOGIN_USER_STATUS is true the next screen is ProfileActivity with
                    // subprofileScreen set, otherwise MainActivity; both start a new task that
                    // clears the current one, and this activity finishes.
                    if(AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                        Intent intent = new Intent(LanguageSelectionActivity.this, ProfileActivity.class);
                        intent.putExtra("subprofileScreen", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LanguageSelectionActivity.this.startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(LanguageSelectionActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LanguageSelectionActivity.this.startActivity(intent);
                        finish();
                    }
                }
            }
        });

        // Kept disabled until the success path of fetchLanguages enables it, so the submit handler
        // never runs before items exist.
        languageButton.setEnabled(false);

        fetchLanguages();

    }

    /**
     * Sends a LanguageRequest through APIService; the callback turns the first language group's
     * terms into grid items, persists the name lists and enables the button, while failures only
     * hide the spinner and show a toast.
     */
    private void fetchLanguages() {
        LanguageRequest languageRequest = new LanguageRequest(new APICallback<LanguageResData>() {
            @Override
            public void onResponse(APIResponse<LanguageResData> response) {
                // Only a non-null body with a success status fills the grid; otherwise a network
                // toast appears only when the device is offline, and the button stays disabled
                // either way.
                if (response.body() != null && response.isSuccess()) {
                    AppLogger.debug("Result",""+response.code());
                    LanguageResData data = response.body();
                    AppLogger.debug("langData",""+data);
                    savedLanguages = new ArrayList<>();
                    savedTranslatedLanguages = new ArrayList<>();
                    try {
                        // Uses only languages.get(0); each term i becomes one item with colorIndex
                        // i % 4, e.g. term 5 gives 1. A NullPointerException from a missing list
                        // or term ends the loop, keeping the items added so far, and those partial
                        // lists are still persisted below.
                        for (int i = 0; i < data.languages.get(0).terms.size(); i++) {
                            addLanguageItem(response.body().languages.get(0).terms.get(i).humanReadable, response.body().languages.get(0).terms.get(i).translatedText, i % 4);
                            savedLanguages.add(response.body().languages.get(0).terms.get(i).humanReadable);
                            savedTranslatedLanguages.add(response.body().languages.get(0).terms.get(i).translatedText);
                        }
                    } catch (NullPointerException e) {
                        System.out.print("Caught the NullPointerException");
                    }
                    AppSettingsManager.getInstance().saveList("saved_languages", savedLanguages);
                    AppSettingsManager.getInstance().saveList("saved_languages_translated", savedTranslatedLanguages);
                    // Hands the adapter the same languageItems list that addLanguageItem filled.
                    if (languageList.getAdapter() != null && languageList.getAdapter() instanceof LanguageAdapter) {
                        ((LanguageAdapter)languageList.getAdapter()).setItems(languageItems);
                    }
                    languageButton.setEnabled(true);
                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(LanguageSelectionActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            // Hides the spinner and picks the offline message or the generic fetch error; the
            // button stays disabled.
            @Override
            public void onFailure(Throwable t, int errorCode) {
                progressBar.setVisibility(View.GONE);
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.data_fetch_error, Toast.LENGTH_LONG).show();
                }
                AppLogger.error(TAG , "Failure" + errorCode);
            }
        });
        APIService.getInstance().execute(languageRequest);
    }

    @Override
    public void onPrepareScreen() {

    }

    @Override
    public void onRefreshScreen() {

    }

    @Override
    public void onMenuItemSelected(int selectedMenuItem) {

    }

    /**
     * Builds one LanguageItem and appends it to languageItems; colorIndex (0 to 3 from i % 4)
     * picks a branch, and every branch assigns the same pair of drawables.
     */
    private void addLanguageItem(String name,String translatedName,int colorIndex){
        LanguageItem item = new LanguageItem();
        item.setName(name);
        item.setTranslatedName(translatedName);
        if (colorIndex == 0) {
            item.setSelectedBackground(R.drawable.language_selected_bg);
            item.setBackground(R.drawable.language_bg);
        } else if (colorIndex == 1) {
            item.setSelectedBackground(R.drawable.language_selected_bg);
            item.setBackground(R.drawable.language_bg);
        } else if (colorIndex == 2) {
            item.setSelectedBackground(R.drawable.language_selected_bg);
            item.setBackground(R.drawable.language_bg);
        } else {
            item.setSelectedBackground(R.drawable.language_selected_bg);
            item.setBackground(R.drawable.language_bg);
        }
        languageItems.add(item);
    }

    /**
     * Called only on the successful submit path, right before the next activity starts, since the
     * screen can no longer respond to taps afterwards.
     */
    private void clearViews(){
        languageButton.setOnClickListener(null);
        languageItems = null;
        languageList = null;
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, garbage collection is requested through both Runtime and
        // System.
        Runtime.getRuntime().gc();
        System.gc();
    }
}
