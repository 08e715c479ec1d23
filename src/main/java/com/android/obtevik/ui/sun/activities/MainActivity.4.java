package com.android.obtevik.ui.sun.activities;
import AUx.AUX.aux.aux.xc;
import app.common.prefs.PrefUtils;
import app.core.base.common.DeviceUtils;
import app.core.base.common.ImageLoader;
import app.core.base.common.LogUtils;
import app.core.base.common.UiUtils;
import app.core.base.common.listeners.UiCallback;
import app.core.base.ui.callbacks.ScreenCallback;
import app.core.base.ui.upgrade.AppUpgradeFragment;
import app.core.base.utils.AnalyticsUtils;
import app.core.base.utils.ImageUtils;
import app.core.base.views.activities.BaseActivity;
import app.core.base.views.fragments.ActorProfileFragment;
import app.core.base.views.fragments.CardDetailsFragment;
import app.core.base.views.fragments.CardDetailsPlayerFragment;
import app.core.base.views.fragments.CarouselFragment;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.GoogleIAPreceiptVerificationRequest;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataRelatedCast;
import com.obtevik.model.CardDataRelatedCastItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.GoogleReceiptResponseModel;
import com.obtevik.model.MyPackageUiPopupButtonsData;
import com.obtevik.model.MyPackageUiPopupData;
import com.suntv.sunnxt.R;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import viewpagerindicator.CustomViewPager;

/*
 * This file covers card click handling, logout, Google receipt verification,
 * opening card details and the upgrade popup of the MainActivity class.
 * Members used here but declared in other parts of the class:
 *   public static String getLogTag()
 *   public static Context getAppContext(MainActivity activity)
 *   public static String getSubscriptionType(MainActivity activity)
 *   public static Dialog getActiveDialog(MainActivity activity)
 *   public static void openPage(MainActivity activity, String page)
 *   public static void handleIntent(MainActivity activity, Intent intent)
 *   public void addContentDetails(HashMap<String, Object> map, CardData data)
 *   public void clearCookies(Context context)
 *   clearUserSession()
 *   clearPreferences()
 */
