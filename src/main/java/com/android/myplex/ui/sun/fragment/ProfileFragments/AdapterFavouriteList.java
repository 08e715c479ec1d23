/*
 * Binds a list of CardData items to list rows that show a thumbnail, title, release year and
 * genres, and reuses inflated rows through a ViewHolder kept as the row tag. getView picks the
 * thumbnail with getImageLink and uses a placeholder drawable when there is no usable link. Each
 * row's overflow button records its own screen position in the shared fields p and mAnchorView,
 * then calls showPopUp, which opens an options popup beside it. add appends a further page to the
 * same list and redraws the rows. getTotalDuration is a separate helper that turns a time span
 * into minutes.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class AdapterFavouriteList extends BaseAdapter {
    private static final String TAG = AdapterFavouriteList.class.getSimpleName();
    private Context mContext;
    private List<CardData> mListMovies;
    /**
     * Screen position of the overflow button tapped last. Every tap overwrites it, and showPopUp
     * reads it together with mAnchorView.
     */
    Point p;
    private View mAnchorView;
    @SuppressWarnings("unused")
    private View.OnClickListener mPlayListener = new View.OnClickListener() {


        @Override
        public void onClick(View view) {
            // Only a view whose tag is a CardData opens the details screen; any other tag is
            // ignored.
            if (view.getTag() instanceof CardData) {
                CardData mSelectedCardData = (CardData) view.getTag();
                showDetailsFragment(mSelectedCardData);
            }
        }
    };

    /**
     * Constructor
     */
    public AdapterFavouriteList(Context context, List<CardData> arg) {
        mContext = context;
        // The caller's list object is kept rather than copied, so pages added through add also
        // appear in the caller's list.
        mListMovies = arg;
    }

    /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows. getItem and getView still
        // index the list directly.
        if (mListMovies == null || mListMovies.size() < 1)
            return 0;
        return mListMovies.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public CardData getItem(int position) {
        return mListMovies.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    /**
     * Appends next paging items to existing list
     *
     * @param pageItems
     */
    public void add(List<CardData> pageItems) {
        // If the adapter was built with a null list, the new page is dropped without notice.
        // Otherwise the items are appended after the existing ones and the list view is told to
        // redraw.
        if (mListMovies != null) {
            mListMovies.addAll(pageItems);
            notifyDataSetChanged();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Rows are inflated and their child views looked up only when no recycled view is offered.
        // A recycled row reuses the ViewHolder stored in its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listitem_favourite_list, null, false);
            viewHolder = new ViewHolder();
            viewHolder.mThumbnailMovie = (ImageView) view.findViewById(R.id.imageview_thumbnail);
            viewHolder.mTextViewTitle = (TextView) view.findViewById(R.id.textview_title);
            viewHolder.mTextViewGenres = (TextView) view.findViewById(R.id.textview_genre);
            viewHolder.mTextViewDescription = (TextView) view.findViewById(R.id.textview_description);
            viewHolder.mOverFlowButton = (ImageView) view.findViewById(R.id.over_flow);
            viewHolder.mVideoTypeIcon = (ImageView) view.findViewById(R.id.video_icon);

            final ImageView overFlow = viewHolder.mOverFlowButton;
            // The listener is attached once per inflated row and holds that row's own button. A
            // recycled row therefore keeps a working popup for whatever item it shows later.
            overFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int[] startingLocation = new int[2];
                    overFlow.getLocationOnScreen(startingLocation);
                    p = new Point();
                    p.x = startingLocation[0];
                    p.y = startingLocation[1];
                    mAnchorView = overFlow;
                    showPopUp(p);
                }
            });
            view.setTag(viewHolder);
        } else viewHolder = (ViewHolder) view.getTag();
        CardData currentListData = mListMovies.get(position);

        // A null item returns the row unchanged, so a recycled row keeps whatever it showed
        // before.
        if (currentListData == null) {
            return view;
        }
        String imageToLoad = getImageLink(currentListData);
        // A missing link and the literal NoImage path both show the placeholder. A real link is
        // loaded with the placeholder shown while loading and on error.
        if (imageToLoad != null && imageToLoad.compareTo("Images/NoImage.jpg") != 0) {
            //             A thumbnails mImage specified

            Picasso.with(mContext).load(imageToLoad)
                    .error(R.drawable.movie_thumbnail_placeholder)
                    .placeholder(R.drawable.movie_thumbnail_placeholder)
                    .into(viewHolder.mThumbnailMovie);
        }else {
            viewHolder.mThumbnailMovie.setImageResource(R.drawable.movie_thumbnail_placeholder);
        }

        // Title and year are set only when generalInfo is present. Otherwise a recycled row keeps
        // its earlier title and year text.
        if (currentListData.generalInfo != null) {
            if (currentListData.generalInfo.title != null)
                viewHolder.mTextViewTitle.setText(currentListData.generalInfo.title);
            if (currentListData.content != null) {
                // The first four characters are taken as the year, e.g. "2015-06-12" gives "2015".
                // Shorter strings throw; the exception is caught and the text is left empty.
                viewHolder.mTextViewDescription.setText("");
                if (currentListData.content.releaseDate != null) {
                    try {
                        viewHolder.mTextViewDescription.setText(currentListData.content.releaseDate.substring(0, 4));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (currentListData.content != null) {
            StringBuilder genre = new StringBuilder();
            // Genre names are joined with "| ", so Drama followed by Action becomes "Drama|
            // Action". An empty genre list gives empty text.
            for (CardDataGenre g : currentListData.content.genre) {
                if (genre.length() != 0) {
                    genre.append("| ");
                }
                genre.append(g.name);
            }
            viewHolder.mTextViewGenres.setText(genre);
        }

        return view;
    }

    public class ViewHolder {
        ImageView mThumbnailMovie;
        TextView mTextViewTitle;
        TextView mTextViewDescription;
        TextView mTextViewGenres;
        ImageView mOverFlowButton;
        ImageView mVideoTypeIcon;
    }

    /**
     * For a finished event this measures from startDate to endDate; otherwise it measures from
     * startDate to the current time. The result is whole minutes: a span of 5,400,000 ms is 1.5
     * hours, and round(1.5 times 60) gives 90.
     */
    public int getTotalDuration(Date startDate, Date endDate, boolean isEventCompeleted) {
        Date mCurrentDate = new Date();
        int mTotalDuration = 0;
        double diff = 0;
        if (isEventCompeleted) {
            diff = endDate.getTime() - startDate.getTime();
        }else {
            diff = mCurrentDate.getTime() - startDate.getTime();
        }
        double diffHours = diff / (60 * 60 * 1000);
        mTotalDuration = (int) Math.round(diffHours * 60);
        return mTotalDuration;
    }

    /**
     * Returns the link of the first image item whose type is thumbnail and whose profile is xhdpi,
     * both compared without case. It returns null when there are no images or none match, and it
     * logs each item it checks.
     */
    public String getImageLink(CardData content) {
        if (content == null
                || content.images == null
                || content.images.values == null
                || content.images.values.isEmpty())
            return null;

        String imageThumbnail = "thumbnail";

        for(String imageType : new String[] {imageThumbnail, imageThumbnail}) {
            for (CardDataImagesItem imageInfo : content.images.values) {
                LogUtils.debug(TAG, "getImageLink: " +
                        "imageType: "+imageInfo.type +
                        " imageLink- "+ imageInfo.link +
                        " imageprofile: "+ imageInfo.profile);
                if (imageType.equalsIgnoreCase(imageInfo.type)) {
                    if ("xhdpi".equalsIgnoreCase(imageInfo.profile))
                        return imageInfo.link;
                }
            }
        }
        return null;
    }

    /**
     * Stores the card in CacheManager, then asks the hosting activity to open its details with the
     * card id and auto_play set to true. mContext must be a BaseActivity, or the cast throws.
     */
    private void showDetailsFragment(CardData mData) {
        CacheManager.setSelectedCardData(mData);
        Bundle args = new Bundle();
        args.putString("selected_card_id", mData._id);
        args.putBoolean("auto_play", true);
        ((BaseActivity)mContext).showDetailsFragment(args);
    }

    /**
     * Shows overflow_options_layout at an absolute screen position 50 pixels right of and 10
     * pixels above the tapped button's top-left corner, with mAnchorView giving the window to
     * attach to. The close view inside the popup dismisses it.
     */
    private void showPopUp(Point p) {
        final PopupWindow popUpView;
        // Inflate the popup_layout.xml
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View popUpView1 = layoutInflater.inflate(R.layout.overflow_options_layout, null);

        popUpView = new PopupWindow(mContext);
        popUpView.setContentView(popUpView1);

        // Set content width and height
        popUpView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popUpView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //Close the popup window on touch outside
        popUpView.setFocusable(true);
        popUpView.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, p.x + 50, p.y - 10);

        ImageView close = (ImageView) popUpView1.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpView.dismiss();
            }
        });
    }
}
