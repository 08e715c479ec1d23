/*
 * Builds the on-screen playback controls overlay for a video playback activity and keeps it in
 * step with the player. onCreate reads the card, carousel info and category from the launching
 * intent. It then builds a controls-row presenter and the play/pause, rewind, fast-forward,
 * quality and optional captions and Dolby actions, tints their icons, and starts one asynchronous
 * request whose callback fills a related-content carousel chosen by content type. The host
 * activity must implement PlayerEventListener; seeks and buffered progress go back to it as a
 * VideoPlaybackActivity. A Timer and Handlers run delayed tasks, and the pause, stop and destroy
 * callbacks cancel them.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.obtevik.ui.activity.PlaybackTimerTask;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import app.bridge.CallbackBridge;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callbacks.DispatchHandler;
import app.callbacks.TaggedCallback;
import app.data.obtevik.PlexCallbackHandler;
import app.display.PlaybackUtils;
import listeners.PlayerEventListener;
import media.PlayerWrapper;
import app.tv.presenters.CardPresenter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

/**
 * demonstrate how to extend Video player controls.
 */
public class PlaybackOverlayFragment extends androidx.leanback.app.i1
{
    /**
     * Static, so it outlives this instance; assigned only in onCreate when Dolby is supported and
     * the card is flagged as Dolby.
     */
    public static androidx.leanback.widget.i0_2 sharedDolbyAction;
    /**
     * Static flag that this class only ever sets to true, in onCreate, when prefs report Dolby
     * support and the card's isDolby equals "true" ignoring case.
     */
    public static boolean dolbyEnabled;
    public static int sharedPosition;
    public static boolean sharedState;
    public final Handler handler = new Handler();
    public Activity hostActivity;
    /**
     * Created in onCreate only while still null, holding cardData; its b and c fields receive the
     * primary and secondary action adapters.
     */
    public androidx.leanback.widget.k0_2 playbackRow;
    /**
     * Replaced on every scheduleHideTimer call and cancelled in onDestroy; a non-null value is
     * what scheduleHideTimer treats as an earlier schedule.
     */
    public Timer hideTimer;
    /**
     * Handler that hideControlsRunnable is removed from in onPause and onStop.
     */
    public Handler controlsHandler;
    /**
     * Main-looper handler created in v; onDestroy clears every callback and message on it.
     */
    private Handler detailsHandler;
    /**
     * Built once in onCreate as a PlaybackProgressUpdater with argument 0.
     */
    public PlaybackProgressUpdater hideControlsRunnable;
    public ImageView settingsButton;
    public final obtevikAPI api;
    /**
     * Page index and size for the paged episode and carousel requests; loadCarouselData overwrites
     * pageSize with 20 and nothing here restores 60, so a later loadTvShowEpisodes call on the
     * same instance also asks for 20.
     */
    public int pageNumber = 1;
    public int pageSize = 60;
    /**
     * Created lazily with a CardPresenter by the loaders, or replaced outright in the unpaged
     * episode branch of onCreate.
     */
    public androidx.leanback.widget.f_2 carouselRowsAdapter;
    public int loadedCount = 0;
    /**
     * Top-level adapter built in onCreate over the class-to-presenter selector and handed to q.
     */
    public androidx.leanback.widget.f_2 rowsAdapter;
    public androidx.leanback.widget.j0_2 nextAction;
    public androidx.leanback.widget.j0_2 previousAction;
    public androidx.leanback.widget.i0_2 rewindAction;
    public androidx.leanback.widget.i0_2 closedCaptionAction;
    public androidx.leanback.widget.i0_2 playPauseAction;
    public androidx.leanback.widget.i0_2 fastForwardAction;
    public androidx.leanback.widget.i0_2 qualityAction;
    public androidx.leanback.widget.f_2 primaryActionsAdapter;
    public androidx.leanback.widget.f_2 secondaryActionsAdapter;

