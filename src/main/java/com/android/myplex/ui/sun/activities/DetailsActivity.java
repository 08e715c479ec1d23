/*
 * Presents a selected content card in a draggable player panel, with the top half playing media
 * and the bottom half listing related cards. Secondary pages (view-all, series, artist, coupon,
 * trailer, content) are layered in a container above the panel. onContentReady inflates the
 * layout, builds the audio-focus request and the picture-in-picture broadcast intents, and
 * redirects to login when no user token exists. It then configures the panel and, after a short
 * delay, turns the launch intent's "args" bundle into analytics events and a playback request.
 * Secondary pages are tracked in fragmentStack and currentMode, which back handling and
 * window-focus changes read to decide whether playback resumes. When the user leaves during
 * playback on a premium plan, the activity enters picture-in-picture, where remote actions
 * broadcast "media_control" intents to a receiver registered only while in that mode.
 */
package com.android.myplex.ui.sun.activities;

import com.android.obtevik.ui.sun.activities.MainActivity;
import imagelib.load.resource.bitmap.CornerTransform;

import app.widget.panel.DraggableListener;
import app.widget.coach.marks.CoachMarks;
import app.imaging.request.options.ImageOptions;
import app.imaging.request.ImageRequestBuilder;
import app.imaging.request.ImageLoader;
import app.core.main.events.AdViewEvent;
import app.core.main.events.FocusEvent;
import app.core.main.events.ViewEvent;
import app.core.main.analytics.AnalyticsHelper;
import app.core.main.analytics.AnalyticsTracker;
import app.core.main.analytics.ActivityNavigator;
import app.core.main.utils.state.MediaControlState;
import app.core.main.utils.DeviceUtils;
import app.core.util.Logger;
import app.core.main.utils.NetworkUtils;
import app.core.main.screens.base.BaseActivity;
import app.core.main.screens.details.fragments.ArtistProfileFragment;
import app.core.main.screens.details.fragments.SettingsPage;
import app.core.main.screens.details.fragments.CouponCodeFragment;
import app.core.main.screens.details.fragments.FragmentHost;
import app.core.main.screens.details.fragments.SeriesFragment;
import app.core.main.screens.details.fragments.TrailerFragment;
import app.core.main.screens.details.fragments.BottomFragment;
import app.core.main.screens.details.fragments.TopFragment;
import app.core.main.screens.details.fragments.ViewAllFragment;
import app.core.main.screens.player.ContentFragment;
import app.core.main.media.MediaControllerView;
import app.services.mux.MuxTracker;
import app.services.mux.listener.MuxEventListener;
import app.services.analytics.mux.MuxAnalytics;
import app.core.util.AppSettingsManager;
import app.services.settings.ToastUtils;

import support.mediarouter.chooser.MediaRouteChooserFragment;
import support.fragment.transaction.FragmentTransaction;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.android.myplex.ApplicationController;
import com.android.myplex.media.ExoVideoView2;
import com.android.myplex.model.CacheManager;
import com.github.pedrovgs.DraggablePanel;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.CouponDetails;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataPackagePriceDetailsItem;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.CouponCodeDetails;
import com.obtevik.model.CouponCodePackages;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Hosts the draggable content player with its details, including picture-in-picture playback.
 */
public class DetailsActivity extends BaseActivity implements FragmentHost.Callbacks {
    public static final String logTag = DetailsActivity.class.getSimpleName();
    public static PlayerState playerState = PlayerState.RESUME;
    /**
     * Which secondary page is showing: 0 means none, otherwise one of modeViewAll, modeSeries or
     * modeArtist. showFragment and removeFragment set it, and onWindowFocusChanged keeps playback
     * paused while it holds one of those three values. Being static, it is shared by every
     * instance and reset to 0 in onContentReady.
     */
    public static int currentMode = 0;
    /**
     * The mode constants are static but not final; onContentReady assigns them the same values
     * again, so comparisons against currentMode rely on them staying 1, 2 and 3.
     */
    public static int modeViewAll = 1;
    public static int modeSeries = 2;
    public static int modeArtist = 3;
    /**
     * Both panel fragments are built together in createFragments; handleCardClick and
     * handleDetailsCard do nothing while either one is null.
     */
    public BottomFragment bottomFragment;
    public TopFragment cardDetailsFragment;
    public CoachMarks coachMarks;
    /**
     * The card taken from the "cardData" entry of the launch bundle; it stays null when the intent
     * carries no "args" bundle.
     */
    public CardData selectedCard;
    public DraggablePanel draggablePanel;
    public FrameLayout viewAllContainer;
    /**
     * Mirrors the top of fragmentStack, or null once the last secondary page has been removed.
     * onBackPressed reads its type to choose a branch.
     */
    public SettingsPage currentFragment;
    /**
     * Set to 1 in onContentReady; static, so it is shared by every instance of this activity.
     */
    public static int sessionState;


    /**
     * Each page passed to showFragment is pushed here, and removeFragment pops one entry per call.
     * The stack size decides whether the player resumes: removing the only entry resumes it, and
     * removing one of several restores the mode of the page underneath.
     */
    public Stack<SettingsPage> fragmentStack = new Stack<SettingsPage>();
    /**
     * An optional outside listener; draggableListener forwards each panel event to it when it is
     * set.
     */
    public DraggableListener panelListener = null;
    /**
     * Copied into the "auto_play" entry of each playback bundle; setAutoPlay writes it from the
     * launch bundle's "auto_play" flag.
     */
    public boolean autoPlayEnabled = false;

    /**
     * Stays true unless the launch bundle sets "did_come_from_home" to false. When it is false,
     * the back key takes the branch that returns to the main screen or finishes, instead of
     * unwinding secondary pages.
     */
    public boolean fromHome = true;
    public boolean fromViewAll = false;
    /**
     * onContentReady replaces this list and the two below it with new empty lists; the carousel
     * list is not reset there.
     */
    public static List<CardData> viewAllCards;
    public static List<CardData> pendingCards;
    public static List<CardData> recentCards;
    public static List<CardData> carouselCards;
    public static boolean pipSessionFlag;
    public boolean fromProfile = false;
    public boolean fallbackFlag = false;
    public boolean fromWebFragment = false;
    /**
     * Defaults to "no", but onContentReady overwrites it with the bundle's
     * "did_come_from_web_action" string, which is null when that key is missing.
     */
    public String fromWebAction = "no";
    /**
     * The 16:9 player height derived from the screen width in setupDraggablePanel. For example, a
     * width of 1080 gives 1080 * 9 / 16 = 607 after integer division. Portrait changes on tablets
     * reuse it when it is non-zero.
     */
    public static int videoHeight=0;

    public MuxAnalytics muxAnalytics;

    /**
     * Cleared at the start of every onBackPressed call; static, so shared across instances.
     */
    public static boolean backPressedFlag;

    public static boolean skipAuthFlag;
    /**
     * Assigned this activity in onContentReady. Until then it is null, so setupDraggablePanel,
     * loadTopBackground and getAppContext must run after that assignment.
     */
    public Context appContext;
    public static boolean pendingFocusFlag;
    /**
     * Holds the last non-null view delivered by a ViewEvent.
     */
    public View bannerView;


    /**
     * Forwards each panel event to panelListener when one is set and logs it. A close to either
     * side also runs closeDraggablePanel, which stops the top fragment and hides the panel.
     * onContentReady registers it only when the enable_mini_player boolean resource is true.
     */
    public DraggableListener draggableListener = new DraggableListener() {
        @Override
        public void onMaximized() {
            if (panelListener != null) {
                panelListener.onMaximized();
            }
            Logger.log(logTag, "onMaximized()");
        }

        @Override
        public void onMinimized() {
            if (panelListener != null) {
                panelListener.onMinimized();
            }
            Logger.log(logTag, "onMinimized()");
        }

        @Override
        public void onClosedToLeft() {
            // The close is logged and forwarded before closeDraggablePanel runs, so the outside
            // listener still sees the panel in its pre-close state.
            Logger.log(logTag, "onClosedToLeft()");
            if (panelListener != null) {
                panelListener.onClosedToLeft();
            }
            closeDraggablePanel();
        }

        @Override
        public void onClosedToRight() {
            Logger.log(logTag, "onClosedToRight()");
            if (panelListener != null) {
                panelListener.onClosedToRight();
            }
            closeDraggablePanel();
        }
    };


    /**
     * Replaced in onContentReady by the intent's "args" bundle. It can therefore become null,
     * which is why later readers guard it.
     */
    public Bundle arguments = new Bundle();
    /**
     * The view carried by the most recent AdViewEvent.
     */
    public View eventView;
    public AudioManager audioManager;

