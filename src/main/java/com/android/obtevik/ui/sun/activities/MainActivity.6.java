package com.android.obtevik.ui.sun.activities;

import app.widgets.tutorial.coachmark.target.CoachMarkTarget;
import app.widgets.tutorial.coachmark.CoachMark;
import app.core.common.analytics.AnalyticsLogger;
import app.core.common.analytics.EventLogger;
import app.core.common.ui.listeners.DialogListener;
import app.core.common.utils.listeners.ActivityListener;
import app.core.common.utils.DeviceUtils;
import app.core.util.Logger;
import app.core.common.utils.NetworkUtils;
import app.core.common.screens.fragments.home.PurchaseCallbacks;
import app.core.common.screens.fragments.home.SearchResultsFragment;
import app.core.common.screens.fragments.home.SearchFragment;
import app.core.common.screens.fragments.home.BottomFragment;
import app.core.common.screens.fragments.home.CardDetailsPlayerFragment;
import app.core.common.screens.base.BaseActivity;
import app.core.util.AppSettingsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.obtevik.ApplicationController;
import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.castsdk.CastSDKManager;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataVideos;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.suntv.sunnxt.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen: builds the toolbar menu, refreshes subscription settings, runs the live TV coach
 * mark and forwards purchase results.
 */
public class MainActivity extends BaseActivity implements ActivityListener, DialogListener, PurchaseCallbacks.Listener {
    public static final String TAG = MainActivity.class.getSimpleName();
    public int count = 0;
    public String alertMessage = "";
    public boolean paused = false;
    public Context context;
    public List<CarouselInfoData> carouselList;
    public RelativeLayout containerLayout;
    public RelativeLayout bottomLayoutContainer;
    public RelativeLayout backgroundLayout;
    public RelativeLayout rootLayout;
    public Toolbar toolbar;
    public MenuItem profileMenuItem;
    public Menu optionsMenu;
    public CoachMark config;
    public int actionBarHeight;
    public Dialog dialog;
    public CardDetailsPlayerFragment detailsPlayer;
    public BottomFragment bottomFragment;
    public MenuItem mediaRouteMenuItem;
    public boolean resultIsTrue;
    public long mImageLoadTime;
    // Keeps strong references to Picasso targets while the profile image loads.
    public List<Target> imageTargets;

