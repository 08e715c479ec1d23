package androidx.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brimevo.obtevik.ui.fragment.CarouselRotationTask;
import com.brimevo.obtevik.ui.fragment.RotatingImageTarget;

/**
 * Written from its callers: end of the paused slideshow's logo turn (kinds 2 and 3, one per
 * RotatingImageTarget variant): the edge-on logo takes the next title image and turns back in.
 */
public final class LogoTurnInListener extends AnimatorListenerAdapter {
    public final RotatingImageTarget target;
    public final Drawable drawable;
    public final int kind;

    public LogoTurnInListener(RotatingImageTarget target, Drawable drawable, int kind) {
        this.target = target;
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ImageView logo = ((CarouselRotationTask) target.nextAction).fragment.logoImage;
        logo.setImageDrawable(drawable);
        ObjectAnimator turnIn = ObjectAnimator.ofFloat(logo, "rotationY", -90.0f, 0.0f);
        turnIn.setDuration(300L);
        turnIn.start();
    }
}
