/*
 * Drives the main TV browse screen: a left navigation header, a banner carousel with its dots,
 * content rows with a top preview and a details panel, and side panels for settings, search,
 * watchlist and languages. onCreate binds the views and starts background requests, then either
 * takes menu carousels from the launch intent or fetches them through loadMenu. onTabSelected
 * swaps panel fragments in through showFragment and hides the others. Keys, back and focus moves
 * go through onKeyDown, handleNavigationFocus and onBackPressed, which widen or narrow the menu
 * and move focus, tied together by shared flags such as isBannerActive, isNavExpanded and
 * isFocusSwitchPending.
 */
package com.brimevo.obtevik.ui.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.Row;

import apiclient.ApiClientHelper;
import app.callbacks.CallbackAdapter;
import app.callbacks.DispatchHandler;
import app.callbacks.RequestHandler;
import app.data.obtevik.AppStateHolder;
import app.data.obtevik.DeviceRegistrationHelper;
import app.display.DialogCallback;
import app.display.PlaybackUtils;
import header.FocusChangeListener;
import androidx.leanback.widget.PageRow;
import header.MainActivityHolder;
import app.network.BaseAnalytics;
import outline.ViewHelper;
import app.tv.presenters.CardPresenter;
import app.tv.presenters.ContentRowPresenter;
import app.profile.StartupFragment;
import storage.JsonStore;
import app.tracking.AnalyticsReporter;
import app.tracking.KafkaEventPublisher;
import update.VersionCheck;

import com.brimevo.obtevik.navigation_drawer.HeaderSupportFragment;
import com.brimevo.obtevik.ui.InAppKeyboard;
import com.brimevo.obtevik.ui.fragment.AccountInfoFragment;
import com.brimevo.obtevik.ui.fragment.ActionListener;
import com.brimevo.obtevik.ui.fragment.BannerDotFragment;
import com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment;
import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.brimevo.obtevik.ui.fragment.ContentTopFragment;
import com.brimevo.obtevik.ui.fragment.FragmentActions;
import com.brimevo.obtevik.ui.fragment.HomeContentListener;
import com.brimevo.obtevik.ui.fragment.KeyboardFragment;
import com.brimevo.obtevik.ui.fragment.LanguageFragment;
import com.brimevo.obtevik.ui.fragment.MyProfileFragmentNew;
import com.brimevo.obtevik.ui.fragment.SearchFragmentNew;
import com.brimevo.obtevik.ui.fragment.SettingsFragment;
import com.brimevo.obtevik.ui.fragment.UserProfileFragment;
import com.brimevo.obtevik.ui.fragment.WatchHistoryFragment;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataImages;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CardDataSubtitles;
import com.obtevik.model.CardDataSubtitlesItem;
import com.obtevik.model.CardDataVideos;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.CardExplorerData;
import com.obtevik.model.CardResponseSubtitleData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;
import com.obtevik.model.PartnerDetailsTV;
import com.obtevik.model.PublishingHouse;
import com.obtevik.model.StreamingPlatform;
import com.obtevik.model.VersionData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import org.junit.Assert;



/**
 * Screen controller that the browse fragments call back into: it implements listeners for card
 * selection, carousel loading, loading state, banner controls and a dialog's two buttons. Most
 * fields are view references bound in onCreate, so any method that touches them needs onCreate to
 * have run first; several methods dereference these views without null checks.
 */
public class MainActivity extends BaseActivity implements HomeContentListener, ActionListener, FragmentActions, DialogCallback {
    /**
     * Static, so it outlives this instance. onBackPressed sets it when leaving the settings detail
     * panel; while it is true, the expand and collapse branches of handleNavigationFocus and of
     * the D-pad Left and Right handling do nothing.
     */
    public static boolean isTabSwitchLocked;
    /**
     * Static time of the last tab-view analytics event; onTabSelected compares against it so tab
     * changes closer together than 500 ms are reported once.
     */
    public static long lastTabChangeTime;
    public TextView bannerContentDetailTitle;
    public AppCompatImageView bannerContentDetailTitleImage;
    /**
     * The runnable most recently posted on mainHandler by onResume; onDestroy removes it from the
     * queue so it cannot run after the screen is torn down.
     */
    public MainActivityTask resumeCheckRunnable;
    public TextView bannerContentLanguage;
    /**
     * Read from the launchMessage intent extra in onCreate and reported to analytics there when it
     * is not empty.
     */
    public String launchMessage;
    public TextView bannerContentGenre;
    /**
     * Navigation header, looked up in setupHeaderFragment. expandNavigation reads its width
     * without a null check, so the menu must not expand before this is set.
     */
    public HeaderSupportFragment headerFragment;
    public LinearLayout titleContainer;
    public TextView bannerReleaseYear;
    /**
     * Root handed to TransitionManager so that width changes of navigationMenu inside it are
     * animated.
     */
    public ViewGroup transitionsContainer;
    public TextView bannerContentRating;
    public ImageView appIcon;
    public TextView bannerHdImage;
    public CardView partnerCard;
    public ImageView bannerDolbyImage;
    public ImageView bannerDolbyVisionImage;
    public ImageView bannerCcImage;
    /**
     * Shared transition for expand and collapse. onCreate excludes the children of the browse
     * headers and of the content browse container, so their contents are not animated while the
     * menu width changes.
     */
    public AutoTransition autoTransition;
    /**
     * When set with type contenttitleimage and a non-empty link, the live-channel path of
     * bindContentDetails loads the coverposterimage picture as backdrop instead of coverposter.
     */
    public CardDataImagesItem contentTitleImageItem;
    /**
     * Container of the navigation header; its layout width is what expandNavigation and both
     * collapse methods change.
     */
    public FrameLayout navigationMenu;
    public TextView contentDescriptionText;
    public TextView playingNowText;
    public FrameLayout loadingProgressFrame;
    public LinearLayout contentDetails;
    public FrameLayout settingsFrame;
    public RelativeLayout watchlistLayout;
    /**
     * Current content browse fragment. restoreContentFocus, onCarouselInfoLoaded and
     * isBrowseFocused overwrite it with whatever the fragment manager holds in the
     * content_browse_fragment container, so it can turn null between calls and is null-checked at
     * most uses.
     */
    public ContentBrowseFragment fragment;
    public LinearLayout detailsSecondRow;
    /**
     * Settings panel fragment, set while the settings tab is shown. hideProfileSettings,
     * hideSettingsFrame and hideWatchlist reset it to null, and D-pad Right uses its presence to
     * decide that collapsing the menu is enough.
     */
    public UserProfileFragment settingsFragment;
    public FrameLayout detailSettingsChildFrame;
    public FrameLayout settingsDetailParentFrame;
    public LanguageFragment languagesFragment;
    public CarouselBrowseFragment watchlistFragment;
    public MyProfileFragmentNew profileFragment;
    /**
     * One of four detail fragments that onBackPressed closes in a fixed order: profile, watch
     * history, this one, then settingsChildFragment.
     */
    public StartupFragment videoQualityFragment;
    public LinearLayout bannerContentDetails;
    public WatchHistoryFragment watchHistoryFragment;
    public LinearLayout bannerDescriptionFirstRow;
    public Fragment settingsChildFragment;
    public LinearLayout bannerDescriptionSecondRow;
    public TextView settingsTitleText;
    public TextView settingsSubtitleText;
    public CarouselInfoData carouselInfo;
    /**
     * Banner dots fragment, found by tag in onCreate. Most focus checks read it through
     * isBannerDotFocused, which treats a null fragment or view as not focused.
     */
    public BannerDotFragment bannerDotFragment;
    public ImageView bannerPlayButton;
    public String contentId;
    public View bannerIndicatorContainer;
    public String contentName;
    public ScrollingPagerIndicator pagerIndicator;
    public String contentType;
    /**
     * Backdrop image URL that hideControls, resetState and onResume reuse to redraw the banner
     * background.
     */
    public String pendingImageUrl;
    public View bannerOverlay, overlayView;
    public String contentLanguage;
    public String titleImageUrl;
    public String subscriptionMessage;
    public String loginMessage;
    public String welcomeMessage;
    public String signInBackgroundImage;
    /**
     * Card paired with pendingImageUrl; onResume redraws the backdrop only when both are set and
     * the banner dots hold focus.
     */
    public CardData pendingCardData;
    public LinearLayout fragmentContainer;
    /**
     * Time of the last key passed to the default key handler; onKeyDown swallows other keys that
     * arrive within 300 ms of it.
     */
    public long lastKeyTime;
    public Animation rightSlideAnimation;
    public View navExpandedBackground;
    public Animation leftSlideAnimation;
    public View collapsedBannerLeftBg;
    public ArrayList carouselItems;
    public TextView castHeadingText;
    /**
     * True while the banner carousel owns the top of the screen. It decides whether collapsing
     * restores the banner, whether Up re-enters it and whether a focused card drives the banner or
     * the details panel. onCarouselInfoLoaded and removeBrowseFragment clear it; leaving the
     * banner by Down or Right clears it while setting isFocusSwitchPending, and a later Up sets it
     * again.
     */
    public boolean isBannerActive;
    /**
     * Carousel list from the launch intent. setupHeaderFragment removes every entry whose layout
     * type is not menu, in place, before giving the list to the header.
     */
    public List menuCarousels;
    public LinearLayout castLayout;
    public TextView titleText;
    public TextView castText;
    public TextView subTitleText;
    /**
     * loadBannerBackground returns at once while this is null.
     */
    public DisplayMetrics displayMetrics;
    public TextView menuTitleText;
    public TextView emptyWatchlistText;
    /**
     * Banner rotation timer; cancelled when a browse card takes focus, when a backdrop load starts
     * and in onDestroy, which also drops the reference.
     */
    public Timer bannerTimer;
    public TextView languageText;
    public TextView episodeDisplayText;
    public Drawable placeholderDrawable;
    public TextView genreText;
    public ContentTopFragment topFragment;
    public TextView versionText;
    public TextView releaseYearText;
    /**
     * Set only through onResult. The D-pad Left banner handling in onKeyDown runs only while it is
     * true, and handleNavigationFocus only reveals the banner while it is false.
     */
    public boolean isContentLoading;
    public Button languageSaveButton;
    public TextView durationText;
    public Intent playbackIntent;
    public FrameLayout searchContainer;
    public TextView hdImageText;
    /**
     * Leanback background manager for the banner backdrop. It is released on stop and dropped in
     * onDestroy, removeBrowseFragment and showNoDataView; every use checks it for null first.
     */
    public androidx.leanback.app.BackgroundManager backgroundManager;
    public ImageView ccImage;
    public TextView ratingText;
    public SearchFragmentNew searchFragment;
    public ImageView imageGradient;
    public ImageView dolbyImage;
    public View contentImageContainer;
    public View firstDivider;
    public ImageView dolbyVisionImage;
    public ImageView contentImage;
    public View secondDivider;
    /**
     * Self reference set at the start of onCreate and used as the Context for Glide, intents and
     * animations, so it is null before onCreate runs.
     */
    public MainActivity mainActivity;
    public View thirdDivider;
    public FrameLayout noDataFrame;
    public TextView contentTitleText;
    public ProgressBar progressBar;
    /**
     * Last card bound by bindContentDetails; the D-pad Left handling reads its carousel name.
     */
    public CardData currentCardData;
    /**
     * Last publisher logo URL loaded into appIcon. It starts as na so the first loadPublisherLogo
     * call, even with an empty URL, differs from it and loads a logo.
     */
    public String currentPublisherLogoUrl = "na";
    /**
     * Used by onCreate to register the device when no client key is stored.
     */
    public final DeviceRegistrationHelper sessionManager = new DeviceRegistrationHelper();
    public boolean isHomeTab = false;
    public boolean isLanguageTab = false;
    public AdvertisingIdClient.Info advertisingInfo = null;
    public String advertisingId = null;
    public final Handler uiHandler = new Handler();
    /**
     * Final and set to true in the constructor, so onBackPressed always ends in the exit dialog
     * when no earlier case takes the key.
     */
    public final boolean allowExitDialog;
    public boolean isBannerFocused;
    /**
     * Whether the navigation menu is at its wide width. expandNavigation sets it and both collapse
     * methods clear it; it starts true.
     */
    public boolean isNavExpanded;
    /**
     * Collapsed menu width in pixels, 20 dp plus the header width, recomputed on every collapse
     * while a header exists.
     */
    public int navWidth;
    /**
     * Index of the current tab; the header selection is reset to it after expand, collapse and
     * panel changes.
     */
    public int selectedTabIndex;
    /**
     * Set by onTabSelected when the tab index changes; the next collapse consumes it and shows the
     * loading overlay once.
     */
    public boolean isTabChangePending;
    /**
     * Channel cards matched by globalServiceName against a selected card's title, to show what is
     * playing on a live channel.
     */
    public final ArrayList carouselCardList;
    /**
     * Handler for resumeCheckRunnable, kept so onDestroy can remove the runnable it was given.
     */
    public final Handler mainHandler;
    /**
     * Set when focus leaves the banner into the rows by Down or Right. On a later Up, onKeyDown
     * turns the banner back on once the rows have focus and the banner indicator is invisible;
     * onTabSelected clears it.
     */
    public boolean isFocusSwitchPending;
    public int lastSelectedIndex;

    /**
     * Sets the starting state: navigation expanded, tab 0, banner not focused, no pending tab
     * change or focus switch, and no last selection.
     */
    public MainActivity() {
        allowExitDialog = true;
        isBannerFocused = false;
        isNavExpanded = true;
        navWidth = 0;
        selectedTabIndex = 0;
        new ArrayList<>();
        isTabChangePending = false;
        carouselCardList = new ArrayList<>();
        mainHandler = new Handler();
        isFocusSwitchPending = false;
        lastSelectedIndex = -1;
    }

    /**
     * Returns the card's coverposterimage link when any image type contains coverposterimage, and
     * null otherwise. The loop keeps going after a match, but each match calls getImageLink with
     * the same type. cardData.images and its values must be non-null.
     */
    public static String getCoverPosterLink(CardData cardData) {
        String coverPosterImageLink = null;
        for (CardDataImagesItem imagesItem : cardData.images.values) {
            if (imagesItem.type.contains("coverposterimage")) {
                System.out.println("movie--123" + imagesItem.type);
                coverPosterImageLink = cardData.getImageLink("coverposterimage");
            }
        }
        return coverPosterImageLink;
    }

