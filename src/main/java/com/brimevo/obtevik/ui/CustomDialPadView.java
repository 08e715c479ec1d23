/*
 * A LinearLayout that draws an on-screen keypad and types into whatever InputConnection it is
 * given. The constructor picks a layout from the keyboard attribute and wires the keys to this
 * view's click and focus handlers. It also maps key ids to the text they insert, starts a
 * user-profile request, and builds search filter labels from a SearchConfig read out of shared
 * preferences. onClick turns a press into commitText or deleteSurroundingText calls, and
 * onFocusChange swaps the focused key's background.
 */
package com.brimevo.obtevik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import header.FocusChangeListener;

import com.brimevo.obtevik.model.Carousel;
import com.brimevo.obtevik.model.SearchConfig;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.bumptech.glide.ViewHelpers;
import com.google.gson.Gson;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import apiclient.ApiClientHelper;


public class CustomDialPadView  extends LinearLayout
        implements View.OnClickListener, View.OnFocusChangeListener{

        /**
         * Maps a key's view id to the text it commits. Only the ten digits and space have entries;
         * clear and backspace are handled by their own branches in onClick.
         */
        public final SparseArray<String> keyValues = new SparseArray<String>();
        /**
         * Receives every commitText and deleteSurroundingText call that onClick makes.
         */
        public InputConnection inputConnection;
        public final Button zeroButton,oneButton,twoButton,threeButton,fourButton,fiveButton,sixButton,sevenButton,eightButton,nineButton,clearButton,spaceButton;
        public final ImageButton backSpaceButton;
        public SearchConfig searchConfig;
        /**
         * Copy-on-write list, so a reader iterating it gets a stable snapshot even if entries are
         * added at the same time.
         */
        public final CopyOnWriteArrayList<String> searchFilters=new CopyOnWriteArrayList<>();
        public int mode;
        /**
         * Any value ANDed with 0 is 0, so this constant is always zero.
         */
        public static final int DEFAULT_VALUE=android.R.attr.key&0;
        public final List<Carousel> carousels;
        public  FragmentActivity mActivity;

        public CustomDialPadView(Context context, AttributeSet attrs) {
            super(context, attrs, 0);

            // The TypedArray must be recycled after use, and the finally block does that even if
            // inflation throws.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InAppKeyboard, 0, 0);
            {
                try {
                    // Reads the keyboard attribute, defaulting to 0 when unset.
                    // Mode 1 inflates the numeric OTP pad and mode 0 the full keyboard. Any other
                    // value inflates nothing, but the button lookups below need one of the two
                    // layouts.
                    mode = a.getInteger(R.styleable.InAppKeyboard_keyboard, 0);
                    ViewHelpers.log("value" + mode);

                    if (mode == 1){
                        LayoutInflater.from(context).inflate(R.layout.otp_numpad_layout, this, true);
                    }else if(mode == 0){
                        LayoutInflater.from(context).inflate(R.layout.in_app_keyboard, this, true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    a.recycle();
                }
            }
            ViewHelpers.log("mValue" + mode);
            requestUserProfile();

            //set buttons
           zeroButton= (Button) findViewById(R.id.button0);
            oneButton = (Button) findViewById(R.id.button1);
            twoButton= (Button) findViewById(R.id.button2);
            threeButton = (Button) findViewById(R.id.button3);
            fourButton = (Button) findViewById(R.id.button4);
            fiveButton = (Button) findViewById(R.id.button5);
            sixButton = (Button) findViewById(R.id.button6);
            sevenButton = (Button) findViewById(R.id.button7);
            eightButton = (Button) findViewById(R.id.button8);
            nineButton = (Button) findViewById(R.id.button9);
            clearButton=(Button) findViewById(R.id.clearButton);
            spaceButton=(Button)findViewById(R.id.spaceButton);
            backSpaceButton=(ImageButton)findViewById(R.id.backSpaceButton);
            LinearLayout languageFrame = (LinearLayout) findViewById(R.id.languageFrame);

            // The digit, clear and space keys share onFocusChange, which casts the view to Button.
            zeroButton.setOnFocusChangeListener(this);
            oneButton.setOnFocusChangeListener(this);
            twoButton.setOnFocusChangeListener(this);
            threeButton.setOnFocusChangeListener(this);
            fourButton.setOnFocusChangeListener(this);
            fiveButton.setOnFocusChangeListener(this);
            sixButton.setOnFocusChangeListener(this);
            sevenButton.setOnFocusChangeListener(this);
            eightButton.setOnFocusChangeListener(this);
            nineButton.setOnFocusChangeListener(this);
            clearButton.setOnFocusChangeListener(this);
            spaceButton.setOnFocusChangeListener(this);

            //set button click listeners
           zeroButton.setOnClickListener(this);
            oneButton.setOnClickListener(this);
            twoButton.setOnClickListener(this);
            threeButton.setOnClickListener(this);
            fourButton.setOnClickListener(this);
            fiveButton.setOnClickListener(this);
            sixButton.setOnClickListener(this);
            sevenButton.setOnClickListener(this);
            eightButton.setOnClickListener(this);
            nineButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            spaceButton.setOnClickListener(this);
            backSpaceButton.setOnClickListener(this);

            //map buttons IDs to input strings
            keyValues.put(R.id.button0, "0");
            keyValues.put(R.id.button1, "1");
            keyValues.put(R.id.button2, "2");
            keyValues.put(R.id.button3, "3");
            keyValues.put(R.id.button4, "4");
            keyValues.put(R.id.button5, "5");
            keyValues.put(R.id.button6, "6");
            keyValues.put(R.id.button7, "7");
            keyValues.put(R.id.button8, "8");
            keyValues.put(R.id.button9, "9");
            keyValues.put(R.id.spaceButton," ");

            // In OTP mode, focus starts on the 1 key.
            if (mode == 1){
                oneButton.requestFocus();
            }

            // Reads the search config as JSON from shared preferences under
            // pref_smarttv_search_config and parses it with Gson into a SearchConfig.
            if(searchConfig == null){
                String searchConfigJson = ObtevikPrefs.getInstance().prefs.getString("pref_smarttv_search_config", null);
                Gson gson = new Gson();
                searchConfig = gson.fromJson(searchConfigJson,
                        SearchConfig.class);
            }

            // The filter list starts with the All entry, followed by one display name per carousel
            // in config order. For example, carousels named Movies and Shows give [All (Refine
            // your Search), Movies, Shows].
            searchFilters.add("All (Refine your Search)");
            carousels = searchConfig.carousel;
            for (Carousel carousel : carousels) {
                searchFilters.add(carousel.displayName);
            }
            // The backspace key is an ImageButton, not a Button, so it gets its own focus listener
            // rather than onFocusChange, whose cast to Button would fail for it.
            backSpaceButton.setOnFocusChangeListener(new FocusChangeListener(this,10));
        }

        private void requestUserProfile() {
            // The profile call is enqueued with the decrypted client key, so the constructor does
            // not wait for it; the response goes to MultiTypeCallback.
            obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(new MultiTypeCallback(this,26));
        }

    public FragmentActivity getmActivity() {
        return mActivity;
    }

    public void setOnContentTypeItemSelectionListener(Object mContentTypeItemSelectionListener) {
    }
        /**
         * The view id decides which branch runs, and each branch turns the press into edits on the
         * input connection.
         */
        @Override
        public final void onClick(View view) {
            if(inputConnection == null)
                return;
            String keyText;
            if(view.getId()==R.id.spaceButton){
                keyText = keyValues.get(view.getId());
                inputConnection.commitText(keyText, 1);
            }
             else if(view.getId()==R.id.clearButton){//if clear is pressed remove all text
                // With nothing selected, clear deletes up to 100 characters before the cursor and
                // 99 after it. With a selection, committing an empty string replaces only the
                // selected text. TextUtils.isEmpty treats a null selection as empty too.
                if(TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                    inputConnection.deleteSurroundingText(100, 99);
                }else {
                    inputConnection.commitText("", 1);
                }
            }else if(view.getId()==R.id.ok_button) {//ok inserts nothing
            } else if(view.getId()==R.id.backSpaceButton){ //if backspace is pressed remove the previous character, or the selected text
                // Uses the same selection test as clear: one character before the cursor is
                // deleted, or the selection is replaced by an empty string.
                if(TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                    inputConnection.deleteSurroundingText(1, 0);
                }else {
                    inputConnection.commitText("", 1);
                }
            }else {
                // Get text from keypad button
                keyText = keyValues.get(view.getId());
                // Set text to edit box
                inputConnection.commitText(keyText, 1);
            }


        }

    /**
     * Focused keys get the keyboard_button_onfocus_new background and unfocused ones get
     * button_property_new; the text colour is white in both cases. Because of the cast, only
     * Button views may use this listener.
     */
    @Override
    public final void onFocusChange(View v, boolean has_focus) {
        if (has_focus) {
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.keyboard_button_onfocus_new));
            Button btn_selected = (Button) v;
            ViewHelpers.log("Button focused "+btn_selected.getText());
            btn_selected.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_property_new));
            ((Button) v).setTextColor(Color.parseColor("#FFFFFF"));
        }
    }


        /**
         * Must be called before the keypad can type anything, because onClick returns at once
         * while the connection is null.
         */
        public void setInputConnection(InputConnection ic) {
            this.inputConnection = ic;
        }

        public String getSelectedItemType() {
            return null;
        }

        public void setmActivity(FragmentActivity mActivity) {
            this.mActivity = mActivity;
                 mActivity.getSupportFragmentManager();
        }

        public void setContext(Activity activity) {
        }


}
