/*
 * Builds the pages of a looping image slider from a list of CardData, inflating one slider layout
 * per page and filling it in bindView. Each page gets a minimum height of 0.5625 times the display
 * width, a badge when the first content right is "avod", a title, a tag line on non-tablets, and a
 * "coverposter" image chosen by getImageLink2. A tap on the image posts a ContentDetailEvent on
 * ScopedBus. The event carries the carousel data only when that data has a name.
 */
package com.android.obtevik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.obtevik.R;
import com.android.obtevik.events.ContentDetailEvent;
import com.android.obtevik.events.ScopedBus;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.obtevik.utils.DeviceUtils;
import com.android.obtevik.utils.PicassoUtil;
import com.asksira.loopingviewpager.a_2;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;

import java.util.List;

public class ViewPagerAdapter extends a_2<CardData> {
    /**
     * Only checked for null in the click handler: clicks post an event only after
     * setOnItemClickListener has received a non-null listener.
     */
    private ViewPagerImageSliderAdapter.OnItemClickListener mOnItemClickListener;
    private List<CardData> mItemList;
    private Context mContext;
    /**
     * Attached to posted events only when it and its name are both non-null.
     */
    private CarouselInfoData parentCarouselData;

    public void setOnItemClickListener(ViewPagerImageSliderAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }



    /**
     * The same list goes to the superclass and is kept in mItemList, which bindView indexes
     * directly with listPosition.
     */
    public ViewPagerAdapter(Context context, List<CardData> itemList, boolean isInfinite, CarouselInfoData parentCarouselData) {
        super(context, itemList, isInfinite);
        this.mContext = context;
        this.mItemList = itemList;
        this.parentCarouselData = parentCarouselData;
    }

    @Override
    protected View inflateView(int viewType, int position) {
        // Inflated with a null root, so no parent layout params are applied to the page's root
        // view.
        return LayoutInflater.from(mContext).inflate(R.layout.autoscroll_slider_view,null,false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        // Slider height follows a 16:9 ratio of the screen width
        int width = ((MainActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // For example, a width of 1080 gives 607.5, which the cast below truncates to 607.
        double height = width * 0.5625;
        convertView.setMinimumHeight((int) height);
        ImageView session_image = (ImageView) convertView.findViewById(R.id.slider_image);
        TextView title_movie = (TextView) convertView.findViewById(R.id.title_movie);

        TextView tag_line = (TextView) convertView.findViewById(R.id.tag_line);
        ImageView imgview_thumbnail_freeband = (ImageView) convertView.findViewById(R.id.thumbnail_free_band);
        CardData cardData = null;

            cardData = mItemList.get(listPosition);

        // The card is stored on the image view so the click handler reads the card bound to this
        // page; it may be null.
        session_image.setTag(cardData);

        if (cardData != null) {
            // The badge shows only when the first content right equals "avod" ignoring case; a
            // missing, empty or null rights list, or any other value, hides it.
            if (cardData.generalInfo != null && cardData.generalInfo.contentRights != null && cardData.generalInfo.contentRights.size() > 0 && cardData.generalInfo.contentRights.get(0) != null) {
                if (cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                    // The badge image is loaded only when h.Y().r() returns a non-empty string,
                    // but the badge is made visible either way.
                    if (h.Y().r() != null && !h.Y().r().isEmpty())
                        PicassoUtil.with(mContext).load(h.Y().r(), imgview_thumbnail_freeband, R.drawable.banner_badge);
                    imgview_thumbnail_freeband.setVisibility(View.VISIBLE);
                } else {
                    imgview_thumbnail_freeband.setVisibility(View.GONE);
                }
            } else {
                imgview_thumbnail_freeband.setVisibility(View.GONE);
            }
            String language = null;
            // The first listed language picks the alternate title; without one, getAltTitle
            // receives null.
            if (cardData.content != null && cardData.content.language != null && cardData.content.language.size() > 0)
                language = cardData.content.language.get(0);
            if (cardData.generalInfo != null)
                title_movie.setText(cardData.generalInfo.getAltTitle(language));

            // Tablets never get a tag line set here.
            if(!DeviceUtils.isTablet(mContext) && cardData.generalInfo != null) {
                if(cardData.generalInfo.tagLine != null)
                    tag_line.setText(cardData.generalInfo.tagLine);
            }
        }
        // May be null when no image matches; the default thumbnail is passed along with it.
        String image2 = getImageLink2(cardData);

        PicassoUtil.with(mContext).load(image2, session_image, R.drawable.tv_guide_thumbnail_default);

        session_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    CardData cardData = null;
                    if (view.getTag() instanceof CardData)
                        cardData = (CardData) view.getTag();
                    // The two-argument event constructor is used only when the carousel has a
                    // name.
                    if (parentCarouselData != null && parentCarouselData.name != null)
                        ScopedBus.getInstance().post(new ContentDetailEvent(cardData, parentCarouselData));
                    else
                        ScopedBus.getInstance().post(new ContentDetailEvent(cardData));
                }
            }
        });
    }

    /**
     * Returns the link of the first "coverposter" item whose profile is "hdpi" on tablets or
     * "mdpi" otherwise, or null. For example, with items [coverposter/xhdpi, coverposter/mdpi] on
     * a phone, the second item's link is returned.
     */
    private String getImageLink2(CardData cardData) {
        if (cardData == null || cardData.images == null || cardData.images.values == null || cardData.images.values.isEmpty())
            return null;
        String imageType[] = null;
        imageType = new String[]{"coverposter"};
        for (String type : imageType) {
            for (CardDataImagesItem item : cardData.images.values) {
                if (DeviceUtils.isTablet(mContext)) {
                    if (type.equalsIgnoreCase(item.type) && "hdpi".equalsIgnoreCase(item.profile))
                        return item.link;
                } else if (type.equalsIgnoreCase(item.type) && "mdpi".equalsIgnoreCase(item.profile))
                    return item.link;
            }
        }
        return null;
    }


}
