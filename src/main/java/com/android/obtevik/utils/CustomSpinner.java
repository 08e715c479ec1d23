package com.android.obtevik.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {

    AdapterView.OnItemSelectedListener itemSelectedListener;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {

        // Fires the listener set through setOnItemSelectedEvenIfUnchangedListener even when the
        // position is unchanged, where the base spinner stays silent. The id passed is always 0.
        super.setSelection(position);
        if (itemSelectedListener != null)
            itemSelectedListener.onItemSelected(this, getSelectedView(), position, 0);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(
            AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

}
