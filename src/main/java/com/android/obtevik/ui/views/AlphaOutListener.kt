/*
 * Runs when the negative label's slide-and-fade-in finishes. It fades all text out over a quarter
 * of duration with deceleration, then chains to AlphaInListener.
 */
package com.android.obtevik.ui.views

import android.animation.Animator
import android.view.animation.DecelerateInterpolator

class AlphaOutListener(private val rewind: Rewind) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        // Integer division: duration 185 gives 46 ms.
        val fifthAnimation = rewind.alphaAnimation(0xFF, 0x00, DecelerateInterpolator(), rewind.duration / 4L, false)
        fifthAnimation.addListener(AlphaInListener(rewind))
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