    /**
     * Sets the global API base URL from the config_domain_name string resource, then posts
     * MainActivityTask with argument 2 after 400 ms. Nothing happens while the activity is
     * finishing; a failure reading the resource is printed and the task is still posted.
     */
    public static void initApiBaseUrl(MainActivity activity) {
        if (!activity.isFinishing()) {
            try {
                APIConstants.BASE_URL = activity.getString(R.string.config_domain_name);
                activity.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(new MainActivityTask(activity, 2), 400L);
        }
    }

    /**
     * Hands the menu carousels to the navigation header and then routes the launch intent. The
     * header is found and populated before handleLaunchIntent runs, so whatever the intent
     * triggers meets a filled header. Skipped while the activity is finishing.
     */
    public static void setupHeaderFragment(MainActivity activity) {
        if (!activity.isFinishing()) {
            activity.headerFragment = (HeaderSupportFragment) activity.getFragmentManager().findFragmentById(R.id.navFragment);
            // Iterator.remove lets entries drop during the walk; a null layout type counts as not
            // menu and is removed. Example: layout types menu, rail, menu leave the two menu
            // entries in the same list object.
            Iterator iterator = activity.menuCarousels.iterator();
            while (iterator.hasNext()) {
                if (!"menu".equals(((CarouselInfoData) iterator.next()).getLayoutType())) {
                    iterator.remove();
                }
            }
            HeaderSupportFragment header = activity.headerFragment;
            header.carouselList = activity.menuCarousels;
            header.populateHeaders();
            HeaderSupportFragment header1 = activity.headerFragment;
            header1.activity = activity;
            header1.mainActivity = activity;
            // Published statically so code outside this class can reach the active screen.
            MainActivityHolder.activity = activity;
            // Runs only after the header has its activity references.
            activity.handleLaunchIntent(activity.getIntent());
        }
    }

    /**
     * Replaces the card's videos with a one-item list holding link. A type equal to youtube
     * ignoring case tags the item youtube and marks the card's video available; any other type
     * tags it news. type must be non-null. Example: type YouTube gives an item of type youtube and
     * sets generalInfo.videoAvailable when generalInfo exists.
     */
    public static void attachVideoLink(MainActivity activity, CardData card, String link, String type) {
        CardDataVideos cardDataVideos = new CardDataVideos();
        CardDataVideosItem cardDataVideosItem = new CardDataVideosItem();
        if (type.equalsIgnoreCase("youtube")) {
            cardDataVideosItem.type = "youtube";
            CardDataGeneralInfo generalInfo = card.generalInfo;
            if (generalInfo != null) {
                generalInfo.videoAvailable = true;
            }
        } else {
            cardDataVideosItem.type = "news";
        }
        cardDataVideosItem.link = link;
        ArrayList<CardDataVideosItem> videosItemList = new ArrayList<>();
        cardDataVideos.values = videosItemList;
        videosItemList.add(cardDataVideosItem);
        card.videos = cardDataVideos;
    }

    /**
     * Picks a poster link by trying image types in order, portraitcoverposter then coverposter,
     * and for each a list of density profiles in order; the first type and profile pair with a
     * matching item wins. Returns null when the card has no images or nothing matches, and the
     * comparisons ignore case.
     */
    public final String getBestImageLink(CardData activeCard) {
        CardDataImages images = activeCard.images;
        if (images != null) {
            List<CardDataImagesItem> values = images.values;
            if (values != null && !values.isEmpty()) {
                if (!activeCard.isProgram() && !activeCard.isLive()) {
                    activeCard.isVideo();
                }
                String[] imageTypes = {"portraitcoverposter", "coverposter"};
                // Default profile order, used unchanged for portraitcoverposter.
                String[] imageProfileTypes = {"xhdpi", "xxhdpi", "hdpi", "mdpi"};
                for (String imageTypeString : imageTypes) {
                    if ("coverposter".equalsIgnoreCase(imageTypeString)) {
                        imageProfileTypes = new String[]{"xhdpi", "xxhdpi", "hdpi", "mdpi"};
                        // Programs, live items and videos try hdpi and mdpi first for coverposter.
                        // Example: a live card with coverposter items at xhdpi and hdpi returns
                        // the hdpi link, while a movie with the same items returns xhdpi.
                        if (activeCard.isProgram() || activeCard.isLive() || activeCard.isVideo()) {
                            imageProfileTypes = new String[]{"hdpi", "mdpi", "xhdpi", "xxhdpi"};
                        }
                    } else if ("coverposterimage".equalsIgnoreCase(imageTypeString)) {
                        imageProfileTypes = new String[]{"xhdpi", "xxhdpi", "hdpi", "mdpi"};
                        if (activeCard.isProgram() || activeCard.isLive() || activeCard.isVideo()) {
                            imageProfileTypes = new String[]{"hdpi", "mdpi", "xhdpi", "xxhdpi"};
                        }
                    }
                    for (String profile : imageProfileTypes) {
                        // Scans from the end, so when two items share a type and profile the later
                        // one in the list is returned.
                        for (int i = activeCard.images.values.size() - 1; i >= 0; i--) {
                            CardDataImagesItem item = activeCard.images.values.get(i);
                            if (imageTypeString.equalsIgnoreCase(item.type) && profile.equalsIgnoreCase(item.profile)) {
                                com.bumptech.glide.ViewHelpers.log("catch up image link- " + item.link);
                                return item.link;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hides the banner, marks it inactive and removes the background fragment found by its
     * class-name tag. The field is cleared even when nothing is found under the tag. The dots
     * lose their listener, so a banner answer still on its way does not switch the banner back on.
     */
    public final void removeBrowseFragment() {
        hideBannerViews();
        isBannerActive = false;
        if (bannerDotFragment != null) {
            bannerDotFragment.dotsListener = null;
        }
        androidx.leanback.app.BackgroundManager background = backgroundManager;
        if (background != null) {
            // Release is called only while the manager is still attached.
            if (background.isAttached()) {
                background.release();
            }
            if (getFragmentManager().findFragmentByTag(androidx.leanback.app.BackgroundManager.class.getCanonicalName()) != null) {
                getFragmentManager().beginTransaction()
                        .remove(getFragmentManager()
                        .findFragmentByTag(androidx.leanback.app.BackgroundManager.class.getCanonicalName()))
                        .commitAllowingStateLoss();
            }
            backgroundManager = null;
        }
    }

    /**
     * Sets the global searchActive flag; onBackPressed clears it again when search closes.
     */
    public final void onSearchOpened() {
        PlaybackUtils.searchActive = true;
        hideBannerViews();
    }

    /**
     * A newly created content fragment starts with the banner hidden.
     */
    public final void onContentFragmentCreated() {
        hideBannerViews();
    }

    /**
     * Everything is keyed on bannerIndicatorContainer: when it is null nothing is hidden, and when
     * present pagerIndicator must be bound too. The indicator and play button become INVISIBLE and
     * keep their space, while the details row becomes GONE. handleNavigationFocus and the Up key
     * test for INVISIBLE when deciding whether to reveal the banner again.
     */
    public final void hideBannerViews() {
        View indicator = bannerIndicatorContainer;
        if (indicator != null) {
            indicator.setVisibility(View.INVISIBLE);
            pagerIndicator.setVisibility(View.INVISIBLE);
            View details = bannerContentDetails;
            if (details != null) {
                details.setVisibility(View.GONE);
            }
            ImageView playButton = bannerPlayButton;
            if (playButton != null) {
                playButton.setVisibility(View.INVISIBLE);
            }
            androidx.leanback.app.RowsFragment dots = bannerDotFragment;
            if (dots != null) {
                View grid = dots.getVerticalGridView();
                if (grid != null) {
                    grid.setVisibility(View.INVISIBLE);
                }
            }
            // The left backdrop strip is hidden only if it is visible at that moment.
            View leftBg = collapsedBannerLeftBg;
            if (leftBg != null && leftBg.getVisibility() == View.VISIBLE) {
                collapsedBannerLeftBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only when the top preview fragment exists. The image container leaves the layout while
     * the image and details stay invisible, and the preview player is released so nothing plays
     * behind a hidden preview.
     */
    public final void hideContentImage() {
        if (topFragment != null) {
            View container = contentImageContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            ImageView image = contentImage;
            if (image != null) {
                image.setVisibility(View.INVISIBLE);
            }
            View details = contentDetails;
            if (details != null) {
                details.setVisibility(View.INVISIBLE);
            }
            topFragment.releasePlayer();
        }
    }

    /**
     * Starts playback or sign-in for a card. The banner backdrop is cleared and released first so
     * it does not keep its image behind the player.
     */
    public final void playContent(CardData data, String source, String sourceDetails) {
        androidx.leanback.app.BackgroundManager background = backgroundManager;
        if (background != null) {
            background.setDrawable(null);
            backgroundManager.release();
        }
        // Built with mainActivity as context, so this needs onCreate to have run.
        playbackIntent = VideoPlaybackActivity.createIntent(mainActivity, data, null, null, true, source, sourceDetails);
        // Records on the card the row position of the current selection, read from the static
        // ContentRowPresenter.selectedPosition, and the source it was started from.
        data.setContentPosition(ContentRowPresenter.selectedPosition);
        data.setSourceNew(source);
        // Routing: without a login session, content whose rights contain avod plays outside
        // country IN, while other content outside IN and any content in IN goes to sign-in; with a
        // session it always plays. Example: logged out, country US, rights avod plays; logged out,
        // country IN, rights avod opens sign-in. When logged out, generalInfo and contentRights
        // must be non-null.
        if (!ObtevikPrefs.getInstance().hasLoginSession() && data.generalInfo.contentRights.contains("avod")
                && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            // Request code 10 is the one onActivityResult acts on.
            startActivityForResult(playbackIntent, 10);
        } else if (!ObtevikPrefs.getInstance().hasLoginSession() && !data.generalInfo.contentRights.contains("avod")
                && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            // Sign-in starts without a result here, so onActivityResult does not see its outcome
            // from this path.
            Intent loginIntent = new Intent(this, SignInActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
        } else if (!ObtevikPrefs.getInstance().hasLoginSession() && MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            Intent loginIntent = new Intent(this, SignInActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
        } else {
            startActivityForResult(playbackIntent, 10);
        }
    }

    /**
     * Shows the progress bar and requests the menu named by the navMenu string resource, with
     * MenuCallback taking the answer. Called from onCreate when no carousels came with the intent,
     * from onAction and after a login result.
     */
    public final void loadMenu() {
        com.bumptech.glide.ViewHelpers.log("loadCarouselInfo");
        progressBar.setVisibility(View.VISIBLE);
        new MenuDataModel().fetchMenuList(getResources().getString(R.string.navMenu), 1, new MenuCallback(this));
    }

    /**
     * Requests the watched time for a content id. A missing client key is sent as an empty string;
     * RequestHandler with argument 9 takes the answer together with the card and carousel passed
     * in.
     */
    public final void fetchElapsedTime(CardData cardData, String mContentId, CarouselInfoData carouselInfoData) {
        obtevikAPI api = obtevikAPI.getInstance();
        String clientKey = SessionHelper.getClientKey();
        api.obtevikAPIService.fetchElapsedTime(clientKey == null ? "" : clientKey, String.valueOf(mContentId))
                .enqueue(new RequestHandler(this, 9, cardData, carouselInfoData));
    }

    /**
     * Decides whether the menu expands or collapses when focus moves; isFocusForward gives the
     * direction. With the menu collapsed, the banner active and nothing loading or in settings, a
     * forward move reveals the banner and expands the menu if the dots miss focus. Otherwise, when
     * the dots have a view without focus, the panel holding focus decides: settings, languages,
     * watchlist, watch history or browse without banner collapse the menu, anything else expands
     * it. The last two branches handle a missing or focused dots view.
     */
    public final void handleNavigationFocus(boolean isFocusForward) {
        isBannerDotFocused();
        if (isFocusForward && !isNavExpanded && !isContentLoading && !isSettingsFocused() && isBannerActive) {
            // The banner is revealed only from the INVISIBLE state that hideBannerViews leaves.
            if (bannerIndicatorContainer.getVisibility() == View.INVISIBLE) {
                contentImage.setVisibility(View.GONE);
                bannerIndicatorContainer.setVisibility(View.VISIBLE);
                pagerIndicator.setVisibility(View.VISIBLE);
                // The dots grid is hidden while the dots fragment's view takes focus, leaving the
                // pager indicator as the visible marker.
                bannerDotFragment.getVerticalGridView().setVisibility(View.GONE);
                bannerDotFragment.getView().requestFocus();
                bannerPlayButton.setVisibility(View.VISIBLE);
                bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
            }
            View leftBg = collapsedBannerLeftBg;
            if (leftBg != null) {
                leftBg.setVisibility(View.GONE);
            }
            Fragment dots = bannerDotFragment;
            // If focus did not land on the dots, the menu opens and both grids drop focus; the
            // play button shows as unselected.
            if (dots != null && dots.getView() != null && !bannerDotFragment.getView().hasFocus()) {
                expandNavigation();
                androidx.leanback.app.RowsFragment dots1 = bannerDotFragment;
                if (dots1 != null) {
                    View grid = dots1.getVerticalGridView();
                    if (grid != null) {
                        grid.clearFocus();
                    }
                }
                androidx.leanback.app.RowsFragment browse = fragment;
                if (browse != null) {
                    View grid = browse.getVerticalGridView();
                    if (grid != null) {
                        grid.clearFocus();
                    }
                }
                bannerPlayButton.setBackgroundResource(R.drawable.play_btn_unselected);
            }
        } else {
            Fragment dots = bannerDotFragment;
            if (dots != null && dots.getView() != null && !bannerDotFragment.getView().hasFocus()) {
                // While tab switching is locked the menu stays as it is.
                if (!isTabSwitchLocked) {
                    // isBrowseFocused also refreshes fragment from the fragment manager as a side
                    // effect.
                    if (isBrowseFocused() && !isBannerActive) {
                        collapseNavigation();
                    } else if (isSettingsFocused()) {
                        collapseNavigation();
                    } else if (isLanguagesFocused()) {
                        collapseNavigation();
                        // isLanguagesFocused was true, so languagesFragment is set; focus moves
                        // into its grid after the menu narrows.
                        languagesFragment.getVerticalGridView().requestFocus();
                    } else if (isWatchlistFocused()) {
                        collapseNavigation();
                    } else {
                        Fragment history = watchHistoryFragment;
                        if (history != null && history.isVisible()) {
                            collapseNavigation();
                        } else {
                            androidx.leanback.app.RowsFragment dots1 = bannerDotFragment;
                            if (dots1 != null) {
                                View grid = dots1.getVerticalGridView();
                                // Neither the dots grid nor the dots view has focus: the menu
                                // opens if it is collapsed and both grids drop focus. When the
                                // dots grid does have focus, control falls through to the collapse
                                // below.
                                if (grid != null && !grid.hasFocus() && !isBannerDotFocused()) {
                                    if (!isNavExpanded) {
                                        expandNavigation();
                                    }
                                    androidx.leanback.app.RowsFragment dots2 = bannerDotFragment;
                                    if (dots2 != null) {
                                        View dotsGrid = dots2.getVerticalGridView();
                                        if (dotsGrid != null) {
                                            dotsGrid.clearFocus();
                                        }
                                    }
                                    androidx.leanback.app.RowsFragment browse = fragment;
                                    if (browse != null) {
                                        View browseGrid = browse.getVerticalGridView();
                                        // The browse grid is touched only while it has a parent;
                                        // an exception while clearing focus is dropped and the
                                        // method returns either way.
                                        if (browseGrid != null && browseGrid.getParent() != null) {
                                            try {
                                                fragment.getVerticalGridView().clearFocus();
                                                return;
                                            } catch (Exception e) {
                                                return;
                                            }
                                        }
                                    }
                                    return;
                                }
                            }
                            // Reached when the dots fragment or its grid is missing, or the grid
                            // or dots hold focus.
                            collapseNavigation();
                        }
                    }
                }
            } else if (isFocusForward && !isNavExpanded && !isBrowseFocused() && !isSettingsFocused()) {
                if (!isTabSwitchLocked) {
                    if (!isBannerDotFocused()) {
                        expandNavigation();
                        isBannerDotFocused();
                        androidx.leanback.app.RowsFragment dots1 = bannerDotFragment;
                        if (dots1 != null) {
                            View grid = dots1.getVerticalGridView();
                            if (grid != null) {
                                grid.clearFocus();
                            }
                        }
                        androidx.leanback.app.RowsFragment browse = fragment;
                        if (browse != null) {
                            View grid = browse.getVerticalGridView();
                            if (grid != null) {
                                grid.clearFocus();
                            }
                        }
                    } else {
                        collapseNavigation();
                    }
                }
            } else if (!isFocusForward && isNavExpanded && (isBrowseFocused() || isSettingsFocused() || isBannerDotFocused())) {
                // Focus goes back to content before the menu narrows, so the header does not keep
                // it.
                restoreContentFocus();
                collapseNavigation();
            }
        }
    }

    /**
     * Routes a launch intent by its extras and returns whether it was recognised. The presence
     * test reads getIntent() while the values come from the argument; setupHeaderFragment passes
     * getIntent(), so they match there. Returns false when there are no extras.
     */
    public final boolean handleLaunchIntent(Intent intent) {
        int index = 0;
        if (intent != null && getIntent().getExtras() != null) {
            // A push's extras may start this screen while the app runs: as the app's own starters
            // do, hints go back on and caches are cleared, so it loads its first tab anew.
            ObtevikPrefs.getInstance().enableHints = true;
            // Cleared before routing so content requested by the extras is fetched fresh.
            MenuDataModel.clearCache();
            obtevikAPI.clearCache(APIConstants.BASE_URL);
            // Each extra key and value is written to the log before routing.
            for (String key : getIntent().getExtras().keySet()) {
                com.bumptech.glide.ViewHelpers.log(SessionHelper.buildString("CleverTap: MainActivity: key- ", key, " value- ")
                        .append(getIntent().getExtras().get(key)).toString());
            }
            com.bumptech.glide.ViewHelpers.log("CleverTap: MainActivity: getExtras- " + getIntent().getExtras());
            // A notificationId extra is parsed as a long and that notification cancelled, narrowed
            // to int as NotificationManager.cancel takes. A non-numeric value is printed and
            // routing continues.
            if (intent.hasExtra("notificationId")) {
                try {
                    String notificationIdStr = intent.getStringExtra("notificationId");
                    if (notificationIdStr != null) {
                        long notificationId = Long.parseLong(notificationIdStr);
                        ((NotificationManager) getSystemService("notification")).cancel((int) notificationId);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The title handed to the content fetchers is the title extra, else the message extra,
            // else null.
            String title;
            if (intent.hasExtra("title")) {
                intent.getStringExtra("title");
                title = intent.getStringExtra("title");
            } else if (intent.hasExtra("message")) {
                intent.getStringExtra("message");
                title = intent.getStringExtra("message");
            } else {
                title = null;
            }
            // partnerFlag is the fallback return value: true when both partnerId and partnerName
            // are present, and later also set by channelId, yuid or page.
            boolean hasPartnerId = intent.hasExtra("partnerId");
            boolean handled = true;
            boolean partnerFlag;
            if (hasPartnerId && intent.hasExtra("partnerName")) {
                partnerFlag = true;
            } else {
                partnerFlag = false;
            }
            // An _id extra ends routing here. content_type program fetches the program through
            // CallbackAdapter with argument 7; any other content_type returns partnerFlag without
            // fetching; no content_type fetches the content with the _aid, videoUrl and yuid
            // extras. The fetching cases return true.
            if (intent.hasExtra("_id")) {
                String id = intent.getStringExtra("_id");
                String aid = intent.getExtras().getString("_aid");
                String videoUrl = intent.getExtras().getString("videoUrl");
                String yuid = intent.getExtras().getString("yuid");
                AppStateHolder appStateHolder = new AppStateHolder();
                if (intent.hasExtra("content_type")) {
                    if (intent.getStringExtra("content_type").equalsIgnoreCase("program")) {
                        intent.getStringExtra("title");
                        intent.getStringExtra("nid");
                        appStateHolder.fetchProgram(id, new CallbackAdapter(this, 7, intent, title));
                    } else {
                        handled = partnerFlag;
                    }
                } else {
                    intent.getStringExtra("message");
                    intent.getStringExtra("nid");
                    appStateHolder.fetchContent(id,
                            new androidx.appcompat.widget.ResultsHandler(this, aid, videoUrl, yuid, intent, title, 2));
                }
                return handled;
            }
            if (intent.hasExtra("channelId")) {
                System.out.println("jordan channel ");
                intent.getStringExtra("_id");
                partnerFlag = true;
            }
            // A vurl extra opens the video in an external player as video/mp4 and ends routing
            // with true. Among the first two resolved activities, each enabled one overwrites the
            // target class, so the second wins when both are enabled. Example: two enabled players
            // resolve and the intent targets the second; with no match the intent goes out
            // unchanged.
            if (intent.hasExtra("vurl")) {
                String videoUrl = intent.getExtras().getString("vurl");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                viewIntent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                for (ResolveInfo info : mainActivity.getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    if (index == 0 || index == 1) {
                        ActivityInfo activityInfo = info.activityInfo;
                        if (activityInfo.enabled) {
                            viewIntent.setClassName(activityInfo.packageName, activityInfo.name);
                        }
                    }
                    index++;
                }
                startActivity(viewIntent);
                return true;
            }
            if (intent.hasExtra("yuid")) {
                intent.getExtras().getString("yuid");
                partnerFlag = true;
            }
            if (intent.hasExtra("page")) {
                intent.getExtras().getString("page");
                partnerFlag = true;
            }
            // A url extra keeps the result true; without it the result is partnerFlag. Example:
            // extras holding only page return true, extras holding only title return false.
            if (intent.hasExtra("url")) {
                intent.getStringExtra("url");
            } else {
                handled = partnerFlag;
            }
            return handled;
        }
        return false;
    }

    /**
     * Switches the screen to the tab at position. Banner focus and preview are cleared first, then
     * the index and header selection change, the tab name is stored and reported, the tab's panel
     * is shown, and finally focus is restored and the menu collapses. Names are matched by
     * substring in the order Settings, Search, Watchlist, Languages, so a name containing two of
     * these takes the first; every other name hides the panels and leaves the browse rows.
     */
    public final void onTabSelected(Row topRow, int position) {
        // A tab change cancels any pending return to the banner.
        isFocusSwitchPending = false;
        Fragment dots = bannerDotFragment;
        if (dots != null && dots.getView() != null) {
            bannerDotFragment.getView().clearFocus();
            androidx.leanback.app.BackgroundManager background = backgroundManager;
            if (background != null) {
                background.setDrawable(null);
            }
        }
        hideContentImage();
        // Only a real change of index marks a pending tab change, so reselecting the same tab does
        // not show the loading overlay on collapse.
        if (selectedTabIndex != position) {
            isTabChangePending = true;
        }
        selectedTabIndex = position;
        headerFragment.setSelectedPosition(position);
        Fragment browse = fragment;
        if (browse != null) {
            browse.getView().clearFocus();
        }
        if (topRow instanceof PageRow) {
            Row headerItemRow = (PageRow) topRow;
            // current_tab is Home while isHomeTab is set, else the header name; onResume compares
            // it with Home before refreshing continue watching.
            if (isHomeTab) {
                ObtevikPrefs.getInstance();
                ObtevikPrefs.instance.putString("current_tab", "Home");
            } else {
                ObtevikPrefs.getInstance();
                String name = headerItemRow.getHeaderItem().getName();
                ObtevikPrefs.instance.putString("current_tab", name);
            }
            headerItemRow.getHeaderItem().getName();
            System.currentTimeMillis();
            System.currentTimeMillis();
            headerItemRow.getHeaderItem().getName();
            // Track the tab only if more than 500 ms have passed since the last one
            if (System.currentTimeMillis() - lastTabChangeTime > 500L) {
                AnalyticsReporter.trackTabViewed(headerItemRow.getHeaderItem().getName());
                lastTabChangeTime = System.currentTimeMillis();
            }
            // All panel handling needs a header name; a row without one only gets the focus
            // restore and collapse at the end.
            if (headerItemRow.getHeaderItem().getName() != null) {
                showNoDataView(false);
                // Settings: banner and watchlist go away, the preview stops, the browse view is
                // hidden and a new UserProfileFragment fills the settings frame.
                if (headerItemRow.getHeaderItem().getName().contains("Settings")) {
                    removeBrowseFragment();
                    hideWatchlist();
                    if (topFragment != null) {
                        ImageView image = contentImage;
                        if (image != null) {
                            image.setVisibility(View.VISIBLE);
                        }
                        topFragment.releasePlayer();
                    }
                    View watchlist = watchlistLayout;
                    if (watchlist != null && watchlist.getVisibility() == View.VISIBLE) {
                        watchlistLayout.setVisibility(View.GONE);
                    }
                    Fragment browse1 = fragment;
                    if (browse1 != null && browse1.getView() != null) {
                        fragment.getView().setVisibility(View.GONE);
                    }
                    // Queues MainActivityTask with argument 4 four seconds from now.
                    scheduleDelayedRefresh();
                    if (settingsFrame != null) {
                        View saveButton = languageSaveButton;
                        if (saveButton != null) {
                            saveButton.setVisibility(View.GONE);
                        }
                        settingsFrame.setVisibility(View.VISIBLE);
                        View saveButton1 = languageSaveButton;
                        if (saveButton1 != null && saveButton1.getVisibility() == View.VISIBLE) {
                            languageSaveButton.setVisibility(View.GONE);
                        }
                        showFragment(settingsFragment = new UserProfileFragment());
                        titleText.setText(R.string.settings);
                        // A fixed version label is shown in the settings header.
                        versionText.setText("V 5.0.99");
                        subTitleText.setText("");
                        settingsFragment.mainActivity = this;
                        // Run now, so that restoreContentFocus below finds Settings shown.
                        getFragmentManager().executePendingTransactions();
                    }
                } else if (headerItemRow.getHeaderItem().getName().contains("Search")) {
                    // Search: every other panel closes, and a new SearchFragmentNew fills the
                    // search container after the stored search_language is cleared.
                    removeBrowseFragment();
                    hideSettingsFrame();
                    hideProfileSettings();
                    hideWatchlist();
                    if (topFragment != null) {
                        ImageView image = contentImage;
                        if (image != null) {
                            image.setVisibility(View.VISIBLE);
                        }
                        topFragment.releasePlayer();
                    }
                    View container = searchContainer;
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        ObtevikPrefs.getInstance();
                        Assert.assertNotNull("");
                        ObtevikPrefs.instance.putString("search_language", "");
                        showFragment(searchFragment = new SearchFragmentNew());
                    }
                } else if (headerItemRow.getHeaderItem().getName().contains("Watchlist")) {
                    // Watchlist: the browse view is hidden and a new CarouselBrowseFragment fills
                    // watchlistLayout with empty titles.
                    removeBrowseFragment();
                    if (topFragment != null) {
                        ImageView image = contentImage;
                        if (image != null) {
                            image.setVisibility(View.VISIBLE);
                        }
                        topFragment.releasePlayer();
                    }
                    Fragment browse1 = fragment;
                    if (browse1 != null && browse1.getView() != null) {
                        fragment.getView().setVisibility(View.GONE);
                    }
                    if (watchlistLayout != null) {
                        scheduleDelayedRefresh();
                        View saveButton = languageSaveButton;
                        if (saveButton != null) {
                            saveButton.setVisibility(View.GONE);
                        }
                        watchlistLayout.setVisibility(View.VISIBLE);
                        showFragment(watchlistFragment = new CarouselBrowseFragment());
                        titleText.setText("");
                        subTitleText.setText("");
                        watchlistFragment.mainActivity = this;
                    }
                } else if (headerItemRow.getHeaderItem().getName().contains("Languages")) {
                    // Languages: isLanguageTab is set, which makes loadPublisherLogo fall back to
                    // the app logo, and a new LanguageFragment fills the settings frame with its
                    // save button shown.
                    removeBrowseFragment();
                    hideWatchlist();
                    isLanguageTab = true;
                    if (topFragment != null) {
                        ImageView image = contentImage;
                        if (image != null) {
                            image.setVisibility(View.VISIBLE);
                        }
                        topFragment.releasePlayer();
                    }
                    View watchlist = watchlistLayout;
                    if (watchlist != null && watchlist.getVisibility() == View.VISIBLE) {
                        watchlistLayout.setVisibility(View.GONE);
                    }
                    Fragment browse1 = fragment;
                    if (browse1 != null && browse1.getView() != null) {
                        fragment.getView().setVisibility(View.GONE);
                    }
                    loadAppLogo();
                    scheduleDelayedRefresh();
                    View settings = settingsFrame;
                    if (settings != null) {
                        settings.setVisibility(View.VISIBLE);
                        showFragment(languagesFragment = new LanguageFragment());
                        titleText.setText(R.string.languages);
                        subTitleText.setText(R.string.select_languages);
                        languageSaveButton.setVisibility(View.VISIBLE);
                    }
                    // These listeners are attached even when settingsFrame is null, so
                    // languageSaveButton must be bound.
                    languageSaveButton.setOnFocusChangeListener(new FocusChangeListener(this, 3));
                    languageSaveButton.setOnClickListener(new MainActivityClickListener(this, 1));
                    loadAppLogo();
                } else {
                    // Any other tab: settings and watchlist fragments are removed with a plain
                    // commit, and all side panels are hidden so the browse view shows again.
                    if (settingsFragment != null) {
                        getFragmentManager().beginTransaction().remove(settingsFragment).commit();
                    }
                    if (watchlistFragment != null) {
                        getFragmentManager().beginTransaction().remove(watchlistFragment).commit();
                    }
                    hideProfileSettings();
                    hideWatchlist();
                    hideSettingsFrame();
                }
            }
        }
        // selectedTabIndex was set to position above, so this reduces to forceRefresh being off
        // and the no-data frame showing. The screen then stays empty, with backdrop and preview
        // cleared, and only the menu collapses, without moving focus to content.
        if (!ObtevikPrefs.getInstance().forceRefresh && selectedTabIndex == position) {
            View noData = noDataFrame;
            if (noData != null && noData.getVisibility() == View.VISIBLE) {
                androidx.leanback.app.BackgroundManager background = backgroundManager;
                if (background != null) {
                    background.setDrawable(null);
                }
                hideContentImage();
                showNoDataView(true);
                collapseNavigation();
                return;
            }
        }
        restoreContentFocus();
        collapseNavigation();
    }

    /**
     * Closes the settings frame, clears settingsFragment, hides the language save button,
     * reselects the current tab and reveals the browse view. Does nothing when settingsFrame is
     * not bound.
     */
    public final void hideProfileSettings() {
        View settings = settingsFrame;
        if (settings != null) {
            settings.setVisibility(View.GONE);
            headerFragment.setSelectedPosition(selectedTabIndex);
            settingsFragment = null;
            View saveButton = languageSaveButton;
            if (saveButton != null) {
                saveButton.setVisibility(View.GONE);
            }
            Fragment browse = fragment;
            if (browse != null && browse.getView() != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as hideProfileSettings except that the language save button is left as it is.
     */
    public final void hideSettingsFrame() {
        View settings = settingsFrame;
        if (settings != null) {
            settings.setVisibility(View.GONE);
            headerFragment.setSelectedPosition(selectedTabIndex);
            settingsFragment = null;
            Fragment browse = fragment;
            if (browse != null && browse.getView() != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides watchlistLayout and its empty-state text and reveals the browse view. It also clears
     * settingsFragment, so focus checks stop treating settings as open.
     */
    public final void hideWatchlist() {
        View watchlist = watchlistLayout;
        if (watchlist != null) {
            watchlist.setVisibility(View.GONE);
            androidx.leanback.app.BaseRowListFragment header = headerFragment;
            if (header != null) {
                header.setSelectedPosition(selectedTabIndex);
            }
            settingsFragment = null;
            View emptyText = emptyWatchlistText;
            if (emptyText != null) {
                emptyText.setVisibility(View.GONE);
            }
            Fragment browse = fragment;
            if (browse != null && browse.getView() != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the content image sized to two thirds of the display in each direction and loads
     * imageUrl into it. Example: a 1920 by 1080 display gives a 1280 by 720 image. The views are
     * made visible even while finishing; only the load is skipped.
     */
    public final void loadBannerImage(String imageUrl) {
        contentImageContainer.setVisibility(View.VISIBLE);
        imageGradient.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = contentImage.getLayoutParams();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 1.5);
        params.height = (int) (getWindowManager().getDefaultDisplay().getHeight() / 1.5);
        contentImage.setLayoutParams(params);
        contentImage.setVisibility(View.VISIBLE);
        if (isFinishing()) {
            return;
        }
        com.bumptech.glide.ViewHelpers.loadImage(this, contentImage, imageUrl);
    }

    /**
     * Puts a fragment into the container that matches its type and adds the change to the back
     * stack. commitAllowingStateLoss lets this run after state saving, and any Throwable is
     * printed instead of thrown. The delayed refresh is queued even for a null fragment.
     */
    public final void showFragment(Fragment currentFragment) {
        scheduleDelayedRefresh();
        if (currentFragment != null) {
            try {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (currentFragment instanceof ContentBrowseFragment) {
                    transaction.replace(R.id.content_browse_fragment, currentFragment);
                } else if (currentFragment instanceof SearchFragmentNew) {
                    transaction.replace(R.id.search_fragment, currentFragment);
                } else if (currentFragment instanceof UserProfileFragment) {
                    transaction.replace(R.id.settingsFrameLayout, currentFragment);
                } else if (currentFragment instanceof LanguageFragment) {
                    transaction.replace(R.id.settingsFrameLayout, currentFragment);
                } else if (currentFragment instanceof CarouselBrowseFragment) {
                    transaction.replace(R.id.watchlistFrame, currentFragment);
                } else if (currentFragment instanceof MyProfileFragmentNew) {
                    transaction.replace(R.id.detailScreenSettingsChildFrameLayout, currentFragment);
                } else if (currentFragment instanceof MyProfileFragmentNew) {
                    transaction.replace(R.id.detailScreenSettingsChildFrameLayout, currentFragment);
                } else if (currentFragment instanceof WatchHistoryFragment) {
                    transaction.replace(R.id.detailScreenSettingsChildFrameLayout, currentFragment);
                } else if (currentFragment instanceof StartupFragment) {
                    transaction.replace(R.id.detailScreenSettingsChildFrameLayout, currentFragment);
                } else if (currentFragment instanceof AccountInfoFragment || currentFragment instanceof SettingsFragment) {
                    transaction.replace(R.id.detailScreenSettingsChildFrameLayout, currentFragment);
                }
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a fragment directly, with no back stack entry, unless the activity is finishing or
     * the fragment is null.
     */
    public final void removeFragment(Fragment currentFragment) {
        if (!isFinishing() && currentFragment != null) {
            com.bumptech.glide.ViewHelpers.log("remove " + currentFragment);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the partner card and loads the bundled app logo into appIcon with a cross-fade, using
     * the same drawable as placeholder.
     */
    public final void loadAppLogo() {
        partnerCard.setVisibility(View.VISIBLE);
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getApplicationContext());
        Drawable logo = getDrawable(R.drawable.app_logo);
        com.bumptech.glide.RequestBuilder request = requestManager.as(Drawable.class).load(logo);
        com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
        com.bumptech.glide.RequestBuilder request1 = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) request.apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(cacheStrategy)).placeholder(getDrawable(R.drawable.app_logo))).dontAnimate()).diskCacheStrategy(cacheStrategy)).dontTransform();
        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
        transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
        request1.transition(transition).into(appIcon);
    }

    /**
     * Sets the header selection to selectedTabIndex through both setSelectedPosition overloads.
     */
    public final void refreshHeaderSelection() {
        androidx.leanback.app.BaseRowListFragment header = headerFragment;
        if (header != null) {
            header.setSelectedPosition(selectedTabIndex);
            headerFragment.setSelectedPosition(selectedTabIndex, false);
        }
    }

    /**
     * Chooses and loads the logo in appIcon for a card. A partner URL is looked up only for one
     * fixed publisher name in the stored partner list; every other card gets an empty URL. A URL
     * equal to the last one loaded, ignoring case, is not loaded again, and only then is the
     * partner card's visibility set from the card title.
     */
    public final void loadPublisherLogo(CardData cardData) {
        PublishingHouse publishingHouse = cardData.publishingHouse;
        String url = "";
        Object logoSource = url;
        if (publishingHouse != null) {
            String partnerName = publishingHouse.publishingHouseName;
            if (partnerName != null) {
                PartnerDetailsTV tvPartners = ObtevikPrefs.getInstance().partnerDetails;
                if (partnerName.equalsIgnoreCase("nammaflix") && tvPartners != null && tvPartners.getPartnerDetailsList() != null) {
                    for (StreamingPlatform streamingPlatform : tvPartners.getPartnerDetailsList()) {
                        if (streamingPlatform.getName().equalsIgnoreCase(cardData.publishingHouse.publishingHouseName)) {
                            url = streamingPlatform.getImageUrl();
                            logoSource = url;
                        }
                    }
                }
            }
        }
        // Example: the first call starts from na, so an empty URL differs, becomes current and
        // loads the app logo; a second card without a partner then matches and skips the load.
        boolean sameLogo = currentPublisherLogoUrl.equalsIgnoreCase(url);
        int index = 0;
        if (!sameLogo) {
            currentPublisherLogoUrl = url;
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(mainActivity);
            int length = url.length();
            // Falls back to the app logo when the url is blank or the languages tab is open
            while (true) {
                // Example: a URL of three spaces moves the index to the end and takes the app
                // logo; a URL beginning with a letter stops at index 0 and keeps the URL unless
                // isLanguageTab is set.
                if (index < length) {
                    int codePoint = url.codePointAt(index);
                    if (Character.isWhitespace(codePoint)) {
                        index += Character.charCount(codePoint);
                        continue;
                    }
                    if (!isLanguageTab) {
                        break;
                    }
                }
                logoSource = getDrawable(R.drawable.app_logo);
                break;
            }
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) requestManager.as(Drawable.class)
                    .load(logoSource).placeholder(getResources().getDrawable(R.drawable.app_logo))).dontAnimate()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).dontTransform();
            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
            transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
            // CardImageListener with argument 1 receives the outcome of this load for the card.
            request.transition(transition).listener(new CardImageListener(this, cardData, 1)).into(appIcon);
            return;
        }
        String title = cardData.title;
        // A card titled xyz, ignoring case, hides the partner card; any other title shows it.
        if (title != null && title.equalsIgnoreCase("xyz")) {
            partnerCard.setVisibility(View.GONE);
        } else {
            partnerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the details panel for a card. Every optional widget is hidden first, so a null card
     * leaves an empty panel and returns. Then the title, logo and description are set and one
     * branch runs by card kind: movie, live or program, video, or TV series or show. Each branch
     * shows language, year and genre with their dividers where present, plus a quality badge, a
     * subtitle icon, a rating, a dynamic-range badge and an audio badge when the card carries
     * them.
     */
    public final void bindContentDetails(CardData cardData) {
        contentDetails.setVisibility(View.VISIBLE);
        // Same weight sum that loadBannerBackground sets when the backdrop is empty.
        fragmentContainer.setWeightSum(2.3F);
        contentDetails.setBackground(null);
        menuTitleText.setVisibility(View.VISIBLE);
        firstDivider.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
        thirdDivider.setVisibility(View.GONE);
        genreText.setVisibility(View.GONE);
        languageText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        releaseYearText.setVisibility(View.GONE);
        detailsSecondRow.setVisibility(View.GONE);
        hdImageText.setVisibility(View.GONE);
        ccImage.setVisibility(View.GONE);
        ratingText.setVisibility(View.GONE);
        episodeDisplayText.setVisibility(View.GONE);
        if (cardData == null) {
            return;
        }
        // Kept for the D-pad Left handling in onKeyDown.
        currentCardData = cardData;
        if (!TextUtils.isEmpty(cardData.getTitle())) {
            contentTitleText.setText(cardData.getTitle());
        }
        loadPublisherLogo(cardData);
        boolean program = cardData.isProgram();
        String badgeUrl = "";
        // For a program the title becomes the channel's globalServiceName and the description
        // reads the playing_now string, a colon and the program title.
        if (program) {
            contentTitleText.setText(cardData.globalServiceName);
            contentDescriptionText.setVisibility(View.VISIBLE);
            contentDescriptionText.setText(getResources().getString(R.string.playing_now) + " : " + cardData.getTitle());
        } else if (!TextUtils.isEmpty(cardData.getDescription())) {
            contentDescriptionText.setText(cardData.getDescription());
        } else {
            contentDescriptionText.setText("");
        }
        boolean movie = cardData.isMovie();
        com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
        // Movie: language, year, genre and duration each appear only when non-empty; a divider
        // shows after year, genre and duration.
        if (movie) {
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cardData.getLanguage())) {
                languageText.setVisibility(View.VISIBLE);
                languageText.setText(cardData.getLanguage());
            }
            if (!TextUtils.isEmpty(cardData.getReleaseYear())) {
                releaseYearText.setVisibility(View.VISIBLE);
                releaseYearText.setText(cardData.getReleaseYear());
                firstDivider.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(cardData.getGenre())) {
                genreText.setVisibility(View.VISIBLE);
                genreText.setText(cardData.getGenre());
                secondDivider.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(cardData.convertTimeToMinutes())) {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(cardData.convertTimeToMinutes());
                thirdDivider.setVisibility(View.VISIBLE);
            }
            CardDataContent content = cardData.content;
            if (content != null && content.videoQuality != null) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                hdImageText.setVisibility(View.VISIBLE);
                // Only 4K and HD are shown, in upper case; any other quality hides the badge.
                // Example: hd shows HD.
                if (cardData.content.videoQuality.equalsIgnoreCase("4K")) {
                    hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                } else if (cardData.content.videoQuality.equalsIgnoreCase("HD")) {
                    hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                } else {
                    hdImageText.setVisibility(View.GONE);
                }
            }
            CardDataSubtitles subtitles = cardData.subtitles;
            if (subtitles != null) {
                List<CardDataSubtitlesItem> values = subtitles.values;
                // The subtitle icon appears when at least one subtitle entry exists.
                if (values != null && values.size() > 0) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    ccImage.setVisibility(View.VISIBLE);
                }
            }
            CardDataContent content1 = cardData.content;
            // The rating reads the card's categoryType in upper case.
            if (content1 != null && !TextUtils.isEmpty(content1.categoryType)) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                ratingText.setText(cardData.content.categoryType.toUpperCase());
                ratingText.setVisibility(View.VISIBLE);
            }
            if (cardData.generalInfo != null) {
                Drawable dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                // Dynamic-range badge, from the first rule that matches: isDolbyvision with its
                // setting and device support; then isHdr10plus when its setting is on and the
                // device reports any of the three listed capabilities; then isHdr10 with setting
                // and device; else isHdr with the HLG setting and device. Content flags must equal
                // true ignoring case, and break badge leaves the block once either of the first
                // two rules matches.
                badge:
                {
                    if (ObtevikPrefs.getInstance().isDolbyVisionEnabled()) {
                        String isDolbyvision;
                        if (ObtevikPrefs.getInstance().isDeviceDolbyVision() && (isDolbyvision = cardData.generalInfo.isDolbyvision) != null
                                && isDolbyvision.equalsIgnoreCase("true")) {
                            dynamicRangeDrawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                            // The badge URL is the stored badge base URL, then xxhdpi_, then the
                            // stored thumbnail name; the drawable chosen with it is shown if that
                            // URL fails to load.
                            badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                            break badge;
                        }
                    }
                    if (ObtevikPrefs.getInstance().isHdr10PlusEnabled()) {
                        if (ObtevikPrefs.getInstance().isDeviceHdr10Plus() || SessionHelper.isDeviceHdr10() || SessionHelper.isDeviceHlg()) {
                            String isHdr10plus = cardData.generalInfo.isHdr10plus;
                            if (isHdr10plus != null && isHdr10plus.equalsIgnoreCase("true")) {
                                // Records in preferences that the content has this format; nothing
                                // here resets it for later cards.
                                ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                                dynamicRangeDrawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                                badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                                break badge;
                            }
                        }
                    }
                    String isHdr10;
                    if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.isDeviceHdr10() && (isHdr10 = cardData.generalInfo.isHdr10) != null
                            && isHdr10.equalsIgnoreCase("true")) {
                        dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                        badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                    } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.isDeviceHlg()) {
                        String isHdr = cardData.generalInfo.isHdr;
                        if (isHdr != null && isHdr.equalsIgnoreCase("true")) {
                            ObtevikPrefs.getInstance().setContentHlg(true);
                            dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                            badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                        }
                    }
                }
                detailsSecondRow.setVisibility(View.VISIBLE);
                // badgeUrl is still empty when no rule matched, and then the badge view is hidden.
                if (!TextUtils.isEmpty(badgeUrl)) {
                    dolbyVisionImage.setVisibility(View.VISIBLE);
                    com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                            .load(badgeUrl).centerCrop()).dontAnimate()).diskCacheStrategy(cacheStrategy)).dontTransform();
                    com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                    transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                    ((com.bumptech.glide.RequestBuilder) request.transition(transition).error(dynamicRangeDrawable)).into(dolbyVisionImage);
                } else {
                    dolbyVisionImage.setVisibility(View.GONE);
                }
                // Audio badge: isAtmos takes priority over isDolby, and with neither equal to true
                // the view is hidden. Each URL is built on the StringBuilder returned by
                // ViewHelper.showWithBuilder, with a bundled badge as placeholder.
                String isAtmos = cardData.generalInfo.isAtmos;
                if (isAtmos != null && isAtmos.equalsIgnoreCase("true")) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                    String atmosUrl = builder.append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).append("xxhdpi_")
                            .append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                    if (!TextUtils.isEmpty(atmosUrl)) {
                        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                .load(atmosUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge));
                        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                        transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                        request.transition(transition).into(dolbyImage);
                    }
                } else {
                    String isDolby = cardData.generalInfo.isDolby;
                    if (isDolby != null && isDolby.equalsIgnoreCase("true")) {
                        StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                        String dolbyUrl = builder.append(ObtevikPrefs.getInstance().getDolbyTvUrlPref()).append("xxhdpi_")
                                .append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                        if (!TextUtils.isEmpty(dolbyUrl)) {
                            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                    .load(dolbyUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge));
                            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                            transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                            request.transition(transition).into(dolbyImage);
                        }
                    } else {
                        dolbyImage.setVisibility(View.GONE);
                    }
                }
            }
        } else if (!cardData.isTVSeries() && !cardData.isTVShow()) {
            // Live channel or program: the row is reset, language and genre appear when present,
            // and the backdrop and description may then be replaced from the matching channel
            // card.
            if (cardData.isLiveOrProgram()) {
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
                thirdDivider.setVisibility(View.GONE);
                languageText.setVisibility(View.GONE);
                releaseYearText.setVisibility(View.GONE);
                genreText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                hdImageText.setVisibility(View.GONE);
                ccImage.setVisibility(View.GONE);
                ratingText.setVisibility(View.GONE);
                dolbyImage.setVisibility(View.GONE);
                dolbyVisionImage.setVisibility(View.GONE);
                cardData.getLanguage();
                cardData.getGenre();
                if (!TextUtils.isEmpty(cardData.getLanguage())) {
                    languageText.setVisibility(View.VISIBLE);
                    languageText.setText(cardData.getLanguage());
                }
                if (!TextUtils.isEmpty(cardData.getDescription())) {
                    playingNowText.setVisibility(View.VISIBLE);
                    playingNowText.setText(cardData.getDescription());
                }
                playingNowText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cardData.getGenre())) {
                    genreText.setVisibility(View.VISIBLE);
                    genreText.setText(cardData.getGenre());
                    firstDivider.setVisibility(View.VISIBLE);
                }
                CardDataContent content = cardData.content;
                if (content != null) {
                    String videoQuality = content.videoQuality;
                    if (videoQuality != null && videoQuality.equalsIgnoreCase("HD")) {
                        hdImageText.setVisibility(View.VISIBLE);
                        if (cardData.content.videoQuality.equalsIgnoreCase("4K")) {
                            hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                        } else if (cardData.content.videoQuality.equalsIgnoreCase("HD")) {
                            hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                        } else {
                            hdImageText.setVisibility(View.GONE);
                        }
                    }
                }
                CardDataSubtitles subtitles = cardData.subtitles;
                if (subtitles != null) {
                    List<CardDataSubtitlesItem> values = subtitles.values;
                    if (values != null && values.size() > 0) {
                        ccImage.setVisibility(View.VISIBLE);
                    }
                }
                CardDataContent content1 = cardData.content;
                if (content1 != null && !TextUtils.isEmpty(content1.categoryType)) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    ratingText.setText(cardData.content.categoryType.toUpperCase());
                    ratingText.setVisibility(View.VISIBLE);
                }
                // Same badge rules and audio badge as in the movie branch.
                if (cardData.generalInfo != null) {
                    Drawable dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    badge:
                    {
                        if (ObtevikPrefs.getInstance().isDolbyVisionEnabled()) {
                            String isDolbyvision;
                            if (ObtevikPrefs.getInstance().isDeviceDolbyVision() && (isDolbyvision = cardData.generalInfo.isDolbyvision) != null
                                    && isDolbyvision.equalsIgnoreCase("true")) {
                                dynamicRangeDrawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                                badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                                break badge;
                            }
                        }
                        if (ObtevikPrefs.getInstance().isHdr10PlusEnabled()) {
                            if (ObtevikPrefs.getInstance().isDeviceHdr10Plus() || SessionHelper.isDeviceHdr10() || SessionHelper.isDeviceHlg()) {
                                String isHdr10plus = cardData.generalInfo.isHdr10plus;
                                if (isHdr10plus != null && isHdr10plus.equalsIgnoreCase("true")) {
                                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                                    dynamicRangeDrawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                                    badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                                    break badge;
                                }
                            }
                        }
                        String isHdr10;
                        if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.isDeviceHdr10() && (isHdr10 = cardData.generalInfo.isHdr10) != null
                                && isHdr10.equalsIgnoreCase("true")) {
                            dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                            badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                        } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.isDeviceHlg()) {
                            String isHdr = cardData.generalInfo.isHdr;
                            if (isHdr != null && isHdr.equalsIgnoreCase("true")) {
                                ObtevikPrefs.getInstance().setContentHlg(true);
                                dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                                badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                            }
                        }
                    }
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(badgeUrl)) {
                        dolbyVisionImage.setVisibility(View.VISIBLE);
                        // The badge load is skipped once the activity is destroyed, since Glide
                        // refuses to start loads for a destroyed activity.
                        if (!isDestroyed()) {
                            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(mainActivity)
                                    .load(badgeUrl).centerCrop()).dontAnimate()).diskCacheStrategy(cacheStrategy)).dontTransform();
                            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                            transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                            ((com.bumptech.glide.RequestBuilder) request.transition(transition).error(dynamicRangeDrawable)).into(dolbyVisionImage);
                        }
                    } else {
                        dolbyVisionImage.setVisibility(View.GONE);
                    }
                    String isAtmos = cardData.generalInfo.isAtmos;
                    if (isAtmos != null && isAtmos.equalsIgnoreCase("true")) {
                        detailsSecondRow.setVisibility(View.VISIBLE);
                        StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                        String atmosUrl = builder.append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).append("xxhdpi_")
                                .append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                        if (!TextUtils.isEmpty(atmosUrl)) {
                            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                    .load(atmosUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge));
                            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                            transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                            request.transition(transition).into(dolbyImage);
                        }
                    } else {
                        String isDolby = cardData.generalInfo.isDolby;
                        if (isDolby != null && isDolby.equalsIgnoreCase("true")) {
                            StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                            String dolbyUrl = builder.append(ObtevikPrefs.getInstance().getDolbyTvUrlPref()).append("xxhdpi_")
                                    .append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                            if (!TextUtils.isEmpty(dolbyUrl)) {
                                com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                        .load(dolbyUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge));
                                com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                                transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                                request.transition(transition).into(dolbyImage);
                            }
                        } else {
                            dolbyImage.setVisibility(View.GONE);
                        }
                    }
                }
                // Backdrop picture: coverposterimage when the title image item is set and
                // non-empty, else coverposter.
                CardDataImagesItem titleImage = contentTitleImageItem;
                if (titleImage != null && titleImage.type.equals("contenttitleimage") && !contentTitleImageItem.link.isEmpty()) {
                    loadBannerImage(cardData.getImageLink("coverposterimage"));
                } else {
                    loadBannerImage(cardData.getImageLink("coverposter"));
                }
                // For each channel card whose globalServiceName equals this card's title ignoring
                // case, the panel becomes a now-playing view: its description, a Now Playing line
                // whose program title is stored in preferences, grey text, hidden badges and cast,
                // and the channel's best image as backdrop. With several matches the last one
                // wins. Each channel card's globalServiceName must be non-null.
                ArrayList channelCards = carouselCardList;
                if (channelCards != null && channelCards.size() > 0) {
                    for (CardData carouselCardData : (ArrayList<CardData>) channelCards) {
                        if (carouselCardData.globalServiceName.equalsIgnoreCase(cardData.title)) {
                            carouselCardData.getDescription();
                            contentDescriptionText.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(carouselCardData.getDescription())) {
                                contentDescriptionText.setText(carouselCardData.getDescription());
                            }
                            languageText.setVisibility(View.VISIBLE);
                            languageText.setText("Now Playing : " + carouselCardData.getTitle());
                            ObtevikPrefs.getInstance().setCurrentProgramName(carouselCardData.getTitle());
                            languageText.setTextColor(getResources().getColor(R.color.iap_grey));
                            contentDescriptionText.setTextColor(getResources().getColor(R.color.iap_grey));
                            genreText.setVisibility(View.GONE);
                            firstDivider.setVisibility(View.GONE);
                            hdImageText.setVisibility(View.GONE);
                            ccImage.setVisibility(View.GONE);
                            dolbyImage.setVisibility(View.GONE);
                            dolbyVisionImage.setVisibility(View.GONE);
                            ratingText.setVisibility(View.GONE);
                            castLayout.setVisibility(View.GONE);
                            CardDataImagesItem titleImage1 = contentTitleImageItem;
                            if (titleImage1 != null && titleImage1.type.equals("contenttitleimage") && !contentTitleImageItem.link.isEmpty()) {
                                loadBannerImage(getBestImageLink(carouselCardData));
                                continue;
                            }
                            loadBannerImage(getBestImageLink(carouselCardData));
                        }
                    }
                }
            } else if (cardData.isVideo()) {
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
                thirdDivider.setVisibility(View.GONE);
                languageText.setVisibility(View.GONE);
                releaseYearText.setVisibility(View.GONE);
                genreText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                hdImageText.setVisibility(View.GONE);
                ccImage.setVisibility(View.GONE);
                ratingText.setVisibility(View.GONE);
                dolbyImage.setVisibility(View.GONE);
                dolbyVisionImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cardData.getLanguage())) {
                    languageText.setVisibility(View.VISIBLE);
                    languageText.setText(cardData.getLanguage());
                }
                if (!TextUtils.isEmpty(cardData.getReleaseYear())) {
                    releaseYearText.setVisibility(View.VISIBLE);
                    releaseYearText.setText(cardData.getReleaseYear());
                    firstDivider.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(cardData.getGenre())) {
                    genreText.setVisibility(View.VISIBLE);
                    genreText.setText(cardData.getGenre());
                    secondDivider.setVisibility(View.VISIBLE);
                }
                CardDataContent content = cardData.content;
                if (content != null) {
                    String videoQuality = content.videoQuality;
                    if (videoQuality != null && videoQuality.equalsIgnoreCase("HD")) {
                        hdImageText.setVisibility(View.VISIBLE);
                        if (cardData.content.videoQuality.equalsIgnoreCase("4K")) {
                            hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                        } else if (cardData.content.videoQuality.equalsIgnoreCase("HD")) {
                            hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                        } else {
                            hdImageText.setVisibility(View.GONE);
                        }
                    }
                }
                CardDataSubtitles subtitles = cardData.subtitles;
                if (subtitles != null) {
                    List<CardDataSubtitlesItem> values = subtitles.values;
                    if (values != null && values.size() > 0) {
                        ccImage.setVisibility(View.VISIBLE);
                    }
                }
                CardDataContent content1 = cardData.content;
                if (content1 != null && !TextUtils.isEmpty(content1.categoryType)) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    ratingText.setText(cardData.content.categoryType.toUpperCase());
                    ratingText.setVisibility(View.VISIBLE);
                } else {
                    // Here the rating is hidden again when categoryType is empty.
                    ratingText.setVisibility(View.GONE);
                }
                // Same badge rules and audio badge as in the movie branch.
                if (cardData.generalInfo != null) {
                    Drawable dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    badge:
                    {
                        if (ObtevikPrefs.getInstance().isDolbyVisionEnabled()) {
                            String isDolbyvision;
                            if (ObtevikPrefs.getInstance().isDeviceDolbyVision() && (isDolbyvision = cardData.generalInfo.isDolbyvision) != null
                                    && isDolbyvision.equalsIgnoreCase("true")) {
                                dynamicRangeDrawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                                badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                                break badge;
                            }
                        }
                        if (ObtevikPrefs.getInstance().isHdr10PlusEnabled()) {
                            if (ObtevikPrefs.getInstance().isDeviceHdr10Plus() || SessionHelper.isDeviceHdr10() || SessionHelper.isDeviceHlg()) {
                                String isHdr10plus = cardData.generalInfo.isHdr10plus;
                                if (isHdr10plus != null && isHdr10plus.equalsIgnoreCase("true")) {
                                    dynamicRangeDrawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                                    badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                                    break badge;
                                }
                            }
                        }
                        String isHdr10;
                        if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.isDeviceHdr10() && (isHdr10 = cardData.generalInfo.isHdr10) != null
                                && isHdr10.equalsIgnoreCase("true")) {
                            dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                            badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                        } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.isDeviceHlg()) {
                            String isHdr = cardData.generalInfo.isHdr;
                            if (isHdr != null && isHdr.equalsIgnoreCase("true")) {
                                ObtevikPrefs.getInstance().setContentHlg(true);
                                dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                                badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                            }
                        }
                    }
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(badgeUrl)) {
                        dolbyVisionImage.setVisibility(View.VISIBLE);
                        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                .load(badgeUrl).centerCrop()).dontAnimate()).diskCacheStrategy(cacheStrategy)).dontTransform();
                        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                        transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                        ((com.bumptech.glide.RequestBuilder) request.transition(transition).error(dynamicRangeDrawable)).into(dolbyVisionImage);
                    } else {
                        dolbyVisionImage.setVisibility(View.GONE);
                    }
                    String isAtmos = cardData.generalInfo.isAtmos;
                    if (isAtmos != null && isAtmos.equalsIgnoreCase("true")) {
                        detailsSecondRow.setVisibility(View.VISIBLE);
                        StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                        String atmosUrl = builder.append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).append("xxhdpi_")
                                .append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                        if (!TextUtils.isEmpty(atmosUrl)) {
                            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                    .load(atmosUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge));
                            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                            transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                            request.transition(transition).into(dolbyImage);
                        }
                    } else {
                        String isDolby = cardData.generalInfo.isDolby;
                        if (isDolby != null && isDolby.equalsIgnoreCase("true")) {
                            StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                            String dolbyUrl = builder.append(ObtevikPrefs.getInstance().getDolbyTvUrlPref()).append("xxhdpi_")
                                    .append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                            if (!TextUtils.isEmpty(dolbyUrl)) {
                                com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                        .load(dolbyUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge));
                                com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                                transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                                request.transition(transition).into(dolbyImage);
                            }
                        } else {
                            dolbyImage.setVisibility(View.GONE);
                        }
                    }
                }
                // Hidden first so a video without a display title shows no episode line.
                episodeDisplayText.setVisibility(View.GONE);
                CardDataGeneralInfo generalInfo = cardData.generalInfo;
                if (generalInfo != null && !TextUtils.isEmpty(generalInfo.displayTitle)) {
                    episodeDisplayText.setVisibility(View.VISIBLE);
                    episodeDisplayText.setText(cardData.generalInfo.displayTitle);
                    if (!TextUtils.isEmpty(cardData.globalServiceName)) {
                        contentTitleText.setText(cardData.globalServiceName);
                    }
                }
            }
        } else {
            // TV series or show: the movie layout without duration, with the quality row only for
            // HD and an episode line from the display title.
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
            languageText.setVisibility(View.GONE);
            releaseYearText.setVisibility(View.GONE);
            genreText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            detailsSecondRow.setVisibility(View.GONE);
            hdImageText.setVisibility(View.GONE);
            ccImage.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);
            dolbyImage.setVisibility(View.GONE);
            dolbyVisionImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cardData.getDescription())) {
                contentDescriptionText.setText(cardData.getDescription());
            }
            if (!TextUtils.isEmpty(cardData.getGenre())) {
                genreText.setVisibility(View.VISIBLE);
                genreText.setText(cardData.getGenre());
                secondDivider.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(cardData.getLanguage())) {
                languageText.setVisibility(View.VISIBLE);
                languageText.setText(cardData.getLanguage());
            }
            if (!TextUtils.isEmpty(cardData.getReleaseYear())) {
                releaseYearText.setVisibility(View.VISIBLE);
                releaseYearText.setText(cardData.getReleaseYear());
                firstDivider.setVisibility(View.VISIBLE);
            }
            CardDataContent content = cardData.content;
            if (content != null) {
                String videoQuality = content.videoQuality;
                if (videoQuality != null && videoQuality.equalsIgnoreCase("HD")) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    hdImageText.setVisibility(View.VISIBLE);
                    if (cardData.content.videoQuality.equalsIgnoreCase("4K")) {
                        hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                    } else if (cardData.content.videoQuality.equalsIgnoreCase("HD")) {
                        hdImageText.setText(cardData.content.videoQuality.toUpperCase());
                    } else {
                        hdImageText.setVisibility(View.GONE);
                    }
                }
            }
            CardDataSubtitles subtitles = cardData.subtitles;
            if (subtitles != null) {
                List<CardDataSubtitlesItem> values = subtitles.values;
                if (values != null && values.size() > 0) {
                    ccImage.setVisibility(View.VISIBLE);
                }
            }
            CardDataContent content1 = cardData.content;
            if (content1 != null && !TextUtils.isEmpty(content1.categoryType)) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                ratingText.setText(cardData.content.categoryType.toUpperCase());
                ratingText.setVisibility(View.VISIBLE);
            }
            // Same badge rules and audio badge as in the movie branch.
            if (cardData.generalInfo != null) {
                Drawable dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                badge:
                {
                    if (ObtevikPrefs.getInstance().isDolbyVisionEnabled()) {
                        String isDolbyvision;
                        if (ObtevikPrefs.getInstance().isDeviceDolbyVision() && (isDolbyvision = cardData.generalInfo.isDolbyvision) != null
                                && isDolbyvision.equalsIgnoreCase("true")) {
                            dynamicRangeDrawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                            badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                            break badge;
                        }
                    }
                    if (ObtevikPrefs.getInstance().isHdr10PlusEnabled()) {
                        if (ObtevikPrefs.getInstance().isDeviceHdr10Plus() || SessionHelper.isDeviceHdr10() || SessionHelper.isDeviceHlg()) {
                            String isHdr10plus = cardData.generalInfo.isHdr10plus;
                            if (isHdr10plus != null && isHdr10plus.equalsIgnoreCase("true")) {
                                dynamicRangeDrawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                                ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                                badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                                break badge;
                            }
                        }
                    }
                    String isHdr10;
                    if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.isDeviceHdr10() && (isHdr10 = cardData.generalInfo.isHdr10) != null
                            && isHdr10.equalsIgnoreCase("true")) {
                        dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                        badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                    } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.isDeviceHlg()) {
                        String isHdr = cardData.generalInfo.isHdr;
                        if (isHdr != null && isHdr.equalsIgnoreCase("true")) {
                            ObtevikPrefs.getInstance().setContentHlg(true);
                            dynamicRangeDrawable = getResources().getDrawable(R.drawable.hrd10_logo);
                            badgeUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_" + ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                        }
                    }
                }
                detailsSecondRow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(badgeUrl)) {
                    dolbyVisionImage.setVisibility(View.VISIBLE);
                    com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                            .load(badgeUrl).centerCrop()).dontAnimate()).diskCacheStrategy(cacheStrategy)).dontTransform();
                    com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                    transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                    ((com.bumptech.glide.RequestBuilder) request.transition(transition).error(dynamicRangeDrawable)).into(dolbyVisionImage);
                } else {
                    dolbyVisionImage.setVisibility(View.GONE);
                }
                String isAtmos = cardData.generalInfo.isAtmos;
                if (isAtmos != null && isAtmos.equalsIgnoreCase("true")) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                    String atmosUrl = builder.append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).append("xxhdpi_")
                            .append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                    if (!TextUtils.isEmpty(atmosUrl)) {
                        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                .load(atmosUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge));
                        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                        transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                        request.transition(transition).into(dolbyImage);
                    }
                } else {
                    String isDolby = cardData.generalInfo.isDolby;
                    if (isDolby != null && isDolby.equalsIgnoreCase("true")) {
                        StringBuilder builder = ViewHelper.showWithBuilder(dolbyImage, 0);
                        String dolbyUrl = builder.append(ObtevikPrefs.getInstance().getDolbyTvUrlPref()).append("xxhdpi_")
                                .append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                        if (!TextUtils.isEmpty(dolbyUrl)) {
                            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                                    .load(dolbyUrl).dontAnimate()).diskCacheStrategy(cacheStrategy)).placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge));
                            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                            transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                            request.transition(transition).into(dolbyImage);
                        }
                    } else {
                        dolbyImage.setVisibility(View.GONE);
                    }
                }
            }
            CardDataGeneralInfo generalInfo = cardData.generalInfo;
            if (generalInfo != null && !TextUtils.isEmpty(generalInfo.displayTitle)) {
                episodeDisplayText.setVisibility(View.VISIBLE);
                episodeDisplayText.setText(cardData.generalInfo.displayTitle);
                if (!TextUtils.isEmpty(cardData.globalServiceName)) {
                    contentTitleText.setText(cardData.globalServiceName);
                }
            }
        }
        String cast = cardData.getCastMembers();
        if (TextUtils.isEmpty(cast)) {
            castLayout.setVisibility(View.GONE);
            castText.setVisibility(View.GONE);
            castHeadingText.setVisibility(View.GONE);
        } else {
            castLayout.setVisibility(View.GONE);
            castText.setVisibility(View.GONE);
            castHeadingText.setVisibility(View.GONE);
            castText.setText(cast);
        }
    }

    /**
     * Brings the banner back after the menu collapses or a banner card is selected: the left strip
     * hides, the indicator and dots grid show, the indicator takes focus and the browse grid gives
     * it up. Returns at once when the banner is inactive.
     */
    public final void restoreBanner() {
        if (!isBannerActive) {
            return;
        }
        collapsedBannerLeftBg.setVisibility(View.GONE);
        if (isBannerActive) {
            View indicator = bannerIndicatorContainer;
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
                pagerIndicator.setVisibility(View.VISIBLE);
                bannerIndicatorContainer.requestFocus();
            }
        }
        bannerPlayButton.setVisibility(View.VISIBLE);
        androidx.leanback.app.RowsFragment dots = bannerDotFragment;
        if (dots != null) {
            View grid = dots.getVerticalGridView();
            if (grid != null) {
                grid.setVisibility(View.VISIBLE);
            }
        }
        androidx.leanback.app.RowsFragment browse = fragment;
        if (browse != null) {
            View grid = browse.getVerticalGridView();
            if (grid != null) {
                grid.clearFocus();
            }
        }
    }

    /**
     * Covers the banner with the loading frame when that frame exists; bannerIndicatorContainer,
     * bannerPlayButton and the dots grid must then be bound. The collapse methods call it once per
     * pending tab change.
     */
    public final void showLoading() {
        if (loadingProgressFrame != null) {
            bannerIndicatorContainer.setVisibility(View.INVISIBLE);
            bannerPlayButton.setVisibility(View.INVISIBLE);
            bannerDotFragment.getVerticalGridView().setVisibility(View.INVISIBLE);
            loadingProgressFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Settings keep focus while visible. Otherwise fragment is fetched again. With the banner
     * active, focus is cleared from the browse fragment so the banner keeps it. Without it, the
     * banner controls are hidden and the browse view takes focus while shown. The catch covers a
     * null browse fragment or view in the banner branch.
     */
    public final void restoreContentFocus() {
        Fragment settings = settingsFragment;
        if (settings != null ? !settings.isVisible() : true) {
            ContentBrowseFragment browse = (ContentBrowseFragment) getFragmentManager()
                    .findFragmentById(R.id.content_browse_fragment);
            fragment = browse;
            try {
                if (isBannerActive && bannerDotFragment != null) {
                    if (browse.getView().hasFocus() || fragment.getVerticalGridView().hasFocus()) {
                        fragment.getView().clearFocus();
                        fragment.getVerticalGridView().clearFocus();
                    }
                } else if (browse != null && browse.getView() != null && !isBannerActive && browse.getView().getVisibility() == View.VISIBLE) {
                    bannerIndicatorContainer.setVisibility(View.GONE);
                    pagerIndicator.setVisibility(View.GONE);
                    bannerPlayButton.setVisibility(View.GONE);
                    fragment.getView().requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fragment settings1 = settingsFragment;
            if (settings1 != null && settings1.getView() != null) {
                settingsFragment.getView().requestFocus();
            }
        }
    }

    /**
     * Loads url as the banner backdrop through the background manager. Example: an empty URL with
     * a manager set shows placeholderDrawable, hides the banner details and returns. Otherwise the
     * preview stops and, with a manager present, Glide loads the URL centre-cropped into
     * CardArtTarget, showing the placeholder while loading and on error. bannerTimer must be
     * non-null whenever a manager exists.
     */
    public final void loadBannerBackground(CardData activeCard, String url) {
        if (displayMetrics == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            androidx.leanback.app.BackgroundManager background = backgroundManager;
            if (background != null) {
                background.setDrawable(placeholderDrawable);
                fragmentContainer.setWeightSum(2.3F);
                bannerContentDetails.setVisibility(View.INVISIBLE);
                bannerContentDetailTitleImage.setVisibility(View.GONE);
                return;
            }
        }
        hideContentImage();
        rightSlideAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.right_slide);
        leftSlideAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.left_slide);
        Animation slideLeft = new TranslateAnimation(-100.0F, 1.0F, 0.0F, 0.0F);
        slideLeft.setDuration(300L);
        slideLeft.setRepeatCount(1);
        slideLeft.setRepeatMode(Animation.REVERSE);
        slideLeft.setFillAfter(true);
        if (backgroundManager != null) {
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getApplicationContext())
                    .load(url).centerCrop()).error(placeholderDrawable)).dontAnimate()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).placeholder(placeholderDrawable);
            request.into(new CardArtTarget(this, activeCard, 1));
            // Rotation stops once a backdrop load has begun.
            bannerTimer.cancel();
        }
    }

    /**
     * Hints are switched back on and caches cleared before the restart so the new instance loads
     * its first tab and refetches. NEW_TASK with CLEAR_TASK drops the activities of the current task.
     */
    public final void restartApp() {
        ObtevikPrefs.getInstance().enableHints = true;
        // With forceRefresh set, onTabSelected skips its stay-empty shortcut when the no-data
        // frame is showing.
        ObtevikPrefs.getInstance().forceRefresh = true;
        MenuDataModel.clearCache();
        obtevikAPI.clearCache(APIConstants.BASE_URL);
        finish();
        Intent mStartActivity = new Intent(this, MainActivity.class);
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
    }

    @Override
    public final void onAction() {
        // The fragments asked for fresh data, so the whole menu is fetched again.
        com.bumptech.glide.ViewHelpers.log("onRefreshDataRequired");
        loadMenu();
    }

    @Override
    public final void onResult(Boolean result) {
        // The Boolean is unboxed, so result must be non-null.
        isContentLoading = result;
    }

    /**
     * Slides the view down to a translationY of 145 dp over 300 ms. The value is absolute, so
     * repeated calls settle in the same place.
     */
    public void bannerDotScrollToBottom(View view) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{PlaybackUtils.dpToPx(145, view.getContext())});
        translationY.setDuration(300L);
        translationY.start();
    }

    /**
     * Same as bannerDotScrollToBottom with a fixed 80 pixels.
     */
    public void bannerScrollToBottom(View view) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", new float[]{80.0F});
        translationY.setDuration(300L);
        translationY.start();
    }

    /**
     * Returns the view to its resting position and marks the play button selected.
     */
    public void bannerScrollToTop(View view) {
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F});
        translationY.setDuration(300L);
        translationY.start();
    }

    /**
     * Dismissing the dialog opens the navigation menu.
     */
    @Override
    public final void onDismiss() {
        expandNavigation();
    }

    /**
     * Banner controls slide down and the play button shows unselected. If the indicator holds
     * focus the browse grid's background turns transparent, so fragment must be non-null then;
     * otherwise the content image slides out and VisibilityAnimationListener with argument 1
     * handles the end of the animation.
     */
    @Override
    public final void showControls() {
        ContentBrowseFragment browse = fragment;
        if (browse != null) {
            browse.adjustGridHeight();
        }
        bannerDotScrollToBottom(bannerIndicatorContainer);
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_unselected);
        if (bannerIndicatorContainer.hasFocus()) {
            ContentBrowseFragment browse1 = fragment;
            View container = browse1.gridView;
            if (container != null) {
                container.setBackgroundColor(browse1.getResources().getColor(R.color.transparent));
            }
        } else {
            ImageView image = contentImage;
            if (image != null) {
                Animation outAnim = AnimationUtils.loadAnimation(image.getContext(), R.anim.slide_out);
                outAnim.setInterpolator(new DecelerateInterpolator());
                outAnim.setAnimationListener(new VisibilityAnimationListener(image, 1));
                image.startAnimation(outAnim);
            }
        }
    }

    /**
     * Marks the play button selected. With the indicator focused, the backdrop is redrawn from
     * pendingImageUrl with no card and the browse view takes focus unless the banner reports
     * focus; otherwise the content image is shown again.
     */
    @Override
    public final void hideControls() {
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
        if (bannerIndicatorContainer.hasFocus()) {
            loadBannerBackground(null, pendingImageUrl);
            if (!bannerDotFragment.isBannerFocused()) {
                Fragment browse = fragment;
                if (browse != null && browse.getView() != null) {
                    fragment.getView().requestFocus();
                }
            }
        } else {
            ImageView image = contentImage;
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The negative button needs no action here.
     */
    @Override
    public final void onNegativeClick() {}

    /**
     * Opens sign-in in a new task without waiting for a result.
     */
    @Override
    public final void onPositiveClick() {
        Intent i = new Intent(this, SignInActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Does exactly what hideControls does.
     */
    @Override
    public final void resetState() {
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
        if (bannerIndicatorContainer.hasFocus()) {
            loadBannerBackground(null, pendingImageUrl);
            if (!bannerDotFragment.isBannerFocused()) {
                Fragment browse = fragment;
                if (browse != null && browse.getView() != null) {
                    fragment.getView().requestFocus();
                }
            }
        } else {
            ImageView image = contentImage;
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // true shows the no-data frame and false hides it.
        showNoDataView(isLoading);
    }

    /**
     * Wires freshly loaded carousel data into the banner dots. The browse fragment is looked up
     * again and its view id handed to the dots. Unless settings hold focus, the dots load the
     * carousel, banner views hide when it has no cards, isBannerActive is reset, and a new
     * presenter and listener are installed; removeBrowseFragment later clears that listener. With
     * settings focused the data is not loaded.
     */
    @Override
    public final void onCarouselInfoLoaded(CarouselInfoData carouselInfoData) {
        Fragment dots = bannerDotFragment;
        if (dots != null && dots.getView() != null) {
            ContentBrowseFragment browse = (ContentBrowseFragment) getFragmentManager()
                    .findFragmentById(R.id.content_browse_fragment);
            fragment = browse;
            if (browse != null && browse.getView() != null) {
                bannerDotFragment.browseViewId = fragment.getView().getId();
            }
        }
        if (!isSettingsFocused()) {
            BannerDotFragment dots1 = bannerDotFragment;
            if (dots1 != null) {
                dots1.loadCarousel(carouselInfoData);
                List<CardData> listCarouselData;
                if (carouselInfoData == null || (listCarouselData = carouselInfoData.listCarouselData) == null || listCarouselData.isEmpty()) {
                    hideBannerViews();
                }
                isBannerActive = false;
                BannerDotFragment dots2 = bannerDotFragment;
                dots2.carouselPresenter = new DispatchHandler(this, 7, carouselInfoData, false);
                dots2.dotsListener = new MainActivityApiCallback(this);
            }
        }
    }

    /**
     * Banner focus wins: the grid height is adjusted, the banner moves down and is restored.
     * Otherwise, when the browse fragment's grid has focus, the banner background and timer stop and the details
     * row is bound to this card.
     */
    @Override
    public final void onCardSelected(CardData card, boolean autoSelected) {
        focus:
        {
            if (isBannerActive) {
                Fragment dots = bannerDotFragment;
                if (dots != null) {
                    View dotsView = dots.getView();
                    // While the banner is active the dots must have a view; a missing view throws
                    // NullPointerException here.
                    Objects.requireNonNull(dotsView);
                    if (dotsView.hasFocus() || bannerIndicatorContainer.hasFocus()) {
                        ContentBrowseFragment browse = fragment;
                        if (browse != null) {
                            browse.adjustGridHeight();
                        }
                        bannerDotScrollToBottom(bannerIndicatorContainer);
                        restoreBanner();
                        break focus;
                    }
                }
            }
            androidx.leanback.app.RowsFragment browse = fragment;
            if (browse != null) {
                View grid = browse.getVerticalGridView();
                if (grid != null && grid.hasFocus()) {
                    // The refresh is queued, then the backdrop is cleared and rotation stopped
                    // only when a manager exists; the gradient shows, the browse grid is passed to
                    // slideY, the details are bound and the banner views hidden, in that order.
                    scheduleDelayedRefresh();
                    androidx.leanback.app.BackgroundManager background = backgroundManager;
                    if (background != null) {
                        background.setDrawable(null);
                        Timer timer = bannerTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                    imageGradient.setVisibility(View.VISIBLE);
                    com.bumptech.glide.ViewHelpers.slideY(260, 0.0F, fragment.gridView);
                    bindContentDetails(card);
                    hideBannerViews();
                }
            }
        }
        // Whatever happened above, a non-null card also sets the content image: the view-all
        // picture for a card titled xyz, the channel's best image for a live item, else its
        // coverposter.
        if (card != null) {
            String title = card.title;
            if (title != null && title.equalsIgnoreCase("xyz")) {
                contentImageContainer.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = contentImage.getLayoutParams();
                params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 1.5);
                params.height = (int) (getWindowManager().getDefaultDisplay().getHeight() / 1.5);
                contentImage.setLayoutParams(params);
                contentImage.setVisibility(View.VISIBLE);
                if (isFinishing()) {
                    return;
                }
                // Loads the bundled viewall_big drawable with a cross-fade, sized like
                // loadBannerImage.
                com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getApplicationContext())
                        .load(R.drawable.viewall_big).dontAnimate()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions transition = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                transition.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                request.transition(transition).into(contentImage);
            } else if (card.isLiveOrProgram()) {
                CardDataImagesItem titleImage = contentTitleImageItem;
                if (titleImage != null && titleImage.type.equals("contenttitleimage") && !contentTitleImageItem.link.isEmpty()) {
                    loadBannerImage(card.getImageLink("coverposter"));
                } else {
                    loadBannerImage(card.getImageLink("coverposter"));
                }
                ArrayList channelCards = carouselCardList;
                if (channelCards != null && channelCards.size() > 0) {
                    for (CardData carouselCardData : (ArrayList<CardData>) channelCards) {
                        if (carouselCardData.globalServiceName.equalsIgnoreCase(card.title)) {
                            // For each matching channel card its best image is used when
                            // available, else the selected card's coverposter; with several
                            // matches the last load wins.
                            String coverPosterLink = !TextUtils.isEmpty(getBestImageLink(carouselCardData))
                                    ? getBestImageLink(carouselCardData) : card.getImageLink("coverposter");
                            String coverPosterImageLink = !TextUtils.isEmpty(getBestImageLink(carouselCardData))
                                    ? getBestImageLink(carouselCardData) : card.getImageLink("coverposter");
                            CardDataImagesItem titleImage1 = contentTitleImageItem;
                            if (titleImage1 != null && titleImage1.type.equals("contenttitleimage") && !contentTitleImageItem.link.isEmpty()) {
                                loadBannerImage(coverPosterImageLink);
                                continue;
                            }
                            loadBannerImage(coverPosterLink);
                        }
                    }
                }
            } else {
                CardDataImagesItem titleImage = contentTitleImageItem;
                if (titleImage != null && titleImage.type.equals("contenttitleimage") && !contentTitleImageItem.link.isEmpty()) {
                    loadBannerImage(card.getImageLink("coverposter"));
                } else {
                    loadBannerImage(card.getImageLink("coverposter"));
                }
            }
            ContentTopFragment top = topFragment;
            // The preview plays only when the selection was automatic.
            if (top != null && autoSelected) {
                top.showPreview(card, "");
            }
        }
    }

    /**
     * Narrows the menu to 20 dp plus the header width and marks it collapsed, showing the loading
     * overlay first if a tab change is pending. Example: a header 200 px wide and a 20 dp
     * conversion of 40 px give 240 px. A header narrower than 20 px stops the method before any
     * visual change, leaving isNavExpanded as it was; without a header navWidth keeps its last
     * value.
     */
    public final void collapseNavigation() {
        if (isTabChangePending) {
            isTabChangePending = false;
            showLoading();
        }
        androidx.leanback.app.BaseRowListFragment header = headerFragment;
        if (header != null) {
            header.setSelectedPosition(selectedTabIndex);
            headerFragment.setSelectedPosition(selectedTabIndex, false);
        }
        HeaderSupportFragment header1 = headerFragment;
        if (header1 != null) {
            int headerWidth = header1.getHeaderWidth();
            navWidth = PlaybackUtils.dpToPx(20, this) + headerWidth;
            if (headerFragment.getHeaderWidth() < 20) {
                return;
            }
            if (headerFragment.getView() != null) {
                // The collapsed header gets the dashed background.
                headerFragment.getView().setBackground(getResources().getDrawable(R.drawable.header_background_with_dash));
            }
        }
        View expandedBackground = navExpandedBackground;
        if (expandedBackground != null) {
            expandedBackground.setVisibility(View.GONE);
        }
        // An active banner is shown again and its indicator takes focus.
        if (isBannerActive && bannerDotFragment != null) {
            restoreBanner();
        }
        RelativeLayout.LayoutParams navigationLayoutParams = (RelativeLayout.LayoutParams) navigationMenu.getLayoutParams();
        navigationLayoutParams.width = navWidth;
        isNavExpanded = false;
        // beginDelayedTransition must come before setLayoutParams so the transition captures the
        // old width and animates to the new one.
        TransitionManager.beginDelayedTransition(transitionsContainer, autoTransition);
        navigationMenu.setLayoutParams(navigationLayoutParams);
    }

    /**
     * Handles only request code 10, used for playback and for launchSignIn. Result 11 forces the
     * API cache, reloads the menu and shows a login toast; result 12 does the same silently. Any
     * other result reads user_loggedin_status from the data: logged in either opens the profile
     * switcher or records the login, collapses the menu, hides the watchlist and posts
     * MainActivityTask with argument 3 after 100 ms; logged out with no session hides the settings
     * detail panel.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.bumptech.glide.ViewHelpers.log("onActivityResult resultCode- " + resultCode + " requestCode- " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == 11) {
                obtevikAPISDK.ENABLE_FORCE_CACHE = true;
                loadMenu();
                Toast.makeText(this, "Login Success", Toast.LENGTH_LONG).show();
            } else if (resultCode == 12) {
                obtevikAPISDK.ENABLE_FORCE_CACHE = true;
                loadMenu();
            } else if (data != null) {
                boolean loginStatus = data.getBooleanExtra("user_loggedin_status", false);
                if (loginStatus) {
                    // needToLoadSwitchProfile opens the profile fragment in the settings detail
                    // frame instead of the refresh path.
                    if (data.getBooleanExtra("needToLoadSwitchProfile", false)) {
                        showFragment(profileFragment = new MyProfileFragmentNew());
                    } else {
                        ObtevikPrefs.getInstance().setUserLoggedIn(true);
                        collapseNavigation();
                        hideWatchlist();
                        new Handler().postDelayed(new MainActivityTask(this, 3), 100L);
                    }
                } else if (!loginStatus && !ObtevikPrefs.getInstance().hasLoginSession()) {
                    View detailParent = settingsDetailParentFrame;
                    if (detailParent != null && detailParent.getVisibility() == View.VISIBLE) {
                        settingsDetailParentFrame.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Handles back in priority order, each case ending the method: banner focus moves to the
     * header after stopping the preview; an open settings detail closes its top child fragment;
     * open search steps back from keyboard results or closes; a collapsed menu whose header lacks
     * focus gives it focus; otherwise the exit dialog shows.
     */
    @Override
    public final void onBackPressed() {
        // With the banner focused and a preview fragment present, the preview stops; focus then
        // moves to the header unless it already has it, in which case the later cases run.
        if (bannerIndicatorContainer.hasFocus()) {
            ContentTopFragment top = topFragment;
            if (top != null) {
                top.releasePlayer();
                Fragment header = headerFragment;
                if (header != null && header.getView() != null && !headerFragment.getView().hasFocus()) {
                    headerFragment.getView().requestFocus();
                    return;
                }
            }
        }
        View detailParent = settingsDetailParentFrame;
        if (detailParent != null && detailParent.getVisibility() == View.VISIBLE) {
            UserProfileFragment settings = settingsFragment;
            if (settings != null) {
                // Locks tab switching and re-attaches the settings grid's layout listener so focus
                // can return into the settings list.
                isTabSwitchLocked = true;
                VerticalGridView grid = settings.getVerticalGridView();
                settings.gridView = grid;
                if (grid != null) {
                    grid.getViewTreeObserver().addOnGlobalLayoutListener(settings.focusOnLayoutListener);
                }
            }
            // Only the first visible child in the order profile, watch history,
            // videoQualityFragment, settingsChildFragment is removed; the detail frame is hidden
            // in every case.
            Fragment profile = profileFragment;
            if (profile != null && profile.isVisible()) {
                removeFragment(profileFragment);
            } else {
                Fragment history = watchHistoryFragment;
                if (history != null && history.isVisible()) {
                    removeFragment(watchHistoryFragment);
                } else {
                    Fragment detail = videoQualityFragment;
                    if (detail != null && detail.isVisible()) {
                        removeFragment(videoQualityFragment);
                    } else {
                        Fragment account = settingsChildFragment;
                        if (account != null && account.isVisible()) {
                            removeFragment(settingsChildFragment);
                        }
                    }
                }
            }
            settingsDetailParentFrame.setVisibility(View.GONE);
            return;
        }
        SearchFragmentNew search = searchFragment;
        if (search != null) {
            keyboard:
            {
                try {
                    KeyboardFragment keyboardFragment = search.keyboardFragment;
                    if (keyboardFragment != null) {
                        InAppKeyboard inAppKeyboard = keyboardFragment.keyboard;
                        // When the keyboard shows results, back returns to the keys instead of
                        // closing search.
                        if (inAppKeyboard != null && inAppKeyboard.resultsLayout.getVisibility() == View.VISIBLE) {
                            search.keyboardFragment.keyboard.resultsLayout.setVisibility(View.GONE);
                            search.keyboardFragment.keyboard.keysLayout.setVisibility(View.VISIBLE);
                            search.keyboardFragment.keyboard.extraKeysLayout.setVisibility(View.GONE);
                            search.keyboardFragment.keyboard.keysLayout.requestFocus();
                            break keyboard;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlaybackUtils.searchActive = false;
                // For a logged-in user with a non-empty query, a searched event goes out with na
                // for the content fields and content clicked set to no.
                if (ObtevikPrefs.getInstance().hasLoginSession()) {
                    String query = search.query;
                    if (query != null && !query.isEmpty()) {
                        HashMap properties = new HashMap<>();
                        properties.put("keyword", search.query);
                        String source = search.contentType;
                        if (source != null) {
                            properties.put("source", source.toLowerCase());
                        }
                        // The event's source ends as search, since this put replaces any value set
                        // just above.
                        properties.put("source", "search");
                        properties.put("content clicked", "no");
                        properties.put("content id", "na");
                        properties.put("content name", "na");
                        properties.put("content type", "na");
                        properties.put("content language", "na");
                        properties.put("content genre", "na");
                        properties.put("series name", "na");
                        AnalyticsReporter.trackSessionDetails();
                        AnalyticsReporter.trackEventWithParams(3, "searched", properties);
                    }
                }
                if (search.getActivity() != null) {
                    ((MainActivity) search.getActivity()).removeFragment(search);
                }
                Fragment browse = search.browseFragment;
                if (browse != null && browse.getView() != null) {
                    search.browseFragment.getView().setVisibility(View.VISIBLE);
                } else {
                    Log.w("p", "onBackPressed: mContentBrowseFragment or its view is null");
                }
                // Closing search forces a refresh and sets the header's firstTime flag; the header
                // selection then goes to index 1, focus returns to content and the menu collapses.
                ObtevikPrefs.getInstance().forceRefresh = true;
                HeaderSupportFragment.firstTime = true;
                View container = searchContainer;
                if (container != null) {
                    container.setVisibility(View.GONE);
                    removeFragment(searchFragment);
                    headerFragment.setSelectedPosition(1);
                    searchFragment = null;
                    restoreContentFocus();
                    collapseNavigation();
                }
            }
            // search_language is cleared whether search closed or only the keyboard stepped back.
            ObtevikPrefs.getInstance();
            Assert.assertNotNull("");
            ObtevikPrefs.instance.putString("search_language", "");
            return;
        }
        if (!isNavExpanded) {
            Fragment header = headerFragment;
            // With the menu collapsed, back first moves focus to the header.
            if (header != null && header.getView() != null && !headerFragment.getView().hasFocus()) {
                headerFragment.getView().requestFocus();
                return;
            }
        }
        if (allowExitDialog) {
            // Exit dialog from the back_press_alert_view layout. It cannot be dismissed by
            // touching outside; ViewClickListener with argument 13 handles cancel and
            // MainActivityClickListener with argument 0 handles exit.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            View alertDialogView = getLayoutInflater().inflate(R.layout.back_press_alert_view, null);
            ((TextView) alertDialogView.findViewById(R.id.alert_dialog_message)).setText("Click exit to close the application");
            View closeAppButton = (Button) alertDialogView.findViewById(R.id.exit_button);
            View cancelButton = (Button) alertDialogView.findViewById(R.id.cancel_message_button);
            alertDialogBuilder.setView(alertDialogView);
            Dialog backPressAlert = alertDialogBuilder.create();
            backPressAlert.setCanceledOnTouchOutside(false);
            cancelButton.setOnClickListener(new androidx.appcompat.app.ViewClickListener(backPressAlert, 13));
            closeAppButton.setOnClickListener(new MainActivityClickListener(this, 0));
            backPressAlert.show();
        }
    }

    /**
     * Builds the screen. Fullscreen and hidden-keyboard flags are set before setContentView, the
     * fragments and views are looked up, and background work starts: device registration when no
     * client key decrypts, the advertising id task and a languages request. If the launch intent
     * carried menu carousels, the version check runs and the method returns; otherwise loadMenu
     * fetches the menu.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.bumptech.glide.ViewHelpers.log("onCreate");
        mainActivity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_main);
        // Found by tag, so the layout must declare the dots fragment with the
        // tag_banner_dots_fragment string.
        bannerDotFragment = (BannerDotFragment) getFragmentManager().findFragmentByTag(getString(R.string.tag_banner_dots_fragment));
        bannerIndicatorContainer = findViewById(R.id.banner_indicator_fragment_container);
        pagerIndicator = (ScrollingPagerIndicator) findViewById(R.id.pager_indicator2);
        bannerPlayButton = (ImageView) findViewById(R.id.banner_play_button);
        titleContainer = (LinearLayout) findViewById(R.id.ll_titlecontainer);
        autoTransition = new AutoTransition();
        pagerIndicator = (ScrollingPagerIndicator) findViewById(R.id.pager_indicator2);
        autoTransition.excludeChildren(R.id.browse_headers, true);
        autoTransition.excludeChildren(R.id.content_browse_fragment, true);
        noDataFrame = (FrameLayout) findViewById(R.id.carousel_no_data_found);
        ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
        // Registration starts only when no client key decrypts; MainActivityCallback with argument
        // 0 is then set as its listener.
        if (ObtevikPrefs.getInstance().decryptClientKey() == null) {
            DeviceRegistrationHelper registrationHelper = sessionManager;
            registrationHelper.register(this);
            registrationHelper.listener = new MainActivityCallback(this, 0);
        }
        // Starts AdvertisingIdTask with no arguments.
        new AdvertisingIdTask(this).execute(new Void[0]);
        obtevikAPI.obtevikAPIInterface apiService = obtevikAPI.getInstance().obtevikAPIService;
        // Requests the language list with the decrypted client key; MainActivityCallback with
        // argument 4 takes the answer.
        apiService.languagesRequestSunOtt(ObtevikPrefs.getInstance().decryptClientKey()).enqueue(new MainActivityCallback(this, 4));
        ImageView bgBanner = (ImageView) findViewById(R.id.bg_banner);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        ImageView gradientOverlayLeft = (ImageView) findViewById(R.id.gradient_overlay_left);
        ImageView gradientOverlayLeft1 = (ImageView) findViewById(R.id.gradient_overlay_left1);
        partnerCard = (CardView) findViewById(R.id.cv_parnter);
        navigationMenu = (FrameLayout) findViewById(R.id.navigationMenu);
        transitionsContainer = (ViewGroup) findViewById(R.id.transitions_container);
        contentTitleText = (TextView) findViewById(R.id.content_detail_title);
        bannerContentDetailTitle = (TextView) findViewById(R.id.banner_content_detail_title);
        bannerContentDetailTitleImage = (AppCompatImageView) findViewById(R.id.banner_content_detail_title1);
        bannerDescriptionFirstRow = (LinearLayout) findViewById(R.id.banner_details_description_first_row);
        bannerDescriptionSecondRow = (LinearLayout) findViewById(R.id.banner_details_description_second_row);
        contentDescriptionText = (TextView) findViewById(R.id.content_detail_description);
        playingNowText = (TextView) findViewById(R.id.content_playing_now);
        languageText = (TextView) findViewById(R.id.content_language);
        bannerContentLanguage = (TextView) findViewById(R.id.banner_content_language);
        releaseYearText = (TextView) findViewById(R.id.content_releaseyear);
        bannerReleaseYear = (TextView) findViewById(R.id.banner_content_releaseyear);
        genreText = (TextView) findViewById(R.id.content_genre);
        bannerContentGenre = (TextView) findViewById(R.id.banner_content_genre);
        durationText = (TextView) findViewById(R.id.content_duration);
        hdImageText = (TextView) findViewById(R.id.hd_image);
        ccImage = (ImageView) findViewById(R.id.cc_image);
        ratingText = (TextView) findViewById(R.id.content_rating);
        dolbyImage = (ImageView) findViewById(R.id.dolby_image);
        dolbyVisionImage = (ImageView) findViewById(R.id.dolby_vision_image);
        bannerHdImage = (TextView) findViewById(R.id.banner_hd_image);
        bannerCcImage = (ImageView) findViewById(R.id.banner_cc_image);
        bannerContentRating = (TextView) findViewById(R.id.banner_content_rating);
        bannerDolbyImage = (ImageView) findViewById(R.id.banner_dolby_image);
        bannerDolbyVisionImage = (ImageView) findViewById(R.id.banner_dolby_vision_image);
        imageGradient = (ImageView) findViewById(R.id.content_image_gradient);
        contentDetails = (LinearLayout) findViewById(R.id.content_details);
        bannerContentDetails = (LinearLayout) findViewById(R.id.banner_content_details);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);
        detailsSecondRow = (LinearLayout) findViewById(R.id.details_description_second_row);
        castLayout = (LinearLayout) findViewById(R.id.cast_layout);
        castHeadingText = (TextView) findViewById(R.id.carddetailbriefdescription_cast_heading);
        castText = (TextView) findViewById(R.id.carddetailbriefdescription_cast);
        menuTitleText = (TextView) findViewById(R.id.content_menu_title);
        TextView bannerMenuTitle = (TextView) findViewById(R.id.banner_content_menu_title);
        menuTitleText.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.titleTextView);
        subTitleText = (TextView) findViewById(R.id.subTitleTextView);
        languageSaveButton = (Button) findViewById(R.id.languageSaveButton);
        versionText = (TextView) findViewById(R.id.version_name);
        emptyWatchlistText = (TextView) findViewById(R.id.emptyWatchlistText);
        episodeDisplayText = (TextView) findViewById(R.id.content_episode_display);
        TextView bannerEpisodeDisplay = (TextView) findViewById(R.id.banner_content_episode_display);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        firstDivider = findViewById(R.id.view1);
        secondDivider = findViewById(R.id.view2);
        thirdDivider = findViewById(R.id.view3);
        searchContainer = (FrameLayout) findViewById(R.id.search_fragment);
        contentImage = (ImageView) findViewById(R.id.content_image);
        contentImageContainer = findViewById(R.id.content_image_container);
        loadingProgressFrame = (FrameLayout) findViewById(R.id.loadingProgress);
        settingsFrame = (FrameLayout) findViewById(R.id.settingsFrameLayout);
        FrameLayout watchlistFrame = (FrameLayout) findViewById(R.id.watchlistFrame);
        watchlistLayout = (RelativeLayout) findViewById(R.id.watchlistLayout);
        detailSettingsChildFrame = (FrameLayout) findViewById(R.id.detailScreenSettingsChildFrameLayout);
        settingsDetailParentFrame = (FrameLayout) findViewById(R.id.settingsDetailParentFrameLayout);
        topFragment = (ContentTopFragment) getFragmentManager().findFragmentById(R.id.contentTopFragment);
        // The preview fragment must be in the layout, as it is dereferenced here to report back to
        // this activity.
        topFragment.activityListener = this;
        settingsSubtitleText = (TextView) findViewById(R.id.settingsSubTitle);
        settingsTitleText = (TextView) findViewById(R.id.settings_title);
        navExpandedBackground = findViewById(R.id.nav_expanded_background);
        collapsedBannerLeftBg = findViewById(R.id.nav_collapse_banner_left_bg);
        PackageInfo packageInfo = null;
        menuCarousels = null;
        // Carousels passed by the launching screen skip the menu request at the end.
        if (getIntent().hasExtra("menu_carousel_info_data")) {
            menuCarousels = (List) getIntent().getSerializableExtra("menu_carousel_info_data");
        }
        launchMessage = null;
        if (getIntent().hasExtra("launchMessage")) {
            launchMessage = getIntent().getStringExtra("launchMessage");
        }
        // Whether the device can decode UHD is stored in preferences.
        boolean is4K = PlaybackUtils.isUhdDecodeSupported();
        ObtevikPrefs.getInstance().set4kSupported(is4K);
        if (!TextUtils.isEmpty(launchMessage)) {
            BaseAnalytics.trackLaunchMessage(launchMessage);
        }
        ObtevikPrefs.getInstance().hasLoginSession();
        ObtevikPrefs.getInstance().loadUserState();
        List carousels = menuCarousels;
        if (carousels != null && !carousels.isEmpty()) {
            // Version check, run only when carousels came with the intent: the saved version data
            // is read from local JSON storage.
            VersionData versionDataForUpdate = (VersionData) JsonStore.read(APIConstants.versionDataPath);
            if (versionDataForUpdate != null) {
                VersionCheck versionCheck = new VersionCheck(0);
                versionCheck.currentTime = new Date().getTime();
                // lastUpdatedTime is static, so it is loaded from preferences only while it is
                // still 0.
                if (VersionCheck.lastUpdatedTime == 0L) {
                    ObtevikPrefs.getInstance();
                    ObtevikPrefs storedPrefs = ObtevikPrefs.instance;
                    Assert.assertNotNull("pref_last_version_updated_date");
                    VersionCheck.lastUpdatedTime = storedPrefs.prefs.getLong("pref_last_version_updated_date", 0L);
                }
                // Nothing stored yet: the current time is written to preferences but
                // lastUpdatedTime stays 0 here, so the 24-hour test below passes. Example: with
                // lastUpdatedTime 0, any clock time t satisfies t >= 0 + 86400000.
                if (VersionCheck.lastUpdatedTime == 0L) {
                    ObtevikPrefs.getInstance();
                    long now = versionCheck.currentTime;
                    ObtevikPrefs storedPrefs = ObtevikPrefs.instance;
                    Assert.assertNotNull("pref_last_version_updated_date");
                    Assert.assertNotNull(Long.valueOf(now));
                    storedPrefs.prefs.edit().putLong("pref_last_version_updated_date", now).commit();
                }
                // A mandatory update is prompted every time, an optional one at most once a day
                if (TextUtils.isEmpty(versionDataForUpdate.type) || versionDataForUpdate.type.equalsIgnoreCase("Mandatory")
                        || versionCheck.currentTime >= VersionCheck.lastUpdatedTime + 86400000L) {
                    // Only a server version above the installed versionCode leads to a prompt.
                    PackageManager pm = getPackageManager();
                    try {
                        packageInfo = pm.getPackageInfo(getPackageName(), 0);
                        pm.getApplicationInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionDataForUpdate.version > packageInfo.versionCode) {
                        if (JsonStore.cardExplorerData == null) {
                            JsonStore.cardExplorerData = new CardExplorerData();
                        }
                        // No prompt while a subscription card is pending. Otherwise the prompt
                        // time is stored, and the dialog shows when the type is not empty and a
                        // message exists.
                        if (JsonStore.cardExplorerData.cardDataToSubscribe == null) {
                            ObtevikPrefs.getInstance();
                            long now = versionCheck.currentTime;
                            ObtevikPrefs storedPrefs = ObtevikPrefs.instance;
                            Assert.assertNotNull("pref_last_version_updated_date");
                            Assert.assertNotNull(Long.valueOf(now));
                            storedPrefs.prefs.edit().putLong("pref_last_version_updated_date", now).commit();
                            new Intent(Intent.ACTION_VIEW);
                            if (!TextUtils.isEmpty(versionDataForUpdate.type) && versionDataForUpdate.type.equalsIgnoreCase("Mandatory")
                                    && versionDataForUpdate.message != null || !TextUtils.isEmpty(versionDataForUpdate.type) && versionDataForUpdate.message != null) {
                                // A non-cancellable dialog; VersionDialogClickListener with
                                // argument 0 handles the positive button and with argument 1 the
                                // negative, both given the version data.
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(versionDataForUpdate.message).setTitle(versionDataForUpdate.alertTitle).setCancelable(false)
                                        .setNegativeButton(versionDataForUpdate.negativeButtonText, new VersionDialogClickListener(this, versionDataForUpdate, 1))
                                        .setPositiveButton(versionDataForUpdate.positiveButtonText, new VersionDialogClickListener(this, versionDataForUpdate, 0));
                                builder.create().show();
                            }
                        }
                    }
                }
            }
            com.bumptech.glide.ViewHelpers.log("MainActivity" + ObtevikPrefs.getInstance().getUserId());
            try {
                new HashMap<>();
                ObtevikPrefs.getInstance();
                ObtevikPrefs.instance.getPrefString("pref_msisdn_no");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // No carousels came with the intent, so the menu is fetched.
        loadMenu();
    }

    /**
     * Stops the banner timer, drops the background manager and removes the resume runnable before
     * the activity is torn down.
     */
    @Override
    public final void onDestroy() {
        Timer timer = bannerTimer;
        if (timer != null) {
            timer.cancel();
            bannerTimer = null;
        }
        backgroundManager = null;
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacks(resumeCheckRunnable);
        }
        super.onDestroy();
    }

    /**
     * D-pad handling. Back runs onBackPressed and is consumed; Down, Centre and the diagonals are
     * not consumed. Left and Right may move between banner, menu and panels. Up and the Right
     * cases that break out of the switch reach the end, where a pending return to the banner
     * completes and the result is whether the dots hold focus. Any other key is throttled to one
     * every 300 ms.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            focus:
            {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        break focus;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down is never consumed here, so the default focus search moves between
                        // rows. Down from the banner dots enters the rows as Right does: the banner
                        // is switched off with isFocusSwitchPending set, and Up switches it back on.
                        if (isBannerDotFocused()) {
                            isBannerActive = false;
                            isFocusSwitchPending = true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        int column = ObtevikPrefs.getInstance().selectedColumn;
                        isBrowseFocused();
                        // The banner path for Left runs only while isContentLoading is true, the
                        // selected column is 0, the banner is active and the current card is not
                        // in the continueWatchingSmartHomeNewUI carousel; otherwise Left is not
                        // consumed.
                        if (isContentLoading && ObtevikPrefs.getInstance().selectedColumn == 0 && isBannerActive) {
                            CardData card = currentCardData;
                            if (card != null && card.getCarouselName() != null
                                    && !currentCardData.getCarouselName().equalsIgnoreCase("continueWatchingSmartHomeNewUI")) {
                                if (!isNavExpanded && !isContentLoading && !isSettingsFocused() && isBannerActive) {
                                    if (bannerIndicatorContainer.getVisibility() == View.GONE) {
                                        contentImage.setVisibility(View.GONE);
                                        bannerIndicatorContainer.setVisibility(View.VISIBLE);
                                        pagerIndicator.setVisibility(View.VISIBLE);
                                        bannerDotFragment.getVerticalGridView().setVisibility(View.GONE);
                                        bannerDotFragment.getView().requestFocus();
                                        bannerPlayButton.setVisibility(View.VISIBLE);
                                        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
                                    }
                                    View leftBg = collapsedBannerLeftBg;
                                    if (leftBg != null) {
                                        leftBg.setVisibility(View.GONE);
                                    }
                                    if (!bannerDotFragment.getView().hasFocus()) {
                                        expandNavigation();
                                        bannerDotFragment.getVerticalGridView().clearFocus();
                                        fragment.getVerticalGridView().clearFocus();
                                        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_unselected);
                                    }
                                } else {
                                    // Mirrors handleNavigationFocus: the panel holding focus
                                    // decides between collapsing and expanding, and after
                                    // expanding the header receives focus when it lacks it.
                                    Fragment dots = bannerDotFragment;
                                    if (dots != null && dots.getView() != null && !bannerDotFragment.getView().hasFocus()) {
                                        if (!isTabSwitchLocked) {
                                            if (isContentLoading && !isBannerActive) {
                                                collapseNavigation();
                                            } else if (isSettingsFocused()) {
                                                collapseNavigation();
                                            } else if (isLanguagesFocused()) {
                                                collapseNavigation();
                                                languagesFragment.getVerticalGridView().requestFocus();
                                            } else if (isWatchlistFocused()) {
                                                collapseNavigation();
                                            } else {
                                                Fragment history = watchHistoryFragment;
                                                if (history != null && history.isVisible()) {
                                                    collapseNavigation();
                                                } else {
                                                    androidx.leanback.app.RowsFragment dots1 = bannerDotFragment;
                                                    if (dots1 != null) {
                                                        View grid = dots1.getVerticalGridView();
                                                        if (grid != null && !grid.hasFocus() && !isBannerDotFocused()) {
                                                            if (!isNavExpanded) {
                                                                expandNavigation();
                                                                bannerDotFragment.getVerticalGridView().clearFocus();
                                                                fragment.getVerticalGridView().clearFocus();
                                                                Fragment header = headerFragment;
                                                                if (header != null && header.getView() != null
                                                                        && !headerFragment.getView().hasFocus()) {
                                                                    headerFragment.getView().requestFocus();
                                                                    return true;
                                                                }
                                                            }
                                                            return true;
                                                        }
                                                    }
                                                    // Collapses and sends focus to the banner indicator
                                                    // or the browse grid.
                                                    collapseNavigationAndFocus();
                                                }
                                            }
                                        }
                                    } else if (!isNavExpanded && !isBrowseFocused() && !isSettingsFocused()) {
                                        if (!isTabSwitchLocked) {
                                            if (!isBannerDotFocused()) {
                                                expandNavigation();
                                                androidx.leanback.app.RowsFragment dots1 = bannerDotFragment;
                                                if (dots1 != null) {
                                                    View grid = dots1.getVerticalGridView();
                                                    if (grid != null) {
                                                        grid.clearFocus();
                                                    }
                                                }
                                                androidx.leanback.app.RowsFragment browse = fragment;
                                                if (browse != null) {
                                                    View grid = browse.getVerticalGridView();
                                                    if (grid != null) {
                                                        grid.clearFocus();
                                                    }
                                                }
                                            } else {
                                                collapseNavigation();
                                            }
                                        }
                                    } else if (isNavExpanded && (isBrowseFocused() || isSettingsFocused() || isBannerDotFocused())) {
                                        restoreContentFocus();
                                        collapseNavigation();
                                    }
                                }
                                // Left is consumed whenever it reaches the banner path.
                                return true;
                            }
                        }
                        return false;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        boolean loading = isContentLoading;
                        boolean expanded = isNavExpanded;
                        // With the menu open and the banner active, Right is consumed and the
                        // panel logic below decides the move.
                        if (expanded && isBannerActive) {
                            if (!expanded && !loading && !isSettingsFocused() && isBannerActive) {
                                if (bannerIndicatorContainer.getVisibility() == View.GONE) {
                                    contentImage.setVisibility(View.GONE);
                                    bannerIndicatorContainer.setVisibility(View.VISIBLE);
                                    pagerIndicator.setVisibility(View.VISIBLE);
                                    bannerDotFragment.getView().requestFocus();
                                    bannerPlayButton.setVisibility(View.VISIBLE);
                                    bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
                                }
                                View leftBg = collapsedBannerLeftBg;
                                if (leftBg != null) {
                                    leftBg.setVisibility(View.GONE);
                                }
                                if (!bannerDotFragment.getView().hasFocus()) {
                                    expandNavigation();
                                    bannerDotFragment.getVerticalGridView().clearFocus();
                                    fragment.getVerticalGridView().clearFocus();
                                    bannerPlayButton.setBackgroundResource(R.drawable.play_btn_unselected);
                                }
                            } else {
                                Fragment dots = bannerDotFragment;
                                if (dots != null && dots.getView() != null && !bannerDotFragment.getView().hasFocus()) {
                                    if (!isTabSwitchLocked) {
                                        if (isContentLoading && !isBannerActive) {
                                            collapseNavigation();
                                        } else if (isSettingsFocused()) {
                                            collapseNavigation();
                                        } else if (isLanguagesFocused()) {
                                            collapseNavigation();
                                            languagesFragment.getVerticalGridView().requestFocus();
                                        } else if (isWatchlistFocused()) {
                                            collapseNavigation();
                                        } else {
                                            Fragment history = watchHistoryFragment;
                                            if (history != null && history.isVisible()) {
                                                collapseNavigation();
                                            } else {
                                                androidx.leanback.app.RowsFragment dots1 = bannerDotFragment;
                                                if (dots1 != null) {
                                                    View grid = dots1.getVerticalGridView();
                                                    if (grid != null && !grid.hasFocus() && !isBannerDotFocused()) {
                                                        if (!isNavExpanded) {
                                                            expandNavigation();
                                                            bannerDotFragment.getVerticalGridView().clearFocus();
                                                            fragment.getVerticalGridView().clearFocus();
                                                            Fragment header = headerFragment;
                                                            if (header != null && header.getView() != null
                                                                    && !headerFragment.getView().hasFocus()) {
                                                                headerFragment.getView().requestFocus();
                                                            }
                                                            return true;
                                                        }
                                                        // Dots view invisible: focus leaves the banner for
                                                        // the browse grid, the banner is switched off with
                                                        // isFocusSwitchPending set so Up can bring it back,
                                                        // and the menu collapses.
                                                        Fragment dots2 = bannerDotFragment;
                                                        if (dots2 != null && dots2.getView() != null
                                                                && bannerDotFragment.getView().getVisibility() == View.INVISIBLE) {
                                                            isBannerActive = false;
                                                            isFocusSwitchPending = true;
                                                            androidx.leanback.app.RowsFragment browse = fragment;
                                                            if (browse != null) {
                                                                View browseGrid = browse.getVerticalGridView();
                                                                if (browseGrid != null) {
                                                                    browseGrid.requestFocus();
                                                                }
                                                            }
                                                            collapseNavigation();
                                                            return true;
                                                        }
                                                        collapseNavigationAndFocus();
                                                        return true;
                                                    }
                                                }
                                                collapseNavigation();
                                            }
                                        }
                                    }
                                } else if (!isNavExpanded && !isBrowseFocused() && !isSettingsFocused()) {
                                    if (!isTabSwitchLocked) {
                                        if (!isBannerDotFocused()) {
                                            expandNavigation();
                                            androidx.leanback.app.RowsFragment dots1 = bannerDotFragment;
                                            if (dots1 != null) {
                                                View grid = dots1.getVerticalGridView();
                                                if (grid != null) {
                                                    grid.clearFocus();
                                                }
                                            }
                                            androidx.leanback.app.RowsFragment browse = fragment;
                                            if (browse != null) {
                                                View grid = browse.getVerticalGridView();
                                                if (grid != null) {
                                                    grid.clearFocus();
                                                }
                                            }
                                        } else {
                                            collapseNavigation();
                                        }
                                    }
                                } else if (isNavExpanded && (isBrowseFocused() || isSettingsFocused() || isBannerDotFocused())) {
                                    restoreContentFocus();
                                    collapseNavigation();
                                }
                            }
                            return true;
                        }
                        // Menu open with settings shown: the menu collapses and the final focus
                        // check below decides the result.
                        if (expanded && settingsFragment != null) {
                            collapseNavigation();
                            break focus;
                        }
                        if (expanded) {
                            Fragment languages = languagesFragment;
                            if (languages != null && languages.getView() != null) {
                                collapseNavigation();
                                languagesFragment.getVerticalGridView().requestFocus();
                                break focus;
                            }
                        }
                        if (isNavExpanded) {
                            Fragment watchlist = watchlistFragment;
                            // The watchlist takes focus only while no search fragment occupies the
                            // search container.
                            if (watchlist != null && watchlist.getView() != null && !(getFragmentManager()
                                    .findFragmentById(R.id.search_fragment) instanceof SearchFragmentNew)) {
                                collapseNavigation();
                                watchlistFragment.getVerticalGridView().requestFocus();
                                break focus;
                            }
                        }
                        // Right is left to the default focus search.
                        return false;
                    }
                    // Centre leaves the switch and returns false, so the focused view handles
                    // selection.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        break;
                    default:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                                return false;
                            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                                return false;
                            default: {
                                // Ignore keys repeated within 300 ms
                                long currentTimeMillis = System.currentTimeMillis();
                                // Example: a key at 1000 ms passes, one at 1200 ms is swallowed
                                // with true, and one at 1350 ms passes again.
                                if (currentTimeMillis - lastKeyTime >= 300L) {
                                    handled = super.onKeyDown(keyCode, event);
                                    lastKeyTime = currentTimeMillis;
                                }
                                return handled;
                            }
                        }
                }
                return false;
            }
            // Completes a return to the banner begun by Down or Right: once the rows hold focus
            // and the indicator is invisible, the banner is active again.
            if (isFocusSwitchPending && isBrowseFocused()) {
                View indicator = bannerIndicatorContainer;
                if (indicator != null && indicator.getVisibility() == View.INVISIBLE) {
                    isFocusSwitchPending = false;
                    isBannerActive = true;
                }
            }
            // On the first row with content focused, banner active and menu collapsed, a hidden
            // banner is revealed, takes focus and the key is consumed; a banner already showing
            // leaves the key unconsumed.
            if (ObtevikPrefs.getInstance().selectedRow == 0) {
                Fragment browse = fragment;
                if (browse != null && browse.getView() != null && fragment.getView().hasFocus() && isBannerActive && !isNavExpanded && !isSettingsFocused()) {
                    View indicator = bannerIndicatorContainer;
                    if (indicator != null && indicator.getVisibility() == View.INVISIBLE) {
                        contentImage.setVisibility(View.GONE);
                        bannerIndicatorContainer.setVisibility(View.VISIBLE);
                        pagerIndicator.setVisibility(View.VISIBLE);
                        bannerDotFragment.getVerticalGridView().setVisibility(View.GONE);
                        bannerDotFragment.getView().requestFocus();
                        bannerPlayButton.setVisibility(View.VISIBLE);
                        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
                        return true;
                    }
                    return false;
                }
            }
            Fragment dots = bannerDotFragment;
            // Otherwise the key counts as handled only while the dots hold focus.
            return dots != null && dots.getView() != null && bannerDotFragment.getView().hasFocus();
        }
        onBackPressed();
        return true;
    }

    /**
     * Collapses the menu unless the browse fragment is launching a detail screen, then stops the
     * preview and leaves its still image visible.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ContentBrowseFragment browse = fragment;
        if (browse != null && !browse.launchingDetail) {
            collapseNavigation();
        }
        if (topFragment != null) {
            ImageView image = contentImage;
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            }
            topFragment.releasePlayer();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With a session or a pending user refresh, the profile is requested again through
        // MainActivityCallback with argument 3.
        if (ObtevikPrefs.getInstance().hasLoginSession() || ObtevikPrefs.getInstance().pendingUserRefresh) {
            ApiClientHelper.createProfileCall(obtevikAPI.getInstance().obtevikAPIService).enqueue(new MainActivityCallback(this, 3));
        }
        if (ObtevikPrefs.getInstance().hasLoginSession() || ObtevikPrefs.getInstance().pendingUserRefresh) {
            ContentBrowseFragment browse = fragment;
            // On the Home tab, continue watching is fetched again into a new adapter whose
            // presenter reports selections to the browse fragment.
            if (browse != null && browse.continueWatchingData != null) {
                if (ObtevikPrefs.getInstance().getCurrentTab() != null) {
                    if (ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("Home")) {
                        CardPresenter cardPresenter = new CardPresenter();
                        cardPresenter.continueWatching = true;
                        cardPresenter.selectionListener = fragment;
                        androidx.leanback.widget.ArrayObjectAdapter adapter = new androidx.leanback.widget.ArrayObjectAdapter(cardPresenter);
                        ContentBrowseFragment browse1 = fragment;
                        browse1.fetchContinueWatching(browse1.continueWatchingPosition, browse1.continueWatchingData, adapter);
                    }
                }
            }
        }
        // The pending flag is cleared only after both checks above have read it.
        ObtevikPrefs.getInstance().pendingUserRefresh = false;
        ObtevikPrefs.getInstance().refreshSession();
        // When the dots hold focus, the content image is hidden and the saved backdrop redrawn.
        if (isBannerDotFocused()) {
            View container = contentImageContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            CardData pendingCard = pendingCardData;
            if (pendingCard != null) {
                String pendingUrl = pendingImageUrl;
                if (pendingUrl != null) {
                    loadBannerBackground(pendingCard, pendingUrl);
                }
            }
        }
        // A new runnable replaces the stored reference on every resume, so onDestroy can remove
        // only the latest one.
        MainActivityTask resumeTask = resumeCheckRunnable = new MainActivityTask(this, 6);
        mainHandler.post(resumeTask);
        if (PlaybackUtils.isNetworkAvailable(mainActivity)) {
            // A stored kafkaData event is sent as contentplayed while the network is up, then
            // cleared. If parsing or sending throws, the data stays stored and is tried again on
            // the next resume.
            String jsonData = ObtevikPrefs.getInstance().prefs.getString("kafkaData", "");
            if (jsonData == null) {
                jsonData = null;
            }
            if (jsonData != null && !jsonData.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    new HashMap<>();
                    KafkaEventPublisher.sendKafkaEvent(gson.fromJson(jsonData, HashMap.class), "contentplayed");
                    ObtevikPrefs.getInstance().setKafkaData("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets launchingDetail so the next onPause collapses the menu again.
     */
    @Override
    public final void onStart() {
        super.onStart();
        ContentBrowseFragment browse = fragment;
        if (browse != null) {
            browse.launchingDetail = false;
        }
    }

    /**
     * The background manager is released when the screen leaves view.
     */
    @Override
    public final void onStop() {
        androidx.leanback.app.BackgroundManager background = backgroundManager;
        if (background != null) {
            background.release();
        }
        super.onStop();
    }

    /**
     * Narrows the menu like collapseNavigation and also places focus: on the banner indicator when
     * the banner is active and the left strip exists, else on the browse grid if it lacks focus.
     * Unlike collapseNavigation it does not change the header background or call restoreBanner.
     */
    public final void collapseNavigationAndFocus() {
        if (isTabChangePending) {
            isTabChangePending = false;
            showLoading();
        }
        HeaderSupportFragment header = headerFragment;
        if (header != null) {
            header.setSelectedPosition(selectedTabIndex, false);
            headerFragment.setSelectedPosition(selectedTabIndex);
        }
        HeaderSupportFragment header1 = headerFragment;
        if (header1 != null) {
            int headerWidth = header1.getHeaderWidth();
            navWidth = PlaybackUtils.dpToPx(20, this) + headerWidth;
            // A header under 20 px wide stops the collapse here as well.
            if (headerFragment.getHeaderWidth() < 20) {
                return;
            }
        }
        View expandedBackground = navExpandedBackground;
        if (expandedBackground != null) {
            expandedBackground.setVisibility(View.GONE);
        }
        if (isBannerActive && collapsedBannerLeftBg != null) {
            View indicator = bannerIndicatorContainer;
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
                pagerIndicator.setVisibility(View.VISIBLE);
                bannerIndicatorContainer.requestFocus();
            }
        } else {
            androidx.leanback.app.RowsFragment browse = fragment;
            if (browse != null) {
                View grid = browse.getVerticalGridView();
                if (grid != null && !grid.hasFocus()) {
                    fragment.getVerticalGridView().requestFocus();
                }
            }
        }
        RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) navigationMenu.getLayoutParams();
        navParams.width = navWidth;
        isNavExpanded = false;
        TransitionManager.beginDelayedTransition(transitionsContainer, autoTransition);
        navigationMenu.setLayoutParams(navParams);
    }

    /**
     * Posts MainActivityTask with argument 4 on the main looper after 4000 ms. Each call makes a
     * new handler and nothing cancels earlier posts, so several calls queue several tasks.
     */
    public final void scheduleDelayedRefresh() {
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 4), 4000L);
    }

    /**
     * false hides the no-data frame. true clears and drops an attached background manager, posts
     * MainActivityTask with argument 5 after 500 ms, stops the preview and shows the frame.
     */
    public final void showNoDataView(boolean emptyStatus) {
        if (!emptyStatus) {
            noDataFrame.setVisibility(View.GONE);
        } else {
            androidx.leanback.app.BackgroundManager background = backgroundManager;
            if (background != null && background.isAttached()) {
                background.setDrawable(null);
                backgroundManager = null;
            }
            new Handler().postDelayed(new MainActivityTask(this, 5), 500L);
            hideContentImage();
            noDataFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the settings detail panels, clears their titles and opens sign-in with request code
     * 10, so onActivityResult sees the outcome.
     */
    public final void launchSignIn() {
        detailSettingsChildFrame.setVisibility(View.GONE);
        settingsDetailParentFrame.setVisibility(View.GONE);
        settingsSubtitleText.setText("");
        settingsTitleText.setText("");
        startActivityForResult(new Intent(this, SignInActivity.class), 10);
    }

    /**
     * A null dots fragment or view counts as not focused.
     */
    public final boolean isBannerDotFocused() {
        Fragment dots = bannerDotFragment;
        return dots != null && dots.getView() != null && bannerDotFragment.getView().hasFocus();
    }

    /**
     * True when the languages fragment has a view and the settings frame that hosts it holds
     * focus.
     */
    public final boolean isLanguagesFocused() {
        Fragment languages = languagesFragment;
        return languages != null && languages.getView() != null && settingsFrame.hasFocus();
    }

    /**
     * Settings focus is tested on the settings fragment's own view.
     */
    public final boolean isSettingsFocused() {
        Fragment settings = settingsFragment;
        return settings != null && settings.getView() != null && settingsFragment.getView().hasFocus();
    }

    /**
     * Looks up the fragment in the content_browse_fragment container, stores it in fragment and
     * reports whether its view holds focus; other methods rely on this refresh of fragment.
     */
    public final boolean isBrowseFocused() {
        ContentBrowseFragment browse = (ContentBrowseFragment) getFragmentManager()
                .findFragmentById(R.id.content_browse_fragment);
        fragment = browse;
        return browse != null && browse.getView() != null && fragment.getView().hasFocus();
    }

    /**
     * Watchlist focus is tested on its grid rather than its root view.
     */
    public final boolean isWatchlistFocused() {
        Fragment watchlist = watchlistFragment;
        return watchlist != null && watchlist.getView() != null && watchlistFragment.getVerticalGridView().hasFocus();
    }

    /**
     * Shows the empty watchlist text and posts MainActivityTask with argument 0 after 100 ms.
     * Logged-out users see the watch_history_empy_nonlogged string; logged-in users keep whatever
     * text the view already holds.
     */
    public final void showEmptyWatchlist() {
        new Handler().postDelayed(new MainActivityTask(this, 0), 100L);
        if (!ObtevikPrefs.getInstance().hasLoginSession()) {
            emptyWatchlistText.setVisibility(View.VISIBLE);
            emptyWatchlistText.setText(R.string.watch_history_empy_nonlogged);
            return;
        }
        emptyWatchlistText.setVisibility(View.VISIBLE);
    }

    /**
     * Widens the menu to 140 dp plus the header width and marks it expanded. The content image
     * container hides when the banner is active, the preview stops and the backdrop behind the
     * menu shows. headerFragment must be non-null, as its width is read unguarded.
     */
    public final void expandNavigation() {
        if (isBannerActive) {
            View container = contentImageContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
        HeaderSupportFragment header = headerFragment;
        if (header != null) {
            header.setSelectedPosition(selectedTabIndex, true);
            headerFragment.setSelectedPosition(selectedTabIndex);
        }
        ContentTopFragment top = topFragment;
        if (top != null) {
            top.releasePlayer();
        }
        View expandedBackground = navExpandedBackground;
        if (expandedBackground != null) {
            expandedBackground.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) navigationMenu.getLayoutParams();
        int headerWidth = headerFragment.getHeaderWidth();
        navParams.width = PlaybackUtils.dpToPx(140, this) + headerWidth;
        isNavExpanded = true;
        TransitionManager.beginDelayedTransition(transitionsContainer, autoTransition);
        navigationMenu.setLayoutParams(navParams);
    }

    /**
     * Nothing is written and super is not called, so view and fragment state are not kept for
     * recreation; fragment commits in this class use commitAllowingStateLoss.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {}
}
