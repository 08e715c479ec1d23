/*
 * Glide target that runs the carousel's slide change on a paused-overlay screen once a new
 * background image has loaded. It takes the fragment whose images are animated, and the shared
 * interpolator, from its nextAction, which must be a CarouselRotationTask. The logo's quarter turn
 * and the background cross-fade start together. LogoTurnInListener gets the loaded drawable, and
 * CrossFadeEndListener is attached to the cross-fade. The variant field only changes the integer
 * code handed to those two listeners.
 */
package com.brimevo.obtevik.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RotatingImageTarget extends CustomTarget<Object> {
    /**
     * 0 selects listener codes 2 and 4; any other value selects 3 and 5.
     */
    public final int variant;
    /**
     * Held as a Runnable but cast to CarouselRotationTask in onResourceReady, so any other
     * Runnable fails there with a ClassCastException.
     */
    public final Runnable nextAction;

    public RotatingImageTarget(Runnable runnable, int variant) {
        this.variant = variant;
        this.nextAction = runnable;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        switch (this.variant) {
            case 0:
            default:
        }
    }

    // Turns the logo away while the second background fades in over the first
    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        switch (this.variant) {
            case 0:
                // Glide hands over the loaded image, which must be a Drawable for this cast.
                Drawable drawable = (Drawable) resource;
                CarouselRotationTask carouselRotationTask = (CarouselRotationTask) this.nextAction;
                // A 90 degree turn about the vertical axis leaves the logo edge-on by the time
                // this 300 ms animator ends.
                ObjectAnimator rotateOut = ObjectAnimator.ofFloat(carouselRotationTask.fragment.logoImage, "rotationY", 0.0f, 90.0f);
                rotateOut.setDuration(300L);
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = carouselRotationTask.interpolator;
                rotateOut.setInterpolator(accelerateDecelerateInterpolator);
                // The listener receives the new drawable and is tied to the turn, so it fires
                // about 300 ms in, while the 800 ms fades are still running.
                rotateOut.addListener(new androidx.core.view.LogoTurnInListener(this, drawable, 2));
                PausedOverlayFragment pausedOverlayFragment = carouselRotationTask.fragment;
                // auxImage is made transparent before it becomes visible, so
                // the new slide does not flash at full opacity.
                pausedOverlayFragment.auxImage.setAlpha(0.0f);
                pausedOverlayFragment.auxImage.setVisibility(View.VISIBLE);
                ObjectAnimator auxFadeIn = ObjectAnimator.ofFloat(pausedOverlayFragment.auxImage, "alpha", 0.0f, 1.0f);
                auxFadeIn.setDuration(800L);
                auxFadeIn.setInterpolator(accelerateDecelerateInterpolator);
                ObjectAnimator overlayFadeOut = ObjectAnimator.ofFloat(pausedOverlayFragment.overlayImage, "alpha", 1.0f, 0.0f);
                overlayFadeOut.setDuration(800L);
                overlayFadeOut.setInterpolator(accelerateDecelerateInterpolator);
                AnimatorSet animatorSet = new AnimatorSet();
                // The two 800 ms fades run in step: as auxImage goes from 0 to 1, overlayImage
                // goes from 1 to 0, so halfway through both sit at 0.5 alpha.
                animatorSet.playTogether(auxFadeIn, overlayFadeOut);
                // Because it is attached to the fade set, this listener follows the 800 ms
                // cross-fade rather than the 300 ms turn.
                animatorSet.addListener(new androidx.appcompat.widget.CrossFadeEndListener(this, 4));
                AnimatorSet rotateAndFade = new AnimatorSet();
                // Grouping both sets lets one start call begin the turn and the fade at the same
                // moment.
                rotateAndFade.playTogether(rotateOut, animatorSet);
                rotateAndFade.start();
                break;
            // Same steps as case 0; only the codes 3 and 5 passed to the listeners differ.
            default:
                Drawable altDrawable = (Drawable) resource;
                CarouselRotationTask altRotationTask = (CarouselRotationTask) this.nextAction;
                ObjectAnimator altRotateOut = ObjectAnimator.ofFloat(altRotationTask.fragment.logoImage, "rotationY", 0.0f, 90.0f);
                altRotateOut.setDuration(300L);
                AccelerateDecelerateInterpolator altInterpolator = altRotationTask.interpolator;
                altRotateOut.setInterpolator(altInterpolator);
                altRotateOut.addListener(new androidx.core.view.LogoTurnInListener(this, altDrawable, 3));
                PausedOverlayFragment altFragment = altRotationTask.fragment;
                altFragment.auxImage.setAlpha(0.0f);
                altFragment.auxImage.setVisibility(View.VISIBLE);
                ObjectAnimator altAuxFadeIn = ObjectAnimator.ofFloat(altFragment.auxImage, "alpha", 0.0f, 1.0f);
                altAuxFadeIn.setDuration(800L);
                altAuxFadeIn.setInterpolator(altInterpolator);
                ObjectAnimator altOverlayFadeOut = ObjectAnimator.ofFloat(altFragment.overlayImage, "alpha", 1.0f, 0.0f);
                altOverlayFadeOut.setDuration(800L);
                altOverlayFadeOut.setInterpolator(altInterpolator);
                AnimatorSet altFadeSet = new AnimatorSet();
                altFadeSet.playTogether(altAuxFadeIn, altOverlayFadeOut);
                altFadeSet.addListener(new androidx.appcompat.widget.CrossFadeEndListener(this, 5));
                AnimatorSet altRotateAndFade = new AnimatorSet();
                altRotateAndFade.playTogether(altRotateOut, altFadeSet);
                altRotateAndFade.start();
                break;
        }
    }

    private final void prepareDrawable(Drawable drawable) {
    }

    private final void releaseDrawable(Drawable drawable) {
    }
}
