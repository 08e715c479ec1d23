/*
 * Shows the description area of a details screen under the video player and fills it with sections
 * built by CardDetailViewFactory and appended to mParentContentLayout. onDataLoaded or
 * updateCardData stores the card, fetchPackageData derives mId from it, and fillData then builds
 * either the live TV layout (current program, coming up next, channel strip) or the on-demand
 * layout (title, rating, recommendations, episode list). Most sections come from asynchronous
 * requests, so they appear in the order their responses arrive. The episode list pages through
 * results with mStartIndex, contentDataList and the loadMore, loadMoreClickedByUser,
 * noMoreEpisodes and isRelevantEpisodeFound flags, which the fetch callbacks, getMoreContent,
 * autoFillTillPlayingEpisode and getNextEpisode all read and write. Playback goes through the
 * MiniCardVideoPlayer given to setPlayer, and playerStatusUpdate adds player status lines to an
 * exportable on-screen log.
 */
package com.android.myplex.ui.sun.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.DownloadSectionPopulatedEvent;
import com.android.myplex.events.MovieDetailPopulatedEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.AdapterForRecoData;
import com.android.myplex.ui.adapters.AdapterLiveTvComingUpNext;
import com.android.myplex.ui.adapters.AdapterLiveTvSmallItem;
import com.android.myplex.ui.adapters.AdapterMedHorizontalCarousel;
import com.android.myplex.ui.adapters.AdapterMusicVideos;
import com.android.myplex.ui.adapters.AdapterTrailers;
import com.android.myplex.ui.adapters.AdapterTvEpisodes;
import com.android.myplex.ui.sun.activities.DetailsActivity;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.ui.views.CardDetailViewFactory;
import com.android.myplex.ui.views.CustomLinearLayoutManager;
import com.android.myplex.ui.views.GridItemDecorator;
import com.android.myplex.ui.views.HorizontalItemDecorator;
import com.android.myplex.ui.views.MiniCardVideoPlayer;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.UiUtil;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.CarouselRequest;
import com.obtevik.api.request.content.LiveTvSimilarData;
import com.obtevik.api.request.content.RecomendationDataRequest;
import com.obtevik.api.request.content.RelatedContentRequest;
import com.obtevik.api.request.content.RequestContentList;
import com.obtevik.api.request.content.RequestContentListViewAll;
import com.obtevik.api.request.user.ContentRating;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.c.k;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CardDataPackagePriceDetailsItem;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.PlayerStatusUpdate;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Fragment that shows the content description and the related lists below the player.
 */
