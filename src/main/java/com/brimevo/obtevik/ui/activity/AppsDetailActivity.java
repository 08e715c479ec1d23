/*
 * Runs a TV-style home screen that pairs a focusable banner carousel with browsable content rows,
 * a side navigation header and a detail panel describing the focused card. Fragment callbacks feed
 * it. onCarouselInfoLoaded fills the banner, and onCardSelected decides whether the banner or the
 * browse rows handle a selection, calling bindCardData to fill the metadata views. onKeyDown moves
 * D-pad focus between navigation, banner and rows. The flags bannerFocused, bannerActive,
 * navExpanded and pendingFocusRestore carry focus state between those callbacks and the key
 * handler. Images load through Glide, and playContent starts playback or sign-in based on login
 * session, content rights and country.
 */
package com.brimevo.obtevik.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.callbacks.TaggedCallback;
import app.display.DialogCallback;
import app.display.PlaybackUtils;
import app.wrapper.TaggedWrapper;

import com.brimevo.obtevik.navigation_drawer.HeaderSupportFragment;
import com.brimevo.obtevik.ui.fragment.ActionListener;
import com.brimevo.obtevik.ui.fragment.BannerDotFragment;
import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.brimevo.obtevik.ui.fragment.ContentTopFragment;
import com.brimevo.obtevik.ui.fragment.FragmentActions;
import com.brimevo.obtevik.ui.fragment.HomeContentListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.obtevik.api.APIConstants;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImages;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;
import com.obtevik.model.PartnerDetailsTV;
import com.obtevik.model.PublishingHouse;
import com.obtevik.model.StreamingPlatform;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

/**
 * Implements four listener interfaces so fragments and dialogs can call back into the activity.
 * Almost every view field is bound in onCreate, and most methods dereference those fields without
 * null checks. Callbacks must therefore arrive only after onCreate has run.
 */
public class AppsDetailActivity extends BaseActivity implements HomeContentListener, ActionListener, FragmentActions, DialogCallback {
    /**
     * Constant assigned 0 in the static initializer below; nothing else in this class reads it.
     */
    public static final int DEFAULT_STATE;
    public LinearLayout detailsSecondRow;
    public View bannerIndicatorContainer;
    public LinearLayout bannerContentDetails;
    /**
     * Banner image URL that hideControls, resetState and onResume pass to loadBannerImage; this
     * class only reads it.
     */
    public String pendingImageUrl;
    public LinearLayout bannerDescriptionFirstRow;
    public String backdropImageUrl;
    public LinearLayout bannerDescriptionSecondRow;
    /**
     * Card paired with pendingImageUrl in onResume; the banner is reloaded there only when both
     * are non-null.
     */
    public CardData bannerCardData;
    public LinearLayout fragmentContainer;
    /**
     * Wall-clock time in milliseconds of the last key forwarded to the superclass by the default
     * branch of onKeyDown. It starts at 0, so the first such key always passes the 300 ms gap
     * test.
     */
    public long lastKeyTime;
    public Animation slideInAnimation;
    public View navExpandedBackground;
    public Animation slideOutAnimation;
    public View navCollapsedBannerBg;
    public TextView castHeading;
    /**
     * Central focus flag for the banner. onCarouselInfoLoaded and the DPAD_RIGHT hand-off set it
     * false. DPAD_UP sets it true again when a pending restore is found. restoreBannerFocus, the
     * shrink and collapse methods and both horizontal key branches read it.
     */
    public boolean bannerFocused;
    public LinearLayout castLayout;
    public TextView episodeDisplay;
    public TextView castText;
    public Intent playbackIntent;
    public TextView menuTitle;
    public TextView languageText;
    public TextView ratingText;
    public TextView genreText;
    public ImageView dolbyImage;
    public TextView releaseYearText;
    public ImageView dolbyVisionImage;
    public FrameLayout noDataFrame;
    public TextView durationText;
    /**
     * Last non-null card bound by bindCardData. A null card leaves it unchanged. The DPAD_LEFT
     * branch reads its carousel name.
     */
    public CardData currentCardData;
    /**
     * Runnable that each onResume creates and posts on uiHandler; onDestroy removes whichever
     * instance is stored here last.
     */
    public AppsDetailRunnable pendingRunnable;
    public LinearLayout titleContainer;
    public TextView hdImage;
    public ImageView ccImage;
    public ImageView contentGradient;
    public DisplayMetrics displayMetrics;
    public Timer timer;
    public Drawable placeholderDrawable;
    public ContentTopFragment contentTopFragment;
    /**
     * Value delivered through onResult; the DPAD_LEFT handler requires it to be true before doing
     * anything.
     */
    public boolean bannerActive;
    /**
     * Leanback background controller; every use checks for null, and onLoadingChanged clears and
     * nulls it once it is attached.
     */
    public androidx.leanback.app.BackgroundManager backgroundManager;
    public View contentImageContainer;
    public View firstDivider;
    public ImageView contentImage;
    public View secondDivider;
    /**
     * Set to this in onCreate and used as the Context for Glide requests and animation loading.
     * Those calls depend on onCreate having run first.
     */
    public AppsDetailActivity activeInstance;
    public View thirdDivider;
    public TextView titleText;
    public HeaderSupportFragment navHeaderFragment;
    public TextView bannerTitleText;
    public ViewGroup transitionsContainer;
    public AppCompatImageView bannerTitleImage;
    public ImageView appIcon;
    public TextView bannerLanguageText;
    public ImageView leftGradient;
    public TextView bannerGenreText;
    public ImageView secondLeftGradient;
    public TextView bannerReleaseYearText;
    public CardView partnerCard;
    public TextView bannerRatingText;
    public TextView bannerHdText;
    public ImageView bannerDolbyImage;
    public AutoTransition sceneTransition;
    public ImageView bannerDolbyVisionImage;
    public FrameLayout navigationMenuFrame;
    public ImageView bannerCcImage;
    /**
     * When non-null with type "contenttitleimage" and a non-empty link, several image choices
     * below take their alternate branch.
     */
    public CardDataImagesItem titleImageItem;
    public FrameLayout loadingFrame;
    public TextView descriptionText;
    public ContentBrowseFragment browseFragment;
    public TextView playingNowText;
    public BannerDotFragment bannerDotFragment;
    public LinearLayout contentDetails;
    public ImageView bannerPlayButton;
    /**
     * Starts as "na" so the first updateAppLogo call never matches the logo URL it builds, and the
     * first logo always loads.
     */
    public String lastImageUrl = "na";
    public final Handler handler = new Handler();
    /**
     * True after collapseNavigation widens the navigation frame; false after either shrink method
     * or initCarousel narrows it.
     */
    public boolean navExpanded = true;
    /**
     * Navigation frame width computed by the shrink methods as the header width plus the pixel
     * value of 20 dp.
     */
    public int navWidth = 0;
    /**
     * Header row that is reselected every time the navigation frame is resized; fixed at 0 by the
     * constructor.
     */
    public final int defaultRowIndex;
    /**
     * When true, the next shrinkNavigation or shrinkNavigationAndFocus resets it and calls
     * showLoadingState once.
     */
    public boolean bannerSuspended;
    /**
     * Cards matched case-insensitively by globalServiceName against a selected live card's title,
     * to borrow descriptions and images. The list is created empty here, and the matching loops do
     * nothing while it stays empty.
     */
    public final ArrayList<CardData> carouselCards;
    /**
     * Created by the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity.
     */
    public final Handler uiHandler;
    /**
     * Set by DPAD_RIGHT when it hands focus from an invisible banner to the rows. The next DPAD_UP
     * consumes it to mark the banner focused again.
     */
    public boolean pendingFocusRestore;
    public int savedFocusIndex;

    static {
        DEFAULT_STATE = 0;
    }

    public AppsDetailActivity() {
        defaultRowIndex = 0;
        new ArrayList<>();
        bannerSuspended = false;
        carouselCards = new ArrayList<>();
        uiHandler = new Handler();
        pendingFocusRestore = false;
        savedFocusIndex = -1;
    }

    /**
     * Static setup that returns early for a finishing activity. It hides the navigation menu,
     * shows the first gradient and marks navExpanded false. It then reads the CarouselInfoData
     * extra "isAppCarousal" from the launching intent and wraps it in a one-element list. That
     * list is stored on the navigation header fragment before showCarousel is called with the same
     * object. The layout must contain navFragment, since the cast result is used without a check.
     * A missing extra is added to the list as null.
     */
    public static void initCarousel(AppsDetailActivity mActivity) {
        if (mActivity.isFinishing())
            return;
        mActivity.navigationMenuFrame.setVisibility(View.GONE);
        mActivity.leftGradient.setVisibility(View.VISIBLE);
        mActivity.secondLeftGradient.setVisibility(View.GONE);
        mActivity.navExpanded = false;

        mActivity.navHeaderFragment = (HeaderSupportFragment)
                mActivity.getFragmentManager().findFragmentById(R.id.navFragment);
        CarouselInfoData carouselInfo = (CarouselInfoData) mActivity.getIntent().getSerializableExtra("isAppCarousal");
        mActivity.browseFragment = (ContentBrowseFragment)
                mActivity.getFragmentManager().findFragmentById(R.id.content_browse_fragment);

        ArrayList<CarouselInfoData> carouselListInfo = new ArrayList<CarouselInfoData>();
        carouselListInfo.add(carouselInfo);
        HeaderSupportFragment headerFragment = mActivity.navHeaderFragment;
        headerFragment.carouselList = carouselListInfo;
        headerFragment.showCarousel(carouselInfo);
    }

    /**
     * Returns card.getImageLink("coverposterimage") if any image type contains the substring
     * "coverposterimage", and null otherwise. For example, types ["coverposter",
     * "coverposterimage"] give the link, while ["coverposter"] alone gives null. The loop does not
     * stop at the first match, so each further match recomputes the same link.
     */
    public static String getCoverPosterLink(CardData card) {
        String imagelink = null;

        for (CardDataImagesItem images : card.images.values) {

            if (images.type.contains("coverposterimage")) {
                System.out.println("movie--123" + images.type);

                imagelink = (card.getImageLink("coverposterimage"));
            }
        }

        return imagelink;
    }

    public int elapsedTime;
    public String titleImageUrl;

    /**
     * Forwards only the card to bindCardData; the other two arguments are ignored.
     */
    public final void showDetails(CardData card, Object unusedA, Object unusedB) {
        bindCardData(card);
    }

