/*
 * Shows one of four layouts, which onCreate picks from flags that the constructors set. Each
 * button is wired to a DialogButtonListener or FocusColorListener, and the mode number passed to
 * it selects the action. Those listeners read this dialog's public buttons, flags, activity and
 * callback back. The two- and four-argument constructors set errorMode, which gives a dialog with
 * a single OK button. The three-argument one sets showButtons, which gives the login/cancel
 * layout. The Context-only one leaves every flag false, which gives the cancel/clear-history
 * alert. No constructor here sets the flag for the first layout, so that layout needs the field
 * set before the dialog is shown.
 */
package app.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brimevo.obtevik.ui.activity.MainActivity;
import com.suntv.sunnxt.R;

public final class CustomDialog extends Dialog {
    public Activity activity;
    public Button clearHistoryButton;
    public boolean allowDismiss;
    public boolean finishOnCancel;
    public boolean paytmMode;
    public boolean showCancel;
    public boolean finishOnBack;
    public TextView messageText;
    public boolean showButtons;
    public boolean sessionExpired;
    public Button cancelButton;
    public boolean errorMode;
    public TextView paytmMessageText;
    public String message;
    public TextView maxDeviceTextTitle;
    public TextView titleText;
    public Button okButton;
    public TextView maxDeviceText;
    public Button maxDeviceLoginButton;
    public DialogCallback callback;
    public Button maxDeviceCancelButton;
    public Boolean retryEnabled;

    /**
     * Every flag stays false and message stays null, so onCreate takes the alert branch with the
     * cancel and clear-history buttons.
     */
    public CustomDialog(Context ctx) {
        super(ctx);
    }

    /**
     * showButtons true with errorMode false sends onCreate to the login/cancel layout, and
     * showCancel true keeps its cancel button visible. The callback gets onPositiveClick from the
     * login button.
     */
    public CustomDialog(Activity owner, String msg, DialogCallback cb) {
        super(owner);
        this.showCancel = true;
        this.message = msg;
        this.activity = owner;
        this.paytmMode = false;
        this.allowDismiss = false;
        this.callback = cb;
        this.showButtons = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This turns off the platform's own cancel on Back and on outside touches, so Back is
        // handled only by onKeyDown below.
        this.setCancelable(false);
        // Message with cancel and OK buttons. Focus listeners 0 and 1 recolour their text. Click
        // mode 0 only dismisses, and mode 1 sends a renewal-consent request.
        if (this.paytmMode) {
            this.setContentView(R.layout.custom_dialog_paytm);
            this.paytmMessageText = findViewById(R.id.paytm_message);
            this.cancelButton = findViewById(R.id.cancel_paytm);
            this.okButton = findViewById(R.id.ok_paytm);
            this.paytmMessageText.setText(this.message);
            this.cancelButton.setOnFocusChangeListener(new FocusColorListener(this, 0));
            this.okButton.setOnFocusChangeListener(new FocusColorListener(this, 1));
            this.cancelButton.setOnClickListener(new DialogButtonListener(this, 0));
            this.okButton.setOnClickListener(new DialogButtonListener(this, 1));
        } else {
            // Error layout: the title is hidden and OK is labelled "ok". Click mode 2 chooses
            // between going back, finishing the activity or only dismissing, using finishOnBack
            // and finishOnCancel.
            if (this.errorMode) {
                this.setContentView(R.layout.custome_error_dilouge);
                this.messageText = findViewById(R.id.text);
                this.okButton = findViewById(R.id.ok_button);
                this.titleText = findViewById(R.id.text_title);
                this.messageText.setText(this.message);
                this.okButton.setVisibility(View.VISIBLE);
                this.titleText.setVisibility(View.GONE);
                this.okButton.setText("ok");
                this.okButton.setOnClickListener(new DialogButtonListener(this, 2));
            } else if (!this.showButtons && !this.sessionExpired) {
                this.setContentView(R.layout.custom_alert_dialog);
                this.cancelButton = this.findViewById(R.id.cancel);
                this.clearHistoryButton = this.findViewById(R.id.clear_history);
                this.okButton = this.findViewById(R.id.ok_button);
                this.messageText = this.findViewById(R.id.text);
                this.cancelButton.setOnClickListener(new DialogButtonListener(this, 5));
                this.clearHistoryButton.setOnClickListener(new DialogButtonListener(this, 6));
            } else {
                this.setContentView(R.layout.maxdevice_buttons_background);
                this.maxDeviceTextTitle = this.findViewById(R.id.max_device_text_title);
                this.maxDeviceText = this.findViewById(R.id.max_device_text);
                this.maxDeviceLoginButton = this.findViewById(R.id.max_device_login_button);
                this.maxDeviceCancelButton = this.findViewById(R.id.max_device_cancel_button);
                // The title, message and login label are replaced only when an activity is known
                // to load the strings from. Otherwise the layout's own text stays, and message is
                // never shown.
                if (this.sessionExpired && this.activity != null) {
                    this.maxDeviceTextTitle.setText(this.activity.getResources().getText(R.string.session_expired_error_title));
                    this.maxDeviceText.setText(this.message);
                    this.maxDeviceLoginButton.setText(this.activity.getResources().getText(R.string.login));
                }

                // Mode 3 calls onPositiveClick and then dismisses; mode 4 only dismisses.
                this.maxDeviceLoginButton.setOnClickListener(new DialogButtonListener(this, 3));
                if (this.showCancel) {
                    this.maxDeviceCancelButton.setVisibility(View.VISIBLE);
                    this.maxDeviceCancelButton.setOnClickListener(new DialogButtonListener(this, 4));
                } else {
                    this.maxDeviceCancelButton.setVisibility(View.GONE);
                }
            }

        }
    }

    public CustomDialog(Activity ctx, String msg) {
        super(ctx);
        this.showCancel = true;
        this.retryEnabled = this.retryEnabled;
        // Error dialog whose OK finishes the owning activity, because finishOnCancel is true and
        // finishOnBack is false.
        this.errorMode = true;
        this.activity = ctx;
        this.finishOnBack = false;
        this.finishOnCancel = true;

        this.message = msg;
    }

    public CustomDialog(Activity ctx, String msg, boolean backEnabled, DialogCallback cb) {
        super(ctx);
        this.showCancel = true;
        this.retryEnabled = this.retryEnabled;
        this.errorMode = true;
        this.activity = ctx;
        // With backEnabled true, OK calls onNegativeClick, dismisses and then calls the activity's
        // onBackPressed. With false, OK only dismisses, since finishOnCancel is false.
        this.finishOnBack = backEnabled;
        this.finishOnCancel = false;

        this.message = msg;
        this.callback = cb;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back dismisses the dialog and finishes the owning activity,
        // unless that activity is a MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            if (this.activity != null && !(this.activity instanceof MainActivity)) {
                this.activity.finish();
            }
            // Returning true consumes Back so nothing else acts on it.
            return true;
        }
        // Other keys return false without calling super, so this dialog leaves them unhandled.
        return false;
    }
}