    public CardData cardData;
    public int selectedIndex = -1;
    /**
     * Taken by a plain cast of the host activity in onAttach, so a host that lacks
     * ScreenEventListener throws ClassCastException there.
     */
    public ScreenEventListener fragmentCallbacks;
    public PlaybackOverlayFragment self;
    public CarouselInfoData carouselInfo;
    /**
     * Reset to 10000 by scheduleHideTimer whenever no timer exists yet.
     */
    public int hideDelayMillis = 10000;
    public boolean isPlaying;
    public boolean autoHideEnabled2 = true;
    public PlayerEventListener playerEventListener;
    /**
     * Counts reschedules: scheduleHideTimer sets it to 0 on a first schedule and adds one each
     * time it cancels an existing timer.
     */
    public int timerTicks;
    /**
     * Comes from the "CATEGORY" extra and falls back to the "categoryName" extra when that is
     * absent.
     */
    public String category;
    public String categoryName;

    /**
     * Each instance takes the shared API instance once, and all network requests in this class go
     * through it.
     */
    public PlaybackOverlayFragment()
    {
        api = obtevikAPI.getInstance();
    }

    /**
     * The ScreenEventListener cast runs before the PlayerEventListener check, so a host missing
     * the first interface fails with ClassCastException before the RuntimeException below can be
     * reached.
     */
    @Override public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        fragmentCallbacks = (ScreenEventListener) getActivity();
        if (!(activity instanceof PlayerEventListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnPlayPauseClickedListener");
        }
        playerEventListener = (PlayerEventListener) activity;
    }

