package com.android.myplex.ui.sun.activities;
import app.data.model.config.AppConfig;
import app.sdk.core.analytics.AnalyticsUtils;
import app.sdk.core.ui.listeners.ScreenListener;
import app.sdk.core.utils.callbacks.FragmentCallback;
import app.sdk.core.utils.LogUtils;
import app.sdk.core.utils.NetworkUtils;
import app.sdk.core.views.fragments.player.PlayerFragment;
import app.sdk.core.views.activities.BaseActivity;
import app.utils.common.RatingConfigUtils;
import app.core.util.AppSettingsManager;
import app.utils.common.ToastUtils;

import Aux.Aux.aux.m;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.views.RatingbarCustom;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.AdsRetargetingReuqest;
import com.obtevik.model.AdsRetargeting;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.RatingScreen;
import com.suntv.sunnxt.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home screen activity. It opens shared cards, shows the settings popup under the toolbar, and
 * keeps the stored state for ads retargeting, coachmarks and the app-rating prompt.
 */
public class MainActivity extends BaseActivity implements FragmentCallback, ScreenListener, PlayerFragment.Listener {
    public static final String TAG = MainActivity.class.getSimpleName();

    public Point popupLocation;
    public Context context;
    public long lastMou;
    public boolean isActive;
    public m loadingDialog;
    public int ratingValue;
    public AppConfig config;
    public ImageView imageView = null;
    public RelativeLayout rootLayout;
    public Toolbar toolbar;

    /**
     * Only the first card is opened. A null or empty list, or a null first card, does nothing. A
     * card without generalInfo is still cached but never opened.
     */
    public final void openSelectedCard(List<CardData> list) {
        if (list != null && !list.isEmpty()) {
            CardData cardData = list.get(0);
            if (cardData == null) return;
            CacheManager.setSelectedCardData(cardData);
            Bundle args = new Bundle();
            args.putBoolean("auto_play", false);
            if (cardData.startDate != null && cardData.endDate != null) {
                Date start_date = NetworkUtils.parseDate(cardData.startDate);
                Date end_date = NetworkUtils.parseDate(cardData.endDate);
                Date now = new Date();
                if ((now.after(start_date) && now.before(end_date)) || now.after(end_date)) {
                    args.putBoolean("auto_play", false);
                }
            }
            CardDataGeneralInfo generalInfo = cardData.generalInfo;
            if (generalInfo != null) {
                String id = cardData._id;
                // For "program" cards the id passed on is globalServiceId when it is present, and
                // _id otherwise.
                if ("program".equalsIgnoreCase(generalInfo.type)) {
                    if (cardData.globalServiceId != null) {
                        id = cardData.globalServiceId;
                    }
                }
                args.putString("selected_card_id", id);
                // These source fields are set on the same object that was just cached, so the
                // cached card also carries "Share".
                cardData.sourceDetails = "na";
                cardData.source = "Share";
                openCardDetails(args, cardData);
            }
        }
    }

    /**
     * The popup is anchored at the toolbar's bottom-left corner on screen, so the toolbar must
     * already be laid out for its location and height to be meaningful.
     */
    public final void showSettingsPopup() {
        int[] location = new int[2];
        popupLocation = new Point();
        toolbar.getLocationOnScreen(location);
        popupLocation.y = location[1] + toolbar.getHeight();
        popupLocation.x = location[0];
        final PopupWindow popup = new PopupWindow(context);
        View layout = null;
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            layout = layoutInflater.inflate(R.layout.popup_settings, null);
        }
        if (layout == null) return;
        TextView settings = (TextView) layout.findViewById(R.id.settings);
        TextView privacyPolicy = (TextView) layout.findViewById(R.id.privacy_policy);
        RelativeLayout contentLanguagePrefs = (RelativeLayout) layout.findViewById(R.id.content_language);
        RelativeLayout appLanguagePrefs = (RelativeLayout) layout.findViewById(R.id.app_language);
        TextView myInfo = (TextView) layout.findViewById(R.id.userInfo);

