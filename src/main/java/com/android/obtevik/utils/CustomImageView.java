/*
 * Image view that makes its height 0.5625 of its measured width and scales its drawable evenly
 * through the image matrix. The image fills the content area from the top-left corner, and any
 * excess is cut off at the right or bottom.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public final void updateScale() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Matrix matrix = getImageMatrix();

        int ivWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int ivHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int dWidth = d.getIntrinsicWidth();
        int dHeight = d.getIntrinsicHeight();

        float heightRatio = (float) ivHeight / dHeight;
        float widthRatio = (float) ivWidth / dWidth;

        // Compares aspect ratios without dividing: view 1080x608 and drawable 400x300 give 243200
        // against 324000, so widthRatio 2.7 applies and the 810-pixel-tall image is cropped at the
        // bottom.
        float ratio = dWidth * ivHeight > dHeight * ivWidth ? heightRatio : widthRatio;

        matrix.setScale(ratio, ratio);
        setImageMatrix(matrix);
    }

    public final void initScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateScale();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        setMeasuredDimension(width, Math.round((float) width * 0.5625f));
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame applies the new bounds, so it still sees the old size;
        // onLayout repeats it with the new size.
        updateScale();
        return super.setFrame(l, t, r, b);
    }
}
