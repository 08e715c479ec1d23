/*
 * Runs the TV sign-in screen, which has two routes: typed credentials and a device code shown as a
 * QR image. onCreateView fetches the supported login types, asks for a sign-in code through
 * requestSignInCode, then wires the fields and buttons. The login button runs signIn, which checks
 * the input for the active email and/or mobile mode and then calls performSignIn. showQrCode draws
 * the code and then calls validateDeviceCode. The pending TV requests and the poll timer are kept
 * in fields so that cancelPendingRequests, onStop and onDestroy can stop them. Error dialogs are
 * given this fragment as their DialogCallback.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.obtevik.ui.activity.ProfileActivity;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.security.SignInEncrypted;
import com.obtevik.api.request.user.SignInTVRequest;
import com.obtevik.api.request.user.SignInTVValidation;
import com.obtevik.api.request.user.UserAccountStatus;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import androidx.core.content.ContextCompat;
import app.display.CustomDialog;
import app.display.DialogCallback;
import app.display.PlaybackUtils;
import app.callbacks.TaggedHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Implements DialogCallback so that CustomDialog instances built in showErrorDialog report button
 * presses back to onPositiveClick and onNegativeClick.
 */
public class SignInFragment extends Fragment implements DialogCallback, FragmentCallbacks {
    public int pollStep;
    public boolean signUpDisabled, flagK, flagL, flagV = false, flagW = false;

    public boolean destroyed = false;
    /**
     * Set from getActivity() at the start of onCreateView; the progress and finish calls below go
     * through it, so they assume the view has been created.
     */
    public Activity hostActivity;

    public TextView deviceCodeView;
    public int retryCount = 0;

    public boolean mobileSignIn;
    public boolean emailSignIn;
    public EditText usernameField;
    public EditText passwordField;
    public Button loginButton, qrCodeButton;
    public TextView apiMessage;
    public Button signUpButton;
    public TextView textMsg1;
    public TextView textMsg2;
    public TextView textMsg3;
    public TextView textMsg4;
    public String lastInput = "";
    public boolean initialFlag = true;
    public static String savedEmail;
    public static String savedPassword;
    public boolean fromBlockerScreen = false;

    /**
     * Only cancelled and purged here; a cancelled java.util.Timer cannot take new tasks, so any
     * further polling needs a new Timer instance.
     */
    public Timer pollTimer;
    public int lastInterval = 0;
    /**
     * Read by validateDeviceCode; while it is null, no validation request is sent.
     */
    public String deviceCode;
    public String pendingCode;
    /**
     * Seconds between polls, defaulting to 5 unless requestSignInCode overwrites it with the
     * integer parsed from the stored preference.
     */
    public int pollInterval = 5;
    public long lastPollTime;
    public int pollCount = 0;
    public boolean pollingActive;
    public OtpDialogFragment listener;


    /**
     * Both TV requests are kept in fields rather than locals so cancelPendingRequests can cancel
     * them and null them out later.
     */
    public SignInTVRequest signInTvRequest;
    public SignInTVValidation validationRequest;
    public static String savedMessage;

    public ImageView qrCodeImage;
    public String defaultDeviceMessage;

    public ImageView backgroundImage;

    /**
     * Returns whether the trimmed target fits the email pattern; target must be non-null, since it
     * is passed to a matcher and dereferenced.
     */
    public static boolean isValidEmail(String target) {
        Patterns.EMAIL_ADDRESS
                .matcher(target)
                .matches();
        target.toString().trim().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return target.toString().trim().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    }

    /**
     * Null or empty input returns false before the Android phone pattern is tried.
     */
    public static boolean isValidPhone(String target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }


