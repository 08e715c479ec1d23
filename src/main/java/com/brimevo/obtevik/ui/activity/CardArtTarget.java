/*
 * Glide target that, once a card's background image has loaded, hands it to the host activity's
 * background manager and then rebuilds the banner details area for that card. The constructor
 * fixes the host, the card and a mode. Mode 0 drives an AppsDetailActivity; any other value drives
 * a MainActivity, and the two switch arms apply matching steps to each activity's own view fields.
 * Each arm picks either a banner layout, with a remote title image and metadata badges, or a
 * fallback layout, then sets the fragment container weight and gradient from the current focus
 * state. Nothing runs until Glide calls onResourceReady, which Glide delivers on the main thread,
 * as the direct view writes need.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataSubtitlesItem;
import com.obtevik.model.CardDataSubtitles;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.List;

/**
 * The result type is Object, so each arm casts the resource to Drawable itself. The target keeps
 * no size of its own beyond what CustomTarget's no-argument constructor sets up.
 */
public final class CardArtTarget extends com.bumptech.glide.request.target.CustomTarget<Object> {

    /**
     * Activity whose views are rewritten. Its runtime class must match the mode:
     * AppsDetailActivity for 0 and MainActivity otherwise, or the cast in onResourceReady throws
     * ClassCastException.
     */
    public final BaseActivity host;

    /**
     * Card whose metadata fills the banner. It may be null: the banner rebuild is then skipped,
     * but the background is still set and the focus handling still runs.
     */
    public final CardData card;

    /**
     * Selects the switch arm: exactly 0 takes the AppsDetailActivity path, and any other int, such
     * as 1 or -1, takes the MainActivity path.
     */
    public final int mode;

    /**
     * Stores the three values as they are given. The constructor does no checks, so a host and
     * mode mismatch only shows up when the load completes.
     */
    public CardArtTarget(BaseActivity host, CardData card, int mode) {
        this.mode = mode;
        this.host = host;
        this.card = card;
    }

    /**
     * Runs once per completed load. The background is set first so that it appears even if the
     * later banner work finds no usable title image.
     */
    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The two arms differ in small details as well as target class. Mode 0 adds centerCrop to
        // the title and audio-logo requests and uses slideIn/slideOut animations. The default arm
        // skips centerCrop there and uses rightSlide/leftSlide animations.
        switch (mode) {
            case 0:
                // A cast failure here would mean the request was built for a non-Drawable
                // resource. Glide passes whatever the request decoded.
                Drawable drawable = (Drawable) resource;
                AppsDetailActivity sActivity = (AppsDetailActivity) host;
                // The background manager is optional on the activity. When it is null, the image
                // is dropped, but the banner logic below still runs.
                if (sActivity.backgroundManager != null) {
                    sActivity.backgroundManager.setDrawable(drawable);
                }
                if (card != null) {
                    // The loop runs once per image entry, so card.images and its values list must
                    // be non-null here. The banner choice depends on entry i's type, so a card
                    // with three typed images rebuilds the banner three times with the same
                    // result.
                    for (int i = 0; i < card.images.values.size(); ++i) {
                        // Writes each image entry's type to standard output. It has no effect on
                        // layout.
                        System.out.println("movie--111-" + card.images.values.get(i).type);
                        // The banner path needs a non-empty titleImageUrl on the activity, a
                        // non-null type on this image entry and a cover poster link for the card.
                        // If any one is missing, for example an empty titleImageUrl, the fallback
                        // branch hides the banner details instead.
                        if (sActivity.titleImageUrl != null && !sActivity.titleImageUrl.isEmpty()
                                && card.images.values.get(i).type != null && AppsDetailActivity.getCoverPosterLink(card) != null) {
                            // Weight sum 1.3 is the banner layout; the focus handling at the end
                            // of the method switches to 2.3 for the browse layout.
                            sActivity.fragmentContainer.setWeightSum(1.3f);
                            sActivity.bannerContentDetails.setVisibility(View.VISIBLE);
                            sActivity.contentDetails.setVisibility(View.GONE);
                            sActivity.bannerTitleText.setVisibility(View.GONE);
                            sActivity.bannerTitleImage.setVisibility(View.VISIBLE);
                            // A fresh ImageView is built for each pass with bottom gravity and no
                            // padding. The title image is then fetched into it with full disk
                            // caching and no transform or animation, and PosterLoadListener gets
                            // the view plus 0 to mark this arm.
                            ImageView imageView = new ImageView(sActivity.getApplicationContext());
                            imageView.setPadding(0, 0, 0, 0);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            param.gravity = Gravity.BOTTOM;
                            imageView.setLayoutParams(param);
                            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder)
                                    com.bumptech.glide.Glide.with(sActivity.activeInstance)
                                    .load(sActivity.titleImageUrl)
                                    .centerCrop())
                                    .dontAnimate())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .dontTransform())
                                    .listener(new PosterLoadListener(imageView, 0))
                                    .into(imageView);

