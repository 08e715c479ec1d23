package com.brimevo.obtevik.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.ProfileActivity;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.brimevo.obtevik.ui.activity.SignUpScreen;
import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** Sign-in, device code, sign-up and profile switch against the stub server, from MainActivity's sign-in entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SignInTest {
    StubServer server;
    MainActivity main;
    Intent signInIntent;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        APIConstants.BASE_URL = "127.0.0.1:" + server.port();
        obtevikAPI.getInstance().destroy();
        ObtevikPrefs.instance = null; // a new process: the Application's prefs, not the last test's
        ObtevikPrefs.getInstance().putStringPref("pref_uuid", java.util.UUID.randomUUID().toString());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> !TextUtils.isEmpty(ObtevikPrefs.getClientKey()));
    }

    @After
    public void stop() {
        server.stop();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); ) { // a slow, busy machine's answers
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    SignInFragment openSignIn() throws Exception {
        main.launchSignIn();
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class, signInIntent = shadowOf(main).getNextStartedActivity()).setup().get();
        SignInFragment f = (SignInFragment) a.getFragmentManager().findFragmentById(R.id.signin_fragment);
        until(() -> f.emailSignIn && f.pendingCode != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the user reads the screen (clicks are throttled)
        return f;
    }

    void signIn(SignInFragment f, String user, String password) throws Exception {
        f.usernameField.setText(user);
        f.loginButton.performClick();
        until(() -> f.passwordField.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        f.passwordField.setText(password);
        f.loginButton.performClick();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    Intent started(Activity a) throws Exception {
        Intent[] next = {null};
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void passwordSignInOpensTheProfileSwitcher() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "demo@example.com", "demo1234");
        Intent next = started(f.hostActivity);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ObtevikPrefs.getInstance().isUserLoggedIn());
        assertEquals("GB", ObtevikPrefs.getInstance().getStringPref("user_country")); // the profile's first location
        assertTrue(f.hostActivity.isFinishing());
    }

    @Test
    public void singleProfileSignInGoesBackToMainWhichReloads() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "9000000002", "solo1234");
        until(f.hostActivity::isFinishing);
        assertEquals(10, shadowOf(f.hostActivity).getResultCode());
        Intent result = shadowOf(f.hostActivity).getResultIntent();
        assertTrue(result.getBooleanExtra("user_loggedin_status", false));
        shadowOf(main).receiveResult(signInIntent, 10, result);
        assertEquals(MainActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newMobileNumberSignsInWithTheOtpItWasSent() throws Exception {
        // a second launch: the splash, now with a client key, stores the TV properties (the OTP pad reads them)
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setDisplayHdrCapabilities(0, 500f, 500f, 0f);
        com.brimevo.obtevik.ui.activity.SPlashActivity splash = Robolectric.buildActivity(com.brimevo.obtevik.ui.activity.SPlashActivity.class).setup().get();
        shadowOf(splash.mSplashVideoView).getOnCompletionListener().onCompletion(null);
        until(() -> ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_search_config", null) != null);
        SignInFragment f = openSignIn();
        f.usernameField.setText("9000000009");
        f.loginButton.performClick();
        until(() -> f.listener != null && f.listener.continueButton != null);
        OtpDialogFragment.pinEditText.setText("000000");
        f.listener.continueButton.performClick();
        until(() -> dialogText().contains("Incorrect OTP"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OtpDialogFragment.pinEditText.setText(server.otpFor("9000000009"));
        f.listener.continueButton.performClick();
        until(f.hostActivity::isFinishing);
        assertTrue(shadowOf(f.hostActivity).getResultIntent().getBooleanExtra("user_loggedin_status", false));
    }

    @Test
    public void signInScreenTurnedStillSignsIn() throws Exception {
        main.launchSignIn();
        org.robolectric.android.controller.ActivityController<SignInActivity> c = Robolectric.buildActivity(SignInActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        c.recreate(); // the device turned: the screen's state is saved and the screen built again
        SignInFragment f = (SignInFragment) c.get().getFragmentManager().findFragmentById(R.id.signin_fragment);
        until(() -> f.emailSignIn && f.pendingCode != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        signIn(f, "demo@example.com", "demo1234");
        assertEquals(ProfileActivity.class.getName(), started(f.hostActivity).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "demo@example.com", "nope1234");
        until(() -> dialogText().contains("Incorrect password"));
        assertFalse(ObtevikPrefs.getInstance().isUserLoggedIn());
        assertFalse(f.hostActivity.isFinishing());
    }

    @Test
    public void signInWithTheServerDownSaysSo() throws Exception {
        server.stop();
        main.launchSignIn();
        Robolectric.buildActivity(SignInActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        until(() -> dialogText().contains("Something has gone wrong"));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        SignInFragment f = openSignIn();
        f.loginButton.performClick();
        assertTrue(dialogText(), dialogText().contains("Email Id/Mobile Number fields cannot be empty"));
        assertEquals(View.GONE, f.passwordField.getVisibility());
    }

    static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void deviceCodeSignInCompletesAfterActivation() throws Exception {
        SignInFragment f = openSignIn();
        f.qrCodeButton.performClick();
        assertNotNull(f.qrCodeImage.getDrawable());
        assertEquals(f.pendingCode, f.deviceCodeView.getText().toString());
        String page = post("http://127.0.0.1:" + server.port() + "/activate",
                "auth_code=" + f.pendingCode + "&userid=demo@example.com&password=demo1234");
        assertTrue(page, page.contains("Your TV is now signed in."));
        Intent next = started(f.hostActivity);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ObtevikPrefs.getInstance().isUserLoggedIn());
    }

    @Test
    public void expiredDeviceCodeStopsPolling() throws Exception {
        SignInFragment f = openSignIn();
        server.expireCodes();
        until(() -> f.validationRequest == null);
        String page = post("http://127.0.0.1:" + server.port() + "/activate",
                "auth_code=" + f.pendingCode + "&userid=demo@example.com&password=demo1234");
        assertTrue(page, page.contains("Unknown or expired code."));
        assertFalse(ObtevikPrefs.getInstance().isUserLoggedIn());
    }

    @Test
    public void signUpSignsInAndReturnsToMain() throws Exception {
        SignUpScreenFragment s = signUp("new@example.com", "secret12");
        until(s.getActivity()::isFinishing);
        assertTrue(ObtevikPrefs.getInstance().isUserLoggedIn());
    }

    @Test
    public void signUpRefusedByTheServerShowsItsMessage() throws Exception {
        SignUpScreenFragment s = signUp("new@example.com", "abcd");
        until(() -> s.apiResponseView.getText().length() > 0);
        assertEquals("Password must have at least 6 characters", s.apiResponseView.getText().toString());
        assertFalse(ObtevikPrefs.getInstance().isUserLoggedIn());
    }

    @Test
    public void signUpRefusesAnEmptyField() throws Exception {
        SignUpScreenFragment s = signUp("", "");
        assertEquals("please enter valid details", s.apiResponseView.getText().toString());
        assertFalse(s.getActivity().isFinishing());
    }

    @Test
    public void settingsMenuSignedInOpensEachScreenAndSignsOut() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "9000000002", "solo1234");
        until(f.hostActivity::isFinishing);
        shadowOf(main).receiveResult(signInIntent, 10, shadowOf(f.hostActivity).getResultIntent());
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, started(main)).setup().get();
        until(() -> { StringBuilder texts = new StringBuilder(); collect(signedIn.getWindow().getDecorView(), texts); return texts.indexOf("New Movies|") >= 0; }); // its menu and rows
        for (String id : new String[] {"m1", "s1e1"}) post("http://127.0.0.1:" + server.port() + "/user/v2/events/player/" + id + "/updateStatus", "clientKey=" + ObtevikPrefs.getClientKey() + "&elapsedTime=60&action=pause"); // some of two titles watched
        com.brimevo.obtevik.ui.activity.BrowseScreensTest.tab(signedIn, 8); // Settings
        String[] entries = {"My profile", "Watch history", "Video quality", "Settings"};
        Class<?>[] screens = {MyProfileFragmentNew.class, WatchHistoryFragment.class, app.profile.StartupFragment.class, SettingsFragment.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = labelled(signedIn, entries[i]);
            entry.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(entries[i], screens[i].isInstance(signedIn.getFragmentManager().findFragmentById(R.id.detailScreenSettingsChildFrameLayout)));
            if (i == 1) { // watch history: DOWN from a card reaches its Remove, which removes that title; the clear button asks, and clearing empties the list
                WatchHistoryFragment history = (WatchHistoryFragment) signedIn.getFragmentManager().findFragmentById(R.id.detailScreenSettingsChildFrameLayout);
                until(() -> history.historyGrid.getChildCount() == 2);
                View card = history.historyGrid.getChildAt(0), remove = card.focusSearch(View.FOCUS_DOWN); // the last watched first
                assertEquals(card.findViewById(R.id.clear_watch_history_item), remove);
                remove.performClick();
                until(() -> history.historyGrid.getChildCount() == 1);
                assertEquals("m1", ((com.obtevik.model.CardData) history.items.get(0))._id);
                history.clearButton.performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.clear_history).performClick();
                until(() -> history.historyGrid.getVisibility() == View.GONE && history.historyText.getText().toString().equals("Your watch history is empty"));
            }
            signedIn.onBackPressed();
        }
        labelled(signedIn, "Sign out").performClick();
        until(() -> !ObtevikPrefs.getInstance().isUserLoggedIn());
        assertEquals(MainActivity.class.getName(), started(signedIn).getComponent().getClassName()); // the app starts again, signed out
    }

    /** The Settings tab's menu entry showing this text, once it shows (focusable, unlike the tab's title). */
    static View labelled(Activity main, String text) throws Exception {
        View[] found = {null};
        until(() -> (found[0] = labelled(main.findViewById(R.id.settingsFrameLayout), text)) != null);
        return found[0];
    }

    static View labelled(View v, String text) {
        if (v instanceof TextView && v.isFocusable() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = labelled(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    SignUpScreenFragment signUp(String user, String password) throws Exception {
        SignInFragment f = openSignIn();
        f.loginButton.focusSearch(View.FOCUS_LEFT).performClick(); // LEFT from Sign In reaches Sign Up
        Activity up = Robolectric.buildActivity(SignUpScreen.class, started(f.hostActivity)).setup().get();
        SignUpScreenFragment s = (SignUpScreenFragment) up.getFragmentManager().findFragmentById(R.id.signup_screen_fragment);
        s.usernameField.setText(user);
        s.passwordField.setText(password);
        s.signUpButton.performClick();
        return s;
    }

    @Test
    public void kidsProfileOpensWithItsPin() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "demo@example.com", "demo1234");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, started(f.hostActivity)).setup().get();
        MyProfileFragmentNew m = (MyProfileFragmentNew) p.currentFragment;
        until(() -> m.profileGrid.getChildCount() == 2);
        m.profileGrid.getChildAt(1).findViewById(R.id.switch_profile_top_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pin = (DialogFragment) p.getFragmentManager().findFragmentByTag("pin dialog");
        ((EditText) pin.getDialog().findViewById(R.id.profile_pin_et)).setText("1111");
        pin.getDialog().findViewById(R.id.profile_pin_continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(p).getNextStartedActivity());
        until(() -> "Incorrect PIN".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(ObtevikPrefs.getInstance().getStringPref("pref_profile_category")); // the locked profile's category is not kept
        m.profileGrid.getChildAt(1).findViewById(R.id.switch_profile_top_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pin = (DialogFragment) p.getFragmentManager().findFragmentByTag("pin dialog");
        ((EditText) pin.getDialog().findViewById(R.id.profile_pin_et)).setText("1234");
        pin.getDialog().findViewById(R.id.profile_pin_continue_btn).performClick();
        assertEquals(MainActivity.class.getName(), started(p).getComponent().getClassName());
    }

    @Test
    public void passwordProfileOpensWithTheAccountPassword() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "family@example.com", "family1234");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, started(f.hostActivity)).setup().get();
        MyProfileFragmentNew m = (MyProfileFragmentNew) p.currentFragment;
        until(() -> m.profileGrid.getChildCount() == 2);
        m.profileGrid.getChildAt(1).findViewById(R.id.switch_profile_top_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pwd = (DialogFragment) p.getFragmentManager().findFragmentByTag("password dialog");
        ((EditText) pwd.getDialog().findViewById(R.id.profile_pwd_et)).setText("family1234");
        pwd.getDialog().findViewById(R.id.profile_pwd_continue_btn).performClick();
        assertEquals(MainActivity.class.getName(), started(p).getComponent().getClassName());
    }

    @Test
    public void anOpenProfileIsChosenAfterThePasswordDialogIsCancelled() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "family@example.com", "family1234");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, started(f.hostActivity)).setup().get();
        MyProfileFragmentNew m = (MyProfileFragmentNew) p.currentFragment;
        until(() -> m.profileGrid.getChildCount() == 2);
        m.profileGrid.getChildAt(1).findViewById(R.id.switch_profile_top_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) p.getFragmentManager().findFragmentByTag("password dialog")).getDialog().findViewById(R.id.profile_pwd_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        m.profileGrid.getChildAt(0).findViewById(R.id.switch_profile_top_layout).performClick();
        assertEquals(MainActivity.class.getName(), started(p).getComponent().getClassName());
    }

    @Test
    public void aProfileIsChosenWithTheDpadAndTheHomeOpens() throws Exception {
        SignInFragment f = openSignIn();
        signIn(f, "demo@example.com", "demo1234");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, started(f.hostActivity)).setup().get();
        MyProfileFragmentNew m = (MyProfileFragmentNew) p.currentFragment;
        until(() -> m.profileGrid.getChildCount() == 2);
        assertEquals(R.id.switch_profile_top_layout, p.getWindow().getDecorView().findFocus().getId());
        p.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        p.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(MainActivity.class.getName(), started(p).getComponent().getClassName());
    }
}
