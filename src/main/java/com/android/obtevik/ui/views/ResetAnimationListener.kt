/*
 * Reacts to the end of the circle-alpha timer that the scale-in starts. It resets circleAlpha to 0
 * and turns on showNegative before starting two parallel animators. Only the alpha animator
 * carries AlphaOutListener, so the next step waits on it.
 */
package com.android.obtevik.ui.views

import android.animation.Animator
import android.view.animation.DecelerateInterpolator

/**
 * this shows the negative value and moves it beside the icon
 */
class ResetAnimationListener(private val rewind: Rewind) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        rewind.circleAlpha = 0
        rewind.showNegative = true
        // The offset runs from tickLength / 2 to centerX - textWidth, and both animators last
        // 17/10 of duration: 314 ms for 185.
        rewind.textOffsetAnimation(rewind.tickLength / 2, rewind.centerX - rewind.textWidth, DecelerateInterpolator(2f), rewind.duration * 17L / 10L)
        val fourthAnimator = rewind.alphaAnimation(0x4C, 0xFF, DecelerateInterpolator(2f), rewind.duration * 17L / 10L, false)
        fourthAnimator.addListener(AlphaOutListener(rewind))
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
