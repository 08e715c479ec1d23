/*
 * Builds a search screen whose on-screen InAppKeyboard types into the search EditText through that
 * field's InputConnection. Text changes go to a FieldTextWatcher and editor actions to an
 * EditorActionHandler. The keyboard's content type selection goes to a MultiTypeCallback built
 * with this fragment.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimevo.obtevik.ui.InAppKeyboard;
import com.suntv.sunnxt.R;

public class KeyboardFragment extends Fragment {

    public SearchFragmentNew searchFragment;
    public String inputText;
    public InAppKeyboard keyboard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        EditText editText = rootView.findViewById(R.id.search_text);
        keyboard = rootView
                .findViewById(R.id.keyboard);
        keyboard.setOnContentTypeItemSelectionListener(new MultiTypeCallback(this, 7));
        // The input type must be set before the connection is created, because
        // TextView.onCreateInputConnection copies it into the EditorInfo passed in.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        InputConnection inputConnection = editText.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setContext(getActivity());
        // Logs only the text present when the view is created, not later typing.
        com.bumptech.glide.ViewHelpers.log("inputtext" + editText.getText().toString());
        editText.addTextChangedListener(new FieldTextWatcher(this, 0));
        editText.setOnEditorActionListener(new EditorActionHandler(0));
        return rootView;
    }
}
