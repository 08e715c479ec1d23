/*
 * Serves a fixed two-page pager of kids content. The constructor fills defaultPageNames with two
 * localized titles, which sets the page count. getItem creates a FragmentCarouselInfo for each
 * position, with a fragment_type argument naming the content set. Titles and fragments line up by
 * index: page 0 is titled with the tv_shows string and shows androidKidsTvShows, and page 1 is
 * titled with the movies string and shows kidsMovie.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;

import com.android.myplex.R;
import com.android.myplex.ui.sun.fragment.FragmentCarouselInfo;

import java.util.ArrayList;
import java.util.List;

public class KidsPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private String genreFilterValues;
    private String langFilterValues;
    private List<String> defaultPageNames = new ArrayList<>();

    /**
     * Returns the localized tv_shows string, used as the title of page 0.
     */
    public String getPageVideos() {
        return mContext.getResources().getString(R.string.tv_shows);
    }

    /**
     * Returns the localized movies string, used as the title of page 1.
     */
    public String getPageTvshows() {
        return mContext.getResources().getString(R.string.movies);
    }

    public String getPageMovies() {
        return mContext.getResources().getString(R.string.home);
    }

    public String getKidMovies() {
        return mContext.getResources().getString(R.string.kids);
    }

    public String getOriginals() {
        return mContext.getResources().getString(R.string.originals);
    }

    public KidsPagerAdapter(FragmentManager fm, Context context, String genreFilterValues, String langfilterValues) {
        super(fm);
        this.mContext = context;
        this.genreFilterValues = genreFilterValues;
        this.langFilterValues = langfilterValues;
        // Must run exactly once. Each call appends two more titles, which would raise getCount
        // past the two positions getItem handles.
        preparePageOrder();

    }

    private void preparePageOrder() {

        defaultPageNames.add(getPageVideos());
        defaultPageNames.add(getPageTvshows());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        Bundle args = null;
        // Positions other than 0 and 1 return null; getCount keeps the pager to those two.
        switch (i) {

            case 0:
                args = new Bundle();
                args.putString("fragment_type", "androidKidsTvShows");
                fragment = Fragment.instantiate(mContext, FragmentCarouselInfo.class.getName(), args);
                break;

            case 1:
                args = new Bundle();
                args.putString("fragment_type", "kidsMovie");
                fragment = Fragment.instantiate(mContext, FragmentCarouselInfo.class.getName(), args);
                break;

        }
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return defaultPageNames.size();
    }

    /**
     * @param position
     * @return this will be called to set the tab page title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String mTitle = defaultPageNames.get(position);
        return robotoStringFont(mTitle);
    }

    public Spannable robotoStringFont(String title) {
        return new SpannableString(title);
    }


    /**
     * remove fragment form the view or not
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page fragment on each
        // notifyDataSetChanged call.
        return POSITION_NONE;
    }

}
