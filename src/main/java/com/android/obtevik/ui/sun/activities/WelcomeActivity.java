/*
 * Shows a welcome screen whose message comes from a network request and whose two click targets
 * open LoginActivity in different modes. setupContentView drives the flow: it inflates the layout
 * into the base activity's contentLayout, forces English, starts the welcome-message request, and
 * then binds the views and click handlers. The request callback stores the text in welcomeMessage
 * and pushes it into welcomeText through applyWelcomeText, so that text view must be bound before
 * the callback runs. The three remaining overrides do nothing.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.common.utils.AppUtils;
import app.core.common.ui.base.BaseActivity;
import app.utils.helpers.PrefManager;
import app.utils.helpers.DeviceUtils;
import app.utils.helpers.TextFormatter;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestWelcomeMessage;
import com.obtevik.model.WelcomeMessageData;
import com.suntv.sunnxt.R;

import java.util.Locale;

public class WelcomeActivity extends BaseActivity {
    public LinearLayout welcomeLayout;
    /**
     * Holds the text most recently applied: either the server message or a single space.
     */
    public String welcomeMessage;
    public TextView welcomeText;

    /**
     * Builds a request from the stored access token, device id and profile id, plus an empty
     * string and the "welcomeMessage" key, and hands it to the shared APIService. Every outcome
     * ends in applyWelcomeText, so the view is always given some text.
     */
    public final void fetchWelcomeMessage() {
        String accessToken = AppUtils.getAccessToken(WelcomeActivity.this);
        String deviceId = DeviceUtils.getDeviceId(WelcomeActivity.this);
        String profileId = AppUtils.getProfileId(WelcomeActivity.this);
        RequestWelcomeMessage requestWelcomeMessage = new RequestWelcomeMessage(new RequestWelcomeMessage.Params(accessToken, deviceId, profileId, "","welcomeMessage"), new APICallback<WelcomeMessageData>() {
            @Override
            public void onResponse(APIResponse<WelcomeMessageData> response) {
                // Each link of the chain may be absent in the response, and any missing one takes
                // the else branch.
                if(response.body() != null && response.body().properties != null && response.body().properties.welcomeMessage != null) {
                    try {
                        welcomeMessage = response.body().properties.welcomeMessage;
                        applyWelcomeText(welcomeMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If applying the server text throws, the screen falls back to the same
                        // single-space text used on the other failure paths.
                        welcomeMessage = " ";
                        applyWelcomeText(welcomeMessage);
                    }
                } else {
                    welcomeMessage = " ";
                    applyWelcomeText(welcomeMessage);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorCode) {
                welcomeMessage = " ";
                applyWelcomeText(welcomeMessage);
            }
        });
        APIService.getInstance().execute(requestWelcomeMessage);
    }

    /**
     * The string is passed through TextFormatter before display. welcomeText must already be
     * assigned by setupContentView.
     */
    public final void applyWelcomeText(String inputString){
        welcomeText.setText(TextFormatter.format(inputString));
    }

    /**
     * Opens LoginActivity with login and subscribed both true. finish removes this screen, so Back
     * does not return to it.
     */
    public final void launchLoginSubscribed(){
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("login",true);
        intent.putExtra("subscribed",true);
        startActivity(intent);
        finish();
    }

    /**
     * Same as launchLoginSubscribed, but login is false and no subscribed extra is sent.
     */
    public final void launchLogin(){
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("login",false);
        startActivity(intent);
        finish();
    }

    @Override
    public void setupContentView() {
        welcomeLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.fragment_welcome_screen, null);
        contentLayout.addView(welcomeLayout,
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // Forces English in three places: it is saved in PrefManager, set as the JVM default
        // Locale, and applied to the application resources so later string lookups resolve in
        // English.
        Locale locale = new Locale("en");
        PrefManager.getInstance().setLanguage("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext()
                .getResources()
                .updateConfiguration(
                        config,
                        getApplicationContext().getResources()
                                .getDisplayMetrics());
        // The request starts here, and the callback writes into welcomeText, which is assigned on
        // the next line.
        fetchWelcomeMessage();
        welcomeText = (TextView) findViewById(R.id.movies_text);

        LinearLayout loginSubscribed = (LinearLayout) findViewById(R.id.help_text);
        loginSubscribed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLoginSubscribed();
            }
        });

        Button registerButton = (Button) findViewById(R.id.register_button);
        // The saved register-button label is used only when it is non-null and non-empty;
        // otherwise the label from the layout stays.
        if (PrefManager.getInstance().getRegisterButtonText() != null
                && !PrefManager.getInstance().getRegisterButtonText().isEmpty()) {
            registerButton.setText(PrefManager.getInstance().getRegisterButtonText());
        }
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLogin();
            }
        });
    }

    @Override
    public void onPositionClicked(int lastClickedPosition) {

    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void resetContent() {

    }
}
