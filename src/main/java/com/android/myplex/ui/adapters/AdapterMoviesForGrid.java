/*
 * Backs a grid of CardData items: getView picks a cell layout from imageType when it is non-empty,
 * otherwise from itemType, caches the cell's views in a ViewHolder, and fills the thumbnail and
 * free band. The thumbnail URL comes from one of three lookups that walk the item's images in a
 * preference order of image types and return the first link whose profile is hdpi on a tablet or
 * mdpi otherwise. imageType should be set before cells are first created, because it decides both
 * the layout and the lookup. The adapter keeps the caller's list, so add appends to that same
 * list.
 */
package com.android.myplex.ui.adapters;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.UiUtil;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataImagesItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterMoviesForGrid extends BaseAdapter {
    private static final String TAG = AdapterMovieList.class.getSimpleName();
    /**
     * Compared case-insensitively against movie, vodchannel, vod, videoalbum and musicvideo; it
     * must be non-null because getView and resizeView call equalsIgnoreCase on it.
     */
    private String itemType;
    /**
     * Empty means the layout and lookup are chosen by itemType; it starts empty so isEmpty() is
     * never called on null unless setImageType is given null.
     */
    private String imageType = "";
    /**
     * The constructor overwrites this initializer; getCount and add tolerate a null list, but
     * getItem and getView call get on it directly.
     */
    private List<CardData> mListMovies = new ArrayList<CardData>();
    private Context mContext;
    Point point;


    /**
     * Keeps the list by reference, so later add calls change the caller's list, and changes the
     * caller makes appear after notifyDataSetChanged.
     */
    public AdapterMoviesForGrid(Context context, List<CardData> items, String itemType) {
        this.mContext = context;
        this.mListMovies = items;
        this.itemType = itemType;
    }

    public String getImageType() {
        return imageType;
    }

    /**
     * Lookups use the new value on the next getView, but cells already inflated keep the layout
     * chosen when they were created.
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the grid shows nothing instead of failing.
        if (mListMovies == null || mListMovies.size() < 1)
            return 0;
        return mListMovies.size();
    }

    @Override
    public CardData getItem(int position) {
        return mListMovies.get(position);
    }

    public void add(List<CardData> items) {
        // Does nothing when the list is null; otherwise appends to the shared list and redraws.
        // items must be non-null for addAll.
        if (mListMovies != null) {
            mListMovies.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Holds the views found once at inflation and is stored as the cell's tag, so recycled cells
     * skip findViewById.
     */
    public class ViewHolder {
        TextView mTextViewTitle;
        TextView mTextViewDescription;
        ImageView mThumbnailMovie;
        ImageView mImageViewFreeBand;
        View overlay;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only fresh cells get a layout; a recycled convertView keeps whatever layout it was
        // inflated with.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            // With imageType empty and itemType "VOD", the vod branch inflates
            // grid_view_trailers_rectangular; itemTypes that match no branch fall back to
            // gridview_comedy.
            if (imageType.isEmpty()) {
                if (itemType.equalsIgnoreCase("movie")) {
                    convertView = inflater.inflate(R.layout.listitem_movie_grid, null, false);
                } else if (itemType.equalsIgnoreCase("vodchannel")) {
                    convertView = inflater.inflate(R.layout.tv_shows_viewall_grid, null, false);
                } else if (itemType.equalsIgnoreCase("vod")) {
                    convertView = inflater.inflate(R.layout.grid_view_trailers_rectangular, null, false);
                } else if (itemType.equalsIgnoreCase("videoalbum") || itemType.equalsIgnoreCase("musicvideo")) {
                    convertView = inflater.inflate(R.layout.listitem_movie_grid, null, false);
                } else {
                    convertView = inflater.inflate(R.layout.gridview_comedy, null, false);
                }
            } else {
                // A non-empty imageType overrides itemType: thumbnail, preview and coverposter map
                // to the same layouts as movie, vodchannel and vod, and any other value gets
                // gridview_comedy.
                if (imageType.equalsIgnoreCase("thumbnail")) {
                    convertView = inflater.inflate(R.layout.listitem_movie_grid, null, false);
                } else if (imageType.equalsIgnoreCase("preview")) {
                    convertView = inflater.inflate(R.layout.tv_shows_viewall_grid, null, false);
                } else if (imageType.equalsIgnoreCase("coverposter")) {
                    convertView = inflater.inflate(R.layout.grid_view_trailers_rectangular, null, false);

                } else {
                    convertView = inflater.inflate(R.layout.gridview_comedy, null, false);

                }
            }
            // overlay may be null when the inflated layout lacks it, which is why it is
            // null-checked before use below.
            viewHolder = new ViewHolder();
            viewHolder.mThumbnailMovie = (ImageView) convertView
                    .findViewById(R.id.imageview_thumbnail);
            viewHolder.overlay = convertView.findViewById(R.id.overlay);
            viewHolder.mTextViewDescription = (TextView) convertView
                    .findViewById(R.id.textview_description);
            viewHolder.mImageViewFreeBand = (ImageView) convertView.findViewById(R.id.thumbnail_free_band);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, not just at inflation, so recycled cells are resized too; on tablets
        // the overlay is also hidden.
        if (DeviceUtils.isTablet(mContext)) {
            resizeView(viewHolder.mThumbnailMovie);
            if (viewHolder.overlay != null) {
                viewHolder.overlay.setVisibility(View.INVISIBLE);
            }
        }

        CardData movie = mListMovies.get(position);
        // A null entry returns the cell without binding, leaving whatever it showed before.
        if (movie == null) {
            return convertView;
        }

        String imageLink = null;
        // Without an imageType, movies use the thumbnail lookup and every other itemType uses the
        // preview-first lookup; with one, the lookup follows imageType.
        if (imageType.isEmpty()) {
            if (itemType.equalsIgnoreCase("movie")) {
                imageLink = getImageLink(movie);
            } else {
                imageLink = getTvShowsImageLink(movie);
            }
        } else {
            imageLink = getImageLinkDependingUponServerType(movie);
        }


        final String thumbnail = imageLink;
        // Only the first entry of contentRights decides the free band; a missing, empty or
        // null-first list hides it.
        if (movie.generalInfo != null && movie.generalInfo.contentRights != null &&
                movie.generalInfo.contentRights.size() > 0 && movie.generalInfo.contentRights.get(0) != null) {
            String tag = movie.generalInfo.contentRights.get(0);
            // For avod items the band is shown; a new image is loaded from the string returned by
            // h.Y().r() only when that string is non-null and non-empty, otherwise the view is
            // just made visible.
            if (tag.equalsIgnoreCase("avod")) {
                if (h.Y().r() != null && !h.Y().r().isEmpty()) {
                    PicassoUtil.with(mContext).
                            load(h.Y().r(),
                                    viewHolder.mImageViewFreeBand,
                                    R.drawable.banner_badge);
                }
                viewHolder.mImageViewFreeBand.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mImageViewFreeBand.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mImageViewFreeBand.setVisibility(View.GONE);
        }
        // A null link or the literal Images/NoImage.jpg path gets the local placeholder instead of
        // a network load.
        if (thumbnail != null && thumbnail.compareTo("Images/NoImage.jpg") != 0) {
            if (thumbnail != null) {
                PicassoUtil.with(mContext).
                        load(thumbnail,
                                viewHolder.mThumbnailMovie, R.drawable.movie_thumbnail_placeholder);
            }

        } else {
            viewHolder.mThumbnailMovie
                    .setImageResource(R.drawable.movie_thumbnail_placeholder);
        }


        String movieTitle = null;
        String movieDescription = null;
        if (movie.generalInfo != null) {
            movieTitle = movie.generalInfo.title;
            movieDescription = movie.generalInfo.description;
        }

        if (movie.content != null) {
            StringBuilder movieGener = new StringBuilder();
            for (CardDataGenre genre : movie.content.genre) {
                if (movieGener.length() != 0) {
                    movieGener.append("| ");
                }
                movieGener.append(genre.name);
            }
        }

        return convertView;
    }

    /**
     * Builds the preference from imageType: the requested type first, then the other two; an
     * unrecognized imageType gets the preview order.
     */
    private String getImageLinkDependingUponServerType(CardData item) {

        String[] imageTypePreference = null;
        if (imageType.equalsIgnoreCase("preview")) {
            imageTypePreference = new String[]{"preview", "coverposter", "thumbnail"};
        } else if (imageType.equalsIgnoreCase("thumbnail")) {
            imageTypePreference = new String[]{"thumbnail", "preview", "coverposter"};
        } else if (imageType.equalsIgnoreCase("coverposter")) {
            imageTypePreference = new String[]{"coverposter", "preview", "thumbnail"};
        } else {
            imageTypePreference = new String[]{"preview", "coverposter", "thumbnail"};
        }


        // No images means no link, so getView shows the placeholder.
        if ((item == null)
                || (item.images == null)
                || (item.images.values == null)
                || item.images.values
                .isEmpty()) {
            return null;
        }
        // Type preference is the outer loop, so a lower-ranked type is used only when no image of
        // a higher type has the right profile. Example on a phone with imageType thumbnail and
        // images preview/mdpi, thumbnail/hdpi, thumbnail/mdpi: the thumbnail pass skips the hdpi
        // one and returns the thumbnail/mdpi link.
        for (String type : imageTypePreference) {
            for (CardDataImagesItem image : item.images
                    .values) {
                LogUtils.debug(TAG, "getImageLink: imageType: "
                        + image.type + " imageLink- "
                        + image.link + " imageprofile: "
                        + image.profile);
                // Tablets accept only hdpi images and phones only mdpi; images with other profiles
                // are never returned.
                if (DeviceUtils.isTablet(mContext)) {
                    if (type.equalsIgnoreCase(image.type)
                            && "hdpi"
                            .equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                } else {
                    if (type.equalsIgnoreCase(image.type)
                            && "mdpi"
                            .equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                }

            }
        }
        // Reached when no image matches any preferred type with the device's profile.
        return null;
    }


    /**
     * Only movie and vodchannel cells are resized; other itemTypes keep their layout size. Width
     * is a quarter of the configured screen width: with screenWidth 1200 a movie thumbnail becomes
     * 300 by 450 and a vodchannel one 300 by 210.
     */
    private void resizeView(View view) {
        RelativeLayout.LayoutParams layoutParams;

        if (itemType.equalsIgnoreCase("movie")) {
            int mwidthPixels = ApplicationController.getApplicationConfig().screenWidth / 4;
            // These are RelativeLayout params, so in these layouts the thumbnail's parent is
            // expected to be a RelativeLayout.
            layoutParams = new RelativeLayout.LayoutParams(
                    mwidthPixels, (int) (mwidthPixels * 1.5));
            int pixels10 = (int) UiUtil.convertDpToPixel(10, mContext);
            // Padding is cleared so the image fills the computed box.
            view.setPadding(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        } else if (itemType.equalsIgnoreCase("vodchannel")) {
            int mwidthPixels = ApplicationController.getApplicationConfig().screenWidth / 4;
            layoutParams = new RelativeLayout.LayoutParams(
                    mwidthPixels, (int) (mwidthPixels * 0.7));
            int pixels10 = (int) UiUtil.convertDpToPixel(10, mContext);
            view.setPadding(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns minutes from trailerdate to videoEndDate when isVideoEndTime is true, otherwise to
     * now; trailerdate is always dereferenced and videoEndDate only in the first case, so each
     * date that is used must be non-null.
     */
    public static int getTotalDuration(Date trailerdate, Date videoEndDate,
                                       boolean isVideoEndTime) {
        Date mCurrentDateTime = new Date();
        long diff = -1;
        if (isVideoEndTime) {
            diff = videoEndDate.getTime() - trailerdate.getTime();
        } else {
            diff = mCurrentDateTime.getTime() - trailerdate.getTime();
        }

        // Converts milliseconds to hours and back to minutes, rounded: a 5,400,000 ms difference
        // gives 1.5 hours, then 90 minutes. A start later than the end yields a negative count.
        long minutes = Math.round((diff / (1000.0 * 60 * 60)) * 60);
        return (int) minutes;

    }

    /**
     * Searches for a thumbnail image, or a coverposter when the item's general type is vod, at the
     * device's profile.
     */
    public String getImageLink(CardData item) {

        String[] imageTypePreference = new String[]{"thumbnail",
                "thumbnail"};

        if ((item == null)
                || (item.images == null)
                || (item.images.values == null)
                || item.images.values
                .isEmpty()) {
            return null;
        }
        // Reached only when images are present; generalInfo and its type must then be non-null, as
        // neither is checked.
        if (item.generalInfo.type.equalsIgnoreCase("vod")) {
            imageTypePreference = new String[]{"coverposter",
                    "coverposter"};
        }

        for (String type : imageTypePreference) {
            for (CardDataImagesItem image : item.images
                    .values) {
                LogUtils.debug(TAG, "getImageLink: imageType: "
                        + image.type + " imageLink- "
                        + image.link + " imageprofile: "
                        + image.profile);
                if (DeviceUtils.isTablet(mContext)) {
                    if (type.equalsIgnoreCase(image.type)
                            && "hdpi"
                            .equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                } else {
                    if (type.equalsIgnoreCase(image.type)
                            && "mdpi"
                            .equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Preview-first lookup used for every non-movie itemType when imageType is empty; it falls
     * back to thumbnail, and vod items search coverposter only.
     */
    private String getTvShowsImageLink(CardData item) {

        String[] imageTypePreference = new String[]{"preview",
                "thumbnail"};

        if ((item == null)
                || (item.images == null)
                || (item.images.values == null)
                || item.images.values
                .isEmpty()) {
            return null;
        }
        // generalInfo.type carries the same non-null requirement as in getImageLink.
        if (item.generalInfo.type.equalsIgnoreCase("vod")) {
            imageTypePreference = new String[]{"coverposter",
                    "coverposter"};
        }

        for (String type : imageTypePreference) {
            for (CardDataImagesItem image : item.images
                    .values) {
                LogUtils.debug(TAG, "getImageLink: imageType: "
                        + image.type + " imageLink- "
                        + image.link + " imageprofile: "
                        + image.profile);
                if (DeviceUtils.isTablet(mContext)) {
                    if (type.equalsIgnoreCase(image.type)
                            && "hdpi"
                            .equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                } else {
                    if (type.equalsIgnoreCase(image.type)
                            && "mdpi"
                            .equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                }


            }
        }
        return null;
    }

    /**
     * Opens details with playback requested for a view tagged with its CardData; views carrying
     * any other tag are ignored.
     */
    private View.OnClickListener mPlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v.getTag() instanceof CardData)) {
                return;
            }
            CardData carouselDataItem = (CardData) v.getTag();
            showDetailsFragment(carouselDataItem);

        }
    };

    /**
     * Caches the item through CacheManager before navigating, then passes its id and auto_play
     * true in the bundle; mContext must be a BaseActivity or the cast throws ClassCastException.
     */
    private void showDetailsFragment(CardData item) {
        CacheManager.setSelectedCardData(item);
        Bundle bundle = new Bundle();
        bundle.putString("selected_card_id", item._id);
        bundle.putBoolean("auto_play", true);

        ((BaseActivity) mContext).showDetailsFragment(bundle);
    }

    /**
     * Shows the overflow options layout as a focusable, content-sized popup placed 50 px right of
     * and 10 px above point; the close icon dismisses it, so the layout must contain R.id.close.
     */
    private void showPopUp(Point point) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.overflow_options_layout, null);
        final PopupWindow popup = new PopupWindow(mContext);
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.showAtLocation(popupView, Gravity.NO_GRAVITY, point.x + 50, point.y - 10);
        ImageView imageViewClose = (ImageView) popupView.findViewById(R.id.close);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
}