                            // Clearing the container before adding means repeated passes of the
                            // image loop still leave exactly one title view rather than stacking
                            // them.
                            sActivity.titleContainer.removeAllViews();
                            sActivity.titleContainer.addView(imageView);
                            // generalInfo and its type must be non-null here. A "promotion" card
                            // (any case) keeps the description rows INVISIBLE so they hold their
                            // space. Other types show both rows and slide them in.
                            if (card.generalInfo.type.equalsIgnoreCase("promotion")) {
                                sActivity.bannerDescriptionFirstRow.setVisibility(View.INVISIBLE);
                                sActivity.bannerDescriptionSecondRow.setVisibility(View.INVISIBLE);
                            } else {
                                sActivity.bannerDescriptionFirstRow.setVisibility(View.VISIBLE);
                                sActivity.bannerDescriptionSecondRow.setVisibility(View.VISIBLE);
                                sActivity.bannerDescriptionFirstRow.startAnimation(sActivity.slideOutAnimation);
                                sActivity.bannerDescriptionSecondRow.startAnimation(sActivity.slideOutAnimation);
                            }
                            sActivity.bannerTitleImage.startAnimation(sActivity.slideInAnimation);
                            // Language, genre and year come from the card's own getters. The
                            // getters return the strings that are shown.
                            sActivity.bannerLanguageText.setText(card.getLanguage());
                            sActivity.bannerGenreText.setText(card.getGenre());
                            sActivity.bannerReleaseYearText.setText(card.getReleaseYear());

                            // card.content must be non-null at this point. Only "4K" and "HD",
                            // compared ignoring case, show the quality label. For example "hd"
                            // becomes "HD", while "SD" or an empty string hides it.
                            if (card.content.videoQuality != null) {
                                sActivity.bannerHdText.setVisibility(View.VISIBLE);
                                if (card.content.videoQuality.equalsIgnoreCase("4K")) {
                                    sActivity.bannerHdText.setText(card.content.videoQuality.toUpperCase());
                                } else if (card.content.videoQuality.equalsIgnoreCase("HD")) {
                                    sActivity.bannerHdText.setText(card.content.videoQuality.toUpperCase());
                                } else {
                                    sActivity.bannerHdText.setVisibility(View.GONE);
                                }
                            } else {
                                sActivity.bannerHdText.setVisibility(View.GONE);
                            }

                            // The CC badge appears only when subtitles, its values list and at
                            // least one item all exist. A null subtitles object, a null list or an
                            // empty list each hide it.
                            CardDataSubtitles subtitles = card.subtitles;
                            List<CardDataSubtitlesItem> subtitleValues;
                            if (subtitles != null
                                    && (subtitleValues = subtitles.values) != null
                                    && subtitleValues.size() > 0) {
                                sActivity.bannerCcImage.setVisibility(View.VISIBLE);
                            } else {
                                sActivity.bannerCcImage.setVisibility(View.GONE);
                            }

