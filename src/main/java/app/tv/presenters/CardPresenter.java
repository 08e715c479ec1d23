/*
 * Binds CardData items to poster cards in a Leanback row and builds those cards.
 * onCreateViewHolder makes one PosterCardView per holder and attaches a CardFocusListener.
 * onBindViewHolder fills each card in turn: continue-watching text and progress, quality and Dolby
 * badges, overlay text, the poster image through Glide, tags, rank numbers and a progress bar.
 * PosterCardView and CardFocusListener read this presenter's public cardType, showOverlay and
 * continueWatching fields on every selection or focus change. cardType must be set before
 * onCreateViewHolder, because it chooses the inflated layout.
 */
package app.tv.presenters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.app.AppClickListener;
import androidx.leanback.widget.Presenter;

import app.bridge.CallbackBridge;
import app.display.PlaybackUtils;
import app.profile.ExtendedImageCardBase;

import com.brimevo.obtevik.AndroidTVApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ViewHelpers;
import com.bumptech.glide.RequestBuilder;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

public final class CardPresenter extends Presenter {
    /**
     * Chooses the PosterCardView layout when a holder is created. onCreateViewHolder overwrites it
     * with 42 when continueWatching is set, and types 41 and 43 also change the focus backgrounds.
     */
    public int cardType;
    /**
     * When this is non-null, each bind attaches an AppClickListener, and the focus listener
     * animates cards and reports the focused item.
     */
    public CallbackBridge clickHandler;
    public boolean continueWatching = false;
    /**
     * Static, so shared by every presenter; it is reloaded from resources on each
     * onCreateViewHolder and is 0 until the first one runs.
     */
    public static int focusColor;
    /**
     * PosterCardView.setSelected notifies this on every selection change; it may be null.
     */
    public CardSelectionListener selectionListener;
    /**
     * Shows the bottom title and language strip and tints the top area on focus; setCardType
     * resets it to false.
     */
    public boolean showOverlay = false;
    public static int unfocusedColor;
    /**
     * Only the value tvepisode, in any case, has an effect: it shows the episode gradient, detail
     * and duration views.
     */
    public String category;

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewholder) {
    }

    @Override
    public final void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
        // The item must be a CardData and the view must come from onCreateViewHolder, or these
        // casts throw.
        CardData cardData = (CardData) item;
        ExtendedImageCardBase cardview = (ExtendedImageCardBase) viewHolder.view;
        // enabled mirrors continueWatching. The content-type, Dolby and free tags below become
        // visible only while it is false.
        cardview.enabled = continueWatching;
        ProgressBar progressBar = viewHolder.view.findViewById(R.id.resume_watching_progress);
        TextView tv_title = viewHolder.view.findViewById(R.id.cw_title);
        TextView tv_latest_episode = viewHolder.view.findViewById(R.id.cw_latestepisode);
        TextView tv_time = viewHolder.view.findViewById(R.id.cw_time);

        // isempty stays true when the status tag is null, empty or all whitespace, and in that
        // case the latest-episode line is hidden.
        boolean isempty = true;
        if (continueWatching) {
            if (tv_latest_episode != null && cardData != null && cardData.generalInfo != null) {
                String contentStatusTag = cardData.generalInfo.contentStatusTag;
                // the status tag is shown only if it has non-whitespace text
                for (int i = 0, b; contentStatusTag != null && i < contentStatusTag.length(); i += Character.charCount(b)) {
                    // The loop walks by code point, stepping with Character.charCount so surrogate
                    // pairs count once. A tag of two spaces counts as blank, while " S2 E5" does
                    // not.
                    b = contentStatusTag.codePointAt(i);
                    if (!Character.isWhitespace(b)) {
                        // Even with text, the tag is shown only for a non-movie with elapsed_time
                        // 0; otherwise the line is hidden, though the tag still counts as
                        // non-empty.
                        if (!cardData.isMovie() && cardData.elapsed_time == 0) {
                            tv_latest_episode.setVisibility(View.VISIBLE);
                            tv_latest_episode.setText(cardData.generalInfo.contentStatusTag);
                        } else {
                            tv_latest_episode.setVisibility(View.GONE);
                        }
                        isempty = false;
                        break;
                    }
                }
            }
            if (isempty) {
                tv_latest_episode.setVisibility(View.GONE);
            }
            if (tv_title != null) {
                if (cardData != null && cardData.generalInfo != null) {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(cardData.generalInfo.title);
                }
            }
            // The percent is elapsed_time times 100 over the duration from
            // calculateElapsedTimeInSeconds, computed in long so the product cannot overflow int.
            // For example, 1800 of 3600 gives 50. A duration of zero or less leaves 0, and any
            // exception hides the bar.
            if (cardData.elapsed_time > 0) {
                try {
                    int elapsedTime = cardData.elapsed_time;
                    int durationSeconds = cardData.calculateElapsedTimeInSeconds();

                    int percent = 0;
                    if (durationSeconds > 0) {
                        percent = (int) (elapsedTime * 100L / durationSeconds);
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(percent);
                    }
                } catch (Exception e) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    e.printStackTrace();
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // Cards that are not continue watching hide all four continue-watching views; each
            // lookup is null-checked because other layouts may lack them.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (tv_title != null)
                tv_title.setVisibility(View.GONE);
            if (tv_latest_episode != null)
                tv_latest_episode.setVisibility(View.GONE);
            if (tv_time != null)
                tv_time.setVisibility(View.GONE);
        }
        if (clickHandler != null) {
            viewHolder.view.setOnClickListener(new AppClickListener(12, this, viewHolder));
        }
        // CardFocusListener reads this tag on focus. It is set on every bind, so a reused card
        // reports its current item.
        cardview.setTag(cardData);
        // visible mirrors showOverlay and decides whether the bottom title strip is shown.
        cardview.visible = showOverlay;
        ProgressBar progress;
        int cardType = this.cardType;


        ProgressBar progressIndicator = cardview.findViewById(R.id.progress_indicator);

        ImageView main_image = cardview.findViewById(R.id.main_image);
        ImageView freeTagImage = cardview.findViewById(R.id.freeTagImage);
        ImageView partnerlogo = cardview.findViewById(R.id.partner_logo);
        ImageView number = cardview.findViewById(R.id.number);
        RelativeLayout parentRelativeLayout = cardview.findViewById(R.id.parentRelativeLayout);
        LinearLayout numLayout = (LinearLayout)cardview.findViewById(R.id.numLt);

        progress = cardview.findViewById(R.id.progress);
        LinearLayout bottomText = cardview.findViewById(R.id.bottomText);
        LinearLayout contentRatingLayout = (LinearLayout) cardview.findViewById
                (R.id.cardview_content_rating_layout);
        // The rating row starts hidden. It is shown only for a movie that has a video quality or
        // an Atmos or Dolby flag.
        contentRatingLayout.setVisibility(View.GONE);
        if (cardData != null && cardData.isMovie()) {
            ImageView contentCardview = (ImageView) cardview.findViewById(R.id
                    .cardview_content_type);
            ImageView logocardview = (ImageView) cardview.findViewById(R.id.cardview_dolby_logo);
            CardDataContent content = cardData.content;
            if (content != null && content.videoQuality != null) {
                if (!cardview.enabled) {
                    contentCardview.setVisibility(View.VISIBLE);
                }
                contentRatingLayout.setVisibility(View.VISIBLE);
                // Only 4K has an icon; any other quality hides the content-type icon, but the
                // rating row stays shown.
                if (cardData.content.videoQuality.equalsIgnoreCase("4K")) {
                    contentCardview.setImageDrawable(cardview.getResources().getDrawable(R.drawable
                            .contnet_4k_icon));
                } else {
                    contentCardview.setVisibility(View.GONE);
                }
            }
            if (cardData.generalInfo != null) {
                // Atmos is checked before plain Dolby, and both load into the same logo view, so
                // at most one audio badge appears.
                if (cardData.generalInfo.isAtmos != null && !cardData.generalInfo.isAtmos.isEmpty
                        () && (cardData.generalInfo.isAtmos).equalsIgnoreCase("true")) {
                    String url = ObtevikPrefs.getInstance().getDolbyAtmosTvUrl() + "xxhdpi_"
                            + ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail();
                    if (!TextUtils.isEmpty(url)) {
                        if (!cardview.enabled) {
                            logocardview.setVisibility(View.VISIBLE);
                        }
                        // The image is cached at every stage (DiskCacheStrategy.ALL), and the
                        // bundled badge is shown if the download fails.
                        contentRatingLayout.setVisibility(View.VISIBLE);
                        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(cardview.getContext()).load(url).dontAnimate())
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .error(cardview.getContext().getResources().getDrawable(R.drawable.dolby_atmos_badge)))
                                .into(logocardview);
                    } else {
                        logocardview.setVisibility(View.GONE);
                    }
                } else {
                    if (cardData.generalInfo.isDolby != null && !cardData.generalInfo.isDolby
                            .isEmpty() && (cardData.generalInfo.isDolby).equalsIgnoreCase("true")) {
                        String dolbyUrl = ObtevikPrefs.getInstance().getPrefDolbyTvUrl() + "xxhdpi_"
                                + ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails();
                        if (!TextUtils.isEmpty(dolbyUrl)) {
                            if (!cardview.enabled) {
                                logocardview.setVisibility(View.VISIBLE);
                            }
                            contentRatingLayout.setVisibility(View.VISIBLE);
                            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(cardview.getContext()).load(dolbyUrl).dontAnimate())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .error(cardview.getContext().getResources().getDrawable(R.drawable.dolby_audio_badge)))
                                    .into(logocardview);
                        } else {
                            logocardview.setVisibility(View.GONE);
                        }
                    } else {
                        logocardview.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Overlay cards take the title and language for the bottom strip straight from CardData.
        if (cardview.visible) {
            bottomText.setVisibility(View.VISIBLE);
            TextView title = (TextView) cardview.findViewById(R.id.title);
            TextView language = cardview.findViewById(R.id.language);
            title.setText(cardData.title);
            language.setText(cardData.getLanguage());
        } else {
            bottomText.setVisibility(View.GONE);
        }

        // A loading card shows only the spinner and skips the image, tag, rank and progress setup
        // below; later code also makes it unfocusable.
        if (progressIndicator != null && cardData.isLoadingCard()) {
            main_image.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.VISIBLE);
        } else {
            ViewHelpers.log("cardData- " + (cardData.generalInfo == null || cardData.generalInfo.type == null ? "na" : cardData.generalInfo.type));

            if (progressIndicator != null) {
                progressIndicator.setVisibility(View.GONE);
            }
            main_image.setVisibility(View.VISIBLE);

            // The label is fixed per card type by PosterCardView and chooses both the image
            // variant and the placeholder. coverposter uses the banner placeholder, and any other
            // label, such as seasonimage, uses the portrait one.
            String imageType = cardview.label;
            String imageUrl = cardData.getImageLink(imageType);
            ViewHelpers.log("title-     " + cardData.getTitle() + "   imageLink");
            int placeholderImgId;
            if (imageType.equals("coverposter")) {
                placeholderImgId = R.drawable.banner_placeholder;
            } else {
                placeholderImgId = R.drawable.portrait_placeholder;
            }
            // A non-empty URL loads center-cropped, with the placeholder shown while loading and
            // on error.
            if (!TextUtils.isEmpty(imageUrl)) {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(cardview.getContext()).load(imageUrl).centerCrop()).dontAnimate())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(placeholderImgId)).error(placeholderImgId))
                        .into(main_image);
            } else {
                // With no image URL, only a title of xyz (any case) loads the bundled view-all
                // drawable, and the rating row is hidden for it.
                if (cardData.title != null && cardData.title.equalsIgnoreCase("xyz")) {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(cardview).load(R.drawable.viewall_small).dontAnimate()).centerCrop())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(main_image);
                    contentRatingLayout.setVisibility(View.GONE);
                }
            }

            // The free tag needs avod among the content rights and, like the badges, appears only
            // when the card is not continue watching.
            if (cardData.generalInfo != null && cardData.generalInfo.contentRights != null &&
                    cardData.generalInfo.contentRights.size() > 0 && cardData.generalInfo
                    .contentRights.contains("avod")) {
                if (!cardview.enabled) {
                    freeTagImage.setVisibility(View.VISIBLE);
                }
            } else {
                freeTagImage.setVisibility(View.GONE);
            }
            if (cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 67) {
                partnerlogo.setVisibility(View.VISIBLE);
            } else {
                partnerlogo.setVisibility(View.GONE);
            }

            // Failures while setting up the rank, such as a view missing from a non-rank layout or
            // a failed cast, are printed and do not stop the bind.
            try{
                if (cardType == 43) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentRelativeLayout.getLayoutParams();
                    ViewGroup.MarginLayoutParams numParams = (ViewGroup.MarginLayoutParams) numLayout.getLayoutParams();
                    // Card type 43 indents the poster 32dp to make room for the rank number. When
                    // the ranking URL contains /tv/10, the indent becomes 55dp and the number gets
                    // a 10dp margin. Density converts dp to pixels, so 32dp is 64px at density 2.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, parentRelativeLayout.getResources().getDisplayMetrics());
                    int numMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, parentRelativeLayout.getResources().getDisplayMetrics());
                    if(cardData.getRankingImageUrl() != null && cardData.getRankingImageUrl().contains("/tv/10")){
                        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, parentRelativeLayout.getResources().getDisplayMetrics());
                        numMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parentRelativeLayout.getResources().getDisplayMetrics());
                    }
                    params.setMarginStart(margin);
                    parentRelativeLayout.setLayoutParams(params);
                    numParams.setMarginStart(numMargin);
                    numLayout.setLayoutParams(numParams);
    
                    // A ranking image URL takes precedence. Otherwise getRankPos picks a bundled
                    // drawable, with 0 to 9 mapping in order to ic_one_url through ic_ten_url, and
                    // any other value falls back to ic_one_url.
                    if (cardData.getRankingImageUrl() != null && !cardData.getRankingImageUrl().isEmpty()) {
                        number.setVisibility(View.VISIBLE);
                        Glide.with(cardview.getContext()).load(cardData.getRankingImageUrl()).into(number);
                    } else {
                        int posvalue = cardData.getRankPos();
                        switch (posvalue) {
                            case 0:
                                number.setImageResource(R.drawable.ic_one_url);
                                break;
                            case 1:
                                number.setImageResource(R.drawable.ic_two_url);
                                break;
                            case 2:
                                number.setImageResource(R.drawable.ic_three_url);
                                break;
                            case 3:
                                number.setImageResource(R.drawable.ic_four_url);
                                break;
                            case 4:
                                number.setImageResource(R.drawable.ic_five_url);
                                break;
                            case 5:
                                number.setImageResource(R.drawable.ic_six_url);
                                break;
                            case 6:
                                number.setImageResource(R.drawable.ic_seven_url);
                                break;
                            case 7:
                                number.setImageResource(R.drawable.ic_eight_url);
                                break;
                            case 8:
                                number.setImageResource(R.drawable.ic_nine_url);
                                break;
                            case 9:
                                number.setImageResource(R.drawable.ic_ten_url);
                                break;
                            default:
                                number.setImageResource(R.drawable.ic_one_url);
                        }
                    }
                } else {
                    number.setVisibility(View.GONE);
                }
            } catch(Exception e){
                e.printStackTrace();
            }


            // Only cards whose PosterCardView constructor set active show this progress bar.
            if (cardview.active) {
                progress.setVisibility(View.VISIBLE);
                // Live or program cards measure progress in minutes. The maximum is the minutes
                // from start to end, and the progress comes from getMinutesBetween on the start
                // date; a missing date gives 0.
                if (cardData.isLiveOrProgram()) {
                    if (cardData.startDate != null && cardData.endDate != null) {
                        progress.setVisibility(View.VISIBLE);
                        progress.setMax(PlaybackUtils.getMinutesBetween(cardData.startDate,
                                cardData.endDate, true));
                    } else {
                        progress.setMax(0);
                    }

                    if (cardData.startDate != null && cardData.startDate.length() > 0) {
                        String startDate = cardData.startDate;
                        progress.setProgress(PlaybackUtils.getMinutesBetween(startDate, startDate,
                                false));
                    } else {
                        progress.setProgress(0);
                    }
                } else {
                    ViewHelpers.log("elapsedTime- " + cardData.elapsedTime + " of " + cardData);

                    // Other cards show the percent watched, from elapsedTime over the duration
                    // string parsed by parseDurationSeconds. For example, 600 of 2400 seconds
                    // gives 25. A duration of zero or less shows 0, and any exception leaves the
                    // bar as set above.
                    if (cardData.elapsedTime > 0) {
                        try {
                            int elapsedTime = cardData.elapsedTime;
                            int durationSeconds = 0;
                            durationSeconds = PlaybackUtils.parseDurationSeconds(cardData
                                    .content.duration);

                            int percent = 0;
                            if (durationSeconds > 0) {
                                percent = (int) (elapsedTime * 100L / durationSeconds);
                            }

                            ViewHelpers.log("duration percent- " + percent);

                            progress.setVisibility(View.VISIBLE);
                            progress.setProgress(percent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Focus and enabled state are reset on every bind because holders are reused. A loading
        // card then turns them off again and gets a black background.
        cardview.setFocusable(true);
        cardview.setFocusableInTouchMode(true);
        cardview.setEnabled(true);
        // Passing false starts each bind in the unfocused look.
        applyFocusBackground(cardview, false);
        if (cardData.isLoadingCard()) {
            cardview.setFocusable(false);
            cardview.setEnabled(false);
            cardview.setFocusableInTouchMode(false);
            cardview.setBackgroundColor(cardview.getContext().getResources().getColor(R.color
                    .black));
        }

        // Episode rows show the gradient, the display title and the duration formatted in minutes.
        // Each text is set only when its title or duration value is present.
        if (category != null && category.equalsIgnoreCase("tvepisode")) {
            View viewGradient = viewHolder.view.findViewById(R.id.gradient_view_episode);
            if(viewGradient != null) {
                viewGradient.setVisibility(View.VISIBLE);
            }
            TextView episodeDetail = viewHolder.view.findViewById(R.id.episode_detail);
            TextView episodeDuration = viewHolder.view.findViewById(R.id.episode_duration);
            if (episodeDetail != null) {
                episodeDetail.setVisibility(View.VISIBLE);
                if (cardData.getTitle() != null) {
                    episodeDetail.setText(cardData.getdisplayTitle());
                }
            }

            if (episodeDuration != null) {
                episodeDuration.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cardData.content.duration))
                    episodeDuration.setText(PlaybackUtils.formatDurationMins(cardData.content.duration));
            }
        }
    }

    /**
     * Each call reloads the static colors from the parent's resources. When continueWatching is
     * set, it switches cardType to 42, and that change stays on the presenter for every later
     * card. The type is then passed to the new card so the matching layout is inflated.
     */
    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewgroup) {
        PosterCardView cardview;
        unfocusedColor = viewgroup.getResources().getColor(R.color.transparent);
        focusColor = viewgroup.getResources().getColor(R.color.brand_color);
        if (continueWatching) {
            cardType = 42;
        }
        cardview = new PosterCardView(this, viewgroup.getContext(), cardType);
        cardview.setFocusable(true);
        cardview.setFocusableInTouchMode(true);
        applyFocusBackground(cardview, false);
        // Each card gets its own focus listener, holding this presenter, the parent and the card.
        cardview.setOnFocusChangeListener(new CardFocusListener(this, viewgroup, cardview));
        return new Presenter.ViewHolder(cardview);
    }

    /** The first layout type added decides the card layout; later ones leave it. */
    public final void addLayoutType(int type) {
        if (cardType == 0) setCardType(type);
    }

    /**
     * Unlike addLayoutType, this always overwrites the type and turns the overlay off, so
     * showOverlay has to be set after it if wanted.
     */
    public final void setCardType(int type) {
        cardType = type;
        showOverlay = false;
    }

    /**
     * A flag of true picks focusColor and false picks unfocusedColor. Overlay cards tint
     * topRelativeLayout and keep bottomText unfocused. Continue-watching cards swap the
     * cw_background drawable on parentRelativeLayout, card type 43 swaps it on
     * card_view_container, and all other cards color the whole view. PosterCardView.setSelected
     * calls this, and create and bind call it with false.
     */
    public final void applyFocusBackground(View view, boolean flag) {
        int i;
        if (flag) {
            i = focusColor;
        } else {
            i = unfocusedColor;
        }
        if (showOverlay) {
            view.findViewById(R.id.topRelativeLayout).setBackgroundColor(i);
            view.findViewById(R.id.bottomText).setBackgroundColor(unfocusedColor);
        } else {
            if(continueWatching) {
                if (flag) {
                    view.findViewById(R.id.parentRelativeLayout).setBackground(AndroidTVApplication.appContext.getDrawable(R.drawable.cw_background));
                } else {
                    view.findViewById(R.id.parentRelativeLayout).setBackground(null);
                }
            } else {
                if (cardType == 43) {
                    if (flag) {
                        view.findViewById(R.id.card_view_container).setBackground(AndroidTVApplication.appContext.getDrawable(R.drawable.cw_background));
                    } else {
                        view.findViewById(R.id.card_view_container).setBackground(null);
                    }
                } else {
                    view.setBackgroundColor(i);
                }
            }
        }
    }
}
