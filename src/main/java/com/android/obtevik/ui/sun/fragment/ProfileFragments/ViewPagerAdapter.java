/*
 * Supplies ViewPager pages, each built from pager_item with an image resource and a footer text
 * taken at the same index. Every page's inflated view is also its key object.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.obtevik.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter{

    private Context mContext;
    private int[] mResources;
    ArrayList<String> bottomText;

    public ViewPagerAdapter(Context context, int[] resources, ArrayList<String> mFooter) {
        mContext = context;
        mResources = resources;
        bottomText = mFooter;
    }

    @Override
    public int getCount() {
        // The page count comes from the image array alone, so bottomText needs at least as many
        // entries, or get(position) throws.
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast to RelativeLayout, here and in destroyItem, requires pager_item's root view to
        // be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching, then added to the container explicitly, and the view itself
        // is returned as the page key.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_pager_item);
        TextView tvFooterTxt = (TextView) itemView.findViewById(R.id.pager_item_text_footer);
        imageView.setImageResource(mResources[position]);
        tvFooterTxt.setText(bottomText.get(position));
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
