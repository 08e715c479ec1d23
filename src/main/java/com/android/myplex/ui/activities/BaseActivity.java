/*
 * Abstract base activity that turns ScopedBus events into detail bundles, popup menus and
 * analytics, and runs the offline download and subscription purchase flows shared by its
 * subclasses. A ContentDownloadEvent starts a chain: a plain MediaLink request, then an encrypted
 * request whose listener builds a quality picker, then a background task that downloads a DRM
 * license and parses the DASH manifest, and finally downloadFile, which hands the files to
 * DownloadUtil and prefetches offline ads. Purchase runs from showPackagesPopUp to showAlertDialog
 * for the language choice, and optionally to showOfferAlert, before PaymentModeActivity starts.
 * The choices travel between these dialogs in shared fields such as pack, basePack,
 * languageSelected and selectedPackID. The activity registers with ScopedBus in onStart and
 * unregisters in onStop, and progressDialog is first created in onStart, which every handler that
 * shows or dismisses it depends on.
 */
package com.android.myplex.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ContentDownloadEvent;
import com.android.myplex.events.EventNetworkConnectionChange;
import com.android.myplex.events.FullScreenPlayerEvent;
import com.android.myplex.events.PlayLiveTv;
import com.android.myplex.events.PopUpEvent;
import com.android.myplex.events.ProfileNameSetting;
import com.android.myplex.events.ProfilePicSetting;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.offlineOoyala.DataBaseHandler;
import com.android.myplex.offlineOoyala.OoyalaAd;
import com.android.myplex.offlineOoyala.OoyalaUtils;
import com.android.myplex.ui.adapters.AdapterNewPackagePopup;
import com.android.myplex.ui.adapters.AdapterPackagesAlert;
import com.android.myplex.ui.sun.activities.LoginActivity;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.ui.sun.activities.PaymentModeActivity;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.ui.sun.fragment.PaymentFragmentChooser;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.DownloadUtil;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.MDP;
import com.android.myplex.utils.MDPParser;
import com.android.myplex.utils.Util;
import com.android.myplex.utils.listener.PlanSelectionListener;
import com.android.myplex.utils.listener.ServiceResponseCheckForContent;
import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.ContentDetails;
import com.obtevik.api.request.content.MediaLink;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.api.request.security.MediaLinkEncrypted;
import com.obtevik.api.request.user.AllPropertiesRequest;
import com.obtevik.api.request.user.FavouriteContentSelection;
import com.obtevik.api.request.user.LanguagePackRequest;
import com.obtevik.api.request.user.OfferPacksRequest;
import com.obtevik.api.request.user.Packagerequest;
import com.obtevik.api.request.user.PayTmRenewalConsent;
import com.obtevik.c.a_2;
import com.obtevik.c.c;
import com.obtevik.c.h;
import com.obtevik.c.k;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataAssociation;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CardDataRelatedCastItem;
import com.obtevik.model.CardDataVideos;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.PriceDetail;
import com.obtevik.model.WelcomeMessageData;
import com.ooyala.a.aa;
import com.ooyala.a.af;
import com.ooyala.a.d;
import com.ooyala.a.i;
import com.ooyala.a.j;
import com.ooyala.a.l;
import com.ooyala.a.q;
import com.ooyala.a.r;
import com.ooyala.a.u;
import com.ooyala.a.w;
import com.ooyala.a.y;
import com.ooyala.a.z;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.xml.sax.XMLReader;