    /**
     * Reads the intent extras, builds every presenter and action, starts the related-content
     * request and tints the icons, in that order; when the intent has no "CardData" extra the row,
     * adapters and actions are not created.
     */
    @SuppressWarnings("ConstantConditions")
    @Override public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        final ArrayList<String> carouselDataList = new ArrayList<>();
        cardData = (CardData) getActivity().getIntent().getSerializableExtra("CardData");
        carouselInfo = (CarouselInfoData) getActivity().getIntent()
                .getSerializableExtra("playback_carousel_info_data");
        category = (String) getActivity().getIntent().getStringExtra("CATEGORY");
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            categoryName = bundle.getString("categoryName");
        }
        // The "CATEGORY" extra wins; the bundle's "categoryName" value is used only when it is
        // missing.
        if (category == null) {
            category = categoryName;
        }
        controlsHandler = new Handler();
        hideControlsRunnable = new PlaybackProgressUpdater(this,0);
        // Switch to background type 2 and repaint the root with its color.
        if (2 != q0) {
            q0 = 2;
            View root = this.p0;
            // The root view may not exist yet during onCreate, so the null check only skips the
            // repaint.
            if (root != null) {
                root.setBackground(new ColorDrawable(s0));
            }
        }

        D(false);
        this.self = this;
        // Build row definition
        final androidx.leanback.widget.v_2 ps = new androidx.leanback.widget.v_2();

        final MultiRowPresenter rowPresenter = new MultiRowPresenter(PlaybackOverlayFragment.this);
        androidx.leanback.widget.n0_2 controlsRowPresenter = new androidx.leanback.widget.n0_2();
        controlsRowPresenter.e = 0;
        controlsRowPresenter.g = 0;
        // The root presenter and the control-bar presenter get the same u1_2 and CallbackBridge
        // instances, so both share one set of objects.
        androidx.leanback.widget.u1_2 bridge = new androidx.leanback.widget.u1_2(1);
        CallbackBridge disp = new CallbackBridge(controlsRowPresenter, 8);
        controlsRowPresenter.b = null;
        controlsRowPresenter.c = false;
        controlsRowPresenter.i = rowPresenter;
        androidx.leanback.widget.h0_2 rootPres = new androidx.leanback.widget.h0_2(R.layout.lb_playback_controls);
        rootPres.g = true;
        controlsRowPresenter.j = rootPres;
        androidx.leanback.widget.c0_2 cbPres = new androidx.leanback.widget.c0_2(R.layout
                .lb_control_bar);
        controlsRowPresenter.k = cbPres;
        rootPres.c = bridge;
        cbPres.c = bridge;
        rootPres.b = disp;
        cbPres.b = disp;
        // Same Dolby test as the action block further down, with an extra null check because this
        // runs before the cardData guard.
        if (ObtevikPrefs.getInstance().isDolbySupported()) {
            if (cardData != null && (cardData.generalInfo.isDolby != null) && (cardData.generalInfo.isDolby
                    .equalsIgnoreCase("true"))) {
                dolbyEnabled = true;
            }
        }

        controlsRowPresenter.l = new ResultCallback(this,1);
        controlsRowPresenter.e = hostActivity.getResources().getColor(R.color.transparent);
        controlsRowPresenter.f = true;
        controlsRowPresenter.g = hostActivity.getResources().getColor(R.color.yellow);
        controlsRowPresenter.h = true;
        ps.c(androidx.leanback.widget.k0_2.class, controlsRowPresenter);
        ps.c(androidx.leanback.widget.l2_2.class, new androidx.leanback.widget
                .o2_2(2));
        rowsAdapter = new androidx.leanback.widget.f_2(ps);
        // A fresh fragment always has a null row here, so the row is created holding cardData even
        // when that is null.
        if (playbackRow == null) {
            androidx.leanback.widget.k0_2 row = new androidx.leanback.widget.k0_2();
            row.a = cardData;
            playbackRow = row;
        }
        // Without a card no row is added and no actions are built.
        if (cardData != null) {
            rowsAdapter.i(playbackRow);
            rowsAdapter.c(0, 1);
            androidx.leanback.widget.z_2 onPres = new
                    androidx.leanback.widget.z_2();
            primaryActionsAdapter = new androidx.leanback.widget.f_2(onPres);
            secondaryActionsAdapter = new androidx.leanback.widget.f_2(onPres);
            playbackRow.b = primaryActionsAdapter;
            playbackRow.c = secondaryActionsAdapter;

            // App play and pause images; they are passed to b again after the k0_2.a(5) and (3)
            // drawables have been set.
            final Drawable[] a =
                    {hostActivity.getResources().getDrawable(R.drawable.play_default),
                    hostActivity.getResources().getDrawable(R.drawable.pause_btn)};
            playPauseAction = new androidx.leanback.widget.i0_2(R.id.lb_control_play_pause);
            {
                playPauseAction.b(new Drawable[]{androidx.leanback.widget.k0_2
                        .a(5, hostActivity),
                androidx.leanback.widget.k0_2.a(3
                        , hostActivity)});
                playPauseAction.d(new String[]
                        {hostActivity.getString(R.string
                        .lb_playback_controls_play), hostActivity.getString(R
                        .string.lb_playback_controls_pause)});
                // Three key codes are bound to the one action: the combined play/pause key and the
                // separate play and pause keys.
                playPauseAction.a(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                playPauseAction.a(KeyEvent.KEYCODE_MEDIA_PLAY);
                playPauseAction.a(KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
            playPauseAction.b(a);

            // Closed captioning action.

            {

                final Context context = hostActivity;
                final int color;
                TypedValue typedValue = new TypedValue();
                // Uses the theme's highlight attribute when it resolves, and otherwise the fixed
                // leanback no-theme color resource.
                boolean found = context.getTheme().resolveAttribute(
                        R.attr.playbackControlsIconHighlightColor, typedValue, true);
                if (found) {
                    color = typedValue.data;
                } else {
                    color = context.getResources().getColor(
                            R.color.lb_playback_icon_highlight_no_theme);
                }
                closedCaptionAction = new androidx.leanback.widget.i0_2(R.id.lb_control_closed_captioning);
                Drawable[] drawables = new Drawable[2];
                drawables[0] = androidx.leanback.widget.k0_2.a(0, context);
                final Resources r = context.getResources();
                // The cast needs the drawable from k0_2.a(0) to be a BitmapDrawable, or it throws
                // ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) drawables[0]).getBitmap();
                // Redraws a mutable copy through a SRC_ATOP color filter, so opaque pixels take
                // the highlight color and transparent ones stay clear; index 0 keeps the plain
                // icon and index 1 holds the tinted one.
                Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                Canvas mutableCanvas = new Canvas(mutableBitmap);
                Paint paint = new Paint();
                paint.setColorFilter(
                        new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                mutableCanvas.drawBitmap(bitmap, 0, 0, paint);
                drawables[1] = new BitmapDrawable(r, mutableBitmap);
                closedCaptionAction.b(drawables);
                String[] ccLabels = new String[2];
                // Label order matches the drawables: index 0 is the enable text and index 1 the
                // disable text.
                ccLabels[0] = context.getString(R.string
                        .lb_playback_controls_closed_captioning_enable);
                ccLabels[1] = context.getString(R.string
                        .lb_playback_controls_closed_captioning_disable);
                closedCaptionAction.d(ccLabels);

            }


            {
                final Context context = hostActivity;
                qualityAction = new androidx.leanback.widget.i0_2(R.id.qualitySelection);
                // The quality action has a single settings icon and a one-slot label array whose
                // entry stays null.
                Drawable[] drawables = new Drawable[1];
                drawables[0] = context.getDrawable(R.drawable.settings);
                qualityAction.b(drawables);
                String ccLabels[] = new String[1];
                qualityAction.d(ccLabels);
            }

            {
                final Context context = hostActivity;
                nextAction = new androidx.leanback.widget.j0_2(2131428107L);
                nextAction.b = androidx.leanback.widget
                        .k0_2.a(10, context);
                nextAction.c = context.getString(R.string
                        .lb_playback_controls_skip_next);
                // Binds the hardware next-track key to this action.
                nextAction.a(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
            {
                final Context context = hostActivity;
                previousAction = new androidx.leanback.widget.j0_2(2131428108L);
                previousAction.b = androidx.leanback.widget
                        .k0_2.a(11, context);
                previousAction.c = context.getString(R.string
                        .lb_playback_controls_skip_previous);
                previousAction.a(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
            {
                final Context context = hostActivity;

                fastForwardAction = new androidx.leanback.widget.i0_2(R.id.lb_control_fast_forward);
                Drawable[] drawables = new Drawable[2];
                drawables[0] = androidx.leanback.widget
                        .k0_2.a(1, context);

                fastForwardAction.b(drawables);

                // Labels and descriptions are sized from the action's g array, else h, else zero,
                // and indices 0 and 1 are written; this needs that array to hold at least two
                // entries.
                String[] labels = fastForwardAction.g != null ? new String[fastForwardAction.g.length]
                        : fastForwardAction.h != null ? new
                        String[fastForwardAction.h.length] : new String[0];
                labels[0] = context.getString(R.string
                        .lb_playback_controls_fast_forward);
                String[] descriptions = new String
                        [fastForwardAction.g != null ? fastForwardAction.g.length
                        : fastForwardAction.h != null ? fastForwardAction.h.length : 0];
                descriptions[0] = labels[0];
                // Index 1 holds the multiplier text formatted with SPEED, so with SPEED 2 it is
                // the resource's 2x form, while index 0 is the plain fast-forward text.
                int SPEED = 2;
                labels[1] = context.getResources()
                        .getString(R.string.lb_control_display_fast_forward_multiplier,
                                SPEED);
                descriptions[1] = context.getResources().getString(
                        R.string.lb_playback_controls_fast_forward_multiplier, SPEED);
                fastForwardAction.d(labels);
                fastForwardAction.i = descriptions;
                fastForwardAction.c(0);
                fastForwardAction.a(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
            }

            {
                final Context context = hostActivity;
                rewindAction = new androidx.leanback.widget.i0_2(R.id.lb_control_fast_rewind);
                Drawable[] drawables = new Drawable[2];
                drawables[0] = androidx.leanback.widget
                        .k0_2.a(8, context);
                rewindAction.b(drawables);
                // Same sizing rule and two-entry need as fast forward: index 0 is the plain rewind
                // text and index 1 the multiplier text with SPEED 2.
                String[] labels = rewindAction.g != null ? new String[rewindAction.g.length]
                        : rewindAction.h != null ? new
                        String[rewindAction.h.length] : new String[0];
                labels[0] = context.getString(R.string
                        .lb_playback_controls_rewind);
                String[] descriptions = new String
                        [rewindAction.g != null ? rewindAction.g.length : rewindAction.h != null ? rewindAction.h.length : 0];
                descriptions[0] = labels[0];
                int SPEED = 2;
                labels[1] = labels[1] = context.getResources()
                        .getString(R.string.lb_control_display_rewind_multiplier,
                                SPEED);
                descriptions[1] = context.getResources().getString(
                        R.string.lb_playback_controls_rewind_multiplier, SPEED);
                rewindAction.d(labels);
                rewindAction.i = descriptions;
                rewindAction.c(0);
                rewindAction.a(KeyEvent.KEYCODE_MEDIA_REWIND);
            }


            Drawable d = qualityAction.b;
            ImageView settings = new ImageView(hostActivity);
            settings.setImageDrawable(d);
            d.getBounds();
            // The captions action is added only when the SUBTITLES_ENABLED preference is true
            // (default false), and it then goes in first and is tinted yellow.
            if(ObtevikPrefs.getInstance().preferences.getBoolean("SUBTITLES_ENABLED",false)){
                primaryActionsAdapter.i(closedCaptionAction);
                int color = hostActivity.getResources().getColor(R.color.yellow);
                closedCaptionAction.b.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
            }
            // Actions go into the adapter in this order: captions if enabled, rewind, play/pause,
            // fast forward, quality, then Dolby when that block adds it.
            primaryActionsAdapter.i(rewindAction);
            primaryActionsAdapter.i(playPauseAction);
            primaryActionsAdapter.i(fastForwardAction);

            primaryActionsAdapter.i(qualityAction);

            Objects.toString(getActivity().getCurrentFocus());
            for (int i = 0; i < primaryActionsAdapter.d.size(); i++) {
                if (-1L == qualityAction.a) {
                    Objects.toString(primaryActionsAdapter.d.get(i));
                }
            }

            if (ObtevikPrefs.getInstance().isDolbySupported()) {
                if ((cardData.generalInfo.isDolby != null) && (cardData.generalInfo.isDolby
                        .equalsIgnoreCase("true"))) {
                    final Context context = hostActivity;
                    // The Dolby icon is tinted through the same copy-and-redraw step as the
                    // captions icon, with a fixed ARGB value, and its single label slot stays
                    // null.
                    sharedDolbyAction = new androidx.leanback.widget.i0_2(R.id.dolbySelection);
                    Drawable[] drawables = new Drawable[1];
                    drawables[0] = context.getDrawable(R.drawable.dolby_available_inactive);
                    Bitmap bitmap = ((BitmapDrawable) drawables[0]).getBitmap();
                    Resources r = context.getResources();
                    Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                    Canvas mutableCanvas = new Canvas(mutableBitmap);
                    Paint paint = new Paint();
                    paint.setColorFilter(new PorterDuffColorFilter(-256, PorterDuff.Mode.SRC_ATOP));
                    mutableCanvas.drawBitmap(bitmap, 0, 0, paint);
                    drawables[0] = new BitmapDrawable(r, mutableBitmap);
                    sharedDolbyAction.b(drawables);
                    String[] dolbyLabels = new String[1];
                    sharedDolbyAction.d(dolbyLabels);
                    primaryActionsAdapter.i(sharedDolbyAction);
                }
            }
        }
        ObtevikPrefs.getInstance().getPlaylistGid();
        // For any typed card other than live, program, "Movies" or "movie", the stored playlist
        // gid is overwritten from the card's globalServiceId; those excluded types keep whatever
        // value was stored before.
        if (cardData != null && !isLiveOrProgram() && !"Movies".equalsIgnoreCase(cardData.generalInfo.type)
                && !"movie".equalsIgnoreCase(cardData.generalInfo.type)) {
            ObtevikPrefs.getInstance().setPlaylistGid(PlaybackUtils.firstValueOrEmpty(cardData
                    .globalServiceId));
        }
        String appAction = ObtevikPrefs.getInstance().getAppAction();
        if (cardData != null && cardData.generalInfo.type != null && cardData.generalInfo
                .type.equalsIgnoreCase("movie")) {
            // Picks the related-content request by type: movies fetch similar movies, live cards
            // fetch live channels for the card's language, and every other typed card goes through
            // the carousel and episode choice below.
            api.obtevikAPIService.fetchSimilarMovies(cardData._id).enqueue(
                    new ResultCallback(this,0));
        } else if (cardData != null && cardData.generalInfo.type != null && cardData.generalInfo
                .type.equalsIgnoreCase("live")) {
            api.obtevikAPIService
                    .fetchLiveTvChannels(SessionHelper.getClientKey(), cardData.getLanguage())
                    .enqueue(new SimilarContentCallback(this));
        } else if (cardData != null && cardData.generalInfo.type != null) {
            // Title trace: the inner checks are skipped only for vod with house 45, which keeps
            // "Episodes"; otherwise musicVideo gives "Video Album", vod with 46 gives "Comedy
            // Clips", vod with 47 gives "Other Trailers", and any other case keeps "Episodes".
            String carouselTitle = "Episodes";
            if (!cardData.generalInfo.type.equalsIgnoreCase("vod")
                    || cardData.publishingHouse.publishingHouseId != 45) {
                if (cardData.generalInfo.type.equalsIgnoreCase("musicVideo")) {
                    carouselTitle = "Video Album";
                } else if (cardData.generalInfo.type.equalsIgnoreCase("vod")
                        && cardData.publishingHouse.publishingHouseId == 46) {
                    carouselTitle = "Comedy Clips";
                } else if (cardData.generalInfo.type.equalsIgnoreCase("vod")
                        && cardData.publishingHouse.publishingHouseId == 47) {
                    carouselTitle = "Other Trailers";
                }
            }
            // Priority: a "playlist" app action loads the carousel; otherwise a non-empty stored
            // gid loads episodes; otherwise a non-empty carousel name loads the carousel, and with
            // none of these nothing is requested.
            if (appAction != null && appAction.equalsIgnoreCase("playlist")) {
                loadCarouselData(carouselTitle);
            } else if (ObtevikPrefs.getInstance().getPlaylistGid() != null && !ObtevikPrefs.getInstance()
                    .getPlaylistGid().isEmpty()) {
                // Vod cards outside house 46 use the paged loader; other cards get a fresh adapter
                // and an unpaged episode request whose result goes to ResultCallback with argument
                // 2.
                if (cardData.generalInfo.type.equalsIgnoreCase("vod")
                        && cardData.publishingHouse.publishingHouseId != 46) {
                    loadTvShowEpisodes(ObtevikPrefs.getInstance().getPlaylistGid());
                } else {
                    String playlistGid = ObtevikPrefs.getInstance().getPlaylistGid();
                    carouselRowsAdapter = new androidx.leanback.widget.f_2(new CardPresenter());
                    api.obtevikAPIService.fetchTvShowsEpisodes(SessionHelper.getClientKey(),
                            PlaybackUtils.firstValueOrEmpty(playlistGid)).enqueue(new ResultCallback(this,2));
                }
            } else {
                String carouselName = cardData.getCarouselName();
                if (carouselName != null && !carouselName.isEmpty()) {
                    loadCarouselData(carouselTitle);
                }
            }
        }

        q(rowsAdapter);
        i0 = new PlexCallbackHandler(29);
        // A newly created listener never equals the stored reference, so this assignment always
        // runs.
        SimilarContentCallback selectedListener = new SimilarContentCallback(this);
        if (j0 != selectedListener) {
            j0 = selectedListener;
            if (X != null) {
                X.s(selectedListener);
            }
        }
        Resources resources = hostActivity.getResources();
        // Every action icon gets a white SRC_ATOP filter; this runs after the action setup,
        // including any earlier captions tint.
        int whiteColorValue = resources.getColor(R.color.white);
        qualityAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        rewindAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        fastForwardAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        previousAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        playPauseAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        nextAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        // Play/pause's b is swapped for the second entry of its g array before that icon is tinted
        // too.
        playPauseAction.b = playPauseAction.g == null ? null : playPauseAction
                .g[1];
        playPauseAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        closedCaptionAction.b.setColorFilter(whiteColorValue, PorterDuff.Mode.SRC_ATOP);
        VideoPlaybackActivity activity = ((VideoPlaybackActivity)hostActivity);
        // The host is used as a VideoPlaybackActivity.
    }

    /**
     * Removing the runnable stops a pending hide-controls callback from firing while the fragment
     * is paused.
     */
    @Override public final void onPause()
    {

        super.onPause();
        int elapsedTime = cardData.elapsedTime;
        controlsHandler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Unregisters the shared status receiver from LocalBroadcastManager when both it and the host
     * exist, and drops the pending runnable before super.onStop.
     */
    @Override public final void onStop()
    {

        if (hostActivity != null && PlaybackUtils.statusReceiver
                != null) {
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(PlaybackUtils.statusReceiver);
        }
        int elapsedTime = cardData.elapsedTime;
        controlsHandler.removeCallbacks(hideControlsRunnable);
        super.onStop();
    }

    /**
     * Cancels the hide timer and clears every pending callback on the details handler, since a
     * null token to removeCallbacksAndMessages matches all of them.
     */
    @Override public final void onDestroy()
    {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (detailsHandler != null) {
            detailsHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Used in onCreate to keep live and program cards from overwriting the stored playlist gid.
     */
    public final boolean isLiveOrProgram()
    {
        // This returns false when there is no card or no type. The type match ignores case.
        return (cardData != null && cardData.generalInfo.type != null
                && (cardData.generalInfo.type.equalsIgnoreCase("live") ||
                cardData.generalInfo.type
                        .equalsIgnoreCase("program")));
    }

    /**
     * Ensures the carousel adapter exists, then sends a paged episode request with pageNumber and
     * pageSize; the id's first value is sent (through a variable named languages), while
     * DispatchHandler receives the raw id and false.
     */
    public final void loadTvShowEpisodes(String id)
    {
        if (carouselRowsAdapter == null) {
            carouselRowsAdapter = new androidx.leanback.widget.f_2(new CardPresenter());
        }
        String languages = PlaybackUtils.firstValueOrEmpty(id);
        api.obtevikAPIService.fetchTvShowsEpisodes
                (SessionHelper.getClientKey(), languages, pageNumber, pageSize).enqueue(
                new DispatchHandler(this, 11, id,false));

    }
    /**
     * The parameter is the carousel title from onCreate and shadows the field of the same name;
     * TaggedCallback carries it to the response, and carouselInfo must be non-null because its
     * name is always sent.
     */
    public final void loadCarouselData(String categoryName)
    {
        String languages = "telugu,tamil,kannada,malayalam,bengali";
        pageSize = 20;
        if (carouselRowsAdapter == null) {
            carouselRowsAdapter = new androidx.leanback.widget.f_2(new CardPresenter());
        }
        // With content languages stored, the lowercased tab string is sent; otherwise the fixed
        // five-language list above is used.
        if (ObtevikPrefs.getInstance().getContentLanguages() != null && !ObtevikPrefs.getInstance().getContentLanguages()
                .isEmpty()) {
            String strBuilder = PlaybackUtils.getTabString().toLowerCase();
            api.obtevikAPIService.fetchCarouselData(SessionHelper.getClientKey(),
                    carouselInfo.name, pageNumber, pageSize, strBuilder).enqueue(new TaggedCallback(11,this,categoryName));
        } else {
            api.obtevikAPIService.fetchCarouselData(SessionHelper.getClientKey(),
                    carouselInfo.name, pageNumber, pageSize, languages).enqueue(new TaggedCallback(11,this,categoryName));
        }
    }
    /**
     * Java Timers cannot be rescheduled once cancelled, so each call cancels any earlier timer and
     * creates a new one. Trace: a first call sets timerTicks to 0 and hideDelayMillis to 10000, a
     * second call raises timerTicks to 1, and each call's task fires once after 1000 ms.
     */
    public final void scheduleHideTimer()
    {
        if (hideTimer != null) {
            timerTicks++;
            hideTimer.cancel();
        } else {
            timerTicks = 0;
            hideDelayMillis = 10000;
        }
        hideTimer = new Timer();

        hideTimer.schedule(new PlaybackTimerTask(this, 3),
                1000);

    }

    /**
     * Returns null for every call.
     */
    @Override
    public final View p(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Inflates the detail panel, sizes its videoDetails view to half the display width by integer
     * division (1920 gives 960), fills the title, subtitle and meta text, and inserts it as
     * detailsFrame's first child. It then posts a PlaybackProgressUpdater after 5000 ms on a
     * main-looper handler that onDestroy can clear.
     */
    @Override
    public final void v(LayoutInflater inflater, ViewGroup detailsFrame) {
        View video_detail = inflater.inflate(R.layout.video_detail, detailsFrame, false);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        U0 = video_detail.findViewById(R.id.videoDetails);
        U0.setLayoutParams(new RelativeLayout.LayoutParams(width/2,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = video_detail.findViewById(R.id.videoTitle);
        textView.setText(z());
        textView = video_detail.findViewById(R.id.videoSubtitle);
        textView.setText(y());
        textView = video_detail.findViewById(R.id.videoMeta);
        textView.setText(x());
        video_detail.requestLayout();
        settingsButton = video_detail.findViewById(R.id.action_settings);

        settingsButton.setOnClickListener(new androidx
                .appcompat.app.c_2(this, 20));
        detailsFrame.addView(video_detail,0);
        final Handler handler = new Handler(Looper.getMainLooper());
        detailsHandler = handler;
        handler.postDelayed(new PlaybackProgressUpdater(this,1), 5000);
    }

    /**
     * Returns "" until the fragment is added; after that it is language, a space, then genre, so
     * "Tamil" and "Drama" give "Tamil Drama", and a null part appears as the text "null".
     */
    @Override
    public final String x() {
        String meta = "";
        if (isAdded()) {
            meta += cardData.getLanguage() + " " + cardData.getGenre();
        }
        return meta;
    }

    /**
     * Empty until the fragment is added; after that it returns the card's brief description, which
     * may itself be null.
     */
    @Override
    public final String y() {
        String subTitle = "";
        if (isAdded()) {
            subTitle = cardData.generalInfo.briefDescription;
        }
        return subTitle;
    }

    /**
     * Empty until the fragment is added; after that it returns the card title.
     */
    @Override
    public final String z() {
        String title = "";
        if (isAdded()) {
            title = cardData.title;
        }
        return title;
    }

    /**
     * Searches the primary adapter first and returns on a match, so an action present in both
     * adapters refreshes only its primary entry; an action in neither leaves both untouched.
     */
    public final void updateActionItem(androidx.leanback.widget.c_2 action) {
        int index = primaryActionsAdapter.d.indexOf(action);
        if (index >= 0) {
            primaryActionsAdapter.c(index,1);
            return;
        }

        index = secondaryActionsAdapter.d.indexOf(action);
        if (index >= 0) {
            secondaryActionsAdapter.c(index,1);
        }
    }

    /**
     * Seeks the host player, moves the row to localProgress, then recomputes the buffered position
     * and pushes it to the progress bar only when it changed.
     */
    public final void updateBufferedProgress(int localProgress) {
        if (playerEventListener == null) {
            return;
        }
        F();
        if (playerEventListener != null) {
            ((VideoPlaybackActivity) playerEventListener).seekTo(localProgress);
        }
        playbackRow.b(localProgress);
        androidx.leanback.widget.k0_2 playbackRow1 = playbackRow;
        VideoPlaybackActivity timeline = ((VideoPlaybackActivity) playerEventListener);
        long bufferedPosition = 0;

        if(VideoPlaybackActivity.player != null) {
            int bufferedTime = ((PlayerWrapper) timeline.mediaPlayer).getBufferedPercentage();
            // Widening to long before multiplying keeps duration times percent from overflowing
            // int: 600000 ms at 25 percent gives 150000.
            bufferedTime = (int) ((long) timeline.getPlayerDuration() * bufferedTime / 100);
            bufferedPosition = bufferedTime;
        }


        // An unchanged buffered value skips the view update, and a row with no f reference only
        // stores the value.
        if (playbackRow1.e != bufferedPosition) {
            playbackRow1.e = bufferedPosition;
            if (playbackRow1.f != null) {
                androidx.leanback.widget.m0_2 viewHolder = (androidx.leanback.widget
                        .m0_2) playbackRow1.f.target;
                androidx.leanback.widget.h0_2 controlsPresenter = viewHolder.D.j;
                androidx.leanback.widget.g0 progressHolder = viewHolder.w;
                controlsPresenter.getClass();
                // Scales the buffered value against progressHolder.t onto 0 to Integer.MAX_VALUE:
                // 150000 over 600000 gives about 536870911 as secondary progress.
                double d = (double) bufferedPosition / progressHolder.t * 2.147483647E9d;
                progressHolder.r.setSecondaryProgress((int) d);

            }
        }
    }

}