public class FragmentCardDetailsDescription extends BaseFragment implements
    PlayerStatusUpdate {
  private static final String TAG = FragmentCardDetailsDescription.class
      .getSimpleName();
  /**
   * Caps how many EPG entries are collected from the program on air now onward; the on-air entry
   * is then dropped, so with 4 collected, subList(1, 4) leaves 3 upcoming programs for the coming
   * up next strip.
   */
  private static final int COMING_UP_NEXT_COUNT = 4;
  private static final int PAGE_INDEX_PROGRAM_GUIDE = 150;
  /**
   * Display cap for related lists: fillRecoData keeps data.subList(0, 6), while
   * fetchLiveTvSimilarData clears from index 7 on, which keeps indices 0 to 6.
   */
  private static final int RECOMMENDED_DISPLAY_SIZE = 6;
  /**
   * EPG cache used by fetchLiveTvUpcomingData; fetchCarouselData creates its own local
   * CacheManager rather than using this one.
   */
  private final CacheManager mCacheManager = new CacheManager();
  /**
   * Replaced by a fresh empty list on each getDummyCarouselData call; adapters are constructed
   * with it and then receive their real rows through setData.
   */
  private List<CardData> mDummyCarouselData = new ArrayList<>();
  /**
   * Assigned only through setPlayer. onPlayTrailer skips when it is null, but playNextEpisode,
   * onClickSingleButton and updateCarouselInfo call it directly, so it must be set before those
   * paths run.
   */
  private MiniCardVideoPlayer mPlayer;
  private Bundle args;
  private ProgressBar mProgressBar;
  private CarouselInfoData mCarouselInfoData;
  private CarouselInfoData parentCarouselInfoData;
  /**
   * Card currently shown or playing. onDataLoaded, updateCardData, onResume, getNextEpisode and
   * the autoplay step all replace it, and the paging code compares ids against whichever card was
   * assigned last.
   */
  private CardData mCardData;
  private RequestContentList mRequestContentList;
  private boolean isLiveTv;
  /**
   * Type passed to onDataLoaded; fillData treats null as "non_live" and "live" (ignoring case) as
   * a request for the live TV layout.
   */
  private String mContentType;
  /**
   * One-based page number of the episode list. getMoreContent increments it, a failed user
   * load-more on the view-all request rolls it back, and reaching the last page resets it to 1.
   */
  private int mStartIndex = 1;
  /**
   * Parsed from the rating response; it stays at its previous value (0 on a fresh instance) when
   * the request fails or returns no rating, and setupRatingBar treats 0 as not rated yet.
   */
  private float contentRating;
  /**
   * Id sent with the related, recommendation, EPG and similar-channel requests: globalServiceId
   * for programs, otherwise _id (see fetchPackageData). updateCardData sets it to _id directly.
   */
  private String mId;
  private CardDetailViewFactory mCardDetailViewFactory;
  private LayoutInflater mInflater;
  private Picasso mPicasso;
  /**
   * Episode list adapter. Null means fillEpisodeData must build and attach a new episode layout,
   * which is why each first-page handler nulls it before filling the list.
   */
  public AdapterTvEpisodes adapterTvEpisodes = null;
  /**
   * When set, the autoplay step in fetchCarouselData copies the newly chosen card into its
   * mCardData.
   */
  public FragmentCardDetailsPlayer fragmentCardDetailsPlayer;
  /**
   * Vertical container that every section is appended to; fillData and fillLiveTvData clear it
   * before rebuilding.
   */
  private LinearLayout mParentContentLayout;
  TextView loadMoreText;
  private View rootView;
  /**
   * Holds whichever list was bound last, the live channel strip or the recommendation grid;
   * onConfigurationChanged rebinds only that one.
   */
  private RecyclerView mRecyclerViewCarouselInfo;
  private LinearLayout mPackagesLayout;
  View programView;
  /**
   * Set once the header row with the save button has been added; it stays true for the rest of the
   * fragment's life, so the header is added at most once.
   */
  private boolean saveButtonAdded = false;
  private LinearLayout mPlayerLogsLayout;
  /**
   * Every status line passed to playerStatusUpdate, kept whether or not a log view exists; the
   * save button writes this whole list.
   */
  private final List<String> playerLogs = new ArrayList<>();
  private LinearLayout mTitleSectionLayoutPacks;
  private LinearLayout mTitleSectionLayoutPlayerLogs;
  private boolean isToShowPacks = false;
  private ScrollView mScrollView;
  private FloatingActionButton floatingActionButton;
  /**
   * Id of the highlighted channel in the live strip, set from outside through setChannelSelected
   * or defaulted by updateCarouselInfo to the first channel returned.
   */
  String channelSelected;
  /* Flag to indicate whether to load more data or not */
  boolean noMoreEpisodes = false;
  /* Flag to indicate that more episodes are being fetched until the playing episode is found */
  boolean loadMore = false;
  /**
   * Title view inside the player section; changeTheDescriptorData writes to it, so fillData must
   * have created a player view before autoplay of an episode changes the title.
   */
  TextView movieName;
  /* Flag to indicate whether load more has been clicked by user to fetch more episodes */
  boolean loadMoreClickedByUser = false;
  /**
   * Episode list built across pages: a first page replaces it and later pages are appended.
   * getNextEpisode searches it by id for the playing card to find the neighbour to play.
   */
  List<CardData> contentDataList;
  /**
   * Shared click handler for every list this fragment builds. It tags the clicked card for
   * analytics and then opens it in a new details screen, or, for trailers, plays it in the current
   * player.
   */
  public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
    @Override
    public void onClick(View view, int position, int countHorizontal, CardData data) {
      // The current card's sourceDetails carries over to the branches below that set none of their
      // own (trailers and the default case); source itself is replaced on the next line in every
      // case.
      if (mCardData != null) {
        data.source = mCardData.source;
        data.sourceDetails = mCardData.sourceDetails;
      }
      data.source = Analytics.convertToLowerCase("Carousal");
      // Branches are checked in order: live TV mode first, then the clicked card's type (vod,
      // musicvideo), then a trailer video type, and anything else opens a plain details screen.
      if (getLiveTv()) {
        setLiveTv(true);
        data.sourceDetails = Analytics.convertToLowerCase("channels");
        showDetailsFragment(data);
      } else if (data.generalInfo != null && data.generalInfo.type.equalsIgnoreCase("vod")) {
        // Opening an episode or music video restarts paging at page 1 so the next episode list is
        // fetched from its start.
        mStartIndex = 1;
        data.sourceDetails = Analytics
            .convertToLowerCase("PREVIOUS EPISODES");
        showDetailsFragment(data);
      } else if (data.generalInfo != null && data.generalInfo.type.equalsIgnoreCase("musicvideo")) {
        data.sourceDetails = Analytics.convertToLowerCase("MUSIC VIDEOS");
        mStartIndex = 1;
        showDetailsFragment(data);
      } else if (data.videos != null && data.videos.type != null && data.videos.type
          .equalsIgnoreCase("trailer")) {
        // Trailers play in the existing player rather than opening a new details screen.
        onPlayTrailer(data);
      } else {
        showDetailsFragment(data);
      }
    }
  };
  /**
   * Set by getNextEpisode when the playing item is the last loaded one and autoplay moves forward;
   * the next page's handler then appends the page, plays its first item and clears the flag.
   */
  boolean getJustNextCardDataForPositiveIncrement = false;
  boolean getJustPreviousCardDataForNegativeIncrement = false;

  public boolean getLiveTv() {
    return isLiveTv;
  }

  public void setLiveTv(boolean isLiveTv) {
    this.isLiveTv = isLiveTv;
  }

  public Bundle getArgs() {
    return args;
  }

  public void setArgs(Bundle args) {
    this.args = args;
  }

  public CarouselInfoData getCarouselInfoData() {
    return mCarouselInfoData;
  }


  public void setCarouselInfoData(CarouselInfoData carouselInfoData) {
    mCarouselInfoData = carouselInfoData;
  }


  /**
   * Show details of the loaded card.
   *
   * @param data
   */
  public void onDataLoaded(CardData data, String type, CarouselInfoData carouselInfo) {
    // fetchPackageData must run before fillData, because the requests that fillData starts read
    // mId.
    mCardData = data;
    mContentType = type;
    parentCarouselInfoData = carouselInfo;
    fetchPackageData();
    fillData();
  }

  public static FragmentCardDetailsDescription newInstance(Bundle args) {
    FragmentCardDetailsDescription f = new FragmentCardDetailsDescription();
    f.setArguments(args);
    return f;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    LogUtils.debug(TAG, "onConfigurationChanged(): " + newConfig.orientation);
    // In landscape, phones hide the description scroll view and tablets keep it; portrait always
    // shows it.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (DeviceUtils.isTablet(mContext)) {
        mScrollView.setVisibility(View.VISIBLE);
      } else {
        mScrollView.setVisibility(View.GONE);
      }
    } else {
      mScrollView.setVisibility(View.VISIBLE);
    }
    super.onConfigurationChanged(newConfig);

    if(mContext!=null) {

      // On tablets the new screen size is written into the shared application config and the
      // current list is rebound so its rows are laid out again for the new width.
      if (DeviceUtils.isTablet(mContext)) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        ApplicationController.getApplicationConfig().screenWidth = width;
        ApplicationController.getApplicationConfig().screenHeight = height;

        if (mRecyclerViewCarouselInfo != null && mRecyclerViewCarouselInfo.getAdapter() != null) {
          // removeAllViews drops the attached row views before notifyDataSetChanged, so every row
          // is bound again on the next layout pass.
          mRecyclerViewCarouselInfo.removeAllViews();
          mRecyclerViewCarouselInfo.getAdapter().notifyDataSetChanged();
        }
      }

    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the id and card under the same keys that showDetailsFragment puts in its bundle.
    outState.putString("selected_card_id", mId);
    outState.putSerializable("selected_card_data", mCardData);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Retaining the instance keeps every field (card, episode list, paging flags, logs) across
    // configuration changes while onCreateView rebuilds the views.
    this.setRetainInstance(true);
  }

  @Override
  public @Nullable
  View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
    LogUtils.debug(TAG, "onCreateView: isDetached:- " + isDetached());
    // mContext and mBaseActivity come from BaseFragment and are filled from the host only when
    // still null, so a retained instance keeps its earlier values.
    if (mContext == null) {
      mContext = getActivity();
      mBaseActivity = (BaseActivity) getActivity();
    }
    if (DeviceUtils.isTablet(mContext)) {
      ApplicationController.configureOrientation(getActivity());
    }

    mInflater = LayoutInflater.from(mContext);
    rootView = inflater
        .inflate(R.layout.fragment_card_details_description, container, false);
    if (mBaseActivity != null) {
      ApplicationController.configureOrientation(mBaseActivity);
      mBaseActivity.hideActionBar();
    }
    floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
    mScrollView = (ScrollView) rootView.findViewById(R.id.carddetail_scroll_view);
    mParentContentLayout = (LinearLayout) rootView.findViewById(R.id.carddetail_detaillayout);
    LogUtils.debug(TAG, "savedInstanceState- " + savedInstanceState);
    // Arguments are only logged here; the card arrives later through onDataLoaded or
    // updateCardData.
    if (savedInstanceState == null) {
      Bundle args = getArguments();
      LogUtils.debug(TAG, "arguments- " + args);
    }
    // The view factory must exist before fillData or setupRatingBar run, since every section is
    // built through it.
    initializeDescriptionView();
    return rootView;
  }


  private void initializeDescriptionView() {
    mCardDetailViewFactory = new CardDetailViewFactory(mContext);
    mCardDetailViewFactory.setParent(rootView);
  }

  @Override
  public boolean onBackClicked() {
    try {
      // Leaving the screen clears live TV mode so the next card opened is not treated as a
      // channel.
      setLiveTv(false);
      if (mCardData != null && mCardData
          .generalInfo != null && mCardData.generalInfo.title != null) {
        // Analytics only runs when the card has a title: programs report a browse, and youtube
        // items report a play with the first genre name (or null) and the publishing house name
        // (or "NA").
        if ("program".equalsIgnoreCase(mCardData.generalInfo.type)) {
          Analytics.gaBrowseProgramDetails(mCardData.generalInfo.title);
        }
        if ("youtube".equalsIgnoreCase(mCardData.generalInfo.type)) {
          String genere = null;
          if (mCardData != null && mCardData.content != null &&
              mCardData.content.genre != null && mCardData.content.genre.size() > 0) {
            genere = mCardData.content.genre.get(0).name;
          }
          Analytics.gaPlayedVideoTimeCalculationForYoutube(
              Analytics.ACTION_TYPES.play.name(),
              mCardData.generalInfo.title,
              mCardData._id,
              genere,
              mCardData != null && mCardData.publishingHouse != null ? mCardData.publishingHouse.publishingHouseName : "NA"

          );
        }
      }
      // Clears the carousel name held by Analytics; this call is skipped if one of the analytics
      // calls above throws, and the method returns false on both paths.
      Analytics.setVideosCarouselName(null);
      return false;
    } catch (Throwable e) {
      return false;
    }
  }

  @Override
  public void onViewChanged(boolean listenEvent) {
    // True hides the description scroll view and false shows it; calls are ignored until
    // onCreateView has inflated rootView.
    if (rootView == null) {
      return;
    }
    LogUtils.debug(TAG, "onViewChanged()");

    if (listenEvent) {
      mScrollView.setVisibility(View.GONE);
    } else {
      mScrollView.setVisibility(View.VISIBLE);
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    LogUtils.debug(TAG, "CardDetails: onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtils.debug(TAG, "CardDetails: onResume");
    // The log view's visibility is refreshed on resume, since logs may have arrived while the
    // fragment was paused.
    updatePlayerLogVisiblity();

    // Only programs (by globalServiceId) and live items (by _id) yield an id for the current card;
    // any other type leaves programId null, so no match is possible below.
    String programId = null;
    if (mCardData != null && mCardData.generalInfo != null && mCardData.generalInfo.type != null) {
      if (mCardData.generalInfo.type.equalsIgnoreCase("program") && mCardData.globalServiceId != null) {
        programId = mCardData.globalServiceId;
      } else if (mCardData.generalInfo.type.equalsIgnoreCase("live") && mCardData._id != null) {
        programId = mCardData._id;
      }
    }

    // For the card in k.b().cardDataToSubscribe, programs use globalServiceId and every other type
    // falls back to _id.
    String purchasedProgramId = null;
    if (k.b().cardDataToSubscribe != null && k.b().cardDataToSubscribe.generalInfo != null && k.b().cardDataToSubscribe.generalInfo.type != null) {
      if (k.b().cardDataToSubscribe.generalInfo.type.equalsIgnoreCase("program") && k.b().cardDataToSubscribe.globalServiceId != null) {
        purchasedProgramId = k.b().cardDataToSubscribe.globalServiceId;
      } else if (k.b().cardDataToSubscribe.generalInfo.type.equalsIgnoreCase("live") && k.b().cardDataToSubscribe._id != null) {
        purchasedProgramId = k.b().cardDataToSubscribe._id;
      } else if (k.b().cardDataToSubscribe._id != null) {
        purchasedProgramId = k.b().cardDataToSubscribe._id;
      }
    }
    // Example: current card is a program with globalServiceId "p1" and the subscribed card is also
    // a program with globalServiceId "P1"; the comparison ignores case, so they match and the
    // subscribed card replaces mCardData.
    if (purchasedProgramId != null && programId != null && purchasedProgramId.equalsIgnoreCase(programId)) {
      mCardData = k.b().cardDataToSubscribe;
      // mId is recomputed from the new card only once onCreateView has built the view factory.
      if(mCardDetailViewFactory!=null) {
        fetchPackageData();
      }
    }

  }

  @Override
  public void playerStatusUpdate(String status) {
    // Each status both refreshes mId from the current card and becomes one timestamped log line,
    // rendered only when a log container exists.
    LogUtils.debug(TAG, "playerStatusUpdate(): " + status);
    if (status == null) {
      return;
    }
    // A not-subscribed status also raises isToShowPacks before mId is recomputed.
    if (status.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED")) {
      isToShowPacks = true;
      fetchPackageData();
    }
    fetchPackageData();
    // Each entry is the current time in the pattern MMM dd,yyyy HH:mm:ss, then "::", then the
    // status text.
    SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss");
    String statusToLog = df.format(new Date(System.currentTimeMillis())) + "::" + status;
    playerLogs.add(statusToLog);
    if (mPlayerLogsLayout != null) {
      // The first rendered line adds a header row holding a "Player Logs:" label and a save button
      // aligned to the right.
      if (!saveButtonAdded) {
        RelativeLayout r = new RelativeLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        r.setLayoutParams(lp);
        mPlayerLogsLayout.addView(r);

        TextView textView = (TextView) mInflater.inflate(
            R.layout.pricepopmodeheading, null);
        textView.setPadding(8, 12, 12, 8);
        textView.setText("Player Logs:");
        textView.setTextSize(18);
        textView.setTextAppearance(mContext,
            R.style.tooltip_bubble_text);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));

        r.addView(textView);

        ImageView save = new ImageView(getContext());
        int width = (int) getContext().getResources().getDimension(R.dimen.margin_gap_36);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, width);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        save.setLayoutParams(rp);
        UiUtil.showFeedback(save);
        save.setImageResource(R.drawable.download);
        save.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The file is named playerlogs.txt in the root of external storage, and its full path
            // is shown to the user after saving.
            String name = Environment.getExternalStorageDirectory() +
                File.separator + "playerlogs.txt";
            try {
              File f = new File(name);
              // createNewFile returns false when the file already exists; FileOutputStream then
              // overwrites it from the beginning.
              f.createNewFile();
              if (f.exists()) {
                OutputStream os = new FileOutputStream(f);
                // Entries are written back to back as bytes in the platform default charset, with
                // nothing inserted between them.
                for (String s : playerLogs) {
                  os.write(s.getBytes());
                }
                os.close();
              }
              a_2.a("Logs saved at " + name);
              Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
              shareIntent.setType("text/plain");
              shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                  new String[]{"dev@company.example", "qa@company.example"});
              shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Player Logs");
              shareIntent.putExtra(
                  Intent.EXTRA_TEXT,
                  "Please find the attached logs for " + Build.MANUFACTURER +
                      " " + Build.MODEL);
              shareIntent.putExtra(Intent.EXTRA_STREAM,
                  Uri.parse("file://" + f));
              startActivity(Intent.createChooser(shareIntent, "Send email..."));
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        });
        r.addView(save);
        saveButtonAdded = true;
      }
      // Each status becomes its own black text line appended under the header.
      TextView textView = (TextView) mInflater.inflate(
          R.layout.pricepopmodeheading, null);
      textView.setPadding(8, 2, 8, 2);
      textView.setText(statusToLog);
      textView.setTextAppearance(mContext,
          R.style.tooltip_bubble_text);
      textView.setTextColor(mContext.getResources().getColor(R.color.black));
      mPlayerLogsLayout.addView(textView);
    }
    updatePlayerLogVisiblity();
  }

  /**
   * If the player logs flag is set and player logs are available then show them, otherwise hide them.
   */
  private void updatePlayerLogVisiblity() {
    // Does nothing until fillData or fillLiveTvData has created the log container.
    if (mPlayerLogsLayout == null) {
      return;
    }
    // With SHOW_PLAYER_LOGS on, the log area is shown only once at least one line exists, and it
    // otherwise keeps the GONE state set at creation; with it off, both the title and the log area
    // are hidden.
    if (ApplicationController.SHOW_PLAYER_LOGS) {
      if (playerLogs != null && !playerLogs.isEmpty()) {
        mTitleSectionLayoutPlayerLogs.setVisibility(View.GONE);
        mPlayerLogsLayout.setVisibility(View.VISIBLE);
      }
    } else {
      mTitleSectionLayoutPlayerLogs.setVisibility(View.GONE);
      mPlayerLogsLayout.setVisibility(View.GONE);
    }

  }

  /**
   * Update card when the subseqent call returns.
   *
   * @param data
   */
  public void updateCardData(CardData data) {
    // Unlike onDataLoaded, mId is taken straight from _id here, even for programs, before the page
    // is rebuilt.
    mCardData = data;
    mId = data._id;
    fillData();
  }

  /**
   * Builds the whole description area for mCardData. The live path goes to fillLiveTvData; the
   * on-demand path adds the log area, the player section and, for movies, the rating and share
   * sections, then starts the list requests one second later.
   */
  private void fillData() {
    if (floatingActionButton != null) {
      floatingActionButton.setVisibility(View.GONE);
    }

    // A null content type counts as not live, so only live TV mode or an explicit "live" type
    // selects the live layout.
    String type = "non_live";
    if (mContentType != null) {
      type = mContentType;
    }
    if (getLiveTv() || type.equalsIgnoreCase("live")) {
      Analytics.createScreenGA("live TV");
      fillLiveTvData();
    } else {
      Analytics.createScreenGA("details");
      if (mParentContentLayout != null) {
        // Every section is removed first, so calling fillData again (music video autoplay,
        // updateCardData) rebuilds the page from scratch instead of stacking sections.
        mParentContentLayout.removeAllViews();
      }
      mTitleSectionLayoutPlayerLogs = new LinearLayout(mContext);
      LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      mTitleSectionLayoutPlayerLogs.setLayoutParams(linearLayoutParams);

      View titleView = null;
      // The player log title is created hidden; updatePlayerLogVisiblity keeps it hidden and only
      // reveals the log lines themselves.
      titleView = mCardDetailViewFactory.createTitleSectionView("Player Logs");
      if (titleView != null) {
        mParentContentLayout.addView(mTitleSectionLayoutPlayerLogs);
        mTitleSectionLayoutPlayerLogs.addView(titleView);
      }
      mTitleSectionLayoutPlayerLogs.setVisibility(View.GONE);

      mPlayerLogsLayout = new LinearLayout(getContext());
      LinearLayout.LayoutParams p = new LinearLayout.LayoutParams
          (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
              .LayoutParams.WRAP_CONTENT);
      mPlayerLogsLayout.setLayoutParams(p);
      mPlayerLogsLayout.setOrientation(LinearLayout.VERTICAL);
      LayoutTransition layoutTransition = new LayoutTransition();
      // Transition type 0 is LayoutTransition.CHANGE_APPEARING; removing its start delay lets
      // existing lines move at once when a new log line is added.
      layoutTransition.setStartDelay(0, 0);
      mPlayerLogsLayout.setLayoutTransition(layoutTransition);
      mPlayerLogsLayout.setVisibility(View.GONE);
      mParentContentLayout.addView(mPlayerLogsLayout);

      LinearLayout mTitleSection = new LinearLayout(mContext);
      mTitleSection.setLayoutParams(linearLayoutParams);
      mTitleSectionLayoutPacks = new LinearLayout(mContext);
      mTitleSectionLayoutPacks.setLayoutParams(linearLayoutParams);

      LinearLayout mPlayerSection = new LinearLayout(mContext);
      mPlayerSection.setLayoutParams(linearLayoutParams);

      mPackagesLayout = new LinearLayout(mContext);
      mPackagesLayout.setLayoutParams(linearLayoutParams);

      LinearLayout mDescriptionSection = new LinearLayout(getContext());
      LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      mDescriptionSection.setLayoutParams(para);

      LinearLayout mMovieSection = new LinearLayout(getContext());
      mMovieSection.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      LinearLayout mRecoSection = new LinearLayout(getContext());
      mMovieSection.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // The player section comes from the factory; movieName is read from it so later autoplay can
      // change the title without rebuilding the page.
      View playerView = mCardDetailViewFactory.CreateView(mCardData, 0);
      if (playerView != null) {
        movieName = (TextView) playerView.findViewById(R.id.cardmediasubitemvideoplayoffline_description_title);
        mParentContentLayout.addView(mTitleSection);
        // isAdded keeps views from being attached while the fragment is detached from its
        // activity.
        if (isAdded()) {
          mTitleSection.addView(playerView);
          View downloaded = playerView.findViewById(R.id.download);
          // For movies, the download view found in the player section is posted on the event bus
          // so that listeners can reach it.
          if (mCardData != null && mCardData.generalInfo != null &&
              mCardData.generalInfo.type != null &&
              mCardData.generalInfo.type.equalsIgnoreCase
                  ("movie")) {
            if (downloaded != null) {
              ScopedBus.getInstance().post(new DownloadSectionPopulatedEvent(downloaded));
            }
          }
        }
      }
      if (mCardData != null && mCardData.generalInfo != null &&
          mCardData.generalInfo.type != null &&
          mCardData.generalInfo.type.equalsIgnoreCase
              ("movie")) {
        // Movies fetch the stored rating by the generalInfo id; the rating view is only added when
        // this request answers.
        ContentRating.Params ratingParams = new ContentRating.Params(
            mCardData.generalInfo._id);
        ContentRating ratingData = new ContentRating(ratingParams,
            new APICallback<BaseResponseData>() {
              @Override
              public void onResponse(
                  APIResponse<BaseResponseData> response) {
                // The rating arrives as a string and is converted with Float.parseFloat; without a
                // body or rating, contentRating keeps its previous value.
                if (response.body() != null && response.body().rating != null) {
                  contentRating = Float
                      .parseFloat(response.body().rating);
                }
                // The rating view is built on both success and failure, so it appears after
                // whatever sections were already attached when the callback ran.
                setupRatingBar();

              }

              @Override
              public void onFailure(Throwable t, int errorCode) {
                LogUtils.error(TAG,
                    " Could not fetch Content Rating");
                setupRatingBar();
              }
            });
        APIService.getInstance().execute(ratingData);
        // The share and star cast view is attached only on phones and only when a player view
        // exists; tapping it opens the star cast screen.
        View shareAndStarCast = mCardDetailViewFactory.CreateView(mCardData, 8);
        if (!DeviceUtils.isTablet(mContext)) {
          if (playerView != null) {
            if (isAdded()) {
              mParentContentLayout.addView(shareAndStarCast);
            }
          }
          shareAndStarCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onClickSingleButton();
            }
          });
        }
      }
      // The list requests run one second later on the looper of the calling thread; the runnable
      // reads mCardData at that time, which may differ from the card this call started with.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // playlist data is not fetched for downloaded videos
          if (mCardData.source != null && mCardData.source.equalsIgnoreCase("Downloaded Videos")) {
            return;
          }
          // Paging restarts at page 1 so the episode list is rebuilt from its first page for the
          // current card.
          mStartIndex = 1;
          fetchRecommendationData();
          fetchCarouselData(mStartIndex);

          // Cards whose publishingHouseId is 46 also get the comedy clip list, chosen by
          // chooseRequiredComedyClipAPI.
          if (mCardData != null && mCardData.publishingHouse != null &&
              mCardData.publishingHouse.publishingHouseId == 46) {
            chooseRequiredComedyClipAPI(1);
          }
        }
      }, 1000);
    }
  }

  private void changeTheDescriptorData() {
    {
      // The alternate title is picked for the card's first listed language, or for an empty
      // language when none is listed, and shown in upper case.
      String selectedLanguage = "";
      if ((mCardData.content != null) && (mCardData.content.language != null) &&
          (mCardData.content.language.size() > 0)) {
        selectedLanguage = mCardData.content.language.get(0);
      }
      if (mCardData.generalInfo.title != null) {
        String title = mCardData.generalInfo.getAltTitle(selectedLanguage);
        movieName.setText(title.toUpperCase());
      }
    }
  }

  private void chooseRequiredComedyClipAPI(int StartIndex) {
    // A non-empty carousel name selects the carousel request; otherwise the content list requests
    // are used, chosen further by the view-all filters.
    if (mCardData.carousalName != null && !mCardData.carousalName.isEmpty()) {
      fetchComedyShowsViaCarousalCall(StartIndex);
    } else {

      fetchComedyShowsViaContentListCall(StartIndex);
    }
  }

  /*
   * Fetches comedy clips via the content list requests.
   */
  private void fetchComedyShowsViaContentListCall(final int StartIndex) {
    // With no view-all filters, the list is looked up by related cast and only when a cast is
    // present; otherwise the view-all request filters by the two stored values.
    if (mCardData.comedyViewAllFilter1Value == null && mCardData.comedyViewAllFilter2Value == null) {
      // fetch data using RequestContentList
      if (mCardData.comedy_relatedCast != null && !mCardData.comedy_relatedCast.isEmpty()) {
        // Pages by StartIndex with a page size from h.Y().g(), filtered by the card's related cast
        // and sorted by releaseDate with "-1" as the order value.
        RequestContentList.Params params = new RequestContentList.Params("vod",
            StartIndex,
            h.Y().g(),
            mCardData.comedy_relatedCast,
            46,
            "releaseDate",
            "-1",
            h.Y().aE());
        RequestContentList requestContentList = new RequestContentList(params, new APICallback<CardResponseData>() {
          @Override
          public void onResponse(APIResponse<CardResponseData> response) {
            if ((response != null) && (response.body() != null) &&
                (response.body().results != null)) {
              List<CardData> data = response.body().results;
              if (isAdded()) {
                if (mProgressBar != null) {
                  mProgressBar.setVisibility(View.INVISIBLE);
                }
                // A page shorter than the requested size is treated as the last one, which hides
                // load more and stops further paging.
                if (data.size() < h.Y().g()) {
                  noMoreEpisodes = true;
                } else {
                  noMoreEpisodes = false;
                }
                // Each result is stamped with the fields that chose this request (empty carousel
                // name, same cast, no view-all marker), so once getNextEpisode makes it mCardData,
                // later pages come through the same request.
                for (CardData cardData : response.body().results) {
                  cardData.carousalName = "";
                  cardData.comedy_mCount = h.Y().g();
                  cardData.comedy_relatedCast = mCardData.comedy_relatedCast;
                  cardData.comedyListFetchingAPI = "";
                }
                // A first page replaces the list and clears the lookup state, then checks whether
                // the playing card is on it; if not, autoFillTillPlayingEpisode starts fetching
                // the next page.
                if (StartIndex == 1) {
                  adapterTvEpisodes = null;
                  isRelevantEpisodeFound = false;
                  getJustNextCardDataForPositiveIncrement = false;
                  contentDataList = response.body().results;
                  isRelevantEpisodeFound = autoFillTillPlayingEpisode(response.body().results);

                } else {
                  // When autoplay ran past the end of the loaded list, the next page is appended
                  // and its first item plays right away.
                  if (getJustNextCardDataForPositiveIncrement) {
                    contentDataList.addAll(response.body().results);
                    if (response.body().results.get(0) != null) {
                      onPlayTrailer(response.body().results.get(0));
                      isRelevantEpisodeFound = true;
                      getJustNextCardDataForPositiveIncrement = false;
                    }
                  }
                  if (loadMoreClickedByUser) {
                    contentDataList.addAll(response.body().results);
                    loadMoreClickedByUser = false;
                  }
                  // While searching for the playing card, each new page is appended and checked;
                  // returning here keeps the list hidden until the card is found or the pages run
                  // out.
                  if (loadMore) {
                    contentDataList.addAll(response.body().results);
                    isRelevantEpisodeFound = autoFillTillPlayingEpisode(response.body().results);
                    if (!isRelevantEpisodeFound) {
                      return;
                    }
                    loadMore = false;
                  }
                }
              }
              // The list is only rendered once the playing card has been found in it, so the user
              // never sees a partial list whose current item is missing.
              if (contentDataList != null && contentDataList.size() != 0) {
                LogUtils.debug("REF_LINE", "OnCacheResults:Episode data size = " + contentDataList.size());
                if (!contentDataList.isEmpty()) {
                  if (isRelevantEpisodeFound) {
                    LogUtils.error("fetchCarousalData", "processResultToFillEpisodeAndAutoPlayCalling" + contentDataList.size());
                    LogUtils.error("fetchCarousalData", "StartIndex" + StartIndex);

                    fillEpisodeData(contentDataList, StartIndex);
                  }
                }

              }
            }
          }

          @Override
          public void onFailure(Throwable t, int errorCode) {
            LogUtils.error(TAG, "GOT COMEDY CLIPS");
          }
        });
        APIService.getInstance().execute(requestContentList);
      }

    } else {
      // fetch data using RequestContentListViewAll
      RequestContentListViewAll.Params params = new RequestContentListViewAll.Params("vod"
          , StartIndex
          , mCardData.comedy_mCount
          , "releaseDate"
          , "-1",
          46,
          mCardData.comedyViewAllFilter1Value,
          mCardData.comedyViewAllFilter2Value);
      // The view-all request pages with the card's stored comedy_mCount and the two filter values,
      // again sorted by releaseDate with "-1".
      RequestContentListViewAll requestContentListViewAll = new RequestContentListViewAll(params, new APICallback<CardResponseData>() {
        @Override
        public void onResponse(APIResponse<CardResponseData> response) {
          if ((response != null) && (response.body() != null) &&
              (response.body().results != null)) {
            List<CardData> data = response.body().results;
            if (isAdded()) {
              if (mProgressBar != null) {
                mProgressBar.setVisibility(View.INVISIBLE);
              }
              // As above, a page shorter than comedy_mCount marks the end of the list.
              if (data.size() < mCardData.comedy_mCount) {
                noMoreEpisodes = true;
              } else {
                noMoreEpisodes = false;
              }
              // Results are stamped with the same count and filters plus the "ViewAll" marker, so
              // playing one of them later selects this request again.
              for (CardData cardData : response.body().results) {
                cardData.comedy_mCount = mCardData.comedy_mCount;
                cardData.comedyViewAllFilter1Value = mCardData.comedyViewAllFilter1Value;
                cardData.comedyViewAllFilter2Value = mCardData.comedyViewAllFilter2Value;
                cardData.carousalName = "";
                cardData.comedy_relatedCast = "";
                cardData.comedyListFetchingAPI = "ViewAll";
              }
              if (StartIndex == 1) {
                adapterTvEpisodes = null;
                contentDataList = response.body().results;
                isRelevantEpisodeFound = autoFillTillPlayingEpisode(response.body().results);
              } else {
                if (getJustNextCardDataForPositiveIncrement) {
                  contentDataList.addAll(response.body().results);
                  if (response.body().results.get(0) != null) {
                    onPlayTrailer(response.body().results.get(0));
                    isRelevantEpisodeFound = true;
                    getJustNextCardDataForPositiveIncrement = false;
                  }
                }
                if (loadMoreClickedByUser) {
                  contentDataList.addAll(response.body().results);
                  loadMoreClickedByUser = false;
                }
                if (loadMore) {
                  contentDataList.addAll(response.body().results);
                  isRelevantEpisodeFound = autoFillTillPlayingEpisode(response.body().results);
                  if (!isRelevantEpisodeFound) {
                    return;
                  }
                  loadMore = false;
                }
              }
            }
            if (contentDataList != null && contentDataList.size() != 0) {
              LogUtils.debug("REF_LINE", "OnCacheResults:Episode data size = " + contentDataList.size());
              if (!contentDataList.isEmpty()) {
                if (isRelevantEpisodeFound) {
                  LogUtils.error("fetchCarousalData", "processResultToFillEpisodeAndAutoPlayCalling" + contentDataList.size());
                  LogUtils.error("fetchCarousalData", "StartIndex" + StartIndex);

                  fillEpisodeData(contentDataList, StartIndex);
                }
              }

            }
          }
        }

        @Override
        public void onFailure(Throwable t, int errorCode) {
          if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
          }
          // A failed page the user asked for rolls the page number back: if page 3 fails,
          // mStartIndex becomes 2, so the next tap asks for page 3 again.
          if (loadMoreClickedByUser) {
            loadMoreClickedByUser = false;
            mStartIndex = StartIndex - 1;
          }
        }
      });
      APIService.getInstance().execute(requestContentListViewAll);

    }


  }

  /**
   * Fetch the comedy shows via the carousel request.
   */
  private void fetchComedyShowsViaCarousalCall(final int StartIndex) {
    // Pages through the named carousel with the card's stored count, image type and modified-on
    // value; the two empty strings are passed as given.
    CarouselRequest.Params params = new CarouselRequest.Params(
        mCardData.carousalName,
        StartIndex,
        mCardData.comedy_mCount,
        "",
        "",
        mCardData.comedy_imageType,
        mCardData.comedy_modifiedOn);
    CarouselRequest carouselRequest = new CarouselRequest(params, new APICallback<CardResponseData>() {
      @Override
      public void onResponse(APIResponse<CardResponseData> response) {
        // An empty or missing page is ignored here, so reaching the end of a carousel only shows
        // up as a short page.
        if ((response != null) && (response.body() != null) &&
            (response.body().results != null) && response.body().results.size() > 0) {
          List<CardData> data = response.body().results;

          if (isAdded()) {
            if (mProgressBar != null) {
              mProgressBar.setVisibility(View.INVISIBLE);
            }
            if (data.size() < mCardData.comedy_mCount) {
              noMoreEpisodes = true;
            } else {
              noMoreEpisodes = false;
            }
            // Results keep the carousel name, count and modified-on value so later paging from any
            // of them stays on this carousel; the image type follows the device, hdpi on tablets
            // and mdpi on phones.
            for (CardData cardData : response.body().results) {
              cardData.comedyListFetchingAPI = "";
              cardData.carousalName = mCardData.carousalName;
              cardData.comedy_relatedCast = "";
              cardData.comedy_mCount = mCardData.comedy_mCount;
              cardData.comedy_modifiedOn = mCardData.comedy_modifiedOn;
              if (DeviceUtils.isTablet(mContext)) {
                cardData.comedy_imageType = "hdpi";
              } else {
                cardData.comedy_imageType = "mdpi";
              }

            }
            // A first page resets the adapter and lookup flags before checking for the playing
            // card, just like the content list path.
            if (StartIndex == 1) {
              adapterTvEpisodes = null;
              isRelevantEpisodeFound = false;
              getJustNextCardDataForPositiveIncrement = false;
              contentDataList = response.body().results;
              isRelevantEpisodeFound = autoFillTillPlayingEpisode(response.body().results);
            } else {
              if (loadMoreClickedByUser) {
                contentDataList.addAll(response.body().results);
                loadMoreClickedByUser = false;
              }
              if (getJustNextCardDataForPositiveIncrement) {
                contentDataList.addAll(response.body().results);
                if (response.body().results.get(0) != null) {
                  onPlayTrailer(response.body().results.get(0));
                  isRelevantEpisodeFound = true;
                  getJustNextCardDataForPositiveIncrement = false;
                }
              }

              if (loadMore) {
                contentDataList.addAll(response.body().results);
                isRelevantEpisodeFound = autoFillTillPlayingEpisode(response.body().results);
                if (!isRelevantEpisodeFound) {
                  return;
                }
                loadMore = false;
              }

            }


          }
          if (contentDataList != null && contentDataList.size() != 0) {
            LogUtils.debug("REF_LINE", "OnCacheResults:Episode data size = " + contentDataList.size());
            if (!contentDataList.isEmpty()) {
              if (isRelevantEpisodeFound) {
                LogUtils.error("fetchCarousalData", "processResultToFillEpisodeAndAutoPlayCalling" + contentDataList.size());
                LogUtils.error("fetchCarousalData", "StartIndex" + StartIndex);
                fillEpisodeData(contentDataList, StartIndex);
              }

            }

          }
        }
      }

      @Override
      public void onFailure(Throwable t, int errorCode) {
        // Failures are only logged; the progress bar and paging state are left as they are.
        Log.d(TAG, "" + errorCode + t);
      }
    });
    APIService.getInstance().execute(carouselRequest);
  }

  private void fetchComedyShows(final int StartIndex) {
    // Builds a list of clips sharing the card's related cast, 10 per page, sorted by
    // "sibilingOrder" with "-1" as the order value.
    if (mCardData != null && mCardData.relatedCast != null && mCardData.relatedCast.values != null) {
      String relatedCast = "";

      // Cast names are joined with commas: names "A", "B" and "C" give "A,B,C".
      for (int index = 0; index < mCardData.relatedCast.values.size(); index++) {
        relatedCast = relatedCast + ((index == 0) ? mCardData.relatedCast.values.get(index).name :
            "," + mCardData.relatedCast.values.get(index).name);
      }
      // The player receives the joined cast only with the first page.
      if (mPlayer != null && StartIndex == 1) {
        mPlayer.setRelatedCastForComedy(relatedCast);
      }

      RequestContentList.Params params = new RequestContentList.Params("vod", StartIndex, 10, relatedCast
          , "sibilingOrder"
          , "-1"
          , 46);
      RequestContentList requestContentList = new RequestContentList(params, new APICallback<CardResponseData>() {
        @Override
        public void onResponse(APIResponse<CardResponseData> response) {
          if ((response != null) && (response.body() != null) &&
              (response.body().results != null)) {
            List<CardData> data = response.body().results;
            if (isAdded()) {
              if (mProgressBar != null) {
                mProgressBar.setVisibility(View.INVISIBLE);
              }
              // A page of fewer than 10 items marks the end of the list.
              if (data.size() < 10) {
                noMoreEpisodes = true;
              } else {
                noMoreEpisodes = false;
              }
              if (data.size() > 0) {
                contentDataList = data;

              }
            }
            // The list is filled with this page's data even when the fragment is not added, while
            // contentDataList is replaced only by non-empty pages while added.
            fillEpisodeData(data, StartIndex);
          }
        }

        @Override
        public void onFailure(Throwable t, int errorCode) {

        }
      });
      APIService.getInstance().execute(requestContentList);

    }
  }

  private void setupRatingBar() {
    LinearLayout mTitleSectionDescription1 = new LinearLayout(getContext());
    LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mTitleSectionDescription1.setLayoutParams(linearLayoutParams1);

    // The rating section is built from the factory and then adapted to the device: phones use the
    // platform RatingBar, tablets a custom one.
    View ratingView = mCardDetailViewFactory.CreateView(mCardData, 5);
    LogUtils.debug("DESCRIPTION_TAG", "Rating view created, is null: " +
        (ratingView == null));
    if (ratingView != null) {
      // Phones show the float rating directly; tablets get a whole count, so a rating of 3.7 shows
      // as 3.
      if (!DeviceUtils.isTablet(mContext)) {
        RatingBar ratingBar = (RatingBar) ratingView.findViewById(R.id.ratingStars);
        ratingBar.setRating(contentRating);
      } else {
        com.android.myplex.ui.views.RatingBar ratingBar = (com.android.myplex.ui.views.RatingBar)
            ratingView.findViewById(R.id.ratingStars);
        ratingBar.setCount((int) contentRating);
      }

      View ratingButton = ratingView.findViewById(R.id.submitButton);
      ImageView editImg = (ImageView) ratingView.findViewById(R.id.editImage);
      // An existing rating turns the submit control into edit: tablets swap the button's image and
      // tag it "edit", while phones show a separate edit image and hide the button. Unrated
      // tablets tag it "check".
      if (contentRating > 0.0F) {
        if (DeviceUtils.isTablet(mContext)) {
          ((ImageView) ratingButton).setImageDrawable(mContext
              .getResources().getDrawable(R.drawable.edit));
          ratingButton.setTag("edit");
        } else {
          editImg.setVisibility(View.VISIBLE);
          ratingButton.setVisibility(View.INVISIBLE);
        }

      } else {
        if (DeviceUtils.isTablet(mContext)) {
          ratingButton.setTag("check");
        }
      }
      if (DeviceUtils.isTablet(mContext)) {
        // Tablet text names either the TV show string (for type "tvShowsTab") or the movie string;
        // Html.fromHtml renders the line break and bold markup.
        String cardType = mCardData.generalInfo.type;
        TextView tv = (TextView) ratingView.findViewById(R.id.userRatingsText);
        RelativeLayout singleButton = (RelativeLayout) ratingView.findViewById(R.id.single_button);

        String text = null;
        if (!cardType.equals("tvShowsTab")) {
          text = "Rate this <br><b>" + mContext.getString(R.string.rateMovieTextSecond) + "</b> ";
        } else {
          text = "Rate this <br><b>" + mContext.getResources().getString(R.string.tv_show) + "</b> ";
        }
        tv.setText(Html.fromHtml(text));
        // The tablet single button opens the star cast screen when the network is reachable and
        // otherwise passes the offline message to a_2.a.
        singleButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (Util.isNetworkAvailable(mContext)) {
              onClickSingleButton();
            } else {
              a_2.a(mContext
                  .getString(R.string.offline_info));
            }
          }
        });
        TextView title = (TextView) singleButton.findViewById(R.id.main_text);
        TextView viewAll = (TextView) singleButton.findViewById(R.id.sub_text);
        // The button title is the TV show string for "tvShowsTab" cards and the card's own title
        // otherwise; the subtitle is the star cast label.
        title.setText(cardType.equals(
            "tvShowsTab") ? mContext
            .getResources().getString(R.string.tv_show)
            : mCardData.generalInfo.title);
        viewAll.setText(getString(R.string.starcast));
      }
      if (isAdded()) {
        // Both device branches post the same event carrying the submit button, once the section is
        // attached.
        mParentContentLayout.addView(mTitleSectionDescription1);
        mTitleSectionDescription1.addView(ratingView);
        if (DeviceUtils.isTablet(mContext)) {
          ScopedBus.getInstance().post(new MovieDetailPopulatedEvent(ratingView.findViewById(R.id.submitButton)));
        } else {
          ScopedBus.getInstance().post(new MovieDetailPopulatedEvent(ratingView.findViewById(R.id.submitButton)));
        }
      }
    }
  }

  private void onClickSingleButton() {
    Bundle bundle = new Bundle();
    // Opens the star cast screen for the current card's _id. mContext must be a DetailsActivity
    // for the push, and mPlayer must be set, since it is paused right after.
    bundle.putString("contentId", mCardData._id);
    if (Util.isNetworkAvailable(mContext)) {
      ((DetailsActivity) mContext).pushFragment(starCastFragment.newInstance(bundle));
      this.mPlayer.onPause();
    } else {
      a_2.a(mContext.getString(R.string.offline_info));
    }

  }

  private void fillLiveTvData() {
    // Builds the live TV layout: hidden log area, the current program view, then coming up next
    // from the EPG at once and the channel strip one second later.
    mParentContentLayout.removeAllViews();
    mTitleSectionLayoutPlayerLogs = new LinearLayout(mContext);
    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    mTitleSectionLayoutPlayerLogs.setLayoutParams(linearLayoutParams);

    View titleView = null;
    titleView = mCardDetailViewFactory.createTitleSectionView("Player Logs");
    if (titleView != null) {
      if (isAdded()) {
        mParentContentLayout.addView(mTitleSectionLayoutPlayerLogs);
      }
      mTitleSectionLayoutPlayerLogs.addView(titleView);
    }
    mTitleSectionLayoutPlayerLogs.setVisibility(View.GONE);

    mPlayerLogsLayout = new LinearLayout(getContext());
    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams
        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
            .LayoutParams.WRAP_CONTENT);
    mPlayerLogsLayout.setLayoutParams(p);
    mPlayerLogsLayout.setOrientation(LinearLayout.VERTICAL);
    LayoutTransition layoutTransition = new LayoutTransition();
    layoutTransition.setStartDelay(0, 0);
    mPlayerLogsLayout.setLayoutTransition(layoutTransition);
    mPlayerLogsLayout.setVisibility(View.GONE);
    mParentContentLayout.addView(mPlayerLogsLayout);


    LinearLayout mTitleSection = new LinearLayout(mContext);
    mTitleSection.setLayoutParams(linearLayoutParams);
    mTitleSectionLayoutPacks = new LinearLayout(mContext);
    mTitleSectionLayoutPacks.setLayoutParams(linearLayoutParams);

    LinearLayout mPlayerSection = new LinearLayout(mContext);
    mPlayerSection.setLayoutParams(linearLayoutParams);

    mPackagesLayout = new LinearLayout(mContext);
    mPackagesLayout.setLayoutParams(linearLayoutParams);

    LinearLayout mDescriptionSection = new LinearLayout(getContext());
    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mDescriptionSection.setLayoutParams(para);

    LinearLayout mMovieSection = new LinearLayout(getContext());
    mMovieSection.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mMovieSection.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // programView is kept in a field because the EPG callbacks write the on-air title and time
    // into it after this method returns.
    programView = mCardDetailViewFactory.CreateView(mCardData, 16);

    if (programView != null) {
      if (isAdded()) {
        mParentContentLayout.addView(programView);
      }
    }
    // Get live channels data and update renderer
    fetchLiveTvUpcomingData();
    // The channel list is requested one second after the EPG lookup starts.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        fetchTvData();
      }
    }, 1000);

    // The floating button is shown only on the live layout; fillData hides it on every call before
    // choosing a layout.
    floatingActionButton.setVisibility(View.VISIBLE);
    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Bundle args = new Bundle();
        // The EPG screen gets the channel id from mId, and an analytics event labelled with the
        // channel's globalServiceName is sent before it opens.
        args.putString("CardId", mId);
        String gaLable = mCardData.globalServiceName;
        Analytics.createEventGA("browse", "browsed tv channel epg", gaLable, 1L);
        EpgListFragment epg = EpgListFragment.newInstance(args);
        epg.setChannelId(mId);
        Map<String, String> pairs = new HashMap<>();
        pairs.put("Page Browsed", Analytics.convertToLowerCase("epg"));
        ApplicationController.IS_EPG_REMINDER_SET = false;
        Analytics.fireOthersBrowsedvents(pairs);
        ((DetailsActivity) mContext).pushFragment(epg);

      }
    });

  }

  /**
   * Fetch the TV Channels data
   */
  private void fetchTvData() {
    // Requests the first page of 60 live channels sorted by "siblingOrder" with "1" as the order
    // value.
    RequestContentList.Params params = new RequestContentList.Params("live", 1, 60,
        null, null, "siblingOrder", "1");
    mRequestContentList = new RequestContentList(params, new APICallback<CardResponseData>() {
      @Override
      public void onResponse(APIResponse<CardResponseData> response) {
        if ((response != null) && (response.body() != null) &&
            (response.body().results != null)) {
          List<CardData> data = response.body().results;
          if (isAdded()) {
            // The strip is only built while the fragment is attached; failures leave the layout
            // without it.
            updateCarouselInfo(data);
          }
        }
      }

      @Override
      public void onFailure(Throwable t, int errorCode) {

      }
    });
    APIService.getInstance().execute(mRequestContentList);
  }

  /**
   * Fetch all the coming up next data
   */
  private void fetchLiveTvUpcomingData() {
    // EPG data is requested for the channel in mId for today's date as a yyyymmdd key; cached and
    // online results run the same processing.
    Date date = new Date();
    String yyyymmdd = Util.getYYYYMMDD(date);

    mCacheManager.getEPGChannelData(mId, yyyymmdd, false, new CacheManager.CacheManagerCallback() {
      @Override
      public void OnCacheResults(List<CardData> epgCardData) {
        if (isAdded()) {
          boolean gotFirstProgram = false;
          List<CardData> epgCardDatas = new ArrayList<>();
          if (epgCardData != null && epgCardData.size() != 0) {
            for (CardData cardData : epgCardData) {

              if (cardData.startDate != null &&
                  cardData.endDate != null) {
                Date startDate = Util
                    .getUTCDate(cardData.startDate);
                Date endDate = Util.getUTCDate(cardData.endDate);
                Date now = new Date();

                String start = Util.getTimeHHMM(startDate);
                String end = Util.getTimeHHMM(endDate);

                // An entry is on air when now falls between its start and end, both ends included;
                // its alternate title and HH:MM range are written into programView.
                if (startDate.getTime() <= now.getTime() && endDate.getTime() >= now.getTime()) {
                  gotFirstProgram = true;

                  String titleText;
                  String selectedLanguage = null;
                  if ((cardData.content != null) &&
                      (cardData.content.language != null) &&
                      (cardData.content.language.size() > 0)) {
                    selectedLanguage = cardData.content.language.get(0);
                  }
                  titleText = cardData.generalInfo.getAltTitle(selectedLanguage);
                  TextView textView = (TextView) programView.findViewById(R.id.livetv_program_title);
                  TextView timeView = (TextView) programView.findViewById(R.id.program_time);

                  textView.setText(titleText);
                  timeView.setText(start + "-" + end);
                }
                // Collection starts at the on-air entry and takes it plus the following ones: with
                // entries P0..P9 and P2 on air, P2..P5 are taken, then the loop breaks at 4.
                if (gotFirstProgram && epgCardDatas.size() <= COMING_UP_NEXT_COUNT) {
                  epgCardDatas.add(cardData);

                  if (epgCardDatas.size() == COMING_UP_NEXT_COUNT) {
                    break;
                  }
                }
              }
            }
            if (epgCardDatas != null && epgCardDatas.size() > 0) {
              // The first collected entry is the on-air program already shown above, so it is
              // dropped; with no on-air entry nothing is collected and the strip is not shown.
              fillCompingUpData(epgCardDatas.subList(1, epgCardDatas.size()));
            }
          }

        }
      }

      @Override
      public void OnOnlineError(Throwable t, int errorCode) {
      }

      @Override
      public void OnOnlineResults(List<CardData> epgCardData) {
        if (isAdded()) {
          boolean gotFirstProgram = false;
          List<CardData> epgCardDatas = new ArrayList<>();
          // Same processing as the cached results, applied to the online response.
          if (epgCardData != null && epgCardData.size() != 0) {
            for (CardData cardData : epgCardData) {
              if (cardData.startDate != null &&
                  cardData.endDate != null) {
                Date startDate = Util
                    .getUTCDate(cardData.startDate);
                Date endDate = Util.getUTCDate(cardData.endDate);
                Date now = new Date();

                String start = Util.getTimeHHMM(startDate);
                String end = Util.getTimeHHMM(endDate);
                if (startDate.getTime() <= now.getTime() && endDate.getTime() >= now.getTime()) {
                  gotFirstProgram = true;

                  String titleText;
                  String selectedLanguage = null;
                  if ((cardData.content != null) &&
                      (cardData.content.language != null) &&
                      (cardData.content.language.size() > 0)) {
                    selectedLanguage = cardData.content.language.get(0);
                  }
                  titleText = cardData.generalInfo.getAltTitle(selectedLanguage);
                  TextView textView = (TextView) programView
                      .findViewById(R.id.livetv_program_title);
                  TextView timeView = (TextView) programView
                      .findViewById(R.id.program_time);

                  textView.setText(titleText);
                  timeView.setText(start + "-" + end);
                }
                if (gotFirstProgram && epgCardDatas.size() <= COMING_UP_NEXT_COUNT) {
                  epgCardDatas.add(cardData);

                  if (epgCardDatas.size() == COMING_UP_NEXT_COUNT) {
                    break;
                  }
                }
              }
            }
            if (epgCardDatas != null && epgCardDatas.size() > 0) {
              fillCompingUpData(epgCardDatas.subList(1, epgCardDatas.size()));
            }
          }
        }
      }
    });
  }


  /**
   * Fetch similar Live TV channels
   */
  private void fetchLiveTvSimilarData() {
    // Requests channels similar to mId and shows them under the similar TV shows title.
    LiveTvSimilarData.Params params = new LiveTvSimilarData.Params(mId);
    LiveTvSimilarData liveTvSimilarData = new LiveTvSimilarData(params, new APICallback<CardResponseData>() {
      @Override
      public void onResponse(APIResponse<CardResponseData> response) {
        if ((response != null) && (response.body() != null)) {
          List<CardData> data = response.body().results;
          // Trims the list in place by clearing everything from index 7 on: 10 results become 7;
          // an empty list stops here.
          if (data.size() > RECOMMENDED_DISPLAY_SIZE) {
            data.subList(RECOMMENDED_DISPLAY_SIZE + 1, data.size()).clear();
          }

          if (data != null && data.size() == 0) {
            return;
          }
          fillLiveTvSimilarData(data);
        }
      }

      @Override
      public void onFailure(Throwable t, int errorCode) {
        LogUtils.debug(TAG, "Unable to get Data");
      }
    });
    APIService.getInstance().execute(liveTvSimilarData);
  }

  /**
   * Update the multiple channels into small renderer
   *
   * @param data
   */
  private void updateCarouselInfo(List<CardData> data) {

    // mPlayer receives the full channel list for its own navigation before the strip is built.
    View liveTvLayout = mCardDetailViewFactory.CreateView2(data, 11);
    mPlayer.setListData(data);
    if (liveTvLayout != null) {
      // Without an explicit selection, the first channel returned is highlighted.
      if (channelSelected == null) {
        channelSelected = data.get(0)._id;
      }
      mRecyclerViewCarouselInfo = (RecyclerView) liveTvLayout.findViewById(R.id.live_tv_list);
      AdapterLiveTvSmallItem adapterMovies = new AdapterLiveTvSmallItem(mContext, getDummyCarouselData(), true, channelSelected);
      CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager
          (mContext, LinearLayoutManager.HORIZONTAL, false);
      mRecyclerViewCarouselInfo.setLayoutManager(linearLayoutManager);
      adapterMovies.setData(data);
      adapterMovies.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
      mRecyclerViewCarouselInfo.setAdapter(adapterMovies);
      mRecyclerViewCarouselInfo.addItemDecoration(new HorizontalItemDecorator(8));

      if (isAdded()) {
        // Removing first means a layout that is already a child moves to the end instead of making
        // addView throw for a view with a parent.
        mParentContentLayout.removeView(liveTvLayout);
        mParentContentLayout.addView(liveTvLayout);
      }
    }
  }

  private void showPackages(CardData cardData) {

    // Shows the cheapest-so-far package section, unless the user already has a purchase on this
    // card, in which case the packs title and list are hidden.
    if ((cardData == null) || (cardData.packages == null)) {
      return;
    }

    // Starting threshold that any real price is expected to undercut.
    float currentPrice = 10000.99f;
    if ((cardData.packages == null) || (cardData.packages.size() == 0)) {
      return;
    }

    if (cardData.currentUserData != null &&
        cardData.currentUserData.purchase != null &&
        cardData.currentUserData.purchase.size() != 0
        ) {
      if (mPackagesLayout != null) {
        mTitleSectionLayoutPacks.setVisibility(View.GONE);
        mPackagesLayout.setVisibility(View.GONE);
      }
      return;
    }
    for (CardDataPackages cardDataPackages : cardData.packages) {
      if (cardDataPackages.priceDetails != null) {
        for (CardDataPackagePriceDetailsItem priceItem : cardDataPackages
            .priceDetails) {
          // Prices sold through the INAPP channel are skipped.
          if ((priceItem.paymentChannel.equalsIgnoreCase("INAPP"))) {
            continue;
          }
          // The first price below the threshold that is above zero shows the section and returns:
          // with prices 99 then 49, the 99 entry triggers the display before 49 is seen; a price
          // of 0 lowers the threshold without showing anything.
          if (priceItem.price < currentPrice) {
            currentPrice = priceItem.price;
            if (currentPrice > 0) {
              mPackagesLayout.setVisibility(View.VISIBLE);
              mTitleSectionLayoutPacks.setVisibility(View.VISIBLE);
              if (mPackagesLayout != null) {
                mPackagesLayout.removeAllViews();
              }
              View packagesView = mCardDetailViewFactory.CreateView(cardData, 2);
              if (packagesView != null) {
                mPackagesLayout.addView(packagesView);
              }
              mPackagesLayout.setVisibility(View.VISIBLE);
              return;
            }
          }
        }
      }
    }
  }


  /**
   * Fetches promo videos
   */
  private void fetchTrailerData() {
    // Requests trailers related to mId; recommendations are requested after it answers or fails,
    // so they follow the trailer strip.
    RelatedContentRequest.Params params = new RelatedContentRequest.Params(mId, 100, "videos,images", "trailer");
    RelatedContentRequest relatedContentRequest = new RelatedContentRequest(params, new APICallback<CardResponseData>() {
      @Override
      public void onResponse(APIResponse<CardResponseData> response) {
        if (response.body() != null) {
          if (isAdded()) {
            try {
              List<CardData> data = response.body().results;

              // Only a non-empty result adds the trailer strip; a NullPointerException while
              // building it is logged and the recommendations still follow.
              if (data != null && data.size() != 0) {
                fillTrailerData(data);
              }
            } catch (NullPointerException e) {
              LogUtils.debug("NullPointerException", "NULL");
            }
          }
          fetchRecommendationData();
        }


      }

      @Override
      public void onFailure(Throwable t, int errorCode) {
        if (isAdded()) {
          fetchRecommendationData();
        }
        LogUtils.debug(TAG, "Unable to get Data");


      }
    });
    APIService.getInstance().execute(relatedContentRequest);
  }


  /**
   * Fetches music videos
   */
  private void fetchMusicVideos() {
    // Requests music videos related to mId and shows them only when at least one is returned while
    // attached.
    RelatedContentRequest.Params params = new RelatedContentRequest.Params(mId, 100, "videos,images", "musicVideo");
    RelatedContentRequest relatedContentRequest = new RelatedContentRequest(params, new APICallback<CardResponseData>() {
      @Override
      public void onResponse(APIResponse<CardResponseData> response) {
        if ((response != null) && (response.body() != null)) {
          if (isAdded()) {
            List<CardData> data = response.body().results;

            if (data != null && data.size() > 0) {
              fillMusicData(data);
            }
          }

        }
      }

      @Override
      public void onFailure(Throwable t, int errorCode) {
        LogUtils.debug(TAG, "Unable to get Data");


      }
    });
    APIService.getInstance().execute(relatedContentRequest);

  }


  /**
   * Called when the trailers are fetched. Show the UI for trailer data.
   *
   * @param data
   */
  private void fillTrailerData(List<CardData> data) {
    LogUtils.debug(TAG, "fillTrailerData, size = " + data.size());
    // A single trailer gets the dark theme version of the adapter; more than one uses the default
    // look.
    View trailerLayout = mCardDetailViewFactory.CreateView2(data, 6);
    if (trailerLayout != null) {
      HorizontalItemDecorator itemDecorator = new HorizontalItemDecorator((int) mContext.getResources().getDimension(R.dimen.margin_gap_2));
      RecyclerView recyclerView = (RecyclerView) trailerLayout.findViewById(R.id.recycler_view_movie);
      boolean isDarkTheme = false;

      if (data != null && 1 == data.size()) {
        isDarkTheme = true;
      }

      AdapterTrailers adapterMovies = new AdapterTrailers(mContext, getDummyCarouselData(), true, isDarkTheme);
      CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager
          (mContext, LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(linearLayoutManager);
      adapterMovies.setData(data);
      adapterMovies.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
      recyclerView.setAdapter(adapterMovies);
      recyclerView.addItemDecoration(itemDecorator);
      if (isAdded()) {
        mParentContentLayout.addView(trailerLayout);
      }
    }
  }

  /**
   * Called when the music videos are fetched. Show the UI for music video data.
   *
   * @param data
   */
  private void fillMusicData(List<CardData> data) {
    LogUtils.debug(TAG, "fillMusicData, size = " + data.size());

    // The image loader is created lazily on first use, backed by a cached thread pool.
    if (mPicasso == null) mPicasso = new Picasso.Builder(mContext).executor(Executors
        .newCachedThreadPool()).build();

    View trailerLayout = mCardDetailViewFactory.CreateView2(data, 7);
    setupMusicVideo(trailerLayout, data);
    return;

  }

  private void setupMusicVideo(View trailerLayout, List<CardData> data) {
    TextView titleText = (TextView) trailerLayout.findViewById(R.id.packs_title_div);
    RecyclerView recyclerView = (RecyclerView) trailerLayout.findViewById(R.id.recycler_view_movie);
    ImageView backPoster = (ImageView) trailerLayout.findViewById(R.id.backPoster);
    try {
      // The background poster comes from the first music video; a missing link or the
      // "Images/NoImage.jpg" marker shows the placeholder, and loading errors are only printed.
      String imageLink = getImageLink(data.get(0));
      if (imageLink != null && imageLink.compareTo("Images/NoImage.jpg") != 0) {
        mPicasso.load(imageLink).fit().noFade().error(R.drawable.movie_thumbnail_placeholder).placeholder
            (R.drawable
                .movie_thumbnail_placeholder).into
            (backPoster);
      } else {
        backPoster.setImageResource(R.drawable.movie_thumbnail_placeholder);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    AdapterMusicVideos adapterMovies = new AdapterMusicVideos(mContext, getDummyCarouselData(), true);
    // Music videos are laid out three per row.
    GridLayoutManager playlistGridLayoutManager = new GridLayoutManager(mContext, 3);
    recyclerView.setLayoutManager(playlistGridLayoutManager);
    adapterMovies.setData(data);
    adapterMovies.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
    recyclerView.setAdapter(adapterMovies);
    if (isAdded()) {
      mParentContentLayout.addView(trailerLayout);
    }
  }


  /**
   * Called when the episode data is fetched. Show the UI for the episode list.
   *
   * @param data
   */
  private void fillEpisodeData(final List<CardData> data, int nIndex) {
    // The first call builds and attaches the episode layout and its header; later calls only push
    // the new list into the existing adapter and hide load more once the last page has been
    // reached.
    if (adapterTvEpisodes == null) {
      adapterTvEpisodes = null;
      adapterTvEpisodes = new AdapterTvEpisodes(mContext, data, true);

      View trailerLayout = mCardDetailViewFactory.CreateView2(data, 10);

      TextView titleText = (TextView) trailerLayout.findViewById(R.id.textview_genre_title);
      // An empty list shows "NO DATA" and returns before the layout is attached.
      if (data.size() == 0) {
        titleText.setText("NO DATA");
        return;
      }

      // Header rules for episodes: use relatedTitle when h.Y().U() holds; otherwise the first
      // alternate related title if one exists, else "COMEDY CLIPS" for publishing house 46, else
      // relatedTitle. Without a relatedTitle the fallback is "COMEDY CLIPS" for 46 or the previous
      // episodes string.
      if (!(data.get(0).generalInfo.type.equalsIgnoreCase("musicvideo") ||
          data.get(0).generalInfo.type.equalsIgnoreCase("videoalbum"))) {
        if ((data.get(0).generalInfo.relatedTitle != null) && !(data.get(0).generalInfo.relatedTitle.isEmpty())) {
          if (h.Y().U()) {
            titleText.setText(data.get(0).generalInfo.relatedTitle);
          } else {
            if (data.get(0).generalInfo.alternateRelatedTitle != null &&
                data.get(0).generalInfo.alternateRelatedTitle.size() > 0) {
              if (data.get(0).generalInfo.alternateRelatedTitle.get(
                  0) != null && data.get(0).generalInfo.alternateRelatedTitle.get(0).title != null &&
                  !data.get(0).generalInfo.alternateRelatedTitle.get(0).title.isEmpty()) {
                titleText.setText(
                    data.get(0).generalInfo.alternateRelatedTitle.get(0).title);
              }
            } else if (data.get(0).publishingHouse.publishingHouseId == 46) {
              titleText.setText("COMEDY CLIPS");
            } else {
              titleText.setText(data.get(0).generalInfo.relatedTitle);
            }
          }
        } else {
          if (data.get(0).publishingHouse.publishingHouseId == 46) {
            titleText.setText("COMEDY CLIPS");
          } else {
            titleText.setText(mContext.getString(R.string.previous_episodes));
          }
        }
      } else {
        // Music videos and video albums follow the same relatedTitle rules without the publishing
        // house case, and fall back to the music videos string.
        if ((data.get(0).generalInfo.relatedTitle != null) && !(data.get(0).generalInfo.relatedTitle.isEmpty())) {
          if (h.Y().U()) {
            titleText.setText(data.get(0).generalInfo.relatedTitle);
          } else {
            if (data.get(0).generalInfo.alternateRelatedTitle != null && data.get(0).generalInfo.alternateRelatedTitle.size() > 0) {
              if (data.get(0).generalInfo.alternateRelatedTitle.get(0) != null && data.get(0).generalInfo.alternateRelatedTitle.get(0).title != null && !data.get(0).generalInfo.alternateRelatedTitle.get(0).title.isEmpty()) {
                titleText.setText(data.get(0).generalInfo.alternateRelatedTitle.get(0).title);
              }
            } else {
              titleText.setText(data.get(0).generalInfo.relatedTitle);
            }
          }
        } else {
          titleText.setText(mContext.getString(R.string.music_videos));
        }
      }
      RecyclerView recyclerView = (RecyclerView) trailerLayout.findViewById(R.id.recycler_view_movie);
      // The load more label and progress bar are kept in fields so the paging callbacks can hide
      // them later.
      loadMoreText = (TextView) trailerLayout.findViewById(R.id.loadMore);
      mProgressBar = (ProgressBar) trailerLayout
          .findViewById(R.id.progressBarLoadMore);

      LinearLayoutManager linearLayoutManager = new LinearLayoutManager
          (mContext, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(linearLayoutManager);
      loadMoreText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          loadMoreData();
        }
      });

      adapterTvEpisodes.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
      recyclerView.setAdapter(adapterTvEpisodes);
      if (isAdded()) {
        mParentContentLayout.addView(trailerLayout);
      }
    }
    // Once the last page has been seen, load more disappears on every refresh of the list.
    if (noMoreEpisodes) {
      loadMoreText.setVisibility(View.INVISIBLE);
    }

    if (adapterTvEpisodes != null) {
      // The adapter always gets the full accumulated list, not just the newest page.
      adapterTvEpisodes.setData(data);
    }
  }

  private void getMoreContent() {
    // At the end of the list nothing is fetched; paging is reset to 1 so a later restart begins
    // from the first page.
    if (noMoreEpisodes) {
      if (loadMoreText != null) {
        loadMoreText.setVisibility(View.GONE);
      }
      mStartIndex = 1;
      return;
    }
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.VISIBLE);
    }
    // The page number moves forward before the request, so the callbacks see it as StartIndex.
    mStartIndex++;
    // Publishing house 46 pages through the comedy requests; all other cards page through the
    // related VOD list.
    if (mCardData != null && mCardData.publishingHouse != null &&
        mCardData.publishingHouse.publishingHouseId == 46) {
      // fetch comedy shows via different API calls
      chooseRequiredComedyClipAPI(mStartIndex);
    } else {
      fetchCarouselData(mStartIndex);

    }

  }

  /* Fetches the recommended content for the current id */
  private void fetchRecommendationData() {
    // Requests recommendations for mId and adds the grid only for a non-empty result while
    // attached.
    RecomendationDataRequest.Params params = new RecomendationDataRequest.Params(mId);
    RecomendationDataRequest recomendationDataRequest = new RecomendationDataRequest(params, new APICallback<CardResponseData>() {
      @Override
      public void onResponse(APIResponse<CardResponseData> response) {
        if ((response != null) && (response.body() != null)) {
          if (isAdded()) {
            List<CardData> data = response.body().results;

            if (data != null && data.size() > 0) {
              fillRecoData(data);
            }
          }

        }
      }

      @Override
      public void onFailure(Throwable t, int errorCode) {
        LogUtils.debug(TAG, "Unable to get Data");
      }
    });
    APIService.getInstance().execute(recomendationDataRequest);
  }

  /**
   * Called when all the recommended data is fetched. Show the UI for recommended data.
   *
   * @param data
   */
  private void fillRecoData(List<CardData> data) {
    LogUtils.debug(TAG, "fillRecoData, size = " + data.size());
    try {
      // Entries whose id equals mId are removed as the list is walked, so the current item is not
      // recommended to itself.
      for (int index = 0; index < data.size(); index++) {
        if (data.get(index)._id != null && data.get(index)._id.equalsIgnoreCase(mId)) {
          data.remove(index);
        }
      }
      if (data.size() > RECOMMENDED_DISPLAY_SIZE) {
        // At most six recommendations are shown.
        data = data.subList(0, RECOMMENDED_DISPLAY_SIZE);
      }
      View recoLayout = mCardDetailViewFactory.CreateView2(data, 9);
      TextView viewAll = (TextView) recoLayout.findViewById(R.id.view_all_text);
      viewAll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle b = new Bundle();
          CarouselInfoData carouselInfo = getCarouselInfoData();
          // View all hands the current carousel info and mId to the view-all screen, flagged as
          // coming from recommendations.
          parentCarouselInfoData = carouselInfo;
          if (parentCarouselInfoData != null) {
            b.putSerializable(
                "carousel_data", parentCarouselInfoData);
          }
          final Intent intent = new Intent(getActivity(), ViewAllActivity.class);
          intent.putExtra("carouselInfo", b);
          intent.putExtra("ComingFromRecommended", true);
          if (mId != null) {
            intent.putExtra("IDforWhichSimilarContentToShow", mId);
          }
          mContext.startActivity(intent);

        }
      });
      mRecyclerViewCarouselInfo = (RecyclerView) recoLayout.findViewById(R.id.recycler_view_movie);
      // getResources throws IllegalStateException when the fragment is no longer attached; the
      // catch below absorbs that and the grid is skipped.
      recoLayout.setBackgroundColor(getResources().getColor(R.color.white));
      AdapterForRecoData adapterMovies = new AdapterForRecoData(mContext, getDummyCarouselData(), true);
      GridLayoutManager linearLayoutManager = null;
      // Tablets use four columns and phones three, while the spacing decorator is set up for three
      // columns either way.
      if (DeviceUtils.isTablet(mContext)) {
        linearLayoutManager = new GridLayoutManager(mContext, 4);
      } else {
        linearLayoutManager = new GridLayoutManager(mContext, 3);
      }
      mRecyclerViewCarouselInfo.setLayoutManager(linearLayoutManager);
      mRecyclerViewCarouselInfo.addItemDecoration(new GridItemDecorator(3, 10, true));
      adapterMovies.setData(data);
      adapterMovies.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
      mRecyclerViewCarouselInfo.setAdapter(adapterMovies);
      if (isAdded()) {
        mParentContentLayout.addView(recoLayout);
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Called when the Live Tv Similar data is fetched. Show the UI for similar data.
   *
   * @param data
   */
  private void fillLiveTvSimilarData(List<CardData> data) {
    // Similar channels are shown two per row and only attached when the list is non-empty.
    View similarLayout = mCardDetailViewFactory.CreateView2(data, 13);
    TextView textView = (TextView) similarLayout.findViewById(R.id.textview_genre_title);
    RecyclerView recyclerView = (RecyclerView) similarLayout.findViewById(R.id.recycler_view_movie);
    similarLayout.setBackgroundColor(getResources().getColor(R.color.white));
    GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 2);
    recyclerView.setLayoutManager(linearLayoutManager);
    AdapterMedHorizontalCarousel adapterMovies = new AdapterMedHorizontalCarousel(mContext, getDummyCarouselData(), true);
    adapterMovies.setData(data);
    adapterMovies.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
    recyclerView.setAdapter(adapterMovies);

    if (data.size() != 0) {
      if (isAdded()) {
        textView.setText(R.string.similar_tv_shows);
        mParentContentLayout.addView(similarLayout);
      }
    }
  }

  /**
   * Called when the Live Tv Coming up next is fetched. Show the UI for coming next data.
   *
   * @param data
   */
  private void fillCompingUpData(List<CardData> data) {
    // An empty upcoming list adds nothing; otherwise the strip is moved to the end of the layout
    // each time it is rebuilt.
    if (data.size() == 0) {
      return;
    }
    View similarLayout = mCardDetailViewFactory.CreateView2(data, 14);
    TextView textView = (TextView) similarLayout.findViewById(R.id.textview_genre_title);
    RecyclerView recyclerView = (RecyclerView) similarLayout.findViewById(R.id.recycler_view_movie);
    similarLayout.setBackgroundColor(getResources().getColor(R.color.white));
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    AdapterLiveTvComingUpNext adapterMovies = new AdapterLiveTvComingUpNext(mContext, getDummyCarouselData(), true);
    adapterMovies.setData(data);
    adapterMovies.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
    recyclerView.setAdapter(adapterMovies);
    if (isAdded()) {
      textView.setText(getString(R.string.comingUpNext));
      mParentContentLayout.removeView(similarLayout);
      mParentContentLayout.addView(similarLayout);
    }
  }

  private List<CardData> getDummyCarouselData() {
    // Every caller gets a brand new empty list, so no two adapters share the same initial list.
    mDummyCarouselData = new ArrayList<>();
    return mDummyCarouselData;
  }


  /**
   * Sets the id used for the related requests: the global service id for programs,
   * otherwise the card id.
   */
  private void fetchPackageData() {
    // Example: a program with globalServiceId "g1" and _id "c1" gives mId "g1"; any other type
    // gives "c1". A card with neither leaves mId unchanged.
    if (mCardData != null && (mCardData.generalInfo != null) && ((mCardData.generalInfo.type != null)
        && mCardData.generalInfo.type.equalsIgnoreCase("program")) &&
        (mCardData.globalServiceId != null)) {
      mId = mCardData.globalServiceId;
    } else if ((mCardData != null) && (mCardData._id != null)) {
      mId = mCardData._id;
    }
  }

  public void setPlayer(MiniCardVideoPlayer player) {
    mPlayer = player;
  }

  public void onPlayTrailer(CardData cardData) {
    if (mPlayer != null) {
      // Does nothing until setPlayer has been called.
      mPlayer.playTrailerContent(cardData);
    }
  }

  public static final String getImageLink(CardData carouselData) {
    // Returns the xhdpi link of the first image of the wanted type, or null when the card has no
    // images or none match.
    if (carouselData != null && carouselData.images != null && carouselData.
        images.values != null && !carouselData.images.values.isEmpty()) {
      // Movies look for thumbnail images and every other type for coverposter images; only the
      // xhdpi profile counts.
      String[] poster_types = {"coverposter"};
      if (carouselData != null && (carouselData.generalInfo != null) && (carouselData.generalInfo.type != null) && "movie".
          equalsIgnoreCase(carouselData.generalInfo.type)) {
        poster_types = new String[]{"thumbnail",
            "thumbnail"};

      }
      for (String mSubImageType : poster_types) {

        for (CardDataImagesItem mCardDataImages : carouselData.images.values) {
          if (mSubImageType.equalsIgnoreCase(mCardDataImages.type)) {
            if ("xhdpi".equalsIgnoreCase(mCardDataImages.profile)) {
              return mCardDataImages.link;
            }
          }
        }
      }
    }

    return null;
  }

  /**
   * Plays the next item of the episode list for the given type (musicvideo or vod).
   *
   * @param type
   */
  public void playNextEpisode(String type) {
    // Plays the neighbour of the playing card in contentDataList. Music videos and publishing
    // house 46 move forward (+1), other VOD moves backward (-1); the new item is tagged as
    // autoplay with sourceDetails "na".
    if (contentDataList == null) {
      return;
    }

    CardData cardData = null;
    if (contentDataList.size() > 0) {
      if (type.equalsIgnoreCase("musicvideo")) {
        cardData = getNextEpisode(contentDataList, 1);
        if (cardData != null) {
          cardData.source = "autoplay";
          cardData.sourceDetails = "na";
          onPlayTrailer(cardData);
          autoPlayServiceCall = false;
          // Music video autoplay rebuilds the whole page for the new card.
          fillData();
        } else {
          // The player closes whenever no neighbour is returned, including when getNextEpisode has
          // just started fetching the next page; that page's handler then plays its first item.
          mPlayer.closePlayer();
        }
      } else if (type.equalsIgnoreCase("vod")) {
        if (mCardData != null && mCardData.publishingHouse != null &&
            mCardData.publishingHouse.publishingHouseId ==
                46) {
          // its a comedy show..to get the next episode increment index
          cardData = getNextEpisode(contentDataList, 1);
        } else {
          cardData = getNextEpisode(contentDataList, -1);
        }

        if (cardData != null) {
          cardData.source = "autoplay";
          cardData.sourceDetails = "na";
          onPlayTrailer(cardData);
          autoPlayServiceCall = false;
          //changeDescription according to mCardData
          changeTheDescriptorData();
        } else {
          mPlayer.closePlayer();
        }
      }
    }
  }

  /**
   * Finds mCardData by id, moves delta steps and makes that item the new mCardData. Example: list
   * A, B, C with B playing gives C for +1 and A for -1. With C playing, +1 flags the next page and
   * fetches it; -1 from A returns null.
   */
  private CardData getNextEpisode(List<CardData> contentDataList, int delta) {
    for (int index = 0; (index < contentDataList.size()); ++index) {
      if (contentDataList.get(index) == null) {
        continue;
      }
      //if the flag is enabled..it gets the first value of the list
      if (getJustNextCardDataForPositiveIncrement && index == 0) {
        getJustNextCardDataForPositiveIncrement = false;
        return contentDataList.get(0);
      }
      if (contentDataList.get(index)._id.equalsIgnoreCase(mCardData._id)) {
        if ((index + delta) < contentDataList.size() &&
            (index + delta) > -1) {
          if (contentDataList
              .get(index + delta) != null) {
            mCardData = contentDataList
                .get(index + delta);
            return contentDataList.get(index + delta);
          }
          return null;
        } else {
          // Running past the end with +1 sets the flag that makes the next page's handler play its
          // first item; running past the start with -1 ends autoplay.
          if (delta == 1) {
            // it means the next item is in next set of data
            getJustNextCardDataForPositiveIncrement = true;
          } else if (delta == -1) {
            //if for -1 we are going out of bounds...stop playing
            return null;
          }

          autoPlayServiceCall = true;
          getMoreContent();
          return null;
        }
      }
    }
    //control comes here if the current list doesn't contain the playing card
    autoPlayServiceCall = true;
    // If the playing card is not in the list at all, the next page is requested and null is
    // returned.
    getMoreContent();
    return null;

  }

  private void showDetailsFragment(CardData mData) {

    // Movies opened from these lists are tagged as coming from the recommended carousel before
    // opening.
    if (mData.generalInfo.type.equalsIgnoreCase("movie")) {
      mData.source = Analytics.convertToLowerCase("Carousal");
      mData.sourceDetails = Analytics.convertToLowerCase("Recommended");
    }
    // The card is handed over through CacheManager, and the bundle carries only its id, type and
    // auto_play set to false.
    CacheManager.setSelectedCardData(mData);

    Bundle bundle = new Bundle();
    bundle.putString("selected_card_id", mData._id);
    bundle.putBoolean("auto_play", false);
    if (mData != null && (mData.generalInfo != null)) {
      bundle.putString("card_data_type", mData.generalInfo.type);
    }
    ((BaseActivity) mContext).showDetailsFragment(bundle);
  }

  // Flags used by autoplay and by the lookup of the playing episode
  boolean autoPlayServiceCall = false;
  /**
   * True once the playing card is in contentDataList or no lookup is needed; the episode list is
   * only rendered while it holds.
   */
  boolean isRelevantEpisodeFound = false;

  /**
   * Fetches the related VOD list for the episode list and autoplay.
   */
  private void fetchCarouselData(final int StartIndex) {

    // Pages through VOD items related to the card's globalServiceId; cached and online results go
    // through the same handling, and either may fill the list.
    LogUtils.error("fetchCarousalData", "StartIndex" + StartIndex);
    CacheManager mCacheManager = new CacheManager();
    LogUtils.error(TAG, "globalServiceId" + mCardData.globalServiceId + " "
        + "StartIndex" + StartIndex);

    mCacheManager.getRelatedVODList(mCardData.globalServiceId, StartIndex,
        true, new CacheManager.CacheManagerCallback() {
          @Override
          public void OnCacheResults(List<CardData> vodList) {
            LogUtils.error("fetchCarousalData", "OnCacheResults" + vodList.size());
            if (contentDataList != null) {
              LogUtils.error("fetchCarousalData", "OnCacheResults..contentDataList" + contentDataList.size());
            } else {
              LogUtils.error("fetchCarousalData", "OnCacheResults..contentDataListnull");
            }
            if (isAdded()) {
              if (mProgressBar != null) {
                mProgressBar.setVisibility(View.INVISIBLE);
              }
              // Pages are 10 items long; a shorter page marks the end and hides load more.
              if (vodList.size() < 10) {
                noMoreEpisodes = true;
                if (loadMoreText != null) {
                  loadMoreText.setVisibility(View.INVISIBLE);
                }
              } else {
                noMoreEpisodes = false;
              }
              if (vodList.size() > 0) {
                List<CardData> primaryCarouselData = new ArrayList<>();
                if (!vodList.isEmpty()) {
                  // Video albums are filtered out, so the episode list holds only playable items.
                  for (int i = 0; i < vodList.size(); i++) {
                    if (!(vodList.get(i).generalInfo.type.equalsIgnoreCase("videoalbum"))) {
                      primaryCarouselData.add(vodList.get(i));
                    }
                  }
                }
                // the first page replaces the list, later pages are appended
                if (StartIndex == 1) {
                  // A first page replaces the list and checks it for the playing card; a miss
                  // starts fetching the next page through autoFillTillPlayingEpisode.
                  adapterTvEpisodes = null;
                  contentDataList = primaryCarouselData;
                  isRelevantEpisodeFound = autoFillTillPlayingEpisode(primaryCarouselData);

                } else {
                  // After autoplay ran past the last item, the new page is appended and its first
                  // item plays.
                  if (getJustNextCardDataForPositiveIncrement) {
                    contentDataList.addAll(primaryCarouselData);
                    if (primaryCarouselData != null) {
                      onPlayTrailer(primaryCarouselData.get(0));
                      isRelevantEpisodeFound = true;
                      getJustNextCardDataForPositiveIncrement = false;
                    }
                  }
                  if (loadMoreClickedByUser) {
                    contentDataList.addAll(primaryCarouselData);
                    loadMoreClickedByUser = false;
                  }
                  // While searching for the playing card, each new page is appended and checked;
                  // returning keeps the list hidden until the card turns up.
                  if (loadMore) {
                    contentDataList.addAll(primaryCarouselData);
                    isRelevantEpisodeFound = autoFillTillPlayingEpisode(primaryCarouselData);
                    if (!isRelevantEpisodeFound) {
                      return;
                    }
                    loadMore = false;
                  }
                }
              }
              // fill the episode list and auto play the primary video
              if (contentDataList != null && contentDataList.size() != 0) {
                LogUtils.debug("REF_LINE", "OnCacheResults:Episode data size = " + contentDataList.size());
                if (!contentDataList.isEmpty()) {
                  // Only a list that contains the playing card is rendered and considered for
                  // autoplay.
                  if (isRelevantEpisodeFound) {
                    LogUtils.error("fetchCarousalData", "processResultToFillEpisodeAndAutoPlayCalling" + contentDataList.size());
                    LogUtils.error("fetchCarousalData", "StartIndex" + StartIndex);
                    processResultToFillEpisodeAndAutoPlay(contentDataList, StartIndex);
                  }
                }

              }
            }

          }

          // Fills the episode list and, for types other than vod and musicvideo on the first page,
          // makes the first item the playing card: it keeps the current card's analytics source,
          // plays it and updates the player fragment and the view factory.
          public void processResultToFillEpisodeAndAutoPlay(List<CardData> data, int startIndex) {
            LogUtils.error("fetchCarousalData", "processResultToFillEpisodeAndAutoPlay" + data.size());
            fillEpisodeData(data, startIndex);
            if (data.size() == 0) {
              return;
            }
            if (mCardData.generalInfo != null && mCardData.generalInfo.type != null) {

              if (mCardData.generalInfo.type.equalsIgnoreCase("vod")) {
                // no autoplay for VOD
                return;
              } else if (!mCardData.generalInfo.type.equalsIgnoreCase("musicvideo")) {
                // mStartIndex above 1 means later pages were loaded, so the first item is not
                // autoplayed again.
                if (data.get(0) != null && mStartIndex <= 1) {
                  if (mCardData.source != null && mCardData.sourceDetails != null) {
                    data.get(0).source = mCardData.source;
                    data.get(0).sourceDetails = mCardData.sourceDetails;
                  }
                  mCardData = data.get(0);
                  onPlayTrailer(data.get(0));
                  if (fragmentCardDetailsPlayer != null
                      ) {
                    fragmentCardDetailsPlayer.mCardData = data.get(0);
                  }
                  if (mCardDetailViewFactory != null) {
                    mCardDetailViewFactory.mData = data.get(0);
                  } else {
                    LogUtils.error(TAG, "mCardDetailViewFactory is null");
                  }
                }
              }
            }
          }

          @Override
          public void OnOnlineResults(List<CardData> vodList) {
            // Same processing as the cached results, applied to the online response; here the
            // first item is played only when the new page is non-empty.
            LogUtils.error("fetchCarousalData", "OnOnlineResults" + vodList.size());
            if (contentDataList != null) {
              LogUtils.error("fetchCarousalData", "OnOnlineResults..contentDataList" + contentDataList.size());
            } else {
              LogUtils.error("fetchCarousalData", "OnOnlineResults..contentDataListnull");

            }
            if (isAdded()) {
              if (mProgressBar != null) {
                mProgressBar.setVisibility(View.INVISIBLE);
              }
              if (vodList.size() < 10) {
                noMoreEpisodes = true;
                if (loadMoreText != null) {
                  loadMoreText.setVisibility(View.INVISIBLE);
                }
              } else {
                noMoreEpisodes = false;
              }
              if (vodList.size() > 0) {
                List<CardData> primaryCarouselData = new ArrayList<>();
                if (!vodList.isEmpty()) {
                  for (int i = 0; i < vodList.size(); i++) {
                    if (!(vodList.get(i).generalInfo.type.equalsIgnoreCase("videoalbum"))) {
                      primaryCarouselData.add(vodList.get(i));
                    }
                  }
                }
                // the first page replaces the list, later pages are appended
                if (StartIndex == 1) {
                  adapterTvEpisodes = null;
                  contentDataList = primaryCarouselData;
                  isRelevantEpisodeFound = autoFillTillPlayingEpisode(primaryCarouselData);

                } else {
                  if (getJustNextCardDataForPositiveIncrement) {
                    contentDataList.addAll(primaryCarouselData);
                    if (!primaryCarouselData.isEmpty()) {
                      onPlayTrailer(primaryCarouselData.get(0));
                      isRelevantEpisodeFound = true;
                      getJustNextCardDataForPositiveIncrement = false;
                    }
                  }
                  if (loadMoreClickedByUser) {
                    contentDataList.addAll(primaryCarouselData);

                    loadMoreClickedByUser = false;
                  }
                  if (loadMore) {
                    contentDataList.addAll(primaryCarouselData);
                    isRelevantEpisodeFound = autoFillTillPlayingEpisode(primaryCarouselData);
                    if (!isRelevantEpisodeFound) {
                      return;
                    }
                    loadMore = false;
                  }
                }

              }
              if (contentDataList != null && contentDataList.size() != 0) {
                LogUtils.debug("REF_LINE", "OnCacheResults:Episode data size = " + contentDataList.size());
                if (isRelevantEpisodeFound) {
                  LogUtils.error("fetchCarousalData", "processResultToFillEpisodeAndAutoPlayCalling" + contentDataList.size());
                  LogUtils.error("fetchCarousalData", "StartIndex" + StartIndex);
                  processResultToFillEpisodeAndAutoPlay(contentDataList, StartIndex);
                }
              }
            }
          }

          @Override
          public void OnOnlineError(Throwable t, int errorCode) {
            // A failed page only hides the progress bar; the paging state is left untouched.
            if (mProgressBar != null) {
              mProgressBar.setVisibility(View.INVISIBLE);
            }

          }
        });

  }

  /**
   * Returns true when the playing card is on this page or when the card is a videoalbum or
   * vodchannel. Otherwise it marks loadMore and fetches the next page: with 10 per page and the
   * card on page 3, pages 1 and 2 miss and page 3 ends the search with 30 items in the list.
   */
  public boolean autoFillTillPlayingEpisode(List<CardData> data) {
    // video albums and VOD channels need no lookup of the playing episode
    if ((mCardData != null) && (mCardData.generalInfo != null) && (mCardData.generalInfo.type != null)
        && (mCardData.generalInfo.type.equalsIgnoreCase("videoalbum")
        || mCardData.generalInfo.type.equalsIgnoreCase("vodchannel"))) {
      return true;
    }
    for (CardData carddata : data) {
      // autofill to find the playing video
      if (carddata._id.equalsIgnoreCase(mCardData._id)) {
        return true;
      }
    }
    // playing episode not in this page, fetch the next one
    loadMore = true;
    // At the end of the list getMoreContent fetches nothing, so the search stops with the list
    // left unrendered.
    getMoreContent();
    return false;
  }

  /**
   * Loads more episode data on user request.
   */
  public void loadMoreData() {
    // The flag makes the next page handler append the results without running the playing card
    // lookup.
    loadMoreClickedByUser = true;
    getMoreContent();
  }

  private void playFirstVideo(List<CardData> data) {
    // Makes the first item the playing card, plays it and points the view factory at it.
    if (data.get(0) != null) {
      mCardData = data.get(0);
      onPlayTrailer(data.get(0));
      if (mCardDetailViewFactory != null) {
        mCardDetailViewFactory.mData = data.get(0);
      } else {
        LogUtils.error(TAG, "mCardDetailViewFactory is null");
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // When the fragment is attached again, the player resumes unless it is already playing.
    if (mPlayer != null) {
      if (!mPlayer.isMediaPlaying()) {
        mPlayer.onResume();
      }
    }
  }

  @Override
  public void onCloseFragment() {

  }

  public void setChannelSelected(String channelSelected) {
    this.channelSelected = channelSelected;
  }
}
