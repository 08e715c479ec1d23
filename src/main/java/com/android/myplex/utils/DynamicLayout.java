/*
 * A LinearLayout that tells one listener whether the soft keyboard is shown or hidden on each
 * measure pass. It decides by comparing its measured height with the height the parent offers.
 */
package com.android.myplex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DynamicLayout extends LinearLayout {

	private OnSoftKeyboardListener onSoftKeyboardListener;

	public DynamicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);}

	public DynamicLayout(Context context) {
		super(context);}

	public interface OnSoftKeyboardListener {
		void onShown();
		void onHidden();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (null != onSoftKeyboardListener) {
			// A measured height above the offered height means the soft keyboard took space
			int height = View.MeasureSpec.getSize(heightMeasureSpec);
			// getMeasuredHeight still holds the previous pass's result here, because
			// super.onMeasure runs only after this check.
			if (getMeasuredHeight() > height) {
				onSoftKeyboardListener.onShown();
			}
			else {
				onSoftKeyboardListener.onHidden();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		onSoftKeyboardListener = listener;
	}
}
