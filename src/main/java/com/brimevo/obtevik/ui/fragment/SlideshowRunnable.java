/*
 * Runs the first step of a paused-screen slideshow on a PausedOverlayFragment, then hands later
 * slides to a CarouselRotationTask. Each branch acts only while the fragment is added. It moves
 * the logo, hides the metadata and pause button, creates a main-thread handler on the fragment,
 * picks a list of slides and shows the one at currentIndex by fading in the background and logo.
 * overlayImage and auxImage are reset to the two background views, and the rotation task is stored
 * in pendingRunnable and posted on that handler 20 seconds later.
 */
package com.brimevo.obtevik.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brimevo.obtevik.AndroidTVApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obtevik.model.CardData;
import com.obtevik.model.ScreenSaverModel;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;


// Shows the first slide and schedules the rotation; variant 0 uses screen saver models, any other value uses cards.
public final class SlideshowRunnable implements Runnable {
    public final int variant;
    public final PausedOverlayFragment fragment;

    public SlideshowRunnable(PausedOverlayFragment pausedOverlayFragment, int variant) {
        this.variant = variant;
        this.fragment = pausedOverlayFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                PausedOverlayFragment pausedOverlayFragment = this.fragment;
                // If the fragment was detached before this ran, nothing is changed.
                if (pausedOverlayFragment.isAdded()) {
                    Context context = pausedOverlayFragment.requireContext();
                    // GONE, so these views take no space in the layout.
                    pausedOverlayFragment.titleText.setVisibility(View.GONE);
                    // Only this branch hides the title and content name; the card branch leaves
                    // them as they are.
                    pausedOverlayFragment.contentNameText.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pausedOverlayFragment.logoImage.getLayoutParams();
                    // At a density of 2.0, 200 dp becomes a 400 px top margin and 60
                    // dp becomes a 120 px left margin; the cast drops any fraction.
                    marginLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, pausedOverlayFragment.getResources().getDisplayMetrics());
                    marginLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, pausedOverlayFragment.getResources().getDisplayMetrics());
                    pausedOverlayFragment.logoImage.setLayoutParams(marginLayoutParams);
                    // A new handler is made on every run and stored on the fragment; the rotation
                    // task is posted to it below.
                    pausedOverlayFragment.handler = new Handler(Looper.getMainLooper());
                    pausedOverlayFragment.metaContainer.setVisibility(View.GONE);
                    pausedOverlayFragment.pauseResumeButton.setVisibility(View.GONE);
                    ArrayList screenSaverImages = PausedOverlayFragment.getScreenSaverImages();
                    // With no slides the method stops here, after the controls are hidden and the
                    // logo moved, so the screen stays without a slide and no rotation is
                    // scheduled.
                    if (screenSaverImages == null || screenSaverImages.isEmpty()) {
                        return;
                    }
                    // overlayImage starts as the first background and auxImage as the second; the
                    // rotation's cross-fade brings auxImage in over overlayImage.
                    pausedOverlayFragment.overlayImage = pausedOverlayFragment.backgroundImage;
                    pausedOverlayFragment.auxImage = pausedOverlayFragment.secondBackgroundImage;
                    // currentIndex must be below the list size, or get throws.
                    ScreenSaverModel screenSaverModel = (ScreenSaverModel) screenSaverImages.get(pausedOverlayFragment.currentIndex);
                    // Both views start transparent so they appear only through the fades below,
                    // not at the moment Glide sets the image.
                    pausedOverlayFragment.overlayImage.setAlpha(0.0f);
                    pausedOverlayFragment.logoImage.setAlpha(0.0f);
                    RequestBuilder titleRequest = (RequestBuilder) Glide.with(context).load(screenSaverModel.getContenttitleimage()).fitCenter();
                    ((RequestBuilder) titleRequest.fitCenter()).into(pausedOverlayFragment.logoImage);
                    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(screenSaverModel.getCoverposter()).fitCenter()).centerCrop()).into(pausedOverlayFragment.overlayImage);
                    // The same interpolator is handed to the rotation task, which reuses it for
                    // later slides.
                    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                    ObjectAnimator backgroundFadeIn = ObjectAnimator.ofFloat(pausedOverlayFragment.overlayImage, "alpha", 0.0f, 1.0f);
                    // The background takes 1000 ms, while the logo fades in and grows from 85% to
                    // full size in 800 ms; all four animators start together.
                    backgroundFadeIn.setDuration(1000L);
                    backgroundFadeIn.setInterpolator(accelerateDecelerateInterpolator);
                    ObjectAnimator logoFadeIn = ObjectAnimator.ofFloat(pausedOverlayFragment.logoImage, "alpha", 0.0f, 1.0f);
                    logoFadeIn.setDuration(800L);
                    logoFadeIn.setInterpolator(accelerateDecelerateInterpolator);
                    ObjectAnimator logoScaleX = ObjectAnimator.ofFloat(pausedOverlayFragment.logoImage, "scaleX", 0.85f, 1.0f);
                    ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(pausedOverlayFragment.logoImage, "scaleY", 0.85f, 1.0f);
                    logoScaleX.setDuration(800L);
                    logoScaleY.setDuration(800L);
                    logoScaleX.setInterpolator(accelerateDecelerateInterpolator);
                    logoScaleY.setInterpolator(accelerateDecelerateInterpolator);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(backgroundFadeIn, logoFadeIn, logoScaleX, logoScaleY);
                    // Glide loads asynchronously, so an image may arrive after its fade has begun
                    // or ended.
                    animatorSet.start();
                    try {
                        // Only this branch catches failures while creating and posting the task;
                        // they are printed, and the slide then stays without rotation.
                        pausedOverlayFragment.pendingRunnable = new CarouselRotationTask(pausedOverlayFragment, screenSaverImages, context, accelerateDecelerateInterpolator, 0);
                        // 20000 ms gives the first slide 20 seconds on screen before the rotation
                        // task runs.
                        pausedOverlayFragment.handler.postDelayed(pausedOverlayFragment.pendingRunnable, 20000L);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                PausedOverlayFragment cardFragment = this.fragment;
                if (cardFragment.isAdded()) {
                    Context cardContext = cardFragment.requireContext();
                    ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) cardFragment.logoImage.getLayoutParams();
                    cardLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, cardFragment.getResources().getDisplayMetrics());
                    cardLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, cardFragment.getResources().getDisplayMetrics());
                    cardFragment.logoImage.setLayoutParams(cardLayoutParams);
                    cardFragment.handler = new Handler(Looper.getMainLooper());
                    cardFragment.metaContainer.setVisibility(View.GONE);
                    cardFragment.pauseResumeButton.setVisibility(View.GONE);
                    // The tabs "home", "live tv", "watchlist" and "search", in any letter case,
                    // ask for cards with TRUE; any other tab, or none, asks with FALSE. For
                    // example, "Live TV" gives TRUE and "movies" gives FALSE.
                    ArrayList screenSaverCards = (ObtevikPrefs.getInstance().getCurrentTab() != null && (ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("home") || ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("live tv") || ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("watchlist") || ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("search"))) ? AndroidTVApplication.getScreenSaverCards(Boolean.TRUE, cardFragment.requireContext()) : AndroidTVApplication.getScreenSaverCards(Boolean.FALSE, cardFragment.requireContext());
                    // As in variant 0, a null or empty list leaves the controls hidden and the
                    // logo moved, with no slide shown.
                    if (screenSaverCards == null || screenSaverCards.isEmpty()) {
                        return;
                    }
                    cardFragment.overlayImage = cardFragment.backgroundImage;
                    cardFragment.auxImage = cardFragment.secondBackgroundImage;
                    // Cards are also read at currentIndex, so the same bound applies.
                    CardData cardData = (CardData) screenSaverCards.get(cardFragment.currentIndex);
                    // The "coverposterimage" link is used unless it is null or empty; then
                    // "coverposter" is used instead, which may itself be null.
                    String imageLink = (cardData.getImageLink("coverposterimage") == null || cardData.getImageLink("coverposterimage").isEmpty()) ? cardData.getImageLink("coverposter") : cardData.getImageLink("coverposterimage");
                    String titleImageLink = cardData.getImageLink("contenttitleimage");
                    cardFragment.overlayImage.setAlpha(0.0f);
                    cardFragment.logoImage.setAlpha(0.0f);
                    // Unlike variant 0, neither load here asks for fitCenter or centerCrop.
                    Glide.with(cardContext).load(imageLink).into(cardFragment.overlayImage);
                    Glide.with(cardContext).load(titleImageLink).into(cardFragment.logoImage);
                    AccelerateDecelerateInterpolator cardInterpolator = new AccelerateDecelerateInterpolator();
                    ObjectAnimator cardBackgroundFadeIn = ObjectAnimator.ofFloat(cardFragment.overlayImage, "alpha", 0.0f, 1.0f);
                    cardBackgroundFadeIn.setDuration(1000L);
                    cardBackgroundFadeIn.setInterpolator(cardInterpolator);
                    ObjectAnimator cardLogoFadeIn = ObjectAnimator.ofFloat(cardFragment.logoImage, "alpha", 0.0f, 1.0f);
                    cardLogoFadeIn.setDuration(800L);
                    cardLogoFadeIn.setInterpolator(cardInterpolator);
                    ObjectAnimator cardLogoScaleX = ObjectAnimator.ofFloat(cardFragment.logoImage, "scaleX", 0.85f, 1.0f);
                    ObjectAnimator cardLogoScaleY = ObjectAnimator.ofFloat(cardFragment.logoImage, "scaleY", 0.85f, 1.0f);
                    cardLogoScaleX.setDuration(800L);
                    cardLogoScaleY.setDuration(800L);
                    cardLogoScaleX.setInterpolator(cardInterpolator);
                    cardLogoScaleY.setInterpolator(cardInterpolator);
                    AnimatorSet cardAnimatorSet = new AnimatorSet();
                    cardAnimatorSet.playTogether(cardBackgroundFadeIn, cardLogoFadeIn, cardLogoScaleX, cardLogoScaleY);
                    cardAnimatorSet.start();
                    // Variant 1 is passed here, where the model branch passes 0, and this branch
                    // has no try around scheduling.
                    cardFragment.pendingRunnable = new CarouselRotationTask(cardFragment, screenSaverCards, cardContext, cardInterpolator, 1);
                    cardFragment.handler.postDelayed(cardFragment.pendingRunnable, 20000L);
                    return;
                }
                return;
        }
    }
}
