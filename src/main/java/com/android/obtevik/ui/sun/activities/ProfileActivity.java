/*
 * Runs the profile and settings screen. It inflates the profile layout into the base container,
 * builds a menu whose entries depend on the login state and two feature flags, and places settings
 * pages in a content frame. Each page placed is also pushed on fragmentStack so that
 * currentFragment names the page on top. Launch extras read in setupContentView can open a first
 * page and clear autoNavigate, which stops the coach-mark step in setupProfileMenu. Buying a pack
 * is a chain of server calls: loadSubscriptionPacks, then loadSubscribedPacks, then
 * showPackagesPopup, then showLanguageDialog and showOfferPackagesDialog, then
 * PaymentModeActivity. Along the way the fields selectedPackage, offerPackage, packageId,
 * selectedLanguage and couponCode carry each choice forward, while loadUserProfile writes profile
 * data to AppSettingsManager for the menu, name and image code to read back.
 */
package com.android.obtevik.ui.sun.activities;

import app.widget.coachmark.view.CoachMarkView;
import app.base.core.events.DownloadStatusEvent;
import app.base.core.events.EventBusHelper;
import app.base.core.analytics.AnalyticsHelper;
import app.base.core.analytics.EventTracker;
import app.base.core.analytics.ImageUrlHelper;
import app.base.core.utils.DeviceUtils;
import app.base.core.utils.LogUtils;
import app.base.core.utils.NetworkUtils;
import app.base.core.utils.listeners.MenuFocusListener;
import app.base.core.utils.listeners.PackSelectionListener;
import app.base.core.ui.views.fragments.language.AppLanguageFragment;
import app.base.core.ui.views.fragments.language.LanguageSelectionFragment;
import app.base.core.ui.views.fragments.profile.AddProfileFragment;
import app.base.core.ui.views.fragments.profile.ArtistProfileDetailFragment;
import app.base.core.ui.views.fragments.profile.ChangePasswordFragment;
import app.base.core.ui.views.fragments.profile.EditSubProfile;
import app.base.core.ui.views.fragments.profile.EditUserProfileFragment;
import app.base.core.ui.views.fragments.profile.FavouriteActorFragment;
import app.base.core.ui.views.fragments.profile.FavouriteFragment;
import app.base.core.ui.views.fragments.profile.FollowFragment;
import app.base.core.ui.views.fragments.profile.FollowingFragment;
import app.base.core.ui.views.fragments.profile.InternationalRoamingFragment;
import app.base.core.ui.views.fragments.profile.ProfileMenuAdapter;
import app.base.core.ui.views.fragments.profile.ShowProfile;
import app.base.core.ui.views.fragments.profile.SubProfile;
import app.base.core.ui.views.fragments.profile.SubscriptionFragment;
import app.base.core.ui.views.fragments.ArtistProfileFragment;
import app.base.core.ui.views.fragments.BannerFragment;
import app.base.core.ui.views.fragments.DownloadedContentFragment;
import app.base.core.ui.views.fragments.OfferFragment;
import app.base.core.ui.views.fragments.PaymentWebFragment;
import app.base.core.ui.views.fragments.SearchResultsFragment;
import app.base.core.ui.views.fragments.SearchSuggestionDetailsFragment;
import app.base.core.ui.views.fragments.SearchSuggestionsFragment;
import app.base.core.ui.views.fragments.SettingsPage;
import app.base.core.ui.adapters.AddonPacksAdapter;
import app.base.core.ui.adapters.PackagesAdapter;
import app.base.core.ui.payment.PaymentFragment;
import app.base.core.ui.activities.BaseActivity;
import app.common.prefs.AlertUtils;
import app.core.util.AppSettingsManager;
import AUx.sdf46.aux.b;

import Aux.Aux.aux.m;
import Aux.sdy64.aux.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.obtevik.ApplicationController;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestInternationalRoaming;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.api.request.user.CouponDetails;
import com.obtevik.api.request.user.LanguagePackRequest;
import com.obtevik.api.request.user.OfferPacksRequest;
import com.obtevik.api.request.user.Packagerequest;
import com.obtevik.api.request.user.SignOut;
import com.obtevik.api.request.user.SubscriptionPackagerequest;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataAssociation;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataPackagePriceDetailsItem;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CouponCodeDetails;
import com.obtevik.model.CouponCodePackages;
import com.obtevik.model.EmailData;
import com.obtevik.model.InternationalRoamingResponseData;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.model.OfferPackagesResponseData;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.PriceDetail;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.suntv.sunnxt.R;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * Activity behind the profile menu and the settings pages opened from it. It answers the
 * ShowProfile.ProfileActionListener and MenuFocusListener callbacks, several of which are empty
 * here. It also owns the subscription purchase dialogs.
 */
public class ProfileActivity extends BaseActivity implements ShowProfile.ProfileActionListener, MenuFocusListener {
    public static final String TAG = ProfileActivity.class.getSimpleName();
    public Toolbar toolbar;
    public TextView usernameView,popupTitleView,popupMessageView,skipTextView;
    public ImageView editProfileButton, logoImageView,backgroundImageView;
    public ImageView redIconView, offerImageView;
    public GoogleSignInClient googleSignInClient;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout, backgroundLayout, upgradeLayout;
    public RecyclerView packsRecyclerView,packsRecyclerView2;
    public PackagesAdapter packsAdapter;
    /**
     * Copied from the navToPay string of the first package in the popup response ("true" in any
     * case gives true). When true, Continue in the popup goes straight to PaymentModeActivity.
     * When false, a language pack request comes first.
     */
    public boolean navToPay=false;
    /**
     * Set at the start of showLanguageDialog: true when the response carried one or more
     * associations. True means the dialog uses checkboxes and the add-on price path. False means
     * radio buttons with one language.
     */
    public boolean hasAddonPacks=false;
    /**
     * Copied from the dsc argument in checkbox mode. The checkbox listeners read it when they
     * build the price text, so it must be set before any box is ticked.
     */
    public boolean secondLanguageDiscount=false;
    /**
     * Display names of the packages in the language dialog, indexed like the package list. The
     * radio listener reads entries 0 to 3 from it.
     */
    public String []packageNames;
    /**
     * Language chosen with a radio button, or null when none has been chosen. A null value blocks
     * the radio-mode continue button, and blocks proceed when packageId is also null.
     */
    public String selectedLanguage;
    public TextView selectedPackInfoView;
    public TextView totalAmountView;
    /**
     * Id of the association package that matches the ticked checkboxes, as found by
     * findSelectedPackageId. It is null when nothing is ticked or no association matches the
     * ticked set.
     */
    public String packageId;
    /**
     * Pack chosen in the package popup. The language and add-on dialogs read its duration,
     * descriptions, currency and price. In checkbox mode the proceed button overwrites its first
     * price.
     */
    public CardDataPackages selectedPackage;
    public ListView listView;
    public LinearLayout haveCouponLayout,appliedCouponLayout,checkboxLayout;
    public int selectedIndex=0;
    public ViewGroup container;
    public SearchSuggestionsFragment searchFragment,searchSuggestionsFragment;
    public FrameLayout contentFrame, progressLayout,actorProfileFrame;
    /**
     * Page on top of fragmentStack. addFragment sets it to the new page. removeFragment sets it to
     * the next entry down, or to null once the stack is empty.
     */
    public SettingsPage currentFragment;
    public ProfileMenuAdapter menuAdapter;
    public BannerFragment bannerFragment;
    public OfferFragment offerFragment;
    public Context context;
    public CoachMarkView coachMarkFirst, coachMarkSecond;
    /**
     * fromMain and fromPlayAlong are passed to ShowProfile as arguments. fromMainProfile makes
     * back from an edit page finish the activity, and fromPlayAlong makes back from ShowProfile
     * also finish the task's affinity.
     */
    public boolean fromMain = false, fromMainProfile = false, fromPlayAlong = false;
    /**
     * Read once when the activity object is built, and read again at the start of
     * setupProfileMenu. Menu clicks and the on*Clicked handlers use this stored copy, not the
     * preference.
     */
    public boolean loggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
    public DownloadedContentFragment downloadsFragment;
    /**
     * Cleared to an empty string by each edit-profile opener before its page is added.
     */
    public String subscriptionSource = "";
    /**
     * Pages in the order addFragment added them. removeFragment pops the top entry, whichever page
     * it is given.
     */
    public Stack<SettingsPage> fragmentStack = new Stack<>();
    public TextView upgradeText;
    public MenuItem upgradeMenuItem;
    public boolean active = true;
    /**
     * True when the activity was launched with the contentLanguage extra. Back from
     * LanguageSelectionFragment then ends the activity instead of returning to the menu.
     */
    public boolean fromContentLanguage = false;
    /**
     * True for the subscriptionsScreen launch. It makes focusFirstMenuItem do nothing and changes
     * the analytics and payment source from "Profile" to "DeepLink".
     */
    public boolean fromDeepLink = false;
    /**
     * alertDialog is the package popup. packDialog holds whichever of the language or add-on
     * dialogs was created last, and the buttons in both dismiss it through this field.
     */
    public m logoutDialog,alertDialog,packDialog;
    public m.a alertBuilder;
    /**
     * Stays true unless a launch extra opened a page. setupProfileMenu counts a coach-mark showing
     * only while it is true.
     */
    public boolean autoNavigate=true;
    /**
     * Copied from AppSettingsManager.couponCodeEnabled when the activity is built. In
     * setupProfileMenu and the menu click handler it decides whether the enterCouponCode entry
     * exists.
     */
    public boolean roamingEnabled =AppSettingsManager.getInstance().couponCodeEnabled;
    /**
     * Set after request code 1900 returns. When updateProfileName sees it, it rebuilds the menu
     * once and clears it.
     */
    public boolean refreshProfile = false;
    /**
     * Holds the Picasso targets made by loadProfileImages until they finish. Both callbacks clear
     * the list.
     */
    public List<Target> picassoTargets = new ArrayList<>();

