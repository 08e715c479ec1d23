/*
 * An ImageView that also carries a card id and image URL and takes downloaded bitmaps through a
 * setter that ignores null. The three constructors only pass their arguments to ImageView.
 */
package com.obtevik.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CardImageView  extends ImageView {
    public int mCardId;
    public String mImageUrl;


    public CardImageView(Context context) {
        super(context);
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CardImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null bitmap returns early, so the view keeps the image it already shows instead of being
     * cleared.
     */
    public void setDownloadedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        setImageBitmap(bitmap);
    }
}