    /**
     * Assigns context, which setupToolbarMenu, showLiveTvTutorial and openCardDetails read.
     * Settings change only through the callback's onResponse.
     */
    @Override
    public void fetchSubscribedPacks() {
        context = this;
        RequestMySubscribedPacks packRequest = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                // Nothing is applied when the response or body is null or the network is down at
                // the time the response is handled.
                if (response != null && response.body() != null) {
                    if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                        if (getAppContext(MainActivity.this) == null) {
                            Toast toast = Toast.makeText(getAppContext(MainActivity.this), MainActivity.this.getResources().getString(R.string.dev_auth_failed_message), Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }
                        // A code of 0 or a null message counts as failure: the auth-failed toast
                        // shows and no setting is written.
                        if (response.body().code != 0 && response.body().message != null) {
                            if (response.body().showAds != null) {
                                Logger.log(MainActivity.getLogTag(), "mypackage ads :" + response.body().showAds);
                                ApplicationController.setShowAds(response.body().showAds.toString().toLowerCase());
                            }
                            if (response.body().ui != null) {
                                final Gson gson = new Gson();
                                AppSettingsManager.getInstance().setUiConfig(gson.toJson(response.body().ui));
                            }
                            if (response.body().showNewSubscriptionsPage) {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(response.body().showNewSubscriptionsPage);
                            } else {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(false);
                            }

                            // When features is null, only hasFeatures is set to false. The
                            // chromecast, download and message values stored by an earlier
                            // response stay as they were.
                            if (response.body().features != null) {
                                AppSettingsManager.getInstance().setHasFeatures(true);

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

                                // An empty downloadMessage keeps the previously stored message,
                                // whereas userType and displayText below are reset to "".
                                if (!TextUtils.isEmpty(response.body().features.downloadMessage)) {
                                    AppSettingsManager.getInstance().setDownloadMessage(response.body().features.downloadMessage);
                                }
                            } else {
                                AppSettingsManager.getInstance().setHasFeatures(false);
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

                            // With a non-empty results list, the subscribed flag comes from
                            // hasNoActivePacks. Otherwise it is set to false only when the network
                            // is up and the code is 200; in any other case the earlier value
                            // stays.
                            if (response.body().results != null && response.body().results.size() != 0) {
                                if (hasNoActivePacks(MainActivity.this, response.body().results)) {
                                    AppSettingsManager.getInstance().setSubscribed(false);
                                    AnalyticsLogger.setUserProperty("pack type", "na");
                                    AnalyticsLogger.setUserProperty("validity end date", "na");
                                    AnalyticsLogger.setUserProperty("payment mode", "na");
                                } else {
                                    AppSettingsManager.getInstance().setSubscribed(true);
                                    // Properties are cleared before the subscribed values are
                                    // written, so "na" values from an unsubscribed state do not
                                    // linger. The values come from stored settings, not from this
                                    // response.
                                    AnalyticsLogger.clearUserProperties();
                                    AnalyticsLogger.setUserProperty("pack type", AnalyticsLogger.normalizeValue(AppSettingsManager.getInstance().getPackType()));
                                    if (response.body().results.size() > 0) {
                                        if (AppSettingsManager.getInstance().getValidityEndDate() != null) {
                                            AnalyticsLogger.setUserProperty("validity end date", AppSettingsManager.getInstance().getValidityEndDate());
                                        } else {
                                            AnalyticsLogger.setUserProperty("validity end date", "na");
                                        }

                                        if (AppSettingsManager.getInstance().getPackType() != null && AppSettingsManager.getInstance().getPackType() != null) {
                                            AnalyticsLogger.setUserProperty("pack type", AnalyticsLogger.normalizeValue(AppSettingsManager.getInstance().getPackType()));
                                        }
                                        AnalyticsLogger.setUserProperty("payment mode", AppSettingsManager.getInstance().getPaymentMode());
                                    }
                                }
                                // alertMessage changes only when a non-empty message arrives;
                                // otherwise the earlier message is kept.
                                if (response.body().third_party_msg != null && !response.body().third_party_msg.isEmpty()) {
                                    alertMessage = response.body().third_party_msg;
                                }

                            } else {
                                if (NetworkUtils.isNetworkAvailable(getAppContext(MainActivity.this))) {
                                    if (response.body().code == 200) {
                                        AppSettingsManager.getInstance().setSubscribed(false);
                                        if (response.body().third_party_msg != null && !response.body().third_party_msg.isEmpty()) {
                                            alertMessage = response.body().third_party_msg;
                                        }

                                    }
                                }
                            }

                        } else {
                            Toast toast = Toast.makeText(getAppContext(MainActivity.this), MainActivity.this.getResources().getString(R.string.dev_auth_failed_message), Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }
                }

            }

            // Failures are ignored, so every stored setting keeps its previous value.
            @Override
            public void onFailure(Throwable t, int errorCode) {
            }
        });
        APIService.getInstance().execute(packRequest);
    }