    /**
     * Scales the offer banner to the measured width of offerImageView and keeps its aspect ratio.
     * For example, a 1200 x 400 bitmap in a view 600 pixels wide gives a height of 400 * 600 /
     * 1200 = 200. The layout height is set to the same value.
     */
    public Target offerBannerTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Bitmap newBitmap = null;
            try {
                // If the view has not been measured yet, targetWidth is 0 and createScaledBitmap
                // throws IllegalArgumentException. The catch below swallows it, so the view keeps
                // its old image.
                int targetWidth = offerImageView.getMeasuredWidth();
                int targetHeight = 0;
                int currentBitmapWidth = bitmap.getWidth();
                if (currentBitmapWidth > 0) {
                    int currentBitmapHeight = bitmap.getHeight();
                    // Integer arithmetic: the multiplication happens before the division so the
                    // ratio is not truncated to zero. For example, 399 * 600 / 1200 gives 199.
                    targetHeight = (currentBitmapHeight * targetWidth) / currentBitmapWidth;
                    newBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                } else {
                    newBitmap = bitmap;
                }
                ViewGroup.LayoutParams layoutParams = offerImageView.getLayoutParams();
                layoutParams.height = targetHeight;
                offerImageView.setImageBitmap(newBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Registered in setupContentView for "PAYMENT_BROADCAST_FIRED" and unregistered in onDestroy.
     * It acts only when the activity was launched for subscriptions and the user is logged in. It
     * then makes the same choice as handleSubscriptionsDeepLink: the subscriptions page if
     * subscribed, otherwise the pack flow.
     */
    public BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("PAYMENT_BROADCAST_FIRED")) {
                if (getIntent().hasExtra("subscriptionsScreen")) {
                    if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                        if (AppSettingsManager.getInstance().isSubscribed()) {
                            showSubscriptionsScreen();
                        } else {
                            loadSubscriptionPacks();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setupContentView() {
        // On tablets the orientation is first locked through ApplicationController and then
        // requested as SCREEN_ORIENTATION_SENSOR.
        if (DeviceUtils.isTablet(this)) {
            ApplicationController.lockOrientation(this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        b tintManager = new b(this);
        tintManager.Aux(true);
        tintManager.aUx(R.color.theme_app_color);
        // Inflated with no parent, so the layout is given MATCH_PARENT size explicitly when it is
        // added to baseContainer.
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_profile, null);
        baseContainer.addView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Built here with ID-token and email requests so that signOut can sign the same client out
        // after the server confirms logout.
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build());
        context = this;
        container = findViewById(R.id.container);

        initFragments();

        toolbar = findViewById(R.id.toolbar);
        contentFrame = findViewById(R.id.fragment_carousel_view_all);

        // The status bar height becomes the top margin of both the toolbar and the content frame,
        // so pages in the frame start at the same height as the toolbar.
        int statusbarheight = getStatusBarHeight(context);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        params.topMargin = statusbarheight;
        toolbar.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)contentFrame.getLayoutParams();
        params1.topMargin = statusbarheight;
        contentFrame.setLayoutParams(params1);

        progressLayout = findViewById(R.id.progressLayout);

        logoImageView = findViewById(R.id.imageView1);
        backgroundImageView = findViewById(R.id.imgBg);
        usernameView = findViewById(R.id.usernameTxt);
        editProfileButton = findViewById(R.id.editProfile);
        redIconView = findViewById(R.id.redIconRL);

        // These two views are fields declared further down the class. setupProfileMenu attaches
        // their click handlers.
        followersLayout = findViewById(R.id.followersTxt);
        followingLayout = findViewById(R.id.followingtext);
        packsRecyclerView2 = (RecyclerView) findViewById(R.id.recycler_view_list);

        listView = findViewById(R.id.LV1);
        actorProfileFrame = findViewById(R.id.fragment_actor_profile);


        toolbar.setBackgroundColor(getResources().getColor(R.color.brand_color_two));
        setNavigationIcon();

        upgradeLayout = findViewById(R.id.upgrade);
        upgradeText = findViewById(R.id.upgrade_text);
        // The upgrade banner shows only when an upgrade is available and both the pack id and the
        // banner text are non-empty. onResume repeats this check each time the screen returns.
        if (AppSettingsManager.getInstance().isUpgradeAvailable() &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradePackId()) &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeText())) {
            upgradeLayout.setVisibility(View.VISIBLE);
            upgradeText.setText(AppSettingsManager.getInstance().getUpgradeText());
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays an empty string when no upgrade pack id is stored, so
                // requestSubscriptionPacks is then called with "".
                String upgradePackId = "";
                if (!TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradePackId())) {
                    upgradePackId = AppSettingsManager.getInstance().getUpgradePackId();
                }
                requestSubscriptionPacks(upgradePackId);
            }
        });
        // Must run before setupProfileMenu, whose getString calls build the menu labels from the
        // current resource configuration.
        applyAppLanguage();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(paymentReceiver, new IntentFilter("PAYMENT_BROADCAST_FIRED"));

        // With no network the profile request is skipped, and the menu and name come only from the
        // values already stored.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadUserProfile();
        }
        // Each extra is checked on its own, not as an else-if chain, so several can fire in one
        // launch. Each opener adds a page, and the one added last ends on top. For example,
        // downloadsScreen together with contentLanguage leaves the language page above the
        // downloads page.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("downloadsScreen")) {
                autoNavigate=false;
                openDownloadsScreen();
            }
            if (getIntent().hasExtra("devicesScreen")) {
                autoNavigate=false;
                openDevices();
            }
            if (getIntent().hasExtra("subscriptionsScreen")) {
                autoNavigate=false;
                fromDeepLink = true;
                handleSubscriptionsDeepLink();
            }
            // Unlike the string extras below, which must equal "true" ignoring case, this extra is
            // read as a boolean.
            if (getIntent().getBooleanExtra("contentLanguage",false)) {
                fromContentLanguage = true;
                autoNavigate=false;
                openContentLanguage();
            }
            if (getIntent().getStringExtra("fromLogin") != null &&
                    getIntent().getStringExtra("fromLogin").equalsIgnoreCase("true")) {
                autoNavigate=false;
                if(getIntent().hasExtra("isFromPlayAlong")) {
                    fromPlayAlong = getIntent().getBooleanExtra("isFromPlayAlong", false);
                }
                openShowProfile();
            }
            if (getIntent().getStringExtra("fromEditProfile") != null &&
                    getIntent().getStringExtra("fromEditProfile").equalsIgnoreCase("true")) {
                fromMain = true;
                autoNavigate=false;
                openEditSubProfile();
            }
            if (getIntent().getStringExtra("fromPrimaryEditProfile") != null &&
                    getIntent().getStringExtra("fromPrimaryEditProfile").equalsIgnoreCase("true")) {
                fromMain = true;
                autoNavigate=false;
                openEditPrimaryProfile();
            }
            if (getIntent().getStringExtra("fromMainProfile") != null &&
                    getIntent().getStringExtra("fromMainProfile").equalsIgnoreCase("true")) {
                fromMainProfile = true;
            }
            if (getIntent().getStringExtra("fromWatchList") != null &&
                    getIntent().getStringExtra("fromWatchList").equalsIgnoreCase("true")) {
                fromMain = true;
                autoNavigate=false;
                openWatchList();
            }
            if (getIntent().getStringExtra("fromInternationalRoaming") != null &&
                    getIntent().getStringExtra("fromInternationalRoaming").equalsIgnoreCase("true")) {
                fromMain = true;
                autoNavigate=false;
                loadInternationalRoaming();
            }
            if (getIntent().getStringExtra("fromSubscription") != null &&
                    getIntent().getStringExtra("fromSubscription").equalsIgnoreCase("true")) {
                fromMain = true;
                autoNavigate=false;
                loadSubscriptionPacks();
            }
            // Opens the subscription flow but leaves autoNavigate unchanged, so the coach-mark
            // step in setupProfileMenu can still run.
            if (getIntent().getExtras().containsKey("notificationIntent")) {
                onSubscriptionsClicked();
            }
            if(getIntent().hasExtra("subprofileScreen")){
                fromMain = true;
                autoNavigate=false;
                if(getIntent().hasExtra("isFromPlayAlong")) {
                    fromPlayAlong = getIntent().getBooleanExtra("isFromPlayAlong", false);
                }
                openShowProfile();
            }
        }

        // Runs last so that autoNavigate and the flags set by the extras are final when the menu
        // and coach-mark logic read them.
        setupProfileMenu();
    }

    /**
     * Gives the menu list focus and records it through MenuFocusListener.setMenuFocused. It does
     * nothing for the subscriptions deep link, where a subscription page is opened instead.
     */
    public final void focusFirstMenuItem() {
        if (fromDeepLink) {
            return;
        }

        listView.requestFocus();
        MenuFocusListener.setMenuFocused(true);
    }

    /**
     * Creates the banner and offer fragments with null arguments and gives each this activity as
     * listener and host. The offer fragment is then linked to the banner fragment, so the banner
     * must be created first.
     */
    public final void initFragments() {
        bannerFragment = BannerFragment.newInstance(null);
        bannerFragment.setFragmentListener(this);
        bannerFragment.setHostContext(this);

        offerFragment = OfferFragment.newInstance(null);
        offerFragment.setFragmentListener(this);
        offerFragment.setHostContext(this);

        offerFragment.setBannerFragment(bannerFragment);
    }

    /**
     * Dismisses any coach marks so they do not cover the page, then routes by login state. A
     * logged-in subscriber gets the subscriptions page, a logged-in non-subscriber gets the pack
     * flow, and a guest is sent to login. After a RESULT_OK for request code 1992 with the
     * subscriptionsScreen extra, onActivityResult calls this again.
     */
    public final void handleSubscriptionsDeepLink() {
        if (coachMarkFirst != null) {
            LogUtils.debug(TAG, "coach marks view show for subscription ");
            coachMarkFirst.dismiss();
        }

        if (coachMarkSecond != null) {
            coachMarkSecond.dismiss();
        }

        // Reads the preference directly, not the stored loggedIn field, so a login that finished
        // after the activity was built is taken into account.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            if (AppSettingsManager.getInstance().isSubscribed()) {
                showSubscriptionsScreen();
            } else {
                loadSubscriptionPacks();
            }
        } else {
            NetworkUtils.launchLogin(context, "ProfileActivity");
        }
    }

    public void setSubscriptionSource(String source) {
        this.subscriptionSource = source;
    }

    public String getSubscriptionSource() {
        return this.subscriptionSource;
    }

    /**
     * Null-guarded so that calls made before progressLayout is found in setupContentView are
     * ignored.
     */
    @Override
    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    //Set Action Bar Navigation of Back Button
    public void setNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.arrow_back);
        }
    }

    /**
     * Back handling is checked in order. First a search page gets the event, then an artist
     * overlay, then the launch extras and the type of the visible page. Last of all the current
     * page's own handler decides. getVisibleFragment returns the first visible fragment in the
     * manager's list, so that fragment's type picks the branch.
     */
    @Override
    public void onBackPressed() {
        // The search page handles back first. Only when its handler returns false is it removed
        // and the page below it restored as currentFragment.
        if (currentFragment != null && currentFragment instanceof SearchSuggestionsFragment) {
            if(!currentFragment.handleBackPressed()){
                removeFragment(currentFragment);
            }
        }else if (currentFragment instanceof ArtistProfileFragment) {
            if (actorProfileFrame != null) {
                actorProfileFrame.setVisibility(View.GONE);
            }
            // The overlay frame is hidden before the page is removed, so the page underneath shows
            // again.
            removeFragment(currentFragment);
        } else {
            // This block returns after finish(), so the launch-extra checks below do not run.
            if (currentFragment instanceof LanguageSelectionFragment &&
                    fromContentLanguage) {
                // The default back step runs first. Then either MainActivity is restarted with a
                // cleared task, for a downloads launch, or the page's handler runs and the
                // activity finishes.
                super.onBackPressed();
                if (getIntent() != null &&
                        getIntent().hasExtra("downloadsScreen")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // The return value is ignored here, because the activity finishes right after.
                    currentFragment.handleBackPressed();
                    finish();
                }
                return;
            }
            // For screens opened directly by a launch extra, back returns to MainActivity in a
            // new, cleared task instead of to the profile menu.
            if (getIntent() != null &&
                    (getIntent().hasExtra("downloadsScreen") ||
                            getIntent().hasExtra("devicesScreen") ||
                            getIntent().hasExtra("subscriptionsScreen"))) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (getIntent() != null && getVisibleFragment() != null &&
                    getVisibleFragment() instanceof ShowProfile) {
                LogUtils.debug(TAG, "profile onback pressed isFrom play along :" + fromPlayAlong);
                // When opened from play-along, finishAffinity also closes the activities below
                // this one that share its task affinity.
                if (fromPlayAlong) {
                    ((Activity) context).finish();
                    ((Activity) context).finishAffinity();
                } else {
                    finish();
                }
            } else if (getIntent() != null && getVisibleFragment() != null &&
                    getVisibleFragment() instanceof EditUserProfileFragment) {
                // When the edit page was opened straight from another screen, back ends the
                // activity. Otherwise the default step returns to the menu.
                if(fromMainProfile){
                    finish();
                }else{
                    super.onBackPressed();
                }
            } else if (getIntent() != null && getVisibleFragment() != null &&
                    getVisibleFragment() instanceof EditSubProfile) {
                if(fromMainProfile){
                    finish();
                }else{
                    super.onBackPressed();
                }
            } else if (getIntent() != null && getVisibleFragment() != null &&
                    getVisibleFragment() instanceof FavouriteFragment){
                finish();
            }else if (getIntent() != null && getVisibleFragment() != null &&
                    getVisibleFragment() instanceof InternationalRoamingFragment) {
                finish();
            } else if (getIntent() != null && getVisibleFragment() != null &&
                    getVisibleFragment() instanceof SubscriptionFragment) {
                finish();
            } else if(currentFragment != null && !currentFragment.handleBackPressed()){
                super.onBackPressed();
            }else{
                finish();
            }
        }
    }

    /**
     * Places a page and records it. The first matching instanceof branch picks the frame and tag,
     * so the order of the checks matters for related types. ArtistProfileFragment goes into the
     * separate actor-profile frame, which is made visible. Every other listed type goes into the
     * main content frame. A page of a type not listed is still pushed and wired, but gets no a56j
     * call.
     */
    @Override
    public void addFragment(SettingsPage fragment) {
        // The base class's addFragment runs before any of the bookkeeping below.
        super.addFragment(fragment);
        try {
            try {
                // Opening an artist profile from search first closes the search page. An error
                // here is logged and does not stop the page from being added.
                if ((fragment instanceof ArtistProfileFragment)) {
                    if (currentFragment != null && currentFragment instanceof SearchSuggestionsFragment) {
                        ((SearchSuggestionsFragment) currentFragment).closeSearch();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            // currentFragment is set before the branches because they test its type.
            currentFragment = fragment;
            u fragmentTransaction = fragmentManager.q435();
            if (currentFragment instanceof ChangePasswordFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "ChangePasswordFragment");
            } else if (currentFragment instanceof LanguageSelectionFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "LanguageSelection");
            } else if (currentFragment instanceof EditUserProfileFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "EditProfile");
            }else if (currentFragment instanceof EditSubProfile) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "EditSubProfile");
            } else if (currentFragment instanceof ShowProfile) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "ShowProfile");
            } else if (currentFragment instanceof FollowFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "Follow");
            } else if (currentFragment instanceof FollowingFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "Following");
            } else if (currentFragment instanceof FavouriteActorFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "FavouriteActor");
            } else if (currentFragment instanceof AddProfileFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "AddProfile");
            } else if (currentFragment instanceof FavouriteFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "Favourite");
            } else if (currentFragment instanceof SubscriptionFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "Subscription");
            } else if (currentFragment instanceof AppLanguageFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "AppLanguage");
            } else if (currentFragment instanceof PaymentFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "PaymentFragment");
            } else if (currentFragment instanceof DownloadedContentFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "DownloadedContentFragment");
            }else if (currentFragment instanceof SearchSuggestionsFragment) {
                searchFragment = (SearchSuggestionsFragment) currentFragment;
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "SearchSuggestions");
            } else if (currentFragment instanceof SearchResultsFragment) {
                // Search results use sd4tg with no tag, unlike every other type here, which passes
                // a tag string.
                fragmentTransaction.sd4tg(R.id.fragment_carousel_view_all, currentFragment);
            } else if (currentFragment instanceof SearchSuggestionDetailsFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "SearchSuggestionDetails");
            } else if (currentFragment instanceof ArtistProfileFragment) {
                // This frame is hidden again when back or removal takes the artist page away.
                if (actorProfileFrame != null) {
                    actorProfileFrame.setVisibility(View.VISIBLE);
                }
                fragmentTransaction.a56j(R.id.fragment_actor_profile, currentFragment, "ArtistProfileFragment");
            }else if (currentFragment instanceof ArtistProfileDetailFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "ArtistProfileFragment");
            } else if (currentFragment instanceof PaymentWebFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "PAYMENT_FRAGMENT");
            } else if (currentFragment instanceof InternationalRoamingFragment) {
                fragmentTransaction.a56j(R.id.fragment_carousel_view_all, currentFragment, "InternationalRoaming");
            }
            // The push happens after the branch so that the stack order follows the order of
            // addFragment calls.
            fragmentStack.push(fragment);
            // The host context and listener are set on every added page before as344 runs on the
            // fragment transaction object.
            currentFragment.setHostContext(this);
            currentFragment.setFragmentListener(this);
            fragmentTransaction.aUX(null);
            fragmentTransaction.as344();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the given page from its container and pops the top of fragmentStack, whichever page
     * was passed, so callers pass currentFragment. For example, a stack of A, B, C with C removed
     * leaves currentFragment as B. An empty stack is left as it is and currentFragment is not
     * changed.
     */
    @Override
    public void removeFragment(SettingsPage fragment) {
        LogUtils.debug("Profile Activity", "remove " + fragment);
        u fragmentTransaction = getSupportFragmentManager().q435();
        fragmentTransaction.sdy64(fragment);
        fragmentTransaction.as344();
        // With one entry the stack becomes empty and there is no current page, so the next back
        // press falls to the final branch of onBackPressed.
        if (fragmentStack.size() == 1) {
            fragmentStack.pop();
            currentFragment = null;
        } else if (fragmentStack.size() > 1) {
            fragmentStack.pop();
            currentFragment = fragmentStack.peek();
        }
    }

    /**
     * Uses the stored loggedIn value. A guest sees a confirm dialog, and its OK opens
     * LoginActivity and ends this activity. onSubscriptionsClicked, showFavouriteActors and
     * onFavouritesClicked follow the same pattern.
     */
    @Override
    public void onInternationalRoamingClicked() {

        LogUtils.debug(TAG, "International Roaming");
        if (loggedIn) {
           loadInternationalRoaming();
        } else {
            AlertUtils.showConfirmDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    @Override
    public void onWatchHistoryClicked() {
    }

    @Override
    public void onSubscriptionsClicked() {
        LogUtils.debug(TAG, "Subscription");
        if (loggedIn) {
            loadSubscriptionPacks();
        } else {
            AlertUtils.showConfirmDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Checks the network before showing the confirm dialog, so an offline tap only shows a toast.
     * On OK, a logged-in user is signed out on the server, and anyone else is sent to
     * MainActivity.
     */
    @Override
    public void onLogoutClicked() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;

        } else {
            m.a builder = new m.a(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getString(R.string.log_out_message));
            builder.setTitle(getString(R.string.log_out));
            builder.setPositiveButton(getString(R.string.Okay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Reads the loggedIn value stored when the menu was last built.
                    if (loggedIn) {
                        signOut();
                    } else {
                        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            logoutDialog = builder.create();
            logoutDialog.show();
        }
    }

    /**
     * Removes all WebView cookies. API 22 and above clears them and flushes to storage. Older
     * versions go through CookieSyncManager, with start and stop around the removal and a sync at
     * the end. Any exception is swallowed.
     */
    public void clearWebCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Passes download status changes to the downloads page only when openDownloadsScreen created
     * it. Events arrive only between onStart and onStop, when this activity is registered.
     */
    @Override
    public void onEventMainThread(DownloadStatusEvent event) {
        if (event != null && downloadsFragment != null) {
            downloadsFragment.onDownloadStatusChanged(event.status);
        }
        super.onEventMainThread(event);
    }

    /**
     * Three request codes are handled. Code 1357 is forwarded to every fragment in the list from
     * coM6. Code 1992 replays the deep link on RESULT_OK or falls back to MainActivity. Code 1900
     * reloads the profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(TAG, "profile on activity result called request code :" + requestCode);
        // Each fragment receives the same requestCode, resultCode and data, and each decides for
        // itself whether the result is meant for it.
        if (requestCode == 1357) {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragments = fm.coM6();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // On RESULT_OK the launch extras choose what to open. The subscriptions deep link wins
        // over the devices link.
        if (requestCode == 1992) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.debug(TAG, "login onActivity result called");
                LogUtils.debug(TAG, "login onActivity result subscriptions :" + getIntent().hasExtra("subscriptionsScreen"));
                LogUtils.debug(TAG, "login onActivity result devices :" + getIntent().hasExtra("devicesScreen"));
                if (getIntent().hasExtra("subscriptionsScreen")) {
                    handleSubscriptionsDeepLink();
                } else if (getIntent().hasExtra("devicesScreen")) {
                    openDevices();
                } else {
                    // No deep link to resume, so MainActivity is started with action "SHOW_ALERT"
                    // and this activity ends.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setAction("SHOW_ALERT");
                    startActivity(intent);
                    finish();
                }
            } else {
                // On any result other than RESULT_OK the user is sent to MainActivity without that
                // action.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // The reload is started before refreshProfile is set. When the profile callback later
        // calls updateProfileName, it sees the flag and rebuilds the menu.
        if (requestCode == 1900) {
            loadUserProfile();
            refreshProfile = true;
        }
    }

    /**
     * Person or actor cards open an artist page inside this activity. Any other card opens
     * DetailsActivity, with the card and carousel wrapped in an "args" bundle.
     */
    @Override
    public void onCardClicked(Bundle bundle) {
        bundle.getString("selected_card_id");
        String type = bundle.getString("card_data_type");
        // The type check ignores case, so "Actor" and "PERSON" both qualify. A null or empty type
        // goes to DetailsActivity.
        if (!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("person") || type.equalsIgnoreCase("actor"))) {
            Bundle args = new Bundle();
            CardData data = ((CardData) bundle.getSerializable("cardData"));
            if (data != null) {
                String language = null;
                CardDataContent content = data.content;
                // The first language listed on the card content chooses which title and
                // description are used. It stays null when the card has no languages.
                if (content != null &&
                        content.language != null && content.language.size() > 0) {
                    language = content.language.get(0);
                }

                CardDataGeneralInfo generalInfo = data.generalInfo;
                if (generalInfo != null) {
                    args.putString("NAME", generalInfo.getAltTitle(language));
                    args.putString("DESCRIPTION", type);
                    args.putString("FULL_DESCRIPTION", generalInfo.getAltDescription(language));
                    // The tablet flag is passed to ImageUrlHelper, which picks the image URL.
                    if (DeviceUtils.isTablet(context)) {
                        args.putString("IMAGE_URL", ImageUrlHelper.getImageUrl(data, true));
                    } else {
                        args.putString("IMAGE_URL", ImageUrlHelper.getImageUrl(data, false));
                    }
                }
            }
            ((BaseActivity) context).addFragment(ArtistProfileFragment.newInstance
                    (args));
        } else {
            // The incoming bundle is not forwarded. Only the two serializable entries are copied
            // into a new bundle.
            Intent intent = new Intent(context, DetailsActivity.class);
            Bundle premiumTextsBundle = new Bundle();
            premiumTextsBundle.putSerializable("cardData", bundle.getSerializable("cardData"));
            premiumTextsBundle.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
            intent.putExtra("args", premiumTextsBundle);
            context.startActivity(intent);
        }
    }

    /**
     * Registration here, with unregistration in onStop, means download events reach
     * onEventMainThread only while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.getInstance().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Checks the upgrade banner again on each return to the screen, because the stored upgrade
     * values may have changed while another screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppSettingsManager.getInstance().isUpgradeAvailable() &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradePackId()) &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeText())) {
            upgradeLayout.setVisibility(View.VISIBLE);
            upgradeText.setText(AppSettingsManager.getInstance().getUpgradeText());
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }
        // The menu item is first shown, then hidden again for a logged-in user when an upgrade is
        // available but the upgrade menu is disabled.
        if (upgradeMenuItem != null) {
            upgradeMenuItem.setVisible(true);
        }
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            if (AppSettingsManager.getInstance().isUpgradeAvailable() && !AppSettingsManager.getInstance().isUpgradeMenuEnabled()) {
                if (upgradeMenuItem != null) {
                    upgradeMenuItem.setVisible(false);
                }
            }
        }
    }

    /**
     * On return from the background, a pending details launch takes priority over pending
     * playback. Neither flag is cleared here.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing DetailsActivity in the task to the
        // front instead of creating another one.
        if (AppSettingsManager.getInstance().pendingDetailsLaunch) {
            startActivity(new Intent(ProfileActivity.this, DetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .putExtra("isComefromMain", true));
        } else if (AppSettingsManager.getInstance().pendingPlayback) {
            // Playback is resumed only when a stored bundle exists. Its extras are merged into the
            // intent after the two fixed extras.
            if (AppSettingsManager.getInstance().playbackBundle != null) {
                startActivity(new Intent(ProfileActivity.this, DetailsActivity.class)
                        .putExtra("isComefromMain", true)
                        .putExtra("playcontent", true)
                        .putExtras(AppSettingsManager.getInstance().playbackBundle));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Pairs with registerReceiver in setupContentView. The field is set when the object is built,
     * so the null check passes unless the field is reassigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paymentReceiver != null) {
            unregisterReceiver(paymentReceiver);
        }
    }

    /**
     * Builds the profile menu for the current login state and wires the header click handlers.
     */
    public void setupProfileMenu(){
        // Read again so that a rebuild after loadUserProfile reflects any login state cleared by
        // an invalid-session response.
        loggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);

        context = this;
        BitmapFactory.decodeResource(getResources(), R.drawable.panda);
        // The default image shows until loadProfileImages replaces it.
        backgroundImageView.setImageResource(R.drawable.panda);

        // The header edit button and menu position 0 for logged-in users both go through
        // openProfileByType.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfileByType();
            }
        });

        redIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    AlertUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                openShowProfile();
            }
        });


        // followersLayout opens FollowFragment through openArtistList, and followingLayout opens
        // FollowingFragment through openSearchScreen.
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openArtistList();
            }
        });


        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchScreen();
            }
        });

        // Five label arrays. The position switch in the click listener below assumes exactly this
        // order. Logged in: 0 edit profile, 1 content language, 2 app language, 3 downloads, 4
        // devices, 5 watchlist, 6 favourite actors, 7 subscriptions. After that come roaming,
        // coupon and log out, each present only when its flag allows. Any change in order must be
        // matched in the switch.
        String[] dataForLoggedUsers = {getString(R.string.editProfile), getString(R.string.content_language_change_hint),
                getString(R.string.app_language_hint),
                getString(R.string.downloads),
                getString(R.string.addDeleteDevices),
                getString(R.string.watchlist),
                getString(R.string.favourite_actor),
                getString(R.string.subscriptions),
                getString(R.string.international_roaming),
                getString(R.string.enterCouponCode),
                getString(R.string.log_out)};
        String[] dataForLoggedUsersWithoutCoupon = {getString(R.string.editProfile),
                getString(R.string.content_language_change_hint),
                getString(R.string.app_language_hint),
                getString(R.string.downloads),
                getString(R.string.addDeleteDevices),
                getString(R.string.watchlist),
                getString(R.string.favourite_actor),
                getString(R.string.subscriptions),
                getString(R.string.international_roaming),
                getString(R.string.log_out)};

        String[] dataForLoggedUsersWithoutRoaming = {getString(R.string.editProfile),
                getString(R.string.content_language_change_hint),
                getString(R.string.app_language_hint),
                getString(R.string.downloads),
                getString(R.string.addDeleteDevices),
                getString(R.string.watchlist),
                getString(R.string.favourite_actor),
                getString(R.string.subscriptions),
                getString(R.string.enterCouponCode),
                getString(R.string.log_out)};
        String[] dataForLoggedUsersWithoutRoamingCoupon = {getString(R.string.editProfile),
                getString(R.string.content_language_change_hint),
                getString(R.string.app_language_hint),
                getString(R.string.downloads),
                getString(R.string.addDeleteDevices),
                getString(R.string.watchlist),
                getString(R.string.favourite_actor),
                getString(R.string.subscriptions),
                getString(R.string.log_out)};


        // Guests get four entries: content language, app language, downloads and log in at
        // position 3.
        String[] dataForNotLoggedUsers = {getString(R.string.content_language_change_hint),
                getString(R.string.app_language_hint),
                getString(R.string.downloads),
                getString(R.string.log_in)
        };


        if (loggedIn) {

            String[] dataToShow;
            // "enableInternationalRoaming" (default true) decides whether the roaming entry
            // exists, and roamingEnabled decides whether the coupon entry exists. For example,
            // roaming on and coupon off gives ten entries with log out at position 9.
            if (AppSettingsManager.getInstance().getBoolean("enableInternationalRoaming", true)) {

                if (roamingEnabled) {
                    dataToShow = dataForLoggedUsers;
                } else {
                    dataToShow = dataForLoggedUsersWithoutCoupon;
                }

            } else {
                if (roamingEnabled) {
                    dataToShow = dataForLoggedUsersWithoutRoaming;
                } else {
                    dataToShow = dataForLoggedUsersWithoutRoamingCoupon;
                }
            }

            // The profile button and edit button are shown only to logged-in users. Guests keep
            // their space, because the views are made INVISIBLE and not GONE.
            menuAdapter = new ProfileMenuAdapter(context, dataToShow);
            redIconView.setVisibility(View.VISIBLE);
            editProfileButton.setVisibility(View.VISIBLE);
        } else {
            menuAdapter = new ProfileMenuAdapter(context, dataForNotLoggedUsers);

            redIconView.setVisibility(View.INVISIBLE);
            editProfileButton.setVisibility(View.INVISIBLE);
        }
        // resizeMenuList runs after the adapter is set, because it measures the adapter's rows.
        listView.setAdapter(menuAdapter);
        resizeMenuList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug("positionClicked", "" + position);
                // The position is read together with loggedIn and the same two flags used to pick
                // the array, so that each index reaches the entry shown there.
                switch (position) {
                    case 0:
                        if (loggedIn) {
                            openProfileByType();
                        } else {
                            showPreferredLanguage();
                        }
                        break;

                    case 1:
                        if (loggedIn) {
                            showPreferredLanguage();
                        } else {
                            onAppLanguageClicked();
                        }
                        break;

                    // For guests, position 2 is the downloads label, so downloads opens. The login
                    // branch runs only if that label does not match getString(R.string.downloads).
                    case 2:
                        if (!loggedIn &&
                                dataForNotLoggedUsers[position].equalsIgnoreCase(getString(R.string.downloads))) {
                            openDownloadsScreen();
                        } else if (loggedIn) {
                            onAppLanguageClicked();
                        } else {
                            NetworkUtils.launchLogin(context, "ProfileActivity");
                        }
                        break;

                    // Position 3 is downloads for logged-in users and the log in entry for guests.
                    // Positions 4 and above exist only in the logged-in arrays.
                    case 3:
                        if (loggedIn) {
                            openDownloadsScreen();
                        } else {
                            NetworkUtils.launchLogin(context, "ProfileActivity");
                        }
                        break;

                    // return leaves the click listener at once when offline, so the devices screen
                    // is not opened.
                    case 4:
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            AlertUtils.showToast(getResources().getString(R.string.network_error));
                            return;
                        }
                        openDeviceSettings();
                        break;

                    case 5:
                        onFavouritesClicked();
                        break;

                    case 6:
                        showFavouriteActors();
                        break;

                    case 7:
                        onSubscriptionsClicked();
                        break;

                    // Position 8 is roaming when roaming is enabled. With roaming off, it is the
                    // coupon entry when coupons are on, and log out otherwise. This matches index
                    // 8 of the WithoutRoaming and WithoutRoamingCoupon arrays.
                    case 8:
                        if (AppSettingsManager.getInstance().getBoolean("enableInternationalRoaming", true)) {
                            onInternationalRoamingClicked();
                        } else if (roamingEnabled) {
                            openCouponCodeScreen();
                        } else {
                            onLogoutClicked();
                        }
                        break;

                    // Position 9 is the coupon entry only when both flags are on. Otherwise it is
                    // log out. The array without roaming or coupon has nine entries, so it never
                    // reaches this case.
                    case 9:
                        if (AppSettingsManager.getInstance().getBoolean("enableInternationalRoaming", true)) {
                            if (roamingEnabled) {
                                openCouponCodeScreen();
                            } else {
                                onLogoutClicked();
                            }
                        } else {
                            onLogoutClicked();
                        }
                        break;

                    // Only the full array, with roaming and coupon, has an eleventh entry.
                    case 10:
                        onLogoutClicked();
                        break;

                    default:
                        System.out.println("Not in the list");
                        break;
                }
            }
        });
        packsRecyclerView2.setFocusable(false);
        LogUtils.info("Shown", "" + AppSettingsManager.getInstance().getCoachMarkShownCount());
        LogUtils.info("ShownNeedToShow", "" + AppSettingsManager.getInstance().getCoachMarkMaxCount());
        LogUtils.info("ShownCoachEnable", "" + AppSettingsManager.getInstance().isCoachMarkEnabled());
        LogUtils.info("ShownCoachMarkShown", "" + AppSettingsManager.getInstance().isCoachMarkShown());

        // The coach-mark counter rises only while it is below the maximum, coach marks are
        // enabled, the shown flag is false and no launch extra opened a page. The count changes
        // only for logged-in users. For example, count 1 with maximum 3 becomes 2.
        if (AppSettingsManager.getInstance().getCoachMarkShownCount() < AppSettingsManager.getInstance().getCoachMarkMaxCount()
                && AppSettingsManager.getInstance().isCoachMarkEnabled() && !(AppSettingsManager.getInstance().isCoachMarkShown()) && autoNavigate) {
            if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                int shown = AppSettingsManager.getInstance().getCoachMarkShownCount();
                shown++;
                AppSettingsManager.getInstance().setCoachMarkShownCount(shown);
                AppSettingsManager.getInstance().setCoachMarkShown(false);
            }
        } else {
            // Once the count equals the maximum, the menu's first item gets focus. This happens
            // only when roaming is enabled, its coach mark has not been shown, and no first coach
            // mark is visible.
            if (coachMarkFirst == null) {
                if (AppSettingsManager.getInstance().getCoachMarkShownCount() == AppSettingsManager.getInstance().getCoachMarkMaxCount()) {
                    if (AppSettingsManager.getInstance().getBoolean("enableInternationalRoaming", true)) {
                        if (!AppSettingsManager.getInstance().getBoolean("coachmarkShownInternationalRoaming", false)) {
                            focusFirstMenuItem();
                        }
                    }
                }
            } else if (!coachMarkFirst.isShowing()) {
                if (AppSettingsManager.getInstance().getCoachMarkShownCount() == AppSettingsManager.getInstance().getCoachMarkMaxCount()) {
                    if (AppSettingsManager.getInstance().getBoolean("enableInternationalRoaming", true)) {
                        if (!AppSettingsManager.getInstance().getBoolean("coachmarkShownInternationalRoaming", false)) {
                            focusFirstMenuItem();
                        }
                    }
                }
            }
        }

        // Cleared before updateProfileName so that the call below does not call setupProfileMenu
        // again.
        if (refreshProfile) {
            refreshProfile = false;
        }
        updateProfileName();

    }
    /**
     * Returns the platform's status_bar_height dimension when that resource exists. Otherwise it
     * falls back to 24 dp from Android M on, or 25 dp before it, scaled by density and rounded up.
     * For example, a density of 2.75 gives 66 pixels on M and ceil(68.75) = 69 before it.
     */
    public int getStatusBarHeight(Context currentContext) {
        Resources resources = currentContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        int defaultValue = 25;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            defaultValue = 24;
        }
        return (int) Math.ceil(defaultValue * resources.getDisplayMetrics().density);
    }

    /**
     * Sets the menu list's height to the sum of its rows' heights so every row is laid out without
     * scrolling. Each row is measured at exactly the screen width with an unspecified height. For
     * example, eleven rows of 144 pixels give 1584. The row view is passed back to getView as
     * convertView.
     */
    public void resizeMenuList() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int totalHeight = 0;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        View view = null;
        // Returns before any measuring when no adapter has been built yet.
        if (menuAdapter == null) {
            return;
        }
        for (int i = 0; i < menuAdapter.getCount(); i++) {
            view = menuAdapter.getView(i, view, listView);
            view.measure(View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The height set last, the summed row height, is the one applied.
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Opens the content language page with "fromSetting" set to true.
     */
    public final void openContentLanguage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSetting", true);
        LanguageSelectionFragment languageFragment = new LanguageSelectionFragment();
        languageFragment.setArguments(bundle);
        addFragment(languageFragment);
    }

    /**
     * PREF_PROFILE_TYPE is written by loadUserProfile. "PRIMARY" opens the primary profile editor.
     * Any other non-null value, such as "KID" or "ADULT", opens the sub-profile editor.
     */
    public void openProfileByType() {
        String profileType = AppSettingsManager.getInstance().getString("PREF_PROFILE_TYPE");
        LogUtils.debug("ProfileType", "" + profileType);
        if (profileType != null) {
            boolean bool = profileType.equals("PRIMARY");
            LogUtils.debug("ProfileType", "" + bool);
            if (profileType.equals("PRIMARY")) {
                openEditPrimaryProfile();
            } else {
                openEditSubProfile();
            }
        } else {
            // A null type means no profile response has stored one yet. A toast is shown and no
            // page opens.
            Toast.makeText(context, "ProfileType is null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The devicesScreen flag is passed on as a boolean extra when this activity was launched with
     * it.
     */
    public final void openDeviceSettings() {
        Intent intent = new Intent(context, AddDeleteDeviceActivity.class);
        if (getIntent().hasExtra("devicesScreen")) {
            intent.putExtra("devicesScreen", true);
        }
        startActivity(intent);
    }

    //Open Downloads Screen
    public final void openDownloadsScreen() {
        showProgress();
        AnalyticsHelper.logScreenView("downloads");
        EventTracker.logScreenView("downloads");

        downloadsFragment = new DownloadedContentFragment();
        addFragment(downloadsFragment);
    }

    /**
     * Opens FollowingFragment, the page behind the header's followingLayout.
     */
    public final void openSearchScreen() {

        addFragment(new FollowingFragment());
    }

    //Favourite Actors Screen
    public final void openFavouriteActorsScreen() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(context.getResources().getString(R.string.network_error));
            return;
        }
        addFragment(new FavouriteActorFragment());
    }

    public final void openArtistList() {
        addFragment(new FollowFragment());
    }

    // Show Profile Screen
    public final void openShowProfile() {
        ShowProfile showProfileFragment = new ShowProfile();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMain", fromMain);
        bundle.putBoolean("fromPlayAlong", fromPlayAlong);
        showProfileFragment.setArguments(bundle);
        addFragment(showProfileFragment);
    }

    // Edit Profile Screen
    public void openEditPrimaryProfile() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(context.getString(R.string.network_error));
            return;
        }
        EditUserProfileFragment editProfileFragment = new EditUserProfileFragment();
        setSubscriptionSource("");
        addFragment(editProfileFragment);

    }

    /**
     * The userProfile argument is not used: the same editor opens as from openEditPrimaryProfile,
     * without the network check.
     */
    public void openEditProfileWith(SubProfile userProfile) {

        EditUserProfileFragment editProfileFragment = new EditUserProfileFragment();
        setSubscriptionSource("");
        addFragment(editProfileFragment);

    }

    // Edit Sub Profile Screen
    public void openEditSubProfile() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(context.getResources().getString(R.string.network_error));
            return;
        }

        EditSubProfile editSubProfileFragment = new EditSubProfile();
        editSubProfileFragment.setProfile(null);
        setSubscriptionSource("");
        addFragment(editSubProfileFragment);

    }

    public void openEditSubProfileWith(SubProfile userProfile) {

        EditSubProfile editSubProfileFragment = new EditSubProfile();
        editSubProfileFragment.setProfile(userProfile);
        setSubscriptionSource("");
        addFragment(editSubProfileFragment);

    }

    public final void openWatchList() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(context.getResources().getString(R.string.network_error));
            return;
        }
        addFragment(new FavouriteFragment());
    }

    /**
     * Opens subscriptions with source "Profile" and logs a screen view. Unlike
     * showSubscriptionsScreen, it ignores fromDeepLink. The other tracking fields are "na".
     */
    public final void openSubscriptionsWithSource() {
        SubscriptionFragment subscriptionsFragment = new SubscriptionFragment();
        Bundle b = new Bundle();
        b.putString("userType", "Subscriptions");
        b.putString("source", "Profile");
        b.putString("source details", "na");
        b.putString("content name", "na");
        b.putString("content id", "na");
        b.putString("module name", "Profile");
        b.putString("module tracking id", "na");
        b.putString("carousel position", "na");
        b.putString("content position", "na");

        subscriptionsFragment.setArguments(b);
        AnalyticsHelper.logScreenView("subscriptions");
        EventTracker.logScreenView("subscriptions");

        addFragment(subscriptionsFragment);
    }

    /**
     * Opens subscriptions with source "DeepLink" or "Profile" depending on fromDeepLink. It logs
     * no screen view.
     */
    public final void showSubscriptionsScreen() {
        SubscriptionFragment subscriptionsFragment = new SubscriptionFragment();
        Bundle b = new Bundle();
        b.putString("userType", "Subscriptions");
        if (fromDeepLink) {
            b.putString("source", "DeepLink");
        } else {
            b.putString("source", "Profile");
        }
        b.putString("source details", "na");
        b.putString("content name", "na");
        b.putString("content id", "na");
        b.putString("module name", "Profile");
        b.putString("module tracking id", "na");
        b.putString("carousel position", "na");
        b.putString("content position", "na");
        subscriptionsFragment.setArguments(b);
        addFragment(subscriptionsFragment);
    }

    /**
     * Reads the login preference directly. Logged-in users go to device settings and guests go to
     * login.
     */
    public final void openDevices() {
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            openDeviceSettings();
        } else {
            NetworkUtils.launchLogin(context, "ProfileActivity");
        }
    }

    /**
     * A null message is replaced by the default device-auth text. Pressing OK ends the activity.
     */
    public final void showDeviceAuthFailedDialog(String message) {
        String devAuthFailedMsg = message;
        if (message == null) {
            devAuthFailedMsg = getResources().getString(R.string.dev_auth_failed_message);
        }
        AlertUtils.showAlert(this, devAuthFailedMsg, "", getString(R.string.ok), new AlertUtils.OnAlertClickListener() {
            @Override
            public void onClick(String option) {
                finish();
            }
        });
    }

    //Favourite Actors Screen
    public void showFavouriteActors() {

        LogUtils.debug(TAG, "Favourite actors");
        if (loggedIn) {
            openFavouriteActorsScreen();
        } else {
            AlertUtils.showConfirmDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Same guard as showFavouriteActors, but a logged-in user gets the watchlist page.
     */
    @Override
    public void onFavouritesClicked() {

        LogUtils.debug(TAG, "Favourites");
        if (loggedIn) {
            openWatchList();
        } else {
            AlertUtils.showConfirmDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    //Change Language of App
    @Override
    public void onAppLanguageClicked() {
        LogUtils.debug(TAG, "Change app language");
        addFragment(new AppLanguageFragment());
    }

    /**
     * Goes through openContentLanguage, so the language page opens with "fromSetting" set to true.
     */
    public void showPreferredLanguage() {

        LogUtils.debug(TAG, "Change preferred language");
        openContentLanguage();
    }

    /**
     * Opens the roaming web page with the URL stored under the key named by R.string.web_url, so
     * the page must read that same key.
     */
    public final void launchInternationalRoaming(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(context.getResources().getString(R.string.web_url), url);
        InternationalRoamingFragment roamingFragment = new InternationalRoamingFragment();
        roamingFragment.setArguments(bundle);
        AnalyticsHelper.logScreenView("international roaming");
        EventTracker.logScreenView("international roaming");
        addFragment(roamingFragment);
    }

    /**
     * Applies the stored app language to this activity's resources, so strings loaded afterwards
     * use it. The JVM default locale is also changed. An empty stored language gives a Locale with
     * an empty language.
     */
    public void applyAppLanguage() {
        Resources resources = getResources();
        String language = AppSettingsManager.getInstance().getAppLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        int sdkInt = Build.VERSION.SDK_INT;
        // API 19 and above also set the locale through setLocale and build a configuration
        // context.
        if (sdkInt >= 19) {
            configuration.setLocale(locale);
            getApplicationContext().createConfigurationContext(configuration);
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // API 24 and above set a one-entry LocaleList, and older versions keep the single locale
        // field. updateConfiguration then applies the result to this activity's resources.
        if (sdkInt >= 24) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);
        NetworkUtils.showMessage("Refreshing Please Wait");
    }

    /**
     * Fetches the user profile. Any successful response, and any failure, ends by rebuilding the
     * menu and reloading images. On code 200 it first stores analytics opt-out, ids, profile type,
     * country, languages and display name in AppSettingsManager, where other screens and
     * setupProfileMenu read them.
     */
    public void loadUserProfile() {
        showProgress();
        UserProfileRequestSun request = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onFailure(Throwable t, int errorCode) {
                // On failure the menu and images are still rebuilt from the values already stored.
                hideProgress();
                setupProfileMenu();
                loadProfileImages();
            }

            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                hideProgress();
                try {
                    // An invalid-session status clears login and session data and hides the
                    // upgrade banner, but only when the user was marked as logged in. The
                    // setupProfileMenu call below then re-reads the login state.
                    if (response.body() != null && "ERR_INVALID_SESSION_ID".equalsIgnoreCase(response.body().status)
                            && AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                        clearSessionData();
                        clearLoginData();
                        upgradeLayout.setVisibility(View.GONE);
                    }
                    // Any successful body reaches setupProfileMenu and loadProfileImages. Only
                    // code 200 also updates the stored profile.
                    if (response.body() != null && response.isSuccess()) {
                        LogUtils.debug("Result", "" + response.body().code);
                        if (response.body().code == 200) {
                            UserProfile profile = response.body().result.profile;
                            // The server's opt-out flag turns analytics and attribution tracking
                            // off or on before any identifiers are recorded below.
                            if (profile.optOut) {
                                ApplicationController.getAnalyticsClient().setOptOut(true);
                                ApplicationController.getAnalyticsClient().setTrackingEnabled(false);
                                ApplicationController.noOp();
                                ApplicationController.getAppsFlyer().stop(true, ProfileActivity.this);
                            } else {
                                ApplicationController.getAnalyticsClient().setOptOut(false);
                                ApplicationController.getAnalyticsClient().setTrackingEnabled(true);
                                ApplicationController.setFacebookDataLimit();
                            }
                            // The flag is also stored, so other screens can read the user's
                            // analytics choice.
                            AppSettingsManager.getInstance().setAnalyticsOptOut(profile.optOut);
                            AppSettingsManager.getInstance().putString("PREF_USER_ID", "" + profile._id);
                            AppSettingsManager.getInstance().setParentId(profile.parent_id);
                            ApplicationController.getEventLogger().identify("" + profile._id);
                            ApplicationController.getEventLogger().setMobileNumber(profile.mobile_no);
                            // Only the first email is sent to the event logger, and only when the
                            // list is non-empty.
                            List<EmailData> emails = profile.emails;
                            if (emails != null && emails.size() > 0) {
                                ApplicationController.getEventLogger().setEmailAddress(profile.emails.get(0).email);
                            }
                            AppSettingsManager.getInstance().putBoolean("did_user_roaming", profile.roaming);
                            LogUtils.debug("ProfileType", "" + profile.isKid);
                            LogUtils.debug("ProfileType", "" + profile.isKid);
                            LogUtils.debug("parent_id", "" + profile.parent_id);
                            LogUtils.debug("_id", "" + profile._id);
                            if (profile.optOut) {
                                ApplicationController.getAnalyticsClient().setOptOut(true);
                                ApplicationController.getAppsFlyer().stop(true, ProfileActivity.this);
                                ApplicationController.noOp();
                            } else {
                                ApplicationController.getAnalyticsClient().setOptOut(false);
                                ApplicationController.setFacebookDataLimit();
                            }
                            // A known acquisition partner is normalised and stored. Without one,
                            // the user property is set to "sunnxtfree" and nothing is stored.
                            if (profile.acquisitoinPartner != null) {
                                AppSettingsManager.getInstance().setAcquisitionPartner(AnalyticsHelper.normalizePartner(profile.acquisitoinPartner));
                                AnalyticsHelper.setUserProperty("acquisition partner", AnalyticsHelper.normalizePartner(profile.acquisitoinPartner));
                            } else {
                                AnalyticsHelper.setUserProperty("acquisition partner", "sunnxtfree");
                            }
                            // Kids are stored as "KID". Otherwise, when both ids are non-zero,
                            // equal ids mean "PRIMARY" and different ids mean "ADULT". For
                            // example, id 42 with parent 42 gives PRIMARY, and 43 with parent 42
                            // gives ADULT. When either id is 0 the earlier stored value is kept.
                            if (profile.isKid) {
                                AppSettingsManager.getInstance().putString("PREF_PROFILE_TYPE", "KID");
                            } else if (profile._id != 0 && profile.parent_id != 0) {
                                if (profile._id == profile.parent_id) {
                                    AppSettingsManager.getInstance().putString("PREF_PROFILE_TYPE", "PRIMARY");
                                } else {
                                    AppSettingsManager.getInstance().putString("PREF_PROFILE_TYPE", "ADULT");
                                }
                            }
                            // The first location's string form becomes user_country.
                            // showPackagesPopup compares it with "IN" before it loads the offer
                            // banner.
                            if (profile.locations != null && profile.locations.size() > 0 && profile.locations.get(0) != null) {
                                AppSettingsManager.getInstance().putString("user_country", profile.locations.get(0).toString());
                            }
                            // Each language longer than one character gets its first letter
                            // capitalised in place, then all are joined with commas. For example,
                            // ["tamil", "te", "x"] is stored as "Tamil,Te,x".
                            if (profile.languages != null) {
                                for (int i = 0; i < profile.languages.size(); i++) {
                                    System.out.println(profile.languages.get(i));
                                    if (profile.languages.get(i).length() > 1) {
                                        profile.languages.set(i, profile.languages.get(i).substring(0, 1).toUpperCase() + profile.languages.get(i).substring(1));
                                    }
                                }
                                String listString = TextUtils.join(",", profile.languages);
                                AppSettingsManager.getInstance().putString("user_language", listString);
                                AppSettingsManager.getInstance().setUserLanguages(listString);
                            }
                            // Both name parts empty gives "Guest User". Otherwise first and last
                            // are joined by a space, so a first name "A" with an empty last name
                            // is stored as "A ".
                            if (profile.first.isEmpty() && profile.last.isEmpty()) {
                                AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", "Guest User");
                            } else {
                                AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", profile.first + " " + profile.last);
                            }
                            // The stored name is shown before setupProfileMenu rebuilds the menu
                            // below.
                            updateProfileName();
                        }
                        setupProfileMenu();
                        loadProfileImages();
                    }
                } catch (NullPointerException e) {
                    // A null field in the response lands here. The menu and images are still
                    // rebuilt from stored values.
                    NetworkUtils.showMessage("Exception Caught");
                    setupProfileMenu();
                    loadProfileImages();
                }
            }
        });
        APIService.getInstance().execute(request);
    }

    /**
     * Logs out on the server. Local state is cleared only when the response code is 200. Any other
     * code just hides the progress overlay, and a request failure shows the network-error toast.
     */
    public void signOut() {
        showProgress();

        SignOut signOutRequest = new SignOut(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                hideProgress();
                // A successful HTTP response with any code other than 200 leaves the user logged
                // in locally.
                if (response.body() != null && response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);

                    if (response.body().code == 200) {
                        // The Google client from setupContentView is signed out, so the next
                        // Google login asks again.
                        googleSignInClient.signOut();
                        AnalyticsHelper.logLogout();

                        // Subscription state and recent searches are cleared first, so no screen
                        // sees the old user's values.
                        AppSettingsManager.getInstance().setSubscribed(false);
                        AppSettingsManager.getInstance().putString("PREF_RECENT_SEARCH", "");
                        NetworkUtils.showMessage(context.getString(R.string.loggedOut));
                        // A media session still playing on a cast device is stopped. Any exception
                        // from the cast lookup is logged and logout continues.
                        try {
                            CastContext castContext = CastContext.getSharedInstance(context);
                            CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
                            if (castSession != null) {
                                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                                if (remoteMediaClient != null) {
                                    remoteMediaClient.stop();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Login and session data are cleared only when the login preference is
                        // still true.
                        if (AppSettingsManager.getInstance().getBoolean
                                ("PREF_LOGIN_USER_STATUS", false)) {
                            clearLoginData();
                            clearSessionData();
                        }

                        // Resets device, account, feature, download, package and session
                        // preferences to empty, false or zero so the next user starts from
                        // defaults.
                        AppSettingsManager.getInstance().setProfileUpdated(false);
                        AppSettingsManager.getInstance().setDeviceCount(0);
                        AppSettingsManager.getInstance().setAccountId("");
                        AppSettingsManager.getInstance().setDisplayText("");
                        AppSettingsManager.getInstance().setUserType("");
                        AppSettingsManager.getInstance().setChromecastEnabled(false);
                        AppSettingsManager.getInstance().setDownloadEnabled(false);
                        AppSettingsManager.getInstance().setFeaturesAvailable(false);
                        AppSettingsManager.getInstance().setShowNewSubscriptionsPage(false);
                        AppSettingsManager.getInstance().setDownloadMessage("");
                        AppSettingsManager.getInstance().setDownloadCount(0);
                        AppSettingsManager.getInstance().setDownloadLimit(0);
                        AppSettingsManager.getInstance().setPackageExpiry("");
                        AppSettingsManager.getInstance().setPackageName("");
                        AppSettingsManager.getInstance().setActiveSessions(0);
                        // finish only marks the activity to end, so the cookie clearing and the
                        // MainActivity launch below still run.
                        finish();

                        // Web cookies are cleared so web pages no longer send the old session.
                        clearWebCookies(context);
                        AppSettingsManager.getInstance().putBoolean("isSnsLogin", false);

                        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideProgress();
                Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(signOutRequest);
    }


    @Override
    public void onSettingsClicked() {
    }

    /**
     * Opens the coupon web page in this activity. The URL is scheme + base URL + coupon path +
     * "?clientKey=" + the client key. The price is an empty string and userType is "CouponCode".
     * The package popup's coupon entry builds the same URL.
     */
    public final void openCouponCodeScreen() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;

        } else {

            PaymentWebFragment fragment = new PaymentWebFragment();
            Bundle bundle = new Bundle();
            // The client key is added as the only query parameter, so the coupon path must not
            // already contain a "?".
            bundle.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL + AppSettingsManager.getInstance().getCouponCodePath() +
                    "?clientKey=" + AppSettingsManager.getInstance().getClientKey());
            bundle.putString("userType", "CouponCode");
            bundle.putString("price", "");
            fragment.setArguments(bundle);

            ((BaseActivity) context).addFragment(fragment);
        }
    }

    /**
     * Checks a coupon code with the server and stores it in couponCode for the payment extras. One
     * package goes straight to requestCouponPackages. Several packages open the package popup
     * limited to those ids. Codes 400, 401 and other non-200 codes show the server message, or the
     * code when there is none. A failure is ignored.
     */
    public void applyCoupon(String enteredCoupon) {
        couponCode = enteredCoupon;

        CouponDetails details = new CouponDetails(enteredCoupon, new APICallback<CouponCodeDetails>() {
            @Override
            public void onResponse(APIResponse<CouponCodeDetails> response) {
                hideProgress();
                if (response != null && response.body() != null) {
                    // The server message is shown when present. Otherwise the numeric code is
                    // shown, for example "401".
                    if (response.body().code == 400 || response.body().code == 401) {
                        if(response.body().message != null) {
                            AlertUtils.showToast(response.body().message);
                        } else {
                            AlertUtils.showToast("" + response.body().code);
                        }
                    } else if(response.body().code == 200) {
                        if(response.body().results != null && response.body().results.getPackages() != null &&
                                response.body().results.getPackages().size() > 0) {
                            // With exactly one package the coupon list goes straight to payment.
                            // With more than one, the user picks in the popup.
                            if (response.body().results.getPackages().size() == 1) {
                                List<CouponCodePackages> couponPacks = response.body().results.getPackages();
                                if (couponPacks.get(0) != null) {
                                    requestCouponPackages(couponPacks);
                                }
                            } else if (response.body().results.getPackages().size() > 1) {
                                // Passing the coupon list makes the popup keep only matching
                                // packages and show coupon prices.
                                showPackagesPopup(response.body().results.getPackages());
                            }
                        } else if(response.body().results != null) {
                            // The results object exists but has no packages, either null or empty,
                            // so a toast is shown.
                            if(response.body().results.getPackages() == null) {
                                AlertUtils.showToast("No PAckages");
                            } else if (response.body().results.getPackages().size() == 0) {
                                AlertUtils.showToast("No PAckages");
                            }
                        } else {
                            AlertUtils.showToast("No Results");
                        }
                    }else{
                        if(response.body().message != null) {
                            AlertUtils.showToast(response.body().message);
                        } else {
                            AlertUtils.showToast("" + response.body().code);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });

        APIService.getInstance().execute(details);
    }

    /**
     * Sends a package request whose response is only used to store the currency code and symbol
     * when none are stored yet. It then builds a pack from the first coupon package and opens
     * PaymentModeActivity with the coupon extras. A response with no body or result does nothing.
     */
    public final void requestCouponPackages(List<CouponCodePackages> couponPacks) {
        Packagerequest couponPackRequest = new Packagerequest(new APICallback<OfferResponseData>() {
            @Override
            public void onResponse(APIResponse<OfferResponseData> response) {
                if (response != null && response.body() != null
                        && response.body().result != null) {
                    if (response.body().result.packages != null &&
                            response.body().result.packages.size() >0 &&
                            response.body().result.packages.get(0) != null) {
                        // The currency is taken from the first returned package only when none is
                        // stored, so an existing value is kept.
                        if (AppSettingsManager.getInstance().getCurrencyCode() == null) {
                            AppSettingsManager.getInstance().setCurrencyCode(response.body().result.packages.
                                    get(0).currencyCode);
                        }

                        if (AppSettingsManager.getInstance().getCurrencySymbol() == null) {
                            AppSettingsManager.getInstance().setCurrencySymbol( response.body().result.packages.
                                    get(0).currencySymbol);

                        }
                    }

                    // Only the first coupon package is used. applyCoupon calls this only when the
                    // list has one entry.
                    String pckId = couponPacks.get(0).getPackageId();
                    CardDataPackages cardDataPackages = new CardDataPackages();
                    cardDataPackages.currencyCode = AppSettingsManager.getInstance().currencyCode;
                    cardDataPackages.currencySymbol = AppSettingsManager.getInstance().currencySymbol;
                    cardDataPackages.packageName = couponPacks.get(0).getPackageName();
                    cardDataPackages.packageId = couponPacks.get(0).getPackageId();
                    cardDataPackages.couponDiscountedPrice = couponPacks.get(0).getCouponEffectivePrice();

                    ArrayList<CardDataPackagePriceDetailsItem> priceDetailsItemList = new ArrayList<>();
                    CardDataPackagePriceDetailsItem priceDetailsItem = new CardDataPackagePriceDetailsItem();
                    // The first price becomes the coupon's effective price. couponDiscountedPrice
                    // is assigned twice, and the service price set last is the value sent. For
                    // example, an effective price of 99 and a service price of 149 give price 99
                    // and couponDiscountedPrice 149.
                    priceDetailsItem.price = couponPacks.get(0).getCouponEffectivePrice();
                    priceDetailsItemList.add(priceDetailsItem);
                    cardDataPackages.priceDetails = priceDetailsItemList;
                    cardDataPackages.couponDiscountedPrice = couponPacks.get(0).getServicePrice();

                    Intent intent = new Intent(context, PaymentModeActivity.class);
                    intent.putExtra("source", "Profile");
                    intent.putExtra("source details", "na");
                    intent.putExtra("content name", "na");
                    intent.putExtra("content id", "na");
                    intent.putExtra("module name", "Profile");
                    intent.putExtra("module tracking id", "na");
                    intent.putExtra("carousel position", "na");
                    intent.putExtra("content position", "na");
                    intent.putExtra("packageId", pckId);
                    intent.putExtra("pack", cardDataPackages);
                    intent.putExtra("haveACouponCode", true);
                    // Sends the code stored by applyCoupon, or "na" when no coupon has been
                    // applied.
                    intent.putExtra("couponCode",couponCode);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });
        APIService.getInstance().execute(couponPackRequest);
    }

    /**
     * Shows the add-on languages offered with offerPackage. The header shows offerPackage's first
     * price, and the details text uses selectedPackage's duration with selectedLanguage. The total
     * starts at the base price truncated to an int: 299.0 shows as "299" and 299.5 as "299".
     * Cancel buys the base pack alone. Proceed requires at least one add-on.
     */
    private void showOfferPackagesDialog(final List<CardDataPackages> packages) {
        m.a builder = new m.a(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // The dialog is not built when no inflater is available or the layout cannot be inflated.
        if (inflater != null) {
            view = inflater.inflate(R.layout.alert_dialog_packs_offer, null);
        }
        if (view == null) {
            return;
        }

        ListView listView;
        listView = view.findViewById(R.id.content_language);
        TextView packDetails = view.findViewById(R.id.packDetails);
        TextView price_text = view.findViewById(R.id.price_text);
        // Reads offerPackage and selectedPackage set earlier by the radio listener and the package
        // popup, so both must be set before this dialog is opened.
        price_text.setText(String.valueOf(offerPackage.currencySymbol + " " + offerPackage.priceDetails.get(0).price));

        TextView currencySymbol = view.findViewById(R.id.currencySymbol);

        currencySymbol.setText(selectedPackage.currencySymbol);
        final TextView totalAmount = view.findViewById(R.id.totalAmount);
        packDetails.setText(selectedPackage.duration + " Days \n" + selectedLanguage + " Package ");

        final int packPriceValue = (int) offerPackage.priceDetails.get(0).price;

        TextView cancelButton = view.findViewById(R.id.cancel_text);

        TextView proceedButton= view.findViewById(R.id.proceed);

        String []titles=new String[packages.size()];


        String []addonPriceValue=new String[packages.size()];

        for(int i=0;i<packages.size();i++){
            // The first six characters of each add-on description are dropped for the title. For
            // example, "XXXXXXHindi" becomes "Hindi". Prices are converted with String.valueOf, so
            // 49.0 shows as "49.0".
            titles[i]=packages.get(i).bbDescription.substring(6);
            addonPriceValue[i]=String.valueOf(packages.get(i).priceDetails.get(0).price);
        }

        // The adapter gets the total view and the base price so it can update the total as add-ons
        // are ticked.
        final AddonPacksAdapter customAdapter = new AddonPacksAdapter(context,titles,addonPriceValue,totalAmount,offerPackage.priceDetails.get(0).price,offerPackage.currencySymbol);
        listView.setAdapter(customAdapter);
        // Items the user ticked in the add-on list
        final List selectedAddons = customAdapter.selectedItems;


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the add-on dialog and pays for offerPackage without add-ons.
                packDialog.dismiss();
                Intent intent = new Intent(context, PaymentModeActivity.class);
                intent.putExtra("packageId", offerPackage.packageId);
                intent.putExtra("pack", offerPackage);

                intent.putExtra("source", "Profile");
                intent.putExtra("source details", "na");
                intent.putExtra("content name", "na");
                intent.putExtra("content id", "na");
                intent.putExtra("module name", "Profile");
                intent.putExtra("module tracking id", "na");
                intent.putExtra("carousel position", "na");
                intent.putExtra("content position", "na");


                context.startActivity(intent);
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a ticked add-on, proceed only shows a toast and the dialog stays open.
                if(selectedAddons == null || selectedAddons.isEmpty())
                {
                    AlertUtils.showToast("Please Select one language else say Cancel");
                    return;
                }

                packDialog.dismiss();
                String basePackageId = offerPackage.packageId;
                String addon = null;
                ArrayList<String> addonPacks=new ArrayList<>();
                ArrayList<Integer> addonAmount=new ArrayList<>();

                if(selectedAddons!= null){
                    for( int i=0; i<selectedAddons.size(); i++){
                        // Each selected item is looked up in titles. indexOf gives the first equal
                        // title, and that index picks the package, its description and its price
                        // truncated to an int.
                        int p = Arrays.asList(titles).indexOf(selectedAddons.get(i));
                        addonPacks.add(packages.get(p).bbDescription.substring(6));
                        addonAmount.add((int) packages.get(p).priceDetails.get(0).price);
                        // Add-on ids are joined with commas. With base id "P1" and add-ons "A2"
                        // and "A3", the packageId extra becomes "P1,A2,A3".
                        if(i==0)
                            addon=packages.get(p).packageId;
                        else
                            addon=addon+","+packages.get(p).packageId;
                    }
                }

                Intent intent = new Intent(context, PaymentModeActivity.class);

                intent.putExtra("packageId", basePackageId + "," + addon);
                intent.putExtra("pack", offerPackage);
                intent.putStringArrayListExtra("addonPacks", addonPacks);
                intent.putIntegerArrayListExtra("addonPackAmount", addonAmount);
                intent.putExtra("source", "Profile");
                intent.putExtra("source details", "na");
                intent.putExtra("content name", "na");
                intent.putExtra("content id", "na");
                intent.putExtra("module name", "Profile");
                intent.putExtra("module tracking id", "na");
                intent.putExtra("carousel position", "na");
                intent.putExtra("content position", "na");

                context.startActivity(intent);
            }
        });

        totalAmount.setText(Integer.toString(packPriceValue));

        builder.setView(view);
        packDialog = builder.create();
        packDialog.show();
    }

    /**
     * Asks which language to buy with selectedPackage. Checkbox mode is used when associations
     * exist, and radio mode otherwise. Ticking checkboxes looks up a matching association for the
     * packageId and total. A radio choice sets offerPackage and selectedLanguage, and continue
     * then fetches add-ons for that language. The dialog replaces packDialog, and alert is the
     * package popup it closes on proceed.
     */
    private void showLanguageDialog(final List<CardDataPackages> packages,
                                    final List<CardDataAssociation> associations,
                                    boolean dsc,
                                    final m alert) {

        // Sized to the package list. The radio listener reads indices 0 to 3, and radio buttons
        // without a package are hidden.
        packageNames=new String[packages.size()];

        m.a builder = new m.a(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.alert_international_language, null);
        }
        if (view == null) {
            return;
        }
        // hasAddonPacks is set here from the associations. It picks checkbox mode for this dialog
        // and the proceed and cancel handling below.
        if(associations!=null && associations.size()>0)
            hasAddonPacks=true;
        else
            hasAddonPacks=false;

        final RadioGroup radioGroup = view.findViewById(R.id.language_radio_box);
        checkboxLayout= view.findViewById(R.id.checkboxlayout);
        TextView price_text_1 = view.findViewById(R.id.price_text_1);
        TextView price_text_2 = view.findViewById(R.id.price_text_2);
        TextView price_text_3 = view.findViewById(R.id.price_text_3);
        TextView price_text_4 = view.findViewById(R.id.price_text_4);

        selectedPackInfoView = view.findViewById(R.id.selectedPackInfo);

        final CheckBox checkBox1 = view.findViewById(R.id.language_option_one);
        final CheckBox checkBox2 = view.findViewById(R.id.language_option_two);
        final CheckBox checkBox3 = view.findViewById(R.id.language_option_three);
        final CheckBox checkBox4 = view.findViewById(R.id.language_option_four);

        // The progress overlay shown by the popup's Continue is hidden once this dialog is being
        // built.
        hideProgress();

        // Checkbox mode hides the radio group. Each of up to four rows gets the package's
        // displayParam as label, its param as tag, and a price from getLanguagePriceText, or "0"
        // when no association matches. Packages past the fourth only fill packageNames.
        if(hasAddonPacks){
            radioGroup.setVisibility(View.GONE);
            checkboxLayout.setVisibility(View.VISIBLE);
            secondLanguageDiscount=dsc;
            for (int i = 0; i < packages.size(); i++) {
                CardDataPackages pack = packages.get(i);
                packageNames[i] = pack.displayParam;
                switch (i) {
                    case 0:
                        // A package with an empty or null displayParam hides its checkbox and
                        // price row.
                        if (pack.displayParam != null && !pack.displayParam.isEmpty()) {
                            checkBox1.setText(pack.displayParam);
                            checkBox1.setTag(pack.param);
                            String priceText = getLanguagePriceText(pack.param, associations);
                            price_text_1.setText((priceText != null) ? priceText : "0");
                        } else{
                            checkBox1.setVisibility(View.GONE);
                            price_text_1.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (pack.displayParam != null&& !pack.displayParam.isEmpty()) {
                            checkBox2.setText(pack.displayParam);
                            checkBox2.setTag(pack.param);
                            String priceText = getLanguagePriceText(pack.param, associations);
                            price_text_2.setText((priceText != null) ? priceText : "0");
                        } else{
                            checkBox2.setVisibility(View.GONE);
                            price_text_2.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (pack.displayParam != null&& !pack.displayParam.isEmpty()) {
                            checkBox3.setText(pack.displayParam);
                            checkBox3.setTag(pack.param);
                            String priceText = getLanguagePriceText(pack.param, associations);
                            price_text_3.setText((priceText != null) ? priceText : "0");
                        } else{
                            checkBox3.setVisibility(View.GONE);
                            price_text_3.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (pack.displayParam != null&& !pack.displayParam.isEmpty()) {
                            checkBox4.setText(pack.displayParam);
                            checkBox4.setTag(pack.param);
                            String priceText = getLanguagePriceText(pack.param, associations);
                            price_text_4.setText((priceText != null) ? priceText : "0");
                        } else{
                            checkBox4.setVisibility(View.GONE);
                            price_text_4.setVisibility(View.GONE);
                        }
                        break;
                }
            }
            // Each box change looks up the package for the whole ticked set and then rebuilds the
            // price text. findSelectedPackageId must run first because it also updates the total.
            checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    packageId = findSelectedPackageId(associations);
                    updateSelectedPackInfo(buildSelectedLanguageText(secondLanguageDiscount, associations));
                }
            });
            checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    packageId = findSelectedPackageId(associations);
                    updateSelectedPackInfo(buildSelectedLanguageText(secondLanguageDiscount, associations));
                }
            });
            checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    packageId = findSelectedPackageId(associations);
                    updateSelectedPackInfo(buildSelectedLanguageText(secondLanguageDiscount, associations));
                }
            });
            checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    packageId = findSelectedPackageId(associations);
                    updateSelectedPackInfo(buildSelectedLanguageText(secondLanguageDiscount, associations));
                }
            });

        }else {
            // Radio mode hides the summary and checkboxes. Radio button i takes package i's name,
            // and price rows 1 to 4 show symbol plus first price. For example, "$" with 199.0
            // shows "$ 199.0".
            selectedPackInfoView.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            checkboxLayout.setVisibility(View.GONE);
            for (int i = 0; i < packages.size(); i++) {
                CardDataPackages cardDataPackages = packages.get(i);
                packageNames[i] = cardDataPackages.displayParam;
                ((RadioButton) radioGroup.getChildAt(i)).setText(cardDataPackages.displayParam);


                if (i == 0) {
                    price_text_1.setText(cardDataPackages.currencySymbol + " " + cardDataPackages.priceDetails.get(0).price);

                } else if (i == 1) {
                    price_text_2.setText(cardDataPackages.currencySymbol + " " + cardDataPackages.priceDetails.get(0).price);
                } else if (i == 2) {
                    price_text_3.setText(cardDataPackages.currencySymbol + " " + cardDataPackages.priceDetails.get(0).price);
                } else if (i == 3) {
                    price_text_4.setText(cardDataPackages.currencySymbol + " " + cardDataPackages.priceDetails.get(0).price);
                }
            }
            // Radio buttons past the package count are hidden, so only offered languages can be
            // picked.
            for (int i = packages.size(); i < radioGroup.getChildCount(); i++) {
                radioGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // Its label and role depend on the mode. In checkbox mode it reads cancel and closes both
        // dialogs. In radio mode it needs a chosen language, then asks for add-ons for that
        // language and opens showOfferPackagesDialog.
        final TextView fullAccessCheckBoxTxt = view.findViewById(R.id.continue_offer);

        TextView proceedButton = view.findViewById(R.id.proceed);


        TextView durationText = view.findViewById(R.id.durationText);
        TextView briefDescription = view.findViewById(R.id.briefDescription);
        TextView currencySymbolTextView = view.findViewById(R.id.currencySymbol);
        totalAmountView = view.findViewById(R.id.totalAmount);

        TextView bbDescriptiontextView = view.findViewById(R.id.infoText);
        TextView optionText = view.findViewById(R.id.optionText);
        // Duration and validity period are shown raw. For example, duration "3" with "NoOfMonths"
        // shows "3 NoOfMonths PLAN".
        durationText.setText(selectedPackage.duration + " " + selectedPackage.validityPeriod + " PLAN");
        briefDescription.setText(selectedPackage.cpDescripton);

        bbDescriptiontextView.setText(selectedPackage.bbDescription);
        currencySymbolTextView.setText(selectedPackage.currencySymbol);
        // Checkbox mode hides the brief description and picks the option text from businessUnit
        // ("US" in any case gets its own text). The total starts at "0" and the info line shows
        // the package name.
        if (hasAddonPacks) {
            briefDescription.setVisibility(View.GONE);
            if(selectedPackage.businessUnit!=null && selectedPackage.businessUnit.equalsIgnoreCase("US")){
                optionText.setText(context.getString(R.string.us_user));
            }else{
                optionText.setText(context.getString(R.string.mutiple_language));
            }
            fullAccessCheckBoxTxt.setText(context.getString(R.string.cancel));
            totalAmountView.setText("0");
            bbDescriptiontextView.setText(selectedPackage.packageName);
        } else {
            briefDescription.setVisibility(View.VISIBLE);
            optionText.setText(context.getString(R.string.primary_language));
            // Radio mode starts the total at selectedPackage's first price.
            totalAmountView.setText(String.valueOf(selectedPackage.priceDetails.get(0).price));
        }
        fullAccessCheckBoxTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasAddonPacks) {
                    if (alert != null)
                        alert.dismiss();
                    packDialog.dismiss();

                } else if (selectedLanguage == null) {
                    // In radio mode with no language chosen, an alert asks for one and the dialog
                    // stays open.
                    AlertUtils.showAlert(context,
                            context.getString(R.string.languageSelectionAlert),
                            context.getString(R.string.Alert),
                            context.getString(R.string.Okay),
                            new AlertUtils.OnAlertClickListener() {
                                @Override
                                public void onClick(String option) {
                                }
                            });
                } else {
                    if (alert != null)
                        alert.dismiss();
                    packDialog.dismiss();
                    // The add-on request uses the duration stored by the popup, the chosen
                    // language and the chosen package's id.
                    OfferPacksRequest.Params params =
                            new OfferPacksRequest.Params(duration, selectedLanguage, offerPackage.packageId);
                    OfferPacksRequest request =
                            new OfferPacksRequest(params, new APICallback<OfferResponseData>() {
                                @Override
                                public void onResponse(APIResponse<OfferResponseData> response) {
                                    // No add-on dialog opens when the response is missing or lists
                                    // no packages.
                                    if (response == null || response.body() == null ||
                                            response.body().result.packages.size() == 0) {
                                        return;
                                    }
                                    // The dialog is not opened when the activity context is no
                                    // longer alive.
                                    if (!NetworkUtils.isContextAlive(context)) return;
                                    showOfferPackagesDialog(response.body().result.packages);
                                }

                                @Override
                                public void onFailure(Throwable t, int errorCode) {

                                }
                            });
                    APIService.getInstance().execute(request);
                }
            }
        });
        // Proceed is blocked only when neither a radio language nor an association package is set.
        // Otherwise both dialogs close and PaymentModeActivity starts. The package extras are
        // added only when the popup adapter has a selected package id.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLanguage == null &&
                        packageId == null) {
                    AlertUtils.showAlert(context,
                            context.getString(R.string.languageSelectionAlert),
                            context.getString(R.string.Alert),
                            context.getString(R.string.Okay),
                            new AlertUtils.OnAlertClickListener() {
                                @Override
                                public void onClick(String option) {
                                }
                            });
                } else {
                    alert.dismiss();
                    packDialog.dismiss();

                    Intent intent = new Intent(context, PaymentModeActivity.class);
                    intent.putExtra("source", "Profile");
                    intent.putExtra("source details", "na");
                    intent.putExtra("content name", "na");
                    intent.putExtra("content id", "na");
                    intent.putExtra("series name", "na");
                    intent.putExtra("module name", "Profile");
                    intent.putExtra("module tracking id", "na");
                    intent.putExtra("carousel position", "na");
                    intent.putExtra("content position", "na");

                    HashMap<String, Object> eventValueMap = new HashMap<>();

                    if (packsAdapter != null && packsAdapter.getSelectedPackageId() != null) {
                        // Checkbox mode sends the association packageId. The total shown is parsed
                        // back into selectedPackage's first price, so "249" is sent as 249.0.
                        if (hasAddonPacks) {
                            intent.putExtra("packageId", packageId);
                            if (selectedPackage.priceDetails != null && selectedPackage.priceDetails.size() > 0 &&
                                    selectedPackage.priceDetails.get(0) != null) {
                                selectedPackage.priceDetails.get(0).price =
                                        Float.parseFloat(totalAmountView.getText().toString());
                                eventValueMap.put("Package Price", "" + selectedPackage.priceDetails.get(0).price);
                            }
                            intent.putExtra("pack", selectedPackage);
                            eventValueMap.put("Package Name", selectedPackage.packageName);
                        } else {
                            // Radio mode sends offerPackage's id and pack. The logged price comes
                            // from selectedPackage.
                            intent.putExtra("packageId", offerPackage.packageId);
                            intent.putExtra("pack", offerPackage);

                            eventValueMap.put("Package Name", offerPackage.packageName);
                            eventValueMap.put("Package Price", "" + selectedPackage.priceDetails.get(0).price);
                        }
                    }
                    // The selection event is logged with the name and price map, and the tracker
                    // gets an empty map.
                    AnalyticsHelper.logEvent(3, "subscription pack selected", eventValueMap);

                    EventTracker.logEvent("subscription pack selected", new HashMap<>(), 3);
                    EventTracker.logInitiatedCheckout(new HashMap<>());

                    context.startActivity(intent);
                    alert.dismiss();

                }
            }
        });

        // The four fixed radio ids map, in layout order, to indices 0 to 3 of packageNames and
        // packages.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                if (checkedId == R.id.tamil) {
                    selectedLanguage = packageNames[0];
                    offerPackage = packages.get(0);
                } else if (checkedId == R.id.telugu) {
                    selectedLanguage = packageNames[1];
                    offerPackage = packages.get(1);
                } else if (checkedId == R.id.kannada) {
                    selectedLanguage = packageNames[2];
                    offerPackage = packages.get(2);
                } else if (checkedId == R.id.malayalam) {
                    selectedLanguage = packageNames[3];
                    offerPackage = packages.get(3);
                }
            }
        });

        // packDialog now points at this dialog, so both of its buttons dismiss it.
        builder.setView(view);
        packDialog = builder.create();
        packDialog.show();
    }

    /**
     * Returns a new empty list, so the popup adapter starts with no packages until setPackages
     * fills it.
     */
    private List<CardDataPackages> newPackageList() {
        List<CardDataPackages> packageList = new ArrayList<CardDataPackages>();
        return packageList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Header views found in setupContentView and given click handlers in setupProfileMenu.
     */
    public LinearLayout followingLayout;
    public LinearLayout followersLayout;

    /**
     * Shows a new profile name from the listener. Stored preferences are not updated here.
     */
    @Override
    public void onProfileNameChanged(String name) {
        LogUtils.debug("Name", name);
        if (usernameView != null) {
            usernameView.setText(name);
        }
    }

    /**
     * Requests the user's subscribed packs and then opens the package popup. Code 0 or a null
     * message returns silently. Code 406 shows a blocking alert whose OK signs the user out. Any
     * other code stores the ad flags, features, user type and display text, then shows an optional
     * third-party message before the popup. Exceptions go to Crashlytics, and the finally block
     * hides the progress overlay.
     */
    public void loadSubscribedPacks() {
        RequestMySubscribedPacks requestPacks = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                hideProgress();
                try {
                    if (response.body() == null) {
                        return;
                    }

                    // A zero code or missing message is treated as no data, and the popup is not
                    // opened.
                    if (response.body().code == 0 || response.body().message == null) {
                        return;
                    } else if (response.body().code == 406) {
                        // The alert cannot be dismissed without its OK, which calls signOut. It is
                        // shown only while the activity is not finishing.
                        m.a alert = new m.a(context);
                        alert.setCancelable(false);
                        alert.setMessage(response.body().message)
                                .setTitle(context.getResources().getString(R.string.app_name));
                        alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                signOut();
                            }
                        });
                        Dialog dialog = alert.create();
                        if (!((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                    } else {
                        // Each ad flag is stored as the lower-case string of the response value,
                        // and only when the value is present.
                        if (response.body().showAds != null) {
                            ApplicationController.setOoyalaAdSettings(response.body().showAds.
                                    toString().toLowerCase());
                        }

                        if (response.body().showSponsorAds != null) {
                            LogUtils.debug(TAG, "mypackage sponsor ads :" + response.body().showSponsorAds);

                            ApplicationController.setOoyalaSponsorAdSettings(response.body().showSponsorAds.
                                    toString().toLowerCase());
                        }

                        if (response.body().showSponsorImgAds != null) {
                            LogUtils.debug(TAG, "mypackage sponsor Image ads :" + response.body().showSponsorImgAds);

                            ApplicationController.setOoyalaSponsorImageSettings(response.body().showSponsorImgAds.
                                    toString().toLowerCase());
                        }

                        // The flag is stored as true only when the server sends true. Otherwise
                        // false is stored.
                        if (response.body().showNewSubscriptionsPage) {
                            AppSettingsManager.getInstance().setShowNewSubscriptionsPage(response.body().showNewSubscriptionsPage);
                        } else {
                            AppSettingsManager.getInstance().setShowNewSubscriptionsPage(false);
                        }
                        // A missing features object marks features as unavailable. A present one
                        // stores cast and download flags, and a download message only when it is
                        // non-empty.
                        if (response.body().features != null) {
                            AppSettingsManager.getInstance().setFeaturesAvailable(true);
                            if (response.body().features.chromecast) {
                                AppSettingsManager.getInstance().setChromecastEnabled(response.body().features.chromecast);
                            } else {
                                AppSettingsManager.getInstance().setChromecastEnabled(false);
                            }
                            if (response.body().features.download) {
                                AppSettingsManager.getInstance().setDownloadEnabled(response.body().features.download);
                            } else {
                                AppSettingsManager.getInstance().setDownloadEnabled(false);
                            }
                            if (!TextUtils.isEmpty(response.body().features.downloadMessage)) {
                                AppSettingsManager.getInstance().setDownloadMessage(response.body().features.downloadMessage);
                            }

                        } else {
                            AppSettingsManager.getInstance().setFeaturesAvailable(false);
                        }

                        // An empty or missing user type or display text is stored as "", so older
                        // values are cleared.
                        if (!TextUtils.isEmpty(response.body().userType)) {
                            AppSettingsManager.getInstance().
                                    setUserType(response.body().userType);
                        } else {
                            AppSettingsManager.getInstance().
                                    setUserType("");
                        }

                        if (!TextUtils.isEmpty(response.body().displayText)) {
                            AppSettingsManager.getInstance().setDisplayText(response.body().displayText);
                        } else {
                            AppSettingsManager.getInstance().setDisplayText("");
                        }

                        // Show message from third party and on clicking ok open the packages popup
                        if (response.body().third_party_msg != null && !response.body().third_party_msg.isEmpty()) {
                            // The third-party message must be acknowledged first. Its OK opens the
                            // package popup without a coupon. The alert is shown only while the
                            // context is alive.
                            m.a dialog = new m.a(context, R.style.AppCompatAlertDialogStyle);
                            dialog.setTitle(getString(R.string.app_name));
                            dialog.setCancelable(false);
                            dialog.setMessage(response.body().third_party_msg);
                            dialog.setPositiveButton(context.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showPackagesPopup(null);
                                }
                            });
                            if (NetworkUtils.isContextAlive(context)) {
                                dialog.show();
                            }
                        } else {
                            // With no message the popup opens straight away.
                            showPackagesPopup(null);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideProgress();
                // Only unknown-host, connect and timeout failures show the network toast. Other
                // failures just hide the progress overlay.
                if (t instanceof UnknownHostException || t instanceof ConnectException
                        || t instanceof SocketTimeoutException) {
                    Toast.makeText(ProfileActivity.this, getString(R.string.error_network_not_available),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        APIService.getInstance().execute(requestPacks);

    }

    /**
     * Fetches offers and either opens a web checkout or shows the package popup. With a coupon
     * list, only packages whose ids match a coupon package are listed, and they get coupon prices.
     * Without one, every package is listed and a coupon entry can be offered. The adapter's
     * Continue leads to payment or to the language dialog.
     */
    @Override
    public void showPackagesPopup(List<CouponCodePackages> coupon) {
        // Nothing is requested once the context is no longer alive.
        if(NetworkUtils.isContextAlive(context)) {
            showProgress();


            // The request is sent with "" and "contentDetail" as its first two arguments.
            SubscriptionPackagerequest request = new SubscriptionPackagerequest("","contentDetail", new APICallback<OfferPackagesResponseData>() {
                @Override
                public void onResponse(APIResponse<OfferPackagesResponseData> response) {
                    hideProgress();
                    if (response == null || response.body() == null) {
                        return;
                    }
                    // Nothing happens when the body has no ui section.
                    if (response.body() == null || response.body().ui == null) {
                        return;
                    }
                    if (!NetworkUtils.isContextAlive(context)) return;
                    // An HTML action with a redirect ends this activity and opens that page full
                    // screen. Without a redirect nothing happens.
                    if (response.body().ui.action.equalsIgnoreCase(APIConstants.UI_ACTION_HTML)) {
                        if (response.body().ui.redirect != null) {
                            finish();
                            context.startActivity(FullscreenWebViewActivity.createIntent(context, true, false, getString(R.string.subscriptions_caps), false, response.body().ui.redirect));
                        }
                    } else if (response.body().ui.action.equalsIgnoreCase(APIConstants.UI_ACTION_POPUP)) {
                        // A popup that is already showing stops this response, so two popups are
                        // never open. A closed popup, or a builder left without a dialog, is
                        // dropped before a new one is built.
                        if (alertBuilder != null) {
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    return;
                                } else {
                                    alertDialog = null;
                                }
                            } else {
                                alertBuilder = null;
                            }
                        }

                        WeakReference<Context> contextReference = new WeakReference<Context>(context);
                        alertBuilder = new m.a(contextReference.get());
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = null;
                        if (inflater != null) {
                            view = inflater.inflate(R.layout.new_package_popup, null);
                        }
                        if (view == null) {
                            return;
                        }


                        // The coupon entry starts hidden. The title, message and skip views also
                        // start hidden until the response shows them.
                        haveCouponLayout = view.findViewById(R.id.haveACouponCode);
                        appliedCouponLayout = view.findViewById(R.id.haveAppliedCouponCode);
                        haveCouponLayout.setVisibility(View.GONE);
                        progressBar = view.findViewById(R.id.progressBar);
                        popupTitleView = view.findViewById(R.id.titleText);
                        popupMessageView = view.findViewById(com.facebook.R.id.message);
                        offerImageView = view.findViewById(R.id.offerImageUI);
                        skipTextView = view.findViewById(R.id.skip_text);
                        skipTextView.setVisibility(View.INVISIBLE);
                        popupTitleView.setVisibility(View.GONE);
                        popupMessageView.setVisibility(View.GONE);


                        // The layout manager is set on the list only after packages have been
                        // added below.
                        packsRecyclerView = view.findViewById(R.id.packsListView);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        alertBuilder.setView(view);
                        alertDialog = alertBuilder.create();

                        // The popup is shown with its progress bar and cannot be cancelled while
                        // the list is built. It is made cancellable again a few lines down.
                        if (alertDialog != null && !alertDialog.isShowing()) {
                            progressBar.setVisibility(View.VISIBLE);
                            alertDialog.show();
                            AnalyticsHelper.logPackagePopupShown("Profile", "na", "na");
                            LogUtils.info("PACKAGE POP UP", "Called");
                            alertDialog.setCancelable(false);

                            // Continue on the selected package. With navToPay it goes to
                            // PaymentModeActivity. Otherwise it stores the pack and duration,
                            // fetches language packs and opens showLanguageDialog with this popup
                            // as the alert to close.
                            packsAdapter = new PackagesAdapter(context, packsRecyclerView, newPackageList(), new PackSelectionListener(){
                                @Override
                                public void onContinueClicked() {
                                    if (navToPay) {
                                        Intent intent = new Intent(context, PaymentModeActivity.class);
                                        intent.putExtra("packageId", packsAdapter.getSelectedPackageId());
                                        intent.putExtra("pack", packsAdapter.getSelectedPackage());
                                        if (fromDeepLink) {
                                            intent.putExtra("source", "DeepLink");
                                        } else {
                                            intent.putExtra("source", "Profile");
                                        }
                                        intent.putExtra("source details", "na");
                                        intent.putExtra("content name", "na");
                                        intent.putExtra("content id", "na");
                                        intent.putExtra("module name", "Profile");
                                        intent.putExtra("module tracking id", "na");
                                        intent.putExtra("carousel position", "na");
                                        intent.putExtra("content position", "na");
                                        // Coupon extras are added only when this popup was opened
                                        // with a coupon list. The code sent is the one stored by
                                        // applyCoupon.
                                        String haveACoupon = "no";
                                        if(coupon!=null){
                                            haveACoupon = "yes";
                                            intent.putExtra("haveACouponCode", true);
                                            intent.putExtra("couponCode",couponCode);
                                        }
                                        // With a coupon, the event reports couponDiscountedPrice
                                        // and the code. Without one, both price fields are the
                                        // list price and the code is "na". The source is
                                        // "DeepLink" or "profile" depending on fromDeepLink.
                                        if (haveACoupon.equalsIgnoreCase("yes")) {
                                            if (fromDeepLink) {
                                                AnalyticsHelper.logPackSelected("DeepLink", // Source
                                                        packsAdapter.getSelectedPackage().packageId, // PackageId
                                                        packsAdapter.getSelectedPackage().couponDiscountedPrice, // Coupon discounted price
                                                        packsAdapter.getSelectedPackage().duration,// DurationValue
                                                        "yes", //HaveACoupon
                                                        packsAdapter.getSelectedPackage().priceDetails.get(0).price,//Amount
                                                        couponCode, // Coupon Code
                                                        packsAdapter.getSelectedPackage().currencyCode, //Currency code
                                                        "na",
                                                        "na",
                                                        "na",
                                                        "na");
                                            } else {
                                                AnalyticsHelper.logPackSelected("profile", // Source
                                                        packsAdapter.getSelectedPackage().packageId, // PackageId
                                                        packsAdapter.getSelectedPackage().couponDiscountedPrice, // Coupon discounted price
                                                        packsAdapter.getSelectedPackage().duration,// DurationValue
                                                        "yes", //HaveACoupon
                                                        packsAdapter.getSelectedPackage().priceDetails.get(0).price,//Amount
                                                        couponCode, // Coupon Code
                                                        packsAdapter.getSelectedPackage().currencyCode, //Currency code
                                                        "na",
                                                        "na",
                                                        "na",
                                                        "na");
                                            }
                                        } else {
                                            if (fromDeepLink) {
                                                AnalyticsHelper.logPackSelected("DeepLink", // Source
                                                        packsAdapter.getSelectedPackage().packageId, // PackageId
                                                        packsAdapter.getSelectedPackage().priceDetails.get(0).price, // Coupon discounted price
                                                        packsAdapter.getSelectedPackage().duration,// DurationValue
                                                        "no", //HaveACoupon
                                                        packsAdapter.getSelectedPackage().priceDetails.get(0).price,//Amount
                                                        "na", // Coupon Code
                                                        packsAdapter.getSelectedPackage().currencyCode, //Currency code
                                                        "na",
                                                        "na",
                                                        "na",
                                                        "na");
                                            } else {
                                                AnalyticsHelper.logPackSelected("profile", // Source
                                                        packsAdapter.getSelectedPackage().packageId, // PackageId
                                                        packsAdapter.getSelectedPackage().priceDetails.get(0).price, // Coupon discounted price
                                                        packsAdapter.getSelectedPackage().duration,// DurationValue
                                                        "no", //HaveACoupon
                                                        packsAdapter.getSelectedPackage().priceDetails.get(0).price,//Amount
                                                        "na", // Coupon Code
                                                        packsAdapter.getSelectedPackage().currencyCode, //Currency code
                                                        "na",
                                                        "na",
                                                        "na",
                                                        "na");
                                            }
                                        }
                                        context.startActivity(intent);
                                        alertDialog.dismiss();
                                    } else {
                                        showProgress();

                                        // The selected pack and its duration are stored in fields,
                                        // where showLanguageDialog and the add-on request read
                                        // them later.
                                        selectedPackage=packsAdapter.getSelectedPackage();
                                        duration = selectedPackage.duration;

                                        LanguagePackRequest.Params params =
                                                new LanguagePackRequest.Params(selectedPackage.duration);
                                        LanguagePackRequest request = new LanguagePackRequest(params, new APICallback<OfferResponseData>() {
                                            @Override
                                            public void onResponse(APIResponse<OfferResponseData> response) {
                                                hideProgress();
                                                // The language dialog opens only for a non-empty
                                                // package list while the context is alive. Otherwise
                                                // only the progress overlay is hidden.
                                                if (response != null && response.body() != null
                                                        && response.body().result.packages != null
                                                        && response.body().result.packages.size() != 0) {
                                                    if (!NetworkUtils.isContextAlive(context)) return;
                                                    showLanguageDialog(response.body().result.packages,
                                                            response.body().result.associations,
                                                            response.body().result.secondLanguageDiscount,
                                                            alertDialog);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t, int errorCode) {
                                            hideProgress();
                                            }
                                        });
                                        APIService.getInstance().execute(request);
                                    }

                                }

                                @Override
                                public void onSkipClicked() {

                                }
                            });

                            // A new list for each popup, so packages from an earlier popup are not
                            // mixed in.
                            packageList = new ArrayList<>();
                            progressBar.setVisibility(View.GONE);
                            alertDialog.setCancelable(true);
                            // Without a coupon, the coupon entry shows only when coupons are
                            // enabled. It opens the coupon web page and closes the popup. With a
                            // coupon, the applied-coupon entry instead clears the list, closes the
                            // popup and reopens it without a coupon.
                            if(coupon == null) {
                                if (AppSettingsManager.getInstance().couponCodeEnabled) {
                                    haveCouponLayout.setVisibility(View.VISIBLE);
                                    haveCouponLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                                NetworkUtils.showMessage(getResources().getString(R.string.network_error));
                                                return;

                                            } else {

                                                // Same URL and arguments as openCouponCodeScreen,
                                                // but no network check is done here beyond the one
                                                // above.
                                                PaymentWebFragment couponCodeFragment = new PaymentWebFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL + AppSettingsManager.getInstance().getCouponCodePath() +
                                                        "?clientKey=" + AppSettingsManager.getInstance().getClientKey());
                                                bundle.putString("userType", "CouponCode");
                                                bundle.putString("price", "");
                                                couponCodeFragment.setArguments(bundle);

                                                ((BaseActivity) context).addFragment(couponCodeFragment);
                                                alertDialog.dismiss();
                                            }
                                        }
                                    });
                                } else {

                                    haveCouponLayout.setVisibility(View.GONE);
                                }
                            } else{
                                haveCouponLayout.setVisibility(View.GONE);
                                appliedCouponLayout.setVisibility(View.VISIBLE);
                                appliedCouponLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The adapter is emptied before the popup closes, so the
                                        // reopened popup starts with no coupon-priced packages.
                                        packsAdapter.setPackages(new ArrayList<CardDataPackages>(), 1);
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                        showPackagesPopup(null);
                                    }
                                });
                            }

                            if (response.body() == null) {
                                return;
                            }

                                if (response.body().results != null) {
                                    try {
                                        // No usable first package closes the popup.
                                        if (response.body().results.packages == null ||
                                                response.body().results.packages.size() <= 0 ||
                                                response.body().results.packages.get(0) == null) {
                                            if(alertDialog!=null)
                                                alertDialog.dismiss();
                                            return;
                                        }
                                        // navToPay comes from the first package's string flag. An
                                        // exception while reading it closes the popup and returns.
                                        // When the popup is null, processing continues.
                                        navToPay = response.body().results.packages.get(0).
                                                navToPay.equalsIgnoreCase("true");
                                    } catch (Exception e) {
                                        if(alertDialog!=null) {
                                            alertDialog.dismiss();
                                            return;
                                        }
                                    }
                                    // The offer banner loads only when a banner URL is stored and
                                    // the stored user country is "IN", ignoring case.
                                    if (AppSettingsManager.getInstance().getString("offerBannerURL") != null &&
                                            !AppSettingsManager.getInstance().getString("offerBannerURL").isEmpty() &&
                                            AppSettingsManager.getInstance().getString("user_country") != null &&
                                            AppSettingsManager.getInstance().getString("user_country").equalsIgnoreCase("IN")) {
                                        Picasso.get().load(AppSettingsManager.getInstance().getString("offerBannerURL")).into(offerBannerTarget);
                                    }

                                    // Package ids are matched with coupon ids ignoring case. For
                                    // example, "p10" matches "P10". A package matching two coupon
                                    // entries is added twice.
                                    for (int i = 0; i < response.body().results.packages.size(); i++) {
                                        if (coupon != null) {
                                            for (int j = 0; j < coupon.size(); j++) {
                                                if (response.body().results.packages.get(i).packageId.equalsIgnoreCase(coupon.get(j).getPackageId())) {
                                                    CardDataPackages item = response.body().results.packages.get(i);
                                                    String validityPeriod = item.validityPeriod;
                                                    String duration = item.duration;
                                                    // Header title, message and the skip link are shown
                                                    // only when the response provides them. Skip shows
                                                    // when skipEnabled is "true" in any case.
                                                    if(response.body().results.popupHeaderTitle != null){
                                                        popupTitleView.setText(response.body().results.popupHeaderTitle);
                                                        popupTitleView.setVisibility(View.VISIBLE);
                                                    }

                                                    if(response.body().results.popupHeaderMessage != null){
                                                        popupMessageView.setText(response.body().results.popupHeaderMessage);
                                                        popupMessageView.setVisibility(View.VISIBLE);
                                                    }

                                                    if ("true".equalsIgnoreCase(response.body().results.skipEnabled)) {
                                                        skipTextView.setVisibility(View.VISIBLE);
                                                    }

                                                    // Builds the unit suffix. "NoOfDays" gives " DAY"
                                                    // for duration "1" and " DAYS" otherwise. Months and
                                                    // years are always plural. Any other period gives
                                                    // "DAY" without a leading space.
                                                    String durationUnits = "";
                                                    switch (validityPeriod) {
                                                        case "NoOfDays":
                                                            if (duration.equals("1")) {
                                                                durationUnits = " DAY";
                                                            } else {
                                                                durationUnits = " DAYS";
                                                            }
                                                            break;
                                                        case "NoOfMonths":
                                                            durationUnits = " MONTHS";
                                                            break;
                                                        case "NoOfYears":
                                                            durationUnits = " YEARS";
                                                            break;
                                                        default:
                                                            durationUnits = "DAY";
                                                            break;
                                                    }
                                                    item.setDurationUnit(durationUnits);

                                                    // The coupon's service price becomes
                                                    // couponDiscountedPrice and the coupon's effective
                                                    // price replaces the first list price. For example,
                                                    // a list price of 199 with an effective price of 149
                                                    // shows 149.
                                                    item.couponDiscountedPrice = coupon.get(j).getServicePrice();
                                                    item.priceDetails.get(0).price = coupon.get(j).getCouponEffectivePrice();
                                                    packageList.add(item);
                                                }
                                            }
                                        } else {

                                            CardDataPackages item = response.body().results.packages.get(i);
                                            String validityPeriod = item.validityPeriod;
                                            String duration = item.duration;
                                            if(response.body().results.popupHeaderTitle != null){
                                                popupTitleView.setText(response.body().results.popupHeaderTitle);
                                                popupTitleView.setVisibility(View.VISIBLE);
                                            }
                                            if(response.body().results.popupHeaderMessage != null){
                                                popupMessageView.setText(response.body().results.popupHeaderMessage);
                                                popupMessageView.setVisibility(View.VISIBLE);
                                            }
                                            if ("true".equalsIgnoreCase(response.body().results.skipEnabled)) {
                                                skipTextView.setVisibility(View.VISIBLE);
                                            }

                                            String durationUnits = "";
                                            switch (validityPeriod) {
                                                case "NoOfDays":
                                                    if (duration.equals("1")) {
                                                        durationUnits = " DAY";
                                                    } else {
                                                        durationUnits = " DAYS";
                                                    }
                                                    break;
                                                case "NoOfMonths":
                                                    durationUnits = " MONTHS";
                                                    break;
                                                case "NoOfYears":
                                                    durationUnits = " YEARS";
                                                    break;
                                                default:
                                                    durationUnits = "DAY";
                                                    break;
                                            }
                                            item.setDurationUnit(durationUnits);

                                            packageList.add(item);
                                        }
                                    }
                                    // Currency is stored from the first listed package and the
                                    // adapter is filled. When no package matched a coupon, the
                                    // popup stays open with an empty list.
                                    if(packageList.size()!=0) {
                                        AppSettingsManager.getInstance().setCurrencyCode(packageList.get(0).currencyCode);
                                        AppSettingsManager.getInstance().setCurrencySymbol(packageList.get(0).currencySymbol);
                                        packsAdapter.setPackages(packageList, 0);
                                        packsRecyclerView.setLayoutManager(mLayoutManager);
                                        packsRecyclerView.setAdapter(packsAdapter);

                                        if(coupon!=null){
                                            appliedCouponLayout.setVisibility(View.VISIBLE);
                                            haveCouponLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            // Skip only closes the popup.
                            skipTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    }
                }

                // On failure the progress overlay and bar are hidden and the popup is made
                // cancellable and closed.
                @Override
                public void onFailure(Throwable t, int errorCode) {
                    hideProgress();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (alertDialog != null) {
                        alertDialog.setCancelable(true);
                        alertDialog.dismiss();
                    }
                }
            });
            APIService.getInstance().execute(request);
        }
    }

    /**
     * Asks for offers for one pack id. It is used by the upgrade banner and by
     * loadSubscriptionPacks with "". An invalid session clears login data and opens login. An HTML
     * action with a redirect ends this activity and opens the page full screen. Any other response
     * only hides the progress overlay.
     */
    public final void requestSubscriptionPacks(String packId) {
        showProgress();
        SubscriptionPackagerequest request = new SubscriptionPackagerequest("", packId, new APICallback<OfferPackagesResponseData>() {
            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideProgress();
            }

            @Override
            public void onResponse(APIResponse<OfferPackagesResponseData> response) {
                hideProgress();
                if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().status)
                        && response.body().status.equalsIgnoreCase("ERR_INVALID_SESSION_ID")) {
                    clearSessionData();
                    clearLoginData();
                    NetworkUtils.launchLogin(context, "ProfileActivity");
                    return;
                }
                // The page is not opened when the context is no longer alive.
                if (response != null && response.body() != null && response.body().ui != null) {
                    if (!NetworkUtils.isContextAlive(context)) {
                        return;
                    }
                    if (response.body().ui.action.equalsIgnoreCase(APIConstants.UI_ACTION_HTML)
                            && response.body().ui.redirect != null) {
                        finish();
                        context.startActivity(FullscreenWebViewActivity.createIntent(context, true, false,
                                getString(R.string.subscriptions_caps), false, response.body().ui.redirect));
                    }
                }
            }
        });
        APIService.getInstance().execute(request);
    }

    /**
     * Fetches the roaming page URL. Code 0 or a null message shows the device-auth dialog, whose
     * OK ends the activity. Code 406 shows an alert whose cancel runs onBackPressed and whose OK
     * does nothing. Code 200 opens the roaming page with the returned URL, and other codes only
     * hide the progress overlay.
     */
    public final void loadInternationalRoaming() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(context.getResources().getString(R.string.network_error));
            return;
        }
        context = this;
        showProgress();
        RequestInternationalRoaming roamingRequest = new RequestInternationalRoaming(new APICallback<InternationalRoamingResponseData>() {
            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideProgress();
                LogUtils.info(TAG, t.getMessage());
            }

            @Override
            public void onResponse(APIResponse<InternationalRoamingResponseData> response) {
                // Nothing but hiding the overlay happens when the body is missing or the activity
                // is no longer alive.
                if (response != null && response.body() != null && NetworkUtils.isContextAlive(ProfileActivity.this)) {
                    if (context == null) {
                        hideProgress();
                        showDeviceAuthFailedDialog(getResources().getString(R.string.dev_auth_failed_message));
                        return;
                    }
                    if (response.body().getCode().intValue() == 0 || response.body().getMessage() == null) {
                        hideProgress();
                        showDeviceAuthFailedDialog(getResources().getString(R.string.dev_auth_failed_message));
                        return;
                    }
                    // The 406 alert is shown only while the activity is not finishing.
                    if (response.body().getCode().intValue() == 406) {
                        hideProgress();
                        m.a alert = new m.a(context);
                        alert.setCancelable(false);
                        alert.setMessage(response.body().getMessage())
                                .setTitle(context.getResources().getString(R.string.app_name));
                        alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                        Dialog dialog = alert.create();
                        if (!((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                        return;
                    }
                    if (NetworkUtils.isContextAlive(context)) {
                        if (response.body().getCode().intValue() == 200) {
                            hideProgress();
                            launchInternationalRoaming(response.body().getWebUrl());
                        } else {
                            hideProgress();
                        }
                    } else {
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
            }
        });
        APIService.getInstance().execute(roamingRequest);
    }

    /**
     * Checks the user's packs and routes the subscription menu entry. It first applies the same
     * code 0 and 406 handling as loadInternationalRoaming, then stores the same settings as
     * loadSubscribedPacks. A subscriber gets the upgrade flow or the subscriptions page. A
     * non-subscriber goes on to loadSubscribedPacks and the package popup.
     */
    public void loadSubscriptionPacks() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(context.getResources().getString(R.string.network_error));
            return;
        }
        context = this;
        showProgress();
        RequestMySubscribedPacks requestPacks = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideProgress();
                LogUtils.info(TAG, t.getMessage());
            }

            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                if (response != null && response.body() != null && NetworkUtils.isContextAlive(ProfileActivity.this)) {
                    if (context == null) {
                        hideProgress();
                        showDeviceAuthFailedDialog(getResources().getString(R.string.dev_auth_failed_message));
                        return;
                    }
                    // Code 0 or a missing message means the device could not be authorised, and
                    // the dialog ends the activity on OK.
                    if (response.body().code == 0 || response.body().message == null) {
                        hideProgress();
                        showDeviceAuthFailedDialog(getResources().getString(R.string.dev_auth_failed_message));
                        return;
                    }
                    if (response.body().code == 406) {
                        hideProgress();
                        m.a alert = new m.a(context);
                        alert.setCancelable(false);
                        alert.setMessage(response.body().message)
                                .setTitle(context.getResources().getString(R.string.app_name));
                        alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                        Dialog dialog = alert.create();
                        if (!((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                        return;
                    }
                    if (response.body().showAds != null) {
                        ApplicationController.setOoyalaAdSettings(response.body().showAds.toString().toLowerCase());
                    }
                    if (response.body().showSponsorAds != null) {
                        LogUtils.debug(TAG, "mypackage sponsor ads :" + response.body().showSponsorAds);
                        ApplicationController.setOoyalaSponsorAdSettings(response.body().showSponsorAds.toString().toLowerCase());
                    }
                    if (response.body().showSponsorImgAds != null) {
                        LogUtils.debug(TAG, "mypackage sponsor Image ads :" + response.body().showSponsorImgAds);
                        ApplicationController.setOoyalaSponsorImageSettings(response.body().showSponsorImgAds.toString().toLowerCase());
                    }
                    if (response.body().showNewSubscriptionsPage) {
                        AppSettingsManager.getInstance().setShowNewSubscriptionsPage(response.body().showNewSubscriptionsPage);
                    } else {
                        AppSettingsManager.getInstance().setShowNewSubscriptionsPage(false);
                    }
                    if (response.body().features != null) {
                        AppSettingsManager.getInstance().setFeaturesAvailable(true);
                        if (response.body().features.chromecast) {
                            AppSettingsManager.getInstance().setChromecastEnabled(response.body().features.chromecast);
                        } else {
                            AppSettingsManager.getInstance().setChromecastEnabled(false);
                        }
                        if (response.body().features.download) {
                            AppSettingsManager.getInstance().setDownloadEnabled(response.body().features.download);
                        } else {
                            AppSettingsManager.getInstance().setDownloadEnabled(false);
                        }
                        if (!TextUtils.isEmpty(response.body().features.downloadMessage)) {
                            AppSettingsManager.getInstance().setDownloadMessage(response.body().features.downloadMessage);
                        }
                    } else {
                        AppSettingsManager.getInstance().setFeaturesAvailable(false);
                    }
                    if (!TextUtils.isEmpty(response.body().userType)) {
                        AppSettingsManager.getInstance().setUserType(response.body().userType);
                    } else {
                        AppSettingsManager.getInstance().setUserType("");
                    }
                    if (!TextUtils.isEmpty(response.body().displayText)) {
                        AppSettingsManager.getInstance().setDisplayText(response.body().displayText);
                    } else {
                        AppSettingsManager.getInstance().setDisplayText("");
                    }
                    // A non-empty result list marks the user subscribed unless areAllPacksExpired
                    // says all packs have expired. An empty list with code 200 marks them
                    // unsubscribed, and any other code leaves the stored flag.
                    if (response.body().results != null && response.body().results.size() != 0) {
                        if (areAllPacksExpired(response.body().results)) {
                            AppSettingsManager.getInstance().setSubscribed(false);
                        } else {
                            AppSettingsManager.getInstance().setSubscribed(true);
                        }
                    } else if (NetworkUtils.isContextAlive(context) && response.body().code == 200) {
                        AppSettingsManager.getInstance().setSubscribed(false);
                    }
                    // Subscribed users with the upgrade flow enabled get
                    // requestSubscriptionPacks(""). Otherwise they get the subscriptions page.
                    if (AppSettingsManager.getInstance().isSubscribed()) {
                        hideProgress();
                        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                                && AppSettingsManager.getInstance().isUpgradeFlowEnabled()) {
                            requestSubscriptionPacks("");
                        } else {
                            openSubscriptionsWithSource();
                        }
                    } else {
                        // For the subscriptions deep link the profile is reloaded too.
                        // loadSubscribedPacks then requests the packs again and opens the popup,
                        // keeping the progress overlay until it answers.
                        if (getIntent().hasExtra("subscriptionsScreen")
                                && NetworkUtils.isNetworkAvailable(context)) {
                            loadUserProfile();
                        }
                        loadSubscribedPacks();
                    }
                } else {
                    hideProgress();
                }
            }
        });
        APIService.getInstance().execute(requestPacks);
    }

    /**
     * Loads the profile photo into the background image, the logo and a Picasso target for
     * backgroundLayout. The URL stored under "IMAGE_URL" is used first, and the profile image URL
     * when that is empty. An empty or null URL restores the default image.
     */
    public void loadProfileImages() {
        String imageUrl = AppSettingsManager.getInstance().getString("IMAGE_URL");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = AppSettingsManager.getInstance().getProfileImageUrl();
        }
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // Memory and network cache are both bypassed, so a newly uploaded photo shows instead
            // of a cached one.
            Picasso.get().load(imageUrl).error(R.drawable.panda).placeholder(R.drawable.panda)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(backgroundImageView);
            Picasso.get().load(imageUrl).error(R.drawable.panda).placeholder(R.drawable.panda)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(logoImageView);
            // This target sets the loaded bitmap as the background of backgroundLayout, when that
            // view exists. It clears picassoTargets on load or failure.
            Target backgroundTarget = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    picassoTargets.clear();
                    LogUtils.info("Failed", "");
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    picassoTargets.clear();
                    if (backgroundLayout != null) {
                        backgroundLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    LogUtils.info("PrepareLoad", "");
                }
            };
            // Keeps a strong reference so Picasso does not drop the target before it loads
            picassoTargets.add(backgroundTarget);
            Picasso.get().load(imageUrl).noFade().error(R.drawable.panda).placeholder(R.drawable.panda)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(backgroundTarget);
        } else {
            // The default images replace any earlier photo and pending targets are dropped.
            picassoTargets.clear();
            logoImageView.setImageResource(R.drawable.panda);
            backgroundImageView.setImageResource(R.drawable.panda);
            if (backgroundLayout != null) {
                backgroundLayout.setBackgroundResource(2131230839);
            }
        }
    }

    /**
     * Shows the guest text when logged out or when no name is stored or it is empty. Otherwise the
     * stored name is shown. The text is set only while the context is alive. A pending
     * refreshProfile then rebuilds the menu once.
     */
    public void updateProfileName() {
        String profileName = AppSettingsManager.getInstance().getString("PREF_PROFILE_NAME");
        if (NetworkUtils.isContextAlive(this)) {
            if (!AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                usernameView.setText(getResources().getString(R.string.guest_user_text));
            } else if (profileName == null) {
                usernameView.setText(getResources().getString(R.string.guest_user_text));
            } else if (profileName.isEmpty()) {
                usernameView.setText(getResources().getString(R.string.guest_user_text));
            } else {
                usernameView.setText(profileName);
            }
        }
        if (refreshProfile) {
            setupProfileMenu();
            refreshProfile = false;
        }
    }

    /**
     * Removes the page tagged "PAYMENT_FRAGMENT", the tag addFragment gives PaymentWebFragment,
     * using the Fragment coM4 returns for that string. fragmentStack and currentFragment are not
     * changed here.
     */
    public void removePaymentFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.coM4("PAYMENT_FRAGMENT");
            if (fragment != null) {
                fragmentManager.q435().sdy64(fragment).as344();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null fragment or a null or empty query is ignored.
     */
    public void setSearchQuery(String query) {
        if (searchSuggestionsFragment != null && query != null && !query.isEmpty()) {
            searchSuggestionsFragment.setQuery(query);
        }
    }

    @Override
    public void onTabSelected(int selectedTab) {
    }

    @Override
    public void onSearchClicked() {
    }

    @Override
    public void onNotificationsClicked() {
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onHelpClicked() {
    }

    @Override
    public void onDevicesClicked() {
    }

    @Override
    public void onOffersClicked() {
    }

    /**
     * Returns the first non-null visible fragment in the list from coM6, or null when none is
     * visible. When several are visible, for example an artist overlay above a page, list order
     * decides.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.coM6();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Dismisses whichever coach marks exist, as handleSubscriptionsDeepLink does before routing.
     */
    public void dismissCoachMarks() {
        if (coachMarkFirst != null) {
            LogUtils.debug(TAG, "coach marks view show for subscription ");
            coachMarkFirst.dismiss();
        }

        if (coachMarkSecond != null) {
            coachMarkSecond.dismiss();
        }
    }

    /**
     * Works out the association package for the ticked checkboxes and writes its price into
     * totalAmountView. It returns null and shows "0" when nothing is ticked or no association
     * matches. Only direct AppCompatCheckBox children of checkboxLayout are read.
     */
    private String findSelectedPackageId(List<CardDataAssociation> associations) {
        List<String> selectedLanguages = new ArrayList<>();
        LinearLayout layout = checkboxLayout;
        if (layout != null && layout.getChildCount() > 0) {
            for (int i = 0; i < checkboxLayout.getChildCount(); i++) {
                View child = checkboxLayout.getChildAt(i);
                if (child instanceof AppCompatCheckBox && ((AppCompatCheckBox) child).isChecked()) {
                    selectedLanguages.add(String.valueOf(child.getTag()));
                }
            }
        }
        // Nothing ticked: the total is reset to "0" and there is no package.
        if (selectedLanguages.size() <= 0) {
            totalAmountView.setText("0");
            return null;
        }
        // Association languages are matched as a sorted, comma separated list
        Collections.sort(selectedLanguages);
        // Tags are sorted before joining so the order of ticking does not matter. For example,
        // ticking "te" then "ta" gives "ta,te", which is compared with each association's
        // languages ignoring case.
        String languages = TextUtils.join(",", selectedLanguages);
        for (CardDataAssociation association : associations) {
            if (languages.equalsIgnoreCase(association.getLanguages())) {
                // On a match the total becomes the first price of the association, or "" when it
                // has no prices.
                totalAmountView.setText(String.valueOf(association.getPriceDetails() != null
                        && association.getPriceDetails().size() > 0
                        ? (Object) ((PriceDetail) association.getPriceDetails().get(0)).getPrice() : ""));
                return association.getPackageId();
            }
        }
        // A ticked set no association covers resets the total to "0".
        totalAmountView.setText("0");
        return null;
    }

    /**
     * Renders the price summary as HTML in selectedPackInfoView. Null or empty data gives empty
     * text. It does nothing when the view has not been found yet.
     */
    private void updateSelectedPackInfo(String data) {

        if (selectedPackInfoView == null) {
            return;
        }
        Spanned text = null;

        // API 24 and above use legacy mode, which renders the span styles from buildPriceSuffix.
        // Older versions use StrikethroughTagHandler for the strike tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml((data != null && data.length() > 0) ? data : "", Html.FROM_HTML_MODE_LEGACY);

        } else {
            text = Html.fromHtml((data != null && data.length() > 0) ? data : "",
                    null, new StrikethroughTagHandler());
        }
        selectedPackInfoView.setText(text);
    }


    /**
     * Joins the labels of ticked boxes in layout order with " + ", each followed by its price. The
     * first ticked box is full price. Later ones show the discounted price when the flag is set.
     * For example, A at 99 and B at 99 discounted to 49 give "A ($99) + B (<strike>$99</strike>
     * $49)".
     */
    private String buildSelectedLanguageText(final boolean secondLanguageDiscount,final List<CardDataAssociation> associations) {
        String selectedLanguageText = "";
        if(checkboxLayout!=null && checkboxLayout.getChildCount()>0) {
            boolean isPrimaryLanguage = true;
            for (int i=0;i<checkboxLayout.getChildCount();i++){
                View view=checkboxLayout.getChildAt(i);
                if (view instanceof AppCompatCheckBox) {
                    CheckBox checkBox = (AppCompatCheckBox) view;
                    if (checkBox.isChecked()) {
                        // Only the languages after the first one get the second language discount
                        String languageText = checkBox.getText().toString()
                                + buildPriceSuffix(!isPrimaryLanguage && secondLanguageDiscount, associations, String.valueOf(view.getTag()));
                        // The separator is added only before the second and later languages.
                        if (!selectedLanguageText.isEmpty()) {
                            languageText = " + " + languageText;
                        }
                        selectedLanguageText += languageText;
                        isPrimaryLanguage = false;
                    }
                }
            }
        }

        return selectedLanguageText;
    }

    /**
     * Looks up the price of a single language tag. Prices are printed with a trailing ".0"
     * removed, so 99.0 shows as 99 while 99.5 stays 99.5 and 10.05 stays 10.05.
     */
    private String buildPriceSuffix(final boolean secondLanguageDiscount,final List<CardDataAssociation> associations, final String languages) {
            // The first association whose languages equal the tag, ignoring case, supplies the
            // price. No match gives "".
            for (CardDataAssociation pricings : associations) {
                if (languages.equalsIgnoreCase(pricings.getLanguages())) {
                    boolean hasPrice = pricings.getPriceDetails() != null && pricings.getPriceDetails().size() > 0
                            && ((PriceDetail) pricings.getPriceDetails().get(0)).getPrice() != null;
                    // A missing price list or a null first price gives no suffix.
                    if (!hasPrice) {
                        return "";
                    }
                    PriceDetail priceDetail = (PriceDetail) pricings.getPriceDetails().get(0);
                    if (secondLanguageDiscount) {
                        // API 24 and above get a red line-through span with black price text.
                        // Older versions use strike tags for StrikethroughTagHandler. For example,
                        // price 199.0 and discount 149.5 with "$" give " (<strike>$199</strike>
                        // $149.5)".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            return " (<span style=\"color: red; text-decoration: line-through\"><span style=\"color: black\">"
                                    + pricings.getCurrencySymbol()
                                    + priceDetail.getPrice().toString().replaceAll("\\.0$", "")
                                    + "</span></span> " + pricings.getCurrencySymbol()
                                    + priceDetail.getDiscountPrice().toString().replaceAll("\\.0$", "") + ")";
                        }
                        return " (<strike>" + pricings.getCurrencySymbol()
                                + priceDetail.getPrice().toString().replaceAll("\\.0$", "")
                                + "</strike> " + pricings.getCurrencySymbol()
                                + priceDetail.getDiscountPrice().toString().replaceAll("\\.0$", "") + ")";
                    }
                    // Without a discount only the price is shown. For example, 10.0 with "$" gives
                    // " ($10)".
                    return " (" + pricings.getCurrencySymbol()
                            + priceDetail.getPrice().toString().replaceAll("\\.0$", "") + ")";
                }
            }
        return "";

    }
    /**
     * Returns the symbol plus the first price for the association whose languages equal param,
     * ignoring case. The price comes from String.valueOf with no trailing ".0" removed, so 99.0
     * shows "$99.0". Null is returned for an empty param, no associations or no match, and callers
     * show "0".
     */
    private String getLanguagePriceText(final String param, final List<CardDataAssociation> associations) {
        if (param != null && associations != null &&
                param.length() > 0 && associations.size() > 0) {
            for (CardDataAssociation association: associations) {
                if (association.getLanguages().equalsIgnoreCase(param)) {
                    String text = "";
                    // A missing symbol or price adds nothing, so an association with neither gives
                    // "".
                    text += ((association.getCurrencySymbol() != null) ?
                        association.getCurrencySymbol() : "");
                    text += ((association.getPriceDetails() != null &&
                                    association.getPriceDetails().size() > 0 &&
                                    association.getPriceDetails().get(0) != null) ?
                                    String.valueOf(((PriceDetail) association.getPriceDetails().get(0)).getPrice()) :
                                    "");
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Html tag handler for strike tags on versions before API 24. It marks the opening point with
     * zero-length spans, then turns the text up to the closing tag red and struck through.
     */
    public class StrikethroughTagHandler implements Html.TagHandler {

        /**
         * On opening, strikethrough and red spans with SPAN_MARK_MARK are placed at the end of the
         * output. On closing, the last marked span is found and removed, and fixed spans cover the
         * text from its start to the current end.
         */
        public final void applyStrikethrough(boolean opening, Editable output) {
            if (output == null) {
                return;
            }

            int len = output.length();

            if (opening) {
                output.setSpan(new StrikethroughSpan(), len, len,
                        Spannable.SPAN_MARK_MARK);
                output.setSpan(new ForegroundColorSpan(Color.RED), len,
                        len, Spannable.SPAN_MARK_MARK);
            } else {
                Object obj = findStrikethroughSpan(output);
                int where = output.getSpanStart(obj);
                output.removeSpan(obj);
                // Empty tags add no span. For example, an opening at 3 and closing at 7 covers
                // "$199" from 3 to 7, while opening and closing both at 3 covers nothing.
                if (where != len) {
                    output.setSpan(new StrikethroughSpan(), where, len,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.setSpan(new ForegroundColorSpan(Color.RED), where, len,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Searches backwards for the most recently opened mark, so the nearest opening tag is
         * paired with this closing tag. It returns null when there are no spans or none carry
         * SPAN_MARK_MARK.
         */
        public final Object findStrikethroughSpan(Editable output) {
            if (output == null) {
                return null;
            }

            Object[] spans = output.getSpans(0, output.length(), StrikethroughSpan.class);

            if (spans == null) {
                return null;
            }

            if (spans.length == 0) {
                return null;
            } else {
                for (int i = spans.length; i > 0; i--) {
                    if (output.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                        return spans[i - 1];
                    }
                }
                return null;
            }
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Reacts to "strike" in any case and to lowercase "s". Errors are logged and reported
            // to Crashlytics, and the rest of the text still renders.
            if (tag != null && !tag.isEmpty() && (tag.equalsIgnoreCase("strike") || tag.equals("s"))) {
                try {
                    applyStrikethrough(opening, output);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);

                }
            }
        }
    }

    /**
     * Packages shown in the current popup. showPackagesPopup replaces it on each response.
     */
    public List<CardDataPackages> packageList = new ArrayList<>();
    /**
     * Duration of the pack chosen in the popup. It is sent with the add-on request in radio mode.
     */
    public String duration;
    /**
     * Language package chosen with a radio button. It is read by the add-on dialog and by proceed
     * in radio mode.
     */
    public CardDataPackages offerPackage;
    /**
     * Coupon entered through applyCoupon, or "na" before one is applied. It is sent as the
     * couponCode extra to PaymentModeActivity.
     */
    public String couponCode = "na";
    }
