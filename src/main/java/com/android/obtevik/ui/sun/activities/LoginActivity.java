/*
 * Hosts the login and sign-up flow as tagged fragments in R.id.container. onCreate forces an
 * English locale, resets the mobile and Google login flags, copies launch extras into static
 * fields, then asks the server which login types are available. The response stores those flags in
 * AppSettingsManager and, like the failure path, shows LoginFragment or SignUpFragment depending
 * on the "login" extra. Back presses move between the tagged fragments, activity results either go
 * to the login fragment or close this activity with RESULT_OK, and every touch hides the soft
 * keyboard.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.common.utils.AppLogger;
import app.core.common.utils.NetworkUtils;
import app.core.common.ui.fragments.login.ForgotPasswordFragment;
import app.core.common.ui.fragments.login.LoginFragment;
import app.core.common.ui.fragments.login.SettingsPage;
import app.core.common.ui.fragments.login.SignUpFragment;
import app.core.common.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.AvailableLoginRequest;
import com.obtevik.model.SupportedLogins;
import com.suntv.sunnxt.R;

import java.util.Locale;

public class LoginActivity extends BaseActivity {

    /**
     * Static fields filled from the launching intent on first creation; being static they outlive
     * this instance and are readable by other classes.
     */
    public static String intentId;
    public static String partnerId;
    public static String deepLinkMobile;
    public static boolean passwordAvailable = false;
    static final String TAG = LoginActivity.class.getSimpleName();
    public RelativeLayout passwordLayout;
    public LoginFragment loginFragment;
    public SignUpFragment signUpFragment;
    private Activity currentActivity;
    /**
     * Both default to true and are overwritten from the "login" and "subscribed" extras inside the
     * API callbacks.
     */
    private boolean loginAllowed = true;
    private boolean subscribed = true;
    private boolean mobileLoginSupported = true;
    private boolean googleLoginSupported = false;

    @Override
    protected void initContentView() {

    }

    @Override
    protected void onPrepareScreen() {

    }

    @Override
    protected void onMenuItemSelected(int position) {

    }

    @Override
    protected void onRefreshScreen() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard whenever a view has focus, then dispatches normally so the touch
        // still reaches its target.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug(TAG, "login on activity result called request code :" + requestCode);

        // For request codes 1993, 1338 and 66875 an OK result is passed up with setResult and the
        // activity finishes; other result codes leave it open. The checks are separate ifs, not a
        // chain.
        if (requestCode == 1993) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

        // The Google sign-in task is built from data whatever the result code and handed to
        // loginFragment; it is skipped when loginFragment is null, as after a recreation with
        // saved state.
        if (requestCode == 111) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if(loginFragment!=null){
                loginFragment.handleGoogleSignInResult(task);
            }
        }

        if (requestCode == 1338) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

        if (requestCode == 66875) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {

        // Order matters: a visible sign-up or login page closes the activity, forgot-password
        // returns to login, and its confirm page returns to forgot-password; anything else gets
        // default handling. A fragment with one of these tags that is not a SettingsPage throws,
        // and the catch then swallows the back press.
        if (NetworkUtils.isActivityAlive(this)) {
            try {
                FragmentManager fm = getSupportFragmentManager();

                SettingsPage loginFragmentPage = (SettingsPage) fm.findFragmentByTag("LOGIN_FRAGMENT");
                SettingsPage signUpFragmentPage = (SettingsPage) fm.findFragmentByTag("SIGN_UP_FRAGMENT");
                SettingsPage forgotPassword = (SettingsPage) fm.findFragmentByTag("FORGOT_PASSWORD");
                SettingsPage forgotPasswordConfirm = (SettingsPage) fm.findFragmentByTag("FORGOT_CONFIRM_PASSWORD");

                if (signUpFragmentPage != null && signUpFragmentPage.isVisible()) {
                    removeFragment(signUpFragmentPage);
                    finish();
                } else if (loginFragmentPage != null && loginFragmentPage.isVisible()) {
                    removeFragment(loginFragmentPage);
                    finish();
                }
                else if (forgotPassword != null && forgotPassword.isVisible()) {
                    removeFragment(forgotPassword);
                    showLoginFragment();
                }
                else if (forgotPasswordConfirm != null && forgotPasswordConfirm.isVisible()) {
                    removeFragment(forgotPasswordConfirm);
                    showForgotPasswordFragment();
                }
                else {
                    super.onBackPressed();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Forces English as the default locale and applies it to the application resources after
        // the login flags are reset.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // Reset so both flags stay false unless the server response sets them.
        AppSettingsManager.getInstance().setMobileLoginSupported(false);
        AppSettingsManager.getInstance().setGoogleLoginSupported(false);

        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext()
                .getResources().getDisplayMetrics());

        currentActivity = this;
        // With saved state none of this runs, so loginFragment and signUpFragment stay null and no
        // request is sent.
        if (savedInstanceState == null) {
            loginFragment = new LoginFragment();
            signUpFragment = new SignUpFragment();
            Intent data = getIntent();
            if (data != null) {
                // Missing extras leave null strings and false.
                deepLinkMobile = data.getStringExtra("deeplink_mobile");
                passwordAvailable = data.getBooleanExtra("password_available", false);
                intentId = data.getStringExtra("_id");
                partnerId = data.getStringExtra("partner_ID");
            }

            passwordLayout = findViewById(R.id.lt_password);
            AvailableLoginRequest verifyUserExistsAPI = new AvailableLoginRequest(new APICallback<SupportedLogins>() {
                @Override
                public void onResponse(APIResponse<SupportedLogins> response) {
                    // A null response, body or properties, or an empty loginSupported list,
                    // returns without showing any fragment.
                    if (response == null || response.body() == null || response.body().properties == null) {
                        return;
                    }
                    if (response.body().properties.loginSupported.size() != 0) {
                        // Support is read by position: index 1 must equal "mobile" and index 2
                        // "google", ignoring case. A two-entry list ending in "mobile" sets mobile
                        // true and leaves Google false; a three-entry list ending "mobile",
                        // "google" sets both.
                        mobileLoginSupported = response.body().properties.loginSupported.size() >= 2 ? response.body().properties.loginSupported.get(1).equalsIgnoreCase("mobile") : false;
                        AppSettingsManager.getInstance().setMobileLoginSupported(mobileLoginSupported);
                        if (response.body().properties.loginSupported.size() > 2) {
                            googleLoginSupported = response.body().properties.loginSupported.get(2).equalsIgnoreCase("google");
                            AppSettingsManager.getInstance().setGoogleLoginSupported(googleLoginSupported);
                        }
                    } else {
                        return;
                    }
                    if (getIntent() != null) {
                        loginAllowed = getIntent().getBooleanExtra("login", true);
                        subscribed = getIntent().getBooleanExtra("subscribed", true);
                    }
                    try {
                        // With loginAllowed, loginFragment gets the subscribed flag and goes
                        // through aUx under LOGIN_FRAGMENT, then as344; otherwise signUpFragment
                        // goes through aUx under SIGN_UP_FRAGMENT unless it is already added.
                        // isActivityAlive keeps a finished activity from touching its fragments.
                        if (loginAllowed) {
                            if (NetworkUtils.isActivityAlive(currentActivity)) {
                                loginFragment.setSubscribed(subscribed);
                                getSupportFragmentManager().beginTransaction().aUx(R.id.container, loginFragment, "LOGIN_FRAGMENT").as344();

                            }
                        } else {
                            if (NetworkUtils.isActivityAlive(currentActivity)) {
                                if (signUpFragment.isAdded()) {
                                    return;
                                }
                                getSupportFragmentManager().beginTransaction().aUx(R.id.container, signUpFragment, "SIGN_UP_FRAGMENT").as344();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same routing as a successful response, but the login flags keep the false values
                // set in onCreate.
                @Override
                public void onFailure(Throwable t, int errorCode) {
                    try {
                        if (getIntent() != null) {
                            subscribed = getIntent().getBooleanExtra("subscribed", true);
                            loginAllowed = getIntent().getBooleanExtra("login", true);
                        }
                        if (loginAllowed) {
                            if (NetworkUtils.isActivityAlive(currentActivity)) {
                                loginFragment.setSubscribed(subscribed);
                                getSupportFragmentManager().beginTransaction().aUx(R.id.container, loginFragment, "LOGIN_FRAGMENT").as344();
                            }
                        } else {
                            if (NetworkUtils.isActivityAlive(currentActivity)) {
                                if (signUpFragment != null && signUpFragment.isAdded()) {
                                    return;
                                }
                                getSupportFragmentManager().beginTransaction().aUx(R.id.container, signUpFragment, "SIGN_UP_FRAGMENT").as344();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            APIService.getInstance().execute(verifyUserExistsAPI);

        }
    }

    /**
     * Passes a ForgotPasswordFragment built from a bundle with an email entry to aUx under
     * FORGOT_PASSWORD; unlike the public show methods it does not clear the container first.
     */
    private void showForgotPasswordFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("email", "");
        ForgotPasswordFragment forgotPasswordFragment = ForgotPasswordFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().aUx(R.id.container, forgotPasswordFragment, "FORGOT_PASSWORD").as344();
    }

    /**
     * Clears the container's views, replaces signUpFragment with a new instance and passes it to
     * aUx under SIGN_UP_FRAGMENT so onBackPressed can find it by tag.
     */
    public void showSignUpFragment() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        container.removeAllViews();
        signUpFragment = new SignUpFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.aUx(R.id.container, signUpFragment, "SIGN_UP_FRAGMENT");
        ft.as344();
    }


    /**
     * Clears the container's views and swaps in a new LoginFragment under LOGIN_FRAGMENT;
     * setSubscribed is not called on this new instance.
     */
    public void showLoginFragment() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        container.removeAllViews();
        loginFragment = new LoginFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.aUx(R.id.container, loginFragment, "LOGIN_FRAGMENT");
        ft.as344();
    }


}