    /**
     * Reacts to system audio-focus changes once focus was requested through audioFocusRequest. A
     * gain records focus in AppSettingsManager and resumes the top fragment. A permanent or
     * transient loss records the loss and pauses playback.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            AppSettingsManager.getInstance().audioFocusGranted = true;
                            cardDetailsFragment.resume();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            AppSettingsManager.getInstance().audioFocusGranted = false;
                            cardDetailsFragment.pause();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            cardDetailsFragment.pause();
                            AppSettingsManager.getInstance().audioFocusGranted = false;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Ducking is left alone here. The request is built with
                            // setWillPauseWhenDucked(true), so the system reports a duck to this
                            // listener instead of lowering the volume itself.
                            break;
                    }
                }
            };
    /**
     * Built only on API 26 and above in onContentReady, and null below that. The request and
     * release methods check the version before using it.
     */
    public AudioFocusRequest audioFocusRequest;
    /**
     * Broadcasts with action "media_control", carrying control_type 100 (play) or 101 (pause).
     * They are created in onContentReady with distinct request codes 101 and 102.
     */
    public PendingIntent playIntent, pauseIntent;
    /**
     * Non-null only while in picture-in-picture. It is registered when that mode is entered and
     * unregistered and cleared when it is left.
     */
    public BroadcastReceiver mediaControlReceiver;
    /**
     * playingInBackground is set when the window loses focus while video is playing, and it lets
     * onUserLeaveHint still enter picture-in-picture. Entering that mode clears it, and inPip is
     * set there.
     */
    public boolean playingInBackground = false,inPip=false;
    public PictureInPictureParams.Builder pipParamsBuilder;
    public RelativeLayout rootLayout;
    /**
     * pipActive and savedPipState are set true on entering picture-in-picture, and onResume clears
     * savedPipState for intents flagged "isComefromMain". pipFocusPending marks a pending focus
     * check that onWindowFocusChanged consumes.
     */
    public Boolean savedPipState =false, pipActive=false,pipPendingFlag=false,pipFocusPending=false;
    public ImageView topBgImage;
    /**
     * True between onStop and the next onResume. A picture-in-picture change that arrives while it
     * is set ends with finishAffinity.
     */
    public boolean stoppedFlag=false;