    /**
     * Needs toolbar and context set. inflateMenu adds items to the existing menu, so a second call
     * would add them again.
     */
    public final void setupToolbarMenu() {

        toolbar.inflateMenu(R.menu.main_settings);
        optionsMenu = toolbar.getMenu();
        MenuItem search = optionsMenu.findItem(R.id.action_search);
        MenuItem settings = optionsMenu.findItem(R.id.action_settings);

        // The cast button is registered only when autoPlay is set, but the media route item is
        // made visible either way.
        if (ApplicationController.autoPlay) {
            CastSDKManager.getInstance().registerCastButton(getApplicationContext(), optionsMenu, R.id.media_route_menu_item);
        }
        mediaRouteMenuItem = optionsMenu.findItem(R.id.media_route_menu_item);
        mediaRouteMenuItem.setVisible(true);

        // Logged-in users who are not premium never see the media route item.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false) && AppSettingsManager.getInstance().isUserLoggedIn()
                && !AppSettingsManager.getInstance().isPremiumUser()) {
            mediaRouteMenuItem.setVisible(false);
        }
        profileMenuItem = optionsMenu.findItem(R.id.profile);
        String imageUrl = AppSettingsManager.getInstance().getString("IMAGE_URL");
        // Resolves the theme's action bar height in pixels; it becomes 0 if the attribute is
        // missing. recycle() must follow the read.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) a.getDimension(0, 0);
        a.recycle();

        LayoutInflater inflater = getLayoutInflater();

