/*
 * Dialog that asks for a profile password. It reads the user name from its arguments and inflates
 * its own layout. Once the view exists, it masks the password field and attaches focus,
 * editor-action and text-change listeners to it, plus click listeners for the cancel and continue
 * buttons.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.suntv.sunnxt.R;

import header.FocusChangeListener;
import androidx.appcompat.app.ViewClickListener;
import androidx.leanback.app.AppClickListener;

public class ProfilePasswordDialogFragment extends DialogFragment {
    public final String simpleName = ProfilePasswordDialogFragment.class.getSimpleName();
    public String userName;
    public long lastClickTime = 0;

    public ProfilePasswordDialogFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; a missing bundle makes the next
        // call throw.
        Bundle b = getArguments();
        b.getString("USERID");
        // userName stays null if the bundle has no "USERNAME" entry.
        userName = b.getString("USERNAME");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText passwordEditText = (EditText) view.findViewById(R.id.profile_pwd_et);
        final Button cancel_btn = (Button) view.findViewById(R.id.profile_pwd_cancel_btn);
        final Button continue_btn = (Button) view.findViewById(R.id.profile_pwd_continue_btn);
        passwordEditText.setTextColor(getResources().getColor(R.color.rating_top_title));
        // The text class plus the password variation keeps a text keyboard, and the transformation
        // method masks each typed character.
        passwordEditText.setInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEditText.setOnFocusChangeListener(new FocusChangeListener(this, 5));
        // The editor-action listener, the text watcher and the continue listener each receive the
        // field, and the first two also receive the continue button, so they can act on both.
        passwordEditText.setOnEditorActionListener(new EditorActionListener(passwordEditText, continue_btn, 0));
        passwordEditText.addTextChangedListener(new PinLengthTextWatcher(this, passwordEditText, continue_btn));
        cancel_btn.setOnClickListener(new ViewClickListener(this, 17));
        continue_btn.setOnClickListener(new AppClickListener(7, this, passwordEditText));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_profile_pwd, container, false);
    }

}
