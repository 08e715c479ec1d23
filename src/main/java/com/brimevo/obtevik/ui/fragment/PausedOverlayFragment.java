/*
 * A fragment shown over paused playback. It reads a CardData from its arguments, or, for live
 * items, takes the hosting VideoPlaybackActivity's nextCard instead. It fills the logo or text
 * title, metadata, rating and Dolby badge from that card, then fades the main views in one after
 * another. Clicks on the pause/resume button and key presses go to PlayerClickListener and
 * InputKeyListener, each built with this fragment. Thirty seconds after the view is created, a
 * SlideshowRunnable is posted on the main looper, and onDestroyView removes whatever
 * pendingRunnable refers to from that handler.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.display.PlaybackUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.brimevo.obtevik.ui.activity.InputKeyListener;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import strings.StringUtils;

import java.util.ArrayList;

public class PausedOverlayFragment extends Fragment {
    /**
     * The content being shown. It stays null when no arguments are given, which leaves all
     * metadata, title and logo handling skipped.
     */
    public CardData cardData;
    public ImageView logoImage;
    public View firstDivider, secondDivider,
            thirdDivider;
    public LinearLayout secondRowLayout;
    public TextView languageText;
    public TextView releaseYearText;
    public TextView durationText;
    public LinearLayout metaContainer;
    public TextView hdText;
    public ImageView ccImage;
    public TextView genreText;
    public TextView descriptionText;
    public TextView ratingText;
    public ImageView dolbyImage;
    public TextView titleText;
    public TextView contentNameText;
    public Button pauseResumeButton;
    public ImageView backgroundImage;
    public ImageView overlayImage, auxImage;
    public ImageView secondBackgroundImage;
    /**
     * Created on the main looper in onCreateView. onDestroyView uses it together with
     * pendingRunnable.
     */
    public Handler handler;
    public Runnable pendingRunnable;
    public int currentIndex = 0;
    public PausedOverlayFragment() {
    }

    /**
     * Parses the JSON list stored under "screenSaverImages" into ScreenSaverModel items with Gson.
     * A missing or empty value yields a new empty list, and malformed JSON makes Gson throw.
     */
    public static ArrayList getScreenSaverImages() {
        String json = ObtevikPrefs.getInstance().preferences.getString("screenSaverImages", "");
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds ScreenSaverModel objects rather than generic maps.
            return (ArrayList) new Gson().fromJson(json, new TypeToken<ArrayList<com.obtevik.model.ScreenSaverModel>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, so the container that hosts the fragment adds the view
        // itself.
        final View inflate = layoutInflater.inflate(R.layout.fragment_paused_overlay, viewGroup, false);
        try {
            // The card is read as a Serializable under "arg_card_data". Any failure while reading
            // or replacing it is printed and ignored, leaving cardData as it was.
            if (getArguments() != null) {
                this.cardData = (CardData) getArguments().getSerializable("arg_card_data");
            }
            CardData cardData = this.cardData;
            // The replacement with the activity's nextCard happens only when the card is live or a
            // program and the host is a VideoPlaybackActivity.
            if (cardData != null && cardData.isLiveOrProgram() && (getActivity() instanceof VideoPlaybackActivity)) {
                this.cardData = ((VideoPlaybackActivity) getActivity()).nextCard;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.languageText = inflate.findViewById(R.id.content_language);
        this.titleText = inflate.findViewById(R.id.titleTextView);
        this.contentNameText = inflate.findViewById(R.id.contentNameTextView);
        this.releaseYearText = inflate.findViewById(R.id.content_releaseyear);
        this.durationText = inflate.findViewById(R.id.content_duration);
        this.hdText = inflate.findViewById(R.id.hd_image);
        this.ccImage = inflate.findViewById(R.id.cc_image);
        this.genreText = inflate.findViewById(R.id.content_genre);
        this.descriptionText = inflate.findViewById(R.id.content_detail_description);
        this.secondRowLayout = inflate.findViewById(R.id.details_screen_description_second_row);
        this.ratingText = inflate.findViewById(R.id.details_content_rating);
        this.dolbyImage = inflate.findViewById(R.id.details_dolby_image);
        this.firstDivider = inflate.findViewById(R.id.view1);
        this.secondDivider = inflate.findViewById(R.id.view2);
        this.thirdDivider = inflate.findViewById(R.id.view3);
        this.logoImage = inflate.findViewById(R.id.pauselogoImage);
        // Set the logo's top margin to 130dp
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) logoImage.getLayoutParams();
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());
        logoImage.setLayoutParams(layoutParams);
        this.backgroundImage = inflate.findViewById(R.id.backgroundImage);
        this.secondBackgroundImage = inflate.findViewById(R.id.backgroundImage1);
        this.pauseResumeButton = inflate.findViewById(R.id.pauseresumeButton);
        this.metaContainer = inflate.findViewById(R.id.metaLT);
        RelativeLayout infoContainer = inflate.findViewById(R.id.pausecontentContainer);
        // The metadata views start hidden, and each is shown below only when its value is present.
        if (this.languageText != null && this.genreText != null && this.durationText != null) {
            this.languageText.setVisibility(View.GONE);
            this.genreText.setVisibility(View.GONE);
            this.durationText.setVisibility(View.GONE);
            this.hdText.setVisibility(View.GONE);
            this.ccImage.setVisibility(View.GONE);
        }
        // The description stays hidden unless it is non-empty. When shown, it wraps to at most 3
        // lines and ends in an ellipsis.
        this.descriptionText.setVisibility(View.GONE);
        if (this.cardData != null) {
            if (!TextUtils.isEmpty(this.cardData.getDescription())) {
                this.descriptionText.setText(this.cardData.getDescription());
                this.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                this.descriptionText.setSingleLine(false);
                this.descriptionText.setMaxLines(3);
                this.descriptionText.setVisibility(View.VISIBLE);
            }
            // Series show the release year and put the genre into languageText, without dividers.
            // Other content fills language, year, genre and duration, each with its own divider.
            if (this.cardData.isTVSeries()) {
                if (!TextUtils.isEmpty(this.cardData.getReleaseYear())) {
                    this.releaseYearText.setVisibility(View.VISIBLE);
                    this.releaseYearText.setText(this.cardData.getReleaseYear());
                }
                if (!TextUtils.isEmpty(this.cardData.getGenre())) {
                    this.languageText.setVisibility(View.VISIBLE);
                    this.languageText.setText(this.cardData.getGenre());
                }
                // The rating badge shows categoryType upper-cased; for example, "u/a" becomes
                // "U/A".
                if (this.cardData.content != null && !TextUtils.isEmpty(this.cardData.content.categoryType)) {
                    this.secondRowLayout.setVisibility(View.VISIBLE);
                    this.ratingText.setText(this.cardData.content.categoryType.toUpperCase());
                    this.ratingText.setVisibility(View.VISIBLE);
                } else {
                    this.ratingText.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(this.cardData.getLanguage())) {
                    this.languageText.setVisibility(View.VISIBLE);
                    this.languageText.setText(this.cardData.getLanguage());
                }
                if (!TextUtils.isEmpty(this.cardData.getReleaseYear())) {
                    this.releaseYearText.setVisibility(View.VISIBLE);
                    this.releaseYearText.setText(this.cardData.getReleaseYear());
                    this.firstDivider.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(this.cardData.getGenre())) {
                    this.genreText.setVisibility(View.VISIBLE);
                    this.genreText.setText(this.cardData.getGenre());
                    this.secondDivider.setVisibility(View.VISIBLE);
                }
                // convertTimeToMinutes is called once for the check and again for the text.
                if (!TextUtils.isEmpty(this.cardData.convertTimeToMinutes())) {
                    this.durationText.setVisibility(View.VISIBLE);
                    this.durationText.setText(this.cardData.convertTimeToMinutes());
                    this.thirdDivider.setVisibility(View.VISIBLE);
                }
                // Only "4K" or "HD", in any case, are shown upper-cased; for example, "hd" shows
                // as "HD". Any other quality hides the badge again, but the second row stays
                // visible.
                if (this.cardData.content != null && this.cardData.content.videoQuality != null) {
                    this.secondRowLayout.setVisibility(View.VISIBLE);
                    this.hdText.setVisibility(View.VISIBLE);
                    if (this.cardData.content.videoQuality.equalsIgnoreCase("4K")) {
                        this.hdText.setText(this.cardData.content.videoQuality.toUpperCase());
                    } else if (this.cardData.content.videoQuality.equalsIgnoreCase("HD")) {
                        this.hdText.setText(this.cardData.content.videoQuality.toUpperCase());
                    } else {
                        this.hdText.setVisibility(View.GONE);
                    }
                }
                // The CC icon appears when at least one subtitle value exists.
                if (this.cardData.subtitles != null && this.cardData.subtitles.values != null && this.cardData.subtitles.values.size() > 0) {
                    this.secondRowLayout.setVisibility(View.VISIBLE);
                    this.ccImage.setVisibility(View.VISIBLE);
                }
                if (this.cardData.content != null && !TextUtils.isEmpty(this.cardData.content.categoryType)) {
                    this.secondRowLayout.setVisibility(View.VISIBLE);
                    this.ratingText.setText(this.cardData.content.categoryType.toUpperCase());
                    this.ratingText.setVisibility(View.VISIBLE);
                } else {
                    this.ratingText.setVisibility(View.GONE);
                }
            }
            // Atmos takes priority over Dolby. Each builds its URL from a preference base URL,
            // "xxhdpi_" and a logo name from preferences, and shows the bundled badge if loading
            // fails. With neither flag set to "true", the Dolby image is hidden.
            if (this.cardData != null && this.cardData.generalInfo != null) {
                if (this.cardData.generalInfo.isAtmos != null && this.cardData.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                    this.secondRowLayout.setVisibility(View.VISIBLE);
                    String url = StringUtils.newBuilder(this.dolbyImage, 0).append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).append("xxhdpi_").append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                    if (!TextUtils.isEmpty(url)) {
                        RequestBuilder error = (RequestBuilder) Glide.with(getActivity()).load(url).error(getResources().getDrawable(R.drawable.dolby_atmos_badge));
                        DrawableTransitionOptions options = new DrawableTransitionOptions();
                        // The cross-fade lets the loaded logo blend in over whatever the image
                        // view showed before.
                        options.crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                        error.transition(options).into(this.dolbyImage);
                    }
                } else if (this.cardData.generalInfo.isDolby != null && this.cardData.generalInfo.isDolby.equalsIgnoreCase("true")) {
                    String url = StringUtils.newBuilder(this.dolbyImage, 0).append(ObtevikPrefs.getInstance().getPrefDolbyTvUrl()).append("xxhdpi_").append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                    if (!TextUtils.isEmpty(url)) {
                        RequestBuilder error = (RequestBuilder) Glide.with(getActivity()).load(url).error(getResources().getDrawable(R.drawable.dolby_audio_badge));
                        DrawableTransitionOptions options = new DrawableTransitionOptions();
                        options.crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                        error.transition(options).into(this.dolbyImage);
                    }
                } else {
                    this.dolbyImage.setVisibility(View.GONE);
                }
            }
            // A title image link switches to logo mode: the meta container gets a -45dp bottom
            // margin, and both text titles are hidden. Without a link, the logo is hidden, and
            // titleText shows the service name for live items that have one, or the display title
            // otherwise. contentNameText then repeats the display title after "Now Playing : ".
            String contentTitleImageUrl = this.cardData.getImageLink("contenttitleimage");
            try {
                if (contentTitleImageUrl != null) {
                    ViewGroup.MarginLayoutParams metaLayoutParams = (ViewGroup.MarginLayoutParams) metaContainer.getLayoutParams();
                    metaLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -45, getResources().getDisplayMetrics());
                    metaContainer.setLayoutParams(metaLayoutParams);
                    // Glide loads the title image into logoImage asynchronously; the view is
                    // filled once the download completes.
                    Glide.with(requireContext()).load(contentTitleImageUrl).into(this.logoImage);
                    this.titleText.setVisibility(View.GONE);
                    this.contentNameText.setVisibility(View.GONE);
                } else {
                    this.logoImage.setVisibility(View.GONE);
                    this.titleText.setVisibility(View.VISIBLE);
                    if (this.cardData.isLiveOrProgram() && this.cardData.globalServiceName != null) {
                        this.titleText.setText(this.cardData.globalServiceName);
                    } else {
                        this.titleText.setText(PlaybackUtils.getDisplayTitle(this.cardData));
                    }
                    this.contentNameText.setVisibility(View.VISIBLE);
                    this.contentNameText.setText("Now Playing : " + PlaybackUtils.getDisplayTitle(this.cardData));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The button fades in at once. The four views in the array then fade in staggered by 1000
        // ms per array index, so metaContainer starts at 3000 ms. A gone view is skipped but still
        // holds its slot; for example, a gone titleText still leaves logoImage starting at 2000
        // ms.
        Animation anim = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in_05);
        this.pauseResumeButton.setVisibility(View.VISIBLE);
        this.pauseResumeButton.startAnimation(anim);

        // List of views to animate
        View[] views = {backgroundImage,titleText, logoImage,metaContainer};
        int startOffset = 1000;

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            view.setVisibility(View.INVISIBLE);
            Animation anim1 = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in);

            // Add a startOffset delay to subsequent animations
            anim1.setStartOffset(i * startOffset);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(anim1);
        }

        // The click listener and the key listener are both built with this fragment and mode 1.
        this.pauseResumeButton.setOnClickListener(new PlayerClickListener(this, 1));
        // The root takes focus so that its key listener receives remote key presses.
        inflate.setFocusableInTouchMode(true);
        inflate.requestFocus();
        inflate.setOnKeyListener(new InputKeyListener(this, 1));
        getContext();
        // Both branches create the same main-looper handler and post after 30000 ms (30 s). They
        // differ only in the SlideshowRunnable mode: 0 when screen saver images are stored, 1 when
        // none are.
        if (!getScreenSaverImages().isEmpty()) {
            this.handler = new Handler(Looper.getMainLooper());
            this.handler.postDelayed(new SlideshowRunnable(this, 0), 30000L);
        } else {
            this.handler = new Handler(Looper.getMainLooper());
            this.handler.postDelayed(new SlideshowRunnable(this, 1), 30000L);
        }
        return inflate;
    }
    @Override
    public final void onDestroyView() {
        // Cancels the runnable in pendingRunnable before the view is torn down, so it cannot run
        // against destroyed views. The cancel is skipped when either field is null.
        if (this.handler != null && this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
        }
        super.onDestroyView();
    }
}
