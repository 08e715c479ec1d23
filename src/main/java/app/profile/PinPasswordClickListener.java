/*
 * Handles the OK button of a dialog that asks for either a PIN or a password. It checks the typed
 * text, shows a toast when the text is rejected, and otherwise sends it through
 * ProfileFragment.submitRequest with the request key and target. The constructor that is used
 * decides the mode, and the PIN and password go into different argument positions of
 * submitRequest.
 */
package app.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtevik.api.APIConstants;
import com.obtevik.api.request.security.APIEncryption;
import com.suntv.sunnxt.R;

public final class PinPasswordClickListener implements View.OnClickListener {
    /**
     * 0 means PIN entry and 1 means password entry; the value comes only from which constructor
     * built the listener.
     */
    public final int mode;
    public final ProfileFragment owner;
    public final EditText inputField;
    public final String requestKey;
    public final String requestTarget;
    public final androidx.appcompat.app.n dialog;

    /**
     * This constructor takes the dialog last and selects password mode.
     */
    public PinPasswordClickListener(ProfileFragment profileFragment, EditText editText, String str, String next, androidx.appcompat.app.n alertDialog) {
        mode = 1;
        owner = profileFragment;
        inputField = editText;
        requestKey = str;
        requestTarget = next;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CharSequence charSequence;

                charSequence = owner.pendingPin;

                // An empty PIN only shows a toast and leaves the dialog open so the user can try
                // again.
                if (TextUtils.isEmpty(inputField.getText().toString())) {
                    Toast.makeText(owner.getActivity().getApplicationContext(), "Please enter the pin", Toast.LENGTH_LONG).show();
                } else {
                    // In PIN mode the dialog is dismissed before the request is sent.
                    dialog.dismiss();
                    String pPassword = inputField.getText().toString();

                    if (!TextUtils.isEmpty(pPassword)) {
                        try {
                            // The PIN is Base64-encrypted with the API key before it leaves the
                            // dialog.
                            pPassword = APIEncryption.encryptBase64(pPassword, APIConstants.KEY);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The PIN goes in the fifth position and the password slot is an empty string,
                    // the reverse of password mode.
                    ProfileFragment.submitRequest(owner, requestKey, "", requestTarget, pPassword);
                }
                break;
            }
            default: {
                final String pPassword = inputField.getText().toString();
                if (TextUtils.isEmpty(pPassword)) {
                    Toast.makeText(owner.getActivity().getApplicationContext(), "Please enter the password", Toast.LENGTH_LONG).show();
                } else {
                    // Passwords shorter than 4 characters are rejected; for example "abc" (length
                    // 3) shows the hint and keeps the dialog open, while "abcd" is accepted.
                    if (pPassword.length() < 4) {
                        Toast.makeText(owner.getActivity().getApplicationContext(), R.string.password_length_hint, Toast.LENGTH_LONG).show();
                    } else {
                        // The password is sent as typed, and the dialog is dismissed only after
                        // the request has been submitted.
                        ProfileFragment.submitRequest(owner, requestKey, pPassword, requestTarget, "");
                        dialog.dismiss();
                    }
                }
                break;
            }
        }
    }

    /**
     * This constructor takes the dialog in the middle and selects PIN mode.
     */
    public PinPasswordClickListener(ProfileFragment profileFragment, EditText editText, androidx.appcompat.app.n alertDialog, String str, String next) {
        mode = 0;

        owner = profileFragment;
        inputField = editText;
        dialog = alertDialog;
        requestKey = str;
        requestTarget = next;
    }
}