    public SignInFragment() {

    }
    /**
     * Checks the username and password for whichever sign-in modes are enabled and either shows
     * the first failing message or calls performSignIn. The checks form a single else-if chain, so
     * their order decides which message the user sees. If neither emailSignIn nor mobileSignIn is
     * set, the call does nothing. invokeSignupFlag is passed through unchanged; onNegativeClick
     * calls this with true.
     */
    public final void signIn(boolean invokeSignupFlag) {

        // Only in the combined email-or-mobile mode is the host's progress bar shown here; every
        // failing check below goes through showErrorDialog, which hides it again.
        if(emailSignIn && mobileSignIn) {
            if (isAdded()) {
                if (this.hostActivity instanceof SignInActivity) {
                    SignInActivity activity = (SignInActivity) this.hostActivity;
                    ProgressBar progressBar = activity.progressBar;
                    if (progressBar != null) {
                        progressBar.setIndeterminate(true);
                        activity.progressBar.getIndeterminateDrawable()
                                .setColorFilter(ContextCompat.getColor(activity, R.color.red_brand_color),
                                        PorterDuff.Mode.MULTIPLY);
                        activity.progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Both fields empty gives one combined message instead of two separate ones.
            if (SessionHelper.isEmpty(usernameField) && SessionHelper.isEmpty(passwordField)) {

                showErrorDialog("Email Id/Mobile Number and Password " +
                        "fields cannot be empty");
            } else {
                if (SessionHelper.isEmpty(usernameField)) {
                    showErrorDialog("Email Id/Mobile Number fields cannot be empty");

                } else if (!SessionHelper.isEmpty(usernameField)
                        && !usernameField.getText().toString().contains("@")
                        && isValidEmail(usernameField.getText().toString())) {
                    showErrorDialog("Enter valid Email Id/Mobile Number");
                }  else if (!SessionHelper.isEmpty(usernameField) && isValidPhone(usernameField.getText().toString()) && usernameField.getText().toString().length() != 10){
                    showErrorDialog("Enter valid Email Id/Mobile Number");
                } else if (!SessionHelper.isEmpty(usernameField)  && !isValidEmail(usernameField.getText().toString()) && !isValidPhone(usernameField.getText().toString()) ) {
                    showErrorDialog("Enter valid Email Id/Mobile Number");
                } else if (SessionHelper.isEmpty(passwordField)) {
                    showErrorDialog("Password cannot be empty");
                } else if (passwordField.getText().toString().length() < 4) {
                    showErrorDialog("Password must be a minimum of 4 characters");
                } else {
                    // The password must be at least 4 characters and contain no whitespace
                    // character of any kind; for example "ab cd" is long enough but fails this
                    // find().
                    final Pattern PASS_PATTERN = Pattern.compile("\\s");
                    if (PASS_PATTERN.matcher(passwordField.getText().toString())
                            .find()) {
                        showErrorDialog("Password Must not contain any spaces");
                    } else {
                        performSignIn(usernameField.getText().toString(), passwordField.getText().toString(), invokeSignupFlag);
                    }
                }
            }
        } else if (emailSignIn) {

            // Email-only mode keeps the same order: emptiness checks first, then the username
            // format, then the password length and whitespace checks.
            if (SessionHelper.isEmpty(usernameField)
                    && SessionHelper.isEmpty(passwordField)) {

                showErrorDialog("Email Id and Password " +
                        "fields cannot be empty");
            } else {
                if (SessionHelper.isEmpty(usernameField)) {
                    showErrorDialog("Email Id cannot be empty");

                } else if (!SessionHelper.isEmpty(usernameField)
                        && usernameField.getText().toString().trim().matches("[0-9]+")) {
                    // A trimmed value made only of digits, such as "9876543210", is treated as a
                    // phone number and the user is asked to use an email instead.
                    showErrorDialog("Please Sign In With Email Id");
                } else if (!SessionHelper.isEmpty(usernameField)
                        && !usernameField.getText().toString().contains("@")
                        && !isValidEmail(usernameField.getText().toString())) {
                    // A value is rejected here only when it both lacks "@" and fails isValidEmail.
                    showErrorDialog("Enter valid Email Id");
                } else if (SessionHelper.isEmpty(passwordField)){
                    showErrorDialog("Password cannot be empty");
                }
                else if (passwordField.getText().toString().length() < 4){
                    showErrorDialog("Password must be a minimum of 4 characters");
                }
                else {
                    final Pattern PASS_PATTERN = Pattern.compile("\\s");
                    if (PASS_PATTERN.matcher(passwordField.getText().toString())
                            .find()) {
                        showErrorDialog("Password Must not contain any spaces");
                    } else {
                        performSignIn(usernameField.getText().toString(), passwordField.getText().toString(), invokeSignupFlag);

                    }
                }

            }
        } else if (mobileSignIn) {

            // Mobile-only mode checks the username only for "@" and for a trimmed length above 10
            // characters before moving on to the password checks.
            if (SessionHelper.isEmpty(usernameField)
                    && SessionHelper.isEmpty(passwordField)) {
                showErrorDialog("Mobile Number and Password " +
                        "fields cannot be empty");
            } else {
                if (SessionHelper.isEmpty(usernameField)) {
                    showErrorDialog("Mobile Number cannot be empty");

                } else if (!SessionHelper.isEmpty(usernameField)
                        && usernameField.getText().toString().contains("@")) {
                    showErrorDialog("Please Sign In With Mobile Number");
                } else if (!SessionHelper.isEmpty(usernameField)
                        && usernameField.getText().toString().trim().length() > 10){
                    // The limit is on the trimmed length, so "12345678901" (11 characters) is
                    // rejected while a 10-character value passes.
                    showErrorDialog("Enter valid Mobile Number");
                }
                else if (SessionHelper.isEmpty(passwordField)){
                    showErrorDialog("Password cannot be empty");
                }
                else if (passwordField.getText().toString().length() < 4){
                    showErrorDialog("Password must be a minimum of 4 characters");
                }
                else {
                    final Pattern PASS_PATTERN = Pattern.compile("\\s");
                    if (PASS_PATTERN.matcher(passwordField.getText().toString())
                            .find()) {
                        showErrorDialog("Password Must not contain any spaces");
                    } else {
                        performSignIn(usernameField.getText().toString(), passwordField.getText().toString(), invokeSignupFlag);

                    }
                }

            }
        }
    }

    /**
     * Stops the poll timer and cancels both TV requests. Each request field is nulled after
     * cancelling, so a second call skips it, and pollCount is reset only when a timer exists.
     */
    public final void cancelPendingRequests()
    {

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollCount = 0;
        }

        if (validationRequest != null) {
            validationRequest.cancelTheCall();
            validationRequest = null;
        }

        if (signInTvRequest != null) {
            signInTvRequest.cancelTheCall();
            signInTvRequest = null;
        }
    }

    /**
     * Hides the host's progress bar, but only while the fragment is attached and the host is a
     * SignInActivity that has a progress bar.
     */
    public final void hideProgress() {
        if (isAdded()) {
            if (this.hostActivity instanceof SignInActivity) {
                View progressView = ((SignInActivity) this.hostActivity).progressBar;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Builds the encrypted sign-in parameters, using the three-argument form with true only when
     * invokeSignupFlag is set, and hands the request to the shared APIService.
     */
    public final void performSignIn(String username, String password, boolean invokeSignupFlag) {
        SignInEncrypted.Params params;
        if (invokeSignupFlag) {
            params = new SignInEncrypted.Params(username, password, true);
        } else {
            params = new SignInEncrypted.Params(username, password);
        }
        // The same callback class is built with a different integer for each request: 0 for the TV
        // code, 1 for credential sign-in and 2 for the supported-login fetch.
        SignInEncrypted api = new SignInEncrypted(params, new SignInCallback(this, 1));
        APIService.getInstance().execute(api);
    }


    /**
     * Updates pollInterval from the preference, then either cancels the pending work or starts a
     * new TV sign-in code request. Because lastInterval starts at 0, the cancel branch runs only
     * if the parsed value equals it; with the default of 5 a new request is sent.
     */
    public final void requestSignInCode() {
        String interval = ObtevikPrefs.getInstance().smartTvColor;
        if (interval != null) {
            // Integer.parseInt throws NumberFormatException on a non-numeric preference, and that
            // exception is not caught here.
            pollInterval = Integer.parseInt(interval);
        }
        if (lastInterval == pollInterval) {
            cancelPendingRequests();
        } else {
            signInTvRequest = new SignInTVRequest(new SignInCallback(this, 0));
            APIService.getInstance().execute(signInTvRequest);
        }
    }

    /**
     * Decides where to go after a dialog's positive button. A logged-in user with more than one
     * profile is sent to ProfileActivity. Otherwise, the login and profile-switch state is
     * reported to whoever started the host activity, or sent as a local broadcast.
     */
    @Override
    public final void onPositiveClick() {
        // Both conditions must hold; a logged-in user with a single profile takes the else branch
        // below.
        if (ObtevikPrefs.getInstance().isUserLoggedIn() && ObtevikPrefs.getInstance().getSmartTvProfileCount() > 1) {
            if (getActivity() != null && isAdded()) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                if ( ObtevikPrefs.getInstance().getSmartTvProfileCount() > 1) {
                    intent.putExtra("needToLoadSwitchProfile", true);
                } else {
                    intent.putExtra("needToLoadSwitchProfile", false);
                }
                // CLEAR_TOP together with NEW_TASK removes any activities above an existing
                // ProfileActivity instance before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hostActivity.finish();
            }
            hostActivity.finish();
        } else {
            // This intent carries two booleans, the login status and whether a profile switch is
            // needed; only the setResult branch below delivers it.
            Intent intent = new Intent();
            if (ObtevikPrefs.getInstance().isUserLoggedIn()) {
                intent.putExtra("user_loggedin_status", true);
            } else {
                intent.putExtra("user_loggedin_status", false);
            }
            if (ObtevikPrefs.getInstance().getSmartTvProfileCount() > 1) {
                intent.putExtra("needToLoadSwitchProfile", true);
            } else {
                intent.putExtra("needToLoadSwitchProfile", false);
            }
            if (getActivity() != null) {
                // When PlaybackUtils.wifiConnected is set, the result intent is not used; a
                // "deeplink_SIGNIN" local broadcast is sent and the activity finishes instead.
                if( PlaybackUtils.wifiConnected) {
                    Intent local = new Intent("deeplink_SIGNIN");
                    LocalBroadcastManager.getInstance(getActivity())
                            .sendBroadcast(local);
                    getActivity().finish();
                }
                else {
                    // Result code 10 together with the extras built above is what the calling
                    // activity receives.
                    getActivity().setResult(10, intent);

                    hostActivity.finish();
                }

            }
        }
    }

    /**
     * Repeats the whole validation chain with invokeSignupFlag set to true, so the sign-in request
     * is built with the three-argument Params form.
     */
    @Override
    public final void onNegativeClick() {
         signIn(true);
    }

    /**
     * Encodes qrCodeUrl as a 500x500 QR matrix, copies it into an ARGB bitmap and shows it in
     * qrCodeImage. Encoding failures are only printed, and validateDeviceCode runs in every case.
     */
    public final void showQrCode(String qrCodeUrl) {
        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The size is requested from ZXing; the bitmap below takes the matrix's own width and
            // height rather than assuming 500.
            BitMatrix bitMatrix = multiFormatWriter.encode(qrCodeUrl,
                    BarcodeFormat.QR_CODE, 500, 500);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // The pixels are stored row by row, so pixel (x=3, y=2) in a 500-wide matrix lands
                // at index 2*500+3 = 1003; set modules become black and empty ones white.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK
                            : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Bitmap finalBmp = bitmap;

            bitmap.toString();
            qrCodeImage.setImageBitmap(finalBmp);

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the image is set, or after an encoding failure, so the device-code check
        // starts either way.
        validateDeviceCode();

    }


    /**
     * Sends an account status request for loginExtra with the two other parameters empty; the
     * response goes to a TaggedHandler tagged 10 that also carries loginExtra.
     */
    public final void checkAccountStatus(String loginExtra) {

        UserAccountStatus.Params params = new UserAccountStatus.Params(loginExtra, "", "");
        UserAccountStatus api = new UserAccountStatus(params, new TaggedHandler(this, 10, loginExtra, false));
        APIService.getInstance().execute(api);
    }

    /**
     * Requests the subscribed packages asynchronously with the stored auth token; the response
     * goes to SubscribedPacksCallback2.
     */
    public final void loadPackages() {

        obtevikAPI.obtevikAPIInterface subscribedService = obtevikAPI.getInstance().obtevikAPIService;
        String authToken = ObtevikPrefs.getAuthCtoken();
        subscribedService.requestPackages(authToken).enqueue(new SubscribedPacksCallback2(this));
    }

    /**
     * The request is stored in validationRequest before it is executed, so cancelPendingRequests
     * can stop it while it is in flight.
     */
    public final void validateDeviceCode() {
        if (deviceCode != null) {

            SignInTVValidation.Params params = new SignInTVValidation.Params(deviceCode);
            validationRequest = new SignInTVValidation(params, new SignInCallback2(this, 0));
            APIService.getInstance().execute(validationRequest);
        }

    }
    /**
     * Hides any progress first, then shows a CustomDialog with this fragment as its callback; the
     * window background is set after show(), once the dialog's window is in use.
     */
    public final void showErrorDialog(String errorMessage) {
        //show dialog
        hideProgress();
        final Dialog dialog = new CustomDialog(getActivity(), errorMessage, false, this);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }




    /**
     * Starts two network calls before inflating the layout: the supported-login fetch and the
     * sign-in code request. It then binds the views, applies the texts stored in preferences and
     * attaches the D-pad focus, editor and click handlers.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        hostActivity = getActivity();
        obtevikAPI.obtevikAPIInterface userSignInSupportedService = obtevikAPI.getInstance().obtevikAPIService;
        String authToken = SessionHelper.getAuthToken();
        // The auth token may be null before sign-in; an empty string is sent instead.
        if (authToken == null) {
            authToken = "";
        }
        String clientSecret = hostActivity.getResources().getString(R.string.clientSecret);
        userSignInSupportedService.fetchSupportedLogins(authToken, clientSecret)
                .enqueue(new SignInCallback(this, 2));
        // Runs before the views are looked up, so qrCodeImage and deviceCodeView are still unset
        // when this request is sent.
        requestSignInCode();

        try {
            // Only whether the extra is present counts, not its value; any exception, such as a
            // missing activity or intent, is printed and the flag stays false.
            fromBlockerScreen = getActivity().getIntent().hasExtra("fromBlockerScreen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        View mainView ;

        final Window window = getActivity().getWindow();
        // Keeps the soft keyboard hidden when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mainView = inflater.inflate(R.layout.fragment_signin_newui, container, false);
        ImageView logoImage;
        RelativeLayout relativeLayout;
        logoImage = (ImageView) mainView.findViewById(R.id.logo_img);
        relativeLayout = (RelativeLayout) mainView.findViewById(R.id.mainlayout);
        backgroundImage = (ImageView) mainView.findViewById(R.id.background_image);

        String val = ObtevikPrefs.getInstance().smartTvBackgroundImage;
        // The stored background URL overrides smartTvBackgroundImage, which is used only when the
        // preference is missing; Glide caches the image on disk.
        Glide.with(hostActivity)
                .load(ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_background_image", val))
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(backgroundImage);


        usernameField = (EditText) mainView.findViewById(R.id.uname_text);
        apiMessage = (TextView) mainView.findViewById(R.id.api_msg);
        TextView textMessage = (TextView) mainView.findViewById(R.id.api_msg1);
        passwordField = (EditText) mainView.findViewById(R.id.pwd_text);
        // The password field starts hidden and cannot take focus.
        passwordField.setVisibility(View.GONE);
        passwordField.setFocusable(false);
        loginButton = (Button) mainView.findViewById(R.id.login_button);
        signUpButton = (Button) mainView.findViewById(R.id.signup_button);
        qrCodeButton =  mainView.findViewById(R.id.qr_code_button);

        qrCodeButton.setEnabled(true);
        qrCodeButton.setFocusable(true);

        loginButton.setNextFocusRightId(R.id.qr_code_button);
        signUpButton.setNextFocusRightId(R.id.qr_code_button);
        usernameField.setNextFocusDownId(R.id.pwd_text);
        usernameField.setNextFocusRightId(R.id.qr_code_button);

        passwordField.setNextFocusUpId(R.id.uname_text);
        passwordField.setNextFocusRightId(R.id.qr_code_button);
        passwordField.setNextFocusDownId(R.id.login_button);
        loginButton.setNextFocusUpId(R.id.pwd_text);
        loginButton.setNextFocusRightId(R.id.qr_code_button);
        loginButton.setNextFocusDownId(R.id.login_button);
        // The QR button points its down, right and up focus at itself, so on a D-pad only moving
        // left leaves it, toward the login button.
        qrCodeButton.setNextFocusLeftId(R.id.login_button);
        qrCodeButton.setNextFocusDownId(R.id.qr_code_button);
        qrCodeButton.setNextFocusRightId(R.id.qr_code_button);
        qrCodeButton.setNextFocusUpId(R.id.qr_code_button);



        passwordField.setSelection(passwordField.getText().length());
        // The integer passed to each listener, handler or action class picks its behaviour, so the
        // same class can serve several views.
        usernameField.addTextChangedListener(new FieldTextWatcher(this, 1));
        qrCodeButton.setOnFocusChangeListener(new SignInFocusListener(this, 0));
        qrCodeButton.setOnClickListener(new androidx.appcompat.app.ViewClickListener(SignInFragment.this, 19));

        qrCodeButton.setVisibility(View.VISIBLE);

        deviceCodeView = (TextView) mainView.findViewById(R.id.device_code);
        qrCodeImage = (ImageView) mainView.findViewById(R.id.qr_code_image);
        textMsg1 = (TextView) mainView.findViewById(R.id.textmsg1);
        textMsg2 = (TextView) mainView.findViewById(R.id.textmsg2);
        textMsg3 = (TextView) mainView.findViewById(R.id.textmsg3);
        textMsg4 = (TextView) mainView.findViewById(R.id.textmsg4);

        String val1=ObtevikPrefs.getInstance().smartTvHeader;
        String s=ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_device_code_message",val1);

        // The message holds three lines separated by "$$"
        if (!TextUtils.isEmpty(s) && s.contains("$$")) {
             // Each "$$" becomes "/n" before splitting, so "A$$B$$C" gives ["A","B","C"]. Indexes
             // 0 to 2 are read, so the message needs at least two separators.
             String[] splitStr = s.replace("$$", "/n").split("/n");
            textMsg1.setText(splitStr[0]);
            textMsg2.setText(splitStr[1]);
            textMsg3.setText(splitStr[2]);
        }

        loginButton.setOnFocusChangeListener(new SignInFocusListener(this, 1));


        String s1=ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_QR_code_alert_message", ObtevikPrefs.getInstance().smartTvCaption);
        // textMsg4 changes only when the QR alert message is non-empty, but the text shown comes
        // from the QR message preference, with smartTvSupportText as its default.
        if (!TextUtils.isEmpty(s1)) {
            String supportText = ObtevikPrefs.getInstance().smartTvSupportText;

            textMsg4.setText(ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_QR_code_message", supportText));
        }

        usernameField.setOnEditorActionListener(new SignInEditorActionListener(this, 0));
        passwordField.setOnEditorActionListener(new SignInEditorActionListener(this, 1));

        loginButton.setOnFocusChangeListener(new SignInFocusListener(this, 2));
        signUpButton.setOnFocusChangeListener(new SignInFocusListener(this, 3));
        signUpButton.setOnClickListener(new SignInButtonAction(this, 1));
        loginButton.setOnClickListener(new SignInButtonAction(this, 0));
        return  mainView;


    }


    /**
     * Resets the poll count and stops the timer; the pending request objects are not cancelled
     * here.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        pollCount = 0;
        destroyed = false;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }

    /**
     * Stops polling whenever the screen leaves the foreground. The timer is cancelled rather than
     * paused, so polling does not resume on its own afterwards.
     */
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
