/*
 * Supplies subscription slides to the base class c, each slide being an image resource paired with
 * the text string at the same index. In infinite-loop mode it reports Integer.MAX_VALUE pages and
 * maps each page back to an index with getPosition. Otherwise it reports one page per image.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import autoscroll.c;

import com.android.myplex.R;

import java.util.ArrayList;

public class ImageSliderAdapterForSubscriptions extends c {
    private int size = 3;
    private boolean isInfiniteLoop = false;
    private int[] image;
    private ArrayList<String> strings;
    private Context mContext;

    public ImageSliderAdapterForSubscriptions(Context context, int[] image, ArrayList<String> strings) {
        this.mContext = context;
        this.image = image;
        this.strings = strings;
    }

    public int getRealCount() {
        return image.length;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public ImageSliderAdapterForSubscriptions setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Wraps by the fixed size of 3, not by the array lengths. Example: position 7 maps to 1. With
     * only two images, position 5 maps to 2, which getView treats as out of range.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {

        // Inflates a new view on every call; the view passed in is not reused.
        view = LayoutInflater.from(mContext).inflate(R.layout.autoscroll_subscription, container, false);
        ImageView images = (ImageView) view.findViewById(R.id.images);
        TextView stringText = (TextView) view.findViewById(R.id.strings);
        // Indices past either array give an empty image or empty text instead of an exception, so
        // the image and string arrays may differ in length.
        if (getPosition(position) >= image.length) {
            images.setImageDrawable(null);
        } else {
            images.setImageResource(image[getPosition(position)]);
        }
        stringText.setText(getPosition(position) >= strings.size() ? null : strings.get(getPosition(position)));

        return view;
    }

    @Override
    public int getCount() {
        return isInfiniteLoop ? Integer.MAX_VALUE : image.length;
    }

    public class ViewHolder {
        ImageView mThumbnailMovie;
        TextView mTextViewDescription;
    }
}
