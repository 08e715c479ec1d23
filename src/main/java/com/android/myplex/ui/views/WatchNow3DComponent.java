/*
 * Shows one horizontal carousel row of content cards. It also fills that row from section data
 * that is already loaded or fetched in the background, and turns taps into events on the shared
 * bus. The constructor creates the adapter before initRecyclerView attaches it; that adapter
 * starts with three placeholder cards. bindItemViewHolder then either hands the section's cards
 * straight to addCarouselData or starts a CarouselRequestTask whose callbacks do the same.
 * addCarouselData replaces the adapter's list through changeData, or the task collapses the row to
 * zero height when nothing comes back. The outer class and its inner adapter share mColors,
 * carouselInfoData and isMovie, so a change in one is seen by the other on the next bind or click.
 */
package com.android.myplex.ui.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ContentDownloadEvent;
import com.android.myplex.events.FullScreenPlayerEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.UiUtil;
import com.android.myplex.utils.carousellayoutmanager.CarouselLayoutManager;
import com.android.myplex.utils.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.android.myplex.utils.carousellayoutmanager.CenterScrollListener;
import com.android.myplex.utils.carousellayoutmanager.DefaultChildSelectionListener;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row component backed by the list of carousel sections passed in; the position bound by
 * bindItemViewHolder selects which section this row shows.
 */
public class WatchNow3DComponent extends GenericListViewCompoment {

    private final static String TAG = "WatchNow3DComponent";
    /**
     * Handler that looks up the tapped card's section by its row index and records analytics; it
     * stores that section in the shared carouselInfoData, or null when the index is negative, and
     * only reacts when the card has an _id.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View v, int position, int linearLayoutPosition, CardData adapter) {

            if (adapter != null && adapter._id != null) {
                carouselInfoData = linearLayoutPosition >= 0 ? mListCarouselInfo.get(linearLayoutPosition) : null;
                if (carouselInfoData != null && carouselInfoData.title != null) {
                    String carouselSectionName = carouselInfoData.title;
                    LogUtils.debug(TAG, "carouselSectionName: " + carouselSectionName);
                }
                // YouTube cards get an extra browse event with their title, on top of the
                // carousel-name event sent below.
                if ("youtube".equalsIgnoreCase(adapter.generalInfo.type)) {
                    Analytics.gaBrowseYoutubeVideos(adapter.generalInfo.title);
                }
                if (carouselInfoData != null) {
                    Analytics.setVideosCarouselName(carouselInfoData.title);
                }
            }
        }
    };
    /**
     * Must be a BaseActivity at bind time, because bindItemViewHolder casts it to one to reach
     * runOnUiThread.
     */
    private Context mContext;
    private List<CarouselInfoData> mListCarouselInfo;
    /**
     * Section that later detail events are sent with; bindItemViewHolder, the item click handler
     * and the play button all overwrite it, so it holds whichever of them ran last.
     */
    private CarouselInfoData carouselInfoData;
    /**
     * Cards the carousel shows, owned by TestAdapter: its constructor fills it with placeholders
     * and changeData swaps in a new list, while click handlers read it by adapter position.
     */
    private ArrayList<CardData> mColors;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    TestAdapter adapter = null;
    /**
     * Root view of the row; its layout height is set to 0 to hide an empty section and back to
     * WRAP_CONTENT when data exists.
     */
    View view;
    int sizeOfData;
    /**
     * True when the first card of the latest data is of type "movie"; it controls the rating bar,
     * channel name and genre text.
     */
    private boolean isMovie;