    /**
     * Scans this app's tasks for the first one whose base intent has the LAUNCHER category, and
     * lets that task show in recents again. Only the first match is changed; with no match nothing
     * happens.
     */
    public static void showInRecents(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask appTask : tasks) {
            Set<String> categories = appTask.getTaskInfo().baseIntent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                appTask.setExcludeFromRecents(false);
                break;
            }
        }
    }


    /**
     * Moves the first app task whose base intent carries the LAUNCHER category to the front; the
     * same scan as showInRecents, stopping at the first match.
     */
    public static void bringLauncherToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask appTask : tasks) {
            Set<String> categories = appTask.getTaskInfo().baseIntent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                appTask.moveToFront();
                break;
            }
        }
    }


    /**
     * Excludes the first launcher-category app task from recents. It is called while
     * picture-in-picture is active and undone by showInRecents on exit.
     */
    public static void hideFromRecents(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask appTask : tasks) {
            Set<String> categories = appTask.getTaskInfo().baseIntent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                appTask.setExcludeFromRecents(true);
                break;
            }
        }
    }

    /**
     * Prefers the platform's "status_bar_height" dimension. If that resource id is absent, it
     * falls back to 24dp on API 23 and above or 25dp below, converted by rounding dp * density up.
     * For example, 24 * 2.75 = 66 pixels.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        } else {
            int defaultHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
            int statusBarHeight = (int) Math.ceil(defaultHeight * resources.getDisplayMetrics().density);
            result = statusBarHeight;
        }
        return result;
    }

    /**
     * Dismisses the coach-mark overlay only when one exists and is showing; otherwise it just
     * logs.
     */
    public void hideCoachMarks() {
        Logger.log(logTag, "hiding coach marks showcase");
        if (coachMarks != null) {
            if (coachMarks.isShowing()) {
                coachMarks.dismiss();
            }
        }
    }

    /**
     * Requires draggablePanel to be found and appContext to be set first, as onContentReady does
     * before calling it. Missing fragments are created lazily. All sizing setters must come before
     * initializeView, and the panel is left hidden until a card is played.
     */
    public final void setupDraggablePanel() {
        if (cardDetailsFragment == null || bottomFragment == null) {
            createFragments();
        }
        boolean isTablet = DeviceUtils.isTablet(appContext);
        draggablePanel.setIsMobile(!isTablet);
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setTopFragment(cardDetailsFragment);
        draggablePanel.setBottomFragment(bottomFragment);
        draggablePanel.setClickToMaximizeEnabled(true);
        // The scale factors are float dimension resources, so they are read through a resolved
        // TypedValue rather than getDimension.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.x_scale_factor, typedValue, true);
        final float xScaleFactor = typedValue.getFloat();
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.y_scale_factor, typedValue1, true);
        final float yScaleFactor = typedValue1.getFloat();
        // The top view gets a 16:9 height from the configured screen width, for example 720 * 9 /
        // 16 = 405. The same height is stored in videoHeight for later portrait restores.
        videoHeight=(ApplicationController.getAppConfig().screenWidth * 9) / 16;
        draggablePanel.setTopViewHeight(((ApplicationController.getAppConfig().screenWidth * 9) / 16));
        draggablePanel.setXScaleFactor(xScaleFactor);
        draggablePanel.setYScaleFactor(yScaleFactor);
        draggablePanel.setTopFragmentMarginRight(
                getResources().getDimensionPixelSize(R.dimen.top_fragment_margin_right));
        draggablePanel.setTopFragmentMarginBottom(
                getResources().getDimensionPixelSize(R.dimen.top_fragment_margin_bottom));
        draggablePanel.setEnableHorizontalAlphaEffect(false);
        // initializeView applies the settings above, so any new setter must be called before it.
        draggablePanel.initializeView();
        draggablePanel.setTopFragmentResize(true);
        // The panel stays GONE until handleCardClick or handleDetailsCard makes it visible and
        // maximizes it.
        draggablePanel.setVisibility(View.GONE);
        // The top fragment keeps a reference to the panel and re-lays itself out for it.
        cardDetailsFragment.setDraggablePanel(draggablePanel);
        cardDetailsFragment.refreshLayout();
    }

    /**
     * Builds both panel fragments with null arguments and wires each to this activity as host and
     * listener. The bottom fragment is handed to the top one so the player side can drive the card
     * list. A second call replaces both instances.
     */
    public final void createFragments() {
        bottomFragment = BottomFragment.newInstance(null);
        bottomFragment.setHost(this);
        bottomFragment.setListener(this);

        cardDetailsFragment = TopFragment.newInstance(null);
        cardDetailsFragment.setHost(this);
        cardDetailsFragment.setListener(this);
        cardDetailsFragment.setBottomFragment(bottomFragment);
    }

    /**
     * Redeems a coupon asynchronously; the callback decides the next screen from the response
     * code. A code of 400 or 401 shows the server message. A code of 200 with exactly one package
     * opens the payment screen for it, and 200 with several packages lists them in the player. Any
     * other code shows the message, or the bare code when there is no message.
     */
    public void applyCoupon(final String couponCode) {
        CouponDetails couponDetails = new CouponDetails(couponCode, new APICallback<CouponCodeDetails>() {
            @Override
            public void onResponse(APIResponse<CouponCodeDetails> response) {
                // The loading indicator is hidden before any check, so it also disappears for an
                // empty response.
                hideLoading();
                if (response == null || response.body() == null) {
                    return;
                }
                // When no message is present, the numeric code itself is shown, for example "401".
                if (response.body().code == 400 || response.body().code == 401) {
                    if (response.body().message != null)
                        ToastUtils.show(response.body().message);
                    else
                        ToastUtils.show(response.body().code + "");
                } else if (response.body().code == 200) {
                    if (response.body().results != null && response.body().results.getPackages() != null && response.body().results.getPackages().size() > 0) {
                        // With exactly one package the payment screen opens directly. The first
                        // entry can still be null, in which case nothing happens.
                        if (response.body().results.getPackages().size() == 1) {
                            List<CouponCodePackages> packages = response.body().results.getPackages();
                            if (packages.get(0) != null) {
                                String packageId = packages.get(0).getPackageId();
                                // Builds the package handed to payment, using currency settings
                                // from AppSettingsManager. The single price-detail entry carries
                                // the coupon's effective price. couponDiscountedPrice is assigned
                                // twice and ends as the service price, because the second
                                // assignment replaces the first.
                                CardDataPackages pack = new CardDataPackages();
                                pack.currencyCode = AppSettingsManager.getInstance().currencyCode;
                                pack.currencySymbol = AppSettingsManager.getInstance().currencySymbol;
                                pack.packageId = packages.get(0).getPackageId();
                                pack.packageName = packages.get(0).getPackageName();
                                pack.couponDiscountedPrice = packages.get(0).getCouponEffectivePrice();
                                ArrayList<CardDataPackagePriceDetailsItem> priceDetails = new ArrayList<CardDataPackagePriceDetailsItem>();
                                CardDataPackagePriceDetailsItem temp = new CardDataPackagePriceDetailsItem();
                                temp.price = packages.get(0).getCouponEffectivePrice();
                                priceDetails.add(temp);
                                pack.priceDetails = priceDetails;
                                pack.couponDiscountedPrice = packages.get(0).getServicePrice();
                                Intent paymentIntent = new Intent(getAppContext(DetailsActivity.this), PaymentModeActivity.class);
                                paymentIntent.putExtra("packageId", packageId);
                                paymentIntent.putExtra("pack", pack);
                                paymentIntent.putExtra("haveACouponCode", true);
                                paymentIntent.putExtra("couponCode", couponCode);
                                // Source, id and source details are attached only when a card is
                                // selected, and the content name falls back to "na" when the card,
                                // its general info or its title is missing.
                                if(getSelectedCard(DetailsActivity.this)!=null) {
                                    paymentIntent.putExtra("source",getSelectedCard(DetailsActivity.this).source);
                                    paymentIntent.putExtra("content id", getSelectedCard(DetailsActivity.this)._id);
                                    paymentIntent.putExtra("source details", getSelectedCard(DetailsActivity.this).sourceDetails);
                                }
                                if(getSelectedCard(DetailsActivity.this)!=null &&getSelectedCard(DetailsActivity.this).generalInfo!=null &&getSelectedCard(DetailsActivity.this).generalInfo.title!=null)
                                    paymentIntent.putExtra("content name",getSelectedCard(DetailsActivity.this).generalInfo.title);
                                else
                                    paymentIntent.putExtra("content name","na");
                                // The payment screen is started from appContext, which is this
                                // activity once onContentReady has run.
                                getAppContext(DetailsActivity.this).startActivity(paymentIntent);
                            }
                        } else if (response.body().results.getPackages().size() > 1) {
                            // With several packages, the player fragment shows them for selection
                            // and keeps the coupon code to finish the purchase.
                            cardDetailsFragment.playerFragment.showPackages(response.body().results.getPackages());
                            cardDetailsFragment.playerFragment.couponCode = couponCode;
                        }
                    } else if (response.body().results != null) {
                        // A 200 response whose results have a null or empty package list shows the
                        // same "No PAckages" toast in both cases.
                        if (response.body().results.getPackages() == null) {
                            ToastUtils.show("No PAckages");
                        } else if (response.body().results.getPackages().size() == 0) {
                            ToastUtils.show("No PAckages");
                        }
                    } else {
                        ToastUtils.show("No Results");
                    }
                } else {
                    if (response.body().message != null)
                        ToastUtils.show(response.body().message);
                    else
                        ToastUtils.show(response.body().code + "");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });
        // Queues the request; every outcome arrives through the callback above.
        APIService.getInstance().execute(couponDetails);
    }


    /**
     * Safe to call before the layout exists: it does nothing while draggablePanel is null.
     */
    public final void hideDraggablePanel() {
        if (draggablePanel == null) {
            return;
        }
        draggablePanel.setVisibility(View.GONE);
    }

    /**
     * Lets the top fragment stop its content before the panel is hidden.
     */
    public void closeDraggablePanel() {
        if (cardDetailsFragment != null) {
            cardDetailsFragment.onCloseFragment();
        }
        hideDraggablePanel();
    }


    /**
     * Shows a secondary page in the view-all container and records it as currentFragment and on
     * fragmentStack. View-all and series pages set their mode and replace the container's content.
     * Content and trailer pages also replace it without changing the mode. Coupon and artist pages
     * are added on top under a tag, and the artist page sets its mode. Every page goes on the back
     * stack, and any throwable is caught and printed.
     */
    @Override
    public void showFragment(SettingsPage fragment) {
        super.showFragment(fragment);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            currentFragment = fragment;
            // Begin the transaction
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Replace the contents of the container with the new fragment
            if (currentFragment instanceof ViewAllFragment) {
                currentMode = modeViewAll;
                ft.replace(R.id.fragment_carousel_view_all, currentFragment);
            }
            if (currentFragment instanceof SeriesFragment) {
                currentMode = modeSeries;
                ft.replace(R.id.fragment_carousel_view_all, currentFragment);
            }
            if (currentFragment instanceof ContentFragment) {
                ft.replace(R.id.fragment_carousel_view_all, currentFragment);
            }
            if (currentFragment instanceof TrailerFragment) {
                ft.replace(R.id.fragment_carousel_view_all, currentFragment);
            }
            if (currentFragment instanceof CouponCodeFragment) {
                ft.add(R.id.fragment_carousel_view_all, currentFragment, "CouponCodeFragment");
            }
            if (currentFragment instanceof ArtistProfileFragment) {
                currentMode = modeArtist;
                ft.add(R.id.fragment_carousel_view_all, currentFragment, "ArtistProfileFragment");
            }
            // The container is made visible for every page type before the commit.
            viewAllContainer.setVisibility(View.VISIBLE);
            // The page is pushed before commit, so fragmentStack already lists it while the
            // transaction is still pending.
            fragmentStack.push(fragment);
            currentFragment.setListener(this);
            currentFragment.setHost(this);
            ft.addToBackStack(null);
            // Complete the changes added above
            ft.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes a secondary page and then unwinds fragmentStack. Above API 23 the removal uses
     * commitAllowingStateLoss, so it does not throw after state is saved. On API 23 and below it
     * commits and runs pending transactions at once. The stack pops its top entry whatever page
     * was passed. For example, with [ViewAll, Artist] the call pops Artist and restores
     * modeViewAll without resuming. With [Coupon] it pops to empty, sets mode 0 and resumes the
     * player.
     */
    @Override
    public void removeFragment(SettingsPage fragment) {
        Logger.log(logTag, "remove " + fragment);
        // A null page returns before any transaction or stack change.
        if (fragment == null) {
            return;
        } else if (fragment instanceof CouponCodeFragment) {
            if (cardDetailsFragment != null) {
                if (cardDetailsFragment.playerFragment != null) {
                    cardDetailsFragment.playerFragment.hideControls();
                }
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        // With an empty stack neither branch runs, so currentMode and currentFragment stay as they
        // were.
        if (fragmentStack.size() == 1) {
            fragmentStack.pop();
            currentMode = 0;
            cardDetailsFragment.resume();
            currentFragment = null;
        } else if (fragmentStack.size() > 1) {
            fragmentStack.pop();
            currentFragment = fragmentStack.peek();
            // The uncovered page decides the mode. Any type other than view-all, series or artist
            // maps to 0, and then playback resumes.
            currentMode = currentFragment instanceof ViewAllFragment ? modeViewAll
                    : currentFragment instanceof SeriesFragment ? modeSeries
                    : currentFragment instanceof ArtistProfileFragment ? modeArtist : 0;
            if (currentMode == 0) {
                cardDetailsFragment.resume();
            }
        }

    }

    /**
     * Loads the image centre-cropped with an 80-unit corner transform. It is skipped when the
     * image view is missing or NetworkUtils reports that images may not load.
     */
    public void loadTopBackground(String imageUrl) {
        if (topBgImage != null && NetworkUtils.canLoadImages(appContext)) {
            ((ImageRequestBuilder) ImageLoader.with(appContext).load(imageUrl).centerCrop())
                    .apply(ImageOptions.bitmapTransform(new CornerTransform(80))).into(topBgImage);
        }
    }

    /**
     * On API 28 and above, lets the window extend past screen limits and into short-edge display
     * cutouts.
     */
    public void enableCutoutMode(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    ,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Clears only the no-limits flag. The cutout mode set by enableCutoutMode stays in the window
     * attributes.
     */
    public void clearCutoutFlag(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Acts only on API 26 and above, and needs audioManager and audioFocusRequest from
     * onContentReady. The grant result is not checked here; audioFocusListener handles later
     * changes.
     */
    public void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            audioManager.requestAudioFocus(audioFocusRequest);
    }

    /**
     * The null check lets this run from onStop even when onContentReady returned early before
     * audioManager was set.
     */
    public void releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            if (audioManager != null)
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    /**
     * Handles only request code 1992 with RESULT_OK, and only when the player fragment exists. A
     * logged-in user watching a videoalbum or vodchannel card is moved to the first card of the
     * bottom carousel; other card types resume the ad. A user still not logged in gets the player
     * controls hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1992) {
            if (resultCode == RESULT_OK) {
                if (cardDetailsFragment != null && cardDetailsFragment.playerFragment != null) {
                    if (AppSettingsManager.getInstance().isLoggedIn()) {
                        if (cardDetailsFragment.currentCard != null && cardDetailsFragment.currentCard.generalInfo != null
                                && (cardDetailsFragment.currentCard.generalInfo.type.equalsIgnoreCase("videoalbum")
                                || cardDetailsFragment.currentCard.generalInfo.type.equalsIgnoreCase("vodchannel"))) {
                            if (null != bottomFragment) {
                                if (null != bottomFragment.carouselData && null != bottomFragment.carouselData.cards
                                        && bottomFragment.carouselData.cards.size() > 0)
                                    bottomFragment.setCarouselCard(bottomFragment.carouselData.cards.get(0));
                            }
                        } else {
                            cardDetailsFragment.playerFragment.resumeAd();
                        }
                    } else {
                        cardDetailsFragment.playerFragment.hideControls();
                    }
                }
            }
        }
    }


    /**
     * Sets up the screen once the base activity's content frame exists. The order matters: audio
     * objects and broadcast intents come first, then the layout and static resets. The login
     * redirect follows, then view lookup, argument parsing, panel setup, and a delayed playback
     * start.
     */
    @Override
    public void onContentReady() {
        String session = AppSettingsManager.getInstance().getSessionLog().toString();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // The focus request asks for full gain for media playback, accepts a delayed grant, and
        // routes every change to audioFocusListener. It exists only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            audioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(audioFocusListener)
                            .build();
        // The two intents differ only in their extras, so distinct request codes 101 and 102 keep
        // the system from treating them as one PendingIntent.
        playIntent = PendingIntent.getBroadcast(
                DetailsActivity.this, 101, new Intent("media_control")
                        .putExtra("control_type", 100), PendingIntent.FLAG_IMMUTABLE);
        pauseIntent = PendingIntent.getBroadcast(
                DetailsActivity.this, 102, new Intent("media_control")
                        .putExtra("control_type", 101), PendingIntent.FLAG_IMMUTABLE);
        // Run back to back, these leave short-edge cutout mode in place while removing the
        // no-limits flag again.
        enableCutoutMode();
        clearCutoutFlag();

        // The details layout is inflated into the base class's contentFrame and fills it.
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_details, null);
        contentFrame.addView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Static state outlives individual activity instances, so it is reset here on each new
        // screen.
        viewAllCards =new ArrayList<CardData>();
        pendingCards =new ArrayList<CardData>();
        recentCards =new ArrayList<CardData>();

        currentMode =0;
        modeViewAll=1;
        modeSeries=2;
        modeArtist=3;
        sessionState=1;
        skipAuthFlag =false;
        appContext = this;
        ActivityNavigator.init(this);
        // Tablets follow the sensor for orientation; phones keep whatever orientation is already
        // requested.
        if(DeviceUtils.isTablet(this)){
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Creates the playback analytics tracker from the stored enable flag, which defaults to
        // true. It then switches the tracker off and gives it a second tracker as its analytics
        // delegate, with an empty event listener.
        muxAnalytics = MuxTracker.create(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true));
        muxAnalytics.setEnabled(false);
        muxAnalytics.setAnalytics(MuxTracker.create(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true)));
        ((MuxTracker) muxAnalytics).setListener(new MuxEventListener() {
        });
        // Without a user token the activity opens login, finishes and returns. Everything below is
        // skipped, so the panel and its views stay null for that instance.
        if (AppSettingsManager.getInstance().getUserToken() == null) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            ActivityNavigator.navigateTo(this, loginIntent);
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        topBgImage = (ImageView) findViewById(R.id.details_screen_top_bg);
        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        viewAllContainer = (FrameLayout) findViewById(R.id.fragment_carousel_view_all);

        // The panel and the view-all container are both offset by the status bar height so they
        // start below it.
        int statusBarHeight = getStatusBarHeight(this);
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) draggablePanel.getLayoutParams();
        playerParams.topMargin = statusBarHeight;

        RelativeLayout.LayoutParams viewAllParams = (RelativeLayout.LayoutParams) viewAllContainer.getLayoutParams();
        viewAllParams.topMargin = statusBarHeight;
        // Panel events reach draggableListener only when the enable_mini_player resource is true.
        if (getResources().getBoolean(R.bool.enable_mini_player)) {
            draggablePanel.setDraggableListener(draggableListener);
        }
        // The launch bundle may be absent. In that case arguments becomes null and no card, origin
        // flags or playback request are read from it.
        Bundle args = getIntent().getBundleExtra("args");
        arguments = args;
        if (null != args) {
            selectedCard = (CardData) arguments.getSerializable("cardData");
        }
        if (getIntent().hasExtra("fromProfile")) {
            fromProfile = getIntent().getBooleanExtra("fromProfile", false);
        }
        if (getIntent().hasExtra("fromViewAll")) {
            fromViewAll = getIntent().getBooleanExtra("fromViewAll", false);
        }
        if (arguments != null) {
            // Missing keys keep the defaults: came from home true and came from web false.
            fromHome = arguments.getBoolean("did_come_from_home", true);
        }
        if (arguments != null) {
            fromWebFragment = arguments.getBoolean("did_come_from_web_frag", false);
        }
        if (arguments != null) {
            fromWebAction = arguments.getString("did_come_from_web_action");
        }
        // The panel is built only after the views are found and appContext is set, both of which
        // it reads.
        setupDraggablePanel();
        Handler handler = new Handler();
        // Defers analytics attribution and playback start by 30 ms, letting the panel set up above
        // finish first. It runs only when the intent carries extras.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent() != null) {
                    if (getIntent().getExtras() != null) {
                        HashMap<String, Object> filteredProperties = new HashMap<String, Object>();
                        HashMap<String, Object> eventProperties = new HashMap<String, Object>();
                        // When the launch came from a carousel, a card not coming from search
                        // keeps its source, or takes "Carousel" when that source is empty. Its
                        // source details become the carousel's analytical title. The reported
                        // source is the card's own source, or "Filter", for view-all launches, and
                        // "Carousel" otherwise.
                        if (arguments != null && arguments.containsKey("carousel_data")) {
                            CarouselInfoData carouselInfoData = (CarouselInfoData) arguments.getSerializable("carousel_data");
                            if (getSelectedCard(DetailsActivity.this) != null && getSelectedCard(DetailsActivity.this).source != null && getSelectedCard(DetailsActivity.this).sourceDetails != null && carouselInfoData != null) {
                                if (!getSelectedCard(DetailsActivity.this).source.equalsIgnoreCase("search")) {
                                    getSelectedCard(DetailsActivity.this).source = !TextUtils.isEmpty(getSelectedCard(DetailsActivity.this).source) ? getSelectedCard(DetailsActivity.this).source : "Carousel";
                                    getSelectedCard(DetailsActivity.this).sourceDetails = carouselInfoData.analyticalTitle;
                                }
                                if (isFromViewAll(DetailsActivity.this)) {
                                    filteredProperties.put("source", AnalyticsHelper.toValue(!TextUtils.isEmpty(getSelectedCard(DetailsActivity.this).source) ? getSelectedCard(DetailsActivity.this).source : "Filter"));
                                } else {
                                    filteredProperties.put("source", AnalyticsHelper.toValue("Carousel"));
                                }
                                filteredProperties.put("source details", AnalyticsHelper.toValue(carouselInfoData.analyticalTitle));
                                eventProperties.put("Content Source Details", carouselInfoData.analyticalTitle);
                                eventProperties.put("Content Source", "Carousel");
                            } else if (getSelectedCard(DetailsActivity.this) != null) {
                                filteredProperties.put("source", AnalyticsHelper.toValue(getSelectedCard(DetailsActivity.this).source));
                                filteredProperties.put("source details", AnalyticsHelper.toValue(getSelectedCard(DetailsActivity.this).sourceDetails));
                                eventProperties.put("Content Source Details",getSelectedCard(DetailsActivity.this).sourceDetails);
                                eventProperties.put("Content Source",getSelectedCard(DetailsActivity.this).source);
                            }
                        }else {
                            if (getSelectedCard(DetailsActivity.this) != null) {
                                filteredProperties.put("source", AnalyticsHelper.toValue(getSelectedCard(DetailsActivity.this).source));
                                filteredProperties.put("source details", AnalyticsHelper.toValue(getSelectedCard(DetailsActivity.this).sourceDetails));
                                eventProperties.put("Content Source Details",getSelectedCard(DetailsActivity.this).sourceDetails);
                                eventProperties.put("Content Source",getSelectedCard(DetailsActivity.this).source);
                            }

                        }
                        if (arguments != null) {
                            // A live-TV launch without a card switches the list to program mode,
                            // shows loading and plays a null card. launchDetailsPlayer then uses
                            // its fixed id "14020".
                            if (arguments.getBoolean("isLiveTv") && getSelectedCard(DetailsActivity.this) == null) {
                                //Live Channel
                                arguments.putBoolean("isLiveTv", true);
                                getBottomFragment(DetailsActivity.this).setProgramMode(true);
                                cardDetailsFragment.setLoadingVisible(true);
                                cardDetailsFragment.setPlayerAttachedFlag(true);
                                playSelectedCard(DetailsActivity.this, getSelectedCard(DetailsActivity.this));
                            } else if (arguments.getSerializable("cardData") instanceof CardData) {
                                trackContentDetails(eventProperties, filteredProperties, getSelectedCard(DetailsActivity.this));
                                getBottomFragment(DetailsActivity.this).setCarouselData((CarouselInfoData) arguments.getSerializable("carousel_data"));
                                setAutoPlay(DetailsActivity.this,arguments.getBoolean("auto_play"));
                                CacheManager.setSelectedCardData(getSelectedCard(DetailsActivity.this));
                                if (getSelectedCard(DetailsActivity.this) == null) {
                                    arguments.putString("selected_card_id", "14020");
                                } else if (getSelectedCard(DetailsActivity.this).generalInfo.type.equalsIgnoreCase("program")) {
                                    getBottomFragment(DetailsActivity.this).setProgramMode(true);
                                    arguments.putString("selected_card_id", getSelectedCard(DetailsActivity.this).globalServiceId);
                                } else {
                                    arguments.putString("selected_card_id", getSelectedCard(DetailsActivity.this)._id);
                                }
                                arguments.putBoolean("auto_play", isAutoPlay(DetailsActivity.this));
                                if (getSelectedCard(DetailsActivity.this) != null && getSelectedCard(DetailsActivity.this).generalInfo != null) {
                                    arguments.putString("card_data_type",getSelectedCard(DetailsActivity.this).generalInfo.type);
                                }
                                // Every playback bundle built here and in launchDetailsPlayer
                                // marks the live-content flag as false.
                                arguments.putBoolean("is_sony_live_content",false);
                                handleCardClick(arguments);
                            }
                        }
                    }
                }
            }
        }, 30);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void lockOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * These static accessors take the activity explicitly and are used from the anonymous classes
     * above.
     */
    public static DraggableListener getPanelListener(DetailsActivity detailsActivity) {
        return detailsActivity.panelListener;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static CardData getSelectedCard(DetailsActivity detailsActivity) {
        return detailsActivity.selectedCard;
    }

    public static boolean isFromViewAll(DetailsActivity detailsActivity) {
        return detailsActivity.fromViewAll;
    }

    public static BottomFragment getBottomFragment(DetailsActivity detailsActivity) {
        return detailsActivity.bottomFragment;
    }

    public static void playSelectedCard(DetailsActivity detailsActivity, CardData selectedCard) {
        detailsActivity.launchDetailsPlayer(selectedCard);
    }

    public static boolean isAutoPlay(DetailsActivity detailsActivity) {
        return detailsActivity.autoPlayEnabled;
    }

    /**
     * Stores the flag on the given activity and returns the stored value.
     */
    public static boolean setAutoPlay(DetailsActivity detailsActivity,boolean autoPlay) {
        detailsActivity.autoPlayEnabled=autoPlay;
        return detailsActivity.autoPlayEnabled;
    }

    public static Context getAppContext(DetailsActivity detailsActivity) {
        return detailsActivity.appContext;
    }

    /**
     * Caches the card, builds a playback bundle and passes it to handleCardClick. A null card uses
     * the fixed id "14020". A program card uses its globalServiceId and switches the list to
     * program mode, and any other card uses _id. The card's type is added only when generalInfo
     * exists.
     */
    public final void launchDetailsPlayer(CardData cardData) {
        CacheManager.setSelectedCardData(cardData);
        Bundle bundle = new Bundle();
        if (cardData == null) {
            bundle.putString("selected_card_id", "14020");
        } else if (cardData.generalInfo.type.equalsIgnoreCase("program")) {
            bottomFragment.setProgramMode(true);
            bundle.putString("selected_card_id", cardData.globalServiceId);
        } else {
            bundle.putString("selected_card_id", cardData._id);
        }
        bundle.putBoolean("auto_play", autoPlayEnabled);
        if (cardData!=null && cardData.generalInfo != null) {
            bundle.putString("card_data_type",cardData.generalInfo.type);
        }
        bundle.putBoolean("is_sony_live_content",false);
        handleCardClick(bundle);
    }

    /**
     * Passes the bundle to the top fragment to start playback, then shows and maximizes the panel.
     * It does nothing but log until both fragments exist.
     */
    @Override
    public void handleCardClick(Bundle args) {
        if (cardDetailsFragment == null || bottomFragment == null) {
            Logger.log(logTag, "mFragmentCardDetailsPlayer is not initialized");
            return;
        }
        cardDetailsFragment.playWithBundle(args);
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }

    /**
     * The base class handles the request first. Then the current player is cleared, the card views
     * are reset, and a "live" type opens as a live card while any other type opens as video on
     * demand, before the panel is shown and maximized. It needs a non-null cardDataType.
     */
    @Override
    public void handleDetailsCard(Bundle args,int portraitBackgroundVisibility,  String cardDataType) {
        super.handleDetailsCard( args, portraitBackgroundVisibility, cardDataType);
        if (cardDetailsFragment == null || bottomFragment == null) {
            Logger.log(logTag, "mFragmentCardDetailsPlayer is not initialized");
            return;
        }
        if(null!= cardDetailsFragment.playerFragment) {
            cardDetailsFragment.playerFragment.clearPlayer();
        }
        cardDetailsFragment.resetCards();
        if (cardDataType.equalsIgnoreCase("live")) {
            cardDetailsFragment.openLiveCard(args);
        } else {
            cardDetailsFragment.openVodCard(args);
        }
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }

    /**
     * In portrait picture-in-picture with no view-all, series or artist page open, the launcher
     * task is brought forward first. Not from home: landscape only rotates to portrait, while
     * portrait runs back handling and then finishes or opens the main screen. From home: a
     * view-all, series or artist page is removed, and otherwise the activity finishes once the top
     * fragment declines the back. Offline, nothing further happens.
     */
    @Override
    public void onBackPressed() {
        if (inPip) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                if(!(currentFragment instanceof ViewAllFragment)
                        && !(currentFragment instanceof SeriesFragment)
                        && !(currentFragment instanceof ArtistProfileFragment))
                    bringLauncherToFront(this);
        }
        backPressedFlag=false;
        // A launch from the profile screen reports result code 1900 to its caller.
        if (fromProfile) {
            setResult(1900);
        }
        try {
            if (!fromHome) {
                if (NetworkUtils.isConnected(this)) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        cardDetailsFragment.handleBack();
                        super.onBackPressed();
                        // A web launch whose action is not "yes" just finishes. Any other launch,
                        // including a web one with action "yes", opens the main screen before
                        // finishing.
                        if (fromWebFragment && !fromWebAction.equalsIgnoreCase("yes")) {
                            if (!isFinishing())
                                finish();
                        } else {
                            Intent mainIntent = new Intent(this, MainActivity.class);
                            startActivity(mainIntent);
                            if (!isFinishing())
                                finish();
                        }

                    }
                }

            } else if (NetworkUtils.isConnected(this)) {
                Logger.log(logTag, "onBackPressed");
                // View-all and series pages resume the player before removal, while removeFragment
                // decides again from the page underneath. Artist pages are removed without that
                // resume.
                if (currentFragment instanceof ViewAllFragment || currentFragment instanceof SeriesFragment) {
                    cardDetailsFragment.resume();
                    removeFragment(currentFragment);
                } else if (currentFragment instanceof ArtistProfileFragment) {
                    removeFragment(currentFragment);
                } else {
                    // Coupon, content and trailer pages also land here. With the panel visible,
                    // the top fragment first tries to handle the back; a false result lets the
                    // activity go back and finish.
                    if (draggablePanel.getVisibility() == View.VISIBLE) {
                        if (!(cardDetailsFragment.handleBack())) {
                            super.onBackPressed();
                            if (!isFinishing())
                                finish();
                        }
                    } else {
                        super.onBackPressed();
                        if (!isFinishing())
                            finish();
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Landscape removes the status-bar margin and stretches the panel to full width. Portrait
     * hides the media controller overlay and restores the 16:9 height, reusing videoHeight on
     * tablets when set and recomputing from screen width otherwise. It also puts the status-bar
     * margin back. Exceptions in the portrait branch are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            if (draggablePanel != null) {
                RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) draggablePanel.getLayoutParams();
                playerParams.topMargin = 0;
                playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                draggablePanel.setLayoutParams(playerParams);
            }
        } else if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            try {
                if (null != cardDetailsFragment) {
                    if (null != cardDetailsFragment.playerFragment) {
                        if (null != cardDetailsFragment.playerFragment.mediaControllerHolder
                                && null != ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).mediaControllerOverlay) {
                            ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).mediaControllerOverlay.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (draggablePanel != null) {
                    if(DeviceUtils.isTablet(this) && videoHeight!=0)
                        draggablePanel.setTopViewHeight(videoHeight);
                    else
                        draggablePanel.setTopViewHeight(((ApplicationController.getAppConfig().screenWidth * 9) / 16));
                    int statusBarHeight = getStatusBarHeight(this);
                    RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) draggablePanel.getLayoutParams();
                    playerParams.topMargin = statusBarHeight;
                    draggablePanel.setLayoutParams(playerParams);
                }


            } catch (Exception e) {

            }
        }
    }

    /**
     * The app-wide session held by AppSettingsManager is cleared when this activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppSettingsManager.getInstance().clearSession();
    }

    /**
     * Receives ViewEvent instances on the main thread and keeps the view when both event and view
     * are non-null.
     */
    public void onEventMainThread(ViewEvent events) {
        if (null!=events && events.view != null)
            bannerView = events.view;
    }

    /**
     * An intent flagged "isRecreate" finishes this instance and starts the same intent again,
     * giving a fresh activity. Other intents only reach the base class.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if(intent != null){
            if(intent.getBooleanExtra("isRecreate", false))
            {
                finish();
                startActivity(intent);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Entering picture-in-picture records global flags, requests audio focus, and resizes the top
     * fragment to the display metrics. It also hides overlays and controls, dismisses open
     * dialogs, pauses ads, sets the Pause action, and registers the media-control receiver.
     * Leaving it releases focus, restores overlays and controls, and unregisters the receiver.
     * Recents visibility follows the mode, and a change while stopped ends the task.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        AppSettingsManager.getInstance().pipMode=isInPictureInPictureMode;
        String enterLog = "onpip " + isInPictureInPictureMode;
        AppSettingsManager.getInstance().lastExtras =getIntent().getExtras();
        String stateLog = "pip " + isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            inPip=true;
            AppSettingsManager.getInstance().pipEnabled=true;
            AppSettingsManager.getInstance().audioFocusGranted = true;
            // Marks the focus grant as pending, so the next window-focus gain stays paused if
            // focus was taken away meanwhile.
            pipFocusPending = true;
            requestAudioFocus();
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("pipmode status","playing in pipmode");
            AnalyticsHelper.trackPipEvent("enter pipmode", properties, 3);
        } else {
            releaseAudioFocus();
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("pipmode status","pipmode is exited");
            AnalyticsHelper.trackPipEvent("exit pipmode", properties, 3);
        }
        if (isInPictureInPictureMode) {
            /* PIP mode entered */

            if (playingInBackground) {
                playingInBackground = false;
            }
            cardDetailsFragment.resume();
            // The top fragment's layout params take the pixel width and height reported by the
            // default display's metrics while the mode is active.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardDetailsFragment.fragmentView.getLayoutParams();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode() && windowManager!=null) {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                params.height = metrics.heightPixels;
                params.width = metrics.widthPixels;
            }

            cardDetailsFragment.playerFragment.pipOverlay.setVisibility(View.GONE);
            cardDetailsFragment.playerFragment.pipControls.setVisibility(View.GONE);
            pipActive=savedPipState=true;
            // Share, cast, bottom-list and media-route dialogs are dismissed because they cannot
            // be used inside the small window.
            if(shareDialog!=null) shareDialog.dismiss();
            if(castDialog!=null) castDialog.dismiss();
            if(bottomFragment.dialog!=null) bottomFragment.dialog.dismiss();
            if(((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).mediaRouteDialog!=null)
                ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).mediaRouteDialog.dismiss();
            if (null != cardDetailsFragment.playerFragment.adHelper) {
                cardDetailsFragment.playerFragment.adHelper.pause();
            }
            cardDetailsFragment.playerFragment.playerOverlay.setVisibility(View.GONE);
            // Picture-in-picture is entered while playing, so the centre action starts as Pause.
            setPipActions(R.drawable.tv_ic_av_pause_24dp, 101, 101, "Pause", pauseIntent);
            cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView().setVisibility(View.GONE);
            cardDetailsFragment.playerFragment.mediaControllerHolder.hideControls();
            cardDetailsFragment.playerFragment.setControllerVisible(false);
            ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).hideControlsNow();
            // Maps control_type to player actions and ignores other broadcasts. 100 resumes, or
            // presses replay while the ad container is visible; 101 pauses. 102 rewinds and 103
            // fast-forwards, both skipped when the stream URI contains "&mc=1". Play and pause
            // also update the global focus flag.
            mediaControlReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    MediaControllerView mediaControllerView = (MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView();
                    final MediaControlState state = ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).state;
                    if (intent == null || !"media_control".equals(intent.getAction())) {
                        return;
                    }
                    switch (intent.getIntExtra("control_type", 0)) {
                        case 100:
                            // Play button tapped
                            ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).hideControlsNow();
                            if (cardDetailsFragment.playerFragment.adContainer.getVisibility() == View.VISIBLE) {
                                cardDetailsFragment.playerFragment.replayButton.performClick();
                            } else {
                                cardDetailsFragment.resume();
                            }
                            AppSettingsManager.getInstance().audioFocusGranted = true;
                            break;
                        case 101:
                            ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).hideControlsNow();
                            // Pause button tapped
                            cardDetailsFragment.pause();
                            AppSettingsManager.getInstance().audioFocusGranted = false;
                            break;
                        case 102:
                            if (cardDetailsFragment.playerFragment.playerSurface != null) {
                                if (cardDetailsFragment.playerFragment.playerSurface instanceof ExoVideoView2) {
                                    if (((ExoVideoView2) cardDetailsFragment.playerFragment.playerSurface).getmUri().contains("&mc=1")) {
                                        break;
                                    }
                                }
                            }
                            mediaControllerView.forwardRewindBar.getOnForwardRewindTouch().onTouch(MediaControllerView.REWIND);
                            break;
                        case 103:
                            if (cardDetailsFragment.playerFragment.playerSurface != null) {
                                if (cardDetailsFragment.playerFragment.playerSurface instanceof ExoVideoView2) {
                                    if (((ExoVideoView2) cardDetailsFragment.playerFragment.playerSurface).getmUri().contains("&mc=1")) {
                                        break;
                                    }
                                }
                            }
                            mediaControllerView.rewindBar.getOnForwardRewindTouch().onTouch(MediaControllerView.FORWARD);
                            break;
                    }
                }
            };
            // The receiver is live only while in picture-in-picture; leaving the mode unregisters
            // it.
            registerReceiver(mediaControlReceiver, new IntentFilter("media_control"));
        } else {
            /* Restored from PIP mode */
            try {
                // The overlay comes back only when controls were visible before. While an ad is
                // showing, the replay overlay and button are shown instead.
                if (AppSettingsManager.getInstance().controlsVisible)
                    cardDetailsFragment.playerFragment.playerOverlay.setVisibility(View.VISIBLE);
                if (cardDetailsFragment.playerFragment.adContainer.getVisibility() == View.VISIBLE) {
                    cardDetailsFragment.playerFragment.replayOverlay.setVisibility(View.VISIBLE);
                    cardDetailsFragment.playerFragment.replayButton.setVisibility(View.VISIBLE);
                }
                // Anything thrown from here on, including by unregisterReceiver, skips the
                // remaining controller restore steps and is only printed.
                unregisterReceiver(mediaControlReceiver);
                mediaControlReceiver = null;
                cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView().setVisibility(View.VISIBLE);
                cardDetailsFragment.playerFragment.mediaControllerHolder.resumeController();
                cardDetailsFragment.playerFragment.setControllerVisible(true);
                ((MediaControllerView) cardDetailsFragment.playerFragment.mediaControllerHolder.getMediaControllerView()).showControls();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The launcher task is hidden from recents while the small window is up and shown again
        // afterwards.
        if (isInPictureInPictureMode)
            hideFromRecents(getApplicationContext());
        else
            showInRecents(getApplicationContext());
        // A mode change that arrives after onStop finishes this activity and every activity below
        // it in the task.
        if(stoppedFlag){
            finishAffinity();
        }
    }

    /**
     * On API 26 and above, builds three remote actions: rewind (control 102, request 104's sibling
     * 103), the given centre action, and forward (control 103, request 104). It publishes them
     * only when pipParamsBuilder exists, which onUserLeaveHint creates. The intentCode and
     * requestCode parameters are not read here.
     */
    public void setPipActions(int drawableId, int intentCode, int requestCode, String s, PendingIntent playIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<RemoteAction> actions = new ArrayList<RemoteAction>();
            Icon icon = Icon.createWithResource(this, drawableId);
            PendingIntent rewindIntent = PendingIntent.getBroadcast(
                    this, 103, new Intent("media_control")
                            .putExtra("control_type", 102), PendingIntent.FLAG_IMMUTABLE);
            PendingIntent forwardIntent = PendingIntent.getBroadcast(
                    this, 104, new Intent("media_control")
                            .putExtra("control_type", 103), PendingIntent.FLAG_IMMUTABLE);
            Icon icon1 = Icon.createWithResource(this, R.drawable.tv_ic_av_rewind_24dp);
            Icon icon2 = Icon.createWithResource(this, R.drawable.tv_ic_player_forword);
            actions.add(new RemoteAction(icon1, "Rewind", "RewindDes", rewindIntent));
            RemoteAction remoteAction = new RemoteAction(icon, s, s, playIntent);
            actions.add(remoteAction);
            actions.add(new RemoteAction(icon2, "Forward", "ForwardDes", forwardIntent));

            if (pipParamsBuilder != null) {
                pipParamsBuilder.setActions(actions);
                setPictureInPictureParams(pipParamsBuilder.build());
            }
        }
    }

    /**
     * Clears the stopped marker and the global picture-in-picture flag, and shows the player
     * loader on phones. Intents flagged "isComefromMain" reset savedPipState, and the tracker
     * session resumes. This line expects the player fragment to exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        stoppedFlag=false;
        AppSettingsManager.getInstance().pipEnabled=false;
        if(!DeviceUtils.isTablet(appContext))
            cardDetailsFragment.playerFragment.showLoader();
        if (getIntent().getBooleanExtra("isComefromMain", false) == true)
            savedPipState = false;
        MuxTracker.resumeSession();
    }

    /**
     * Each start clears the shared view-all focus flag in APIConstants.
     */
    @Override
    public void onStart() {
        super.onStart();
        APIConstants.IS_VIEW_ALL_FOCUSED=false;
    }

    /**
     * Marks the activity stopped and releases audio focus. When stopped while in
     * picture-in-picture, the player is flagged as stopped in the background, paused, and the
     * intent extras are saved globally.
     */
    @Override
    public void onStop() {
        super.onStop();
        stoppedFlag=true;
        releaseAudioFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
            cardDetailsFragment.playerFragment.stoppedInBackground = true;
            cardDetailsFragment.playerFragment.pauseForBackground();
            AppSettingsManager.getInstance().lastExtras =getIntent().getExtras();
        }
    }

    /**
     * Enters picture-in-picture when the user leaves, but only if the device supports it and the
     * plan type contains "premium" in any letter case. No ad may be showing, and video must be
     * playing or set to play, or playingInBackground must be set. For example, "AnnualPremium"
     * qualifies through the lowercase check.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
             if (AppSettingsManager.getInstance().getPlanType() != null && (AppSettingsManager.getInstance().getPlanType().equalsIgnoreCase("annualpremium") || AppSettingsManager.getInstance().getPlanType().equalsIgnoreCase("monthlypremium") || AppSettingsManager.getInstance().getPlanType().contains("premium")||AppSettingsManager.getInstance().getPlanType().toLowerCase().contains("premium")||AppSettingsManager.getInstance().getPlanType().contains("PREMIUM"))) {
                if (cardDetailsFragment.playerFragment.adContainer.getVisibility() != View.VISIBLE) {
                    SurfaceView playerSurface = cardDetailsFragment.playerFragment.playerSurface;
                    if ((playerSurface instanceof ExoVideoView2 && ((ExoVideoView2) playerSurface).exoPlayerWrapper != null && (((ExoVideoView2) playerSurface).isPlaying() || ((ExoVideoView2) cardDetailsFragment.playerFragment.playerSurface).exoPlayerWrapper.getPlayWhenReady())) || playingInBackground) {
                        // On API 26 and above a fresh params builder receives the Pause, rewind
                        // and forward actions before entry. Older versions enter without custom
                        // actions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            pipParamsBuilder = new PictureInPictureParams.Builder();
                            setPipActions(R.drawable.tv_ic_av_pause_24dp, 101, 101, "Pause", pauseIntent);
                            cardDetailsFragment.playerFragment.prepareForPip();
                            // An open media-route chooser dialog, found by its tag, is dismissed
                            // before the window shrinks.
                            MediaRouteChooserFragment mediaRouteChooserFragment = (MediaRouteChooserFragment)
                                    getSupportFragmentManager().findFragmentByTag("android.support.v7.mediarouter:MediaRouteChooserDialogFragment");
                            if (null != mediaRouteChooserFragment) {
                                mediaRouteChooserFragment.dismiss();
                            }
                            setPictureInPictureParams(pipParamsBuilder.build());
                            enterPictureInPictureMode();
                        } else {
                            cardDetailsFragment.playerFragment.prepareForPip();
                            MediaRouteChooserFragment mediaRouteChooserFragment = (MediaRouteChooserFragment)
                                    getSupportFragmentManager().findFragmentByTag("android.support.v7.mediarouter:MediaRouteChooserDialogFragment");
                            if (null != mediaRouteChooserFragment) {
                                mediaRouteChooserFragment.dismiss();
                            }

                            enterPictureInPictureMode();
                        }
                    }
                }
            }

        }
    }

    /**
     * Losing focus records whether video was playing and pauses it. Regaining focus keeps playback
     * paused while a view-all, series or artist page is open. It also stays paused, consuming the
     * pending flag, when picture-in-picture asked for focus that is no longer granted. Otherwise
     * playback resumes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // Only an ExoVideoView2 surface is checked for playback state.
            SurfaceView playerSurface = cardDetailsFragment.playerFragment.playerSurface;
            if ((playerSurface instanceof ExoVideoView2 && ((ExoVideoView2) playerSurface).exoPlayerWrapper != null && (((ExoVideoView2) playerSurface).isPlaying() || ((ExoVideoView2) playerSurface).exoPlayerWrapper.getPlayWhenReady()))) {
                playingInBackground = true;
            }
            cardDetailsFragment.pause();
        } else {
            if (currentMode == modeViewAll || currentMode == modeSeries || currentMode == modeArtist) {
                cardDetailsFragment.pause();
            } else if(pipFocusPending&&!AppSettingsManager.getInstance().audioFocusGranted){
                AppSettingsManager.getInstance().audioFocusGranted=false;
                pipFocusPending=false;
                return;
            }
            else {
                    cardDetailsFragment.resume();
            }
        }
    }

    /**
     * Fills two maps for the content-details analytics: formatted filtered properties and raw
     * event properties. Callers must pass a non-null card with generalInfo, because later steps
     * read both without checks. The "content details viewed" event is sent only for types other
     * than live and vod, while the raw map is always tracked.
     */
    public void trackContentDetails(HashMap<String, Object> eventProperties, HashMap<String, Object> filteredProperties, CardData cardData) {
        if (cardData != null && cardData.generalInfo != null) {
            // Cards from publishing house 66 are reported as "shorts" instead of their own type.
            if (cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 66) {
                filteredProperties.put("content type", "shorts");
            } else {
                filteredProperties.put("content type", AnalyticsHelper.toValue(cardData.generalInfo.type));
            }
            filteredProperties.put("content name", AnalyticsHelper.toValue(cardData.generalInfo.title));
            String seriesName;
            // Live, movie and program cards get series name "na". Music videos use the formatted
            // global id, and vodchannel and videoalbum cards use their title. Vod cards use the
            // formatted global id unless the player reports a non-empty series name. Any other
            // type also gets "na".
            if (!cardData.generalInfo.type.equalsIgnoreCase("live") && !cardData.generalInfo.type.equalsIgnoreCase("movie")
                    && !cardData.generalInfo.type.equalsIgnoreCase("program")) {
                if (cardData.generalInfo.type.equalsIgnoreCase("musicvideo")) {
                    seriesName = NetworkUtils.formatGlobalId(cardData.globalServiceId);
                } else if (cardData.generalInfo.type.equalsIgnoreCase("vodchannel")
                        || cardData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                    seriesName = cardData.generalInfo.title;
                } else if (cardData.generalInfo.type.equalsIgnoreCase("vod")) {
                    seriesName = NetworkUtils.formatGlobalId(cardData.globalServiceId);
                    if (cardDetailsFragment != null && cardDetailsFragment.playerFragment != null) {
                        String playerSeriesName = cardDetailsFragment.playerFragment.getSeriesName();
                        if (playerSeriesName != null && !playerSeriesName.isEmpty()) {
                            seriesName = cardDetailsFragment.playerFragment.getSeriesName();
                        }
                    }
                } else {
                    seriesName = "na";
                }
            } else {
                seriesName = "na";
            }
            filteredProperties.put("series name", AnalyticsHelper.toValue(seriesName));
        }
        String genreName;
        // Only the first genre is reported, and "na" is used when the card has no genres.
        if (cardData != null && cardData.content != null && cardData.content.genre != null && cardData.content.genre.size() > 0) {
            genreName = cardData.content.genre.get(0).name;
        } else {
            genreName = "na";
        }
        filteredProperties.put("content genre", AnalyticsHelper.formatGenre(AnalyticsHelper.toValue(genreName)));
        // Languages are joined with commas, for example ["Tamil", "Telugu"] gives "Tamil,Telugu",
        // and the result fills both language keys. An empty list gives "na". A null list leaves
        // both keys out.
        if (cardData != null && cardData.content != null && cardData.content.language != null) {
            StringBuilder languages = new StringBuilder();
            for (String language : cardData.content.language) {
                if (languages.length() == 0) {
                    languages.append(language);
                    continue;
                }
                languages.append(",");
                languages.append(language);
            }
            if (languages.length() == 0) {
                filteredProperties.put("content language", "na");
                filteredProperties.put("audio language", "na");
            } else {
                filteredProperties.put("content language", AnalyticsHelper.toValue(String.valueOf(languages)));
                filteredProperties.put("audio language", AnalyticsHelper.toValue(String.valueOf(languages)));
            }
        }
        filteredProperties.put("content id", cardData._id);
        if (!TextUtils.isEmpty(cardData.globalServiceId)) {
            filteredProperties.put("global id", NetworkUtils.formatGlobalId(cardData.globalServiceId));
        }
        // The card counts as free when its first content right is "avod", and as paid in every
        // other case, including when no rights are listed.
        if (cardData.generalInfo != null && cardData.generalInfo.contentRights != null && cardData.generalInfo.contentRights.size() > 0
                && cardData.generalInfo.contentRights.get(0) != null
                && cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
            filteredProperties.put("content model", "free");
        } else {
            filteredProperties.put("content model", "paid");
        }
        filteredProperties.put("tab", AnalyticsHelper.toValue(AppSettingsManager.getInstance().getCurrentTab()));
        // Promo-video cards override the current tab with "promoAd", here and again in the event
        // map below.
        if (cardData.source != null && cardData.source.equalsIgnoreCase("promo video")) {
            filteredProperties.put("tab", AnalyticsHelper.toValue("promoAd"));
        }
        // The counter value is sent only when positive; zero or below becomes "na".
        if (AppSettingsManager.getInstance().getCounterValue() > 0) {
            filteredProperties.put(AnalyticsHelper.COUNTER_KEY, "" + AppSettingsManager.getInstance().getCounterValue());
        } else {
            filteredProperties.put(AnalyticsHelper.COUNTER_KEY, "na");
        }
        // A tracking id other than empty or "na" also marks the module as a recommendation.
        if (!TextUtils.isEmpty(cardData.trackingId) && !cardData.trackingId.equalsIgnoreCase("na")) {
            filteredProperties.put("module tracking id", cardData.trackingId);
            filteredProperties.put("module name", "reco");
        }
        // Positions are stored zero-based and reported one-based, so a contentPosition of 0 is
        // sent as "1".
        filteredProperties.put("content position", String.valueOf(cardData.contentPosition + 1));
        filteredProperties.put("carousel position", String.valueOf(cardData.carouselPosition + 1));
        eventProperties.put("Content Id", cardData._id);
        eventProperties.put("Content Name", cardData.generalInfo.title);
        eventProperties.put("Content Type", cardData.generalInfo.type);
        // Genre and language are copied from the filtered map, so the language is null here when
        // the card had no language list.
        eventProperties.put("Content Genre", filteredProperties.get("content genre"));
        eventProperties.put("Content Language", filteredProperties.get("content language"));
        eventProperties.put("tab", AppSettingsManager.getInstance().getCurrentTab());
        if (cardData.source != null && cardData.source.equalsIgnoreCase("promo video")) {
            eventProperties.put("tab", AnalyticsHelper.toValue("promoAd"));
        }
        arguments.getBoolean("isLiveTv");
        // A non-empty card source overrides the source entries the caller already placed in both
        // maps.
        if (cardData.source != null && !cardData.source.isEmpty()) {
            filteredProperties.put("source", AnalyticsHelper.toValue(cardData.source));
            filteredProperties.put("source details", AnalyticsHelper.toValue(cardData.sourceDetails));
            eventProperties.put("Content Source Details", cardData.sourceDetails);
            eventProperties.put("Content Source", cardData.source);
        }
        String subtitleLanguage;
        if (cardData.subtitles != null && cardData.subtitles.values != null && cardData.subtitles.values.size() > 0) {
            subtitleLanguage = cardData.subtitles.values.get(0).language;
        } else {
            subtitleLanguage = "na";
        }
        // Subtitles default to off with language "na". They switch on with the first listed
        // subtitle language only when NetworkUtils reports subtitles enabled for the card.
        filteredProperties.put("subtitle language", "na");
        filteredProperties.put("subtitles", "off");
        if (NetworkUtils.isSubtitleEnabled(cardData)) {
            filteredProperties.put("subtitle language", subtitleLanguage);
            filteredProperties.put("subtitles", "on");
        }
        filteredProperties.put("sub source details", AnalyticsHelper.toValue(cardData.customPlaylistSource));
        filteredProperties.put("audio setting", "na");
        if (!cardData.generalInfo.type.equalsIgnoreCase("live") && !cardData.generalInfo.type.equalsIgnoreCase("vod")) {
            Logger.debug(logTag, "Details Activity content details viewed");
            AnalyticsHelper.trackEvent(3, "content details viewed", filteredProperties);
        }
        AnalyticsTracker.track(eventProperties);
    }

    /**
     * Stores the ad view. When the mini player is enabled, its carousel index is below the count
     * and it is not hidden, the index advances by one, except on tablets in landscape. For
     * example, index 1 with count 3 becomes 2.
     */
    public void onEventMainThread(final AdViewEvent events) {
        if (events != null && events.view!=null) {
            eventView=events.view;

            if (AppSettingsManager.getInstance().isMiniPlayerEnabled() && AppSettingsManager.getInstance().getCarouselIndex() < AppSettingsManager.getInstance().getCarouselCount() && !AppSettingsManager.getInstance().miniPlayerHidden) {
                if (DeviceUtils.isTablet(this) && getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
                    return;
                int carouselIndex = AppSettingsManager.getInstance().getCarouselIndex() + 1;
                AppSettingsManager.getInstance().setCarouselIndex(carouselIndex);
                AppSettingsManager.getInstance().setMiniPlayerHidden(false);
            }

        }
    }

    /**
     * A FocusEvent that asks for it pauses the player, if the top fragment exists.
     */
    public void onEventMainThread(final FocusEvent events) {
        if (events == null)
            return;
        if (events.pausePlayback) {
            if (cardDetailsFragment != null)
                cardDetailsFragment.pause();
        }
    }


    @Override
    public void onContentStopped() {

    }

    /**
     * Either ad state opens the login screen; the "login" extra carries the state as true or
     * false.
     */
    @Override
    public void onAdStateChanged(boolean state) {
        if (state) {
            Intent loginIntent = new Intent(appContext, LoginActivity.class);
            loginIntent.putExtra("login", true);
            startActivity(loginIntent);
        }

        else if(!state){
            Intent loginIntent = new Intent(appContext, LoginActivity.class);
            loginIntent.putExtra("login", false);
            startActivity(loginIntent);
        }
    }

    /**
     * The values available to the static playerState field, which starts as RESUME.
     */
    public enum PlayerState {
        PAUSE,
        RESUME,
        STOP;
    }

    @Override
    public void onCardsLoaded() {

    }
}
