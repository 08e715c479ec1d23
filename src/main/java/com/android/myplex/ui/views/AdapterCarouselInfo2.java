/*
 * Turns a list of CarouselInfoData into a vertical RecyclerView of carousel rows, each drawn by a
 * UiCompoment picked from the row's layoutType and, on tablets, its name. getItemViewType maps a
 * row to a byte code, onCreateViewHolder builds the matching component through its static
 * createView, passing the shared list and the attached RecyclerView, and onBindViewHolder hands
 * the component its position. The two click listener fields push a list or details fragment onto
 * the hosting activity and send analytics chosen by mMenuGroup. The list object is shared with the
 * caller, and clear() and setCarouselInfoData empty it in place.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.ui.sun.fragment.FragmentRelatedVODList;
import com.android.myplex.ui.sun.fragment.FragmentVODList;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.List;

public class AdapterCarouselInfo2 extends RecyclerView.Adapter<UiCompoment> {


    private static final String TAG = AdapterCarouselInfo2.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so each
     * must stay distinct; 32 is also the code whose recycled-view pool is enlarged in
     * onAttachedToRecyclerView.
     */
    private static final byte ITEM_TYPE_BANNER = 31;
    private static final byte ITEM_TYPE_HORIZONTAL_LIST_SMALL_ITEM = 32;
    private static final byte ITEM_TYPE_HORIZONTAL_LIST_MED_ITEM = 33;
    private static final byte ITEM_TYPE_HORIZONTAL_LIST_BIG_ITEM = 34;
    private static final int ITEM_TYPE_SINGLE_BUTTON = 35;
    private static final byte ITEM_TYPE_WEEKLY_TRENDING = 36;
    private static final byte ITEM_FIXED_GRID = 37 ;
    private static final byte ITEM_TYPE_HORIZONTAL_LIST_3D_BIG_ITEM = 38;
    private static final byte ITEM_NESTED_CAROUSEL = 39;
    public static final byte ITEM_TYPE_WEEKLY_TRENDING_MEDIUM = 40;
    public static final byte ITEM_LIVE_TV_CHANNELS = 41;
    private static final byte ITEM_TYPE_HORIZONTAL_LIST_3D_MEDIUM_ITEM = 42;
    public static final byte ITEM_WATCH_NOW_3D = 43;
    private static final byte ITEM_TYPE_BECAUSE_YOU_WATCHED = 44;
    public static final byte ITEM_CONTINUE_WATCHING = 45;
    public static final byte ITEM_SQUARE_LIST_BIG = 46;
    public static final byte ITEM_TYPE_WEEKLY_TRENDING_SMALL = 47;
    private Context mContext;
    /**
     * Set through setMenuGroupName; "androidTvShows" and "androidVideos" pick the analytics
     * category in gaBrowse, and any non-empty value is forwarded to FragmentVODList.
     */
    private String mMenuGroup;
    private List<CarouselInfoData> mListCarouselInfo;
    /**
     * Assigned in onAttachedToRecyclerView and handed to most components when they are created; it
     * stays null until the adapter is attached.
     */
    private RecyclerView mRecyclerViewCarouselInfo;

    /**
     * Built in the constructor from the margin_gap_0 dimension, cut down to whole pixels.
     */
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;

    /**
     * Routes a card tap. Cards with no data or no _id are ignored. A carouselIndex of 0 or more
     * picks the row in mListCarouselInfo for analytics and fragment arguments, so it must be below
     * the list size; a negative index means no row.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int position, int carouselIndex, CardData cardData) {
            if (cardData == null || cardData._id == null) {
                return;
            }

            CarouselInfoData cardCarousel = null;
            if (carouselIndex >= 0) {
                cardCarousel = mListCarouselInfo.get(carouselIndex);
            }
            if (cardCarousel != null && cardCarousel.title != null) {
                gaBrowse(cardData, cardCarousel.title);
                LogUtils.debug(TAG, "carouselSectionName: " + cardCarousel.title);
            }

            // Category-like types (vodcategory, vodchannel, vodyoutubechannel, tvseason) open a
            // related list, and anything else, including a null type, opens the details screen.
            // For example, a "tvseason" card logs gaBrowseVideos and opens FragmentRelatedVODList,
            // while a "youtube" card logs gaBrowseYoutubeVideos and opens details.
            if (cardData.generalInfo != null && cardData.generalInfo.type != null
                    && ("vodcategory".equalsIgnoreCase(cardData.generalInfo.type) || "vodchannel".equalsIgnoreCase(cardData.generalInfo.type) || "vodyoutubechannel".equalsIgnoreCase(cardData.generalInfo.type) || "tvseason".equalsIgnoreCase(cardData.generalInfo.type))) {
                if ("vodchannel".equalsIgnoreCase(cardData.generalInfo.type) || "tvseason".equalsIgnoreCase(cardData.generalInfo.type)) {
                    if (cardData.generalInfo.type != null) {
                        Analytics.gaBrowseVideos(cardData.generalInfo.title);
                    }
                }
                LogUtils.debug(TAG, "type: " + cardData.generalInfo.type+" title: "+cardData.generalInfo.title);
                showRelatedVODListFragment(cardData, carouselIndex);
            } else {
                if(cardData.generalInfo != null && "youtube".equalsIgnoreCase(cardData.generalInfo.type)){
                    Analytics.gaBrowseYoutubeVideos(cardData.generalInfo.title);
                }
                showDetailsFragment(cardData);

                // The carousel title is recorded only on the details path.
                if (cardCarousel != null) {
                    Analytics.setVideosCarouselName(cardCarousel.title);
                }
            }
        }
    };

    /**
     * Handles a "view all" tap; the row's CarouselInfoData is expected as the view's tag, and any
     * other tag, or a row with no name, is ignored.
     */
    private final View.OnClickListener mViewAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof CarouselInfoData) {
                final CarouselInfoData carouselInfoData = (CarouselInfoData) view.getTag();
                if (carouselInfoData == null || carouselInfoData.name == null) {
                    return;
                }
                // The view is disabled and re-enabled 500 ms later, so a second tap inside that
                // window cannot push the same fragment twice.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 500);
                view.setEnabled(false);
                // "browseList" opens the related list in view-carousel mode; every other layout
                // type opens FragmentVODList.
                if ("browseList".equalsIgnoreCase(carouselInfoData.showAllLayoutType)) {
                    showRelatedVODListFragment(carouselInfoData);
                } else {
                    if ("androidTvShows".equalsIgnoreCase(mMenuGroup)) {
                        String  fragmentTitle = "browsed tv shows"+carouselInfoData;
                        if(fragmentTitle!= null) {
                            fragmentTitle=carouselInfoData.title+" list";
                        }
                    } else if ("androidVideos".equalsIgnoreCase(mMenuGroup)) {
                        String  fragmentTitle = "browsed videos"+carouselInfoData;
                        if(fragmentTitle!= null) {
                            fragmentTitle=carouselInfoData.title+" list";
                        }
                    }
                    showVODListFragment(carouselInfoData);
                }
            }
        }
    };
    /**
     * Handed to each component that receives it, so the component can ask the adapter to rebind
     * its own row through notifyItemChanged.
     */
    UiCompoment.UiCompomentListenerInterface uiCompomentListenerInterface = new UiCompoment.UiCompomentListenerInterface() {
        @Override
        public void notifyDataChanged(int position) {
            notifyItemChanged(position);
        }
    };

    /**
     * Keeps a reference to listCarouselInfo rather than a copy, so changes made by the caller, and
     * clear() here, act on the same list.
     */
    public AdapterCarouselInfo2(Context context, List<CarouselInfoData> listCarouselInfo) {
        mContext = context;
        mListCarouselInfo = listCarouselInfo;
        mHorizontalDividerDecoration = new HorizontalItemDecorator((int) mContext.getResources().getDimension(R.dimen.margin_gap_0));

    }

    /**
     * Registers the row's cards with MenuDataModel under the row name plus "_1", so a row named
     * "trending" is stored as "trending_1". carousel_grid is set for every layout except
     * "browseListBig", and mContext must be a MainActivity or the cast fails.
     */
    private void showVODListFragment(CarouselInfoData carouselInfoData) {
        MenuDataModel.setSelectedMoviesCarouselList(carouselInfoData.name + "_1", carouselInfoData.listCarouselData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carousel_data", carouselInfoData);
        if(!"browseListBig".equalsIgnoreCase(carouselInfoData.showAllLayoutType)){
            bundle.putBoolean("carousel_grid", true);
        }
        if (!TextUtils.isEmpty(mMenuGroup)) {
            bundle.putString("menu_group_type", mMenuGroup);
        }
        ((MainActivity) mContext).pushFragment(FragmentVODList.newInstance(bundle));
    }

    /**
     * Sends the tapped card and, when carouselIndex is non-negative and the list is non-empty, the
     * row at that index; the index must still be below the list size.
     */
    private void showRelatedVODListFragment(CardData cardData, int carouselIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedVODCardData", cardData);
        if (carouselIndex >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            CarouselInfoData carouselInfoData = mListCarouselInfo.get(carouselIndex);
            if (carouselInfoData != null) {
                bundle.putSerializable("carousel_data", carouselInfoData);
            }
        }
        ((MainActivity) mContext).pushFragment(FragmentRelatedVODList.newInstance(bundle));
    }

    /**
     * Used by view all: from_view_carousel is always true, and carousel_data is added only for a
     * non-null row.
     */
    private void showRelatedVODListFragment(CarouselInfoData carouselInfoData) {
        Bundle bundle = new Bundle();
        if(carouselInfoData!= null){
            bundle.putSerializable("carousel_data", carouselInfoData);
        }
        bundle.putBoolean("from_view_carousel",true);
        ((MainActivity) mContext).pushFragment(FragmentRelatedVODList.newInstance(bundle));
    }

    /**
     * Logs a carousel-section browse only when the card title, the section name and one of the two
     * known menu groups are all present; for any other menu group nothing is sent.
     */
    private void gaBrowse(CardData cardData, String carouselSectionName) {
        if (cardData.generalInfo == null || cardData.generalInfo.title == null || carouselSectionName == null) {
            return;
        }
        if ("androidTvShows".equalsIgnoreCase(mMenuGroup)) {
            Analytics.gaBrowseCarouselSection("browsed tv shows", carouselSectionName, cardData.generalInfo.title);
        } else if ("androidVideos".equalsIgnoreCase(mMenuGroup)) {
            Analytics.gaBrowseCarouselSection("browsed videos", carouselSectionName, cardData.generalInfo.title);
        }
    }

    /**
     * Every code getItemViewType can return has a case here, so a null result comes only from
     * other codes. WatchNow3DComponent is the one component built without the change listener, and
     * the single-button and both 3D components are built without the RecyclerView.
     */
    @Override
    public UiCompoment onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.debug(TAG, "onCreateViewHolder, view type = " + viewType);
        UiCompoment uiCompoment = null;
        switch (viewType) {
            case ITEM_TYPE_BANNER:
                uiCompoment = BannerHorizontalItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_TYPE_HORIZONTAL_LIST_SMALL_ITEM:
                uiCompoment = SmallHorizontalItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_TYPE_HORIZONTAL_LIST_MED_ITEM:
                uiCompoment = MediumHorizontalItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_TYPE_SINGLE_BUTTON:
                uiCompoment = SingleButtonComponent.createView(mContext, parent, mListCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;  
            case ITEM_TYPE_WEEKLY_TRENDING:
                uiCompoment = WeeklyTrendyItemView.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_TYPE_WEEKLY_TRENDING_MEDIUM:
                uiCompoment = WeeklyTrendyMediumItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_TYPE_WEEKLY_TRENDING_SMALL:
                uiCompoment = WeeklyTrendingSmallItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;

            case ITEM_FIXED_GRID:
                uiCompoment = FixedGridItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
             case ITEM_TYPE_HORIZONTAL_LIST_3D_BIG_ITEM:
                    uiCompoment = BigItem3DComponent.createView(mContext, parent, mListCarouselInfo);
                    uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                    break;
            case ITEM_TYPE_HORIZONTAL_LIST_3D_MEDIUM_ITEM:
                uiCompoment = BigItem3DMediumComponent.createView(mContext, parent, mListCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_NESTED_CAROUSEL:
                uiCompoment = NestedCarouselItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
                case ITEM_TYPE_HORIZONTAL_LIST_BIG_ITEM:
                uiCompoment = BigHorizontalItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
                case ITEM_LIVE_TV_CHANNELS:
                uiCompoment = LiveTvSmallItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break; 
            case ITEM_WATCH_NOW_3D:
                uiCompoment = WatchNow3DComponent.createView(mContext, parent, mListCarouselInfo);
                break;
            case ITEM_TYPE_BECAUSE_YOU_WATCHED:
                // The because-you-watched row reuses WeeklyTrendyItemView, with an extra true
                // argument.
                uiCompoment = WeeklyTrendyItemView.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo, true);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_CONTINUE_WATCHING:
                uiCompoment = ContinueWatchingItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
            case ITEM_SQUARE_LIST_BIG:
                uiCompoment = SquareListBigItem.createView(mContext, parent, mListCarouselInfo, mRecyclerViewCarouselInfo);
                uiCompoment.setUiCompomentListenerInterface(uiCompomentListenerInterface);
                break;
        }
        return uiCompoment;
    }

    @Override
    public void onBindViewHolder(UiCompoment uiCompoment, int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        // Only the position is passed; each component was given the shared list when it was
        // created.
        uiCompoment.bindItemViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // Assumes mListCarouselInfo is non-null.
        return mListCarouselInfo.size();
    }

    /**
     * Order matters: "banner" is tested first, then on tablets a row named
     * "androidBecauseYouWatched" becomes 44 whatever its layoutType, then the layoutType strings
     * are tried in turn. For example, a tablet row with that name and layoutType
     * "horizontalListSmallItem" gets 44, while on a phone it gets 32. A null or unrecognised
     * layoutType falls through to 34, the big horizontal list.
     */
    @Override
    public int getItemViewType(int position) {
        if (mListCarouselInfo != null) {
            if ("banner".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)) {
                return ITEM_TYPE_BANNER;
            }
            if(DeviceUtils.isTablet(mContext)) {
                if ("androidBecauseYouWatched".equalsIgnoreCase(mListCarouselInfo.get(position).name)) {
                    return ITEM_TYPE_BECAUSE_YOU_WATCHED;
                }
            }

            if ("horizontalListSmallItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)) {
                return ITEM_TYPE_HORIZONTAL_LIST_SMALL_ITEM;
            }
            if ("horizontalListMediumItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)) {
                return ITEM_TYPE_HORIZONTAL_LIST_MED_ITEM;
            }
            if ("horizontalListBigItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)) {
                return ITEM_TYPE_HORIZONTAL_LIST_BIG_ITEM;
            }
            if ("singleButton".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)) {
                return ITEM_TYPE_SINGLE_BUTTON;
            }
             if ("weeklyTrendingItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)) {
                return ITEM_TYPE_WEEKLY_TRENDING;
            }
            if("weeklyTrendingMediumItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_TYPE_WEEKLY_TRENDING_MEDIUM;
            }
            if("weeklyTrendingSmallItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                    return ITEM_TYPE_WEEKLY_TRENDING_SMALL;
            }
            if("fixedGrid".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_FIXED_GRID;
            }
            if("horizontal3DListBigItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_TYPE_HORIZONTAL_LIST_3D_BIG_ITEM;
            }

            if("nestedCarousel".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_NESTED_CAROUSEL;
            }
              if("liveChannelsSmall".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_LIVE_TV_CHANNELS;
            }
             if("horizontal3DListMediumItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_TYPE_HORIZONTAL_LIST_3D_MEDIUM_ITEM;
            }
            if("watchNow3DBigItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_WATCH_NOW_3D;
            }
            if("continueWatching".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_CONTINUE_WATCHING;
            }
            if("squareListBigItem".equalsIgnoreCase(mListCarouselInfo.get(position).layoutType)){
                return ITEM_SQUARE_LIST_BIG;
            }
        }
        return ITEM_TYPE_HORIZONTAL_LIST_BIG_ITEM;
    }

    public void setMenuGroupName(String groupName) {
        mMenuGroup = groupName;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerViewCarouselInfo = recyclerView;
        recyclerView.getRecycledViewPool().setMaxRecycledViews(32, 50);
        recyclerView.setItemViewCacheSize(100);
    }

    /**
     * A null list is ignored. A different list first clears the current one in place, which also
     * empties the caller's old list and notifies the removal, then the new reference is taken;
     * passing the current list again only keeps it. For example, leaving a 5-row list reports
     * positions 0 to 4 as removed.
     */
    public void setCarouselInfoData(List<CarouselInfoData> data) {
        if(data==null){
            return;
        }
        if (data != mListCarouselInfo) {
            clear();
        }
        mListCarouselInfo=data;
    }

    @Override
    public void onViewAttachedToWindow(UiCompoment holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Caches the card in CacheManager and opens details with its _id, auto_play set to true and,
     * when known, its type; mContext must be a BaseActivity.
     */
    private void showDetailsFragment(CardData cardData) {
        CacheManager.setSelectedCardData(cardData);
        Bundle bundle = new Bundle();
        bundle.putString("selected_card_id", cardData._id);
        bundle.putBoolean("auto_play", true);
        if(cardData!=null && cardData.generalInfo!=null){
            bundle.putString("card_data_type", cardData.generalInfo.type);
        }
        ((BaseActivity) mContext).showDetailsFragment(bundle);
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Empties the shared list object itself and reports all its former rows as removed, so
     * getItemCount returns 0 afterwards.
     */
    public void clear() {
        int size = mListCarouselInfo.size();
        mListCarouselInfo.clear();
        notifyItemRangeRemoved(0,size );
    }
}
