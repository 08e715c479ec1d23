/*
 * Shows a dialog for entering a code, where the text field gets its input from an on-screen dial
 * pad, and runs a countdown before the resend option is offered. onCreateView inflates the layout
 * and connects the dial pad to the PIN field through an InputConnection. onViewCreated then runs,
 * reads the login arguments, finds the buttons and resend texts, starts the resend timer and
 * attaches the click, focus, editor and text listeners. The PIN field is also published in a
 * static field that all instances share, and onDestroyView cancels the timer and releases that
 * field.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.AppEditorActionListener;
import com.brimevo.obtevik.ui.CustomDialPadView;
import com.bumptech.glide.ViewHelpers;
import com.suntv.sunnxt.R;
import app.display.DialogCallback;
import header.FocusChangeListener;

/**
 * The DialogCallback positive and negative handlers are empty; the dialog's own buttons get their
 * behaviour from the listeners attached in onViewCreated.
 */
public class OtpDialogFragment extends DialogFragment implements DialogCallback {

    /**
     * This field is static, so every instance shares it, and each onCreateView points it at the
     * newest dialog's field. That dialog's onDestroyView clears it.
     */
    public static EditText pinEditText;
    public CustomDialPadView dialPad;
    public Button cancelButton, continueButton;
    public Button optionOneButton;
    public Button optionTwoButton;
    public Button optionThreeButton;
    /**
     * Both are filled from the arguments in onViewCreated and stay null when there are no
     * arguments or a key is absent.
     */
    public String loginContactPart;
    public String loginMobileNumber;
    public TextView resendOtpText, resendOtpTimerText;


    /**
     * 30,000 ms is 30 seconds; startResendTimer passes it to OtpResendTimer.
     */
    public final long resendIntervalMillis = 30000;
    /**
     * 300,000 ms is 5 minutes; in this class it is read only by the guard in startResendTimer.
     */
    public final long timeoutMillis = 300000;
    /**
     * Kept so onDestroyView can cancel the running countdown; it is null before the first start
     * and after the view is destroyed.
     */
    public CountDownTimer resendTimer;
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    public Activity activity;
    public TextView resendOtpAppendText;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used here without a null check, so the fragment must be given an
        // arguments bundle before it is created; onViewCreated, by contrast, tolerates null.
        Bundle args = getArguments();
        args.getString("USERID");
        args.getString("USERNAME");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_otp_dialog, container, false);
        // This writes the shared static field, replacing whatever an earlier, still-live instance
        // stored there.
        pinEditText = rootView.findViewById(R.id.profile_pin_et);
        dialPad = rootView.findViewById(R.id.keyboard);
        dialPad.setOnContentTypeItemSelectionListener(new MediaCallbackHandler(2));
        // setRawInputType changes only the content type and leaves the field's other text settings
        // as they are.
        pinEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // An InputConnection from onCreateInputConnection can commit text into this field; the
        // dial pad receives it, which is why pinEditText must already be found at this point.
        InputConnection ic = pinEditText.onCreateInputConnection(new EditorInfo());
        dialPad.setInputConnection(ic);
        dialPad.setContext(getActivity());
        ViewHelpers.log("inputtext" + pinEditText.getText().toString());

        return rootView;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both login fields keep their previous value, which is null on a fresh
        // instance.
        if (args != null) {
            loginMobileNumber = args.getString("fromLoginMobNo");
            loginContactPart = args.getString("fromLoginContPart");
        }
        cancelButton = view.findViewById(R.id.profile_pin_cancel_btn);
        continueButton = view.findViewById(R.id.profile_pin_continue_btn);
        optionOneButton = view.findViewById(R.id.button1);
        optionTwoButton = view.findViewById(R.id.button2);
        optionThreeButton = view.findViewById(R.id.button3);
        resendOtpText = view.findViewById(R.id.partner_resend_otp);
        resendOtpAppendText = view.findViewById(R.id.partner_resend_otp_append);
        resendOtpTimerText = view.findViewById(R.id.partner_resend_otp_timer);
        // The text is set while the timer is about to hide it, so it is ready when the resend
        // prompt is shown again.
        resendOtpText.setText(view.getContext().getResources().getString(R.string.third_party_resend_otp));
        // This must follow the findViewById calls above, because startResendTimer uses all three
        // resend TextViews.
        startResendTimer(view);
        resendOtpAppendText.setOnClickListener(new OtpActionListener(this, 0));
        // These listeners read the static field, which onCreateView set for this instance just
        // before this method.
        pinEditText.setOnEditorActionListener(new AppEditorActionListener(this, 2));
        pinEditText.addTextChangedListener(new FieldTextWatcher(this, 2));
        cancelButton.setOnClickListener(new OtpActionListener(this, 1));
        resendOtpAppendText.setOnFocusChangeListener(
                new FocusChangeListener(this, 8)
        );
        continueButton.setOnClickListener(new OtpActionListener(this, 2));
    }

    public long lastClickTime = 0;

    @Override
    public final void onPositiveClick() {

    }

    @Override
    public final void onNegativeClick() {
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further CountDownTimer callbacks from reaching views that are being
        // torn down.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        View root = getView();
        // The identity check clears the static field only while it still holds this dialog's
        // field, so a newer dialog that has already replaced it keeps its reference.
        if (root != null && root.findViewById(R.id.profile_pin_et) == pinEditText) {
            pinEditText = null;
        }
        super.onDestroyView();
    }


    /**
     * Puts the resend area into its counting state: the timer text is shown, and the resend prompt
     * and its clickable append text are hidden. The OtpResendTimer started at the end is kept in
     * resendTimer.
     */
    public final void startResendTimer(View view) {

        resendOtpTimerText.setVisibility(View.VISIBLE);
        resendOtpText.setVisibility(View.GONE);
        resendOtpAppendText.setVisibility(View.GONE);

        if (timeoutMillis < 1000) {
            return;
        }

        // Schedule the resend timer based on the resend interval
        resendTimer = new OtpResendTimer(this, resendIntervalMillis, view).start();

    }
}
