package app.task;

import app.dispatch.p0_2;

import app.task.h_2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.z0_2;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.leanback.app.b0_2;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.c1_2;
import androidx.leanback.widget.e1_2;
import androidx.leanback.widget.e4_2;
import androidx.leanback.widget.f1_2;
import androidx.leanback.widget.f_2;
import androidx.leanback.widget.g3_2;
import androidx.leanback.widget.k_2;
import androidx.leanback.widget.l2_2;
import androidx.leanback.widget.m1_2;
import androidx.leanback.widget.o1_2;
import androidx.leanback.widget.o2_2;
import androidx.leanback.widget.z1_2;
import androidx.lifecycle.z_2;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.preference.v_2;
import androidx.recyclerview.widget.v1_2;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

import apiclient.ApiClientHelper;

import b2.i0_2;

import b3.o_2;

import app.callbacks.TaggedHandler;

import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.ui.activity.AppsDetailActivity;
import com.brimevo.obtevik.ui.activity.DetailsOverviewPresenter;
import com.brimevo.obtevik.ui.activity.FragmentHolder;
import com.brimevo.obtevik.ui.activity.GlobalFocusChangeListener;
import com.brimevo.obtevik.ui.activity.HideTimerTask;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.PlayerEventListener;
import com.brimevo.obtevik.ui.activity.TrailersAndMoreActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.fragment.AppCallbackHandler;
import com.brimevo.obtevik.ui.fragment.BannerDotFragment;
import com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment;
import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.brimevo.obtevik.ui.fragment.ContentTopFragment;
import com.brimevo.obtevik.ui.fragment.DetailsFragment;
import com.brimevo.obtevik.ui.fragment.LanguageFragment;
import com.brimevo.obtevik.ui.fragment.MultiRowPresenter;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.brimevo.obtevik.ui.fragment.MyProfileFragmentNew;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.fragment.PlaybackOverlayFragment;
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

import f2.n;

import focus.FocusableHost;

import header.FocusChangeListener;

import network.ConnectionUtils;

import app.callbacks.m_2;

import app.tv.presenters.CardPresenter;

import app.profile.CenteredGridPresenter;
import app.profile.GenreHeaderPresenter;

import s1.u_2;

import s2.v0_2;

import strings.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Okio;

import v1.a0_2;

import x2.i_2;

