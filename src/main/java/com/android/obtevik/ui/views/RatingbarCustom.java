/*
 * Shows a horizontal row of clickable star images and keeps an integer rating. The constructor
 * reads count, rating, margin, size and two drawable ids from styled attributes, builds one
 * ImageView per star with id 1000 plus its index, and paints them. Clicking a star turns its id
 * back into a 1-based rating, repaints the row and notifies the listener if one is set. setRating
 * also repaints, while the other setters only store values and leave existing stars unchanged.
 */
package com.android.obtevik.ui.views;

import app.res.values.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.suntv.sunnxt.R;

public class RatingbarCustom extends LinearLayout
{

    /**
     * Number of selected stars, where 0 means none; the constructor limits it to 0..count, but
     * setRating stores any value.
     */
    public int rating;

    /**
     * number of stars we store
     */
    public int count;

    /**
     * inner margin between stars
     */
    public int innerMargin;

    /**
     * Tells the size of one icon
     */
    public int starSize;

    public int selectedImageResource;

    public int unselectedImageResource;

    /**
     * On change listener reference
     */
    public OnRatingChangedListener onRatingChangedListener;

    public RatingbarCustom(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RatingbarCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        rating = 0; // default rating is zero
        count = 5; // default size is five
        // Indexes read below: 0 margin, 1 count, 2 rating, 3 selected drawable, 4 star size, 5
        // unselected drawable.
        TypedArray ratingTypedArray = getContext().obtainStyledAttributes(attrs, Styleable.Ratingbar);
        count = ratingTypedArray.getInt(1, count);
        rating = ratingTypedArray.getInt(2, 0);
        // Margin and size default to 50dp, converted to pixels, so a density of 2.0 gives 100px.
        innerMargin = (int) ratingTypedArray.getDimension(0,dpToPx(getContext(), 50.0F));
        starSize = (int) ratingTypedArray.getDimension(4,dpToPx(getContext(), 50.0F));
        selectedImageResource = ratingTypedArray.getResourceId(3, R.drawable.start_selected);

        unselectedImageResource = ratingTypedArray.getResourceId(5, R.drawable.star_deselected);

        // A rating outside 1..count falls back to 0, so rating 7 with count 5 shows no stars
        // rather than five.
        if(getRating() > 0 && getRating() <= getCount()) {
            rating = getRating();
        } else {
            rating = 0;
        }
        ratingTypedArray.recycle();
        // Must run after the attributes above are read, because it uses count, starSize,
        // innerMargin and the unselected drawable.
        addStars(attrs);

        // addStars paints every star unselected, so a repaint is only needed for a positive
        // rating.
        if(rating > 0){
            updateStarImages();
        }
        invalidate();
    }

    public interface OnRatingChangedListener
    {
        public void onRatingChanged(int rating);
    }

    public View.OnClickListener onStarClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only views created by addStars have ids from 1000 up; id 1002 gives rating 3.
            if (v.getId() >= 1000)
            {
                rating = v.getId() - 1000 + 1;
                updateStarImages();

                if (onRatingChangedListener != null)
                {
                    onRatingChangedListener.onRatingChanged(rating);
                }
            }
        }
    };

    public final void updateStarImages()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i)!=null && getChildAt(i) instanceof ImageView)
            {

                // Child index i is selected when i < rating, so rating 3 selects indexes 0, 1 and
                // 2; children that are not ImageViews are skipped.
                if (i < getRating())
                {
                    ((ImageView) getChildAt(i)).setImageResource(selectedImageResource);
                }
                else
                {
                    ((ImageView) getChildAt(i)).setImageResource(unselectedImageResource);
                }
            }
        }
    }

    public final void addStars(AttributeSet attrs)
    {

        for (int i = 0; i < count; i++)
        {
            ImageView star = new ImageView(getContext());

            // Stars are square, with a right margin only, so the last star also keeps a trailing
            // gap.
            LinearLayout.LayoutParams params = new LayoutParams(starSize,starSize);
            params.setMargins(0, 0, innerMargin, 0);
            star.setLayoutParams(params);

            // The id encodes the star's index for the click listener; child order matches it only
            // while no other children come before the stars.
            star.setId(1000 + i);
            star.setClickable(true);
            star.setOnClickListener(onStarClickListener);
            addView(star);
            star.setImageResource(unselectedImageResource);
        }
    }

    public static int dpToPx(Context context, float valueInDp)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts density-independent pixels to pixels for this display and truncates the result
        // to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    public int getCount()
    {
        return count;
    }

    public int getInnerMargin()
    {
        return innerMargin;
    }

    public int getRating()
    {
        return rating;
    }

    public int getSelectedImageResource()
    {
        return selectedImageResource;
    }

    public int getStarSize()
    {
        return starSize;
    }

    public int getUnselectedImageResource()
    {
        return unselectedImageResource;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setInnerMargin(int innerMargin)
    {
        this.innerMargin = innerMargin;
    }

    public void setOnRatingChangedListener(OnRatingChangedListener onRatingChangedListener)
    {
        this.onRatingChangedListener = onRatingChangedListener;
    }

    public void setRating(int rating)
    {
        // No range check here: a value above count selects every star, and zero or a negative
        // value selects none; the listener is not called.
        this.rating = rating;
        updateStarImages();
    }

    public void setSelectedImageResource(int selectedImageResource)
    {
        this.selectedImageResource = selectedImageResource;
    }

    public void setStarSize(int starSize)
    {
        this.starSize = starSize;
    }

    public void setUnselectedImageResource(int unselectedImageResource)
    {
        this.unselectedImageResource = unselectedImageResource;
    }

}
