package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.brimevo.obtevik.ui.fragment.CarouselRotationTask;
import com.brimevo.obtevik.ui.fragment.PausedOverlayFragment;
import com.brimevo.obtevik.ui.fragment.RotatingImageTarget;

/**
 * Written from its callers: end of the paused slideshow's cross-fade (kinds 4 and 5, one per
 * RotatingImageTarget variant): the faded-in view becomes the slide on screen, the other waits
 * hidden for the next slide.
 */
public final class CrossFadeEndListener extends AnimatorListenerAdapter {
    public final RotatingImageTarget target;
    public final int kind;

    public CrossFadeEndListener(RotatingImageTarget target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PausedOverlayFragment fragment = ((CarouselRotationTask) target.nextAction).fragment;
        ImageView shown = fragment.auxImage;
        fragment.auxImage = fragment.overlayImage;
        fragment.overlayImage = shown;
        fragment.auxImage.setVisibility(View.INVISIBLE);
        fragment.auxImage.setAlpha(1.0f);
    }
}