/**
 * Runnable shared by many callers; {@link #kind} selects the work that {@link #run()} performs on {@link #target}.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public Object target;

    public TaskRunnable() {
        kind = 6;
    }

    @Override
    public final void run() {
        // Each case casts target to the type its kind expects, so a TaskRunnable must be built
        // with a target that matches its kind; a mismatch fails here with a ClassCastException.
        switch (kind) {
            case 0: {
                h_2 diskLruCache;
                // Everything below runs under the target's monitor, and SnapshotIterator.hasNext
                // locks the same object, so the two never interleave.
                synchronized ((h_2) this.target) {
                    diskLruCache = (h_2) this.target;
                    // Does nothing when o is set or n is clear; the non-short-circuit | evaluates
                    // both flags, which has no side effect.
                    if ((diskLruCache.o) | (!diskLruCache.n)) {
                        break;
                    }
                    try {
                        // A failure here only records p and still goes on to the k()/q() step
                        // below.
                        diskLruCache.t();
                    } catch (IOException unused) {
                        ((h_2) this.target).p = true;
                    }
                    try {
                        if (((h_2) this.target).k()) {
                            ((h_2) this.target).q();
                            ((h_2) this.target).l = 0;
                        }
                    } catch (IOException unused2) {
                        // After a failure, q is set and j is replaced by a buffered blackhole, so
                        // later writes through j are discarded instead of throwing.
                        h_2 diskLruCache3 = (h_2) this.target;
                        diskLruCache3.q = true;
                        diskLruCache3.j = Okio.buffer(Okio.blackhole());
                    }
                }
                return;
            }
            case 1: {
                z0_2 menuRefresher = (z0_2) this.target;
                androidx.appcompat.app.i0_2 panelCallback = menuRefresher.b;
                // Change dispatch is paused while the menu is cleared and rebuilt, so observers
                // see one update instead of one per item.
                Menu ensureMenu = menuRefresher.p();
                MenuBuilder menuDialogHelper2 = ensureMenu instanceof MenuBuilder ? (MenuBuilder) ensureMenu : null;
                if (menuDialogHelper2 != null) {
                    menuDialogHelper2.stopDispatchingItemsChanged();
                }
                try {
                    ensureMenu.clear();
                    // If either panel callback declines, the menu is left empty rather than half
                    // built.
                    if (!panelCallback.onCreatePanelMenu(0, ensureMenu) || !panelCallback.onPreparePanel(0, null, ensureMenu)) {
                        ensureMenu.clear();
                    }
                    return;
                } finally {
                    if (menuDialogHelper2 != null) {
                        menuDialogHelper2.startDispatchingItemsChanged();
                    }
                }
            }
            case 2: {
                androidx.core.widget.g autoScroller = (androidx.core.widget.g) this.target;
                if (autoScroller.o) {
                    boolean needsReset = autoScroller.m;
                    androidx.core.widget.a_2 scrollState = autoScroller.a;
                    // The first tick after a reset restarts the timing: e and f become now, g_2
                    // becomes -1, and h becomes 0.5.
                    if (needsReset) {
                        autoScroller.m = false;
                        long startTime = scrollState.e = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.g_2 = -1L;
                        scrollState.f = startTime;
                        scrollState.h = 0.5F;
                    }
                    // Scrolling stops once g_2 is set and its window i has passed, or when e()
                    // reports nothing to scroll; otherwise this runnable reposts itself each
                    // animation frame.
                    if (scrollState.g_2 > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollState.g_2 + scrollState.i || !autoScroller.e()) {
                        autoScroller.o = false;
                    } else {
                        boolean needsCancel = autoScroller.n;
                        View view = autoScroller.c;
                        if (needsCancel) {
                            autoScroller.n = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is MotionEvent.ACTION_CANCEL, sent once so the view drops
                            // the touch gesture that started the auto-scroll.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // f is nonzero only after the reset above, so a delta is never computed
                        // without a start time.
                        if (scrollState.f == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollState.a(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scrollState.f;
                        scrollState.f = currentAnimationTimeMillis;
                        // The factor 4v(1 - v) is 0 at v = 0 and v = 1 and peaks at 1 when v =
                        // 0.5. For example, 16 ms elapsed with v = 0.5 and d = 0.5 gives (int)(16
                        // × 1.0 × 0.5) = 8.
                        int verticalScrollDelta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scrollState.d);
                        autoScroller.q.scrollListBy(verticalScrollDelta);
                        view.postOnAnimation(this);
                    }
                }
                return;
            }
            case 3:
                ((androidx.customview.widget.h_2) this.target).m(0);
                return;
            case 4:
                ((k_2) this.target).a(true);
                return;
            case 5:
                c1_2 pendingSelection = (c1_2) this.target;
                g3_2 rowViewHolder = pendingSelection.d;
                if (rowViewHolder != null) {
                    pendingSelection.y.f.c(pendingSelection.s, rowViewHolder);
                    return;
                }
                return;
            case 6:
                // The target is a WeakReference, so this runnable does not keep the delegate
                // alive; if it has been collected, nothing runs. The no-argument constructor
                // selects this kind but leaves target null, so target must be set before run() is
                // called.
                f1_2 gridDelegate = (f1_2) ((WeakReference) this.target).get();
                if (gridDelegate != null) {
                    // new Handler() binds to the looper of the thread running this, so the e1_2
                    // work runs on a later pass of that thread's queue.
                    new Handler().post(new e1_2(gridDelegate, 1));
                    return;
                }
                return;
            case 7:
                ((m1_2) this.target).requestLayout();
                return;
            case 8:
                o1_2 searchBarHolder = (o1_2) this.target;
                SearchBar searchBar = (SearchBar) searchBarHolder.b;
                searchBar.j = true;
                searchBar.b.requestFocus();
                return;
            case 9:
                drainPending();
                return;
            case 10:
                ViewGroup viewGroup = ((FocusableHost) this.target).container;
                viewGroup.focusableViewAvailable(viewGroup);
                return;
            case 11:
                ((v_2) this.target).f();
                return;
            case 12:
                FragmentHolder fragmentHolder = (FragmentHolder) this.target;
                // The banner is only reloaded while the indicator container still has focus, so a
                // stale post after focus moved away is ignored.
                if (((AppsDetailActivity) fragmentHolder.holder).bannerIndicatorContainer.hasFocus()) {
                    AppsDetailActivity appsDetailActivity = (AppsDetailActivity) fragmentHolder.holder;
                    String str = appsDetailActivity.pendingTitle;
                    appsDetailActivity.loadBannerImage(fragmentHolder.cardData, fragmentHolder.text);
                    return;
                }
                return;
            case 13:
                FragmentHolder fragmentHolder2 = (FragmentHolder) this.target;
                // The banner is only reloaded while the indicator container still has focus, so a
                // stale post after focus moved away is ignored.
                if (((MainActivity) fragmentHolder2.holder).bannerIndicatorContainer.hasFocus()) {
                    MainActivity mainActivity2 = (MainActivity) fragmentHolder2.holder;
                    String str2 = mainActivity2.lastTitle;
                    mainActivity2.loadBannerBackground(fragmentHolder2.cardData, fragmentHolder2.text);
                    return;
                }
                return;
            case 14:
                TrailersAndMoreActivity trailersAndMoreActivity = (TrailersAndMoreActivity) this.target;
                trailersAndMoreActivity.detailsRecyclerView.setAdapter(trailersAndMoreActivity.adapter);
                return;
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
            case 16:
                BannerDotFragment bannerDotFragment = (BannerDotFragment) this.target;
                if (bannerDotFragment.gridView != null) {
                    e4_2 gridConfig = new e4_2(1);
                    VerticalGridView verticalGridView2 = bannerDotFragment.c;
                    if (verticalGridView2 != null) {
                        b0_2 itemPositionHelper = new b0_2(gridConfig);
                        v1_2 findViewHolderForPosition = verticalGridView2.findViewHolderForPosition(0);
                        // If row 0 has no view holder yet, or adapter updates are pending, the
                        // positioning callback is queued on m (created lazily) to run after
                        // layout. Otherwise it is applied to the existing holder right away.
                        if (findViewHolderForPosition == null || verticalGridView2.hasPendingAdapterUpdates()) {
                            androidx.leanback.widget.m_2 layoutCallback = new androidx.leanback.widget.m_2(verticalGridView2, 0, itemPositionHelper);
                            m1_2 layoutRequester = verticalGridView2.a;
                            if (layoutRequester.m == null) {
                                layoutRequester.m = new ArrayList<>();
                            }
                            layoutRequester.m.add(layoutCallback);
                        } else {
                            itemPositionHelper.a(findViewHolderForPosition);
                        }
                        // Position 0 is selected in both paths.
                        verticalGridView2.setSelectedPositionSmooth(0);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                ContentBrowseFragment contentBrowseFragment = (ContentBrowseFragment) this.target;
                if (contentBrowseFragment.gridView == null) {
                    return;
                }
                // While a layout is pending, refreshTask is posted back to the grid so the check
                // repeats after layout.
                if (!contentBrowseFragment.gridView.isLayoutRequested()) {
                    // enableHints is cleared first, so this block runs at most once per flag set.
                    // The host activity must be a MainActivity.
                    if (!contentBrowseFragment.gridView.isComputingLayout() && ObtevikPrefs.getInstance().enableHints) {
                        ObtevikPrefs.getInstance().enableHints = false;
                        MainActivity mainActivity = (MainActivity) contentBrowseFragment.getActivity();
                        View view2 = mainActivity.loadingProgressFrame;
                        if (view2 != null) {
                            // 8 is View.GONE.
                            view2.setVisibility(8);
                        }
                        mainActivity.restoreContentFocus();
                        mainActivity.expandNavigation();
                        return;
                    }
                    return;
                }
                contentBrowseFragment.gridView.post(contentBrowseFragment.refreshTask);
                return;
            case 18:
                LanguageFragment languageFragment = (LanguageFragment) ((MultiTypeCallback) this.target).target;
                languageFragment.gridView = languageFragment.c;
                o2_2 centeredGridPresenter = new CenteredGridPresenter(0, 0);
                centeredGridPresenter.g = false;
                centeredGridPresenter.i = true;
                f_2 itemAdapter = new f_2(centeredGridPresenter);
                languageFragment.adapter = itemAdapter;
                languageFragment.k(itemAdapter);
                if (languageFragment.isAdded()) {
                    languageFragment.s(new AppCallbackHandler(languageFragment, 1));
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    languageFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The grid offset is one third of the display height; for example, 1080 px
                    // gives 360.
                    languageFragment.p(displayMetrics.heightPixels / 3);
                }
                f_2 itemAdapter2 = languageFragment.adapter;
                itemAdapter2.c(0, itemAdapter2.d.size());
                ArrayList arrayList = languageFragment.languageList;
                MultiRowPresenter multiRowPresenter = new MultiRowPresenter(1);
                multiRowPresenter.rowData = arrayList;
                f_2 itemAdapter3 = new f_2(multiRowPresenter);
                for (Integer language : (ArrayList<Integer>) languageFragment.items) {
                    itemAdapter3.i(language);
                }
                // The language row is appended only when items is non-empty, and the adapter is
                // then notified over its full range.
                if (itemAdapter3.d.size() > 0) {
                    f_2 itemAdapter4 = languageFragment.adapter;
                    itemAdapter4.h(itemAdapter4.d.size(), new l2_2(null, itemAdapter3));
                    f_2 itemAdapter5 = languageFragment.adapter;
                    itemAdapter5.c(0, itemAdapter5.d.size());
                }
                View view3 = languageFragment.gridView;
                if (view3 != null) {
                    view3.requestFocus();
                    return;
                }
                return;
            case 19:
                loadPromoPreview();
                return;
            case 20:
                androidx.leanback.app.m_2 detailsFragment = (DetailsFragment) this.target;
                detailsFragment.v.A(detailsFragment.s);
                return;
            case 21:
                MyProfileFragmentNew myProfileFragmentNew = (MyProfileFragmentNew) this.target;
                ApiClientHelper.createProfileCall(obtevikAPI.getInstance().obtevikAPIService).enqueue(new ProfileResponseCallback(myProfileFragmentNew, 0));
                return;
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
            case 23:
                PlaybackControlsFragment playbackControlsFragment4 = (PlaybackControlsFragment) this.target;
                // The no-network toast is shown on every tick while the network is down.
                if (playbackControlsFragment4.getContext() != null && playbackControlsFragment4.isAdded() && !ConnectionUtils.isNetworkAvailable(playbackControlsFragment4.getContext())) {
                    Toast.makeText(playbackControlsFragment4.getContext(), R.string.no_network_error, 0).show();
                }
                // This reschedules itself every 1000 ms while the fragment is added and menuGrid
                // is absent or not VISIBLE (0). It stops once the fragment is removed or the menu
                // is shown.
                if (playbackControlsFragment4.isAdded()) {
                    View view = playbackControlsFragment4.menuGrid;
                    if (view == null || view.getVisibility() != 0) {
                        playbackControlsFragment4.syncPlaybackProgress();
                        playbackControlsFragment4.handler.postDelayed(this, 1000L);
                        return;
                    }
                }
                return;
            case 24:
                HideTimerTask hideTimerTask = (HideTimerTask) this.target;
                PlaybackOverlayFragment playbackOverlayFragment = (PlaybackOverlayFragment) hideTimerTask.fragment;
                // With 0 ticks the delay becomes 10000 ms, with 1 tick it doubles, and with 2 or
                // more it quadruples. For example, 10000 with 1 tick gives 20000, and 20000 with 3
                // ticks gives 80000. Negative counts leave it unchanged.
                int i12 = playbackOverlayFragment.timerTicks;
                if (i12 == 0) {
                    playbackOverlayFragment.hideDelayMillis = 10000;
                } else if (i12 == 1) {
                    playbackOverlayFragment.hideDelayMillis *= 2;
                } else if (i12 >= 2) {
                    playbackOverlayFragment.hideDelayMillis *= 4;
                }
                // The tick count and timer reference are cleared, so the next HideTimerTask starts
                // from zero.
                playbackOverlayFragment.timerTicks = 0;
                playbackOverlayFragment.hideTimer = null;
                return;
            case 25:
                CarouselBrowseFragment carouselBrowseFragment = (CarouselBrowseFragment) this.target;
                DetailsOverviewPresenter detailsOverviewPresenter = new DetailsOverviewPresenter(1);
                detailsOverviewPresenter.i = true;
                detailsOverviewPresenter.g = false;
                detailsOverviewPresenter.b = new GenreHeaderPresenter();
                f_2 itemAdapter6 = new f_2(detailsOverviewPresenter);
                carouselBrowseFragment.rowsAdapter = itemAdapter6;
                carouselBrowseFragment.k(itemAdapter6);
                CardPresenter cardPresenter = new CardPresenter();
                int i13 = 0;
                while (true) {
                    CopyOnWriteArrayList copyOnWriteArrayList = carouselBrowseFragment.rowTitles;
                    if (i13 >= copyOnWriteArrayList.size()) {
                        // After the last title row is added, the favourites request is sent with
                        // columns and timeoutSeconds, and its handler receives rowsAdapter.
                        f_2 itemAdapter7 = carouselBrowseFragment.rowsAdapter;
                        FavouriteContent favouriteContent = new FavouriteContent(carouselBrowseFragment.columns, carouselBrowseFragment.timeoutSeconds, new TaggedHandler(carouselBrowseFragment, 11, itemAdapter7, false));
                        APIService.getInstance().execute(favouriteContent);
                        View view4 = carouselBrowseFragment.c;
                        if (view4 != null) {
                            view4.requestFocus();
                            carouselBrowseFragment.c.getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusChangeListener(carouselBrowseFragment, 8));
                        }
                        carouselBrowseFragment.s(new AppCallbackHandler(carouselBrowseFragment, 12));
                        return;
                    }
                    // Every row header is created with id 0.
                    z1_2 headerItem = new z1_2(0L, (String) copyOnWriteArrayList.get(i13));
                    f_2 itemAdapter8 = new f_2(cardPresenter);
                    // pendingRows is one shared list, so the ten "No Information Available"
                    // placeholders are added only once and every row gets the same contents.
                    ArrayList arrayList2 = carouselBrowseFragment.pendingRows;
                    if (arrayList2.isEmpty()) {
                        for (int i14 = 0; i14 < 10; i14++) {
                            CardData cardData2 = new CardData();
                            CardDataGeneralInfo cardDataGeneralInfo = new CardDataGeneralInfo();
                            cardDataGeneralInfo.title = "No Information Available";
                            cardData2.generalInfo = cardDataGeneralInfo;
                            arrayList2.add(cardData2);
                        }
                    }
                    itemAdapter8.j(0, arrayList2);
                    f_2 itemAdapter9 = carouselBrowseFragment.rowsAdapter;
                    itemAdapter9.h(itemAdapter9.d.size(), new l2_2(headerItem, itemAdapter8));
                    i13++;
                }
            case 26:
                com.bumptech.glide.n glideManager = (com.bumptech.glide.n) this.target;
                glideManager.c.d(glideManager);
                return;
            case 27:
                ViewPager viewPager = (ViewPager) this.target;
                // 0 is ViewPager.SCROLL_STATE_IDLE; r() is called only after the pager has been
                // put in that state.
                viewPager.setScrollState(0);
                viewPager.r();
                return;
            case 28:
                // Kind 28 performs no work.
                return;
            default:
                // Any kind not listed above treats target as a Worker. The result goes to e.i, and
                // any Throwable, including Errors, goes to e.j instead of propagating.
                Worker worker = (Worker) this.target;
                try {
                    g5.o_2 result = worker.f();
                    worker.e.i(result);
                    return;
                } catch (Throwable th) {
                    worker.e.j(th);
                    return;
                }
        }
    }

    /** Hands the pending value over to the observable and resets the pending slot. */
    private final void drainPending() {
        Object pendingValue;
        // The value is read and the slot is reset to z_2.k in one step under lock a, so a
        // concurrent writer cannot be lost between the two.
        synchronized (((z_2) target).a) {
            pendingValue = ((z_2) target).f;
            ((z_2) target).f = z_2.k;
        }
        ((z_2) target).d(pendingValue);
    }

    /**
     * Starts a muted, auto-playing preview of the first "PromoPlay" entry of fragment.cardData, or
     * advances the banner carousel when there is none. It does nothing unless the fragment is
     * added and cardData is non-null.
     */
    private final void loadPromoPreview() {
        ContentTopFragment fragment = (ContentTopFragment) this.target;
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.cardData != null) {
            if (!(fragment.getActivity() == null)) {
                // Any host that is not an AppsDetailActivity is cast to MainActivity.
                if (fragment.getActivity() instanceof AppsDetailActivity) {
                    fragment.bannerFragment = ((AppsDetailActivity) fragment.getActivity()).bannerDotFragment;
                } else {
                    fragment.bannerFragment = ((MainActivity) fragment.getActivity()).bannerDotFragment;
                }
            }
            f2.f_2 drmManager = null;
            s2.a_2 mediaSource = null;
            fragment.previewData = null;
            CardData cardData = fragment.cardData;
            PreviewDataValues previewDataValues = null;
            if (cardData != null) {
                PreviewData previewData2 = cardData.previews;
                fragment.previewData = previewData2;
                if ((previewData2 == null || previewData2.values == null) || !(previewData2.values.size() > 0)) {
                    fragment.previewDataValues = null;
                } else {
                    int i2 = 0;
                    while (true) {
                        if (i2 < fragment.previewData.values.size()) {
                            // The match is case-insensitive and the first matching entry wins; if
                            // none matches, previewDataValues ends up null.
                            if (fragment.previewData.values.get(i2).layoutType.equalsIgnoreCase("previewCarousel") && fragment.previewData.values.get(i2).previewType.equalsIgnoreCase("PromoPlay")) {
                                fragment.previewDataValues = fragment.previewData.values.get(i2);
                                break;
                            }
                            fragment.previewDataValues = null;
                            i2++;
                        } else {
                            break;
                        }
                    }
                }
                previewDataValues = fragment.previewDataValues;
            }
            fragment.previewDataValues = previewDataValues;
            // With no promo entry, the carousel moves on instead of playing.
            if (previewDataValues == null) {
                BannerDotFragment bannerDotFragment = fragment.bannerFragment;
                if (bannerDotFragment != null) {
                    bannerDotFragment.advanceCarousel();
                    return;
                }
                return;
            }
            int maxPreviews;
            try {
                // A maxPreviews value that is not a number counts as 0.
                maxPreviews = Integer.parseInt(previewDataValues.maxPreviews);
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
                maxPreviews = 0;
            }
            // A nonzero maxPreviews also requires cardData and its _id; without them nothing
            // plays.
            if (maxPreviews != 0) {
                CardData cardData2 = fragment.cardData;
                if (cardData2 == null || cardData2._id == null) {
                    return;
                }
            }
            PreviewDataValues previewDataValues2 = fragment.previewDataValues;
            String link;
            // link is preferred and alternateLink is the fallback; with neither, nothing plays.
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
            fragment.initPlayer(fragment.getActivity());
            fragment.playerSurface.setVisibility(0);
            fragment.playerSurface.setOnFocusChangeListener(new FocusChangeListener(fragment, 4));
            new Handler();
            Context applicationContext = fragment.getActivity().getApplicationContext();
            i_2 bandwidthMeter = new x2.h_2(applicationContext).a();
            AndroidTVApplication androidTVApplication = (AndroidTVApplication) AndroidTVApplication.appContext;
            androidx.core.view.d_2 configBuilder = new androidx.core.view.d_2(2);
            configBuilder.f = androidTVApplication.appTag;
            m_2 dataSourceFactory = new m_2(androidTVApplication, bandwidthMeter, configBuilder);
            String previewUrl = fragment.contentType;
            if (previewUrl != null) {
                if (!previewUrl.isEmpty()) {
                    Uri parse = Uri.parse(previewUrl);
                    TextUtils.isEmpty(null);
                    String lastPathSegment = parse.getLastPathSegment();
                    // The type is taken from the last path segment alone, so query strings and
                    // hosts do not affect it. Result 0 builds a DASH source, 4 builds a v0_2
                    // source, 2 leaves mediaSource null, and any other value throws
                    // IllegalStateException.
                    int inferType = a0_2.K(Uri.parse("file:///" + lastPathSegment));
                    if (inferType != 0) {
                        if (inferType != 2) {
                            if (inferType != 4) {
                                throw new IllegalStateException(StringUtils.concat(inferType, "Unsupported type: "));
                            }
                            AndroidTVApplication androidTVApplication3 = (AndroidTVApplication) AndroidTVApplication.appContext;
                            androidx.core.view.d_2 configBuilder3 = new androidx.core.view.d_2(2);
                            configBuilder3.f = androidTVApplication3.appTag;
                            m_2 dataSourceFactory3 = new m_2(androidTVApplication3, null, configBuilder3);
                            o_2 extractorFactory = new o_2();
                            h5.m_2 extractorSupplier = new h5.m_2(extractorFactory, 6);
                            Object lock = new Object();
                            r7.a_2 loadErrorPolicy = new r7.a_2(21);
                            s1.z_2 mediaItem = s1.z_2.b(parse);
                            u_2 drmConfig = mediaItem.b.c;
                            n drmSessionManager;
                            // Without a DRM configuration on the item, n.W is used.
                            if (drmConfig == null) {
                                drmSessionManager = n.W;
                            } else {
                                synchronized (lock) {
                                    if (!drmConfig.equals(null)) {
                                        drmManager = m_2.u(drmConfig);
                                    }
                                    drmSessionManager = drmManager;
                                }
                            }
                            // 1048576 is 1024 × 1024.
                            mediaSource = new v0_2(mediaItem, dataSourceFactory3, extractorSupplier, drmSessionManager, loadErrorPolicy, 1048576, false);
                        }
                    } else {
                        i0_2 chunkSourceFactory = new i0_2(dataSourceFactory);
                        AndroidTVApplication androidTVApplication2 = (AndroidTVApplication) AndroidTVApplication.appContext;
                        androidx.core.view.d_2 configBuilder2 = new androidx.core.view.d_2(2);
                        configBuilder2.f = androidTVApplication2.appTag;
                        m_2 dataSourceFactory2 = new m_2(androidTVApplication2, bandwidthMeter, configBuilder2);
                        mediaSource = new DashMediaSource.Factory(chunkSourceFactory, dataSourceFactory2).c(s1.z_2.b(parse));
                    }
                }
                p0_2 videoPlayer = fragment.player;
                if (videoPlayer != null) {
                    // The surface is attached before prepare(), and the volume is set to 0, so the
                    // preview always starts muted.
                    videoPlayer.setVideoSurfaceView(fragment.playerSurface);
                    fragment.player.prepare(mediaSource);
                    fragment.player.setPlayWhenReady(true);
                    fragment.player.setVolume(0.0f);
                }
            }
        }
    }

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskRunnable(MultiTypeCallback target, MultiTypeCallback other) {
        this.kind = 22;
        this.target = target;
    }
}
