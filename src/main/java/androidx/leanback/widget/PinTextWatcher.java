package androidx.leanback.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/** Watches the profile PIN field: once four digits are in, the keyboard closes and continue takes focus. */
public final class PinTextWatcher implements TextWatcher {
    public final EditText editText;
    public final Button continueButton;

    public PinTextWatcher(EditText editText, Button continueButton) {
        this.editText = editText;
        this.continueButton = continueButton;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() == 4) {
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            continueButton.requestFocus();
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
