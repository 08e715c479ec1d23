/*
 * Builds the sign-up screen. It loads the stored background image, reads the emailSignUp and
 * mobileSignUp flags from the launching intent to choose the username hint, and styles the two
 * buttons. Click, focus and editor handlers are attached, each chosen by an integer. A static
 * helper sends a sign-out call with the stored auth token.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SignUpScreenFragment extends Fragment {

    /**
     * Both flags are read from the launching intent in onCreateView; together they decide the
     * username hint.
     */
    public boolean mobileSignUp;
    public boolean emailSignUp;


    public EditText usernameField;
    public EditText passwordField;
    public Button signUpButton;
    public TextView apiResponseView;
    public Button signInButton;


    /**
     * Uses Android's built-in email pattern, unlike the stricter hand-written pattern in
     * SignInFragment; target must be non-null for the matcher.
     */
    public static boolean isValidEmail(SignUpScreenFragment fragment, String target) {
        Patterns.EMAIL_ADDRESS
                .matcher(target)
                .matches();
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Null or empty input returns false before the phone pattern is tried.
     */
    public static boolean isValidPhone(SignUpScreenFragment fragment, String target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }

    /**
     * Enqueues an asynchronous sign-out with the stored auth token; the response goes to
     * SignUpCallback tagged 2, along with the given fragment.
     */
    public static void signOut(SignUpScreenFragment view) {
        obtevikAPI.obtevikAPIInterface subscribedService = obtevikAPI.getInstance().obtevikAPIService;
        String authToken = ObtevikPrefs.getAuthCtoken();

        subscribedService.signOut(authToken).enqueue(new SignUpCallback(view, 2));
    }

    public static final int DEFAULT_FLAG = 0;

    public Activity hostActivity;
    public ImageView backgroundImage;

    public SignUpScreenFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        hostActivity = getActivity();
        View mainView;
        mainView = inflater.inflate(R.layout.fragment_signup_screen, container, false);
        ImageView logoImage;
        RelativeLayout relativeLayout;
        logoImage = (ImageView) mainView.findViewById(R.id.logo_img);
        relativeLayout = (RelativeLayout) mainView.findViewById(R.id.relayout);
        backgroundImage = (ImageView) mainView.findViewById(R.id.background_image1);

        String val = ObtevikPrefs.getInstance().smartTvBackgroundImage;
        // The stored background URL preference overrides smartTvBackgroundImage, which serves only
        // as the fallback; Glide caches the image on disk.
        Glide.with(hostActivity)
                .load(ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_background_image", val))
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(backgroundImage);

        usernameField = (EditText) mainView.findViewById(R.id.uname_text);
        apiResponseView = (TextView) mainView.findViewById(R.id.api_respmsg);
        passwordField = (EditText) mainView.findViewById(R.id.pwd_text);
        passwordField.setHint(R.string.pwd_hint);
        signUpButton = mainView.findViewById(R.id.signup_button);
        signInButton = mainView.findViewById(R.id.signin_button);

        Intent intent = getActivity().getIntent();
        // A missing extra counts as false.
        emailSignUp = intent.getBooleanExtra("emailSignUp", false);
        mobileSignUp = intent.getBooleanExtra("mobileSignUp", false);
        boolean showProgressBar = intent.getBooleanExtra("disabledFlag",
                false);

        passwordField.setSelection(passwordField.getText().length());
        // Both flags set gives the combined email-or-mobile hint; if neither is set, the layout's
        // own hint is left in place.
        if (emailSignUp && mobileSignUp) {
            usernameField.setHint(R.string.email_mobile_hint);
        } else if (emailSignUp) {
            usernameField.setHint(R.string.email_hint);
        } else if (mobileSignUp) {
            usernameField.setHint(R.string.mobile_hint);
        }

        signInButton.setText(R.string.signIn_button_text);
        signUpButton.setText(R.string.signup_button);

        signUpButton.setBackgroundResource(R.drawable.button_selector2);
        signInButton.setBackgroundResource(R.drawable.button_selector2);
        // Only the password field gets an editor action handler, tagged 1.
        passwordField.setOnEditorActionListener(new EditorActionHandler(1));
        signUpButton.setTextColor(getResources().getColor(R.color.black));
        signUpButton
                .setOnFocusChangeListener(new SignUpFocusListener(this, 0));

        signInButton.setTextColor(getResources().getColor(R.color.black));
        signInButton
                .setOnFocusChangeListener(new SignUpFocusListener(this, 1));
        // The tag selects the action: 0 for the sign-in button and 1 for the sign-up button,
        // matching the focus listener tags above.
        signInButton.setOnClickListener(new SignUpAction(this, 0));
        signUpButton.setOnClickListener(new SignUpAction(this, 1));


        return mainView;
    }
}