/**
 * Subclasses must supply orientation and action-bar control; in this class the fragment and
 * profile hooks only log. Most fields below hold views or selections of the purchase and download
 * dialogs, are shared between separate callbacks, and keep their values from one dialog to the
 * next.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    public SimpleExoPlayer player;
    public Context mContext;
    public static final String SHOW_ALERT = "SHOW_ALERT";
    public abstract void setOrientation(int orientation);
    public abstract int getOrientation();
    /**
     * Weak handle to this activity, checked by showUpdateDialog so the upgrade dialog is never
     * built for a missing or finishing activity.
     */
    WeakReference<BaseActivity> baseActivityRef;
    /**
     * Reassigned each time showPackagesPopUp or showLoginAlert runs; only the package popup reads
     * it back, right after assigning it, to build its dialog.
     */
    private WeakReference<Context> mContextWeakReference;
    public abstract void showActionBar();

    public abstract void hideActionBar();
    /**
     * The package popup and its builder; showPackagesPopUp returns early while ad is showing, so a
     * second popup cannot stack on a visible one.
     */
    private AlertDialog ad;
    private RecyclerView packageListView;
    private AdapterNewPackagePopup mAdapterNewPackagePopup;
    private LinearLayout haveACouponCode;
    private TextView titleText,message,skip;
    private ImageView offerImageUI;
    private ProgressBar progressBar;
    AlertDialog.Builder builder;
    TextView totalAmount;
    TextView proceed;
    TextView infoText;
    RadioButton radioButton;
    /**
     * Holds whichever dialog was shown last, the language dialog from showAlertDialog or the offer
     * dialog from showOfferAlert; their buttons dismiss it through this field, so a newer dialog
     * replaces the reference.
     */
    AlertDialog dialog2;
    /**
     * The download quality picker built by mMediaLinkFetchListener; its buttons and downloadFile
     * dismiss it through this field.
     */
    AlertDialog dialog;
    RadioGroup radioGroup;
    TextView briefDescription;
    TextView durationText, cancel, optionText;
    LinearLayout checkBoxLayout;
    TextView packRate1, packRate2, packRate3, packRate4, selectedPackInfoText;
    /**
     * Package id of the association that matches the checked international languages, or null when
     * none matches; proceed_to_pay accepts it in place of languageSelected.
     */
    private String selectedPackID;
    TextView currency, packRate, currencySymbol;
    /**
     * Display name of the radio-selected language in the domestic flow; while it is null both
     * continue and proceed stop at an alert.
     */
    String languageSelected;
    TextView proceed_to_pay, continue_offer;
    /**
     * Set from the first package of a popup response when its navToPay is "true"; nothing in this
     * class sets it back to false, so later popups in the same activity also go straight to
     * payment.
     */
    private boolean navToPay =false;
    /**
     * Display names of the packages shown in showAlertDialog, indexed like the packages list so a
     * radio choice maps straight to a package.
     */
    String [] languages;
    /**
     * Content being downloaded; set by the ContentDownloadEvent handler and read by the license
     * tasks, parseMpdForDownload, the ad metadata and the payment analytics.
     */
    CardData cardData;
    /**
     * pack is the plan picked in the package popup; basePack below is the language package picked
     * by radio button and becomes the base of an offer purchase.
     */
    private CardDataPackages pack;
    CardDataPackages basePack;
    /**
     * Rebuilt from each package response before the adapter is filled.
     */
    List<CardDataPackages> packs= new ArrayList<>();
    Bundle args =new Bundle();
    /**
     * DownloadUrl is the link picked by a quality button; startDownload copies it to StreamUrl,
     * which the license tasks, the manifest parser and downloadFile then read.
     */
    String DownloadUrl,StreamUrl;
    /**
     * Created afresh in every onStart, so it is null before the first onStart.
     */
    ProgressDialog progressDialog;
    private String basePackDuration;
    private String advertId = null;
    private AdvertisingIdClient.Info idInfo = null;
    /**
     * The guest sign-in dialog; showLoginAlert returns early while it is showing, so repeated
     * guest errors do not stack dialogs.
     */
    AlertDialog loginDialog = null;
    /**
     * Title of the upgrade dialog; getProperties replaces it when the server sends
     * forceUpgradeText.
     */
    private String forceUpgradeText = "A Update is Required.";
    private boolean isForceUpdateRequired = false;

    /**
     * Default favourite listener with empty callbacks; a PopUpEvent carrying its own listener
     * replaces it, and that replacement stays for later popups that carry none.
     */
    ServiceResponseCheckForContent listenerForFavouriteContent = new ServiceResponseCheckForContent() {
        @Override
        public void setLike() {

        }

        @Override
        public void setdisLike() {

        }
    };
    /**
     * Parameters of the encrypted request (lowercase p), which carry the playback counter;
     * mediaLinkParams on the next line belongs to the plain MediaLink request.
     */
    MediaLinkEncrypted.Params mediaLinkparams = null;
    MediaLink.Params mediaLinkParams = null;
    /**
     * Listener of the encrypted media link request. It checks, in order, for a missing body, an
     * invalid session, a non-logged user on the first result, and any result without video values,
     * each of which ends the flow with a dialog or message; only when every result has values does
     * it build the quality picker from the first result.
     */
    private APICallback mMediaLinkFetchListener = new APICallback<CardResponseData>() {
        String mAPIErrorMessage;

        @Override
        public void onResponse(APIResponse<CardResponseData> response) {
            LogUtils.debug(TAG, "onResponse ");
            // A null response or a null body is turned into an onFailure call with code -200 and
            // the handler stops there.
            if (response == null) {
                onFailure(new Throwable(getString(R.string.canot_fetch_url)), -200);
                return;
            } else if (response.body() == null) {
                onFailure(new Throwable(getString(R.string.canot_fetch_url)), -200);
                return;
            } else if (response.body().status.equalsIgnoreCase("ERR_INVALID_SESSION_ID")) {
                // An invalid session clears the stored login state at once, then shows a
                // non-cancelable alert whose OK button opens LoginActivity; progressDialog is
                // dismissed only when the activity is not finishing.
                clearAllLoginFlags();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setMessage(response.body().message).setTitle(mContext.getResources().getString(R.string.app_name));
                builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        ((BaseActivity)mContext).startActivity(intent);
                    }
                });
                AlertDialog loginAlert = builder.create();
                if (!((Activity) mContext).isFinishing()) {
                    loginAlert.show();
                    progressDialog.dismiss();
                }
                return;
            }else if(response.body().results != null && response.body().results.size()>0 &&
                    response.body().results.get(0) != null && response.body().results.get(0).videos != null &&
                    response.body().results.get(0).videos.status.equalsIgnoreCase("ERR_NON_LOGGED_USER") ) {

                // When the first result reports a non-logged user, a non-cancelable alert appears;
                // login state is cleared and LoginActivity opened only when the user presses OK,
                // not before.
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setCancelable(false);
                builder.setMessage(response.body().results.get(0).videos.message).setTitle(getResources().getString(R.string.app_name));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        clearAllLoginFlags();
                        Intent in = new Intent(BaseActivity.this, LoginActivity.class);
                        startActivity(in);
                    }
                });
                AlertDialog loginAlert = builder.create();
                if (!((Activity) mContext).isFinishing()) {
                    loginAlert.show();
                }
                return;
            }
            // Each result with at least one video value is skipped; the first result without
            // values decides the outcome, by its error status when that is not SUCCESS, and
            // otherwise through the onFailure call after the checks. So the picker is built only
            // when every result has values.
            for (CardData cardData : response.body().results) {
                CardDataVideos cardDataVideos = cardData.videos;
                if (cardDataVideos != null && cardDataVideos.values != null
                        && cardDataVideos.values.size() != 0) {
                    continue;
                } else if (cardDataVideos != null && cardDataVideos.status != null &&
                        !cardDataVideos.status.equalsIgnoreCase("SUCCESS")) {
                    // A not-subscribed status calls h.Y().c(false) and opens the package popup
                    // instead of the picker, while ERR_PACKAGES_NOT_DEFINED only passes the server
                    // message to a_2.a; both need a non-null message to match.
                    if (cardDataVideos.message != null && "ERR_USER_NOT_SUBSCRIBED".equalsIgnoreCase(cardDataVideos.status)) {
                        h.Y().c(false);
                        showPackagesPopUp();
                        progressDialog.dismiss();
                        return;
                    } else if (cardDataVideos.message != null && "ERR_PACKAGES_NOT_DEFINED".equalsIgnoreCase(cardDataVideos.status)) {
                        a_2.a(cardDataVideos.message);
                        progressDialog.dismiss();
                        return;
                    } else if (cardDataVideos.status != null && cardDataVideos.status.equalsIgnoreCase("ERR_GUEST_USER")) {
                        // A guest user gets the sign-in alert, which dismisses progressDialog
                        // itself once it is shown.
                        showLoginAlert();
                        return;
                    }else if(cardDataVideos.message != null &&  "ERR_NON_LOGGED_USER".equalsIgnoreCase(cardDataVideos.status)){
                        // Unlike the first-result check above, this alert leads to MainActivity
                        // rather than LoginActivity, and login state is cleared before the alert
                        // appears.
                        clearAllLoginFlags();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setMessage(cardDataVideos.message).setTitle(mContext.getResources().getString(R.string.app_name));
                        builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Intent intent = new Intent(mContext, MainActivity.class);
                                ((BaseActivity) mContext).startActivity(intent);
                            }
                        });
                        AlertDialog loginAlert = builder.create();
                        if (!((Activity) mContext).isFinishing()) {
                            loginAlert.show();
                            progressDialog.dismiss();
                        }
                        return;
                    }
                    else if (response.body().results != null && response.body().results.size() > 0
                            && response.body().results.get(0) != null && response.body().results.get(0).videos != null &&
                            response.body().results.get(0).videos.values != null &&
                            response.body().results.get(0).videos.values.size()==0) {

                        // Reached for any other error status when the first result has an empty
                        // value list: the server message is used if present, otherwise the text
                        // from h.Y().N().
                        if (response.body().results.get(0).videos.message != null) {
                            a_2.a(response.body().results.get(0).videos.message);
                        }
                        else
                            a_2.a(h.Y().N());
                        progressDialog.dismiss();
                        return;

                    }
                }
                // Any result without values that no branch above handled ends here, so one
                // unusable result stops the whole response.
                onFailure(new Throwable(mContext.getString(R.string.canot_fetch_url)), -200);
                return;
            }

            mAPIErrorMessage = response.body().message;
            // An empty result list ends the flow through onFailure, and mAPIErrorMessage is then
            // set to a fixed text instead of the server message.
            if (response.body().results == null || response.body().results.size() == 0) {
                onFailure(new Throwable(getString(R.string.canot_fetch_url)), -200);
                mAPIErrorMessage = "empty results";
                return;
            }
            // The picker is rebuilt from a fresh layout each time, so every option row starts with
            // the layout's visibility; the loop below only ever makes rows visible.
            builderforDownloads = new AlertDialog.Builder(BaseActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.download_pop_up, null);
            TextView descriptionTextView = (TextView) dialogView.findViewById(R.id.info);
            if (h.Y().O() != null) {
                descriptionTextView.setText(h.Y().O());
            }
            hdOption = (LinearLayout) dialogView.findViewById(R.id.hd_option);
            bestOption = (LinearLayout) dialogView.findViewById(R.id.best_option);
            goodOption = (LinearLayout) dialogView.findViewById(R.id.good_option);
            dataSaverOption = (LinearLayout) dialogView.findViewById(R.id.data_saver_option);

            hdButton = (Button) dialogView.findViewById(R.id.hd_button);
            bestButton = (Button) dialogView.findViewById(R.id.best_button);
            goodButton = (Button) dialogView.findViewById(R.id.good_button);
            dataSaverButton = (Button) dialogView.findViewById(R.id.data_saver_button);

            builderforDownloads.setView(dialogView);

            // downloadValues holds offline_download links and oldValues holds download links, both
            // keyed by the profile string exactly as sent; the buttons later look up the exact
            // keys "High", "Medium" and "Low", while row visibility is decided case-insensitively.
            final HashMap<String, String> downloadValues = new HashMap<>();
            final HashMap<String, String> oldValues = new HashMap<>();
            final CardData cardData1 = response.body().results.get(0);

            // Only dash entries count. Example: values [dash/offline_download/"Low",
            // dash/download/"High"] give downloadValues {Low} and oldValues {High}, and show the
            // data saver, best and hd rows; a later entry with the same profile and type
            // overwrites the earlier link.
            for (int i = 0; i < cardData1.videos.values.size(); i++) {
                if (cardData1.videos.values.get(i).format.equalsIgnoreCase("dash")
                        &&
                        cardData1.videos.values.get(i).type.equalsIgnoreCase("offline_download")
                        ) {
                    downloadValues.put(cardData1.videos.values.get(i).profile, cardData1.videos.values.get(i).link);
                    if (cardData1.videos.values.get(i).profile.equalsIgnoreCase("low")
                            &&
                            cardData1.videos.values.get(i).type.equalsIgnoreCase("offline_download")
                            ) {
                        dataSaverOption.setVisibility(View.VISIBLE);
                    }
                    if (cardData1.videos.values.get(i).profile.equalsIgnoreCase("Medium")
                            &&
                            cardData1.videos.values.get(i).type.equalsIgnoreCase("offline_download")
                            ) {
                        goodOption.setVisibility(View.VISIBLE);
                    }
                    if (cardData1.videos.values.get(i).profile.equalsIgnoreCase("high")
                            &&
                            cardData1.videos.values.get(i).type.equalsIgnoreCase("offline_download")
                            ) {
                        bestOption.setVisibility(View.VISIBLE);
                    }
                }
                if (cardData1.videos.values.get(i).format.equalsIgnoreCase("dash")
                        &&
                        cardData1.videos.values.get(i).type.equalsIgnoreCase("download")
                        ) {
                    oldValues.put(cardData1.videos.values.get(i).profile, cardData1.videos.values.get(i).link);
                    // Any dash download entry, whatever its profile, makes the best row visible,
                    // because the best button can fall back to the old "Low" link.
                    if (bestOption.getVisibility() == View.GONE || bestOption.getVisibility() == View.INVISIBLE){
                        bestOption.setVisibility(View.VISIBLE);
                    }

                    if (cardData1.videos.values.get(i).format.equalsIgnoreCase("dash")
                            &&
                            cardData1.videos.values.get(i).type.equalsIgnoreCase("download")
                            && cardData1.videos.values.get(i).profile.equalsIgnoreCase("High"))
                    {
                        hdOption.setVisibility(View.VISIBLE);
                    }
                }
            }


            // The hd row appears only for a download entry with profile High, and its button
            // always reads oldValues; a missing key gives a null URL, which the license task
            // answers with its can't-download message before any network work.
            hdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DownloadUrl = oldValues.get("High");
                    qualitySelected = "hd";
                    if (Util.hasSpaceAvailabeToDownload("hd", BaseActivity.this)) {
                        startDownload(DownloadUrl, cardData1);
                    } else {
                        a_2.a("Not Enough Space");
                    }
                    dialog.dismiss();
                }
            });

            // Best prefers the offline "High" link; without one it takes oldValues "Low", and that
            // branch does not set qualitySelected, so the previous choice still applies to the
            // resolution and ad bitrate later.
            bestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadValues.get("High") != null) {
                        DownloadUrl = downloadValues.get("High");
                        qualitySelected = "best";
                        if (Util.hasSpaceAvailabeToDownload("best", BaseActivity.this)) {
                            startDownload(DownloadUrl, cardData1);
                        } else {
                            a_2.a("Not Enough Space");
                        }
                        dialog.dismiss();
                    }else{
                        DownloadUrl = oldValues.get("Low");
                        if (Util.hasSpaceAvailabeToDownload("best", BaseActivity.this)) {
                            startDownload(DownloadUrl, cardData1);
                        } else {
                            a_2.a("Not Enough Space");
                        }
                        dialog.dismiss();
                    }


                }
            });

            // Good and data saver read downloadValues only; each space check gets its own label
            // ("good", "data saver") rather than the qualitySelected value.
            goodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUrl = downloadValues.get("Medium");
                    qualitySelected = "good";
                    if (Util.hasSpaceAvailabeToDownload("good", BaseActivity.this)) {
                        startDownload(DownloadUrl, cardData1);
                    } else {
                        a_2.a("Not Enough Space");
                    }
                    dialog.dismiss();
                }
            });

            dataSaverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUrl = downloadValues.get("Low");
                    qualitySelected = "datasaver";
                    if (Util.hasSpaceAvailabeToDownload("data saver", BaseActivity.this)) {
                        startDownload(DownloadUrl, cardData1);
                    } else {
                        a_2.a("Not Enough Space");
                    }
                    dialog.dismiss();
                }
            });
            // While a picker is already showing, no new one is created, and the listeners just
            // wired to the new views go unused. Otherwise the new dialog is sized to fill the
            // window before it is shown.
            if (dialog != null && dialog.isShowing()) {
            } else {
                dialog = builderforDownloads.create();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

                // Nothing appears on a missing activity; when neither map holds a dash link the
                // user gets a message instead of the picker, and h.Y().m() decides which message.
                if (Util.checkActivityPresent(BaseActivity.this)) {
                    progressDialog.dismiss();
                    if (downloadValues.isEmpty() && oldValues.isEmpty()) {
                        if (h.Y().m()) {
                            a_2.a(getString(R.string.download_not_available));
                        }
                        else
                            a_2.a(h.Y().N());
                    } else {
                        dialog.show();
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorCode) {

        }
    };
    /**
     * Kept as a field because Picasso holds targets only weakly, so a local target could be
     * collected before the banner arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                // Example: a 1200x400 bitmap in a view measured 600 wide is scaled to 600x200 and
                // the view's layout height becomes 200; a zero-width bitmap collapses the view to
                // height 0. Any exception, such as a zero measured width reaching
                // createScaledBitmap, is only printed.
                int targetWidth = offerImageUI.getMeasuredWidth();
                int bitmapWidth = bitmap.getWidth();
                int targetHeight;
                if (bitmapWidth > 0) {
                    // Scale the banner to the view width, keeping its aspect ratio
                    targetHeight = bitmap.getHeight() * targetWidth / bitmapWidth;
                    bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                } else {
                    targetHeight = 0;
                }
                offerImageUI.getLayoutParams().height = targetHeight;
                offerImageUI.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    AlertDialog.Builder builderforDownloads;
    private LinearLayout hdOption, bestOption, goodOption,dataSaverOption;
    private Button hdButton, bestButton, goodButton, dataSaverButton, cancelPayment;
    String downloadAudioUrl, downloadVideoUrl, mpdName, videoFileName, audioFileName;
    /**
     * Created by whichever license task runs and released by downloadFile once the files are
     * handed to DownloadUtil.
     */
    OfflineLicenseHelper<FrameworkMediaCrypto> offlineLicenseHelper;
    /**
     * Key set id from the last license download, also saved through Util.saveKeysForOffline under
     * the content title.
     */
    byte [] keySetId;
    /**
     * One of "hd", "best", "good" or "datasaver" as set by the picker buttons; downloadFile maps
     * it to a resolution and getRequestSettings maps it to an ad bitrate.
     */
    private String qualitySelected;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private MappingTrackSelector trackSelector;
    private Handler mainHandler = new Handler();
    /**
     * mMediaLink is the plain request sent first; mMedialLink on the next line is the encrypted
     * one, sent from the plain request's callback.
     */
    MediaLink mMediaLink;
    MediaLinkEncrypted mMedialLink;
    /**
     * Shared by showProgressBar and showProgressforPackages, so either dismiss method closes
     * whichever of the two is current.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Set to true by showAlertDialog when a language response carries associations and never reset
     * in this class, so the international layout stays for later dialogs in the same activity.
     */
    private boolean isInternational = false;
    private boolean isDiscount = false;
    int amount;
    /**
     * Placeholder prices; showOfferAlert replaces the array with one entry per offer pack before
     * use.
     */
    String [] amounts = {"4.99", "4.99", "4.99"};
    String [] showLangs;
    ArrayList<String> remainingLanguages = new ArrayList<String>();
    /**
     * Title fetched by parseMpdForDownload for publishing house 45 and read by getContentMetadata
     * for the title tag; nothing waits for that fetch, so it can still hold the previous content's
     * title when the tags are built.
     */
    String contentTitle;


    /**
     * Tablets get their orientation set through ApplicationController; mContext is this activity,
     * which the casts of mContext to Activity or BaseActivity elsewhere rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceUtils.isTablet(this)) {
            ApplicationController.configureOrientation(this);
        }
        baseActivityRef = new WeakReference<BaseActivity>(BaseActivity.this);
        mContext = this;
    }

    /**
     * A new ProgressDialog is created on every start before the activity registers for bus events;
     * onStop unregisters, so the event handlers are registered only between these two calls.
     */
    @Override
    public void onStart() {
        super.onStart();
        progressDialog = new ProgressDialog(this);
        ScopedBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ScopedBus.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens details for a card without autoplay. A carousel origin stamps the card's source as
     * "Carousal" with the carousel name, the card is cached as the selected one, and a browse
     * analytics event named after the type is sent, with the carousel title when there is one;
     * types other than movie, live, vodchannel and vod send none.
     */
    public void onEventMainThread(ContentDetailEvent event) {
        if (event == null || event.cardData == null)
            return;
        CardData cardDataFromPage = event.cardData;
        CarouselInfoData carouselInfoData = null;
        if(event.carouselInfoData != null){
            carouselInfoData = event.carouselInfoData;
            cardDataFromPage.source = "Carousal";
            cardDataFromPage.sourceDetails = carouselInfoData.name;
        }
        CacheManager.setSelectedCardData(cardDataFromPage);

        Bundle bundle = new Bundle();
        bundle.putString("selected_card_id", cardDataFromPage._id);
        bundle.putBoolean("auto_play", false);
        if (cardDataFromPage != null && cardDataFromPage.generalInfo != null) {
            bundle.putString("card_data_type", cardDataFromPage.generalInfo.type);
            bundle.putSerializable("cardData", cardDataFromPage);
        }
        if (carouselInfoData != null) {
            bundle.putSerializable("carousel_data", carouselInfoData);
        }
        bundle.putBoolean("is_sony_live_content", false);
        Map<String, String> map = new HashMap<String,String>();
        map.put("Content Id", cardDataFromPage._id);
        map.put("Content Type", cardDataFromPage.generalInfo.type);
        map.put("Content Name", cardDataFromPage.generalInfo.title);
        if (cardDataFromPage.generalInfo.type.equalsIgnoreCase("movie")) {
            if (carouselInfoData != null && carouselInfoData.title != null ){
                Analytics.createEventGA("browse", "browsed movies " + carouselInfoData.title, cardDataFromPage.generalInfo.title, 1L);
            }
            else {
                Analytics.gaEventBrowsedCategoryContentType(cardDataFromPage);
            }

        } else if (cardDataFromPage.generalInfo.type.equalsIgnoreCase("live")) {
            if (carouselInfoData != null && carouselInfoData.title != null ){
                Analytics.createEventGA("browse", "browsed live tv " + carouselInfoData.title, cardDataFromPage.generalInfo.title, 1L);
            }
            else {
                Analytics.gaEventBrowsedCategoryContentType(cardDataFromPage);
            }
        } else if (cardDataFromPage.generalInfo.type.equalsIgnoreCase("vodchannel")) {
            if (carouselInfoData != null && carouselInfoData.title != null ){
                Analytics.createEventGA("browse", "browsed tv shows " + carouselInfoData.title, cardDataFromPage.generalInfo.title, 1L);
            }
            else {
                Analytics.gaEventBrowsedCategoryContentType(cardDataFromPage);
            }
        } else if (cardDataFromPage.generalInfo.type.equalsIgnoreCase("vod")) {
            if (carouselInfoData != null && carouselInfoData.title != null){
                Analytics.createEventGA("browse", "browsed videos " + carouselInfoData.title, cardDataFromPage.generalInfo.title, 1L);
            }
            else {
                Analytics.gaEventBrowsedCategoryContentType(cardDataFromPage);
            }
        }

        // showDetailsFragment only logs the bundle in this class.
        showDetailsFragment(bundle);
    }

    /**
     * Starts the download flow for a card: it shows progressDialog, sends the plain MediaLink
     * request, and from that callback sends the encrypted request whose listener builds the
     * quality picker. cardData is replaced here, so a second event before the first finishes
     * changes the content the pending callbacks work on.
     */
    public void onEventMainThread(ContentDownloadEvent event) {
        if (event == null || event.cardData == null) {
            return;
        }
        if (event.cardData != null && event.cardData.generalInfo != null && event.cardData.generalInfo.contentRights != null
                && event.cardData.generalInfo.contentRights.size() > 0 &&
                event.cardData.generalInfo.contentRights.get(0) != null) {
            event.cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod");
        }
        // Any progress already showing is closed first, then the same dialog is reused with the
        // fetching message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(getResources().getString(R.string.fetching_links));
        progressDialog.show();

        cardData = event.cardData;
        // Both parameter sets are built now, so the encrypted one carries the playback counter's
        // value at this moment; startDownload increments the counter only later.
        mediaLinkParams = new MediaLink.Params(cardData._id, k.b(mContext), null);
        mediaLinkparams = new MediaLinkEncrypted.Params(cardData._id, Util.getPlaybackCounter());
        mMedialLink = new MediaLinkEncrypted(mediaLinkparams, mMediaLinkFetchListener);
        mMediaLink = new MediaLink(mediaLinkParams, new APICallback<CardResponseData>() {
            @Override
            public void onResponse(APIResponse<CardResponseData> response) {
                LogUtils.debug(TAG, "onResponse ");
                if (response == null) {
                    onFailure(new Throwable(mContext.getString(R.string.canot_fetch_url)), -200);
                } else if (response.body() == null) {
                    onFailure(new Throwable(mContext.getString(R.string.canot_fetch_url)), -200);
                } else if (response.body().results == null || response.body().results.size() == 0) {
                    // Even an empty plain response still fires the encrypted request before
                    // reporting failure, so the picker can come from the encrypted path alone.
                    APIService.getInstance().execute(mMedialLink);
                    onFailure(new Throwable(mContext.getString(R.string.canot_fetch_url)), -200);
                } else {
                    for (CardData cardData : response.body().results) {
                        CardDataVideos cardDataVideos = cardData.videos;
                        // A result goes on when its status is SUCCESS or it carries values; only
                        // vod, movie and musicvideo cards copy subtitles and fire the encrypted
                        // request, once per qualifying result, so several results send it several
                        // times.
                        if (!"SUCCESS".equalsIgnoreCase(cardDataVideos.status)
                                && (cardDataVideos.values == null
                                || cardDataVideos.values.size() <= 0)) {
                            continue;
                        }
                        String videoType = BaseActivity.this.cardData.generalInfo.type;
                        LogUtils.debug(TAG, "Video type " + videoType);
                        if ("vod".equalsIgnoreCase(videoType)
                                || "movie".equalsIgnoreCase(videoType)
                                || "musicvideo".equalsIgnoreCase(videoType)) {
                            setSubtitleToCardData(cardData);
                            APIService.getInstance().execute(mMedialLink);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });
        APIService.getInstance().execute(mMediaLink);
    }

    /**
     * Copies subtitles from a media link result onto the pending cardData only when the first
     * subtitle has a link, so a result without subtitles keeps whatever the card already had.
     */
    public void setSubtitleToCardData(CardData cardData) {
        if (cardData.subtitles != null && cardData.subtitles.values != null && cardData.subtitles.values.size() > 0) {
            if (cardData.subtitles.values.get(0) != null && cardData.subtitles.values.get(0).link_sub != null) {
                this.cardData.subtitles = cardData.subtitles;
            }
        }
    }

    /**
     * The fragment hooks in this class only log their argument.
     */
    public void pushFragment(BaseFragment baseFragment) {
        LogUtils.debug(TAG, "pushFragment()" + baseFragment);
    }

    public void removeFragment(BaseFragment baseFragment) {
        LogUtils.debug(TAG, "removeFragment()" + baseFragment);
    }

    public void overlayFragment(BaseFragment playerFragment) {
        LogUtils.debug(TAG, "overlayFragment()" + playerFragment);
    }

    public void showDetailsFragment(Bundle bundle) {
        LogUtils.debug(TAG, "showDetailsFragment()" + bundle);
    }

    /**
     * Clears the stored login state with the same writes as clearLoginFlagsToDoUserLogout, then
     * also switches the app resources back to English so resources read afterwards resolve in that
     * locale.
     */
    public void clearAllLoginFlags(){
        h.Y().a("PREF_LOGIN_USER_STATUS", false);
        h.Y().a("PREF_LOGIN_THROUGH_SOCIAL", false);
        h.Y().a("PREF_USER_ID", "");
        h.Y().a("IMAGE_URL", "");
        h.Y().F("en");
        h.Y().Q("");
        h.Y().a("PREF_PROFILE_NAME", "");
        h.Y().H("");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale("en"));
        resources.updateConfiguration(config, dm);
    }

    /**
     * Records the picked URL, bumps the playback counter and starts the license task for the SDK
     * level. Exceptions thrown while starting the task give a short toast; failures inside the
     * task are only printed.
     */
    private void startDownload(String streamURL, CardData card) {
        StreamUrl = streamURL;
        Util.incrementPlaybackCounter();
        // The two branches cover every SDK level: 21 and above use DownloadKeysLollyPopAbove,
        // anything lower (19 and 20 included) uses DownloadKeys, and both run on the thread pool
        // executor.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                startDownloadKeysLollyPopAbove(new DownloadKeysLollyPopAbove());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to download", Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                startDownloadKeys(new DownloadKeys());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to download", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Final hand-off once the manifest parser has produced file names: it needs both audio and
     * video URLs, maps qualitySelected to a resolution label, starts the file download and
     * prefetches ads for the same card. Without both URLs nothing happens and the license helper
     * is not released.
     */
    private void downloadFile(String streamUrl, final String downloadVideoUrl, final String downloadAudioUrl, String videoFileName, String audioFileName, String mpdName, String subtitleUrl) {
        String resolution = "na";
        if (downloadAudioUrl != null && downloadVideoUrl != null) {
            // Example: "good" gives "600"; a quality outside the four keeps "na".
            if (qualitySelected.equalsIgnoreCase("hd")) {
                resolution = "3500";
            } else if (qualitySelected.equalsIgnoreCase("best")) {
                resolution = "1000";
            } else if (qualitySelected.equalsIgnoreCase("good")) {
                resolution = "600";
            } else if (qualitySelected.equalsIgnoreCase("datasaver")) {
                resolution = "300";
            }
            if (dialog != null)
                dialog.dismiss();

            // The background step only reads advertId; onPostExecute then runs getOfflineAds on
            // the main thread. Because execute returns at once, the file download on the following
            // line starts before the ad request.
            new AsyncTask<Void, Void, String>() {

                protected String doInBackground(Void... params) {
                    return advertId;
                }

                protected void onPostExecute(String result) {
                    getOfflineAds(BaseActivity.this.cardData);
                }
            }.execute(new Void[0]);
            DownloadUtil.startDownload(streamUrl, BaseActivity.this.cardData, BaseActivity.this, mpdName, downloadVideoUrl, downloadAudioUrl, videoFileName, audioFileName, subtitleUrl, resolution);
            // Released right after the hand-off; the key set id was already saved by the license
            // task before parsing began.
            this.offlineLicenseHelper.release();
        }
    }

    /**
     * Requests ads for the card with tag metadata and settings, then for each usable media file in
     * the response records the ad in the database and downloads its file unless the database
     * already reports it. The ad URL comes from a string resource; a malformed one is replaced by
     * null.
     */
    private void getOfflineAds(CardData cardDetail) {
        URL urlAd;
        try {
            urlAd = new URL(this.mContext.getResources().getString(R.string.ooyalaUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            urlAd = null;
        }
        new d(urlAd).a(getContentMetadata(cardDetail), getRequestSettings(true, cardDetail),
                new d.b_2() {
                    public void onSuccess(z response) {
                        if (response == null) {
                            return;
                        }
                        // One ads object is filled and inserted repeatedly, so any field an ad
                        // does not set keeps the value of the ad inserted before it.
                        OoyalaAd ads = new OoyalaAd();
                        List<q> adBreaks = response.b();
                        r ad = null;
                        // Four nested loops walk adBreaks, each break's adSet, each set's adList
                        // and each ad's media files; i, j, k and l index them in that order.
                        for (int i = 0; i < adBreaks.size(); i++) {
                            List<aa> adSet = adBreaks.get(i).b();
                            for (int j = 0; j < adSet.size(); j++) {
                                List adList = adSet.get(j).a();
                                for (int k = 0; k < adList.size(); k++) {
                                    List<com.ooyala.a.k> adMeadiaFiles = ((com.ooyala.a.a_2) adList.get(k)).d();
                                    // adMediaURL restarts as null for each ad but not for each
                                    // media file, so once a file sets it, every later file of that
                                    // ad repeats the insert below.
                                    String adMediaURL = null;
                                    for (int l = 0; l < adMeadiaFiles.size(); l++) {
                                        if (((com.ooyala.a.a_2) adList.get(k)).d().get(l) != null) {
                                            // Only media files that are r instances set the URL,
                                            // taken from the first element of its c() list; ad
                                            // itself also stays set across later ads.
                                            if (((com.ooyala.a.a_2) adList.get(k)).d().get(l) instanceof r) {
                                                ad = (r) ((com.ooyala.a.a_2) adList.get(k)).d().get(l);
                                                adMediaURL = ((u) ad.c().get(0)).e() + "";
                                            }
                                        }
                                        if (adMediaURL != null) {
                                            ads.contentId = BaseActivity.this.cardData.generalInfo._id;
                                            LogUtils.debug(TAG, "MEDIA URL :: " + adMediaURL);

                                            // Each quartile field is copied only when ad.r().b
                                            // returns non-null for its own af constant.
                                            if (ad != null && ad.r().b(af.h) != null) {

                                                ads.firstQuartile = ad.r().b(af.h) + "";
                                                LogUtils.debug(TAG, " FIRST QUARTILE :: " + ads.firstQuartile);
                                            }

                                            if (ad != null && ad.r().b(af.i) != null) {

                                                ads.secondQuartile = ad.r().b(af.i) + "";
                                                LogUtils.debug(TAG, " SECOND QUARTILE :: " + ads.secondQuartile);
                                            }

                                            if (ad != null && ad.r().b(af.j) != null) {

                                                ads.thirdQuartile = ad.r().b(af.j) + "";
                                                LogUtils.debug(TAG, " THIRD QUARTILE :: " + ads.thirdQuartile);
                                            }

                                            if (ad != null && ad.r().b(af.k) != null) {
                                                ads.fourthQuartile = ad.r().b(af.k) + "";
                                                LogUtils.debug(TAG, " FOURTH QUARTILE :: " + ads.fourthQuartile);
                                            }

                                            if (((com.ooyala.a.a_2) adList.get(k)).c() != null) {
                                                ads.adID = ((com.ooyala.a.a_2) adList.get(k)).c();
                                                LogUtils.debug(TAG, "IDENTIFIER :: " + ads.adID);
                                            }
                                            if (((com.ooyala.a.a_2) adList.get(k)).r().b(af.e) != null) {
                                                ads.impression = ((com.ooyala.a.a_2) adList.get(k)).r().b(af.e) + "";
                                            }
                                            // Insertion points belong to the enclosing break; the
                                            // last one with a non-null name decides
                                            // InsertionPoint, and adPlayTime is its w.c() value,
                                            // or "0" when it is not a w.
                                            List<i> insertionPoint = adBreaks.get(i).a();
                                            for (int m = 0; m < insertionPoint.size(); m++) {
                                                if (insertionPoint.get(m).a().name() != null) {
                                                    ads.InsertionPoint = insertionPoint.get(m).a().name();
                                                    LogUtils.debug(TAG, "INSERTION POINT :: " + ads.InsertionPoint);
                                                    if (insertionPoint.get(m) instanceof w) {
                                                        ads.adPlayTime = ((w) insertionPoint.get(m)).c() + "";
                                                        LogUtils.debug("MID ROLL AD TIME", ((w) insertionPoint.get(m)).c() + "");
                                                    } else {
                                                        ads.adPlayTime = 0 + "";
                                                    }
                                                }
                                            }
                                            ads.IS_AVAILABLE = "true";
                                            // The file name is the last path segment before
                                            // ".mp4". Example: "a/b/clip.mp4?t=1" splits to
                                            // "a/b/clip", the part after the last slash is "clip",
                                            // and the name becomes "clip.mp4", stored under a
                                            // fixed ads folder on external storage.
                                            String[] rootUrl = adMediaURL.split(".mp4");
                                            int index = rootUrl[0].lastIndexOf("/");
                                            String fileName = rootUrl[0].substring(index + 1) + ".mp4";
                                            ads.mediaFile = fileName;
                                            ads.videoUrl = Environment.getExternalStorageDirectory() + "/sun/movies/ads/" + fileName;
                                            DataBaseHandler dataBaseHandle = ApplicationController.getDataBaseHandle();
                                            LogUtils.debug(TAG, ads.adID);
                                            LogUtils.debug(TAG, ads.contentId);
                                            LogUtils.debug(TAG, ads.InsertionPoint);
                                            LogUtils.debug(TAG, ads.IS_AVAILABLE);
                                            LogUtils.debug(TAG, ads.videoUrl);
                                            LogUtils.debug(TAG, ads.mediaFile);

                                            // With no database handle the ad is neither downloaded
                                            // nor recorded; with one, the file is downloaded only
                                            // when getIsAdAvailable is false, but the row is
                                            // inserted every time.
                                            if (dataBaseHandle != null) {

                                                if (!dataBaseHandle.getIsAdAvailable(ads.mediaFile)) {
                                                    DownloadUtil.startDownload2(BaseActivity.this.mContext, adMediaURL, fileName, fileName);
                                                }
                                                dataBaseHandle.insertAdValues(ads);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    public void onFailure(l error) {
                        LogUtils.debug(TAG, error.toString());
                    }
                });
    }

    /**
     * Builds ad metadata from the card and stored user values: a composite language value and a
     * list of prefixed tags for title, language, content type, genre, cast, gender, age, partner
     * and free content, ending with "offline".
     */
    private j getContentMetadata(CardData cardDetail) {


        String lang = "";
        j contentMetaData = new j();
        // Language is the first non-empty entry, lowercased; genre on the next lines is the first
        // genre's name, lowercased.
        if (cardDetail.content != null && cardDetail.content.language != null) {
            for (String val : cardDetail.content.language) {
                if (!TextUtils.isEmpty(val)) {
                    lang = val.toLowerCase();
                    break;
                }
            }
        }
        String genre = "";
        if ((cardDetail.content != null) && (cardDetail.content.genre != null) && (cardDetail.content.genre.size() > 0)) {
            genre = cardDetail.content.genre.get(0).name.toLowerCase();
        }
        String contentType = "";
        // Type mapping: movie gives "movie", vod from house 45 "tv-show", musicvideo or videoalbum
        // "music", live "live", vod from house 46 "comedy", and anything else, vod without a
        // publishing house included, "others". A card without a type keeps an empty string.
        if (cardDetail != null && cardDetail.generalInfo != null && cardDetail.generalInfo.type != null &&
                (cardDetail != null && cardDetail.generalInfo != null && cardDetail.generalInfo.type != null)) {
            if (cardDetail.generalInfo.type.equalsIgnoreCase("movie")) {
                contentType = "movie";
            } else if(cardDetail.generalInfo.type.equals("vod") && cardDetail.publishingHouse != null && cardDetail.publishingHouse.publishingHouseId == 45) {
                contentType = "tv-show";
            } else if(cardDetail.generalInfo.type.equalsIgnoreCase("musicvideo") || cardDetail.generalInfo.type.equalsIgnoreCase("videoalbum")){
                contentType = "music";
            } else if (cardDetail.generalInfo.type.equalsIgnoreCase("live")) {
                contentType= "live";
            } else if (cardDetail.generalInfo.type.equalsIgnoreCase("vod") && cardDetail.publishingHouse != null && cardDetail.publishingHouse.publishingHouseId == 46) {
                contentType= "comedy";
            } else{
                contentType="others";
            }
        }
        List<String> contentTags = new ArrayList<String>();
        // Vod from house 45 is tagged with contentTitle when it has arrived and gets no title tag
        // otherwise; other cards use their own title. Example: "Big Day Out" becomes
        // "title_big_day_out".
        if(cardDetail.generalInfo != null && cardDetail.generalInfo.type != null && (cardDetail.generalInfo.type.equalsIgnoreCase("vod") &&
                cardDetail.publishingHouse != null && cardDetail.publishingHouse.publishingHouseId == 45)){
            if (contentTitle != null) {
                String title = contentTitle.trim().replaceAll(" ", "_").toLowerCase();
                contentTags.add("title_" + title);
                LogUtils.error(TAG, title);
            }
        } else
        contentTags.add("title_" + cardDetail.generalInfo.title.toLowerCase().trim().replaceAll(" ", "_"));
        // Example: language "tamil" and type movie give lang "tamil_movie" with tags
        // language_tamil and contenttype_movie; with no language, lang is just "movie" and no
        // contenttype tag is added.
        if (!lang.isEmpty()) {
            contentTags.add("language_" + lang);
        } else {
            lang = "";
        }
        if (!contentType.isEmpty()) {
            if (lang.isEmpty()) {
                lang = contentType;
            } else {
                lang = lang + "_" + contentType;
                contentTags.add("contenttype_" + contentType);
            }
        }
        if (!genre.isEmpty()) {
            contentTags.add("genre_" + genre);
        }

        // Actor tags are added for movies with cast, skipping a member whose first type contains
        // "Alt"; names are lowercased and trimmed with spaces turned into underscores.
        if ((contentType.equalsIgnoreCase("movie") || (contentType.equalsIgnoreCase("vod") &&
                cardDetail.publishingHouse != null && cardDetail.publishingHouse.publishingHouseId == 46)) && cardDetail.relatedCast != null && cardDetail.relatedCast.values != null && cardDetail.relatedCast.values.size() != 0) {

            for (int i = 0; i < cardDetail.relatedCast.values.size(); i++) {
                CardDataRelatedCastItem relatedCastItem = cardDetail.relatedCast.values.get(i);
                if (relatedCastItem.types != null && relatedCastItem.types.size() > 0 && !relatedCastItem.types.get(0).contains("Alt")) {
                    contentTags.add("actor_" + relatedCastItem.name.toLowerCase().trim().replaceAll(" ", "_"));
                }
            }
        }

        // "F" from h.Y().n() gives gender_female and any other non-null value gives gender_male; a
        // null value adds no gender tag. A null or empty partner value becomes partner_guest_user.
        if(h.Y().n() != null){
            if(h.Y().n().equalsIgnoreCase("F")){
                contentTags.add("gender_female");

            }else{
                contentTags.add("gender_male");
            }
        }
        if(h.Y().o() != null){
            contentTags.add("age_"+h.Y().o().toLowerCase());
        }
        if(h.Y().i() != null && !h.Y().i().isEmpty()){
            contentTags.add("partner_"+h.Y().i().toLowerCase().replaceAll(" ","_"));
        }else{
            contentTags.add("partner_guest_user");
        }

        // freecontent_yes only when the first content right is "avod"; a missing rights list gives
        // freecontent_no.
        if(cardDetail != null && cardDetail.generalInfo != null && cardDetail.generalInfo.contentRights != null &&
                cardDetail.generalInfo.contentRights.size()>0 && cardDetail.generalInfo.contentRights.get(0) != null &&
                cardDetail.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")){
            contentTags.add("freecontent_yes");
        }else{
            contentTags.add("freecontent_no");
        }

        contentTags.add("offline");

        contentMetaData.a(lang);
        contentMetaData.b(contentTags);
        return contentMetaData;

    }

    /**
     * Builds ad request settings; with isSet false, or no bitrate string from h.Y().q(), it
     * returns them empty. The string splits on "-" into entries and each entry on the first "="
     * into a key and a comma list. Example: "movie=300,600-music=200" gives [300.0, 600.0] for a
     * movie card and [200.0] for a musicvideo card.
     */
    private y getRequestSettings(boolean isSet, CardData card) {
        y requestSettings = new y();
        List<Float> bitRates = new ArrayList();
        if (isSet) {
            String bitrates = h.Y().q();
            if (bitrates == null) {
                return requestSettings;
            }
            String[] bitratesArray = bitrates.split("-");
            int i = 0;
            // Use the bitrates of the first entry matching the content type
            while (i < bitratesArray.length) {
                String[] bitrateItem = bitratesArray[i].split("=", 2);
                if (card.generalInfo.type.equalsIgnoreCase("movie") && bitrateItem[0].contains("movie")) {
                    String[] subBitrates = bitrateItem[1].split(",");
                    LogUtils.debug(bitrateItem[0], bitrateItem[1]);
                    if (bitrateItem[0].contains("movie")) {
                        for (String subBitrate : subBitrates) {
                            bitRates.add(Float.valueOf(subBitrate));
                        }
                        break;
                    }
                } else if (card.generalInfo.type.equalsIgnoreCase("vod") && card.publishingHouse != null && card.publishingHouse.publishingHouseId != 46) {
                    // Vod outside house 46 takes the first entry whose key contains "tvshows" or
                    // "vod"; house 46 on the next branch takes the first whose key contains
                    // "comedy" or "vod".
                    if (bitrateItem[0].contains("tvshows") || bitrateItem[0].contains("vod")) {
                        String[] subBitrates = bitrateItem[1].split(",");
                        LogUtils.debug(bitrateItem[0], bitrateItem[1]);
                        for (String subBitrate : subBitrates) {
                            bitRates.add(Float.valueOf(subBitrate));
                        }
                        break;
                    }
                } else if (card.generalInfo.type.equalsIgnoreCase("vod") && card.publishingHouse != null && card.publishingHouse.publishingHouseId == 46) {
                    if (bitrateItem[0].contains("comedy") || bitrateItem[0].contains("vod")) {
                        String[] subBitrates = bitrateItem[1].split(",");
                        LogUtils.debug(bitrateItem[0], bitrateItem[1]);
                        for (String subBitrate : subBitrates) {
                            bitRates.add(Float.valueOf(subBitrate));
                        }
                        break;
                    }
                } else if (card.generalInfo.type.equalsIgnoreCase("musicvideo") || card.generalInfo.type.equalsIgnoreCase("videoalbum") ) {
                    if (bitrateItem[0].contains("music")) {
                        String[] subBitrates = bitrateItem[1].split(",");
                        LogUtils.debug(bitrateItem[0], bitrateItem[1]);
                        for (String subBitrate : subBitrates) {
                            bitRates.add(Float.valueOf(subBitrate));
                        }
                        break;
                    }
                } else if (card.generalInfo.type.equalsIgnoreCase("trailer")) {
                    if (bitrateItem[0].contains("trailer")) {
                        String[] subBitrates = bitrateItem[1].split(",");
                        LogUtils.debug(bitrateItem[0], bitrateItem[1]);
                        for (String subBitrate : subBitrates) {
                            bitRates.add(Float.valueOf(subBitrate));
                        }
                        break;
                    }
                } else {
                    // Any other type, vod without a publishing house included, takes the first
                    // entry whatever its key; live cards never break here, so the scan ends with
                    // no bitrates.
                    String[] subBitrates = bitrateItem[1].split(",");
                    LogUtils.debug(bitrateItem[0], bitrateItem[1]);
                    if (!card.generalInfo.type.equalsIgnoreCase("live")) {
                        for (String subBitrate : subBitrates) {
                            bitRates.add(Float.valueOf(subBitrate));
                        }
                        break;
                    }
                }
                i++;
            }
            // A failed package lookup skips only the version name; the remaining settings are
            // applied regardless.
            try {
                requestSettings.a(this.advertId);
                requestSettings.e(this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0).versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestSettings.b(this.mContext.getPackageName());
            requestSettings.d(this.mContext.getPackageName());
            // Fixed app name and store page strings go with the package name and the configured
            // screen size.
            requestSettings.c("Sun NXT");
            requestSettings.f("https://play.google.com/store/apps/details?id=com.suntv.sunnxt&hl=en");
            requestSettings.b(ApplicationController.getApplicationConfig().screenWidth);
            requestSettings.a(ApplicationController.getApplicationConfig().screenHeight);
            // Picker quality maps to a value: hd 1536000, best 1024000, good 512000, datasaver
            // 256000; any other value sets none.
            if (qualitySelected.equalsIgnoreCase("hd")) {
                requestSettings.c(1536000);
            } else if (qualitySelected.equalsIgnoreCase("best")) {
                requestSettings.c(1024000);
            } else if (qualitySelected.equalsIgnoreCase("good")) {
                requestSettings.c(512000);
            } else if (qualitySelected.equalsIgnoreCase("datasaver")) {
                requestSettings.c(256000);
            }
            requestSettings.a(bitRates);
        }
        return requestSettings;
    }

    /**
     * Passes the shared bandwidth meter only when asked, otherwise null.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ApplicationController.buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Background license download for API 21 and above: it builds the license URL, loads the DASH
     * manifest from StreamUrl, downloads an offline license for the first period's DRM data, saves
     * the key set id under the content title and only then parses the manifest for files. Any
     * exception stops the chain after printing, so no files are downloaded.
     */
    private class DownloadKeysLollyPopAbove extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            if (StreamUrl == null){
                a_2.a("Sorry Can't Download");
                return null;
            }
            UUID drmSchemeUuid = C.WIDEVINE_UUID;

            // The license URL carries the content id, licenseType=download, the current time and
            // the client key from h.Y().ab(); LICENSE_URL may have been replaced by getProperties.
            String token = APIConstants.SCHEME + APIConstants.BASE_URL
                    + APIConstants.LICENSE_URL + "?content_id=" + cardData._id
                    + "&licenseType=download&timestamp=" + System.currentTimeMillis()
                    + "&clientKey=" + h.Y().ab();
            String userAgent = null;
            LogUtils.debug("Download License", token);
            try {
                userAgent = "Sun NXT";
                HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
                HttpDataSource httpDataSource = httpDataSourceFactory.createDataSource();
                DashManifest manifest;
                manifest = DashUtil.loadManifest(httpDataSource, Uri.parse(StreamUrl));
                offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(token,
                        httpDataSourceFactory);
                // DRM init data is read from period 0 only.
                DrmInitData drmInitData = DashUtil.loadDrmInitData(httpDataSource, manifest.getPeriod(0));
                 keySetId = offlineLicenseHelper.downloadLicense(drmInitData);

                // Keys are saved before the manifest is parsed, so a later parse failure still
                // leaves a stored license for the title.
                Util.saveKeysForOffline(cardData.generalInfo.title, keySetId);
                parseMpdForDownload();
            } catch (UnsupportedDrmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    private void startDownloadKeysLollyPopAbove(DownloadKeysLollyPopAbove downloadKeys) {
        downloadKeys.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same steps as DownloadKeysLollyPopAbove for lower API levels; here only the listed checked
     * exceptions are caught.
     */
    private class DownloadKeys extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            if (StreamUrl == null){
                a_2.a("Sorry Can't Download");
                return null;
            }

            UUID drmSchemeUuid = C.WIDEVINE_UUID;
            String string = APIConstants.SCHEME + APIConstants.BASE_URL
                    + APIConstants.LICENSE_URL + "?content_id=" + cardData._id
                    + "&licenseType=download&timestamp=" + System.currentTimeMillis()
                    + "&clientKey=" + h.Y().ab();
            String token = null;
            String userAgent = null;
            LogUtils.debug("Download License", string);
            try {
                token = string;
                userAgent = "Sun NXT";
                HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
                HttpDataSource httpDataSource = httpDataSourceFactory.createDataSource();
                DashManifest manifest;
                manifest = DashUtil.loadManifest(httpDataSource, Uri.parse(StreamUrl));
                offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(token.toString(),
                        httpDataSourceFactory);
                DrmInitData drmInitData = DashUtil.loadDrmInitData(httpDataSource, manifest.getPeriod(0));
                 keySetId = offlineLicenseHelper.downloadLicense(drmInitData);

                Util.saveKeysForOffline(cardData.generalInfo.title, keySetId);
                parseMpdForDownload();
            } catch (UnsupportedDrmException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DrmSession.DrmSessionException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    private void startDownloadKeys(DownloadKeys downloadKeys) {
        downloadKeys.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called on the license task's worker thread. For vod from house 45 it first requests content
     * details to fill contentTitle, then parses the manifest at StreamUrl; on success the file
     * URLs and names are stored in fields and downloadFile runs with the first subtitle link, or
     * "" when there is none.
     */
    private void parseMpdForDownload() {
       if(cardData.generalInfo.type.equalsIgnoreCase("vod") &&
               cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 45){
           // The id is globalServiceId without its first four characters, so that field needs at
           // least four.
           ContentDetails.Params params = new ContentDetails.Params(cardData.globalServiceId.substring(4),"mdpi","coverposter",10);
           ContentDetails contentDetails = new ContentDetails(params, new APICallback<CardResponseData>() {
               @Override
               public void onResponse(APIResponse<CardResponseData> response) {
                   if(response == null || response.body() == null || response.body().results == null ||response.body().results.size() <=0){
                       return;
                   }else{
                       CardData card = response.body().results.get(0);
                       if(card != null && card.generalInfo != null){
                           // Only a non-null card with general info updates contentTitle; an empty
                           // response leaves the previous value.
                           contentTitle = card.generalInfo.title;
                       }
                   }


               }

               @Override
               public void onFailure(Throwable t, int errorCode) {
                   LogUtils.error(TAG, String.valueOf(errorCode), t);
               }
           });
           APIService.getInstance().execute(contentDetails);
       }
        // The parser result, not the content-details request, drives the download; the two run
        // independently.
        MDPParser parser = new MDPParser();
        parser.addParserListerner(new MDPParser.MDPParserListerner() {
            @Override
            public void OnParseSuccess(MDP mdp) {


                LogUtils.debug("Audio_Url", "" + mdp.getAudioURL());
                LogUtils.debug("Video_Url", "" + mdp.getVideoURL());
                LogUtils.debug("Mpd_Url", "" + mdp.getStreamURL());

                downloadAudioUrl = mdp.getAudioURL();
                downloadVideoUrl = mdp.getVideoURL();
                videoFileName = mdp.getVideoFileName();
                audioFileName = mdp.getAudioFileName();
                mpdName = mdp.getMpdName();
                if (cardData != null && cardData.subtitles != null && cardData.subtitles.values != null &&
                        cardData.subtitles.values.size() > 0 &&
                        cardData.subtitles.values.get(0) != null && cardData.subtitles.values.get(0).link_sub != null) {
                    downloadFile(StreamUrl, downloadVideoUrl, downloadAudioUrl, videoFileName, audioFileName, mpdName, cardData.subtitles.values.get(0).link_sub);

                } else {
                    downloadFile(StreamUrl, downloadVideoUrl, downloadAudioUrl, videoFileName, audioFileName, mpdName, "");

                }
            }

            @Override
            public void OnParseProgress(MDPParser.Progress progresses) {


            }

            @Override
            public void OnParseFailed() {


                // A parse failure shows an alert and no download starts.
                Util.showAlertDialog(getResources().getString(R.string.parse_error));
            }

        });

        parser.execute(StreamUrl);

    }

    /**
     * Shows the three-dot menu at the event's point. The favourite row's tag records whether the
     * card is already a favourite and a click routes through setAsFavourite with the stored
     * listener; the share row screenshots the activity and shares the card.
     */
    public void onEventMainThread(PopUpEvent event) {
        Point point = new Point();
        final CardData cardData = event.cardData;

        if(event !=null && event.listenerForFavouriteContent != null){
            listenerForFavouriteContent = event.listenerForFavouriteContent;
        }

        point = event.p;
        final PopupWindow popUp = new PopupWindow(this);
        final LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.three_dot_menu, null);
        LinearLayout favBar = (LinearLayout) view.findViewById(R.id.fav_bar);
        ImageView favImage = (ImageView) view.findViewById(R.id.favouriteImage);
        LinearLayout share_bar = (LinearLayout) view.findViewById(R.id.share_bar);
        TextView favText = (TextView)view.findViewById(R.id.favouriteText);
        boolean bool = false;
        if(event != null){
            bool = event.isComingFromFavouriteSection;
        }
        boolean isComingFromFavouriteSection = bool;
        if(isComingFromFavouriteSection){
            favText.setText(R.string.unfavourite);
        }
        favBar.setTag(isComingFromFavouriteSection);
        favBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isAlreadyFavourite = (boolean) v.getTag();
                    setAsFavourite(cardData._id, listenerForFavouriteContent, isAlreadyFavourite);
                    Map<String, String> eventAttributes = new HashMap<String, String>();
                    eventAttributes.put("Content Name", Analytics.convertToLowerCase(cardData.generalInfo.title));
                    eventAttributes.put("Source", Analytics.convertToLowerCase("View All"));
                    Analytics.fireAddTOWatchListEvents(eventAttributes);
                }catch (Exception e){
                    e.printStackTrace();
                }

                popUp.dismiss();

            }
        });


        share_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String imgPath = Util.takeScreenShot(BaseActivity.this);
                popUp.dismiss();

                Map eventAttribs = new HashMap();
                if (imgPath != null) {
                    eventAttribs.put("imagePath", imgPath);
                }

                Util.shareData(BaseActivity.this, 1, imgPath, "movies", cardData);


            }
        });

        popUp.setContentView(view);
        popUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);
        // NO_GRAVITY makes point.x and point.y offsets from the window's top-left corner.
        popUp.showAtLocation(view, Gravity.NO_GRAVITY, point.x, point.y);
    }
    /**
     * Replaces any showing progress with a fresh cancelable one that uses the custom layout and a
     * tinted spinner.
     */
    public void showProgressBar (){
        if (mProgressDialog != null
                && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(BaseActivity.this, "", "Loading...", true,true,null);
        mProgressDialog.setContentView(R.layout.layout_progress_dialog);
        ProgressBar progressBar =  (ProgressBar) mProgressDialog.findViewById(R.id.imageView1);

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.red_highlight_color), PorterDuff.Mode.MULTIPLY);
    }

    public void dismissProgressBar(){
        if (mProgressDialog != null
                && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Passes a non-null name to changeCurrentUserProfileName, which only logs in this class; the
     * picture handler below works the same way.
     */
    public void onEventMainThread(ProfileNameSetting event) {
            if(event != null && event.name != null){
                String name = event.name;
                changeCurrentUserProfileName(name);
            }else{
                return;
            }
    }


    public void changeCurrentUserProfileName(String name) {
        LogUtils.debug("Name",name);
    }

    public void onEventMainThread(ProfilePicSetting event) {
        if(event != null && event.imageUrl != null && event != null){
            String name = event.imageUrl;
            changeCurrentUserProfileImage(name);
        }else{
            return;
        }
    }


    public void changeCurrentUserProfileImage(String name) {
        LogUtils.debug("imageUrl",name);
    }

    /**
     * Removing a favourite asks for confirmation first and the API call runs only from
     * onDialog2Click; adding calls it at once. The same request serves both directions and the
     * response code tells which happened.
     */
    public void setAsFavourite(final String id,
                               final ServiceResponseCheckForContent listenerForFavouriteContent, boolean isAlreadyFavourite) {
        if (isAlreadyFavourite) {
            a_2.a(BaseActivity.this, getString(R.string.UnfavouriteAlert), getString(R.string.Alert), getString(R.string.cancel), getString(R.string.Okay), new a_2.a_3() {

                @Override
                public void onDialog2Click() {
                    favouriteAPICall(id, listenerForFavouriteContent);
                }

                @Override
                public void onDialog1Click() {

                }
            });
        } else {
            favouriteAPICall(id, listenerForFavouriteContent);
        }
    }

    /**
     * Not logged in opens login; c.b returning false shows the network message; otherwise a
     * progress dialog covers the request. Code 200 calls setdisLike with an analytics change of
     * -1.0 and 201 calls setLike with +1.0; other codes only close the progress.
     */
    private void favouriteAPICall(final String id, final ServiceResponseCheckForContent listenerForFavouriteContent) {
        if (!h.Y().b("PREF_LOGIN_USER_STATUS", false)) {
            Util.startLoginActivity(mContext, "DetailsActivity");
        } else if (!c.b(mContext)) {
            Toast.makeText(mContext, (CharSequence) getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            FavouriteContentSelection favouriteContentSelection = new FavouriteContentSelection(id,
                    new APICallback<BaseResponseData>() {
                        @Override
                        public void onResponse(APIResponse<BaseResponseData> response) {
                            dismissProgressBar();
                            if (response.isSuccess()) {
                                if (response.body().code == 200) {
                                    a_2.a(BaseActivity.this, response.body().message, BaseActivity.this.getString(R.string.Alert), BaseActivity.this.getString(R.string.Okay), new a_2.b_2() {
                                        @Override
                                        public void onDialogClick(String text) {
                                        }
                                    });
                                    Util.showAlertDialog("Favourite " + id);
                                    Analytics.mixPanelChangeFavourite(-1.0);
                                    listenerForFavouriteContent.setdisLike();
                                } else if (response.body().code == 201) {
                                    a_2.a(BaseActivity.this, response.body().message, BaseActivity.this.getString(R.string.Alert), BaseActivity.this.getString(R.string.Okay), new a_2.b_2() {
                                        @Override
                                        public void onDialogClick(String text) {
                                        }
                                    });
                                    listenerForFavouriteContent.setLike();
                                    Analytics.mixPanelChangeFavourite(1.0);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorCode) {
                            dismissProgressBar();
                            Util.showAlertDialog("Cannot be Unfollowed " + id);
                        }
                    });
            APIService.getInstance().execute(favouriteContentSelection);
        }
    }

    /**
     * Non-movie cards are re-posted as a ContentDetailEvent with a synthetic "watchnow" carousel,
     * which that handler opens without autoplay and tags with the carousel name. Movies open
     * details with auto_play true.
     */
    public void onEventMainThread(FullScreenPlayerEvent event) {
        if (event == null || event.cardData == null)
            return;

        CardData cardData = event.cardData;
        if (!cardData.generalInfo.type.equalsIgnoreCase("movie")) {

            CarouselInfoData carouselInfoData = new CarouselInfoData();
            carouselInfoData.actionUrl = null;
            carouselInfoData.appAction = null;
            carouselInfoData.name = "watchnow";
            carouselInfoData.layoutType = "watchNow3DBigItem";
            carouselInfoData.pageSize = 5;
            carouselInfoData.enableShowAll = true;
            ScopedBus.getInstance().post(new ContentDetailEvent(cardData, carouselInfoData));
            return;
        }

        CarouselInfoData carouselInfoData = event.carouselInfoData;
        CacheManager.setSelectedCardData(cardData);

        Bundle bundle = new Bundle();
        bundle.putString("selected_card_id", cardData._id);
        bundle.putBoolean("auto_play", true);
        if (cardData != null && cardData.generalInfo != null) {
            bundle.putString("card_data_type", cardData.generalInfo.type);
            bundle.putSerializable("cardData", cardData);
        }
        if (carouselInfoData != null)
            bundle.putSerializable("carousel_data", carouselInfoData);
        bundle.putBoolean("is_sony_live_content", false);
        showDetailsFragment(bundle);
    }

    /**
     * Live channels open by id alone; no card is cached or serialized.
     */
    public void onEventMainThread(PlayLiveTv event) {
        if (event == null || event.id == null)
            return;
        String id = event.id;
        Bundle bundle = new Bundle();
        bundle.putString("selected_card_id", id);
        bundle.putString("card_data_type", "live");
        showDetailsFragment(bundle);
    }

    /**
     * On reconnect the quartile firing runs first; if the user had entered offline mode,
     * properties are refreshed, and for a logged-in user so are subscriptions, the renewal check
     * and coupon visibility. A disconnect does nothing.
     */
    public void onEventMainThread(EventNetworkConnectionChange event) {
        if(event == null){
            return;
        }else {
            if (event.isConnected){

                OoyalaUtils.fireTheQuartile();

                if(ApplicationController.IS_USER_ENTERED_IN_OFFLINE_MODE){

                    getProperties();
                    if(h.Y().b("PREF_LOGIN_USER_STATUS", false)) {
                        getSubscriptions();
                        getSubscriptionsForPaytmRenewal(this);
                        getAllPackagesToGetVisibilityOfCouponCode();
                    }
                }
            }else {
            }
        }
    }
    /**
     * Refreshes subscription state for a logged-in user. Code 0 or a null message is ignored; 406
     * shows an alert whose buttons both log the user out without navigating; an empty list with
     * code 200 calls h.Y().c(false) and writes "na" through aq, am and as; otherwise the
     * free-offer check picks between that reset and c(true) with analytics updates.
     */
    public void getSubscriptions() {
        if( !h.Y().b("PREF_LOGIN_USER_STATUS", false)){
            return ;
        }

        RequestMySubscribedPacks request = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                if (response.body() != null) {
                    if (response.body().code == 0) {
                        return;
                    } else if (response.body().message == null) {
                        return;
                    } else if (response.body().code == 406) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(response.body().message).setTitle(getString(R.string.app_name));
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLoginFlagsToDoUserLogout();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLoginFlagsToDoUserLogout();
                            }
                        });
                        AlertDialog loginAlert = builder.create();
                        if (!((Activity) BaseActivity.this).isFinishing()) {
                            loginAlert.show();
                        }
                        return;

                    }else if (response.body().results == null || response.body().results.size() == 0){
                        if(Util.checkActivityPresent(BaseActivity.this)){
                            if(response.body().code == 200){
                                h.Y().c(false);
                                h.Y().aq("na");
                                h.Y().am("na");
                                h.Y().as("na");
                                return;
                            }

                        }
                    }else{
                        // Only a non-empty subscription list clears the offline-mode flag, so each
                        // later reconnect repeats the refresh until one arrives.
                        ApplicationController.IS_USER_ENTERED_IN_OFFLINE_MODE = false;
                        if(isUnsubscribedUserHasFreeOfferOnly(response.body().results)){
                            h.Y().c(false);
                            h.Y().aq("na");
                            h.Y().am("na");
                            h.Y().as("na");
                            return;
                        }
                        else{
                            h.Y().c(true);
                            Analytics.setSubscriptionRelatedSuperProperties();
                            Analytics.mixpanelSetPeopleProperty("Pack Type", Analytics.convertToLowerCase(h.Y().ba()));
                            if (response.body().results.size() > 0) {

                                if (h.Y().be() != null && !h.Y().be().isEmpty()) {
                                    Analytics.mixpanelSetPeopleProperty("validity end date", h.Y().be());
                                } else {
                                    Analytics.mixpanelSetPeopleProperty("validity end date", "na");
                                }
                                if (h.Y().ba() != null && h.Y().ba() != null) {
                                    Analytics.mixpanelSetPeopleProperty("Pack Type", Analytics.convertToLowerCase(h.Y().ba()));
                                }

                            }

                        }
                    }
                }
            }
            @Override
            public void onFailure(Throwable t, int errorCode) {
            }
        });
        APIService.getInstance().execute(request);
    }

    /**
     * Returns true when every subscription matches a free pack id from h.Y().L(), split on commas
     * with surrounding spaces. Example: free ids "p1, p2" with subscriptions p1 and p3 count one
     * match for two results, so h.Y().b(false) runs and false is returned; subscriptions p1 and p2
     * count two and return true. An empty result list calls b(false) and returns false.
     */
    protected boolean isUnsubscribedUserHasFreeOfferOnly(List<MySubscribedPacksResponseData.Result> results) {
        if(h.Y().L() == null){
            h.Y().z("");
        }
        List<String> freePackIds = Arrays.asList((h.Y().L()).split("\\s*,\\s*"));
        int numSFreePacksFound=0;
        if(freePackIds.size() > 0){
            if(results.size() > 0){
                for(int i = 0; i < results.size(); i++){
                    if(results.get(i) != null){
                        String subscribedPackageId = results.get(i).getPackageId();
                        for(String freePackId : freePackIds){
                            if (freePackId.equalsIgnoreCase(subscribedPackageId)) {
                                numSFreePacksFound++;
                            }else{
                                // For every free id that differs from this subscription's id, the
                                // subscription's id and dates are written, so with two or more
                                // free ids even a free subscription is written and the last result
                                // processed wins; a blank end date with "unlimited" duration
                                // stores a date six months ahead instead.
                                h.Y().am(subscribedPackageId);
                                if(results.get(i) != null){
                                    String lastPaymentDate = results.get(i).getValidityEndDate();
                                    TextUtils.isEmpty(lastPaymentDate.trim());
                                    if(results.get(i).getValidityEndDate() != null && !results.get(i).getValidityEndDate().trim().isEmpty()) {
                                        h.Y().aq(results.get(i).getValidityEndDate());
                                        h.Y().as(results.get(i).getLastPaymentChannel());
                                    }else{
                                        String validityDuration = results.get(i).getValidityDuration();
                                        if(validityDuration.equalsIgnoreCase("unlimited")){
                                            h.Y().aq(Analytics.getSixMonthsAheadDate());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Duplicate free ids count a subscription more than once, so a list "p1,p1" makes
                // a single p1 subscription count as two matches.
                if(results.size() > numSFreePacksFound){
                    h.Y().b(false);
                    return false;
                }else{
                    h.Y().b(true);
                    return true;
                }
            }else{
                h.Y().b(false);
            }
        }
        return false;
    }

    /**
     * Sends the subscription request again for the renewal prompt, setting the device-type
     * analytics property on every response. Code 406 and the empty-list case match
     * getSubscriptions except that no "na" values are written, and a free-only list calls c(false)
     * without returning, so the renewal check still runs.
     */
    protected void getSubscriptionsForPaytmRenewal(final Context context) {
        if (!h.Y().b("PREF_LOGIN_USER_STATUS", false)) {
            return;
        }
        RequestMySubscribedPacks request = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                Analytics.mixpanelSetPeopleProperty("Device Type", Analytics.ANALYTICS_DEVICE_TYPE);
                if (response.body() != null) {
                    if (response.body().code == 0) {
                        return;
                    } else if (response.body().message == null) {
                        return;
                    } else if (response.body().code == 406) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage(response.body().message).setTitle(context.getResources().getString(R.string.app_name));
                        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLoginFlagsToDoUserLogout();
                            }
                        });
                        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLoginFlagsToDoUserLogout();
                            }
                        });
                        AlertDialog loginAlert = builder.create();
                        if (!((Activity) context).isFinishing()) {
                            loginAlert.show();
                        }
                        return;
                    } else if (response.body().results == null || response.body().results.size() == 0) {
                        if (Util.checkActivityPresent(mContext)) {
                            if (response.body().code == 200) {
                                h.Y().c(false);
                                return;
                            }

                        }
                    } else {
                        if(isUnsubscribedUserHasFreeOfferOnly(response.body().results)){
                            h.Y().c(false);
                        }else{
                            h.Y().c(true);
                            Analytics.setSubscriptionRelatedSuperProperties();
                            Analytics.mixpanelSetPeopleProperty("Pack Type", Analytics.convertToLowerCase(h.Y().ba()));
                            if (response.body().results.size() > 0) {

                                if (h.Y().be() != null && !h.Y().be().isEmpty()) {
                                    Analytics.mixpanelSetPeopleProperty("validity end date", h.Y().be());
                                } else {
                                    Analytics.mixpanelSetPeopleProperty("validity end date", "na");
                                }
                                if (h.Y().ba() != null && h.Y().ba() != null) {
                                    Analytics.mixpanelSetPeopleProperty("Pack Type", Analytics.convertToLowerCase(h.Y().ba()));
                                }

                            }
                        }
                        // When Util.getSubscribedUserPackage finds a package, a non-cancelable
                        // dialog shows its renewal message; OK sends the consent request and only
                        // logs the outcome, Cancel just closes.
                        MySubscribedPacksResponseData.Result result = Util.getSubscribedUserPackage(response.body().results);
                        if(result != null) {
                            if (context != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setCancelable(false);
                                builder.setMessage(result.getPaytmRenewalMessage()).setTitle(context.getResources().getString(R.string.app_name));
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PayTmRenewalConsent consent = new PayTmRenewalConsent(1, new APICallback() {
                                            @Override
                                            public void onResponse(APIResponse response) {
                                                Log.d("PAYTM", response.code() + "");
                                                if (response != null && response.isSuccess() && response.code() == 200) {
                                                    Log.d("PAYTM", response.message());
                                                }

                                            }

                                            @Override
                                            public void onFailure(Throwable t, int errorCode) {
                                                Log.d("PAYTM", errorCode + " " + t.getMessage());
                                            }
                                        });
                                        APIService.getInstance().execute(consent);

                                    }
                                });
                                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                AlertDialog renewalDialog = builder.create();
                                // The static ApplicationController flag limits this dialog to one
                                // showing per process; it is set only when the dialog is actually
                                // shown.
                                if (!((Activity) mContext).isFinishing() && !ApplicationController.IS_PAYTM_RENEWAL_ALERT_SHOWN) {
                                    renewalDialog.show();
                                    ApplicationController.IS_PAYTM_RENEWAL_ALERT_SHOWN = true;
                                }
                                return;
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Throwable t, int errorCode) {
            }
        });
        APIService.getInstance().execute(request);
    }

    /**
     * Same preference resets as clearAllLoginFlags but without the locale change; the callers here
     * do no navigation afterwards.
     */
    public void clearLoginFlagsToDoUserLogout(){
        h.Y().a("PREF_LOGIN_USER_STATUS", false);
        h.Y().a("PREF_LOGIN_THROUGH_SOCIAL", false);
        h.Y().a("PREF_USER_ID", "");
        h.Y().a("IMAGE_URL", "");
        h.Y().F("en");
        h.Y().Q("");
        h.Y().a("PREF_PROFILE_NAME", "");
        h.Y().H("");
    }

    /**
     * Fetches server properties and applies each one only when present. The MCC/MNC string splits
     * on a comma, so "x,y" gives mcc "x" and mnc "y"; an empty string leaves both empty.
     */
    public void getProperties(){
        String appVersionName = Util.getAppVersionName(BaseActivity.this);
        String partnerKey = h.Y().ab();
        String deviceId = k.b(BaseActivity.this);
        String mccAndMNCValues = Util.getMCCAndMNCValues(this);
        String mcc = "";
        String mnc = "";
        if(!TextUtils.isEmpty(mccAndMNCValues)){
            String[] split = mccAndMNCValues.split(",");
            mcc = split[0];
            mnc = split[1];
        }
        // Create request for remote call
        AllPropertiesRequest.Params params = new AllPropertiesRequest.Params(partnerKey, appVersionName, deviceId, mcc, mnc);
        AllPropertiesRequest allPropertiesRequest = new AllPropertiesRequest(params, new APICallback<WelcomeMessageData>() {
            @Override
            public void onResponse(APIResponse<WelcomeMessageData> response) {
                if (response == null ||
                        response.body() == null || response.body().properties == null) {
                    return;
                } else {
                    if(response.body().properties.adsEnabled != null){
                        h.Y().c(response.body().properties.adsEnabled);
                    }
                    if(response.body().properties.paymentHost != null){
                        h.Y().l(response.body().properties.paymentHost);
                    }
                    if(response.body().properties.paymentPath != null){
                        h.Y().m(response.body().properties.paymentPath);
                    }
                    if(response.body().properties.forceUpgradeText != null){
                        forceUpgradeText =  response.body().properties.forceUpgradeText;
                    }
                    if(response.body().properties.otpSignUpEnabled != null){
                        h.Y().a(response.body().properties.otpSignUpEnabled);
                    }
                    if(response.body().properties.autoPlaySeconds != null && !response.body().properties.autoPlaySeconds.isEmpty()){
                        h.Y().al(response.body().properties.autoPlaySeconds);
                    }

                    // A non-numeric skip duration falls back to 10.
                    if(response.body().properties.playerSkipDuration != null){
                        try{
                            h.Y().n(  Integer.parseInt(response.body().properties.playerSkipDuration));
                        }catch (Exception e){
                            h.Y().n(10);
                        }
                    }

                    // Example: "20" gives 20000 ms for both connect and read timeouts; "0", a
                    // negative value or non-numeric text falls back to 15, that is 15000 ms. Both
                    // land in static fields shared by the whole process.
                    if (response.body().properties.modularLicenceTimout != null) {
                        int modularLicenceTimeout = 15;
                        try {
                            modularLicenceTimeout = Integer.parseInt(response.body().properties.modularLicenceTimout);
                            if (modularLicenceTimeout <= 0) {
                                modularLicenceTimeout = 15;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // seconds to milliseconds
                        DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS = modularLicenceTimeout * 1000;
                        DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS;
                    }

                    if (response.body().properties.modularLicenceURL != null && !response.body().properties.modularLicenceURL.isEmpty()) {
                        // Later license URLs built by the download tasks use this value.
                        APIConstants.LICENSE_URL = response.body().properties.modularLicenceURL;
                    }

                    // Compares the installed versionCode with the tag parsed as an integer. Both
                    // must exceed 1, so a failed lookup or parse, which leaves 1, never forces an
                    // update. Example: app 120 and tag 125 show the update dialog; app 125 and tag
                    // 125 do not.
                    if (response.body().properties.androidUpgradeTag != null && !response.body().properties.androidUpgradeTag.isEmpty()) {
                        int buildNumberFromPlayStore = 1;
                        int buildNumberFromApp = 1;
                        try {
                            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                            buildNumberFromApp = versionCode;


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        try {
                            buildNumberFromPlayStore = Integer.parseInt(response.body().properties.androidUpgradeTag);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (buildNumberFromApp > 1 && buildNumberFromPlayStore > 1) {
                            if (buildNumberFromApp < buildNumberFromPlayStore) {
                                isForceUpdateRequired = true;
                                showUpdateDialog();
                            } else {
                                isForceUpdateRequired = false;

                            }
                        }
                    }
                    return;
                }
            }
            @Override
            public void onFailure(Throwable t, int errorCode) {
                isForceUpdateRequired = false;
            }
        });
        APIService.getInstance().execute(allPropertiesRequest);
    }

    /**
     * Non-cancelable; Update opens the store listing, or a chooser when no activity resolves the
     * intent, and Cancel finishes this activity. Skipped when the activity is gone or finishing.
     */
    private void showUpdateDialog() {
        if (baseActivityRef.get() == null || baseActivityRef.get().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(forceUpgradeText);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.suntv.sunnxt"));
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                } else {
                    startActivity(Intent.createChooser(i, "Playstore App not found!"));
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Reads coupon visibility and default currency from the package list: couponCodeEnabled "true"
     * in any case calls h.Y().d(true), anything else d(false). The first package's currency code
     * and symbol are written only when h.Y().aF() or aG() returns null; a missing flag leaves
     * everything untouched.
     */
    public void getAllPackagesToGetVisibilityOfCouponCode() {
        Packagerequest packagerequest = new Packagerequest(new APICallback<OfferResponseData>() {
            @Override
            public void onResponse(APIResponse<OfferResponseData> response) {
                if (response == null || response.body() == null || response.body().result == null ||
                        response.body().result.couponCodeEnabled == null)
                    return;

                if (response.body().result.couponCodeEnabled.equalsIgnoreCase("true")) {
                    h.Y().d(true);

                } else {
                    h.Y().d(false);

                }
                if(response.body().result.packages != null && response.body().result.packages.size()>0 && response.body().result.packages.get(0) != null){
                    if(h.Y().aF() == null){
                        h.Y().ag(response.body().result.packages.get(0).currencyCode);
                    }
                    if(h.Y().aG() == null){
                        h.Y().ah(response.body().result.packages.get(0).currencySymbol);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });
        APIService.getInstance().execute(packagerequest);
    }

    /**
     * Shows the plan popup at once with a spinner, in a non-cancelable state and with an empty
     * adapter; the Packagerequest response then fills the list, header, skip and coupon rows and
     * makes it cancelable. Picking a plan either goes straight to PaymentModeActivity or fetches
     * language packs for the plan's duration and continues in showAlertDialog.
     */
    private void showPackagesPopUp(){
        if (!Util.checkActivityPresent(BaseActivity.this)) {
            return;
        }
        // A popup still showing blocks a second one; a closed one is dropped and everything is
        // rebuilt below.
        if (builder != null) {
            if (ad != null) {
                if (ad.isShowing())
                    return;
                else
                    ad = null;
            } else {
                builder = null;
            }
        }
        mContextWeakReference = new WeakReference<Context>(mContext);
        builder = new AlertDialog.Builder(mContextWeakReference.get());
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.new_package_popup, null);
        haveACouponCode = (LinearLayout)layout.findViewById(R.id.haveACouponCode);
        // Coupon, skip, title and message stay hidden until the response says otherwise; skip is
        // INVISIBLE, so it keeps its space.
        haveACouponCode.setVisibility( View.GONE);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        titleText = (TextView) layout.findViewById(R.id.titleText);
        message = (TextView) layout.findViewById(R.id.message);
        offerImageUI = (ImageView) layout.findViewById(R.id.offerImageUI);
        skip = (TextView) layout.findViewById(R.id.skip_text);
        skip.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        packageListView = (RecyclerView) layout.findViewById(R.id.packsListView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        builder.setView(layout);
        ad = builder.create();

        if (ad != null && !ad.isShowing()) {
            progressBar.setVisibility(View.VISIBLE);
            ad.show();
            LogUtils.debug("PACKAGE POP UP", "Called");
            ad.setCancelable(false);
            mAdapterNewPackagePopup = new AdapterNewPackagePopup(mContext, packageListView, dummyPacks(), new PlanSelectionListener() {
                @Override
                public void navigateToPaymentFragment() {
                    // With navToPay set, the adapter's selected package and pack go to
                    // PaymentModeActivity and a subscription-initiated analytics event records the
                    // card being played, or "na" when there is none.
                    if(navToPay){
                        Intent intent = new Intent(mContext, PaymentModeActivity.class);
                        intent.putExtra("packageId", mAdapterNewPackagePopup.getSelectedPackage());
                        intent.putExtra("pack", mAdapterNewPackagePopup.getSelectedPack());
                        if(cardData != null && cardData._id != null && cardData.generalInfo != null && cardData.generalInfo.title != null) {
                            Analytics.mixPanelSubscriptionInitiatedEvent("played", cardData.generalInfo.title, cardData._id);
                        }
                        else{
                            Analytics.mixPanelSubscriptionInitiatedEvent("played", "na", "na");
                        }
                        mContext.startActivity(intent);
                        ad.dismiss();
                    }else{
                        // Otherwise the selected plan becomes pack, its duration is kept for the
                        // offer request, and the language packages for that duration are fetched
                        // under a non-cancelable progress.
                        showProgressforPackages();
                        pack = mAdapterNewPackagePopup.getSelectedPack();
                        basePackDuration = pack.duration;
                        LanguagePackRequest.Params params = new LanguagePackRequest.Params(pack.duration);
                        LanguagePackRequest languagePackRequest = new LanguagePackRequest(params, new APICallback<OfferResponseData>() {
                            @Override
                            public void onResponse(APIResponse<OfferResponseData> response) {
                                // An empty language response shows nothing further; a non-empty
                                // one needs the activity present before showAlertDialog, which
                                // closes the progress.
                                if(response == null || response.body() == null || response.body().result.packages == null
                                        || response.body().result.packages.size() == 0) {
                                }else{
                                    if (!Util.checkActivityPresent(mContext)) {
                                        return;
                                    }
                                    showAlertDialog(response.body().result.packages, response.body().result.associations, response.body().result.secondLanguageDiscount, ad);

                                }
                            }
                            @Override
                            public void onFailure(Throwable t, int errorCode) {
                                dismissProgressBarforPackage();
                            }
                        });
                        APIService.getInstance().execute(languagePackRequest);
                    }
                }
                @Override
                public void showLanguagSelectionDialog() {

                }
            });

            // Skip resets the playback counter with true and closes the popup.
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.restPlaybackCounter(true);
                    ad.dismiss();
                }
            });

            Packagerequest packagerequest = new Packagerequest(new APICallback<OfferResponseData>() {
                @Override
                public void onResponse(APIResponse<OfferResponseData> response) {
                    // The list starts fresh for each response, and the popup becomes cancelable
                    // whether or not the body is usable.
                    packs = new ArrayList<>();
                    progressBar.setVisibility(View.GONE);
                    ad.setCancelable(true);

                    if (response.body() == null) {
                        return;
                    }else if (response.body() != null && response.body().result != null) {
                        // The coupon row is shown when h.Y().e is true; its click builds a
                        // PaymentFragmentChooser with the coupon URL from the base URL, h.Y().u()
                        // and the client key and hands it to pushFragment, which only logs in this
                        // class.
                        if(h.Y().e){
                            haveACouponCode.setVisibility(View.VISIBLE);
                            haveACouponCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PaymentFragmentChooser paymentFragmentChooser = new PaymentFragmentChooser();
                                    Bundle args = new Bundle();
                                    args.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL
                                            + h.Y().u() + "?clientKey=" + h.Y().ab());
                                    args.putString("userType", "CouponCode");
                                    args.putString("price", "");
                                    paymentFragmentChooser.setArguments(args);
                                    ((BaseActivity)mContext).pushFragment(paymentFragmentChooser);
                                    ad.dismiss();
                                }
                            });
                        }else{
                            haveACouponCode.setVisibility(View.GONE);
                        }

                        // navToPay comes from the first package; any exception here, such as an
                        // empty list or a null flag, closes the popup and ends the handling.
                        try {
                            if (response.body().result.packages.get(0).navToPay.equalsIgnoreCase("true")) {
                                navToPay = true;
                            }


                        } catch (Exception e) {
                            if(ad != null) {
                                ad.dismiss();
                                return;
                            }
                        }
                        // The offer banner loads only when a banner URL is stored and the stored
                        // country is "IN"; target then scales it to the image view.
                        if (h.Y().I("offerBannerURL") != null && !h.Y().I("offerBannerURL").isEmpty() && h.Y().I("user_country") != null && h.Y().I("user_country").equalsIgnoreCase("IN")) {
                            Picasso.with(mContext).load(h.Y().I("offerBannerURL")).into(target);
                        }

                        // Each package gets a duration unit from its validity period. Example:
                        // NoOfDays with duration "1" gives " DAY", "30" gives " DAYS", NoOfMonths
                        // " MONTHS", NoOfYears " YEARS"; any other period keeps "DAY" without a
                        // leading space. The header and skip settings sit inside this loop, so
                        // they apply only when there is at least one package.
                        for (int i = 0; i < response.body().result.packages.size(); i++) {
                            CardDataPackages pack = response.body().result.packages.get(i);

                            String validityPeriod = pack.validityPeriod;
                            String duration = pack.duration;
                            String durationUnit = "DAY";
                            if (response.body().result.popupHeaderTitle != null) {
                                titleText.setText(response.body().result.popupHeaderTitle);
                                titleText.setVisibility(View.VISIBLE);
                            }
                            if (response.body().result.popupHeaderMessage != null) {
                                message.setText(response.body().result.popupHeaderMessage);
                                message.setVisibility(View.VISIBLE);
                            }
                            if ("true".equalsIgnoreCase(response.body().result.skipEnabled)) {
                                skip.setVisibility(View.VISIBLE);
                            }

                            if (validityPeriod.equals("NoOfDays")) {
                                if (duration.equals("1"))
                                    durationUnit = " DAY";
                                else
                                    durationUnit = " DAYS";
                            } else if (validityPeriod.equals("NoOfMonths"))
                                durationUnit = " MONTHS";
                            else if (validityPeriod.equals("NoOfYears"))
                                durationUnit = " YEARS";

                            pack.setDurationUnit(durationUnit);

                            packs.add(pack);
                        }
                        // The first package's currency code and symbol are written unconditionally
                        // here, unlike in getAllPackagesToGetVisibilityOfCouponCode; the adapter
                        // and layout manager are attached only when the list is not empty.
                        if (packs.size() != 0) {
                            h.Y().ag(packs.get(0).currencyCode);
                            h.Y().ah(packs.get(0).currencySymbol);
                            mAdapterNewPackagePopup.addItem(packs, 0);
                            packageListView.setLayoutManager(layoutManager);
                            packageListView.setAdapter(mAdapterNewPackagePopup);
                        }
                    }
                }


                @Override
                public void onFailure(Throwable t, int errorCode) {
                    progressBar.setVisibility(View.GONE);
                    ad.setCancelable(true);
                }
            });
            APIService.getInstance().execute(packagerequest);
        }
    }

    /**
     * Non-cancelable progress on mContext; any previous mProgressDialog is dismissed first.
     */
    public void showProgressforPackages(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true,false);
    }

    /**
     * Errors while dismissing, such as the window already being gone, are caught and printed.
     */
    public void dismissProgressBarforPackage(){
       try {
           if (mProgressDialog != null && mProgressDialog.isShowing()) {
               mProgressDialog.dismiss();
           }
       }catch (Throwable e){
           e.printStackTrace();
       }
    }


    /**
     * Language dialog shown after a plan is picked. With associations it is international, with up
     * to four checkboxes tagged by package param and a total that updates as boxes change; without
     * them it is domestic, with one radio button per package whose choice sets languageSelected
     * and basePack. Either way the header text comes from the plan in pack.
     */
    private void showAlertDialog(final List<CardDataPackages> packages, List<CardDataAssociation> assoc, boolean isDiscounted, AlertDialog  ad) {
        // Sized to the package list and filled by index in both modes.
        languages = new String[packages.size()];
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_international_language, null);
        AppCompatCheckBox malayalamCheckBox, tamilCheckBox, teluguCheckBox, kannadaCheckBox;

        if(assoc != null && assoc.size() > 0){
            isInternational = true;
        }
        radioGroup = (RadioGroup) dialogView.findViewById(R.id.language_radio_box);
        checkBoxLayout = (LinearLayout) dialogView.findViewById(R.id.checkboxlayout);
        packRate1 = (TextView) dialogView.findViewById(R.id.price_text_1);
        packRate2 = (TextView) dialogView.findViewById(R.id.price_text_2);
        packRate3 = (TextView) dialogView.findViewById(R.id.price_text_3);
        packRate4 = (TextView) dialogView.findViewById(R.id.price_text_4);
        selectedPackInfoText = (TextView) dialogView.findViewById(R.id.selectedPackInfo);
        malayalamCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_one);
        tamilCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_two);
        kannadaCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_three);
        teluguCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_four);

        dismissProgressBarforPackage();

        if (isInternational) {
            radioGroup.setVisibility(View.GONE);
            checkBoxLayout.setVisibility(View.VISIBLE);
            isDiscount = isDiscounted;

            for (int i = 0; i < packages.size(); i++) {
                CardDataPackages currentPackage = packages.get(i);
                languages[i] = currentPackage.displayParam;
                // Index 0 fills the malayalamCheckBox row, 1 tamil, 2 kannada and 3 telugu; a
                // package with an empty displayParam hides its row, and packages past index 3 get
                // no row.
                switch (i) {
                    case 0:
                        if (currentPackage.displayParam != null && !currentPackage.displayParam.isEmpty()) {
                            malayalamCheckBox.setText(currentPackage.displayParam);
                            malayalamCheckBox.setTag(currentPackage.param);
                            // The row price comes from the association whose languages equal the
                            // param, for example "$5.0"; no match shows "0".
                            String priceToSet = getPriceAsPerParam(currentPackage.param, assoc);
                            packRate1.setText(priceToSet == null ? "0" : priceToSet);
                        } else {
                            malayalamCheckBox.setVisibility(View.GONE);
                            packRate1.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (currentPackage.displayParam != null && !currentPackage.displayParam.isEmpty()) {
                            tamilCheckBox.setText(currentPackage.displayParam);
                            tamilCheckBox.setTag(currentPackage.param);
                            String priceToSet = getPriceAsPerParam(currentPackage.param, assoc);
                            packRate2.setText(priceToSet == null ? "0" : priceToSet);
                        } else {
                            tamilCheckBox.setVisibility(View.GONE);
                            packRate2.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (currentPackage.displayParam != null && !currentPackage.displayParam.isEmpty()) {
                            kannadaCheckBox.setText(currentPackage.displayParam);
                            kannadaCheckBox.setTag(currentPackage.param);
                            String priceToSet = getPriceAsPerParam(currentPackage.param, assoc);
                            packRate3.setText(priceToSet == null ? "0" : priceToSet);
                        } else {
                            kannadaCheckBox.setVisibility(View.GONE);
                            packRate3.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (currentPackage.displayParam != null && !currentPackage.displayParam.isEmpty()) {
                            teluguCheckBox.setText(currentPackage.displayParam);
                            teluguCheckBox.setTag(currentPackage.param);
                            String priceToSet = getPriceAsPerParam(currentPackage.param, assoc);
                            packRate4.setText(priceToSet == null ? "0" : priceToSet);
                        } else {
                            teluguCheckBox.setVisibility(View.GONE);
                            packRate4.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            // Every box change recomputes the package id and price from all checked boxes, not
            // just this one, then rebuilds the breadcrumb.
            malayalamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    selectedPackID = setInternationalCost(assoc);
                    setTextForBreadcrumpsWithDiscount(getBreadcrumbForPricing(isDiscount, assoc));

                }
            });
            tamilCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    selectedPackID = setInternationalCost(assoc);
                    setTextForBreadcrumpsWithDiscount(getBreadcrumbForPricing(isDiscount, assoc));
                }
            });
            kannadaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    selectedPackID = setInternationalCost(assoc);
                    setTextForBreadcrumpsWithDiscount(getBreadcrumbForPricing(isDiscount, assoc));
                }
            });
            teluguCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    selectedPackID = setInternationalCost(assoc);
                    setTextForBreadcrumpsWithDiscount(getBreadcrumbForPricing(isDiscount, assoc));

                }
            });
        } else {
            selectedPackInfoText.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            checkBoxLayout.setVisibility(View.GONE);
            // Radio button i takes package i's name and rate label i shows its currency symbol and
            // first price, so the group needs at least as many children as packages.
            for (int i = 0; i < packages.size(); i++) {
                CardDataPackages currentPackage = packages.get(i);

                languages[i] = currentPackage.displayParam;
                radioButton = (RadioButton) radioGroup.getChildAt(i);
                radioButton.setText(currentPackage.displayParam);

                switch (i) {
                    case 0:
                        packRate1.setText(currentPackage.currencySymbol + " " +currentPackage.priceDetails.get(0).price );
                        break;
                    case 1:
                        packRate2.setText(currentPackage.currencySymbol + " " +currentPackage.priceDetails.get(0).price);
                        break;
                    case 2:
                        packRate3.setText(currentPackage.currencySymbol + " " +currentPackage.priceDetails.get(0).price);
                        break;
                    case 3:
                        packRate4.setText(currentPackage.currencySymbol + " " +currentPackage.priceDetails.get(0).price);
                        break;
                }
            }
        }


        continue_offer = (TextView) dialogView.findViewById(R.id.continue_offer);
        proceed_to_pay = (TextView) dialogView.findViewById(R.id.proceed);
        durationText = (TextView) dialogView.findViewById(R.id.durationText);
        briefDescription = (TextView) dialogView.findViewById(R.id.briefDescription);
        currency = (TextView) dialogView.findViewById(R.id.currencySymbol);
        packRate = (TextView) dialogView.findViewById(R.id.totalAmount);
        infoText = (TextView) dialogView.findViewById(R.id.infoText);
        optionText = (TextView) dialogView.findViewById(R.id.optionText);
        // pack here is the plan chosen in the package popup, so duration, descriptions and
        // currency come from it rather than from the language packages.
        durationText.setText(pack.duration + " " + pack.validityPeriod + " PLAN");
        briefDescription.setText(pack.cpDescripton);
        infoText.setText(pack.bbDescription);
        currency.setText(pack.currencySymbol);

        // International mode hides the description, picks the option text by whether the pack's
        // business unit is "US", relabels continue as cancel and starts the total at "0"; domestic
        // mode shows the plan's own price.
        if (isInternational) {
            briefDescription.setVisibility(View.GONE);
            if (pack.businessUnit != null && pack.businessUnit.equalsIgnoreCase("US")) {
                optionText.setText(getString(R.string.us_user));
            } else {
                optionText.setText(getString(R.string.mutiple_language));
            }
            continue_offer.setText(getString(R.string.cancel));
            packRate.setText("0");
            infoText.setText(pack.packageName);
        } else {
            briefDescription.setVisibility(View.VISIBLE);
            optionText.setText(getString(R.string.primary_language));
            packRate.setText(String.valueOf(pack.priceDetails.get(0).price));
        }
        // International: continue only closes both dialogs. Domestic: it requires a radio choice,
        // then closes both and requests offer packs for the plan duration, chosen language and
        // base package, which showOfferAlert displays when any come back.
        continue_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternational) {
                    if (ad != null)
                        ad.dismiss();
                    dialog2.dismiss();
                } else {
                    if (languageSelected == null) {
                        a_2.a(BaseActivity.this, getString(R.string.languageSelectionAlert), getString(R.string.Alert), getString(R.string.Okay), new a_2.b_2() {
                            @Override
                            public void onDialogClick(String text) {
                            }
                        });
                    } else {
                        if (ad != null)
                            ad.dismiss();
                        dialog2.dismiss();
                        OfferPacksRequest.Params params = new OfferPacksRequest.Params(basePackDuration, languageSelected, basePack.packageId);
                        OfferPacksRequest offerPacksRequest = new OfferPacksRequest(params, new APICallback<OfferResponseData>() {
                            @Override
                            public void onResponse(APIResponse<OfferResponseData> response) {
                                if (response == null || response.body() == null
                                        || response.body().result.packages.size() == 0) {
                                } else {
                                    if (!Util.checkActivityPresent(BaseActivity.this)) {
                                        return;
                                    }
                                    showOfferAlert(response.body().result.packages);

                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorCode) {
                            }
                        });
                        APIService.getInstance().execute(offerPacksRequest);

                    }
                }
            }
        });

        // Proceed needs either a domestic language or an international package id. International
        // payment sends selectedPackID and pack with its first price overwritten by the displayed
        // total; domestic payment sends basePack. The extras are added only while the popup
        // adapter still has a selection.
        proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageSelected == null && selectedPackID == null) {
                    a_2.a(BaseActivity.this, getString(R.string.languageSelectionAlert), getString(R.string.Alert), getString(R.string.Okay), new a_2.b_2() {
                        @Override
                        public void onDialogClick(String text) {
                        }
                    });
                } else {
                    ad.dismiss();
                    dialog2.dismiss();
                    Intent intent = new Intent(mContext, PaymentModeActivity.class);
                    if (mAdapterNewPackagePopup != null && mAdapterNewPackagePopup.getSelectedPackage() != null) {
                        if (isInternational) {
                            intent.putExtra("packageId", selectedPackID);
                            if(pack.priceDetails != null && pack.priceDetails.size() > 0 && pack.priceDetails.get(0) != null){
                                // The total text is parsed as a float, so it must hold a plain
                                // number such as "8.0", as setInternationalCost writes it.
                                pack.priceDetails.get(0).price = Float.parseFloat(packRate.getText().toString());
                            }
                            intent.putExtra("pack", pack);
                        } else {
                            intent.putExtra("packageId", basePack.packageId);
                            intent.putExtra("pack", basePack);
                        }
                    }
                    mContext.startActivity(intent);
                }
            }
        });

        // Radio ids map to indexes: tamil 0, telugu 1, kannada 2, malayalam 3, each choosing the
        // language name and package at that index.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

                if (checkedId == R.id.tamil) {
                    languageSelected = languages[0];
                    basePack = packages.get(0);


                } else if (checkedId == R.id.telugu) {
                    languageSelected = languages[1];
                    basePack = packages.get(1);


                } else if (checkedId == R.id.kannada) {
                    languageSelected = languages[2];
                    basePack = packages.get(2);


                } else if (checkedId == R.id.malayalam) {
                    languageSelected = languages[3];
                    basePack = packages.get(3);


                }


            }
        });
        dialogBuilder.setView(dialogView);
        dialog2 = dialogBuilder.create();
        dialog2.show();

    }


    /**
     * Sets the breadcrumb as HTML; on N and later the span-style markup from getInternationalCost
     * is parsed as is, while before N the strike markup goes through MyHtmlTagHandler. Null or
     * empty text clears the view.
     */
    private void setTextForBreadcrumpsWithDiscount(String breadCrumbText) {
        if (selectedPackInfoText == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectedPackInfoText.setText(Html.fromHtml(breadCrumbText != null && breadCrumbText.length() > 0 ? breadCrumbText : ""));
        } else {

            selectedPackInfoText.setText(Html.fromHtml(breadCrumbText != null && breadCrumbText.length() > 0 ? breadCrumbText : "", null, new MyHtmlTagHandler()));

        }
    }

    /**
     * Joins the checked boxes in layout order with " + ", each label followed by its price from
     * getInternationalCost. Example with the discount on: checking A ($5) and B (list $5, discount
     * $3) gives "A ($5) + B (<strike>$5</strike> $3)" before N.
     */
    private String getBreadcrumbForPricing(boolean isDiscount, List<CardDataAssociation> assoc) {
        int count = 1;
        String breadCrumbText = "";
        if (checkBoxLayout != null && checkBoxLayout.getChildCount() > 0) {
            for (int i = 0; i < checkBoxLayout.getChildCount(); i++) {
                View view = checkBoxLayout.getChildAt(i);

                if (view instanceof AppCompatCheckBox) {
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                    if (checkBox.isChecked()) {
                        // The discount applies from the second selected language on
                        boolean shouldDisplayDiscounted = false;
                        if (count == 1)
                            shouldDisplayDiscounted = false;
                        else
                            shouldDisplayDiscounted = isDiscount;
                        String language = checkBox.getText().toString();
                        language += getInternationalCost(shouldDisplayDiscounted, assoc, String.valueOf(view.getTag()));
                        breadCrumbText += ((breadCrumbText == null || breadCrumbText.isEmpty()) ? "" : " + ") + language;
                        count++;
                    }
                }
            }
        }
        return breadCrumbText;
    }

    /**
     * Finds the association whose languages equal the box tag and formats its first price.
     * Example: price 5.0 prints as "5" because ".0" is removed, and a discounted entry shows the
     * list price struck through followed by the discount price. No matching association, or no
     * price, yields an empty string.
     */
    private String getInternationalCost(boolean isDiscount, List<CardDataAssociation> assoc, String param) {
        for (CardDataAssociation cardDataAssociation : assoc) {
            if (param.equalsIgnoreCase(cardDataAssociation.getLanguages())) {
                if (isDiscount) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return String.valueOf(cardDataAssociation.getPriceDetails() != null && cardDataAssociation.getPriceDetails().size() > 0
                                && ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice() != null ? " (" +
                                "<span style=\"color: red; text-decoration: line-through\"><span style=\"color: black\">" + cardDataAssociation.getCurrencySymbol() +
                                ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice().toString().replace(".0", "") + "</span></span> " +
                                cardDataAssociation.getCurrencySymbol() +
                                ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getDiscountPrice().toString().replace(".0", "") + ")" : "");
                    } else {
                        return String.valueOf(cardDataAssociation.getPriceDetails() != null && cardDataAssociation.getPriceDetails().size() > 0
                                && ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice() != null ? " (" +
                                "<strike>" + cardDataAssociation.getCurrencySymbol() +
                                ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice().toString().replace(".0", "") + "</strike> " +
                                cardDataAssociation.getCurrencySymbol() +
                                ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getDiscountPrice().toString().replace(".0", "") + ")" : "");
                    }
                } else {
                    return String.valueOf(cardDataAssociation.getPriceDetails() != null && cardDataAssociation.getPriceDetails().size() > 0
                            && ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice() != null ? " (" + cardDataAssociation.getCurrencySymbol() +
                            ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice().toString().replace(".0", "") + ")" : "");
                }
            }
        }
        return "";
    }

    /**
     * Sorts the checked box tags, joins them with commas and looks for an association with that
     * languages value, ignoring case. Example: checked tags "te" and "ta" become "ta,te"; a match
     * puts its first price into packRate and returns its package id, while no match or no checked
     * box sets "0" and returns null.
     */
    private String setInternationalCost(List<CardDataAssociation> assoc) {
        List<String> checkboxTags = new ArrayList<>();
        if (checkBoxLayout != null && checkBoxLayout.getChildCount() > 0) {
            for (int i = 0; i < checkBoxLayout.getChildCount(); i++) {
                View view = checkBoxLayout.getChildAt(i);

                if (view instanceof AppCompatCheckBox) {
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                    if (checkBox.isChecked()) {
                        checkboxTags.add(String.valueOf(view.getTag()));
                    }
                }
            }
        }
        // The list is never null, so this test reduces to at least one box being checked.
        if (checkboxTags == null || (checkboxTags.size() > 0 || checkboxTags == null)) {
            Collections.sort(checkboxTags);
            String filterText = TextUtils.join(",", checkboxTags);
            for (CardDataAssociation cardDataAssociation : assoc) {
                if (filterText.equalsIgnoreCase(cardDataAssociation.getLanguages())) {
                    // An association without price details leaves packRate empty.
                    packRate.setText(String.valueOf(cardDataAssociation.getPriceDetails() != null && cardDataAssociation.getPriceDetails().size() > 0
                            ? ((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice() : ""));
                    return cardDataAssociation.getPackageId();
                }
            }
            packRate.setText("0");
        } else {
            packRate.setText("0");
        }
        return null;
    }

    /**
     * Returns the currency symbol, or "", followed by the first price, so "$" and 5.0 give "$5.0";
     * returns null when param or the list is empty or nothing matches, which the caller shows as
     * "0".
     */
    private String getPriceAsPerParam(String param, List<CardDataAssociation> assoc) {
        if (param != null && assoc != null && param.length() > 0 && assoc.size() > 0) {
            for (CardDataAssociation cardDataAssociation : assoc) {
                if (cardDataAssociation.getLanguages().equalsIgnoreCase(param)) {
                    return (cardDataAssociation.getCurrencySymbol() == null ? "" : cardDataAssociation.getCurrencySymbol()) +
                            (cardDataAssociation.getPriceDetails() != null && cardDataAssociation.getPriceDetails().get(0) != null ? String.valueOf(((PriceDetail) cardDataAssociation.getPriceDetails().get(0)).getPrice()) : null);
                }
            }
        }
        return null;
    }

    /**
     * Offer dialog for extra languages on top of basePack. Each offer pack is listed by its
     * trimmed bbDescription with its first price, and the total starts at the base price; cancel
     * pays for basePack alone, and proceed pays for basePack plus the packs picked in the
     * adapter's selectedLanguages.
     */
    private void showOfferAlert(final List<CardDataPackages> offerPacks) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BaseActivity.this);
        for (int i =0; i< packs.size(); i++){}
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_packs_offer, null);
        ListView languageList = (ListView)dialogView.findViewById(R.id.content_language);
        TextView packDetails = (TextView)dialogView.findViewById(R.id.packDetails);
        TextView packRate = (TextView)dialogView.findViewById(R.id.price_text);

        // The base line shows basePack's symbol and first price, while currencySymbol and
        // packDetails read pack, the plan from the package popup, with the unit fixed as "Days".
        packRate.setText((String.valueOf(basePack.currencySymbol +" "+basePack.priceDetails.get(0).price)));
        currencySymbol = (TextView)dialogView.findViewById(R.id.currencySymbol);
        currencySymbol.setText(pack.currencySymbol);
        totalAmount =(TextView)dialogView.findViewById(R.id.totalAmount);
        packDetails.setText(pack.duration+" Days \n"+languageSelected+" Package ");
        // The total is the base price cast to int, so 99.9 shows as 99.
        amount = (int) basePack.priceDetails.get(0).price;
        cancel = (TextView) dialogView.findViewById(R.id.cancel_text);
        proceed = (TextView) dialogView.findViewById(R.id.proceed);
        showLangs = new String[offerPacks.size()];
        amounts = new String[offerPacks.size()];

        for ( int i = 0 ; i < offerPacks.size() ; i++ ) {
            // Names drop the first six characters of bbDescription, so each must be at least six
            // long; amounts keep the float text, such as "49.0".
            showLangs[i] = offerPacks.get(i).bbDescription.substring(6);
            amounts[i] =   String.valueOf(offerPacks.get(i).priceDetails.get(0).price) ;
        }

        AdapterPackagesAlert adapterPackagesAlert  = new AdapterPackagesAlert(BaseActivity.this, showLangs, amounts, totalAmount, basePack.priceDetails.get(0).price, basePack.currencySymbol);
        languageList.setAdapter(adapterPackagesAlert);
        // The adapter's own list, read at click time, so it reflects the picks made in the list.
        final List selectedLanguages = adapterPackagesAlert.selectedLanguages;

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.dismiss();

                Intent intent = new Intent(mContext, PaymentModeActivity.class);
                intent.putExtra("packageId", basePack.packageId);
                intent.putExtra("pack", basePack);
                mContext.startActivity(intent);

            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedLanguages == null){
                    a_2.a("Please Select one language else say Cancel");
                }
                dialog2.dismiss();

                if(selectedLanguages == null)
                    a_2.a("Please Select one language else say Cancel");
                dialog2.dismiss();

                String basePackId = basePack.packageId;
                ArrayList<String> addonPackss = new ArrayList<>();
                ArrayList<Integer> amount = new ArrayList<>();
                String packIds = null;
                // Each selected language is the offer pack of that shown name. Ids join as
                // "base,a1,a2".
                for(int i = 0 ; i < selectedLanguages.size() ; i++ ){
                    // Picked names map back to offer packs by their first match in showLangs, so
                    // two packs with the same shown name resolve to the first; amounts are cast to
                    // int like the total.
                    int p = Arrays.asList(showLangs).indexOf(selectedLanguages.get(i));
                    addonPackss.add(offerPacks.get(p).bbDescription.substring(6));
                    amount.add((int) offerPacks.get(p).priceDetails.get(0).price);
                    if(i == 0) {
                        packIds = offerPacks.get(p).packageId;
                    }
                    else{
                        packIds += "," + offerPacks.get(p).packageId;
                    }
                }

                Intent payment = new Intent(mContext, PaymentModeActivity.class);
                // The payment extras carry the base id plus the add-on ids, the base pack, the
                // add-on names and their int amounts.
                payment.putExtra("packageId", basePackId+","+packIds);
                payment.putExtra("pack",basePack);
                payment.putStringArrayListExtra("addonPacks",addonPackss);
                payment.putIntegerArrayListExtra("addonPackAmount", amount);
                mContext.startActivity(payment);
            }
        });

        totalAmount.setText(Integer.toString(amount));
        dialogBuilder.setView(dialogView);
        dialog2 = dialogBuilder.create();
        dialog2.show();

    }

    /**
     * Gives the popup adapter an empty starting list; real packages are added when the response
     * arrives.
     */
    private List<CardDataPackages> dummyPacks() {
        List<CardDataPackages> packs = new ArrayList<>();
        return packs;
    }


    // Renders <strike>/<s> tags as red strikethrough spans where Html.fromHtml does not
    public class MyHtmlTagHandler implements Html.TagHandler {

        /**
         * "strike" is matched ignoring case but "s" exactly; any exception is logged to
         * Crashlytics instead of reaching the HTML parser.
         */
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag == null || tag.isEmpty()) {
                return;
            }
            if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
                try {
                    processStrike(opening, output);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }

        /**
         * An opening tag drops zero-length marker spans at the current end; the closing tag finds
         * the last marker, removes the strikethrough marker and applies strikethrough and red
         * colour from the marker to the end. An empty tag body, where start equals end, adds no
         * span.
         */
        private void processStrike(boolean opening, Editable output) {
            if (output == null) {
                return;
            }
            int len = output.length();
            if (opening) {
                output.setSpan(new StrikethroughSpan(), len, len, Spannable.SPAN_MARK_MARK);
                output.setSpan(new ForegroundColorSpan(Color.RED), len, len, Spannable.SPAN_MARK_MARK);
            } else {
                Object obj = getLast(output, StrikethroughSpan.class);
                int where = output.getSpanStart(obj);
                output.removeSpan(obj);

                if (where != len) {

                    output.setSpan(new StrikethroughSpan(), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.setSpan(new ForegroundColorSpan(Color.RED), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Scans spans from last to first and returns the most recent one still flagged
         * SPAN_MARK_MARK, that is an unclosed marker; null when there is none.
         */
        private Object getLast(Editable text, Class kind) {
            if (text == null) {
                return null;
            }
            Object[] objs = text.getSpans(0, text.length(), kind);
            if (objs == null) {
                return null;
            } else {
                if (objs.length == 0) {
                    return null;
                }
                for (int i = objs.length; i > 0; i--) {
                    if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                        return objs[i - 1];
                    }
                }

            }
            return null;
        }
    }

    private void showLoginAlert() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        String title = h.Y().bd();
        String[] titleArray = null;
        String mainTitle = null;
        if (title != null) {
            mainTitle = h.Y().bd();
        }
        if (mainTitle != null) {
            titleArray = mainTitle.split("@@", 3);
        }
        ((BaseActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mContextWeakReference = new WeakReference<Context>(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = null;
        if (inflater != null) {
            layout = inflater.inflate(R.layout.guest_user_signin_alert, null);
        }
        TextView information = (TextView) layout.findViewById(R.id.information);
        Button signInButton = (Button) layout.findViewById(R.id.signIn_Button);
        Button signUpButton = (Button) layout.findViewById(R.id.signUp_Button);
        TextView skipSignIn = (TextView) layout.findViewById(R.id.skip_signin);
        if (checkNullInArray(titleArray, 0)) {
            information.setText(titleArray[0]);
        }
        if (checkNullInArray(titleArray, 1)) {
            signUpButton.setText(titleArray[1]);
        }

        if (checkNullInArray(titleArray, 2)) {
            signInButton.setText(titleArray[2]);
        }

        // Both buttons call Util.setmIsUserAGuest(true), close the progress and the dialog, and
        // open LoginActivity; sign-up also passes login=false.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setmIsUserAGuest(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                ((BaseActivity)mContext).startActivity(intent);
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setmIsUserAGuest(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("login", false);
                ((BaseActivity)mContext).startActivity(intent);
            }
        });
        // The skip link is wired only when h.Y().aZ() is true; it resets the playback counter with
        // false and, for avod content, posts a new ContentDownloadEvent so the download flow
        // restarts for the same card.
        if(h.Y().aZ()) {
            skipSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (loginDialog != null) {
                        loginDialog.dismiss();
                    }
                    Util.restPlaybackCounter(false);
                    if (cardData != null && cardData.generalInfo != null && cardData.generalInfo.contentRights != null
                            && cardData.generalInfo.contentRights.size() > 0 && cardData.generalInfo.contentRights.get(0) != null
                            && cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                        ScopedBus.getInstance().post(new ContentDownloadEvent(cardData));
                    }
                }
            });
        }
        AlertDialog.Builder loginAlertDialog = new AlertDialog.Builder(mContext);
        loginAlertDialog.setView(layout);
        loginDialog = loginAlertDialog.create();
        loginDialog.setCancelable(false);

        // The dialog is shown only on a live activity, and progressDialog closes only once it is
        // shown.
        if (!((Activity) mContext).isFinishing() && !loginDialog.isShowing()) {
            loginDialog.show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * True when the index is inside the array and its element is non-null; a null array gives
     * false.
     */
    private boolean checkNullInArray(String[] textList, int index) {
        if (textList != null && textList.length > index && textList[index] != null)
            return true;
        else
            return false;

    }
}
