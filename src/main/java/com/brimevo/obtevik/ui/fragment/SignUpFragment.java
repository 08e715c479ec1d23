/*
 * Shows the sign-up code screen. onCreateView reads the auth code, device code, interval and
 * expiry from the launching intent and fills the welcome texts from preferences. onActivityCreated
 * then sends a single SignInTVValidation request for that device code. onStop and onDestroy reset
 * the poll count and cancel pollTimer if one exists.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevo.obtevik.model.Movie;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.SignInTVValidation;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.Timer;

public class SignUpFragment extends Fragment {

    /**
     * Only cancelled and purged in the lifecycle methods below.
     */
    public Timer pollTimer;
    public static final int INITIAL_STATE = 0;

    public String deviceCode;
    /**
     * Both this and interval come from intent extras and default to 0 when the extra is missing.
     */
    public long expiresIn;
    public int interval;
    public int pollCount = 0;
    public Activity hostActivity;

    public SignUpFragment() {

    }

    /**
     * In a framework Fragment this runs after onCreateView, so deviceCode already holds the
     * intent's device_code; if the extra is absent it is null when Params is built.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SignInTVValidation.Params params = new SignInTVValidation.Params(deviceCode);
        SignInTVValidation authRequest = new SignInTVValidation(params, new SignUpResponseCallback(this));
        APIService.getInstance().execute(authRequest);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_signup,
                container, false);
        hostActivity = getActivity();

        TextView text1 = (TextView) mainView.findViewById(R.id.signup_text1);
        TextView text2 = (TextView) mainView.findViewById(R.id.signup_text2);
        TextView url=(TextView)mainView.findViewById(R.id.url);
        TextView code = (TextView) mainView.findViewById(R.id.code);

        Intent intent = getActivity().getIntent();
        String welcomeMsg = ObtevikPrefs.getInstance().smartTvLoginMessage;
        String welcomeFlag=ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_login_message", welcomeMsg);
        // text1 is set to the welcome message only when the login message preference resolves to a
        // non-null value, either stored or the default.
        if(!(welcomeFlag == null))
        {
            String loginMsg = ObtevikPrefs.getInstance().smartTvWelcomeMessage;
            text1.setText(ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_welcome_message", loginMsg));

        }

        String loginMsg = ObtevikPrefs.getInstance().smartTvWelcomeMessage;
        String welcomeFlag1= ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_welcome_message", loginMsg);
        // Same idea reversed: text2 gets the login message only when the welcome message resolves
        // to a non-null value.
        if(!(welcomeFlag1 == null))
        {
            text2.setText(ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_login_message", ObtevikPrefs.getInstance().smartTvLoginMessage));

        }

        // The code shown to the user and the device code sent for validation are separate extras.
        code.setText(intent.getStringExtra("auth_code"));
        deviceCode=intent.getStringExtra("device_code");

        interval = intent.getIntExtra("interval", 0);
        expiresIn = intent.getLongExtra("expires_in", 0);

        Movie movie;
        movie = (Movie)intent.getSerializableExtra("movie");
        return  mainView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        pollCount = 0;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }
    @Override
    public final void onStop() {
        super.onStop();
        pollCount = 0;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }
}