    /**
     * Shows a short toast with a fixed generic message; no state changes.
     */
    public final void showError() {
        android.widget.Toast.makeText(this, "Something has gone wrong.Please try after sometime", android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the detail panel from one card. It first hides every metadata view, then takes exactly
     * one type branch: movie, then series or show, then live or program, then video. A card
     * matching several type checks is handled by the first one that matches. Each branch re-shows
     * only the text and badges the card actually supplies, and the cast block runs for every
     * non-null card. Besides the views, it writes currentCardData and can set HDR flags and the
     * now-playing title in ObtevikPrefs.
     */
    public final void bindCardData(CardData card) {
        contentDetails.setVisibility(View.VISIBLE);
        // Weight sum 2.3 matches the value loadBannerImage restores when it has no banner image.
        fragmentContainer.setWeightSum(2.3f);
        contentDetails.setBackground(null);
        menuTitle.setVisibility(View.VISIBLE);
        // Hiding everything up front means badges, dividers and text from the previously bound
        // card cannot linger when the new card lacks those fields.
        firstDivider.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
        thirdDivider.setVisibility(View.GONE);
        genreText.setVisibility(View.GONE);
        languageText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        releaseYearText.setVisibility(View.GONE);
        detailsSecondRow.setVisibility(View.GONE);
        hdImage.setVisibility(View.GONE);
        ccImage.setVisibility(View.GONE);
        episodeDisplay.setVisibility(View.GONE);
        ratingText.setVisibility(View.GONE);
        dolbyImage.setVisibility(View.GONE);
        dolbyVisionImage.setVisibility(View.GONE);
        // A null card returns after the reset, leaving the panel visible with all metadata hidden
        // and currentCardData still pointing at the previous card.
        if(card == null) {
            return;
        }
        this.currentCardData = card;
        // The title is only overwritten when non-empty, so an empty title keeps the previous
        // card's text.
        if (!TextUtils.isEmpty(card.getTitle())) {
            titleText.setText(card.getTitle());
        }
        updateAppLogo(card);

        // Non-program cards get their description, or an empty string so old text is cleared.
        // Program cards instead show globalServiceName as the title. Their description becomes the
        // playing_now string resource, then " : ", then the card title.
        if (!card.isProgram()) {
            if (!TextUtils.isEmpty(card.getDescription())) {
                descriptionText.setText(card.getDescription());
            } else {
                descriptionText.setText("");
            }
        }else{
            titleText.setText(card.globalServiceName);
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(getResources().getString(R.string.playing_now)+" : " +card.getTitle());
        }

        // In this branch the first divider follows the release year, the second follows the genre
        // and the third follows the duration. Each divider appears only when its field is
        // non-empty.
        if (card.isMovie()) {
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(card.getLanguage())) {
                languageText.setVisibility(View.VISIBLE);
                languageText.setText(card.getLanguage());
            }

            if (!TextUtils.isEmpty(card.getReleaseYear())) {
                releaseYearText.setVisibility(View.VISIBLE);
                releaseYearText.setText(card.getReleaseYear());
                firstDivider.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(card.getGenre())) {
                genreText.setVisibility(View.VISIBLE);
                genreText.setText(card.getGenre());
                secondDivider.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(card.convertTimeToMinutes())) {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(card.convertTimeToMinutes());
                thirdDivider.setVisibility(View.VISIBLE);

            }

            // The quality badge shows text only for "4K" or "HD", compared case-insensitively and
            // written uppercase; for example, "hd" becomes "HD". Any other non-null value hides it
            // again after it was shown.
            if(card.content!=null && card.content.videoQuality != null) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                hdImage.setVisibility(View.VISIBLE);
                if (card.content.videoQuality.equalsIgnoreCase("4K")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else if (card.content.videoQuality.equalsIgnoreCase("HD")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else {
                    hdImage.setVisibility(View.GONE);
                }
            }
            // The CC badge needs a subtitles object with a non-null, non-empty values list.
            if(card.subtitles!= null){
                if(card.subtitles.values != null && card.subtitles.values.size()>0) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    ccImage.setVisibility(View.VISIBLE);
                }
            }
            // The rating badge shows content.categoryType in uppercase whenever it is non-empty,
            // and also forces the second row visible.
            if(card.content!=null && (!TextUtils.isEmpty(card.content.categoryType))) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                ratingText.setText(card.content.categoryType.toUpperCase());
                ratingText.setVisibility(View.VISIBLE);
            }

            // The HDR badge is chosen by the first of four rules that matches. Each rule needs
            // device or preference support plus a card flag equal to "true", compared
            // case-insensitively. A matching rule builds a URL from getDolbyAtmosTvUrl(), then
            // "xxhdpi_", then a rule-specific thumbnail name. It also sets the bundled drawable
            // used if the load fails. For example, a card flagging both isDolbyvision and isHdr10
            // on a device supporting both takes only the first rule.
            if(card.generalInfo!=null){

                Drawable hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                String contentDolbyVisionLogo = "";

                if (ObtevikPrefs.getInstance().isDeviceHlg() && ObtevikPrefs.getInstance().isDeviceDolbyVision() && card.generalInfo.isDolbyvision != null && card.generalInfo.isDolbyvision
                        .equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled() && (ObtevikPrefs.getInstance().isDeviceHdr10Plus()||SessionHelper.supportsHdr10()||SessionHelper.supportsHlg()) && card.generalInfo.isHdr10plus!=null && card.generalInfo.isHdr10plus.equalsIgnoreCase("true")) {
                    // This writes a shared flag to ObtevikPrefs as a side effect of showing the
                    // badge. No code in this class sets it back to false.
                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                    hdr10Drawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.supportsHdr10() && card.generalInfo.isHdr10!=null && card.generalInfo.isHdr10.equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.supportsHlg() && card.generalInfo.isHdr!=null && card.generalInfo.isHdr.equalsIgnoreCase("true")) {
                    ObtevikPrefs.getInstance().setContentHlg(true);
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                }
                // The second row is shown whenever generalInfo exists, even when no HDR, audio,
                // quality or rating badge ends up visible.
                detailsSecondRow.setVisibility(View.VISIBLE);

                // The URL is empty only when no rule matched, because every matching rule's
                // concatenation contains the "xxhdpi_" literal.
                if(! TextUtils.isEmpty(contentDolbyVisionLogo)) {
                    dolbyVisionImage.setVisibility(View.VISIBLE);
                    // If the remote logo fails, Glide's error() falls back to the bundled drawable
                    // picked by the matching rule, so a badge still appears.
                    DrawableTransitionOptions visionOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                    Glide.with(AppsDetailActivity.this).load(contentDolbyVisionLogo).centerCrop().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontTransform()
                            .transition(visionOptions)
                            .error(hdr10Drawable)
                            .into(dolbyVisionImage);
                }else {
                    dolbyVisionImage.setVisibility(View.GONE);
                }

                // isAtmos is checked before isDolby, so a card flagging both shows only the
                // isAtmos logo. The two logos use different base URLs from ObtevikPrefs, and each
                // has its own bundled placeholder.
                if(card.generalInfo.isAtmos!=null && card.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl= ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                           ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail();

                    // The concatenation always contains "xxhdpi_", so this emptiness test always
                    // passes.
                    if(! TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions atmosOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this).load(contentDolbyLogoUrl).centerCrop().dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge))
                                .transition(atmosOptions)
                                .into(dolbyImage);
                    }
                }else if(card.generalInfo.isDolby!=null && card.generalInfo.isDolby.equalsIgnoreCase("true")) {
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl=ObtevikPrefs.getInstance().getPrefDolbyTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails();
                    if(!TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions dolbyOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this)
                                .load(contentDolbyLogoUrl)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge))
                                .transition(dolbyOptions)
                                .into(dolbyImage);
                    }

                }else{
                    dolbyImage.setVisibility(View.GONE);
                }
            }
        }  else if (card.isTVSeries() || card.isTVShow()) {

            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
            languageText.setVisibility(View.GONE);
            releaseYearText.setVisibility(View.GONE);
            genreText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            detailsSecondRow.setVisibility(View.GONE);
            hdImage.setVisibility(View.GONE);
            ccImage.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);
            dolbyImage.setVisibility(View.GONE);
            dolbyVisionImage.setVisibility(View.GONE);

            // The description is overwritten only when non-empty; otherwise the text set above for
            // non-program cards stays.
            if ( !TextUtils.isEmpty(card.getDescription())) {
                descriptionText.setText(card.getDescription());
            }

            if(!TextUtils.isEmpty(card.getGenre())) {
                genreText.setVisibility(View.VISIBLE);
                genreText.setText(card.getGenre());
                secondDivider.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(card.getLanguage())) {
                languageText.setVisibility(View.VISIBLE);
                languageText.setText(card.getLanguage());
            }

            if(!TextUtils.isEmpty(card.getReleaseYear())) {
                releaseYearText.setVisibility(View.VISIBLE);
                releaseYearText.setText(card.getReleaseYear());
                firstDivider.setVisibility(View.VISIBLE);
            }

            // In this branch the quality badge appears only when videoQuality equals "HD",
            // compared case-insensitively, and is shown as uppercase text.
            if(card.content!=null && card.content.videoQuality != null && card.content.videoQuality.equalsIgnoreCase("HD")) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                hdImage.setVisibility(View.VISIBLE);
                if (card.content.videoQuality.equalsIgnoreCase("4K")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else if (card.content.videoQuality.equalsIgnoreCase("HD")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else {
                    hdImage.setVisibility(View.GONE);
                }
            }
            if(card.subtitles!= null){
                if(card.subtitles.values != null && card.subtitles.values.size()>0) {
                    ccImage.setVisibility(View.VISIBLE);
                }
            }
            if(card.content!=null && (!TextUtils.isEmpty(card.content.categoryType))) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                ratingText.setText(card.content.categoryType.toUpperCase());
                ratingText.setVisibility(View.VISIBLE);
            }
            // Same four-rule HDR selection and audio-logo precedence as the movie branch, with the
            // same prefs side effects.
            if(card.generalInfo!=null){

                Drawable hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                String contentDolbyVisionLogo = "";

                if (ObtevikPrefs.getInstance().isDeviceHlg() && ObtevikPrefs.getInstance().isDeviceDolbyVision() && card.generalInfo.isDolbyvision != null && card.generalInfo.isDolbyvision
                        .equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled() && (ObtevikPrefs.getInstance().isDeviceHdr10Plus()||SessionHelper.supportsHdr10()||SessionHelper.supportsHlg()) && card.generalInfo.isHdr10plus!=null && card.generalInfo.isHdr10plus.equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.supportsHdr10() &&  card.generalInfo.isHdr10!=null && card.generalInfo.isHdr10.equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.supportsHlg() && card.generalInfo.isHdr!=null && card.generalInfo.isHdr.equalsIgnoreCase("true")) {
                    ObtevikPrefs.getInstance().setContentHlg(true);
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                }

                detailsSecondRow.setVisibility(View.VISIBLE);

                if(! TextUtils.isEmpty(contentDolbyVisionLogo)) {
                    dolbyVisionImage.setVisibility(View.VISIBLE);
                    DrawableTransitionOptions visionOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                    Glide.with(AppsDetailActivity.this)
                            .load(contentDolbyVisionLogo)
                            .centerCrop()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontTransform()
                            .transition(visionOptions)
                            .error(hdr10Drawable)
                            .into(dolbyVisionImage);
                }else {
                    dolbyVisionImage.setVisibility(View.GONE);
                }

                if(card.generalInfo.isAtmos!=null && card.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl=ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail();
                    if(!TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions atmosOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this)
                                .load(contentDolbyLogoUrl)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge))
                                .transition(atmosOptions)
                                .into(dolbyImage);
                    }
                }else if(card.generalInfo.isDolby!=null && card.generalInfo.isDolby.equalsIgnoreCase("true")) {
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl=ObtevikPrefs.getInstance().getPrefDolbyTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails();
                    if(!TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions dolbyOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this)
                                .load(contentDolbyLogoUrl)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge))
                                .transition(dolbyOptions)
                                .into(dolbyImage);
                    }
                }else{
                    dolbyImage.setVisibility(View.GONE);
                }
            }
            // When generalInfo carries a displayTitle, it fills the episode line. The main title
            // then switches to globalServiceName if that is present.
            if(card.generalInfo!=null && !TextUtils.isEmpty(card.generalInfo.displayTitle)) {
                episodeDisplay.setVisibility(View.VISIBLE);
                episodeDisplay.setText(card.generalInfo.displayTitle);
                if(!TextUtils.isEmpty(card.globalServiceName)) {
                    titleText.setText(card.globalServiceName);
                }
            }
        } else if (card.isLiveOrProgram()) {

            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
            languageText.setVisibility(View.GONE);
            releaseYearText.setVisibility(View.GONE);
            genreText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            hdImage.setVisibility(View.GONE);
            ccImage.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);
            dolbyImage.setVisibility(View.GONE);
            dolbyVisionImage.setVisibility(View.GONE);

            card.getLanguage();
            card.getGenre();

            if (!TextUtils.isEmpty(card.getLanguage())) {
                languageText.setVisibility(View.VISIBLE);
                languageText.setText(card.getLanguage());
            }

            if (!TextUtils.isEmpty(card.getDescription())) {
                playingNowText.setVisibility(View.VISIBLE);
                playingNowText.setText(card.getDescription());
            }
            playingNowText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(card.getGenre())) {
                genreText.setVisibility(View.VISIBLE);
                genreText.setText(card.getGenre());
                firstDivider.setVisibility(View.VISIBLE);

            }

            // As in the series branch, the quality badge shows only for an "HD" value.
            if(card.content!=null && card.content.videoQuality!=null && card.content.videoQuality.equalsIgnoreCase("HD")) {
                hdImage.setVisibility(View.VISIBLE);
                if (card.content.videoQuality.equalsIgnoreCase("4K")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else if (card.content.videoQuality.equalsIgnoreCase("HD")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else {
                    hdImage.setVisibility(View.GONE);
                }
            }
            if(card.subtitles!= null){
                if(card.subtitles.values != null && card.subtitles.values.size()>0) {
                    ccImage.setVisibility(View.VISIBLE);
                }
            }
            if(card.content!=null && (!TextUtils.isEmpty(card.content.categoryType))) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                ratingText.setText(card.content.categoryType.toUpperCase());
                ratingText.setVisibility(View.VISIBLE);
            }

            if(card.generalInfo!=null){

                Drawable hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                String contentDolbyVisionLogo = "";
                if (ObtevikPrefs.getInstance().isDeviceHlg() && ObtevikPrefs.getInstance().isDeviceDolbyVision() && card.generalInfo.isDolbyvision != null && card.generalInfo.isDolbyvision
                        .equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled() && (ObtevikPrefs.getInstance().isDeviceHdr10Plus()||SessionHelper.supportsHdr10()||SessionHelper.supportsHlg()) && card.generalInfo.isHdr10plus!=null && card.generalInfo.isHdr10plus.equalsIgnoreCase("true")) {
                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                    hdr10Drawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.supportsHdr10() && card.generalInfo.isHdr10!= null && card.generalInfo.isHdr10.equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.supportsHlg() && card.generalInfo.isHdr!=null && card.generalInfo.isHdr.equalsIgnoreCase("true")) {
                    ObtevikPrefs.getInstance().setContentHlg(true);
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                }
                detailsSecondRow.setVisibility(View.VISIBLE);

                if(! TextUtils.isEmpty(contentDolbyVisionLogo)) {
                    dolbyVisionImage.setVisibility(View.VISIBLE);
                    // Glide refuses to start a load for a destroyed activity, so this branch skips
                    // the request once the activity is destroyed.
                    if (!AppsDetailActivity.this.isDestroyed()) {
                        DrawableTransitionOptions visionOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with((Context) activeInstance)
                                .load(contentDolbyVisionLogo)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .dontTransform()
                                .transition(visionOptions)
                                .error(hdr10Drawable)
                                .into(dolbyVisionImage);
                    }
                }else {
                    dolbyVisionImage.setVisibility(View.GONE);
                }

                if(card.generalInfo.isAtmos!=null && card.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl=ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail();
                    if(!TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions atmosOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this)
                                .load(contentDolbyLogoUrl)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge))
                                .transition(atmosOptions)
                                .into(dolbyImage);
                    }

                }else if(card.generalInfo.isDolby!=null && card.generalInfo.isDolby.equalsIgnoreCase("true")) {
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl=ObtevikPrefs.getInstance().getPrefDolbyTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails();
                    if(!TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions dolbyOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this)
                                .load(contentDolbyLogoUrl)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge))
                                .transition(dolbyOptions)
                                .into(dolbyImage);
                    }

                }else{
                    dolbyImage.setVisibility(View.GONE);
                }


            }

            // The cover uses the "coverposterimage" link when titleImageItem qualifies, and the
            // "coverposter" link otherwise.
            if (titleImageItem != null && titleImageItem.type.equals("contenttitleimage") && !titleImageItem.link.isEmpty()) {
                loadCoverImage(card.getImageLink("coverposterimage"));
            } else {
                loadCoverImage(card.getImageLink("coverposter"));
            }
            // Each carousel card whose globalServiceName equals the selected card's title,
            // ignoring case, overrides the description and repurposes languageText as a
            // now-playing line. It also greys both texts, hides the badges and cast layout, and
            // reloads the cover from that card's preferred image. When several cards match, the
            // last one's values remain. Every card in the list needs a non-null globalServiceName,
            // since it is dereferenced directly.
            if(carouselCards != null && carouselCards.size() > 0) {
                for (CardData cardData : carouselCards) {
                    if (cardData.globalServiceName.equalsIgnoreCase(card.title)) {
                        cardData.getDescription();
                        descriptionText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(cardData.getDescription())) {
                            descriptionText.setText(cardData.getDescription());
                        }
                        languageText.setVisibility(View.VISIBLE);
                        // The language field is reused for the now-playing line, e.g. "Now Playing
                        // : Evening News". The same title is stored in ObtevikPrefs.
                        languageText.setText("Now Playing : " + cardData.getTitle());
                        ObtevikPrefs.getInstance().setPlayingNowTitle(cardData.getTitle());
                        languageText.setTextColor(getResources().getColor(R.color.iap_grey));
                        descriptionText.setTextColor(getResources().getColor(R.color.iap_grey));
                        genreText.setVisibility(View.GONE);
                        firstDivider.setVisibility(View.GONE);
                        hdImage.setVisibility(View.GONE);
                        ccImage.setVisibility(View.GONE);
                        dolbyImage.setVisibility(View.GONE);
                        dolbyVisionImage.setVisibility(View.GONE);
                        ratingText.setVisibility(View.GONE);
                        castLayout.setVisibility(View.GONE);
                        if (titleImageItem != null && titleImageItem.type.equals("contenttitleimage") && !titleImageItem.link.isEmpty()) {
                            loadCoverImage(getPreferredImageLink(cardData));
                        } else {
                            loadCoverImage(getPreferredImageLink(cardData));
                        }
                    }
                }
            }

        } else if (card.isVideo()) {

            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
            languageText.setVisibility(View.GONE);
            releaseYearText.setVisibility(View.GONE);
            genreText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            hdImage.setVisibility(View.GONE);
            ccImage.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);
            dolbyImage.setVisibility(View.GONE);
            dolbyVisionImage.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(card.getLanguage())) {
                languageText.setVisibility(View.VISIBLE);
                languageText.setText(card.getLanguage());
            }

            if(!TextUtils.isEmpty(card.getReleaseYear())) {
                releaseYearText.setVisibility(View.VISIBLE);
                releaseYearText.setText(card.getReleaseYear());
                firstDivider.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(card.getGenre())) {
                genreText.setVisibility(View.VISIBLE);
                genreText.setText(card.getGenre());
                secondDivider.setVisibility(View.VISIBLE);
            }

            // Quality badge appears only for an "HD" value here too.
            if(card.content != null && card.content.videoQuality!=null && card.content.videoQuality.equalsIgnoreCase("HD")) {
                hdImage.setVisibility(View.VISIBLE);
                if (card.content.videoQuality.equalsIgnoreCase("4K")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else if (card.content.videoQuality.equalsIgnoreCase("HD")) {
                    hdImage.setText(card.content.videoQuality.toUpperCase());
                } else {
                    hdImage.setVisibility(View.GONE);
                }
            }
            if(card.subtitles!= null){
                if(card.subtitles.values != null && card.subtitles.values.size()>0) {
                    ccImage.setVisibility(View.VISIBLE);
                }
            }
            if(card.content!=null && (!TextUtils.isEmpty(card.content.categoryType))) {
                detailsSecondRow.setVisibility(View.VISIBLE);
                ratingText.setText(card.content.categoryType.toUpperCase());
                ratingText.setVisibility(View.VISIBLE);
            }else{
                ratingText.setVisibility(View.GONE);
            }
            // Same four-rule HDR selection and audio-logo precedence as the movie branch.
            if(card.generalInfo!=null){

                Drawable hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                String contentDolbyVisionLogo = "";

                if (ObtevikPrefs.getInstance().isDeviceHlg() && ObtevikPrefs.getInstance().isDeviceDolbyVision() && card.generalInfo.isDolbyvision != null && card.generalInfo.isDolbyvision
                        .equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.dolby_vision_badge);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled() && (ObtevikPrefs.getInstance().isDeviceHdr10Plus()||SessionHelper.supportsHdr10()||SessionHelper.supportsHlg()) && card.generalInfo.isHdr10plus!=null && card.generalInfo.isHdr10plus.equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.supportsHdr10() && card.generalInfo.isHdr10!=null && card.generalInfo.isHdr10.equalsIgnoreCase("true")) {
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.supportsHlg() && card.generalInfo.isHdr!=null && card.generalInfo.isHdr.equalsIgnoreCase("true")) {
                    ObtevikPrefs.getInstance().setContentHlg(true);
                    hdr10Drawable = getResources().getDrawable(R.drawable.hrd10_logo);
                    contentDolbyVisionLogo = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                }

                detailsSecondRow.setVisibility(View.VISIBLE);

                if(! TextUtils.isEmpty(contentDolbyVisionLogo)) {
                    dolbyVisionImage.setVisibility(View.VISIBLE);
                    DrawableTransitionOptions visionOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                    Glide.with(AppsDetailActivity.this)
                            .load(contentDolbyVisionLogo)
                            .centerCrop()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontTransform()
                            .transition(visionOptions)
                            .error(hdr10Drawable)
                            .into(dolbyVisionImage);
                }else {
                    dolbyVisionImage.setVisibility(View.GONE);
                }

                if(card.generalInfo.isAtmos!=null && card.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                    detailsSecondRow.setVisibility(View.VISIBLE);
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl=ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()+"xxhdpi_"+ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail();
                    if(!TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions atmosOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this)
                                .load(contentDolbyLogoUrl)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_atmos_badge))
                                .transition(atmosOptions)
                                .into(dolbyImage);
                    }
                }else if(card.generalInfo.isDolby!=null && card.generalInfo.isDolby.equalsIgnoreCase("true")) {
                    dolbyImage.setVisibility(View.VISIBLE);
                    String contentDolbyLogoUrl=ObtevikPrefs.getInstance().getPrefDolbyTvUrl()+"xxhdpi_"+
                            ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails();
                    if(!TextUtils.isEmpty(contentDolbyLogoUrl)) {
                        DrawableTransitionOptions dolbyOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
                        Glide.with(AppsDetailActivity.this)
                                .load(contentDolbyLogoUrl)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(getResources().getDrawable(R.drawable.dolby_audio_badge))
                                .transition(dolbyOptions)
                                .into(dolbyImage);
                    }
                }else{
                    dolbyImage.setVisibility(View.GONE);
                }
            }

             // The episode line is hidden first, so a video without displayTitle never keeps the
             // previous card's episode text.
             episodeDisplay.setVisibility(View.GONE);
             if(card.generalInfo!=null && !TextUtils.isEmpty(card.generalInfo.displayTitle)) {
                episodeDisplay.setVisibility(View.VISIBLE);
                episodeDisplay.setText(card.generalInfo.displayTitle);
                if(!TextUtils.isEmpty(card.globalServiceName)) {
                    titleText.setText(card.globalServiceName);
                 }
            }
        }

        {
            String castMembers = card.getCastMembers();
            if (TextUtils.isEmpty(castMembers)) {
                castLayout.setVisibility(View.GONE);
                castText.setVisibility(View.GONE);
                castHeading.setVisibility(View.GONE);
            } else {
                castLayout.setVisibility(View.GONE);
                castText.setVisibility(View.GONE);
                castHeading.setVisibility(View.GONE);
                castText.setText(castMembers);
            }

        }

    }

    /**
     * Does nothing unless bannerFocused is set. It hides the collapsed-navigation banner
     * background, shows the indicator container and gives it focus, and shows the play button and
     * the dot grid. Finally it clears focus from the browse grid so focus stays with the banner.
     * onCardSelected and shrinkNavigation both call it.
     */
    public final void restoreBannerFocus() {
        if (!bannerFocused) {
            return;
        }

        navCollapsedBannerBg.setVisibility(View.GONE);

        if (bannerFocused) {
            if (bannerIndicatorContainer != null) {
                bannerIndicatorContainer.setVisibility(View.VISIBLE);
                bannerIndicatorContainer.requestFocus();
            }
        }

        bannerPlayButton.setVisibility(View.VISIBLE);

        if (bannerDotFragment != null && bannerDotFragment.getVerticalGridView() != null) {
            bannerDotFragment.getVerticalGridView().setVisibility(View.VISIBLE);
        }

        if (browseFragment != null && browseFragment.getVerticalGridView() != null) {
            browseFragment.getVerticalGridView().clearFocus();
        }
    }

    /**
     * Hides the banner controls behind the loading frame. Whenever loadingFrame exists,
     * bannerIndicatorContainer, bannerPlayButton and bannerDotFragment.getVerticalGridView() must also exist, since
     * they are used here without checks.
     */
    public final void showLoadingState() {
        if (loadingFrame != null) {
            bannerIndicatorContainer.setVisibility(View.INVISIBLE);
            bannerPlayButton.setVisibility(View.INVISIBLE);
            bannerDotFragment.getVerticalGridView().setVisibility(View.INVISIBLE);
            loadingFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the browse fragment from the fragment manager, then adjusts focus by banner state.
     * Any exception, such as a missing fragment view on the banner path, is caught and printed, so
     * the caller continues.
     */
    public final void syncBrowseFocus() {
        ContentBrowseFragment fragment = (ContentBrowseFragment) getFragmentManager().findFragmentById(R.id.content_browse_fragment);
        browseFragment = fragment;

        try {
            // If banner is focused, clear browse focus to allow banner to handle UP key
            if (bannerFocused && bannerDotFragment != null) {
                if (fragment.getView().hasFocus() || browseFragment.getVerticalGridView().hasFocus()) {
                    browseFragment.getView().clearFocus();
                    browseFragment.getVerticalGridView().clearFocus();
                }
            } else if (fragment != null && fragment.getView() != null && !bannerFocused) {
                bannerIndicatorContainer.setVisibility(View.GONE);
                bannerPlayButton.setVisibility(View.GONE);
                browseFragment.getView().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a banner image through the background controller. It does nothing while displayMetrics
     * is null. An empty URL with a controller shows the placeholder, restores the 2.3 weight sum
     * and hides the banner details and title image. An empty URL without a controller falls
     * through to the load path.
     */
    public final void loadBannerImage(CardData card, String imageUrl) {
        if (displayMetrics == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            androidx.leanback.app.BackgroundManager bgController = backgroundManager;
            if (bgController != null) {
                bgController.setDrawable(placeholderDrawable);
                fragmentContainer.setWeightSum(2.3f);
                bannerContentDetails.setVisibility(View.INVISIBLE);
                bannerTitleImage.setVisibility(View.GONE);
                return;
            }
        }
        // Hiding the detail panel first also releases the preview player, so the banner does not
        // sit behind a playing preview.
        hideBandannerContent();
        slideInAnimation = AnimationUtils.loadAnimation(activeInstance, R.anim.right_slide);
        slideOutAnimation = AnimationUtils.loadAnimation(activeInstance, R.anim.left_slide);
        Animation animation = new TranslateAnimation(-100.0f, 1.0f, 0.0f, 0.0f);
        animation.setDuration(300L);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        if (backgroundManager != null) {
            // The request uses the application context, so Glide ties it to the application
            // lifecycle rather than this activity. The result goes to a CardArtTarget built with
            // this activity, the card (null from hideControls and resetState) and 0.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .centerCrop()
                    .error(placeholderDrawable)
                    .placeholder(placeholderDrawable)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            requestBuilder.into((com.bumptech.glide.request.target.Target) new CardArtTarget(this, card, 0));
            timer.cancel();
        }
    }

    @Override
    public final void onAction() {
        // Only logs; no refresh is triggered here.
        com.bumptech.glide.ViewHelpers.log("onRefreshDataRequired");
    }

    @Override
    public final void onResult(Boolean active) {
        // Stores the flag that the DPAD_LEFT handler requires before handling anything.
        bannerActive = active;
    }

    /**
     * Slides the banner indicator down by the pixel value dpToPx returns for 145 dp over 300 ms.
     * The animation starts from the view's current translationY. bannerScrollToTop later returns
     * it to 0.
     */
    public void bannerDotScrollToBottom(View bannerIndicatorContainer) {
        final int animationDurationMs = 300;
        final int offsetDp = 145;
        final float translationY = PlaybackUtils.dpToPx(offsetDp, bannerIndicatorContainer.getContext());

        ObjectAnimator animator = ObjectAnimator.ofFloat(bannerIndicatorContainer, "translationY", translationY);
        animator.setDuration(animationDurationMs);
        animator.start();
    }

    /**
     * Unlike bannerDotScrollToBottom, the 80 offset is passed as raw pixels, with no dp
     * conversion.
     */
    public void bannerScrollToBottom(final View indicatorContainer) {
        final int animationDurationMs = 300;
        final int translationY = 80;

        ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorContainer, "translationY", (float) translationY);
        animator.setDuration(animationDurationMs);
        animator.start();
    }

    /**
     * Returns the container to translationY 0 over 300 ms and switches the play button to its
     * selected background.
     */
    public void bannerScrollToTop(View bannerContainer) {
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
        final int animationDurationMs = 300;
        final int translationY = 0;

        ObjectAnimator animator = ObjectAnimator.ofFloat(bannerContainer, "translationY", translationY);
        animator.setDuration(animationDurationMs);
        animator.start();
    }

    /**
     * Dialog dismissal widens the navigation frame through collapseNavigation, which also sets
     * navExpanded true.
     */
    @Override
    public final void onDismiss() {
        collapseNavigation();
    }

    /**
     * Resizes the browse grid, slides the banner down and marks the play button unselected. If the
     * banner still holds focus, the grid background becomes transparent. Otherwise the content
     * image slides out with a listener attached that receives the image and 0.
     */
    @Override
    public final void showControls() {
        if (this.browseFragment != null) {
            this.browseFragment.adjustGridHeight();
        }
        bannerDotScrollToBottom(this.bannerIndicatorContainer);
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_unselected);

        if (bannerIndicatorContainer.hasFocus()) {
            ContentBrowseFragment fragment = this.browseFragment;
            // The grid background is only changed when the fragment already has a gridView;
            // fragment itself must be non-null here.
            if (fragment.gridView != null) {
                fragment.gridView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
            }
        } else {
            final ImageView contentImage = this.contentImage;
            if (contentImage != null) {
                Animation slideOut = AnimationUtils.loadAnimation(contentImage.getContext(), R.anim.slide_out);
                slideOut.setInterpolator(new DecelerateInterpolator());
                slideOut.setAnimationListener(new VisibilityAnimationListener(contentImage, 0));
                contentImage.startAnimation(slideOut);
            }
        }
    }

    @Override
    public final void hideControls() {
        // Marks the play button selected. If the banner holds focus, the banner image is reloaded
        // from pendingImageUrl with no card. When advanceCarousel returns false, focus moves to
        // the browse view. Without banner focus, the content image is simply made visible again.
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);

        if (bannerIndicatorContainer.hasFocus()) {
            loadBannerImage(null,pendingImageUrl);
            if (!bannerDotFragment.advanceCarousel()) {
                if (browseFragment != null && browseFragment.getView() != null) {
                    browseFragment.getView().requestFocus();
                }
            }
        } else {
            if (contentImage != null) {
                contentImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onNegativeClick() {
    }

    /**
     * Opens SignInActivity in a new task. onNegativeClick above does nothing.
     */
    @Override
    public final void onPositiveClick() {
        Intent intent = new Intent(this, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public final void resetState() {
        // Same steps as hideControls.
        bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);

        if (bannerIndicatorContainer.hasFocus()) {
            loadBannerImage(null,pendingImageUrl);
            if (!bannerDotFragment.advanceCarousel()) {
                if (browseFragment != null && browseFragment.getView() != null) {
                    browseFragment.getView().requestFocus();
                }
            }
        } else {
            if (contentImage != null) {
                contentImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A false value hides the no-data frame. A true value clears and drops an attached background
     * controller, posts an AppsDetailRunnable tagged 3 after 500 ms, hides the detail content and
     * shows the no-data frame.
     */
    @Override
    public final void onLoadingChanged(boolean visible) {
        if (!visible) {
            noDataFrame.setVisibility(View.GONE);
        } else {

            androidx.leanback.app.BackgroundManager bgController = backgroundManager;
            if (bgController != null && bgController.isAttached()) {
                bgController.setDrawable(null);
                // Nulling the field makes later uses skip their work, including loadBannerImage's
                // Glide request and the release in onStop.
                backgroundManager = null;
            }

            Handler delay = new Handler();
            int delayMillis = 500;
            delay.postDelayed(new AppsDetailRunnable(this, 3), delayMillis);

            hideBandannerContent();
            noDataFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCarouselInfoLoaded(CarouselInfoData carouselInfoDatas ){
        // When the banner fragment has a view, its dotsCount receives the browse fragment view's
        // resource id.
        if(bannerDotFragment != null && bannerDotFragment.getView() != null) {
            browseFragment = (ContentBrowseFragment) getFragmentManager().findFragmentById(R.id.content_browse_fragment);
            if (browseFragment != null && browseFragment.getView() != null)
                bannerDotFragment.dotsCount = browseFragment.getView().getId();
        }
        // The carousel is loaded even when the data is null or has no items, and the banner is
        // then hidden. Focus state resets to bannerFocused false. The fragment receives a
        // TaggedCallback tagged 5 holding this data and a TaggedWrapper tagged 24.
        if(!isOverlayShowing() && bannerDotFragment != null) {
            bannerDotFragment.loadCarousel(carouselInfoDatas);
            if (carouselInfoDatas == null ) {
                hideBanner();
            }else{
                if(carouselInfoDatas.listCarouselData == null || carouselInfoDatas.listCarouselData.isEmpty()){
                    hideBanner();
                }
            }
            bannerFocused = false;
            bannerDotFragment.carouselPresenter = new TaggedCallback(5, this, carouselInfoDatas);
            bannerDotFragment.dotsListener = new TaggedWrapper(this, 24);
        }
    }

    /**
     * Handles a card gaining focus in two ways. If the banner has focus, the banner slides down
     * and focus is restored to it. Otherwise, if the browse grid has focus, the panel is rebuilt
     * for the card and the banner is hidden. Afterwards a non-null card also loads a cover image
     * chosen by card type, and a preview starts when showPlayerPresenter is true.
     */
    @Override
    public final void onCardSelected(CardData card,boolean showPlayerPresenter) {
        boolean bannerHandled = false;
        if (bannerFocused && bannerDotFragment != null) {
            View bannerView = bannerDotFragment.getView();
            // Throws NullPointerException if the banner fragment has no view while bannerFocused
            // is set.
            Objects.requireNonNull(bannerView);
            if (bannerView.hasFocus() || bannerIndicatorContainer.hasFocus()) {
                if (this.browseFragment != null) {
                    this.browseFragment.adjustGridHeight();
                }
                bannerDotScrollToBottom(bannerIndicatorContainer);
                restoreBannerFocus();
                bannerHandled = true;
            }
        }
        if (!bannerHandled && this.browseFragment != null && this.browseFragment.getVerticalGridView()!=null && this.browseFragment.getVerticalGridView().hasFocus()) {
            // Schedules an AppsDetailRunnable tagged 2 four seconds later, cancels the timer when
            // a background controller exists, shows the gradient and slides the grid by 260.
            hidePausedOverlay();
            if(backgroundManager != null) {
                backgroundManager.setDrawable(null);
                if(timer != null )
                    timer.cancel();
            }
            contentGradient.setVisibility(View.VISIBLE);
            com.bumptech.glide.ViewHelpers.slideY(260,0.0f,this.browseFragment.gridView);
            // bindCardData runs before the null check below, so a null card still resets the panel
            // while the grid has focus.
            bindCardData(card);
            hideBanner();
        }
        if (card == null) {
            return;
        }
        // A card titled "xyz" (any case) shows the bundled viewall_big drawable sized to two
        // thirds of the display, instead of a remote cover.
        if(card.title != null && card.title.equalsIgnoreCase("xyz")){
            contentImageContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
            int width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 1.5);
            int height = (int) (getWindowManager().getDefaultDisplay().getHeight() / 1.5);
            layoutParams.width = width;
            layoutParams.height = height;
            contentImage.setLayoutParams(layoutParams);
            contentImage.setVisibility(View.VISIBLE);
            if(isFinishing())
                return;
            RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext())
                    .load(R.drawable.viewall_big)
                    .centerCrop().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            DrawableTransitionOptions scaleOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
            requestBuilder.transition(scaleOptions).into(contentImage);
        }

        else if(card.isLiveOrProgram()){
            if (titleImageItem != null && titleImageItem.type.equals("contenttitleimage") && !titleImageItem.link.isEmpty()) {
                loadCoverImage(card.getImageLink("coverposter"));
            } else {
                loadCoverImage(card.getImageLink("coverposter"));
            }
            if(carouselCards != null && carouselCards.size() > 0) {
                for (CardData cardData : carouselCards) {
                    if (cardData.globalServiceName.equalsIgnoreCase(card.title)) {
                        String url = "";
                        String backdrop = "";
                        if (!TextUtils.isEmpty(getPreferredImageLink(cardData))) {
                            url = getPreferredImageLink(cardData);
                        } else {
                            url = card.getImageLink("coverposter");
                        }

                        if (!TextUtils.isEmpty(getPreferredImageLink(cardData))) {
                            backdrop = getPreferredImageLink(cardData);
                        } else {
                            backdrop = card.getImageLink("coverposter");
                        }
                        if (titleImageItem != null && titleImageItem.type.equals("contenttitleimage") && !titleImageItem.link.isEmpty()) {
                            loadCoverImage(backdrop);
                        }else {
                            loadCoverImage(url);
                        }

                    }
                }
            }
        } else {

            if (titleImageItem != null && titleImageItem.type.equals("contenttitleimage") && !titleImageItem.link.isEmpty()) {
                loadCoverImage(card.getImageLink("coverposter"));
            } else {
                loadCoverImage(card.getImageLink("coverposter"));
            }
        }

        // The preview starts only when a top fragment exists and the caller asked for the player
        // presenter.
        if(contentTopFragment!=null  && showPlayerPresenter) {
            this.contentTopFragment.showPreview(card, "");
        }

    }

    /**
     * Narrows the navigation frame to the header width plus 20 dp and marks navExpanded false. A
     * pending bannerSuspended is cleared first by showing the loading state. Both
     * setSelectedPosition overloads are called for the default row. The header background gets the
     * dashed drawable, the expanded background is hidden and banner focus is restored.
     */
    public final void shrinkNavigation() {
        if (bannerSuspended) {
            bannerSuspended = false;
            showLoadingState();
        }

        if (navHeaderFragment != null) {
            navHeaderFragment.setSelectedPosition(this.defaultRowIndex);
            this.navHeaderFragment.setSelectedPosition(this.defaultRowIndex, false);
        }

        if (this.navHeaderFragment != null) {
            int headerWidth = this.navHeaderFragment.getHeaderWidth();
            final int offset = 20;
            int padding = PlaybackUtils.dpToPx(offset, this);
            navWidth = padding + headerWidth;

            // For example, a header width of 180 with a 40-pixel padding gives navWidth 220. A
            // header width of 10 returns here with navWidth updated but the frame width and
            // navExpanded unchanged.
            if (this.navHeaderFragment.getHeaderWidth() < offset) {
                return;
            }

            if (this.navHeaderFragment.getView() != null) {
                this.navHeaderFragment.getView().setBackground(this.getResources().getDrawable(R.drawable.header_background_with_dash));
            }
        }

        View expandedBg;
        if ((expandedBg = this.navExpandedBackground) != null) {
            expandedBg.setVisibility(View.GONE);
        }

        if (bannerFocused && bannerDotFragment != null) {
            restoreBannerFocus();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.navigationMenuFrame.getLayoutParams();
        layoutParams.width = navWidth;
        navExpanded = false;
        // beginDelayedTransition must run before setLayoutParams so the transition captures the
        // old width and animates to the new one.
        TransitionManager.beginDelayedTransition(this.transitionsContainer, this.sceneTransition);
        this.navigationMenuFrame.setLayoutParams(layoutParams);
    }

    /**
     * Same narrowing as shrinkNavigation, but it skips the dashed header background and
     * restoreBannerFocus and places focus itself. The banner indicator gets focus when
     * bannerFocused is set and the collapsed banner background exists. Otherwise the browse grid
     * gets focus if it does not already have it.
     */
    public final void shrinkNavigationAndFocus() {
        if (bannerSuspended) {
            bannerSuspended = false;
            showLoadingState();
        }

        if (navHeaderFragment != null) {
            navHeaderFragment.setSelectedPosition(this.defaultRowIndex, false);
            navHeaderFragment.setSelectedPosition(this.defaultRowIndex);
        }

        if (this.navHeaderFragment != null) {
            int headerWidth = this.navHeaderFragment.getHeaderWidth();
            final int offset = 20;
            int padding = PlaybackUtils.dpToPx(offset, this);
            navWidth = padding + headerWidth;

            if (this.navHeaderFragment.getHeaderWidth() < offset) {
                return;
            }
        }

        View expandedBg;
        if ((expandedBg = this.navExpandedBackground) != null) {
            expandedBg.setVisibility(View.GONE);
        }

        if (bannerFocused && navCollapsedBannerBg != null) {
            if (bannerIndicatorContainer != null) {
                bannerIndicatorContainer.setVisibility(View.VISIBLE);
                bannerIndicatorContainer.requestFocus();
            }
        } else if (browseFragment != null && browseFragment.getVerticalGridView() != null && !browseFragment.getVerticalGridView().hasFocus()) {
            browseFragment.getVerticalGridView().requestFocus();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.navigationMenuFrame.getLayoutParams();
        layoutParams.width = navWidth;
        navExpanded = false;
        TransitionManager.beginDelayedTransition(this.transitionsContainer, this.sceneTransition);
        this.navigationMenuFrame.setLayoutParams(layoutParams);
    }

    /**
     * Posts an AppsDetailRunnable tagged 2 on the main looper, to run four seconds later.
     */
    public final void hidePausedOverlay() {
        new Handler(Looper.getMainLooper()).postDelayed(new AppsDetailRunnable(this, 2), 4000L);
    }

    /**
     * Binds the layout, views and fragments, sets the scene transition and registers this activity
     * as the top fragment's listener. It then sets the API base URL and schedules an
     * AppsDetailRunnable tagged 1 after 400 ms.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.bumptech.glide.ViewHelpers.log("onCreate");
        activeInstance = this;

        // Full-screen window with the soft keyboard hidden on entry, set before the content view
        // is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_main);

        FragmentManager fragmentManager = getFragmentManager();
        bannerDotFragment = (BannerDotFragment) fragmentManager.findFragmentByTag(getString(R.string.tag_banner_dots_fragment));
        bannerIndicatorContainer = findViewById(R.id.banner_indicator_fragment_container);
        bannerPlayButton = (ImageView)findViewById(R.id.banner_play_button);
        titleContainer = (LinearLayout) findViewById(R.id.ll_titlecontainer);

        // Children of the headers and browse fragment are excluded, so navigation width changes
        // animate the containers without animating each row inside them.
        sceneTransition = new AutoTransition();
        sceneTransition.excludeChildren(R.id.browse_headers, true);
        sceneTransition.excludeChildren(R.id.content_browse_fragment, true);
        noDataFrame = (FrameLayout)findViewById(R.id.carousel_no_data_found);
        ImageView bannerBackground = (ImageView)findViewById(R.id.bg_banner);
        appIcon = (ImageView)findViewById(R.id.app_icon);
        leftGradient= (ImageView)findViewById(R.id.gradient_overlay_left);
        secondLeftGradient= (ImageView)findViewById(R.id.gradient_overlay_left1);
        partnerCard= (CardView) findViewById(R.id.cv_parnter);
        navigationMenuFrame= (FrameLayout)findViewById(R.id.navigationMenu);
        transitionsContainer= (ViewGroup) findViewById(R.id.transitions_container);
        titleText = (TextView)findViewById(R.id.content_detail_title);
        bannerTitleText = (TextView) findViewById(R.id.banner_content_detail_title);
        bannerTitleImage = (AppCompatImageView) findViewById(R.id.banner_content_detail_title1);
        bannerDescriptionFirstRow = (LinearLayout)findViewById(R.id.banner_details_description_first_row);
        bannerDescriptionSecondRow = (LinearLayout)findViewById(R.id.banner_details_description_second_row);

        descriptionText = (TextView) findViewById(R.id.content_detail_description);
        playingNowText = (TextView) findViewById(R.id.content_playing_now);
        languageText = (TextView) findViewById(R.id.content_language);
        bannerLanguageText = (TextView) findViewById(R.id.banner_content_language);
        releaseYearText = (TextView) findViewById(R.id.content_releaseyear);
        bannerReleaseYearText = (TextView) findViewById(R.id.banner_content_releaseyear);
        genreText = (TextView) findViewById(R.id.content_genre);
        bannerGenreText = (TextView) findViewById(R.id.banner_content_genre);
        durationText = (TextView) findViewById(R.id.content_duration);
        hdImage = (TextView) findViewById(R.id.hd_image);
        ccImage = (ImageView) findViewById(R.id.cc_image);
        ratingText = (TextView) findViewById(R.id.content_rating);
        dolbyImage = (ImageView) findViewById(R.id.dolby_image);
        dolbyVisionImage = (ImageView) findViewById(R.id.dolby_vision_image);
        bannerHdText = (TextView) findViewById(R.id.banner_hd_image);
        bannerCcImage = (ImageView) findViewById(R.id.banner_cc_image);
        bannerRatingText = (TextView) findViewById(R.id.banner_content_rating);
        bannerDolbyImage = (ImageView) findViewById(R.id.banner_dolby_image);
        bannerDolbyVisionImage = (ImageView) findViewById(R.id.banner_dolby_vision_image);
        contentGradient= (ImageView)findViewById(R.id.content_image_gradient);

        contentDetails = (LinearLayout) findViewById(R.id.content_details);
        bannerContentDetails = (LinearLayout) findViewById(R.id.banner_content_details);

        fragmentContainer= (LinearLayout)findViewById(R.id.fragmentContainer);
        detailsSecondRow = (LinearLayout)findViewById(R.id.details_description_second_row);

        castLayout = (LinearLayout)findViewById(R.id.cast_layout);
        castHeading = (TextView)findViewById(R.id.carddetailbriefdescription_cast_heading);
        castText = (TextView) findViewById(R.id.carddetailbriefdescription_cast);

        menuTitle = (TextView)findViewById(R.id.content_menu_title);
        TextView bannerMenuTitle = (TextView)findViewById(R.id.banner_content_menu_title);
        // The menu title starts hidden; bindCardData shows it once a card is bound.
        menuTitle.setVisibility(View.GONE);


        TextView tabLangTitleTextView = (TextView)findViewById(R.id.titleTextView);
        TextView subTitleTextView = (TextView)findViewById(R.id.subTitleTextView);
        Button languageSaveButton = (Button) findViewById(R.id.languageSaveButton);
        TextView versionNameTextView = (TextView)findViewById(R.id.version_name);
        TextView emptyWatchListView = (TextView)findViewById(R.id.emptyWatchlistText);
        episodeDisplay = (TextView)findViewById( R.id.content_episode_display);
        TextView bannerEpisodeDisplay = (TextView)findViewById(R.id.banner_content_episode_display);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        firstDivider = findViewById(R.id.view1);
        secondDivider = findViewById(R.id.view2);
        thirdDivider = findViewById(R.id.view3);

        FrameLayout languageFrameLayout = (FrameLayout)findViewById(R.id.search_fragment);
        contentImage = (ImageView)findViewById(R.id.content_image);
        contentImageContainer = findViewById(R.id.content_image_container);
        loadingFrame = (FrameLayout)findViewById(R.id.loadingProgress);
        FrameLayout settingsFrameLayout = (FrameLayout)findViewById(R.id.settingsFrameLayout);
        FrameLayout frameWatchList = (FrameLayout)findViewById(R.id.watchlistFrame);
        RelativeLayout settingsDetailsLayout = (RelativeLayout)findViewById(R.id.watchlistLayout);
        FrameLayout settingsChildFrameLayout = (FrameLayout)findViewById( R.id.detailScreenSettingsChildFrameLayout);
        FrameLayout parentFrameLayout = (FrameLayout)findViewById( R.id.settingsDetailParentFrameLayout);
        // The layout must contain contentTopFragment, because its listener is assigned without a
        // null check.
        contentTopFragment = (ContentTopFragment) getFragmentManager().findFragmentById(R.id.contentTopFragment);
        contentTopFragment.activityListener = this;

        TextView subTitleCategoryTextView = (TextView)findViewById(R.id.settingsSubTitle);
        TextView settingsSubTitleTextView = (TextView)findViewById(R.id.settings_title);

        navExpandedBackground = findViewById(R.id.nav_expanded_background);
        navCollapsedBannerBg = findViewById(R.id.nav_collapse_banner_left_bg);

        if (!isFinishing()) {
            try {
                // Overwrites the static base URL from a string resource, before the delayed
                // runnable below is posted.
                APIConstants.BASE_URL = getString(R.string.config_domain_name);
                getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(new AppsDetailRunnable(this, 1), 400L);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels and drops the timer, drops the background controller and removes the pending
        // onResume runnable from uiHandler. Delayed posts made on other Handler instances are not
        // removed here.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        backgroundManager = null;

        if (uiHandler != null) {
            uiHandler.removeCallbacks(pendingRunnable);
        }

    }

    /**
     * Routes remote-control keys. BACK always goes to onBackPressed and is consumed. The vertical
     * and horizontal D-pad keys run the banner and navigation focus rules below. The center and
     * diagonal keys return false, and every other key is rate-limited before reaching the
     * superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // A restore flagged by the DPAD_RIGHT hand-off completes here. If the rows have
                // focus and the banner indicator is INVISIBLE, the banner is marked focused again.
                if (pendingFocusRestore && isBrowseFocused()) {
                    if (bannerIndicatorContainer != null && bannerIndicatorContainer.getVisibility() == View.INVISIBLE) {
                        pendingFocusRestore = false;
                        bannerFocused = true;
                    }
                }

                // The banner is brought back only when the prefs volume value is 0 and the browse
                // view has focus. bannerFocused must be set, the navigation collapsed and no
                // overlay showing. An INVISIBLE indicator then re-shows the banner, focuses it and
                // consumes the key; any other visibility returns false so the framework moves
                // focus.
                if (ObtevikPrefs.getInstance().volume == 0) {
                    if (browseFragment != null && browseFragment.getView() != null && browseFragment.getView().hasFocus() && bannerFocused && !navExpanded && !isOverlayShowing()) {
                        if (bannerIndicatorContainer != null && bannerIndicatorContainer.getVisibility() == View.INVISIBLE) {
                            contentImage.setVisibility(View.GONE);
                            bannerIndicatorContainer.setVisibility(View.VISIBLE);
                            bannerDotFragment.getVerticalGridView().setVisibility(View.VISIBLE);
                            bannerDotFragment.getView().requestFocus();
                            bannerPlayButton.setVisibility(View.VISIBLE);
                            bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
                            return true;
                        }
                        return false;
                    }
                }
                // Otherwise UP is consumed only while the banner fragment's view holds focus,
                // which keeps focus inside the banner.
                return bannerDotFragment != null && bannerDotFragment.getView() != null && bannerDotFragment.getView().hasFocus();
            }

            // DOWN is never consumed, so the framework's default focus search handles it.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;

            case KeyEvent.KEYCODE_DPAD_LEFT: {
                int smartTvLeft = ObtevikPrefs.getInstance().smartTvLeft;
                isBrowseFocused();
                // LEFT is handled only when bannerActive is true, the prefs value smartTvLeft is 0
                // and bannerFocused is set. It also needs a bound card whose carousel name is not
                // "continueWatchingSmartHomeNewUI". Any other case returns false. getCarouselName
                // must return non-null for the comparison.
                if (bannerActive && ObtevikPrefs.getInstance().smartTvLeft == 0 && bannerFocused) {
                    CardData card = currentCardData;
                    if (card != null && !card.getCarouselName().equalsIgnoreCase("continueWatchingSmartHomeNewUI")) {
                        if (!navExpanded && !bannerActive && !isOverlayShowing() && bannerFocused) {
                            if (bannerIndicatorContainer.getVisibility() == View.GONE) {
                                contentImage.setVisibility(View.GONE);
                                bannerIndicatorContainer.setVisibility(View.VISIBLE);
                                bannerDotFragment.getVerticalGridView().setVisibility(View.VISIBLE);
                                bannerDotFragment.getView().requestFocus();
                                bannerPlayButton.setVisibility(View.VISIBLE);
                                bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
                            }
                            if(navCollapsedBannerBg!=null)
                                navCollapsedBannerBg.setVisibility(View.GONE);
                            if(!bannerDotFragment.getView().hasFocus()) {
                                collapseNavigation();
                                bannerDotFragment.getVerticalGridView().clearFocus();
                                browseFragment.getVerticalGridView().clearFocus();
                                bannerPlayButton.setBackgroundResource(R.drawable.play_btn_unselected);
                            }
                        } else if (bannerDotFragment != null && bannerDotFragment.getView() != null && !bannerDotFragment.getView().hasFocus()) {
                            if (bannerActive && !bannerFocused) {
                                shrinkNavigation();
                            } else if (isOverlayShowing()) {
                                shrinkNavigation();
                            } else {
                                if (bannerDotFragment != null && bannerDotFragment.getVerticalGridView() != null && !bannerDotFragment.getVerticalGridView().hasFocus() && !isBannerFocused()) {
                                    if (!navExpanded) {
                                        collapseNavigation();
                                        bannerDotFragment.getVerticalGridView().clearFocus();
                                        browseFragment.getVerticalGridView().clearFocus();
                                        if (navHeaderFragment != null && navHeaderFragment.getView() != null && !navHeaderFragment.getView().hasFocus()) {
                                            navHeaderFragment.getView().requestFocus();
                                            return true;
                                        }
                                    }
                                    return true;
                                }
                                shrinkNavigationAndFocus();
                            }
                        } else if (!navExpanded && !isBrowseFocused() && !isOverlayShowing()) {
                            if (!isBannerFocused()) {
                                collapseNavigation();
                                if(bannerDotFragment != null && bannerDotFragment.getVerticalGridView() != null)
                                    bannerDotFragment.getVerticalGridView().clearFocus();
                                if(browseFragment != null && browseFragment.getVerticalGridView() != null)
                                    browseFragment.getVerticalGridView().clearFocus();
                            }else{
                                shrinkNavigation();
                            }
                        } else if (navExpanded && (isBrowseFocused() || isOverlayShowing() || isBannerFocused())) {
                            syncBrowseFocus();
                            shrinkNavigation();
                        }
                        return true;
                    }
                }
                return false;
            }

            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                boolean active = bannerActive;
                boolean expanded = navExpanded;
                // RIGHT is handled only while the navigation is expanded and bannerFocused is set;
                // otherwise it returns false and the framework moves focus.
                if (expanded && bannerFocused) {
                    if (!expanded && !active && !isOverlayShowing() && bannerFocused) {
                        if (bannerIndicatorContainer.getVisibility() == View.GONE) {
                            contentImage.setVisibility(View.GONE);
                            bannerIndicatorContainer.setVisibility(View.VISIBLE);
                            bannerDotFragment.getView().requestFocus();
                            bannerPlayButton.setVisibility(View.VISIBLE);
                            bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected);
                        }
                        if(navCollapsedBannerBg!=null)
                            navCollapsedBannerBg.setVisibility(View.GONE);
                        if(!bannerDotFragment.getView().hasFocus()) {
                            collapseNavigation();
                            bannerDotFragment.getVerticalGridView().clearFocus();
                            browseFragment.getVerticalGridView().clearFocus();
                            bannerPlayButton.setBackgroundResource(R.drawable.play_btn_unselected);
                        }
                    } else if (bannerDotFragment != null && bannerDotFragment.getView() != null && !bannerDotFragment.getView().hasFocus()) {
                        if (bannerActive && !bannerFocused) {
                            shrinkNavigation();
                        } else if (isOverlayShowing()) {
                            shrinkNavigation();
                        } else {
                            if (bannerDotFragment != null && bannerDotFragment.getVerticalGridView() != null && !bannerDotFragment.getVerticalGridView().hasFocus() && !isBannerFocused()) {
                                if (!navExpanded) {
                                    collapseNavigation();
                                    bannerDotFragment.getVerticalGridView().clearFocus();
                                    browseFragment.getVerticalGridView().clearFocus();
                                    if (navHeaderFragment != null && navHeaderFragment.getView() != null && !navHeaderFragment.getView().hasFocus()) {
                                        navHeaderFragment.getView().requestFocus();
                                    }
                                    return true;
                                }
                                // banner hidden: hand focus back to the browse rows and restore the banner on the next UP
                                if (bannerDotFragment != null && bannerDotFragment.getView() != null && bannerDotFragment.getView().getVisibility() == View.INVISIBLE) {
                                    bannerFocused = false;
                                    pendingFocusRestore = true;
                                    if (browseFragment != null && browseFragment.getVerticalGridView() != null) {
                                        browseFragment.getVerticalGridView().requestFocus();
                                    }
                                    shrinkNavigation();
                                    return true;
                                }
                                // A visible banner instead narrows the navigation and lets
                                // shrinkNavigationAndFocus choose the focus target.
                                shrinkNavigationAndFocus();
                                return true;
                            }
                            shrinkNavigation();
                        }
                    } else if (!navExpanded && !isBrowseFocused() && !isOverlayShowing()) {
                        if (!isBannerFocused()) {
                            collapseNavigation();
                            if(bannerDotFragment != null && bannerDotFragment.getVerticalGridView() != null)
                                bannerDotFragment.getVerticalGridView().clearFocus();
                            if(browseFragment != null && browseFragment.getVerticalGridView() != null)
                                browseFragment.getVerticalGridView().clearFocus();
                        }else{
                            shrinkNavigation();
                        }
                    } else if (navExpanded && (isBrowseFocused() || isOverlayShowing() || isBannerFocused())) {
                        syncBrowseFocus();
                        shrinkNavigation();
                    }
                    return true;
                }
                return false;
            }

            // Center is left to the framework so the focused view receives the click.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;

            // diagonal D-pad keys
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                return false;

            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                return false;

            // Because handled starts true, a dropped key reports itself as consumed. For example,
            // with keys at 1000 ms and 1200 ms the second is dropped, since 200 < 300. A key at
            // 1300 ms passes and becomes the new lastKeyTime.
            default: {
                // drop keys that arrive less than 300 ms after the last handled one
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastKeyTime >= 300L) {
                    handled = super.onKeyDown(keyCode, event);
                    lastKeyTime = currentTime;
                }
                return handled;
            }
        }
    }

    /**
     * Narrows the navigation unless the browse fragment is launching a detail screen. It then
     * shows the static content image and releases the preview player.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (this.browseFragment != null && !this.browseFragment.launchingDetail) {
            shrinkNavigation();
        }

        if (this.contentTopFragment != null) {
            if (this.contentImage != null) {
                this.contentImage.setVisibility(View.VISIBLE);
            }
            this.contentTopFragment.releasePlayer();
        }
    }

    /**
     * If the banner has focus on return, the content image container is hidden and the banner
     * image reloads from its stored card and URL. Every resume also posts a fresh
     * AppsDetailRunnable tagged 4 on uiHandler and keeps it for onDestroy.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (isBannerFocused()) {
            if (this.contentImageContainer != null) {
                this.contentImageContainer.setVisibility(View.GONE);
            }
            if (this.bannerCardData != null && this.pendingImageUrl != null) {
                loadBannerImage(this.bannerCardData, this.pendingImageUrl);
            }
        }

        pendingRunnable = new AppsDetailRunnable(this, 4);
        uiHandler.post(pendingRunnable);
    }

    /**
     * Clears the launchingDetail flag that onPause checks, so the next pause narrows the
     * navigation again.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (this.browseFragment != null) {
            this.browseFragment.launchingDetail = false;
        }
    }

    /**
     * Releases the background controller before the superclass stop, if one is still held.
     */
    @Override
    public final void onStop() {
        androidx.leanback.app.BackgroundManager bgController = this.backgroundManager;
        if (bgController != null) {
            bgController.release();
        }
        super.onStop();
    }

    /**
     * True only while the banner fragment's view, or a child of it, holds focus.
     */
    public final boolean isBannerFocused() {
        return this.bannerDotFragment != null && this.bannerDotFragment.getView() != null && this.bannerDotFragment.getView().hasFocus();
    }

    /**
     * Returns a constant false, so every !isOverlayShowing() test in this class passes and every
     * positive test fails.
     */
    public final boolean isOverlayShowing() {
        return false;
    }

    /**
     * Also refreshes the browseFragment field from the fragment manager as a side effect, which
     * the key handler relies on.
     */
    public final boolean isBrowseFocused() {
        browseFragment = (ContentBrowseFragment) getFragmentManager().findFragmentById(R.id.content_browse_fragment);
        return this.browseFragment != null && this.browseFragment.getView() != null && this.browseFragment.getView().hasFocus();

    }

    /**
     * Widens the navigation frame to the header width plus the pixel value of 140 dp and sets
     * navExpanded true. It hides the content image container when the banner is focused and
     * reselects the default header row. It also releases the preview player and shows the expanded
     * background. navHeaderFragment must be non-null, because its width is read without a check.
     */
    public final void collapseNavigation() {
        if (bannerFocused) {
            if (this.contentImageContainer != null) {
                this.contentImageContainer.setVisibility(View.GONE);
            }
        }

        if (this.navHeaderFragment != null) {
            navHeaderFragment.setSelectedPosition(this.defaultRowIndex, true);
            navHeaderFragment.setSelectedPosition(this.defaultRowIndex);
        }

        if (this.contentTopFragment != null) {
            this.contentTopFragment.releasePlayer();
        }

        if (this.navExpandedBackground != null) {
            this.navExpandedBackground.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.navigationMenuFrame.getLayoutParams();
        int headerWidth = this.navHeaderFragment.getHeaderWidth();

        int padding = PlaybackUtils.dpToPx(140, this);

        layoutParams.width = padding+headerWidth;
        navExpanded = true;

        TransitionManager.beginDelayedTransition(this.transitionsContainer, this.sceneTransition);
        this.navigationMenuFrame.setLayoutParams(layoutParams);

    }

    /**
     * Returns the best image link for a card, or null when it has no images. Types are tried in
     * order: "portraitcoverposter", then "coverposter". Within each type, profiles are tried in
     * order, and images are scanned from last to first. So when two entries share type and
     * profile, the later one wins.
     */
    public final String getPreferredImageLink(CardData cardData) {
        CardDataImages images = cardData.images;

        if (images == null || images.values == null || images.values.isEmpty()) {
            return null;
        }

        if (!cardData.isProgram() && !cardData.isLive()) {
            cardData.isVideo();
        }

        String[] types = { "portraitcoverposter", "coverposter"};
        String[] profiles = { "xhdpi", "xxhdpi", "hdpi", "mdpi" };

        // For "coverposter" on a program, live or video card, the profile order becomes hdpi,
        // mdpi, xhdpi, xxhdpi. For example, a live card with only coverposter/mdpi and
        // coverposter/hdpi returns the hdpi link. Portrait posters keep the default order xhdpi,
        // xxhdpi, hdpi, mdpi.
        for (String type : types) {
            if ("coverposter".equalsIgnoreCase(type)) {
                profiles = new String[]{"xhdpi", "xxhdpi", "hdpi", "mdpi"};
                if (cardData.isProgram() || cardData.isLive() || cardData.isVideo()) {
                    profiles = new String[]{"hdpi", "mdpi", "xhdpi", "xxhdpi"};
                }
            } else if ("coverposterimage".equalsIgnoreCase(type)) {
                profiles = new String[]{"xhdpi", "xxhdpi", "hdpi", "mdpi"};
                if (cardData.isProgram() || cardData.isLive() || cardData.isVideo()) {
                    profiles = new String[]{"hdpi", "mdpi", "xhdpi", "xxhdpi"};
                }
            }

            for (String profile : profiles) {
                for (int i = cardData.images.values.size() - 1; i >= 0; i--) {
                    CardDataImagesItem image = cardData.images.values.get(i);

                    if (type.equalsIgnoreCase(image.type) && profile.equalsIgnoreCase(image.profile)) {
                        com.bumptech.glide.ViewHelpers.log("catch up image link- " + image.link);
                        return image.link;
                    }
                }
            }
        }

        return null;
    }

    /**
     * INVISIBLE keeps the banner's layout space; the DPAD_UP handler checks for exactly INVISIBLE
     * when deciding to re-show it. The dot grid must exist whenever bannerDotFragment does. The
     * collapsed-navigation background is hidden only if it is currently visible.
     */
    public final void hideBanner() {
        if (bannerIndicatorContainer != null) {
            bannerIndicatorContainer.setVisibility(View.INVISIBLE);
            bannerContentDetails.setVisibility(View.GONE);
            bannerPlayButton.setVisibility(View.INVISIBLE);
            if (bannerDotFragment != null) {
                bannerDotFragment.getVerticalGridView().setVisibility(View.INVISIBLE);
            }
        }
        if (navCollapsedBannerBg != null && navCollapsedBannerBg.getVisibility() == View.VISIBLE) {
            navCollapsedBannerBg.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the detail image and panel and releases the preview player, but only when a top
     * fragment exists.
     */
    public final void hideBandannerContent(){
        if(contentTopFragment!=null) {
            if (contentImageContainer != null)
                contentImageContainer.setVisibility(View.GONE);
            if (contentImage != null)
                contentImage.setVisibility(View.INVISIBLE);
            if (contentDetails != null)
                contentDetails.setVisibility(View.INVISIBLE);
            contentTopFragment.releasePlayer();
        }
    }

    /**
     * Clears and releases the background controller, builds the playback intent, then chooses by
     * login state, country and content rights. Without a login session outside "IN", an "avod"
     * right plays and any other right opens sign-in. Without a session in "IN", sign-in always
     * opens. With a session, playback starts. card.generalInfo and its contentRights must be
     * non-null when the user is not logged in.
     */
    public final void playContent(CardData card, String subnav, String trayName){

        if(backgroundManager != null) {
            backgroundManager.setDrawable(null);
            backgroundManager.release();
        }

        playbackIntent = VideoPlaybackActivity.createPlaybackIntent(activeInstance, card, null, null,true, subnav, trayName);
        if( !ObtevikPrefs.getInstance().hasLoginSession() && card.generalInfo.contentRights.contains("avod") && !MenuDataModel.userCountry()
                .equalsIgnoreCase("IN")){
            // Playback starts with request code 10, so results arrive in onActivityResult under
            // that code.
            startActivityForResult(playbackIntent, 10);
        }else if(!ObtevikPrefs.getInstance().hasLoginSession() && !card.generalInfo.contentRights.contains("avod")&& !MenuDataModel.userCountry()
                .equalsIgnoreCase("IN")){
            Intent intent = new Intent(this, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if(!ObtevikPrefs.getInstance().hasLoginSession()&& MenuDataModel.userCountry()
                .equalsIgnoreCase("IN")){
            Intent intent = new Intent(this, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            startActivityForResult(playbackIntent, 10);
        }
    }

    /**
     * Sizes the cover to two thirds of the display in each dimension; for example, 1920x1080 gives
     * 1280x720. It shows the container and gradient, then skips the load once the activity is
     * finishing.
     */
    public final void loadCoverImage( String imageUrl){
        contentImageContainer.setVisibility(View.VISIBLE);
        contentGradient.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        int width = (int) (displayWidth / 1.5);
        int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        int height = (int) (displayHeight / 1.5);
        layoutParams.width = width;
        layoutParams.height = height;
        contentImage.setLayoutParams(layoutParams);
        contentImage.setVisibility(View.VISIBLE);
        if(isFinishing())
            return;
        com.bumptech.glide.ViewHelpers.loadImage(AppsDetailActivity.this, contentImage, imageUrl);
    }

    /**
     * Chooses the partner logo for a card and loads it into appIcon. The URL stays empty unless
     * the publishing house has one particular name and a partner list is present. A matching entry
     * then supplies the URL, and the last matching entry wins.
     */
    public final void updateAppLogo(CardData cardData) {
        PublishingHouse publishingHouse = cardData.publishingHouse;
        String logoUrl = "";
        Object logoSource = logoUrl;
        if (publishingHouse != null) {
            String publishingHouseName = publishingHouse.publishingHouseName;
            if (publishingHouseName != null) {
                PartnerDetailsTV partnerDetails = ObtevikPrefs.getInstance().partnerDetails;
                if (publishingHouseName.equalsIgnoreCase("nammaflix") && partnerDetails != null && partnerDetails.getPartnerDetailsList() != null) {
                    for (StreamingPlatform platform : partnerDetails.getPartnerDetailsList()) {
                        if (platform.getName().equalsIgnoreCase(cardData.publishingHouse.publishingHouseName)) {
                            logoUrl = platform.getImageUrl();
                            logoSource = logoUrl;
                        }
                    }
                }
            }
        }

        // The load runs only when the URL differs from the previous call. After starting it the
        // method returns, so the partner card visibility below is updated only on calls whose logo
        // URL matches the last one.
        if (!lastImageUrl.equalsIgnoreCase(logoUrl)) {
            lastImageUrl = logoUrl;
            RequestManager requestManager = Glide.with((Context) activeInstance);

            // a blank logo URL falls back to the bundled app logo
            for (int i = 0; ; ) {
                // For example, "" or "   " reaches the end of the string and loads the bundled app
                // logo. " x" stops at the x and loads the string as given.
                if (i >= logoUrl.length()) {
                    logoSource = getDrawable(R.drawable.app_logo);
                    break;
                }
                int codePoint = logoUrl.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    break;
                }
                i += Character.charCount(codePoint);
            }

            // The request loads logoSource, which is either the URL string or the bundled
            // drawable. It shows the app logo while loading, caches all variants and skips
            // transformations. A CardImageListener built with this activity, the card and 0
            // receives the result.
            RequestBuilder<Drawable> requestBuilder = requestManager
                    .as(Drawable.class)
                    .load(logoSource)
                    .placeholder(getResources().getDrawable(R.drawable.app_logo))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform();
            DrawableTransitionOptions scaleOptions = DrawableTransitionOptions.with(new androidx.appcompat.app.FlagCallback(true));
            requestBuilder.transition(scaleOptions)
                    .listener(new CardImageListener(this, cardData, 0))
                    .into(appIcon);
            return;
        }

        if (cardData.title != null && cardData.title.equalsIgnoreCase("xyz")) {
            partnerCard.setVisibility(View.GONE);
        } else {
            partnerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a call to super, the framework saves no view or fragment state, so a recreated
     * activity starts from the layout defaults.
     */
    @Override
    public final void onSaveInstanceState (Bundle outState){
    }

}