        View circularImageView = inflater.inflate(R.layout.circular_image, null);
        backgroundLayout = (RelativeLayout) circularImageView.findViewById(R.id.root);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
        // For example, actionBarHeight 56 gives 14 px side margins. Phones also get 10 px on top
        // and 5 px at the bottom, while tablets get none.
        params.setMargins(actionBarHeight / 4, (DeviceUtils.isTablet(context) ? 0 : 10), actionBarHeight / 4, (DeviceUtils.isTablet(context) ? 0 : 5));
        backgroundLayout.setLayoutParams(params);
        // Width equals actionBarHeight, and height is a half on phones and a third on tablets: 56
        // gives 56×28 or 56×18 (integer division).
        circularImageView.setLayoutParams(new Toolbar.LayoutParams(actionBarHeight, DeviceUtils.isTablet(context) ? actionBarHeight / 3 : actionBarHeight / 2));
        circularImageView.setVisibility(View.VISIBLE);
        circularImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                profileIntent.putExtra("newUser", "false");
                // Uses the same request code 100 and extra as the profile menu item below.
                startActivityForResult(profileIntent, 100);
            }
        });

        // A missing or empty URL shows the app logo instead.
        if (imageUrl != null && !imageUrl.equals("")) {


            int defaultImage = R.drawable.movie_thumbnail_placeholder;

            // Picasso holds a Target only weakly, so imageTargets keeps this one alive until the
            // load ends. Both outcomes call clear(), which drops every held target, so only one
            // profile image load should be pending at a time.
            Target target = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    getImageTargets(MainActivity.this).clear();
                    Logger.logEvent("Failed", "");
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    getImageTargets(MainActivity.this).clear();
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Logger.logEvent("PrepareLoad", "");
                }
            };
            imageTargets.add(target);
            // NO_CACHE and NO_STORE on both memory and network make every call download the image
            // again and cache nothing. With onlyScaleDown, images larger than 160×138 are shrunk
            // and smaller ones keep their size.
            Picasso.get().load(imageUrl).noFade().error(defaultImage).placeholder(defaultImage).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).resize(160, 138).onlyScaleDown().into(target);

        } else {
            backgroundLayout.setBackgroundResource(R.drawable.app_logo);
        }

        profileMenuItem.setActionView(circularImageView);

        settings.setVisible(true);
        search.setVisible(true);
        MenuItem item;
        // Set the color for menu items.
        for (int i = 0; i < optionsMenu.size(); i++) {
            item = optionsMenu.getItem(i);
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }

        toolbar.hideOverflowMenu();
        invalidateOptionsMenu();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every branch, including unknown ids, returns true, so every click is consumed.
                switch (item.getItemId()) {
                    case R.id.action_search:
                        getActionBar().setDisplayShowHomeEnabled(false);
                        getActionBar().setHomeButtonEnabled(false);
                        AnalyticsLogger.logScreen("search");
                        EventLogger.logEvent("search");
                        // The fragment choice depends on the subscribed flag last stored by
                        // fetchSubscribedPacks.
                        if (AppSettingsManager.getInstance().isSubscribed()) {
                            setSearchFragment(MainActivity.this, new SearchFragment());
                            getSearchFragment(MainActivity.this).setParentScreen("Home");
                            getSearchFragment(MainActivity.this).init(getAppContext(MainActivity.this));
                            showFragment(getSearchFragment(MainActivity.this));
                        } else {
                            setSearchResultsFragment(MainActivity.this, new SearchResultsFragment());
                            getSearchResultsFragment(MainActivity.this).setParentScreen("Home");
                            getSearchResultsFragment(MainActivity.this).init(getAppContext(MainActivity.this));
                            showFragment(getSearchResultsFragment(MainActivity.this));
                        }
                        return true;


                    case R.id.action_settings:
                        hideOfflineView(MainActivity.this);

                        return true;

                    case R.id.live_tv:
                        hideErrorView(MainActivity.this);
                        return true;

                    case R.id.profile:
                        Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                        profileIntent.putExtra("newUser", "false");
                        startActivityForResult(profileIntent, 100);
                        AnalyticsLogger.logScreen("profile");
                        EventLogger.logEvent("profile");
                        return true;


                }
                return true;
            }
        });
    }


    /**
     * Replaces any existing videos with a single item. A null type leaves the item type unset.
     * "youtube" is matched ignoring case and marks the video available when generalInfo exists;
     * any other type becomes "news".
     */
    public final void attachVideoLink(CardData cardData, String videoLink, String type) {
        CardDataVideos videos = new CardDataVideos();
        CardDataVideosItem videosItem = new CardDataVideosItem();
        if (type != null) {
            if (type.equalsIgnoreCase("youtube")) {
                videosItem.type = "youtube";
                if (cardData.generalInfo != null)
                    cardData.generalInfo.videoAvailable = true;
            } else {
                videosItem.type = "news";
            }
        }
        videosItem.link = videoLink;
        videos.values = new ArrayList();
        videos.values.add(videosItem);
        cardData.videos = videos;
    }


    @Override
    public void onPurchaseRefresh() {
        showLanguagePopup();
    }

    /**
     * Only Purchase instances are handled; any other object is ignored. The status argument is not
     * read.
     */
    @Override
    public void onPurchaseResult(Object purchase, int status) {
        if (purchase instanceof Purchase) {
            Purchase purchaseRequest = (Purchase) purchase;

            // get(0) below needs at least one entry; an empty list throws
            // IndexOutOfBoundsException.
            ArrayList sku = purchaseRequest.AUX();

            verifyGoogleReceipt("GOOGLEPLAY", (String) sku.get(0), purchaseRequest.aux(), purchaseRequest.aUx(), purchaseRequest.AuX(),
                    String.valueOf(purchaseRequest.auX()), String.valueOf(purchaseRequest.AUx()),
                    String.valueOf(purchaseRequest.as344()), String.valueOf(purchaseRequest.CoN()), "");

            // The receipt is sent for verification before the purchase event is logged, and
            // revenue is always logged empty.
            HashMap properties = new HashMap<>();
            properties.put("payment_mode",
                    AnalyticsLogger.normalizeValue("GOOGLEPLAY"));
            properties.put("revenue",
                    "");
            properties.put("Country",
                    AppSettingsManager.getInstance().getString("user_country"));
            properties.put("Content Id", sku.get(0));
            properties.put("Content Type", purchaseRequest.aUx());
            EventLogger.logPurchase(properties);
        }
    }


    /**
     * Shown once, in three steps. The button sits 30 dp below the action bar: at density 2.0 that
     * is 60 px, so the top margin is actionBarHeight + 60. actionBarHeight is 0 until
     * setupToolbarMenu has run.
     */
    public final void showLiveTvTutorial() {

        final CoachMark coachMark = new CoachMark.Builder(this)
                .setTitle("")
                .setDescription("Now watch LIVE TV anytime anywhere")
                .setShowOnce()
                .build();
        config = coachMark;
        CoachMarkTarget liveTarget = new CoachMarkTarget(R.id.live_tv, this);
        CoachMarkTarget homeTarget = new CoachMarkTarget(R.id.root, this);
        final CoachMarkTarget profileTarget = new CoachMarkTarget(R.id.action_settings, this);

        coachMark.setTarget(liveTarget);
        coachMark.setButtonText("Okay");
        coachMark.setTag(liveTarget);

        coachMark.setClickable(true);

        RelativeLayout.LayoutParams buttonparams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginTopPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());


        buttonparams.setMargins(0, actionBarHeight + marginTopPixel, 0, marginTopPixel);
        buttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        coachMark.setButtonPosition(buttonparams);
        paused = true;

        // Each click moves the tutorial to its next step; the third click closes it.
        coachMark.setOnNextListener(new View.OnClickListener() {
            // The count lives in this listener, so clicks after the third do nothing.
            // showRatingPrompt runs on every step.
            public int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;

                switch (clickCount) {
                    case 1:
                        coachMark.setContentText("Now set your language preference, find your downloaded content, favourites and much more in your profile");
                        coachMark.setContentTitle("");
                        coachMark.setTarget(homeTarget);
                        coachMark.setTag(homeTarget);
                        showRatingPrompt(MainActivity.this);
                        break;

                    case 2:
                        coachMark.setContentText("Click here to change your content and app language and enjoy StreamBox in your language");
                        coachMark.setContentTitle("");
                        coachMark.setTarget(profileTarget);
                        coachMark.setTag(profileTarget);
                        showRatingPrompt(MainActivity.this);
                        break;
                    case 3:
                        coachMark.dismiss();
                        coachMark.setTag(null);
                        showRatingPrompt(MainActivity.this);
                        break;
                }
            }
        });

    }

    /**
     * Proceeds only when both detailsPlayer and bottomFragment exist; otherwise it just logs.
     */
    public final void openCardDetails(Bundle bundle, CardData cardData) {
        if (detailsPlayer != null && bottomFragment != null) {
            Intent cardDetailsIntent = new Intent(context, DetailsActivity.class);
            Bundle bund = new Bundle();
            // A NotificationId key that is present but null or empty is treated as a share.
            if (bundle.containsKey("NotificationId")) {
                String nId = bundle.getString("NotificationId");
                if (nId != null && !nId.isEmpty()) {
                    cardData.sourceDetails = bundle.getString("NotificationId");
                    cardData.source = "NotificationId";
                } else {
                    cardData.sourceDetails = "na";
                    cardData.source = "Share";
                }
            } else {
                cardData.sourceDetails = "na";
                cardData.source = "Share";

                // localNotification takes precedence over message_type when both are present.
                if (bundle.containsKey("localNotification")) {
                    cardData.source = "epg";
                } else if (bundle.containsKey("message_type")) {
                    cardData.source = "notification";
                }
            }
            bund.putSerializable("cardData", cardData);
            // generalInfo and its type must be non-null here. "program" and "live" match ignoring
            // case.
            if (cardData.generalInfo.type.equalsIgnoreCase("program") || cardData.generalInfo.type.equalsIgnoreCase("live")) {
                bund.putBoolean("isLiveTv", true);
            }
            // A missing carousel_data is passed on as null, and a missing auto_play as false.
            bund.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
            bund.putBoolean("auto_play", bundle.getBoolean("auto_play"));
            cardDetailsIntent.putExtra("args", bund);
            context.startActivity(cardDetailsIntent);
        } else {
            Logger.log(TAG, "mFragmentCardDetailsPlayer is not initialized");
        }
    }

}
