/*
 * Supplies slider pages for a list of CardData through getView, with an optional infinite mode
 * that reports Integer.MAX_VALUE pages and wraps positions modulo the item count. setItems must
 * run before getCount, getRealCount or getView, because the list starts as null. Each page is
 * bound from its card: height, "avod" badge, title, tag line and image. Slider images go through
 * one static Picasso instance shared by every adapter. Taps post a ContentDetailEvent on
 * ScopedBus, adding the carousel data when it has been set.
 */
package com.android.obtevik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import autoscroll.c;

import com.android.obtevik.R;
import com.android.obtevik.events.ContentDetailEvent;
import com.android.obtevik.events.ScopedBus;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.obtevik.utils.DeviceUtils;
import com.android.obtevik.utils.PicassoUtil;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.Executors;

public class ViewPagerImageSliderAdapter extends c {

	/**
	 * Captured in setItems and used as the divisor in getPosition. Looping mode needs a non-empty
	 * list, since position % 0 throws ArithmeticException.
	 */
	private int size;
	private boolean isInfiniteLoop;
	private final Picasso mPicasso;
	/**
	 * Static, so every adapter instance shares it along with its thread pool.
	 */
	private static Picasso sSliderPicasso;
	private List<CardData> mItems;
	private OnItemClickListener mOnItemClickListener;

	private Context mContext;
	private CarouselInfoData carouselInfoData;

	public CarouselInfoData getCarouselInfoData() {
		return carouselInfoData;
	}

	public void setCarouselInfoData(CarouselInfoData carouselInfoData) {
		this.carouselInfoData = carouselInfoData;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Looping starts off, and mItems stays null until setItems is called.
	 */
	public ViewPagerImageSliderAdapter(Context context) {
		isInfiniteLoop = false;
		mContext = context;

		// Uses a shared slider Picasso instance, built once, with a cached thread pool for the slider
		// images. Badges still go through PicassoUtil.
		mPicasso = getSliderPicasso(mContext);

	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. It is built from the
	 * application context, so it keeps no reference to an activity.
	 */
	private static synchronized Picasso getSliderPicasso(Context context) {
		if (sSliderPicasso == null) {
			sSliderPicasso = new Picasso.Builder(context.getApplicationContext())
					.executor(Executors.newCachedThreadPool()).build();
		}
		return sSliderPicasso;
	}

	public int getRealCount() {
		return mItems.size();
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public ViewPagerImageSliderAdapter setInfiniteLoop(boolean isInfiniteLoop) {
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

	@Override
	public int getCount() {

		// In looping mode the pager sees an effectively endless count, and getPosition maps each
		// page back into the list.
		return isInfiniteLoop ? Integer.MAX_VALUE : mItems.size();
	}

	private int getPosition(int position) {
		// For example, with size 3, position 7 maps to item 1. Without looping the position is
		// used as is.
		return isInfiniteLoop ? position % size : position;
	}

	public void setItems(List<CardData> list) {
		this.mItems = list;
		this.size = list.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {

		final View autoScrollView = LayoutInflater.from(mContext)
				.inflate(R.layout.autoscroll_slider_view, container, false);

		// Slider height follows a 16:9 ratio of the screen width
		int width = ((MainActivity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		double height = width * 0.5625;

		autoScrollView.setMinimumHeight((int) height);
		ImageView session_image = (ImageView) autoScrollView
				.findViewById(R.id.slider_image);
		TextView title_movie = (TextView) autoScrollView
				.findViewById(R.id.title_movie);

		TextView tag_line = (TextView) autoScrollView
				.findViewById(R.id.tag_line);
		ImageView imgview_thumbnail_freeband = (ImageView) autoScrollView
				.findViewById(R.id.thumbnail_free_band);
		CardData cardData = null;
		// In non-looping mode, a position at or past the list end leaves cardData null, so the
		// page shows only the default image.
		if (getPosition(position) < mItems.size())
			cardData = mItems.get(getPosition(position));
		// Lets the click handler recover the card bound to this page.
		session_image.setTag(cardData);
		if (cardData != null) {
			if (cardData.generalInfo != null && cardData.generalInfo.contentRights != null && cardData.generalInfo.contentRights.size() > 0 && cardData.generalInfo.contentRights.get(0) != null) {
				if (cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
					if(h.Y().r() != null && !h.Y().r().isEmpty())
						PicassoUtil.with(mContext).load(h.Y().r(), imgview_thumbnail_freeband, R.drawable.banner_badge);
					imgview_thumbnail_freeband.setVisibility(View.VISIBLE);
				} else {
					imgview_thumbnail_freeband.setVisibility(View.GONE);
				}
			} else {
				imgview_thumbnail_freeband.setVisibility(View.GONE);
			}
			String language = null;
			if (cardData.content != null && cardData.content.language != null && cardData.content.language.size() > 0)
				language = cardData.content.language.get(0);
			if (cardData.generalInfo != null)
				title_movie.setText(cardData.generalInfo.getAltTitle(language));

			// Tablets never get a tag line set here.
			if(!DeviceUtils.isTablet(mContext) ) {
				if(cardData.generalInfo != null && cardData.generalInfo.tagLine != null)
					tag_line.setText(cardData.generalInfo.tagLine);
			}
		}
		// image1 is used only to decide whether to load a remote image; the image actually loaded
		// is image2, the "coverposter" link.
		String image1 = getImageLink(cardData);

		String image2 = getImageLink2(cardData);
		// A missing image1, or the placeholder path "Images/NoImage.jpg", falls through to the
		// default drawable.
		if (image1 != null
				&& "Images/NoImage.jpg".compareTo(image1) != 0) {
			if (image1 != null) {
				// fit() resizes the image to the view's measured size. The default thumbnail
				// serves as both placeholder and error image.
				mPicasso.load(image2).fit().noFade()
						.error(R.drawable.tv_guide_thumbnail_default)
						.placeholder(R.drawable.tv_guide_thumbnail_default)
						.into(session_image);
			}
		} else {
			mPicasso.load(R.drawable.tv_guide_thumbnail_default).fit()
					.into(session_image);
		}
		session_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					CardData cardData = null;
					if (view.getTag() instanceof CardData)
						cardData = (CardData) view.getTag();
					// Unlike the carousel name check in ViewPagerAdapter, any non-null carousel
					// data here selects the two-argument event.
					if (getCarouselInfoData() != null)
						ScopedBus.getInstance().post(new ContentDetailEvent(cardData, getCarouselInfoData()));
					else
						ScopedBus.getInstance().post(new ContentDetailEvent(cardData));
				}
			}
		});

		return autoScrollView;

	}

	/**
	 * The outer loop follows type priority, so a banner wins over a coverposter whatever the list
	 * order. For example, [coverposter/mdpi, banner/mdpi] on a phone returns the banner link.
	 */
	private String getImageLink(CardData cardData) {
		if (cardData == null || cardData.images == null || cardData.images.values == null || cardData.images.values.isEmpty())
			return null;
		String imageType[] = null;
		imageType = new String[]{"banner","portraitcoverposter", "coverposter"};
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

	/**
	 * Matches only "coverposter" items, using "hdpi" on tablets and "mdpi" otherwise.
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

	public interface OnItemClickListener {
		void onItemClicked(CardData cardData);
	}

}