    public WatchNow3DComponent(Context context, View view, List<CarouselInfoData> mListCarouselInfo) {
        super(view);
        mContext = context;
        this.view = view;
        this.mListCarouselInfo = mListCarouselInfo;
        // adapter is still null here, because its field initializer has just run, so the else
        // branch always builds a TestAdapter; that also resets mColors to the three placeholders.
        if (null != adapter) {
            if (mColors.size() <= 1) {
                adapter = new TestAdapter();
            }
        } else
            adapter = new TestAdapter();

        // The adapter must exist before this call, because initRecyclerView attaches it to the
        // RecyclerView.
        recyclerView = (RecyclerView) view.findViewById(R.id.list_horizontal);

        //Inject recycler view before everything
        initRecyclerView(recyclerView, new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false));
    }

    /**
     * Inflates the row layout and, on tablets only, fixes the carousel height to a 16:9 image plus
     * 110dp of text space, then wraps the view in a new component.
     */
    public static WatchNow3DComponent createView(Context context, ViewGroup parent, List<CarouselInfoData> listCarouselInfos) {
        View view = LayoutInflater.from(context).inflate(R.layout.watch_now_3d_recycler, parent, false);
        if (DeviceUtils.isTablet(context)) {
            int screenwidth = ApplicationController.getApplicationConfig().screenWidth;
            // Example: a screenWidth of 1750 gives width 1000 and height 1000*9/16 = 562 by
            // integer division, before the 110dp extra is added.
            int width = (int) ((ApplicationController.getApplicationConfig().screenWidth) / 1.75f);
            int height = width * 9 / 16;
            RecyclerView lr = (RecyclerView) view.findViewById(R.id.list_horizontal);
            ViewGroup.LayoutParams layoutParams = lr.getLayoutParams();
            int extraHeight = (int) UiUtil.convertDpToPixel(110, context);
            height += extraHeight;
            layoutParams.height = height;
            lr.setLayoutParams(layoutParams);
            // The minimum height keeps the row as tall as its carousel, so it matches the item
            // heights set in onCreateViewHolder.
            view.setMinimumHeight(height);
            view.requestLayout();
        }
        return new WatchNow3DComponent(context, view, listCarouselInfos);
    }

    /**
     * Configures the carousel: zoom on the centre item, snapping to centre after a scroll, a tap
     * on the centre item that opens its details, and debug logging when the centre changes.
     */
    private void initRecyclerView(@NonNull final RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager) {
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        layoutManager.setMaxVisibleItems(1);

        recyclerView.setLayoutManager(layoutManager);
        // Item views keep their own sizes, so fixed size lets RecyclerView skip re-measuring
        // itself when the adapter content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Turned off so that an enclosing scrolling parent gets the vertical scroll instead of
        // this horizontal list.
        recyclerView.setNestedScrollingEnabled(false);
        // enable center post scrolling
        recyclerView.addOnScrollListener(new CenterScrollListener());


        // enable center post touching on item and item click listener
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager carouselLayoutManager,
                                            @NonNull final View v) {
                // The layout position of the tapped child indexes mColors directly; an
                // out-of-range index or a null card is caught and only printed, so the tap does
                // nothing.
                final int position = recyclerView.getChildLayoutPosition(v);
                try {
                    showDetailsFragment(mColors.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, recyclerView, layoutManager);


        // Starts on index 1, the middle of the three placeholder cards, so neighbours show on both
        // sides before real data arrives.
        layoutManager.scrollToPosition(1);

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {

            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                // The listener reports -1 when no item is centred, so that value is not logged.
                if (-1 != adapterPosition) {
                    LogUtils.debug("adapterPosition", "" + adapterPosition);
                }
            }
        });
    }

    /**
     * Binds the section at this position: cards it already holds are shown at once, and a section
     * that only has a name is fetched in the background; a null or empty section list, or a null
     * section, returns without change.
     */
    @Override
    public void bindItemViewHolder(final int position) {
        this.position = position;
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        carouselInfoData = mListCarouselInfo.get(position);

        if (carouselInfoData == null) {
            return;
        }

        //Fetch data
        if ((carouselInfoData.listCarouselData != null) && !carouselInfoData.listCarouselData.isEmpty()) {
            ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A row collapsed earlier by hideItem has height 0, so it is restored to
                    // WRAP_CONTENT on the UI thread now that the section has cards; rows that are
                    // already visible are left as they are.
                    if (view.getLayoutParams().height == 0) {
                        itemWhenNonEmpty();
                    }
                }
            });
            addCarouselData(carouselInfoData.listCarouselData, position);
        } else if (carouselInfoData != null && !TextUtils.isEmpty(carouselInfoData.name)) {
            String pageName = carouselInfoData.name;
            // Page size falls back to 10 when the section gives 0 or a negative value; for example
            // pageSize 5 requests 5 cards and pageSize 0 requests 10.
            int count = (carouselInfoData.pageSize > 0) ? carouselInfoData.pageSize : 10;
            CarouselRequestTask requestTask = new CarouselRequestTask(carouselInfoData.name, count, position, carouselInfoData.modified_on);
            startAsyncTaskInParallel(requestTask);
        }

        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
    }

    /**
     * Uses the thread pool instead of AsyncTask's default serial executor, so fetches for several
     * rows can run at the same time rather than queue behind one another.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask requestTask) {
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Copies the cards into a new list and hands it to the adapter, so later changes to the
     * caller's list do not reach the carousel; a null list, a missing section list or a position
     * past its end is ignored.
     */
    private void addCarouselData(List<CardData> carouselData, int position) {
        if (carouselData == null || mListCarouselInfo == null || position >= mListCarouselInfo.size()) {
            return;
        }

        try {
            ArrayList<CardData> tempCardData = new ArrayList<>();
            tempCardData.addAll(carouselData);
            // Only the first card decides isMovie. An empty
            // list would throw at get(0) and be swallowed below, leaving the adapter unchanged;
            // callers pass non-empty lists.
            isMovie = carouselData.get(0) != null && carouselData.get(0).generalInfo != null && carouselData.get(0).generalInfo.type != null && carouselData.get(0).generalInfo.type.equalsIgnoreCase("movie");
            // changeData replaces mColors, so isMovie must already be set here for any holders
            // created after this point to pick the right layout.
            adapter.changeData(tempCardData);
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList getImageLinkArrayListString(List<CardData> carouselData) {

        if (carouselData == null || carouselData.isEmpty()) {
            return null;
        }
        List<DataHolderFor3D> list = new ArrayList<>();
        try {
            String[] imageType = {"coverposter"};
            for (String s : imageType) {
                for (int i = 0; i < carouselData.size(); i++) {
                    CardData cardData = carouselData.get(i);
                    String languageTagTitle = null;
                    if (cardData.content != null && cardData.content.language != null && cardData.content.language.size() > 0) {
                        languageTagTitle = cardData.content.language.get(0);
                    }
                    String altTitle = cardData.generalInfo.getAltTitle(languageTagTitle);
                    String altDescription = cardData.generalInfo.getAltDescription(languageTagTitle);
                    String briefDescription = cardData.generalInfo.briefDescription;
                    String watchNowId = cardData._id;

                    String date = cardData.content.releaseDate;
                    String year = "";
                    if (date != null) {
                        year = date.substring(0, Math.min(date.length(), 4));
                    }

                    List<CardDataGenre> genreList = cardData.content.genre;
                    String category = "";
                    for (CardDataGenre obj : genreList) {
                        category += obj.name + " | ";
                    }

                    List<String> languages = cardData.content.language;
                    for (String str : languages) {
                        category += str + " | ";
                    }

                    // drop the trailing separator
                    StringBuilder sb = new StringBuilder(category);
                    int lastCharIdx = sb.length() - 2;
                    if (sb.charAt(lastCharIdx) == '|') {
                        sb.deleteCharAt(lastCharIdx);
                        category = sb.toString();
                    }

                    String title = category + (year.isEmpty() ? "" : " | " + year);
                    int size = cardData.images.values.size();
                    for (int j = 0; j < size; j++) {
                        CardDataImagesItem cardImage = cardData.images.values.get(j);
                        if (s.equalsIgnoreCase(cardImage.type) && "mdpi".equalsIgnoreCase(cardImage.profile)) {
                            list.add(new DataHolderFor3D(cardImage.link, briefDescription, title, altTitle, watchNowId));
                        }
                    }

                }
            }
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(mContext, "OutOfBound", Toast.LENGTH_SHORT).show();
        }
        return (ArrayList) list;
    }

    /**
     * Builds the genre line under a movie title. When the first language maps to a tag equal to
     * h.Y().T() and an alternate genre exists, it uses the alternate form "year | altLanguage |
     * altGenre". Otherwise it uses "year| languages | genre | genre". Cards with no content give
     * "".
     */
    public String getGenreList(CardData card) {
        String language = "";
        if (card.content != null && card.content.language != null && card.content.language.size() > 0) {
            language = card.content.language.get(0);
        }

        String languageTag = "";
        if (card.content != null) {
            // Only the first language is mapped, and only these four names get a tag; any other
            // language leaves the tag empty.
            if (language.equalsIgnoreCase("telugu")) {
                languageTag = "te";
            } else if (language.equalsIgnoreCase("tamil")) {
                languageTag = "ta";
            } else if (language.equalsIgnoreCase("kannada")) {
                languageTag = "kn";
            } else if (language.equalsIgnoreCase("malayalam")) {
                languageTag = "ml";
            }

            if (languageTag.equalsIgnoreCase(h.Y().T()) && card.generalInfo.altGenre != null) {

                // Commas in the alternate genre become bars; for example altGenre "Action,Drama",
                // altLanguage "Tamil" and release date "2019-05-01" give "2019 | Tamil |
                // Action|Drama".
                String genre = card.generalInfo.altGenre.replace(",", "|");
                if (card.generalInfo.altLanguage != null && !card.generalInfo.altLanguage.isEmpty()) {

                    genre = card.generalInfo.altLanguage + " | " + genre;
                }

                String date = card.content.releaseDate;
                String altYear = "";
                if (date != null) {
                    // The year is the first four characters of the release date, or the whole date
                    // when it is shorter than four characters.
                    altYear = date.substring(0, Math.min(card.content.releaseDate.length(), 4));
                }
                if (altYear != null && !altYear.isEmpty()) {
                    genre = altYear + " | " + genre;
                }
                return genre;
            }

            String date = card.content.releaseDate;
            String year = "";
            if (date != null) {
                year = date.substring(0, Math.min(card.content.releaseDate.length(), 4));
            }

            String genre = "";

            if (!year.isEmpty()) {
                genre = year + "| ";
            }

            // Languages are joined with no separator between them; for example release
            // "2018-03-09", languages ["Tamil"] and genres Action and Drama give "2018| Tamil |
            // Action | Drama".
            for (String str : card.content.language) {
                genre += str;
            }

            for (CardDataGenre obj : card.content.genre) {
                genre += " | " + obj.name;
            }

            return genre;
        } else {
            return "";
        }
    }

    /**
     * Opens the detail screen by posting the card with the shared carouselInfoData, which holds
     * whichever section was set most recently.
     */
    private void showDetailsFragment(CardData content) {
        ScopedBus.getInstance().post(new ContentDetailEvent(content, carouselInfoData));
    }

    /**
     * Holder for one carousel card; isMovie is read once when the holder is created, so the rating
     * bar versus channel-name choice follows the data that was current at inflation.
     */
    private class TestViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView posterTitle;
        public TextView genreTitle;
        public ImageView playButton;
        public ImageView downloadButton;
        public android.widget.RatingBar ratingBar;
        public LinearLayout LLRatingBar;
        public TextView showAllView;
        public TextView channelName;
        public ImageView mImageViewFreeBand;

        TestViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            posterTitle = (TextView) itemView.findViewById(R.id.title);
            genreTitle = (TextView) itemView.findViewById(R.id.genre);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            downloadButton = (ImageView) itemView.findViewById(R.id.download);
            LLRatingBar = (LinearLayout) itemView.findViewById(R.id.LLRatingBar);
            ratingBar = (android.widget.RatingBar) itemView.findViewById(R.id.watchNowRating);
            mImageViewFreeBand = (ImageView) itemView.findViewById(R.id.thumbnail_free_band);
            // channelName is looked up only on phones and stays null on tablets, so each later use
            // of it repeats the same tablet check.
            if (!DeviceUtils.isTablet(mContext)) {
                channelName = (TextView) itemView.findViewById(R.id.channelName);
            }

            if (isMovie) {
                LLRatingBar.setVisibility(View.VISIBLE);
                if (!DeviceUtils.isTablet(mContext)) {
                    channelName.setVisibility(View.GONE);
                }
            } else {
                LLRatingBar.setVisibility(View.GONE);
                if (!DeviceUtils.isTablet(mContext)) {
                    channelName.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Collapses the row to zero height; the fetch task calls it when a section comes back with no
     * cards, and bindItemViewHolder later undoes it through itemWhenNonEmpty.
     */
    HideItem hideItem = new HideItem() {
        @Override
        public void itemWhenEmpty() {
            view.getLayoutParams().height = 0;
            view.requestLayout();
        }
    };

    /**
     * Adapter over the shared mColors list; it starts with three placeholder cards and changeData
     * replaces them with real cards.
     */
    private class TestAdapter extends RecyclerView.Adapter<TestViewHolder> {

        private boolean testData = true;
        private boolean onBind;
        /**
         * Holds the identity mapping 0..n-1 for the initial placeholders.
         */
        private int[] mPosition;

        TestAdapter() {
            mColors = new ArrayList<CardData>(Arrays.asList(new CardData(null),new CardData(null),new CardData(null)));
            mPosition = new int[mColors.size()];
            sizeOfData = mColors.size();
            for (int i=0;i<mColors.size();i++){
                this.mPosition[i] = i;
            }
            testData = true;
        }

        /**
         * The old list is cleared before mColors points at the new one, so anyone still holding
         * the previous list sees it empty.
         */
        public void changeData(ArrayList<CardData> data) {
            mColors.clear();
            mColors = data;
            sizeOfData = mColors.size();

            testData = false;
            // Skips the notification while onBindViewHolder is running, because RecyclerView
            // rejects adapter change notifications made during a bind or layout pass.
            if (!onBind) {
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.debug(TAG, e.toString());
                }
            }
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.watch_now_3d, parent, false);

            // On tablets each card gets the same width as createView's sizing, screenWidth / 1.75,
            // and an image with a 16:9 height; the card is 110dp taller to fit the text below the
            // image.
            if (DeviceUtils.isTablet(mContext) && ApplicationController.getApplicationConfig().screenWidth != 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int screenwidth = ApplicationController.getApplicationConfig().screenWidth;
                int width = (int) ((ApplicationController.getApplicationConfig().screenWidth) / 1.75f);
                layoutParams.width = width;
                ImageView mImageView = (ImageView) view.findViewById(R.id.imageView);
                int height = width * 9 / 16;
                int extraHeight = (int) UiUtil.convertDpToPixel(110, mContext);
                mImageView.getLayoutParams().height = height;
                layoutParams.height = height + extraHeight;
                view.requestLayout();
            }
            return new TestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TestViewHolder holder, final int position) {
            onBind = true;
            // Each holder is kept out of the recycle pool, and together with getItemViewType
            // returning the position this keeps every card on its own view.
            holder.setIsRecyclable(false);
            if (mColors.get(position)._id != null) {

                String imageLink = "";
                try {
                    // When getImageLink returns null, calling equals on it throws
                    // NullPointerException, so the catch below leaves imageLink as "" and the
                    // placeholder image is loaded.
                    if (!getImageLink(mColors.get(position).images.values).equals(null))
                        imageLink = getImageLink(mColors.get(position).images.values);
                } catch (NullPointerException e) {
                    imageLink = "";
                    e.printStackTrace();
                }
                String genreList = "";
                try {
                    if (!getGenreList(mColors.get(position)).equals(null))
                        genreList = getGenreList(mColors.get(position));
                } catch (NullPointerException e) {
                    genreList = "";
                    e.printStackTrace();
                }

                if(mColors.get(position).generalInfo != null
                        && mColors.get(position).generalInfo.contentRights != null
                        && mColors.get(position).generalInfo.contentRights.size() > 0
                        && mColors.get(position).generalInfo.contentRights.get(0) != null) {
                    // Only the first content-rights entry is checked, and "avod" shows the free
                    // band; the band image comes from h.Y().r() when that value is non-empty, with
                    // banner_badge passed as the drawable argument.
                    if (mColors.get(position).generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                        holder.mImageViewFreeBand.setVisibility(View.VISIBLE);
                        if(h.Y().r()!= null && !h.Y().r().isEmpty()){
                            PicassoUtil.with(mContext).
                                    load(h.Y().r(), holder.mImageViewFreeBand, R.drawable.banner_badge);
                        }
                    } else {
                        holder.mImageViewFreeBand.setVisibility(View.GONE);
                    }
                } else {
                    holder.mImageViewFreeBand.setVisibility(View.GONE);
                }



                if (mColors.get(position) != null && mColors.get(position).content != null && mColors.get(position).content.contentRating != null) {
                    String rating = mColors.get(position).content.contentRating;
                    try {
                        // Parses the content rating as a number, so "7.5" shows 7.5 stars; text
                        // that does not parse falls back to 0 rather than failing the bind.
                        float rate = Float.valueOf(rating);
                        holder.ratingBar.setRating(rate);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.ratingBar.setRating(0.0f);
                    }

                } else {
                    holder.ratingBar.setRating(0.0f);
                }

                // Every item sets its title whether or not an image link was found.
                if (position < mColors.size() - 1) {

                    try {
                        if (imageLink.equals("")) {
                            PicassoUtil.with(mContext).load(R.drawable.movie_thumbnail_placeholder, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                        } else {
                            PicassoUtil.with(mContext).load(imageLink, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                        }
                        if (mColors.get(position).generalInfo != null) {
                            String languageTag = null;
                            if (mColors.get(position).content != null && mColors.get(position).content.language != null && mColors.get(position).content.language.size() > 0) {
                                languageTag = mColors.get(position).content.language.get(0);
                            }
                            String altTitle = mColors.get(position).generalInfo.getAltTitle(languageTag);
                            holder.posterTitle.setText(altTitle);
                            if (isMovie) {
                                holder.genreTitle.setText(genreList);
                            }
                        }
                    } catch (NullPointerException e) {
                        e.getCause();
                    }

                } else {
                    // The last card runs the same image and title steps as the others, but without
                    // the NullPointerException guard used in the branch above.
                    if (imageLink.equals("")) {
                        PicassoUtil.with(mContext).load(R.drawable.movie_thumbnail_placeholder, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                    } else {
                        PicassoUtil.with(mContext).load(imageLink, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                    }

                    if (mColors.get(position).generalInfo != null) {
                        String languageTag = null;
                        if (mColors.get(position).content != null && mColors.get(position).content.language != null && mColors.get(position).content.language.size() > 0) {
                            languageTag = mColors.get(position).content.language.get(0);
                        }
                        String altTitle = mColors.get(position).generalInfo.getAltTitle(languageTag);
                        holder.posterTitle.setText(altTitle);

                        if (isMovie) {
                            holder.genreTitle.setText(genreList);
                        }
                    }
                }

            } else {
                // Cards with no _id get the placeholder image and empty texts, and their play and
                // download buttons are still wired below.
                PicassoUtil.with(mContext).load(R.drawable.movie_thumbnail_placeholder, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                holder.posterTitle.setText("");
                holder.genreTitle.setText("");
            }

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Play replaces the shared carouselInfoData with a fixed "watchnow" section of
                    // page size 5, which later detail events from this component also carry.
                    carouselInfoData = new CarouselInfoData();
                    carouselInfoData.actionUrl = null;
                    carouselInfoData.appAction = null;
                    carouselInfoData.name = "watchnow";
                    carouselInfoData.layoutType = "watchNow3DBigItem";
                    carouselInfoData.pageSize = 5;
                    carouselInfoData.enableShowAll = true;

                    // Routing rule: when h.Y().G() is true, h.Y().K() is below h.Y().H() and field
                    // h is false, the detail screen opens; otherwise h.Y().m() picks the
                    // full-screen player, and when it is false the detail screen opens.
                    if (h.Y().G() && (h.Y().K() < h.Y().H()) && (!h.Y().h)) {
                        ScopedBus.getInstance().post(new ContentDetailEvent(mColors.get(position), carouselInfoData));
                    } else {
                        if (h.Y().m()) {
                            ScopedBus.getInstance().post(new FullScreenPlayerEvent(mColors.get(position), carouselInfoData));
                        } else {
                            ScopedBus.getInstance().post(new ContentDetailEvent(mColors.get(position), carouselInfoData));
                        }
                    }
                }
            });

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards without a type are ignored, because the type decides whether a related
                    // list has to be fetched first.
                    if (mColors.get(position).generalInfo == null || mColors.get(position).generalInfo.type == null) {
                        return;
                    }
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("Loading...");
                    // Channels and albums are not downloaded directly: the first page of their
                    // related list is fetched and a playable entry from it is downloaded.
                    if (mColors.get(position).generalInfo.type.equalsIgnoreCase("vodchannel") || mColors.get(position).generalInfo.type.equalsIgnoreCase("videoalbum")) {
                        new CacheManager().getRelatedVODList(mColors.get(position).globalServiceId, 1, true, new CacheManager.CacheManagerCallback() {
                            @Override
                            public void OnCacheResults(List<CardData> cacheResults) {
                                processResultSetToGetDownloadableCardData(cacheResults);
                            }

                            @Override
                            public void OnOnlineResults(List<CardData> onlineResults) {
                                processResultSetToGetDownloadableCardData(onlineResults);
                            }

                            @Override
                            public void OnOnlineError(Throwable e, int code) {
                                progressDialog.dismiss();
                            }

                            // Picks the first entry that is not itself an album or channel. For
                            // example, [album, episode] downloads the episode at index 1, and
                            // [untyped, album, episode] downloads index 2. An untyped first entry
                            // followed by a missing or untyped second entry shows a toast.
                            public void processResultSetToGetDownloadableCardData(List<CardData> cacheResults) {
                                if (cacheResults == null || cacheResults.size() == 0) {
                                    progressDialog.dismiss();
                                } else {
                                    if (cacheResults.get(0) != null && cacheResults.get(0).generalInfo != null && cacheResults.get(0).generalInfo.type != null) {
                                        if (cacheResults.get(0).generalInfo.type.equalsIgnoreCase("videoalbum") || cacheResults.get(0).generalInfo.type.equalsIgnoreCase("vodchannel")) {
                                            if (cacheResults.size() > 1) {
                                                ScopedBus.getInstance().post(new ContentDownloadEvent(cacheResults.get(1)));
                                            }
                                        } else {
                                            ScopedBus.getInstance().post(new ContentDownloadEvent(cacheResults.get(0)));
                                        }
                                    } else {
                                        if (cacheResults.size() > 1 && cacheResults.get(1) != null && cacheResults.get(1).generalInfo != null && cacheResults.get(1).generalInfo.type != null) {
                                            if (cacheResults.get(1).generalInfo.type.equalsIgnoreCase("videoalbum") || cacheResults.get(1).generalInfo.type.equalsIgnoreCase("vodchannel")) {
                                                if (cacheResults.size() > 2) {
                                                    ScopedBus.getInstance().post(new ContentDownloadEvent(cacheResults.get(2)));
                                                }
                                            } else {
                                                ScopedBus.getInstance().post(new ContentDownloadEvent(cacheResults.get(1)));
                                            }
                                        } else {
                                            Toast.makeText(mContext, "Inappropriate Response", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    progressDialog.dismiss();
                                }
                            }

                        });
                    } else {
                        ScopedBus.getInstance().post(new ContentDownloadEvent(mColors.get(position)));
                        progressDialog.dismiss();
                    }
                }
            });
            onBind = false;
        }

        /**
         * Returns the link of the first "coverposter" image for the device class, hdpi on tablets
         * and mdpi on phones, matching the profile requested by the fetch task; it returns null
         * when the list is empty or nothing matches.
         */
        private String getImageLink(List<CardDataImagesItem> images) {
            if (images == null || images.isEmpty()) {
                return null;
            }

            String[] imageType = {"coverposter"};
            for (String s : imageType) {
                for (int i = 0; i < images.size(); i++) {
                    CardDataImagesItem cardImage = images.get(i);
                    if (DeviceUtils.isTablet(mContext)) {
                        if (s.equalsIgnoreCase(cardImage.type) && "hdpi".equalsIgnoreCase(cardImage.profile)) {
                            return cardImage.link;
                        }
                    } else {
                        if (s.equalsIgnoreCase(cardImage.type) && "mdpi".equalsIgnoreCase(cardImage.profile)) {
                            return cardImage.link;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means a holder built for one index is never
            // bound to another.
            return position;
        }

        @Override
        public int getItemCount() {
            return mColors.size();
        }

    }

    /**
     * Fetches one page of a named carousel off the UI thread and feeds the result to
     * addCarouselData for the row position it was created for.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        private final String mPageName;
        private int mCount;
        private int mPosition;
        private String modifiedOn;

        public CarouselRequestTask(String pageName, int count, int position, String modifiedOn) {
            mPageName = pageName;
            mPosition = position;
            mCount = count;
            this.modifiedOn = modifiedOn;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The image profile matches getImageLink's choice, so the fetched cards contain the
            // resolution the adapter looks for.
            String profile = (DeviceUtils.isTablet(mContext)) ? "hdpi" : "mdpi";
            MenuDataModel menuDataModel = new MenuDataModel();
            // Always requests page 1, with the count computed in
            // bindItemViewHolder.
            menuDataModel.fetchCarouseldata(mContext, mPageName, 1, mCount, true, profile, modifiedOn, new MenuDataModel.CarouselContentListCallback() {
                @Override
                public void onCacheResults(List<CardData> contentDataList) {
                    LogUtils.debug(TAG, "OnCacheResults: name- "+mPageName);
                    // Both cached and online results go through the same check, so a section can
                    // update twice, first from cache and then from the network, and an empty reply
                    // collapses the row.
                    if (contentDataList != null && !contentDataList.isEmpty()) {
                        addCarouselData(contentDataList, mPosition);
                    } else {
                        hideItem.itemWhenEmpty();
                    }
                }

                @Override
                public void onOnlineResults(List<CardData> contentDataList) {
                    LogUtils.debug(TAG, "OnOnlineResults: name- "+mPageName);
                    if (contentDataList != null && !contentDataList.isEmpty()) {
                        addCarouselData(contentDataList, mPosition);
                    } else {
                        hideItem.itemWhenEmpty();
                    }
                }

                @Override
                public void onOnlineError(Throwable e, int code) {
                }
            });
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void v) {

        }
    }

    /**
     * Callback used to hide a carousel row once its section turns out to have no cards.
     */
    public interface HideItem {
        void itemWhenEmpty();
    }

    /**
     * Restores the row height to WRAP_CONTENT after hideItem set it to 0; bindItemViewHolder calls
     * it on the UI thread when a section already has cards.
     */
    private void itemWhenNonEmpty() {
        LogUtils.error("ELSE SHOWN LAYOUT POS:",String.valueOf(position));
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.requestLayout();
    }
}
