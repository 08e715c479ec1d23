/*
 * Handles clicks on an OTP dialog, with the action index choosing one of three paths. Index 0
 * sends an OtpValidation call with the dialog's stored mobile number, contact part and an empty
 * OTP. Index 1 stops any resend countdown, restores the resend label and dismisses the dialog. Any
 * other index checks the typed OTP and, if it has six characters, sends it through the target
 * sign-in fragment. The listener reads and writes the dialog's fields directly, including its last
 * click time, so listeners on different buttons share that state.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obtevik.api.APIService;
import com.obtevik.api.request.user.OtpValidation;
import com.suntv.sunnxt.R;

import app.decode.MultiTaskHolder;
import network.AlertHelper;

public final class OtpActionListener implements View.OnClickListener {
    public final int action;
    public final OtpDialogFragment dialogFragment;

    public OtpActionListener(OtpDialogFragment dialogFragment, int index) {
        this.action = index;
        this.dialogFragment = dialogFragment;
    }

    public final void onClick(View v) {
        String otp;

        switch (this.action) {
            case 0:
                OtpDialogFragment otpDialogFragment = this.dialogFragment;
                // The MultiTaskHolder is built with id 12, the dialog and the clicked view, and is
                // passed along with the request.
                APIService.getInstance().execute(new OtpValidation(new OtpValidation.Params(otpDialogFragment.loginMobileNumber, otpDialogFragment.loginContactPart, ""), new MultiTaskHolder(12, otpDialogFragment, v)));
                return;
            case 1:
                dialogFragment.getClass();
                OtpDialogFragment.hideKeyboard(v);
                // Only when a resend timer exists is it cancelled and the resend label re-enabled
                // in white at full opacity, with the cancel button's up focus moved to button0.
                if (dialogFragment.resendTimer != null) {
                    dialogFragment.cancelButton.setNextFocusUpId(R.id.button0);
                    dialogFragment.resendTimer.cancel();
                    dialogFragment.resendOtpText.setText(v.getContext().getResources().getString(R.string.resend_otp_text));
                    dialogFragment.resendOtpText.setEnabled(true);
                    dialogFragment.resendOtpText.setTextColor(v.getContext().getResources().getColor(R.color.white));
                    dialogFragment.resendOtpText.setAlpha(1.0f);
                }
                dialogFragment.dismiss();
                return;
            default:
                dialogFragment.getClass();
                OtpDialogFragment.hideKeyboard(v);
                // Debounce: a click within 1000 ms of the last accepted one does nothing, so a
                // second press 600 ms later returns at once.
                if (SystemClock.elapsedRealtime() - dialogFragment.lastClickTime >= 1000) {
                    dialogFragment.lastClickTime = SystemClock.elapsedRealtime();
                    OtpDialogFragment.hideKeyboard(v);
                    if (TextUtils.isEmpty(OtpDialogFragment.pinEditText.getText().toString())) {
                        Toast.makeText(v.getContext(), "Please enter the OTP", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (OtpDialogFragment.pinEditText == null || (otp = OtpDialogFragment.pinEditText.getText().toString()) == null || otp.isEmpty()) {
                        return;
                    }
                    if (otp.isEmpty()) {
                        AlertHelper.showMessage("");
                        return;
                    } else if (otp.length() == 6) {
                        // The target fragment must be a SignInFragment, or this cast fails. The
                        // OTP goes into its static savedMessage and is sent with the saved email
                        // and password under holder id 11.
                        SignInFragment signInFragment = (SignInFragment) dialogFragment.getTargetFragment();
                        signInFragment.getClass();
                        SignInFragment.savedMessage = otp;
                        if (!TextUtils.isEmpty(otp)) {
                            APIService.getInstance().execute(new OtpValidation(new OtpValidation.Params(SignInFragment.savedEmail, SignInFragment.savedPassword, SignInFragment.savedMessage), new MultiTaskHolder(11, signInFragment, otp)));
                            return;
                        }
                        return;
                    } else {
                        AlertHelper.showMessage("Invalid Otp");
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
