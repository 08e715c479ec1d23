/*
 * Text field that replaces its background and normal text drawing with a row of underline slots,
 * one per allowed character, each showing its character above the line. init scales the dp sizes
 * by screen density and reads the slot count from android:maxLength. It also blocks the selection
 * action mode and installs a click handler that moves the cursor to the end before calling the
 * client's listener. onDraw lays out the slots from the available width and colors each line
 * through updateLinePaint.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.suntv.sunnxt.R;

public class PinEntryEditText extends EditText {
    public Paint paint;
    /**
     * Sizes are in dp until init multiplies them by density; charWidth is used as the gap between
     * slots, not as a slot's width.
     */
    public float charWidth = 24f, charCount = 4f, textOffset = 8f;
    public int maxLength = 4;
    public float lineWidth = 2f, focusedLineWidth = 2f;
    public int[][] states = new int[][] {
            new int[] { android.R.attr.state_selected}, // when selected
            new int[] { android.R.attr.state_focused}, // when focused
            new int[] { -android.R.attr.state_focused} // when not focused
    };
    public int[] colors = new int[] {
            R.color.colorPrimaryDark, Color.WHITE, Color.WHITE
    };
    public ColorStateList colorStates = new ColorStateList(states, colors);
    public float charSize;
    public View.OnClickListener clickListener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        float multi = context.getResources().getDisplayMetrics().density;

        lineWidth *=  multi;

        focusedLineWidth *=  multi;


        paint = new Paint(getPaint());
        paint.setStrokeWidth(lineWidth);


        if(!isInEditMode()) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(com.facebook.R.attr.colorPrimaryDark, typedValue, true);
            // Outside the layout editor the three state colors are replaced by theme attribute
            // values; in edit mode the preset entries stay.
            colors[0] = typedValue.data;
            context.getTheme().resolveAttribute(com.facebook.R.attr.colorPrimaryDark, typedValue, true);
            colors[1] = typedValue.data;
            context.getTheme().resolveAttribute(com.facebook.R.attr.colorPrimary, typedValue, true);
            colors[2] = typedValue.data;
        }


        setBackgroundResource(0);
        charWidth *=  multi;
        textOffset *=  multi;
        // Reads android:maxLength from the layout attributes, defaulting to 4, and stores it both
        // as the limit and as the number of drawn slots.
        charCount =  maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);


        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Returning false keeps the copy and paste action mode from starting; super is
                // used because this class's own override throws.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setSelection(getText().length());

                if (clickListener != null) {
                    clickListener.onClick(view);
                }

            }
        });
    }

    /**
     * Sets stroke width and color from focus alone: focusedLineWidth and white when focused,
     * lineWidth and light gray otherwise; callers pass true for the slot just after the entered
     * text.
     */
    public final void updateLinePaint(boolean email) {
        if (isFocused()) {
            paint.setStrokeWidth(focusedLineWidth);
            paint.setColor(Color.WHITE);
            if (email){
                paint.setColor(Color.WHITE);
            }
        } else {
            paint.setStrokeWidth(lineWidth);
            paint.setColor(Color.LTGRAY);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (charWidth < 0) {
            // Negative charWidth makes each gap as wide as a slot: 300 px with 4 slots gives
            // 300/7, about 42.9 px per slot.
            charSize = (availableWidth / (charCount * 2 - 1));
        } else {
            // At density 2, charWidth is 48 px, so 300 px with 4 slots gives (300 - 144)/4 = 39 px
            // per slot and a step of 87 px.
            charSize = (availableWidth -
                    (charWidth * (charCount - 1))) / charCount;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        Editable text = getText();
        getPaint().setColor(Color.parseColor("#99FFFFFF"));

        int textLength = text.length();


        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        // super.onDraw is never called, so the field's own text and cursor do not render; the loop
        // follows slots, so characters beyond charCount are not drawn.
        for (int i = 0; i < charCount; i++) {

            updateLinePaint(i == textLength);
            canvas.drawLine(startX, bottom, startX + charSize, bottom, paint);
            if (getText().length() > i) {
                float middle = startX + charSize / 2;
                canvas.drawText(text, i, i + 1, middle - textWidths[i] / 2, bottom - textOffset, getPaint());
            }
            startX += charWidth < 0 ? charSize * 2 : charSize + charWidth;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the client's listener instead of replacing the internal handler set in init,
        // which calls it after moving the cursor.
        clickListener = l;
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Always throws, so the callback set in init cannot be replaced.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }
}
