/*
 * Drives a tabbed pager whose pages, titles and tab icons all come from one CarouselInfoData list,
 * indexed by position. getItem turns each entry into a page fragment, and getPageTitle uses the
 * entry's title. getDynamicIcons builds a selected/unselected icon pair from PNG files named after
 * the entry in the external cache directory, falling back to bundled drawables keyed by the same
 * name. Icon sizes depend on whether the device is a tablet and on the configured screen height
 * and width.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.ui.sun.fragment.FragmentCarouselInfo;
import com.android.myplex.utils.DeviceUtils;
import com.obtevik.model.CarouselInfoData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import viewpagerindicator.IconPagerAdapter;

public class HomePagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private static final String ACTION_MENU = "menu";
    protected static final int[] ICONS = new int[] {};
    /**
     * Holds the drawable built by the most recent createStateFulImages call; each call replaces it
     * with a new one.
     */
    StateListDrawable StateFulImage;
    private Context mContext;
    private String genreFilterValues;
    private String langFilterValues;
    private List<String> defaultPageNames = new ArrayList<>();
    /**
     * Kept by reference. Every page, title and icon lookup indexes into it, so requested positions
     * must stay within its size.
     */
    private List<CarouselInfoData> mListCarouselInfoData;

    public HomePagerAdapter(FragmentManager fm, Context context, String genreFilterValues, String langfilterValues, List<CarouselInfoData> listOfCarouselData) {
        super(fm);
        this.mContext = context;
        this.genreFilterValues = genreFilterValues;
        this.langFilterValues = langfilterValues;
        this.mListCarouselInfoData = listOfCarouselData;
    }

    /**
     * Both states use the entry at pos, so one StateListDrawable gives a tab its unselected and
     * its selected look.
     */
    private StateListDrawable createStateFulImages(int pos) {

        StateFulImage = new StateListDrawable();
        StateFulImage.addState(new int[] { -android.R.attr.state_selected }, new BitmapDrawable(mContext.getResources(), getBitmap(mContext, mListCarouselInfoData.get(pos))));
        StateFulImage.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(mContext.getResources(), getSelectedBitmap(mContext, mListCarouselInfoData.get(pos))));
        return StateFulImage;
    }

    /**
     * Reads <external cache dir>/<name>.png and scales it to a fixed square. Example: a phone with
     * screenHeight 1920 and screenWidth 1080 gets 60x60, and one at 1280x720 gets 40x40. A tablet
     * needs at least 2000x1200 for 60x60 and otherwise gets 30x30.
     */
    private Bitmap getBitmap(Context context, CarouselInfoData carouselInfoData) {
        File f = new File(context.getExternalCacheDir() + "/" + carouselInfoData.name + ".png");

        BitmapFactory.Options options = new BitmapFactory.Options();
        String imgPath = f.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        // A missing or undecodable file falls back to the unselected bundled icon for this name.
        if (bitmap == null) {
            return getDefaultBitmap(false, carouselInfoData.name);
        }

        if (DeviceUtils.isTablet(context)) {
            if (ApplicationController.getApplicationConfig().screenHeight >= 2000 && ApplicationController.getApplicationConfig().screenWidth >= 1200) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true);
            }
        } else {
            if (ApplicationController.getApplicationConfig().screenHeight >= 1770 && ApplicationController.getApplicationConfig().screenWidth >= 1080) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
            }
        }
        return bitmap;
    }

    /**
     * Reads <name>_selected.png. Unlike the unselected icon, it is resized only on a phone of at
     * least 1770x1080, to 60x60. Tablets and smaller phones keep the decoded size.
     */
    private Bitmap getSelectedBitmap(Context context, CarouselInfoData carouselInfoData) {
        File f = new File(context.getExternalCacheDir() + "/" + carouselInfoData.name + "_selected.png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        String imgPath = f.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return getDefaultBitmap(true, carouselInfoData.name);
        }

        if (DeviceUtils.isTablet(context)) {

            bitmap = Bitmap.createBitmap(bitmap);
        } else {

            if (ApplicationController.getApplicationConfig().screenHeight >= 1770 && ApplicationController.getApplicationConfig().screenWidth >= 1080) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
            } else {
                bitmap = Bitmap.createBitmap(bitmap);
            }
        }
        return bitmap;

    }

    /**
     * Chooses the bundled icon pair by carousel name, and any name not listed gets the TV shows
     * pair. name must be non-null, since the first test calls name.equals.
     */
    public Bitmap getDefaultBitmap(boolean selected, String name) {
        Bitmap bitmap;
        if (name.equals("homeSun")) {
            if (!selected) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_selected);
            }
        } else if (name.equals("movie")) {
            if (!selected) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.movies);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.movies_selected);
            }
        } else if ("androidTvShows".equals(name)) {
            if (!selected) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tv_shows);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tv_shows_selected);
            }
        } else if ("musicVideo".equals(name)) {
            if (!selected) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.music);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.music_selected);
            }
        } else if ("comedyClipsMovies".equals(name)) {
            if (!selected) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.deselected_comedy);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.selected_comedy);
            }
        } else {
            if (!selected) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tv_shows);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tv_shows_selected);
            }
        }
        return bitmap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        Bundle args = null;
        CarouselInfoData carouselInfoData = mListCarouselInfoData.get(i);
        String layoutType = carouselInfoData.layoutType;
        // layoutType must be non-null, because a switch on a null String throws. Only the "menu"
        // layout produces a carousel fragment; any other value yields an empty page.
        switch (layoutType) {
            case ACTION_MENU:
                args = new Bundle();
                args.putString("fragment_type", carouselInfoData.name);
                fragment = Fragment.instantiate(mContext, FragmentCarouselInfo.class.getName(), args);
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getIconResId(int i) {
        return ICONS[i % mListCarouselInfoData.size()];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return mListCarouselInfoData.size();
    }

    /**
     * Builds fresh bitmaps on every call, decoding from the cache file or from resources each
     * time.
     */
    @Override
    public StateListDrawable getDynamicIcons(int position) {
        return createStateFulImages(position);
    }

    /**
     * @param position
     * @return this will be called to set the tab page title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String mTitle = mListCarouselInfoData.get(position).title;
        return robotoStringFont(mTitle);
    }

    /**
     * Wraps the title in a SpannableString without adding any span.
     */
    public Spannable robotoStringFont(String title) {
        return new SpannableString(title);
    }

    /**
     * keeps existing fragments in place
     */
    @Override
    public int getItemPosition(Object object) {
        // With POSITION_UNCHANGED, notifyDataSetChanged does not recreate existing page fragments,
        // even when the list behind them has changed.
        return POSITION_UNCHANGED;
    }

}
