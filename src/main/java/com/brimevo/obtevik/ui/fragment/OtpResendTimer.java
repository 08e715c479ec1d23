/*
 * Counts down the OTP resend wait in one-second ticks, updating the dialog's timer label on each
 * tick. When the count ends, it swaps the label for the resend links. Each tick points the three
 * option buttons' up focus at the keypad buttons. On finish, that up focus moves to the resend
 * append link. All changes are made directly on the fields of the shared OtpDialogFragment.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.suntv.sunnxt.R;

public final class OtpResendTimer extends CountDownTimer {
    public final OtpDialogFragment dialogFragment;
    public final View anchorView;

    /**
     * The tick interval is fixed at 1000 ms, so onTick is called about once per second.
     */
    public OtpResendTimer(OtpDialogFragment otpDialogFragment, long millisInFuture, View view) {
        // millisInFuture is the total duration in milliseconds.
        super(millisInFuture, 1000);
        this.dialogFragment = otpDialogFragment;
        this.anchorView = view;
    }

    @Override
    public final void onFinish() {
        View view = this.anchorView;
        OtpDialogFragment dialogFragment = this.dialogFragment;
        dialogFragment.resendOtpTimerText.setVisibility(View.GONE);
        dialogFragment.resendOtpText.setVisibility(View.VISIBLE);
        dialogFragment.resendOtpAppendText.setVisibility(View.VISIBLE);
        Activity activity = dialogFragment.activity;
        // The labels switch visibility in every case, but their text, enabled state, colors and
        // focus links are set only while the dialog still holds an activity.
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            dialogFragment.resendOtpText.setText(view.getContext().getResources().getString(R.string.third_party_resend_otp));
            dialogFragment.resendOtpAppendText.setText(view.getContext().getResources().getString(R.string.resend_otp_text));
            dialogFragment.resendOtpText.setEnabled(true);
            dialogFragment.resendOtpAppendText.setEnabled(true);
            // Up focus now leads from continue to backspace, and from each option button to the
            // resend append link that has just become visible.
            dialogFragment.continueButton.setNextFocusUpId(R.id.backSpaceButton);
            dialogFragment.optionOneButton.setNextFocusUpId(R.id.partner_resend_otp_append);
            dialogFragment.optionTwoButton.setNextFocusUpId(R.id.partner_resend_otp_append);
            dialogFragment.optionThreeButton.setNextFocusUpId(R.id.partner_resend_otp_append);
            // If the activity is finishing, both labels get the dimmed white_30 color; otherwise
            // resend is white and the appended text uses its own color.
            if (activity == null || activity.isFinishing() || dialogFragment.activity.getResources() == null) {
                dialogFragment.resendOtpText.setTextColor(dialogFragment.activity.getResources().getColor(R.color.white_30));
                dialogFragment.resendOtpAppendText.setTextColor(dialogFragment.activity.getResources().getColor(R.color.white_30));
            } else {
                dialogFragment.resendOtpText.setTextColor(dialogFragment.activity.getResources().getColor(R.color.white));
                dialogFragment.resendOtpAppendText.setTextColor(dialogFragment.activity.getResources().getColor(R.color.forgot_passwod_terms_signup_textcolor));
            }
            dialogFragment.resendOtpText.setAlpha(1.0f);
            dialogFragment.resendOtpAppendText.setAlpha(1.0f);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        OtpDialogFragment dialogFragment = this.dialogFragment;
        dialogFragment.optionOneButton.setNextFocusUpId(R.id.button1);
        dialogFragment.optionTwoButton.setNextFocusUpId(R.id.button2);
        dialogFragment.optionThreeButton.setNextFocusUpId(R.id.button3);
        // Integer division truncates; for example, 29,600 ms left shows "Resend in 29 sec", and a
        // tick with under 1000 ms left shows 0. Both branches set the same text.
        long secondsLeft = millisUntilFinished / 1000;
        if (secondsLeft > 0) {
            dialogFragment.resendOtpTimerText.setText("Resend in " + secondsLeft + " sec");
            return;
        }
        dialogFragment.resendOtpTimerText.setText("Resend in " + secondsLeft + " sec");
    }
}