                            // The rating label shows the upper-cased category. For example "u/a"
                            // is shown as "U/A". A null content or an empty or null categoryType
                            // hides the label.
                            CardDataContent content = card.content;
                            if (content != null
                                    && !TextUtils.isEmpty(content.categoryType)) {
                                sActivity.bannerRatingText.setText(card.content.categoryType.toUpperCase());
                                sActivity.bannerRatingText.setVisibility(View.VISIBLE);
                            } else {
                                sActivity.bannerRatingText.setVisibility(View.GONE);
                            }

                            // The isAtmos flag is checked before isDolby, so a card with both set
                            // to "true" only gets the atmos logo. It is the only branch of the two
                            // that also forces the second details row visible.
                            if (card.generalInfo.isAtmos != null && card.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                                sActivity.detailsSecondRow.setVisibility(View.VISIBLE);
                                // The logo URL is the configured TV URL, then "xxhdpi_", then the
                                // thumbnail name, appended to the builder returned for the badge
                                // view. The bundled badge drawable acts as the placeholder while
                                // the remote logo loads.
                                String atmosLogoUrl = outline.ViewHelper.showWithBuilder(sActivity.bannerDolbyImage, 0)
                                        .append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).append("xxhdpi_")
                                        .append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                                if (!TextUtils.isEmpty(atmosLogoUrl)) {
                                    com.bumptech.glide.RequestBuilder glideRequest = (com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                                    ((com.bumptech.glide.RequestBuilder)
                                                            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(sActivity.activeInstance)
                                                                    .load(atmosLogoUrl)
                                                                    .centerCrop())
                                                            .dontAnimate())
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .placeholder(sActivity.getResources().getDrawable(R.drawable.dolby_atmos_badge));

                                    // A new transition options object is built per request and
                                    // handed to the builder before into starts the load.
                                    final DrawableTransitionOptions scale = new DrawableTransitionOptions();
                                    scale.transition(new androidx.appcompat.app.FlagCallback(true));
                                    glideRequest.transition(scale)
                                            .into(sActivity.bannerDolbyImage);
                                }

                            } else if (card.generalInfo.isDolby != null && card.generalInfo.isDolby.equalsIgnoreCase("true")) {
                                // Same URL pattern as the atmos branch, but it uses the separate
                                // TV URL and logo name from preferences, with the audio badge as
                                // placeholder.
                                String dolbyLogoUrl = outline.ViewHelper.showWithBuilder(sActivity.bannerDolbyImage, 0)
                                        .append(ObtevikPrefs.getInstance().getPrefDolbyTvUrl()).append("xxhdpi_")
                                        .append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                                if (!TextUtils.isEmpty(dolbyLogoUrl)) {
                                    com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                                    ((com.bumptech.glide.RequestBuilder)
                                                            ((com.bumptech.glide.RequestBuilder)
                                                                    com.bumptech.glide.Glide.with(sActivity.activeInstance)
                                                                    .load(dolbyLogoUrl)
                                                                    .centerCrop())
                                                            .dontAnimate())
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .placeholder(sActivity.getResources().getDrawable(R.drawable.dolby_audio_badge));

                                    final DrawableTransitionOptions scale = new DrawableTransitionOptions();
                                    scale.transition(new androidx.appcompat.app.FlagCallback(true));
                                    builder.transition(scale)
                                            .into(sActivity.bannerDolbyImage);
                                }
                            } else {
                                // With neither flag "true", the audio logo view is hidden. No
                                // request is made, so any earlier image in it stays but is not
                                // visible.
                                sActivity.bannerDolbyImage.setVisibility(View.GONE);
                            }

                            // hrd10_logo is the default error drawable. It is replaced by the
                            // chosen format's own badge whenever one of the branches below
                            // matches.
                            if (card.generalInfo != null) {
                                String switchedImageUrl = "";

                                Drawable dolby = sActivity.getResources().getDrawable(R.drawable.hrd10_logo);

                                // Pick the video format badge: Dolby Vision, then HDR10+, HDR10 and HLG
                                if (ObtevikPrefs.getInstance().isDolbyVisionEnabled() && ObtevikPrefs.getInstance().isDeviceDolbyVision()
                                        && (card.generalInfo.isDolbyvision != null && card.generalInfo.isDolbyvision.equalsIgnoreCase("true"))) {
                                    // Only this branch requires both the user setting and device
                                    // support from preferences. The branches further down consult
                                    // the SessionHelper checks for display support.
                                    dolby = sActivity.getResources().getDrawable(R.drawable.dolby_vision_badge);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                                } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled()
                                                && (ObtevikPrefs.getInstance().isDeviceHdr10Plus() || SessionHelper.supportsHdr10() ||SessionHelper.supportsHlg())
                                        && (card.generalInfo.isHdr10plus != null && card.generalInfo.isHdr10plus.equalsIgnoreCase("true"))) {
                                    // Choosing HDR10+ also records in preferences that the content
                                    // is HDR10+, so playback code reading that flag depends on
                                    // this badge logic having run. The device test passes if any
                                    // of HDR10+, HDR10 or HLG is supported. For example, an
                                    // HDR10-only device with HDR10+ enabled and isHdr10plus "true"
                                    // lands here, not in the HDR10 branch.
                                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                                    dolby = sActivity.getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                                } else if ( ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.supportsHdr10()
                                        && (card.generalInfo.isHdr10 != null && card.generalInfo.isHdr10.equalsIgnoreCase("true"))) {
                                    // HDR10 needs the setting, HDR10 display support and isHdr10
                                    // "true". It writes no flag to preferences, unlike the HDR10+
                                    // and HLG branches.
                                    dolby = sActivity.getResources().getDrawable(R.drawable.hrd10_logo);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                                } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.supportsHlg()
                                        && (card.generalInfo.isHdr != null && card.generalInfo.isHdr.equalsIgnoreCase("true"))) {
                                    // HLG is keyed on the card's isHdr field and, like HDR10+,
                                    // records the choice in preferences. The error drawable stays
                                    // the HDR10 logo.
                                    ObtevikPrefs.getInstance().setContentHlg(true);
                                    dolby = sActivity.getResources().getDrawable(R.drawable.hrd10_logo);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                                }

                                // The second details row is shown whenever generalInfo exists,
                                // even if no format badge is picked. In that case only the audio
                                // badge, if any, fills it.
                                sActivity.detailsSecondRow.setVisibility(View.VISIBLE);
                                // An empty URL means no branch matched, so the format badge view
                                // is hidden. Otherwise the remote logo loads through the
                                // application context, and the format's bundled drawable shows if
                                // the load fails.
                                if (!TextUtils.isEmpty(switchedImageUrl)) {
                                    sActivity.bannerDolbyVisionImage.setVisibility(View.VISIBLE);
                                    final DrawableTransitionOptions scale = new DrawableTransitionOptions();
                                    scale.transition(new androidx.appcompat.app.FlagCallback(true));
                                    ((com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                                    ((com.bumptech.glide.RequestBuilder)
                                                            ((com.bumptech.glide.RequestBuilder)
                                                                    com.bumptech.glide.Glide.with(sActivity.getApplicationContext())
                                                                    .load(switchedImageUrl)
                                                                    .centerCrop())
                                                            .dontAnimate())
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                                                            .dontTransform())
                                                    .transition(scale)
                                                    .error(dolby))
                                            .into(sActivity.bannerDolbyVisionImage);
                                } else {
                                    sActivity.bannerDolbyVisionImage.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Fallback keeps the 1.3 weight but hides the banner content. The
                            // title text is given the service name and then set GONE, so its
                            // slide-in animation runs on a hidden view.
                            sActivity.fragmentContainer.setWeightSum(1.3f);
                            sActivity.bannerContentDetails.setVisibility(View.INVISIBLE);
                            sActivity.bannerTitleImage.setVisibility(View.INVISIBLE);
                            sActivity.bannerTitleText.setText(card.globalServiceName);
                            sActivity.bannerTitleText.setVisibility(View.GONE);
                            sActivity.bannerDescriptionFirstRow.setVisibility(View.INVISIBLE);
                            sActivity.bannerDescriptionSecondRow.setVisibility(View.INVISIBLE);
                            sActivity.bannerTitleText.startAnimation(sActivity.slideInAnimation);
                        }
                    }
                }
                // This focus handling runs after the loop whether or not card was null. It can
                // therefore override the 1.3 weight chosen above.
                if (sActivity.contentTopFragment != null) {
                    // When browse rows have focus and the gradient is already visible, the regular
                    // content details replace the banner and the weight becomes 2.3. If the
                    // gradient was not visible, neither branch changes the layout here.
                    if (sActivity.isBrowseFocused() && sActivity.contentGradient.getVisibility() == View.VISIBLE) {
                        sActivity.contentGradient.setVisibility(View.VISIBLE);
                        sActivity.contentDetails.setVisibility(View.VISIBLE);
                        sActivity.bannerContentDetails.setVisibility(View.INVISIBLE);
                        sActivity.fragmentContainer.setWeightSum(2.3f);
                        sActivity.contentImage.setVisibility(View.VISIBLE);
                    } else {
                        // Without browse focus, a visible gradient is removed.
                        if (sActivity.contentGradient.getVisibility() == View.VISIBLE) {
                            sActivity.contentGradient.setVisibility(View.GONE);
                        }
                    }

                    // Focus on the banner indicators makes the top fragment preview this card,
                    // tagged "banner".
                    if (sActivity.bannerIndicatorContainer.hasFocus()) {
                        sActivity.contentTopFragment.showPreview(card, "banner");
                    } else if (!sActivity.navExpanded) {
                        Fragment navHeaderFragment = sActivity.navHeaderFragment;
                        if (navHeaderFragment != null && navHeaderFragment.getView() != null && !sActivity.navHeaderFragment.getView().hasFocus()) {
                            sActivity.fragmentContainer.setWeightSum(2.3f);
                            sActivity.bannerContentDetails.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;

            default:
                // Same flow as mode 0 against MainActivity fields. Here the background goes
                // through MainActivity's own background manager.
                Drawable drawable2 = (Drawable) resource;
                MainActivity tvActivity = (MainActivity) host;
                if (tvActivity.backgroundManager != null) {
                    tvActivity.backgroundManager.setDrawable(drawable2);
                }
                if (card != null) {
                    // As in mode 0, the loop needs card.images.values to be non-null and repeats
                    // the banner work for every entry that has a type.
                    for (int i = 0; i < card.images.values.size(); ++i) {
                        System.out.println("movie--111-" + card.images.values.get(i).type);
                        // Banner mode needs a non-empty titleImageUrl and a cover poster link.
                        // Otherwise the fallback branch below runs.
                        if (tvActivity.titleImageUrl != null && !tvActivity.titleImageUrl.isEmpty()
                                && card.images.values.get(i).type != null && MainActivity.getCoverPosterLink(card) != null) {
                            tvActivity.fragmentContainer.setWeightSum(1.3f);
                            tvActivity.bannerContentDetails.setVisibility(View.VISIBLE);
                            tvActivity.contentDetails.setVisibility(View.GONE);
                            tvActivity.bannerContentDetailTitle.setVisibility(View.GONE);
                            tvActivity.bannerContentDetailTitleImage.setVisibility(View.VISIBLE);
                            // The title request here has no centerCrop and tags PosterLoadListener
                            // with 1 for this arm. It loads through the activity's mainActivity
                            // reference.
                            ImageView imageView = new ImageView(tvActivity.getApplicationContext());
                            imageView.setPadding(0, 0, 0, 0);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            param.gravity = Gravity.BOTTOM;
                            imageView.setLayoutParams(param);
                            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(tvActivity.mainActivity)
                                    .load(tvActivity.titleImageUrl)
                                    .dontAnimate())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .dontTransform())
                                    .listener(new PosterLoadListener(imageView, 1))
                                    .into(imageView);

                            // Replacing the container contents keeps a single title view across
                            // loop passes.
                            tvActivity.titleContainer.removeAllViews();
                            tvActivity.titleContainer.addView(imageView);
                            // A "promotion" type hides the description rows without removing their
                            // space. Other types show them with the left-slide animation.
                            if (card.generalInfo.type.equalsIgnoreCase("promotion")) {
                                tvActivity.bannerDescriptionFirstRow.setVisibility(View.INVISIBLE);
                                tvActivity.bannerDescriptionSecondRow.setVisibility(View.INVISIBLE);
                            } else {
                                tvActivity.bannerDescriptionFirstRow.setVisibility(View.VISIBLE);
                                tvActivity.bannerDescriptionSecondRow.setVisibility(View.VISIBLE);
                                tvActivity.bannerDescriptionFirstRow.startAnimation(tvActivity.leftSlideAnimation);
                                tvActivity.bannerDescriptionSecondRow.startAnimation(tvActivity.leftSlideAnimation);
                            }
                            tvActivity.bannerContentDetailTitleImage.startAnimation(tvActivity.rightSlideAnimation);
                            tvActivity.bannerContentLanguage.setText(card.getLanguage());
                            tvActivity.bannerContentGenre.setText(card.getGenre());
                            tvActivity.bannerReleaseYear.setText(card.getReleaseYear());

                            // "4K" or "HD" in any case shows the upper-cased label. Any other
                            // non-null value, or null, hides it.
                            if (card.content.videoQuality != null) {
                                tvActivity.bannerHdImage.setVisibility(View.VISIBLE);
                                if (card.content.videoQuality.equalsIgnoreCase("4K")) {
                                    tvActivity.bannerHdImage.setText(card.content.videoQuality.toUpperCase());
                                } else if (card.content.videoQuality.equalsIgnoreCase("HD")) {
                                    tvActivity.bannerHdImage.setText(card.content.videoQuality.toUpperCase());
                                } else {
                                    tvActivity.bannerHdImage.setVisibility(View.GONE);
                                }
                            } else {
                                tvActivity.bannerHdImage.setVisibility(View.GONE);
                            }

                            // The CC badge is shown only for a non-null, non-empty subtitle list.
                            CardDataSubtitles subtitles = card.subtitles;
                            List<CardDataSubtitlesItem> subtitleValues;
                            if (subtitles != null
                                    && (subtitleValues = subtitles.values) != null
                                    && subtitleValues.size() > 0) {
                                tvActivity.bannerCcImage.setVisibility(View.VISIBLE);
                            } else {
                                tvActivity.bannerCcImage.setVisibility(View.GONE);
                            }

                            // A category such as "pg" is shown as "PG". A missing content object
                            // or an empty category hides the rating.
                            CardDataContent content = card.content;
                            if (content != null
                                    && !TextUtils.isEmpty(content.categoryType)) {
                                tvActivity.bannerContentRating.setText(card.content.categoryType.toUpperCase());
                                tvActivity.bannerContentRating.setVisibility(View.VISIBLE);
                            } else {
                                tvActivity.bannerContentRating.setVisibility(View.GONE);
                            }

                            // The isAtmos flag wins over isDolby. Unlike mode 0, the logo request
                            // skips centerCrop.
                            if (card.generalInfo.isAtmos != null && card.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                                tvActivity.detailsSecondRow.setVisibility(View.VISIBLE);
                                // The URL is built from the TV URL, "xxhdpi_" and the logo
                                // thumbnail, with the bundled atmos badge as placeholder.
                                String atmosLogoUrl = outline.ViewHelper.showWithBuilder(tvActivity.bannerDolbyImage, 0)
                                        .append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).append("xxhdpi_")
                                        .append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                                if (!TextUtils.isEmpty(atmosLogoUrl)) {
                                    com.bumptech.glide.RequestBuilder glideRequest = (com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                                    ((com.bumptech.glide.RequestBuilder)
                                                            com.bumptech.glide.Glide.with(tvActivity.mainActivity)
                                                            .load(atmosLogoUrl)
                                                            .dontAnimate())
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .placeholder(tvActivity.getResources().getDrawable(R.drawable.dolby_atmos_badge));

                                    final DrawableTransitionOptions scale = new DrawableTransitionOptions();
                                    scale.transition(new androidx.appcompat.app.FlagCallback(true));
                                    glideRequest.transition(scale)
                                            .into(tvActivity.bannerDolbyImage);
                                }

                            } else if (card.generalInfo.isDolby != null && card.generalInfo.isDolby.equalsIgnoreCase("true")) {
                                // Uses the separate URL and logo preferences, with the audio badge
                                // as placeholder.
                                String dolbyLogoUrl = outline.ViewHelper.showWithBuilder(tvActivity.bannerDolbyImage, 0)
                                        .append(ObtevikPrefs.getInstance().getPrefDolbyTvUrl()).append("xxhdpi_")
                                        .append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                                if (!TextUtils.isEmpty(dolbyLogoUrl)) {
                                    com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                                    ((com.bumptech.glide.RequestBuilder)
                                                            com.bumptech.glide.Glide.with(tvActivity.mainActivity)
                                                            .load(dolbyLogoUrl)
                                                            .dontAnimate())
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .placeholder(tvActivity.getResources().getDrawable(R.drawable.dolby_audio_badge));

                                    final DrawableTransitionOptions scale = new DrawableTransitionOptions();
                                    scale.transition(new androidx.appcompat.app.FlagCallback(true));
                                    builder.transition(scale)
                                            .into(tvActivity.bannerDolbyImage);
                                }
                            } else {
                                // Neither audio flag set: the logo view is hidden.
                                tvActivity.bannerDolbyImage.setVisibility(View.GONE);
                            }

                            // The format badge choice matches mode 0 exactly, including the
                            // preference writes for HDR10+ and HLG.
                            if (card.generalInfo != null) {
                                String switchedImageUrl = "";

                                Drawable dolby = tvActivity.getResources().getDrawable(R.drawable.hrd10_logo);

                                // Pick the video format badge: Dolby Vision, then HDR10+, HDR10 and HLG
                                if (ObtevikPrefs.getInstance().isDolbyVisionEnabled() && ObtevikPrefs.getInstance().isDeviceDolbyVision()
                                        && (card.generalInfo.isDolbyvision != null && card.generalInfo.isDolbyvision.equalsIgnoreCase("true"))) {
                                    dolby = tvActivity.getResources().getDrawable(R.drawable.dolby_vision_badge);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getDolbyVisionLogoThumbnail();
                                } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled()
                                        && (ObtevikPrefs.getInstance().isDeviceHdr10Plus() || SessionHelper.supportsHdr10() ||SessionHelper.supportsHlg())
                                        && (card.generalInfo.isHdr10plus != null && card.generalInfo.isHdr10plus.equalsIgnoreCase("true"))) {
                                    // The same content flag is written to preferences as in mode
                                    // 0, so either host leaves it set for later readers.
                                    ObtevikPrefs.getInstance().setContentHdr10Plus(true);
                                    dolby = tvActivity.getResources().getDrawable(R.drawable.xxhdpi_hdr10plus);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getHdr10PlusTvLogoThumbnail();
                                } else if ( ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.supportsHdr10()
                                        && (card.generalInfo.isHdr10 != null && card.generalInfo.isHdr10.equalsIgnoreCase("true"))) {
                                    // HDR10 requires isHdr10 "true" plus the setting and display
                                    // support, and it records nothing in preferences.
                                    dolby = tvActivity.getResources().getDrawable(R.drawable.hrd10_logo);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getHdr10TvLogoThumbnail();
                                } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.supportsHlg()
                                        && (card.generalInfo.isHdr != null && card.generalInfo.isHdr.equalsIgnoreCase("true"))) {
                                    // HLG reads the card's isHdr field and marks the content as
                                    // HLG in preferences.
                                    ObtevikPrefs.getInstance().setContentHlg(true);
                                    dolby = tvActivity.getResources().getDrawable(R.drawable.hrd10_logo);
                                    switchedImageUrl = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                                            + ObtevikPrefs.getInstance().getHlgTvLogoThumbnail();
                                }

                                // The row is shown even when no format matched. The empty-URL
                                // check below then hides only the format badge.
                                tvActivity.detailsSecondRow.setVisibility(View.VISIBLE);
                                // The load uses the application context with the chosen bundled
                                // badge as the error image, as in mode 0.
                                if (!TextUtils.isEmpty(switchedImageUrl)) {
                                    tvActivity.bannerDolbyVisionImage.setVisibility(View.VISIBLE);
                                    final DrawableTransitionOptions scale = new DrawableTransitionOptions();
                                    scale.transition(new androidx.appcompat.app.FlagCallback(true));
                                    ((com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                            ((com.bumptech.glide.RequestBuilder)
                                                    ((com.bumptech.glide.RequestBuilder)
                                                            ((com.bumptech.glide.RequestBuilder)
                                                                    com.bumptech.glide.Glide.with(tvActivity.getApplicationContext())
                                                                    .load(switchedImageUrl)
                                                                    .centerCrop())
                                                            .dontAnimate())
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                                                            .dontTransform())
                                                    .transition(scale)
                                                    .error(dolby))
                                            .into(tvActivity.bannerDolbyVisionImage);
                                } else {
                                    tvActivity.bannerDolbyVisionImage.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // Fallback: weight 1.3 with the banner content hidden. The title text
                            // is filled and then set GONE before it animates.
                            tvActivity.fragmentContainer.setWeightSum(1.3f);
                            tvActivity.bannerContentDetails.setVisibility(View.INVISIBLE);
                            tvActivity.bannerContentDetailTitleImage.setVisibility(View.INVISIBLE);
                            tvActivity.bannerContentDetailTitle.setText(card.globalServiceName);
                            tvActivity.bannerContentDetailTitle.setVisibility(View.GONE);
                            tvActivity.bannerDescriptionFirstRow.setVisibility(View.INVISIBLE);
                            tvActivity.bannerDescriptionSecondRow.setVisibility(View.INVISIBLE);
                            tvActivity.bannerContentDetailTitle.startAnimation(tvActivity.rightSlideAnimation);
                        }
                    }
                }

                // MainActivity's top fragment, gradient and nav flags stand in for the mode 0
                // fields, and the logic is the same.
                if (tvActivity.topFragment != null) {
                    // Browse focus plus a visible gradient switches to the regular details at
                    // weight 2.3. Otherwise a visible gradient is removed.
                    if (tvActivity.isBrowseFocused() && tvActivity.imageGradient.getVisibility() == View.VISIBLE) {
                        tvActivity.imageGradient.setVisibility(View.VISIBLE);
                        tvActivity.contentDetails.setVisibility(View.VISIBLE);
                        tvActivity.bannerContentDetails.setVisibility(View.INVISIBLE);
                        tvActivity.fragmentContainer.setWeightSum(2.3f);
                        tvActivity.contentImage.setVisibility(View.VISIBLE);
                    } else {
                        if (tvActivity.imageGradient.getVisibility() == View.VISIBLE) {
                            tvActivity.imageGradient.setVisibility(View.GONE);
                        }
                    }

                    // Banner indicator focus previews this card. Otherwise, with the nav collapsed
                    // and a header view that lacks focus, the banner is hidden at weight 2.3.
                    if (tvActivity.bannerIndicatorContainer.hasFocus()) {
                        tvActivity.topFragment.showPreview(card, "banner");
                    } else if (!tvActivity.isNavExpanded) {
                        Fragment headerFragment = tvActivity.headerFragment;
                        if (headerFragment != null && headerFragment.getView() != null && !tvActivity.headerFragment.getView().hasFocus()) {
                            tvActivity.fragmentContainer.setWeightSum(2.3f);
                            tvActivity.bannerContentDetails.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The target stores no reference to the loaded drawable, so there is nothing to drop here.
     * Views and the background set earlier are left as they are.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