        // My Info is shown only when the stored login flag is true; the flag defaults to false.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            myInfo.setVisibility(View.VISIBLE);
        } else {
            myInfo.setVisibility(View.GONE);
        }

        myInfo.setOnClickListener(v -> {
            popup.dismiss();
            Intent intent = new Intent(MainActivity.this, MyInfoActivity.class);
            MainActivity.this.startActivity(intent);
        });

        contentLanguagePrefs.setOnClickListener(v -> {
            popup.dismiss();
            Intent intent = new Intent(MainActivity.this, ChangeContentLanguageActivity.class);
            MainActivity.this.startActivity(intent);
        });

        appLanguagePrefs.setOnClickListener(v -> {
            popup.dismiss();
            Intent intent = new Intent(MainActivity.this, ChangeAppLanguageActivity.class);
            MainActivity.this.startActivity(intent);
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                intent.putExtra("screen", "settings");
                MainActivity.this.startActivity(intent);
                popup.dismiss();
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, a toast is shown and the popup stays open, because the dismiss
                // call below is skipped.
                if (!NetworkUtils.isConnected(MainActivity.getAppContext(MainActivity.this))) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://policy.example/staticpage/policy.html");
                MainActivity.this.startActivity(intent);
                popup.dismiss();
            }
        });

        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.animation_popup);
        // Being focusable lets the popup take key input such as back while it is shown.
        popup.setFocusable(true);
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, popupLocation.x, popupLocation.y);
    }

    @Override
    public void onClose() {

    }


    @Override
    public void onRefresh() {
    }


    @Override
    public void onExitStateChanged(boolean exited) {
    }

    /**
     * A 200 reply stores the brands comma-joined, for example ["a","b"] becomes "a,b". An empty or
     * missing list stores "". Any other code leaves the stored value unchanged, and a failure is
     * only logged.
     */
    public final void fetchAdsRetargeting(String brandIds) {
        AdsRetargetingReuqest adsRetargetingReuqest = new AdsRetargetingReuqest(brandIds, new APICallback<AdsRetargeting>() {
            @Override
            public void onFailure(Throwable t, int errorCode) {
                LogUtils.debug(getLogTag(), "response failed");
            }

            @Override
            public void onResponse(APIResponse<AdsRetargeting> response) {

                if (response.body().code == 200) {
                    if ((response.body().brand_info != null) && response.body().brand_info.size() > 0) {
                        AppSettingsManager.getInstance().setAdsRetargetingBrands(TextUtils.join(",", response.body().brand_info));
                    } else {
                        AppSettingsManager.getInstance().setAdsRetargetingBrands("");
                    }
                }
            }
        });
        APIService.getInstance().execute(adsRetargetingReuqest);
    }

    /**
     * Decides whether enough minutes have been played to prompt for a rating. It walks through
     * interval using a stored index and a stored base. Example with interval ["30","60","120"]: at
     * index 0 with mou 45, 45 >= 30, so base becomes 45+60=105, index becomes 1 and the method
     * returns true. At index 1 with mou 110, base becomes 110+60=170 and index becomes 2. At index
     * 2 with mou 180, base becomes 180+120=300 and index becomes 3.
     */
    public final boolean shouldShowAppRating(ArrayList<String> interval, Long mou, int intervalWhichNeedToBeAddedInSettings) {
        if (interval == null) return false;
        // mou must be non-null, because unboxing it into BigDecimal throws otherwise.
        BigDecimal mouPlayed = new BigDecimal(mou);
        // debug texts, built but not logged
        String comparedElementText = "PrefUtils.getInstance().getWhichElementToBeCompared()  " + AppSettingsManager.getInstance().getWhichElementToBeCompared();
        String mouText = "mou  " + mou;

        // At index 0, interval needs at least two numeric entries. get throws
        // IndexOutOfBoundsException and parseInt throws NumberFormatException otherwise.
        if (AppSettingsManager.getInstance().getWhichElementToBeCompared() == 0) {
            int intervalWhichNeedToBeAddedInSettingsLocal = AppSettingsManager.getInstance().getWhichElementToBeCompared();
            BigDecimal b = new BigDecimal(Integer.parseInt(interval.get(AppSettingsManager.getInstance().getWhichElementToBeCompared())));

            String intervalText = "interval  " + intervalWhichNeedToBeAddedInSettingsLocal;
            // Played minutes below the first threshold leave the stored state untouched.
            if (mouPlayed.compareTo(b) == -1) return false;

            mou += Integer.parseInt(interval.get(AppSettingsManager.getInstance().getWhichElementToBeCompared() + 1));
            AppSettingsManager.getInstance().setBaseMOUForAppRating(mou);
            AppSettingsManager.getInstance().setWhichElementToBeCompared(1);

            String baseMouText = "setBaseMOUForAppRating  " + AppSettingsManager.getInstance().getBaseMOUForAppRating();
            String elementText = "getWhichElementToBeCompared  " + AppSettingsManager.getInstance().getWhichElementToBeCompared();
            return true;
        } else {
            // Once the index reaches the end of interval, the caller's
            // intervalWhichNeedToBeAddedInSettings is the step used from then on.
            if (interval.size() > AppSettingsManager.getInstance().getWhichElementToBeCompared()) {
                intervalWhichNeedToBeAddedInSettings = Integer.parseInt(interval.get(AppSettingsManager.getInstance().getWhichElementToBeCompared()));
            }
            String baseMouReadText = "PrefUtils.getInstance().getBaseMOUForAppRating()  " + AppSettingsManager.getInstance().getBaseMOUForAppRating();
            String intervalText = "intervalWhichNeedToBeAdded  " + intervalWhichNeedToBeAddedInSettings;

            //condition mou<base problem as mou is not more than required
            if (mouPlayed.compareTo(new BigDecimal(AppSettingsManager.getInstance().getBaseMOUForAppRating())) == -1) return false;


            //condition of mou >=base mou is true

            AppSettingsManager.getInstance().setWhichElementToBeCompared(AppSettingsManager.getInstance().getWhichElementToBeCompared() + 1);

            // The new base is counted from the minutes actually played, not from the old base, so
            // any overshoot past the threshold is not carried forward.
            mou += intervalWhichNeedToBeAddedInSettings;
            AppSettingsManager.getInstance().setBaseMOUForAppRating(mou);

            String baseMouText = "setBaseMOUForAppRating  " + AppSettingsManager.getInstance().getBaseMOUForAppRating();
            String elementText = "getWhichElementToBeCompared  " + AppSettingsManager.getInstance().getWhichElementToBeCompared();

            return true;
        }
    }

    /**
     * Counts one more coachmark display and turns the coachmark off until something sets the flag
     * again.
     */
    public final void updateCoachmarkPrefs() {
        int count = AppSettingsManager.getInstance().getCoachmarkCount() + 1;
        AppSettingsManager.getInstance().setCoachmarkCount(count);
        LogUtils.debug(TAG, "changeCoachmarkPrefs called count:" + AppSettingsManager.getInstance().getCoachmarkCount());
        AppSettingsManager.getInstance().setShowCoachmark(false);
    }

    /**
     * Nothing is shown if the inflater or the rating-screen config is null. Each config text
     * replaces the layout default only when it is non-empty.
     */
    public final void showAppRatingDialog() {
        m.a alertDialogBuilder = new m.a(context);
        View view = null;

        LayoutInflater LayaoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (LayaoutInflater != null) {
            view = LayaoutInflater.inflate(R.layout.app_rating_pop_up, null);

            final TextView notnowText = (TextView) view.findViewById(R.id.not_now_text);
            final TextView ratingMessage = (TextView) view.findViewById(R.id.ratingMessage);
            final TextView titleText = (TextView) view.findViewById(R.id.titleLabel);
            final TextView rateAppText = (TextView) view.findViewById(R.id.rate_app_text);


            final RatingbarCustom ratingBar = (RatingbarCustom) view.findViewById(R.id.ratingStars);


            final RatingScreen ratingScreen = RatingConfigUtils.getRatingScreen(context);
            if (ratingScreen != null) {
                if (ratingScreen.rating_scrn_text1 != null && (!ratingScreen.rating_scrn_text1.isEmpty())) {
                    titleText.setTextSize(16);
                    titleText.setTextColor(context.getResources().getColor(R.color.color_222222));
                    titleText.setText(ratingScreen.rating_scrn_text1);
                }
                if (ratingScreen.rating_scrn_text2 != null && (!ratingScreen.rating_scrn_text2.isEmpty())) {
                    ratingMessage.setTextSize(12);
                    ratingMessage.setTextColor(context.getResources().getColor(R.color.color_222222));
                    ratingMessage.setText(ratingScreen.rating_scrn_text2);
                }
                if (ratingScreen.rate_pstv_lbl != null && (!ratingScreen.rate_pstv_lbl.isEmpty())) {
                    rateAppText.setTextSize(16);
                    rateAppText.setTextColor(context.getResources().getColor(R.color.color_222222));
                    rateAppText.setText(ratingScreen.rate_pstv_lbl);
                }
                if (ratingScreen.rate_ngtv_lbl != null && (!ratingScreen.rate_ngtv_lbl.isEmpty())) {
                    notnowText.setTextSize(16);
                    notnowText.setTextColor(context.getResources().getColor(R.color.color_222222));
                    notnowText.setAlpha(0.6f);
                    notnowText.setText(ratingScreen.rate_ngtv_lbl);
                }

                alertDialogBuilder.setView(view);
                loadingDialog = alertDialogBuilder.create();
                if (loadingDialog == null) {
                    return;
                }

                if (loadingDialog != null && loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }

                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                // The "shown" event is tracked only when a title is present, and it uses the title
                // as its label.
                if (!TextUtils.isEmpty(titleText.getText().toString()))
                    AnalyticsUtils.trackPopupShown("1", "rating", titleText.getText().toString());
                // Back and outside touches do not close the dialog, so only the two buttons below
                // can end it.
                loadingDialog.setCancelable(false);
                notnowText.setOnClickListener(v -> {

                    // The loadingDialog field is read at click time, so the click acts on whatever
                    // dialog the field holds then.
                    final m loadingDialogCopy = loadingDialog;
                    if (loadingDialogCopy != null) {
                        loadingDialogCopy.dismiss();
                        AppSettingsManager.getInstance().setRatingPopupCount(0);
                        AnalyticsUtils.trackPopupAction("1", "rating", "skipped", "0");
                    }
                });
                rateAppText.setOnClickListener(v -> {
                    ratingValue = ratingBar.getRating();
                    // A zero rating keeps the dialog open and at most shows the rate_not_submitted
                    // toast.
                    if (ratingValue > 0) {
                        final m loadingDialogCopy = loadingDialog;
                        if (loadingDialogCopy != null) {
                            loadingDialogCopy.dismiss();
                            // Both the skip path and the rated path reset the popup count to 0.
                            AppSettingsManager.getInstance().setRatingPopupCount(0);
                        }
                        // Ratings at or above min_rating_for_store_page clear the feedback flag.
                        // Lower ratings set the flag and go to showTabPage with the rating.
                        if (ratingValue >= ratingScreen.min_rating_for_store_page) {
                            AppSettingsManager.getInstance().setRatingFeedbackRequired(false);
                            AnalyticsUtils.trackPopupAction("1", "rating", "rated", "" + ratingValue);
                            resetSearch(MainActivity.this);
                        } else {
                            AppSettingsManager.getInstance().setRatingFeedbackRequired(true);
                            showTabPage(MainActivity.this, ratingValue);
                        }
                    } else {
                        if (ratingScreen != null && ratingScreen.rate_not_submitted != null && (!ratingScreen.rate_not_submitted.isEmpty())) {
                            ToastUtils.showToast(ratingScreen.rate_not_submitted);
                        }
                    }
                });
            }
        }
    }
}
