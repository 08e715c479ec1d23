/*
 * A dialog fragment for entering a profile PIN. onCreate reads the user name from the arguments,
 * onCreateView inflates the PIN layout, and onViewCreated connects the PIN field and the two
 * buttons to their listeners. The continue listener is given the PIN field so it can act on what
 * was typed, and the text watcher and editor-action listener are also given the continue button.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ViewClickListener;
import androidx.leanback.app.AppClickListener;
import androidx.leanback.widget.PinTextWatcher;

import header.FocusChangeListener;

import com.suntv.sunnxt.R;

public class ProfilePinDialogFragment  extends DialogFragment {


    public String  userName ;
    public long lastActionTime = 0;

    /**
     * Gets the input-method service from the view's context and hides the soft keyboard for the
     * window that the view belongs to.
     */
    public static void hideKeyboard (View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext ( ).getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow (view.getWindowToken (), 0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment must be created with an arguments bundle; if getArguments() returns null,
        // the next line throws NullPointerException.
        BaseBundle arguments = getArguments();
        arguments.getString("USERID");
        userName = arguments.getString("USERNAME");
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_profile_pin,container, false);
    }
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText edtText = view.findViewById(R.id.profile_pin_et);
        Button btnCancel =   view.findViewById(R.id.profile_pin_cancel_btn);
        Button mButtonContinue=view.findViewById(R.id.profile_pin_continue_btn);
        // The focus listener receives this fragment and type 6, and the editor-action listener
        // receives type 1, which selects their behaviour in those shared listener classes.
        edtText.setOnFocusChangeListener(new FocusChangeListener(this,6));
        edtText.setOnEditorActionListener(new EditorActionListener(edtText,mButtonContinue,1));
        edtText.addTextChangedListener(new PinTextWatcher(edtText,mButtonContinue));


        btnCancel.setOnClickListener(new ViewClickListener(this, 18));

        mButtonContinue.setOnClickListener(new AppClickListener(8, this, edtText));
    }

}