public class MainActivity extends BaseActivity
        implements UiCallback, ScreenCallback, CarouselFragment.OnCardClickListener {

    public static final String LOGTAG = MainActivity.class.getSimpleName();
    public static boolean isDetailsOpening = false;
    public TabLayout tabLayout;
    public GoogleSignInClient googleSignInClient;
    public CardDetailsPlayerFragment mFragmentCardDetailsPlayer;
    public Context mContext;
    public AppUpgradeFragment appUpgradeFragment;
    public DraggablePanel draggablePanel;
    public RelativeLayout mainLayout;
    public CardDetailsFragment mCardDetailsFragment;
    public CustomViewPager viewPager;
    public xc component;
    public boolean stateFlag;
    public RelativeLayout parentLayout;
    public Dialog activeDialog;
    public long lastTime;

    @Override
    public void onCardClicked(Bundle bundle) {
        // Both fragments must exist before any click is handled; until then every card click is
        // dropped, including web and deep-link actions.
        if (mFragmentCardDetailsPlayer == null
                || mCardDetailsFragment == null) {
            LogUtils.debug(LOGTAG, "mFragmentCardDetailsPlayer is not initialized");
            return;
        }
        // cardData may be absent from the bundle. Then no analytics map is built, and routing
        // falls back to the action-type or card_data_type checks.
        CardData cardData = (CardData) bundle.getSerializable("cardData");
        String mActionType = null;
        String mActionURL = null;
        String mPageTitle = null;
        if (cardData != null) {
            CardDataContent cardDataContent = cardData.content;
            CardDataGeneralInfo cardDataGeneralInfo = cardData.generalInfo;
            if (cardDataContent != null) {
                mActionType = cardDataContent.actionType;
                mActionURL = cardDataContent.actionURL;
            }
            mPageTitle = cardDataGeneralInfo != null ? cardDataGeneralInfo.title : null;
            // Cleared on every click so a playlist source from an earlier deep link does not stick
            // to this card; the deep-link branch below sets it again.
            cardData.customPlaylistSource = "";
        }
        // Stays null unless both cardData and generalInfo are present, so every tracking call
        // below checks it first.
        HashMap<String, Object> eventProperties = null;
        if (cardData != null && cardData.generalInfo != null) {
            eventProperties = new HashMap<>();
            if (cardData.publishingHouse != null
                    && cardData.publishingHouse.publishingHouseName != null) {
                eventProperties.put("partner name",
                        AnalyticsUtils.formatValue(cardData.publishingHouse.publishingHouseName));
            } else {
                eventProperties.put("partner name", "na");
            }
            String currentTab = PrefUtils.getInstance().getCurrentTab();
            String tabName;
            // Known tab keys map to upper-case analytics labels; any other stored key is reported
            // unchanged.
            switch (currentTab) {
                case "comedyClipsMovies":
                    tabName = "COMEDY";
                    break;
                case "musicVideo":
                    tabName = "MUSIC VIDEOS";
                    break;
                case "androidTvShows":
                    tabName = "TV SHOWS";
                    break;
                case "movie":
                    tabName = "MOVIES";
                    break;
                case "homeSun":
                    tabName = "HOME";
                    break;
                default:
                    tabName = PrefUtils.getInstance().getCurrentTab();
                    break;
            }
            eventProperties.put("tab", tabName);
            if (cardData.source != null && !cardData.source.isEmpty()) {
                eventProperties.put("source", AnalyticsUtils.formatValue(cardData.source));
                eventProperties.put("source details", AnalyticsUtils.formatValue(cardData.sourceDetails));
            } else {
                eventProperties.put("source", "na");
                eventProperties.put("source details", "na");
            }
            eventProperties.put("content name", AnalyticsUtils.formatValue(cardData.generalInfo.title));
            String serviceName;
            // Only vod cards prefer the player's current video link over globalServiceId, and only
            // when that link is non-empty. Unlisted types report "na".
            if (cardData.generalInfo.type.equalsIgnoreCase("live")
                    || cardData.generalInfo.type.equalsIgnoreCase("movie")
                    || cardData.generalInfo.type.equalsIgnoreCase("program")) {
                serviceName = "na";
            } else if (cardData.generalInfo.type.equalsIgnoreCase("musicvideo")) {
                serviceName = cardData.globalServiceId;
            } else if (cardData.generalInfo.type.equalsIgnoreCase("vodchannel")
                    || cardData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                serviceName = cardData.generalInfo.title;
            } else if (cardData.generalInfo.type.equalsIgnoreCase("vod")) {
                serviceName = cardData.globalServiceId;
                if(mFragmentCardDetailsPlayer != null && mFragmentCardDetailsPlayer.playbackInfo != null) {
                    if (!TextUtils.isEmpty(mFragmentCardDetailsPlayer.playbackInfo.getVideoLink())) {
                        serviceName = mFragmentCardDetailsPlayer.playbackInfo.getVideoLink();
                    }
                }
            } else {
                serviceName = "na";
            }
            eventProperties.put("series name", AnalyticsUtils.formatValue(serviceName));
            String contentGenre;
            if (cardData.content != null && cardData.content.genre != null
                    && cardData.content.genre.size() > 0) {
                contentGenre = cardData.content.genre.get(0).name;
            } else {
                contentGenre = "na";
            }
            eventProperties.put("content genre",
                    AnalyticsUtils.formatGenre(AnalyticsUtils.formatValue(contentGenre)));
            // Cards from publishing house id 66 are always reported with content type "shorts"
            // instead of their own type.
            if(cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 66) {
                eventProperties.put("content type", "shorts");
            }else {
                eventProperties.put("content type",
                    AnalyticsUtils.formatValue(cardData.generalInfo.type));
            }
            // Languages are joined with commas, e.g. ["Tamil", "Telugu"] gives "Tamil,Telugu". An
            // empty list reports "na"; a null list leaves the key out entirely.
            if (cardData.content != null && cardData.content.language != null) {
                StringBuilder contentLanguage = new StringBuilder();
                for (String contentDataLanguage : cardData.content.language) {
                    if (contentLanguage.length() == 0)
                        contentLanguage.append(contentDataLanguage);
                    else {
                        contentLanguage.append(",").append(contentDataLanguage);
                    }
                }
                if (contentLanguage.length() == 0)
                    eventProperties.put("content language", "na");
                else {
                    eventProperties.put("content language",
                            AnalyticsUtils.formatValue(String.valueOf(contentLanguage)));
                }
            }
            eventProperties.put("content id", cardData._id);
        }
        // A non-empty action type takes priority over card_data_type. Unknown action types open
        // the details screen.
        if (!TextUtils.isEmpty(mActionType)) {
            switch (mActionType) {
                case "launchWebPage":
                    Intent intent = FullscreenWebViewActivity.createPromoIntent(MainActivity.this, null, true,
                            mPageTitle, false, mActionURL);
                    startActivity(intent);
                    if (eventProperties != null) {
                        AnalyticsUtils.trackEvent(3,
                                "app in app clicks", eventProperties);
                    }

                    break;
                case "deepLink":
                    // Both branches end in break, so a deep link never falls through to
                    // openCardDetails.
                    if (mActionURL.contains("exampletv://inside/")) {

                        String[] outerParams = mActionURL.split("exampletv://inside/");
                        String extTitleName = outerParams[1].substring(0, outerParams[1].indexOf('?'));
                        String[] innerParams = outerParams[1].split("title=");
                        String extTitle = innerParams[1].substring(0, innerParams[1].indexOf('&'));

                        Bundle carouselInfo = new Bundle();

                        if (!TextUtils.isEmpty(extTitleName) && !TextUtils.isEmpty(extTitle)) {
                            CarouselInfoData cardListInfo = new CarouselInfoData();
                            cardListInfo.name = extTitleName;
                            cardListInfo.title = extTitle;
                            // The analytics title prefers the card's sourceDetails and falls back
                            // to the parsed title.
                            cardListInfo.analyticalTitle = cardData != null && cardData.sourceDetails != null ? cardData.sourceDetails : extTitle;
                            if (cardData != null) {
                                cardData.customPlaylistSource = extTitle;
                            }
                            carouselInfo.putSerializable("carousel_data", cardListInfo);
                            // This path records its analytics through addContentDetails, not the
                            // "app in app clicks" event used by the other branches.
                            addContentDetails(eventProperties, cardData);
                            intent = new Intent(mContext, ViewAllActivity.class);
                            intent.putExtra("CustomPlayList", true);
                            intent.putExtra("CustomPlayListSource", extTitle);
                            intent.putExtra("carouselInfo", carouselInfo);
                            mContext.startActivity(intent);
                        }
                        break;
                    } else {
                        // Any other deep link is handed to the system as an ACTION_VIEW URI.
                        Intent promoIntent = new Intent(Intent.ACTION_VIEW);
                        promoIntent.setData(Uri.parse(mActionURL));
                        mContext.startActivity(promoIntent);
                        if (eventProperties != null) {
                            AnalyticsUtils.trackEvent(3,
                                    "app in app clicks", eventProperties);
                        }
                        break;
                    }
                default:
                    openCardDetails(bundle);
                    break;
            }
        } else {
            // With no action type, only card_data_type decides the route: "person" or "actor" (any
            // case) opens the actor profile, and everything else, including empty, opens details.
            String cardId = bundle.getString("selected_card_id");
            String cardDataType = bundle.getString("card_data_type");
            if (TextUtils.isEmpty(cardDataType)) {
                openCardDetails(bundle);
            } else {
                if (cardDataType.equalsIgnoreCase("person")
                        || cardDataType.equalsIgnoreCase("actor") ){
                    Bundle actorInfoBundle = new Bundle();
                    // The first content language, if there is one, selects the alternate title and
                    // description; otherwise null is passed.
                    String altLanguage = null;
                    if (cardData != null) {
                        CardDataContent cardDataContent = cardData.content;
                        if (cardDataContent != null
                                && cardDataContent.language != null
                                && cardDataContent.language.size() > 0) {
                            altLanguage = cardDataContent.language.get(0);
                        }

                        CardDataGeneralInfo info = cardData.generalInfo;
                        if (info != null) {
                            actorInfoBundle.putString("NAME",
                                    info.getAltTitle(altLanguage));
                            actorInfoBundle.putString("DESCRIPTION", cardDataType);
                            actorInfoBundle.putString("FULL_DESCRIPTION",
                                    info.getAltDescription(altLanguage));

                            // Tablets request a different image variant through the boolean flag
                            // of getImageUrl.
                            if (DeviceUtils.isTablet(mContext)) {
                                actorInfoBundle.putString("IMAGE_URL",
                                        ImageUtils.getImageUrl(cardData, true));
                            } else {
                                actorInfoBundle.putString("IMAGE_URL",
                                        ImageUtils.getImageUrl(cardData, false));
                            }
                        }
                        CardDataRelatedCast relatedCast = cardData.relatedCast;
                        if (relatedCast != null
                                && relatedCast.values != null
                                && relatedCast.values.size() > 0) {
                            // Related cast names are joined with " | ", e.g. ["Director",
                            // "Producer"] gives "Director | Producer". An empty result, or no
                            // related cast at all, falls back to "ACTOR".
                            String category = "";
                            for (CardDataRelatedCastItem relatedCastItem : cardData.relatedCast.values) {
                                if (TextUtils.isEmpty(category)) {
                                    category = relatedCastItem.name;
                                } else {
                                    category = category + " | " + relatedCastItem.name;
                                }
                            }
                            if(TextUtils.isEmpty(category)) {
                                category = "ACTOR";
                            }
                            actorInfoBundle.putString("CATEGORY",
                                    category);
                        }else{
                            actorInfoBundle.putString("CATEGORY",
                                    "ACTOR");
                        }
                    }
                    ((BaseActivity) mContext).showFragment(ActorProfileFragment.newInstance(actorInfoBundle));
                } else {
                    openCardDetails(bundle);
                }
            }
        }
    }

    /**
     * Signs out and wipes the stored user state, then restarts this activity in a fresh task so
     * nothing from the logged-in session stays on the back stack.
     */
    public void logout2() {
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
        AnalyticsUtils.onUserLogout();
        PrefUtils.getInstance().setLoggedIn(false);
        PrefUtils.getInstance().setString("PREF_RECENT_SEARCH", "");
        UiUtils.showToast(mContext.getString(R.string.loggedOut));
        // Any failure while stopping remote Cast playback is caught, so logout always continues.
        try {
            CastContext castContext = CastContext.getSharedInstance(mContext);
            SessionManager sessionManager = castContext.getSessionManager();
            CastSession session = sessionManager.getCurrentCastSession();
            if (session != null) {
                RemoteMediaClient client = session.getRemoteMediaClient();
                if (client != null) {
                    client.stop();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The session and preference clearing here runs only when the login-status flag is set;
        // clearUserSession runs again below regardless.
        if (PrefUtils.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            clearUserSession();
            clearPreferences();
        }
        PrefUtils.getInstance().setSubscribed(false);
        PrefUtils.getInstance().setUserId(0);
        PrefUtils.getInstance().setUserEmail("");
        PrefUtils.getInstance().setUserMobile("");
        PrefUtils.getInstance().setUserName("");
        PrefUtils.getInstance().setEmailVerified(false);
        PrefUtils.getInstance().setMobileVerified(false);
        PrefUtils.getInstance().setPackageActive(false);
        PrefUtils.getInstance().setTrialUsed(false);
        PrefUtils.getInstance().setSubscriptionStatus("");
        PrefUtils.getInstance().setProfileCount(0);
        PrefUtils.getInstance().setProfileIndex(0);
        PrefUtils.getInstance().setProfileId("");
        PrefUtils.getInstance().setUpgradePopupData("");
        PrefUtils.getInstance().setPurchaseCount(0);
        clearUserSession();
        clearCookies(MainActivity.this);
        PrefUtils.getInstance().putBoolean("isSnsLogin", false);
        // finish() plus NEW_TASK | CLEAR_TASK on the restart intent leaves a single new
        // MainActivity as the only screen in the task.
        finish();
        Intent startIntent = new Intent(MainActivity.this, MainActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);
    }

    /**
     * Sends the purchase details for server-side verification. The upgrade fragment hears back
     * only when a body arrives: code 200 means verified, any other code means not verified.
     */
    public final void verifyGoogleReceipt(String packageName, String productId, String purchaseTime, String purchaseToken, String orderId, String productPrice, String currencyCode, String subId, String userId, String identifier) {
        GoogleIAPreceiptVerificationRequest.Params googleIAPreceiptVerificationParams = new GoogleIAPreceiptVerificationRequest.Params(packageName, productId, purchaseTime, purchaseToken, orderId, productPrice, currencyCode, subId, userId, identifier);
        GoogleIAPreceiptVerificationRequest googleIAPreceiptVerificationRequest = new GoogleIAPreceiptVerificationRequest(googleIAPreceiptVerificationParams, new APICallback<GoogleReceiptResponseModel>() {
            @Override
            public void onResponse(APIResponse<GoogleReceiptResponseModel> response) {
                MainActivity.getLogTag();
                // A null response or body, or a transport failure in onFailure, leaves the upgrade
                // fragment without any result.
                if (response != null && response.body() != null) {
                    if (response.body().code == 200) {
                        Toast.makeText(getAppContext(MainActivity.this), response.body().message, Toast.LENGTH_LONG).show();
                        if (appUpgradeFragment != null) {
                            appUpgradeFragment.onReceiptVerified(true, productId, getSubscriptionType(MainActivity.this));
                        }
                    } else {
                        if (appUpgradeFragment != null) {
                            appUpgradeFragment.onReceiptVerified(false, productId, getSubscriptionType(MainActivity.this));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                MainActivity.getLogTag();
            }
        });
        APIService.getInstance().execute(googleIAPreceiptVerificationRequest);
    }


    public final void openCardDetails(Bundle bundle) {
        try {
            // Resets the shared flag before launching the details screen.
            isDetailsOpening = false;
            Intent detailsIntent = new Intent(mContext, DetailsActivity.class);
            Bundle eventBundle = new Bundle();
            eventBundle.putSerializable("cardData", bundle.getSerializable("cardData"));
            Gson aGson = new Gson();
            // The Gson round trip makes a separate copy, so trimming below does not change the
            // list inside the caller's bundle.
            CarouselInfoData carouselInfopojo = aGson.fromJson(aGson.
                    toJson((CarouselInfoData) bundle.getSerializable("carousel_data")), CarouselInfoData.class);
            if (carouselInfopojo != null && carouselInfopojo.listCarouselData != null &&
                    carouselInfopojo.listCarouselData.size() > 10) {
                // The list is trimmed to its first 10 items, removing from the end so indices do
                // not shift. For example, 25 items lose indices 24 down to 10 and 10 remain.
                for (int j = carouselInfopojo.listCarouselData.size() - 1; j >= 10; j--) {
                    carouselInfopojo.listCarouselData.remove(j);
                }
                String size = "final list size :" + carouselInfopojo.listCarouselData.size();
                eventBundle.putSerializable("carousel_data", carouselInfopojo);
            } else {
                eventBundle.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
            }
            eventBundle.putBoolean("auto_play", bundle.getBoolean("auto_play"));
            detailsIntent.putExtra("args", eventBundle);
            // If a ConcurrentModificationException is raised anywhere above, it is swallowed and
            // the details screen is not opened.
            mContext.startActivity(detailsIntent);
        } catch (ConcurrentModificationException ex) {
        }
    }

    /**
     * Shows the stored upgrade popup once. It shows nothing, and keeps the stored data, unless the
     * user is logged in and the JSON has action buttons and a background image.
     */
    public final void showUpgradePopup() {
        if (!PrefUtils.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            return;
        }
        String upgradePopupJsonData = PrefUtils.getInstance().getUpgradePopupData();
        if (TextUtils.isEmpty(upgradePopupJsonData)) {
            return;
        }
        MyPackageUiPopupData popupData = new Gson().fromJson(upgradePopupJsonData, MyPackageUiPopupData.class);
        if (popupData == null || popupData.actionButtons == null || TextUtils.isEmpty(popupData.backgroundImage)) {
            return;
        }

        activeDialog = new Dialog(mContext);
        // requestFeature must come before setContentView, or the window throws.
        activeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = getLayoutInflater();
        View popUpChildLayout = layoutInflater.inflate(R.layout.alert_upgrade_custom_popup, null);
        activeDialog.setContentView(popUpChildLayout);
        WindowManager.LayoutParams lps = new WindowManager.LayoutParams();
        lps.copyFrom(activeDialog.getWindow().getAttributes());
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lps.gravity = Gravity.CENTER;

        ImageView popupImage = popUpChildLayout.findViewById(R.id.popup_image);
        if (DeviceUtils.isTablet(mContext)) {
            LinearLayout popupLayout = popUpChildLayout.findViewById(R.id.popup_layout);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) popupLayout.getLayoutParams();
            // These margins are raw pixels, not dp.
            marginParams.setMargins(0, 100, 0, 100);
            popupLayout.requestLayout();
        }
        if (!TextUtils.isEmpty(popupData.backgroundImage)) {
            ImageLoader.getInstance(mContext).loadImage(popupData.backgroundImage, popupImage, R.drawable.movie_thumbnail_placeholder3x4);
        }
        LinearLayout buttonsLayout = popUpChildLayout.findViewById(R.id.buttons_layout);
        buttonsLayout.setOrientation(LinearLayout.VERTICAL);

        List<MyPackageUiPopupButtonsData> buttons = popupData.actionButtons;
        if (buttons != null && buttons.size() > 0) {
            for (int index = 0; index < buttons.size(); index++) {
                LinearLayout.LayoutParams lLayoutParams;
                final Button button = new Button(this);
                if (DeviceUtils.isTablet(mContext)) {
                    lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) UiUtils.dpToPx(mContext, 50));
                    // The button margins below are also raw pixels; only the heights (50 dp on
                    // tablets, 40 dp otherwise) are converted.
                    lLayoutParams.setMargins(80, 15, 80, 15);
                } else {
                    lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) UiUtils.dpToPx(mContext, 40));
                    lLayoutParams.setMargins(50, 10, 50, 10);
                }
                button.setLayoutParams(lLayoutParams);

                Drawable btnDrawable = getResources().getDrawable(R.drawable.full_curved_rectangle_with_border);
                button.setBackground(btnDrawable);
                if (!TextUtils.isEmpty(buttons.get(index).buttonText)) {
                    button.setText(buttons.get(index).buttonText);
                }
                if (!TextUtils.isEmpty(buttons.get(index).action)) {
                    // The tag holds the action that the click handler dispatches on.
                    button.setTag(buttons.get(index).action);
                }
                if (!TextUtils.isEmpty(buttons.get(index).contentId)) {
                    // contentId must be numeric, since it becomes the view id and is read back as
                    // the "_id" extra when the button is clicked.
                    button.setId(Integer.parseInt(buttons.get(index).contentId));
                }
                buttonsLayout.addView(button);

                if (btnDrawable instanceof GradientDrawable) {
                    // Color strings must be in a form Color.parseColor accepts, such as "#RRGGBB",
                    // or it throws.
                    if (!TextUtils.isEmpty(buttons.get(index).buttonBackgroundColor)) {
                        ((GradientDrawable) btnDrawable).setColor(Color.parseColor(buttons.get(index).buttonBackgroundColor));
                    }
                    // The stroke width of 3 is in pixels.
                    if (!TextUtils.isEmpty(buttons.get(index).buttonStrokeColor)) {
                        ((GradientDrawable) btnDrawable).setStroke(3, Color.parseColor(buttons.get(index).buttonStrokeColor));
                    }
                }
                if (!TextUtils.isEmpty(buttons.get(index).buttonTextColor)) {
                    button.setTextColor(Color.parseColor(buttons.get(index).buttonTextColor));
                }
                if (!TextUtils.isEmpty(buttons.get(index).buttonTextSize)) {
                    if (DeviceUtils.isTablet(mContext)) {
                        // Text size is in sp, and tablets get 3 extra, e.g. "14" becomes 17.
                        button.setTextSize(Float.parseFloat(buttons.get(index).buttonTextSize) + 3f);
                    } else {
                        button.setTextSize(Float.parseFloat(buttons.get(index).buttonTextSize));
                    }
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String btnTag = (String) button.getTag();

                        // Actions match in any case. Every branch closes the dialog first, and
                        // unknown actions only close it.
                        if (btnTag.equalsIgnoreCase("home")) {
                            getActiveDialog(MainActivity.this).cancel();
                        } else if (btnTag.equalsIgnoreCase("upgrade")) {
                            getActiveDialog(MainActivity.this).cancel();
                            String upgradeUrl = "";
                            if (!TextUtils.isEmpty(PrefUtils.getInstance().getUpgradeUrl())) {
                                upgradeUrl = PrefUtils.getInstance().getUpgradeUrl();
                            }
                            openPage(MainActivity.this, upgradeUrl);
                        } else if (btnTag.equalsIgnoreCase("subscription")) {
                            getActiveDialog(MainActivity.this).cancel();
                            openPage(MainActivity.this, "");
                        } else if (btnTag.equalsIgnoreCase("content")) {
                            getActiveDialog(MainActivity.this).cancel();
                            // Reuses this activity's own intent with the button's id as "_id", so
                            // handleIntent opens that content.
                            Intent playContentIntent = MainActivity.this.getIntent();
                            playContentIntent.putExtra("_id", "" + button.getId());
                            handleIntent(MainActivity.this, playContentIntent);
                        } else {
                            getActiveDialog(MainActivity.this).cancel();
                        }
                    }
                });
            }
        }
        activeDialog.show();
        // The transparent background lets the layout's own shape show, and the full-width, centred
        // attributes are applied once the dialog is showing.
        activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activeDialog.getWindow().setAttributes(lps);
        // The stored JSON is cleared only after a successful show, so the same popup is not shown
        // again.
        PrefUtils.getInstance().setUpgradePopupData("");
    }
}
