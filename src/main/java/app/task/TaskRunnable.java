/*
 * Bundles many UI, network and playback steps into one Runnable type: run switches on kind and
 * casts target to the type that branch expects, so pairing a kind with the wrong target fails with
 * ClassCastException. Kinds without a branch, such as the 6 set by the no-argument constructor,
 * and kind 28, do nothing. Case 23 keeps rescheduling itself every second through its fragment's
 * handler while its conditions hold. Case 19 hands off to loadPromoPreview, which picks a promo
 * preview from the fragment's card data and starts it muted in an ExoPlayer.
 */
package app.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import apiclient.ApiClientHelper;
import app.callbacks.TaggedHandler;
import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.ui.activity.AppsDetailActivity;
import com.brimevo.obtevik.ui.activity.CardUpdateTimerTask;
import com.brimevo.obtevik.ui.activity.DetailsOverviewPresenter;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.PlayerEventListener;
import com.brimevo.obtevik.ui.activity.TrailersAndMoreActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.fragment.AppCallbackHandler;
import com.brimevo.obtevik.ui.fragment.BannerDotFragment;
import com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment;
import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.brimevo.obtevik.ui.fragment.ContentTopFragment;
import com.brimevo.obtevik.ui.fragment.LanguageFragment;
import com.brimevo.obtevik.ui.fragment.MultiRowPresenter;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.brimevo.obtevik.ui.fragment.MyProfileFragmentNew;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.fragment.ProfileResponseCallback;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.user.FavouriteContent;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.PreviewData;
import com.obtevik.model.PreviewDataValues;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import header.FocusChangeListener;
import network.ConnectionUtils;
import app.tv.presenters.CardPresenter;
import app.profile.CenteredGridPresenter;
import app.profile.GenreHeaderPresenter;
import strings.StringUtils;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runnable shared by many callers; {@link #kind} selects the work that {@link #run()} performs on {@link #target}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction; it selects the branch in run and therefore the type that target must
     * have.
     */
    public final int kind;
    /**
     * Stays null when the no-argument constructor is used; that kind has no branch, so target is
     * never read.
     */
    public Object target;

    /**
     * Kind 6 has no branch in run, so an instance built here does nothing when run.
     */
    public TaskRunnable() {
        kind = 6;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The banner image is loaded only if the indicator container still has focus when this
            // runs; if focus has moved away, nothing happens.
            case 12:
                CardUpdateTimerTask appsBannerTask = (CardUpdateTimerTask) this.target;
                if (((AppsDetailActivity) appsBannerTask.holder).bannerIndicatorContainer.hasFocus()) {
                    AppsDetailActivity appsDetailActivity = (AppsDetailActivity) appsBannerTask.holder;
                    appsDetailActivity.loadBannerImage(appsBannerTask.cardData, appsBannerTask.text);
                    return;
                }
                return;
            // Same focus check as case 12, applied to the main screen's banner background.
            case 13:
                CardUpdateTimerTask mainBannerTask = (CardUpdateTimerTask) this.target;
                if (((MainActivity) mainBannerTask.holder).bannerIndicatorContainer.hasFocus()) {
                    MainActivity mainActivity2 = (MainActivity) mainBannerTask.holder;
                    mainActivity2.loadBannerBackground(mainBannerTask.cardData, mainBannerTask.text);
                    return;
                }
                return;
            case 14:
                TrailersAndMoreActivity trailersAndMoreActivity = (TrailersAndMoreActivity) this.target;
                trailersAndMoreActivity.detailsRecyclerView.setAdapter(trailersAndMoreActivity.adapter);
                return;
            // Marks the seek bar as being dragged, then hides the rating on the second controls
            // fragment if that fragment exists.
            case 15:
                PlayerEventListener playerEventListener = (PlayerEventListener) this.target;
                VideoPlaybackActivity videoPlaybackActivity = playerEventListener.activity;
                videoPlaybackActivity.isDraggingSeekBar = true;
                PlaybackControlsFragment playbackControlsFragment = videoPlaybackActivity.controlsFragment2;
                if (playbackControlsFragment != null) {
                    playbackControlsFragment.setRatingVisible(false);
                    return;
                }
                return;
            // Does nothing unless both the fragment's gridView field and getVerticalGridView() are
            // non-null.
            case 16:
                BannerDotFragment bannerDotFragment = (BannerDotFragment) this.target;
                if (bannerDotFragment.gridView != null) {
                    ListRowPresenter.SelectItemViewHolderTask selectTask = new ListRowPresenter.SelectItemViewHolderTask(1);
                    VerticalGridView verticalGridView = bannerDotFragment.getVerticalGridView();
                    if (verticalGridView != null) {
                        // Position 0 is selected; once row 0 is laid out, its item 1 is selected.
                        bannerDotFragment.setSelectedPosition(0, true, selectTask);
                        return;
                    }
                    return;
                }
                return;
            // If the grid still has a layout request pending, refreshTask is posted to the grid so
            // the check runs again after layout. Otherwise, when no layout is being computed and
            // hints are on, the loading frame is hidden and focus and navigation are restored.
            case 17:
                ContentBrowseFragment contentBrowseFragment = (ContentBrowseFragment) this.target;
                if (contentBrowseFragment.gridView == null) {
                    return;
                }
                if (!contentBrowseFragment.gridView.isLayoutRequested()) {
                    // enableHints is switched off before the UI work, so later runs skip this
                    // branch until the flag is set again.
                    if (!contentBrowseFragment.gridView.isComputingLayout() && ObtevikPrefs.getInstance().enableHints) {
                        ObtevikPrefs.getInstance().enableHints = false;
                        MainActivity mainActivity = (MainActivity) contentBrowseFragment.getActivity();
                        View loadingFrame = mainActivity.loadingProgressFrame;
                        if (loadingFrame != null) {
                            loadingFrame.setVisibility(View.GONE);
                        }
                        mainActivity.restoreContentFocus();
                        mainActivity.expandNavigation();
                        return;
                    }
                    return;
                }
                contentBrowseFragment.gridView.post(contentBrowseFragment.refreshTask);
                return;
            // Builds the language screen: a new grid adapter with a centered presenter, then one
            // ListRow holding every entry of items, drawn by a MultiRowPresenter that reads
            // languageList.
            case 18:
                LanguageFragment languageFragment = (LanguageFragment) ((MultiTypeCallback) this.target).target;
                languageFragment.gridView = languageFragment.getVerticalGridView();
                ListRowPresenter centeredGridPresenter = new CenteredGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, 0);
                centeredGridPresenter.setShadowEnabled(false);
                centeredGridPresenter.setSelectEffectEnabled(true);
                ArrayObjectAdapter gridAdapter = new ArrayObjectAdapter(centeredGridPresenter);
                languageFragment.adapter = gridAdapter;
                languageFragment.setAdapter(gridAdapter);
                // The click listener and the alignment need an attached activity. The alignment is
                // one third of the screen height, for example 360 px on a 1080 px tall display.
                if (languageFragment.isAdded()) {
                    languageFragment.setOnItemViewClickedListener(new MultiTypeCallback(languageFragment, 1));
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    languageFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    languageFragment.setAlignment(displayMetrics.heightPixels / 3);
                }
                // The adapter was created just above and nothing has been added yet, so this
                // notifies an empty range (0, 0).
                languageFragment.adapter.notifyArrayItemRangeChanged(0, languageFragment.adapter.size());
                MultiRowPresenter multiRowPresenter = new MultiRowPresenter(1);
                multiRowPresenter.rowData = languageFragment.languageList;
                ArrayObjectAdapter languageRowAdapter = new ArrayObjectAdapter(multiRowPresenter);
                // Each element of items is cast to Integer as the loop reads it, so an element of
                // another type throws ClassCastException here.
                for (Integer language : (ArrayList<Integer>) (ArrayList) languageFragment.items) {
                    languageRowAdapter.add(language);
                }
                // An empty items list adds no row, so the grid stays empty, although it still
                // requests focus below.
                if (languageRowAdapter.size() > 0) {
                    languageFragment.adapter.add(languageFragment.adapter.size(), new ListRow(null, languageRowAdapter));
                    languageFragment.adapter.notifyArrayItemRangeChanged(0, languageFragment.adapter.size());
                }
                View languageGrid = languageFragment.gridView;
                if (languageGrid != null) {
                    languageGrid.requestFocus();
                    return;
                }
                return;
            case 19:
                loadPromoPreview();
                return;
            case 21:
                // Queues a sub-profile request keyed by the decrypted client key; the reply goes
                // to a ProfileResponseCallback in mode 0 for this fragment.
                MyProfileFragmentNew myProfileFragmentNew = (MyProfileFragmentNew) this.target;
                obtevikAPI.getInstance().obtevikAPIService.getUserSubProfile(ObtevikPrefs.decryptClientKey()).enqueue(new ProfileResponseCallback(myProfileFragmentNew, 0));
                return;
            // previewRequested is set even when the seek bar is missing or the fragment isn't
            // added, so the request is remembered for later.
            case 22:
                MultiTypeCallback multiTypeCallback = (MultiTypeCallback) this.target;
                PlaybackControlsFragment playbackControlsFragment2 = (PlaybackControlsFragment) multiTypeCallback.target;
                playbackControlsFragment2.previewRequested = true;
                if (playbackControlsFragment2.seekBar != null && playbackControlsFragment2.isAdded()) {
                    PlaybackControlsFragment playbackControlsFragment3 = (PlaybackControlsFragment) multiTypeCallback.target;
                    if (!playbackControlsFragment3.isDetached()) {
                        playbackControlsFragment3.isRemoving();
                    }
                    playbackControlsFragment3.seekBar.setPreviewEnabled(true);
                    return;
                }
                return;
            // Progress ticker. While the fragment is added and its menu grid is absent or not
            // visible, it syncs progress to the player and reposts itself after 1000 ms. Once the
            // menu grid is visible or the fragment is no longer added, the chain stops until this
            // runnable is posted again.
            case 23:
                PlaybackControlsFragment playbackControlsFragment4 = (PlaybackControlsFragment) this.target;
                if (playbackControlsFragment4.getContext() != null && playbackControlsFragment4.isAdded() && !ConnectionUtils.isNetworkAvailable(playbackControlsFragment4.getContext())) {
                    // The offline check runs on every tick, so while the device stays offline the
                    // toast reappears about once a second.
                    Toast.makeText(playbackControlsFragment4.getContext(), R.string.no_network_error, Toast.LENGTH_SHORT).show();
                }
                if (playbackControlsFragment4.isAdded()) {
                    View menuGrid = playbackControlsFragment4.menuGrid;
                    if (menuGrid == null || menuGrid.getVisibility() != View.VISIBLE) {
                        playbackControlsFragment4.syncProgressToPlayer();
                        playbackControlsFragment4.handler.postDelayed(this, 1000L);
                        return;
                    }
                }
                return;
            // Builds the carousel: one ListRow per title in rowTitles, all filled from
            // pendingRows. It then sends a FavouriteContent request whose TaggedHandler (tag 11)
            // receives rowsAdapter to update.
            case 25:
                CarouselBrowseFragment carouselBrowseFragment = (CarouselBrowseFragment) this.target;
                DetailsOverviewPresenter detailsOverviewPresenter = new DetailsOverviewPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);
                detailsOverviewPresenter.setSelectEffectEnabled(true);
                detailsOverviewPresenter.setShadowEnabled(false);
                detailsOverviewPresenter.setHeaderPresenter(new GenreHeaderPresenter());
                ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(detailsOverviewPresenter);
                carouselBrowseFragment.rowsAdapter = rowsAdapter;
                carouselBrowseFragment.setAdapter(rowsAdapter);
                CardPresenter cardPresenter = new CardPresenter();
                int rowIndex = 0;
                while (true) {
                    CopyOnWriteArrayList copyOnWriteArrayList = carouselBrowseFragment.rowTitles;
                    // After the last title, the request is sent, the grid takes focus, a global
                    // focus listener is attached to its root view and the click listener is set.
                    if (rowIndex >= copyOnWriteArrayList.size()) {
                        FavouriteContent favouriteContent = new FavouriteContent(carouselBrowseFragment.columns, carouselBrowseFragment.timeoutSeconds, new TaggedHandler(carouselBrowseFragment, 11, carouselBrowseFragment.rowsAdapter, false));
                        APIService.getInstance().execute(favouriteContent);
                        View browseGrid = carouselBrowseFragment.getVerticalGridView();
                        if (browseGrid != null) {
                            browseGrid.requestFocus();
                            browseGrid.getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(new com.brimevo.obtevik.ui.activity.FocusChangeListener(carouselBrowseFragment, 8));
                        }
                        carouselBrowseFragment.setOnItemViewClickedListener(new MultiTypeCallback(carouselBrowseFragment, 12));
                        return;
                    }
                    HeaderItem headerItem = new HeaderItem(0L, (String) copyOnWriteArrayList.get(rowIndex));
                    ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(cardPresenter);
                    ArrayList pendingRows = carouselBrowseFragment.pendingRows;
                    // An empty pendingRows list is filled once with ten placeholder cards titled
                    // "No Information Available". The same list is reused for every title, so with
                    // three titles all three rows show the same ten placeholders, and the list is
                    // not refilled.
                    if (pendingRows.isEmpty()) {
                        for (int i = 0; i < 10; i++) {
                            CardData placeholder = new CardData();
                            CardDataGeneralInfo cardDataGeneralInfo = new CardDataGeneralInfo();
                            cardDataGeneralInfo.title = "No Information Available";
                            placeholder.generalInfo = cardDataGeneralInfo;
                            pendingRows.add(placeholder);
                        }
                    }
                    rowAdapter.addAll(0, pendingRows);
                    // Rows are appended at the current size, so they appear in the same order as
                    // rowTitles.
                    carouselBrowseFragment.rowsAdapter.add(carouselBrowseFragment.rowsAdapter.size(), new ListRow(headerItem, rowAdapter));
                    rowIndex++;
                }
            // Kind 28 is explicitly a no-op.
            case 28:
                return;
        }
    }

    /**
     * Works only for an added ContentTopFragment that has card data. It picks the first preview
     * value whose layoutType is previewCarousel and whose previewType is PromoPlay; if there is
     * none, the banner carousel moves on instead. Otherwise it plays link, or alternateLink when
     * link is null, in the fragment's player, muted and starting at once.
     */
    private final void loadPromoPreview() {
        ContentTopFragment fragment = (ContentTopFragment) this.target;
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.cardData != null) {
            // bannerFragment comes from the host activity: any host that is not an
            // AppsDetailActivity is cast to MainActivity.
            if (!(fragment.getActivity() == null)) {
                if (fragment.getActivity() instanceof AppsDetailActivity) {
                    fragment.bannerFragment = ((AppsDetailActivity) fragment.getActivity()).bannerDotFragment;
                } else {
                    fragment.bannerFragment = ((MainActivity) fragment.getActivity()).bannerDotFragment;
                }
            }
            DrmSessionManager drmManager = null;
            MediaSource mediaSource = null;
            fragment.previewData = null;
            CardData cardData = fragment.cardData;
            PreviewDataValues previewDataValues = null;
            if (cardData != null) {
                PreviewData previews = cardData.previews;
                fragment.previewData = previews;
                // Missing previews, missing values or an empty list all leave previewDataValues
                // null.
                if ((previews == null || previews.values == null) || !(previews.values.size() > 0)) {
                    fragment.previewDataValues = null;
                } else {
                    int valueIndex = 0;
                    while (true) {
                        if (valueIndex < fragment.previewData.values.size()) {
                            // equalsIgnoreCase is called on the value's own fields, so a null
                            // layoutType, or a null previewType when layoutType matches, throws
                            // NullPointerException.
                            if (fragment.previewData.values.get(valueIndex).layoutType.equalsIgnoreCase("previewCarousel") && fragment.previewData.values.get(valueIndex).previewType.equalsIgnoreCase("PromoPlay")) {
                                fragment.previewDataValues = fragment.previewData.values.get(valueIndex);
                                break;
                            }
                            // Reset on each mismatch so that a scan that finds nothing ends with
                            // null.
                            fragment.previewDataValues = null;
                            valueIndex++;
                        } else {
                            break;
                        }
                    }
                }
                previewDataValues = fragment.previewDataValues;
            }
            fragment.previewDataValues = previewDataValues;
            // With no promo preview, nothing is played and the banner carousel advances if it is
            // set.
            if (previewDataValues == null) {
                BannerDotFragment bannerDotFragment = fragment.bannerFragment;
                if (bannerDotFragment != null) {
                    bannerDotFragment.advanceCarousel();
                    return;
                }
                return;
            }
            // maxPreviews is used only to decide whether an id is required. For example, "3" with
            // a null _id returns here, while "abc" or null fails parseInt, counts as 0 and skips
            // the check.
            int maxPreviews;
            try {
                maxPreviews = Integer.parseInt(previewDataValues.maxPreviews);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                maxPreviews = 0;
            }
            if (maxPreviews != 0) {
                CardData cardData2 = fragment.cardData;
                if (cardData2 == null || cardData2._id == null) {
                    return;
                }
            }
            PreviewDataValues previewDataValues2 = fragment.previewDataValues;
            String link;
            // link takes priority, even when it is empty; alternateLink is used only when link is
            // null, and with neither the method returns before the player is set up.
            if (previewDataValues2 != null && (link = previewDataValues2.link) != null) {
                fragment.contentType = link;
            } else {
                if (previewDataValues2 == null) {
                    return;
                }
                String alternateLink = previewDataValues2.alternateLink;
                if (alternateLink == null) {
                    return;
                }
                fragment.contentType = alternateLink;
            }
            // The player is initialised and the surface shown before the URL is checked, so an
            // empty or unplayable URL still leaves the surface visible with nothing prepared.
            fragment.initPlayer(fragment.getActivity());
            fragment.playerSurface.setVisibility(View.VISIBLE);
            fragment.playerSurface.setOnFocusChangeListener(new FocusChangeListener(fragment, 4));
            new Handler();
            Context applicationContext = fragment.getActivity().getApplicationContext();
            // Only the DASH path reports to this meter: both of its data source factories get it,
            // while the progressive path builds its own factory without it.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(applicationContext).build();
            AndroidTVApplication androidTVApplication = (AndroidTVApplication) AndroidTVApplication.appContext;
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            // Every HTTP request on these paths sends the application's appTag as its user agent.
            httpFactory.setUserAgent(androidTVApplication.appTag);
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(androidTVApplication, httpFactory).setTransferListener(bandwidthMeter);
            String previewUrl = fragment.contentType;
            if (previewUrl != null) {
                if (!previewUrl.isEmpty()) {
                    Uri uri = Uri.parse(previewUrl);
                    TextUtils.isEmpty(null);
                    String lastPathSegment = uri.getLastPathSegment();
                    // The type is taken from the last path segment alone, so query strings and
                    // hosts do not affect it. Result 0 builds a DASH source, 4 builds a progressive
                    // source, 2 leaves mediaSource null, and any other value throws
                    // IllegalStateException.
                    int inferType = Util.inferContentType(Uri.parse("file:///" + lastPathSegment));
                    if (inferType != 0) {
                        if (inferType != 2) {
                            if (inferType != 4) {
                                throw new IllegalStateException(StringUtils.concat(inferType, "Unsupported type: "));
                            }
                            AndroidTVApplication androidTVApplication3 = (AndroidTVApplication) AndroidTVApplication.appContext;
                            DefaultHttpDataSource.Factory httpFactory3 = new DefaultHttpDataSource.Factory();
                            httpFactory3.setUserAgent(androidTVApplication3.appTag);
                            DefaultDataSource.Factory dataSourceFactory3 = new DefaultDataSource.Factory(androidTVApplication3, httpFactory3);
                            DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
                            Object lock = new Object();
                            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                            MediaItem mediaItem = MediaItem.fromUri(uri);
                            MediaItem.DrmConfiguration drmConfig = mediaItem.localConfiguration.drmConfiguration;
                            DrmSessionManager drmSessionManager;
                            // Without a DRM configuration on the item, DRM_UNSUPPORTED is used.
                            if (drmConfig == null) {
                                drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                            } else {
                                synchronized (lock) {
                                    if (!drmConfig.equals(null)) {
                                        drmManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                                    }
                                    drmSessionManager = drmManager;
                                }
                            }
                            DrmSessionManager chosenDrm = drmSessionManager;
                            // The progressive source hands the chosen DRM manager to every item,
                            // retries loads with the default policy and checks whether to keep
                            // loading every 1048576 bytes (1 MiB).
                            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory3, extractorFactory).setDrmSessionManagerProvider(item -> chosenDrm).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
                        }
                    } else {
                        // DASH chunks load through dataSourceFactory and the manifest through
                        // dataSourceFactory2; both report transfers to the same meter.
                        DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                        AndroidTVApplication androidTVApplication2 = (AndroidTVApplication) AndroidTVApplication.appContext;
                        DefaultHttpDataSource.Factory httpFactory2 = new DefaultHttpDataSource.Factory();
                        httpFactory2.setUserAgent(androidTVApplication2.appTag);
                        DefaultDataSource.Factory dataSourceFactory2 = new DefaultDataSource.Factory(androidTVApplication2, httpFactory2).setTransferListener(bandwidthMeter);
                        mediaSource = new DashMediaSource.Factory(chunkSourceFactory, dataSourceFactory2).createMediaSource(MediaItem.fromUri(uri));
                    }
                }
                ExoPlayer videoPlayer = fragment.player;
                // Without a player, or without a source (an empty URL or inferred type 2), nothing
                // is prepared. Otherwise playback starts at once at volume 0, so the preview is
                // silent.
                if (videoPlayer != null && mediaSource != null) {
                    videoPlayer.setVideoSurfaceView(fragment.playerSurface);
                    fragment.player.prepare(mediaSource);
                    fragment.player.setPlayWhenReady(true);
                    fragment.player.setVolume(0.0f);
                }
            }
        }
    }

    /**
     * The general form: target must have the type that the branch for this kind casts it to.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always kind 22; the first callback becomes target, and its own target must be a
     * PlaybackControlsFragment for run to work.
     */
    public TaskRunnable(MultiTypeCallback target, MultiTypeCallback other) {
        this.kind = 22;
        this.target = target;
    }
}
