/*
 * Final text step of the tap animation. When the fade-out ends, it shows the centered value again,
 * hides the negative label and clears the slide offset. It then fades the text back in and hands
 * off to EndAnimationListener.
 */
package com.android.obtevik.ui.views

import android.animation.Animator
import android.view.animation.LinearInterpolator

class AlphaInListener(private val rewind: Rewind) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        rewind.showValue = true
        rewind.showNegative = false
        rewind.textOffset = 0F
        // Linear fade of textAlpha from 0 to full over a quarter of duration; with duration 185
        // that is 46 ms.
        val sixthAnimation = rewind.alphaAnimation(0x00, 0xFF, LinearInterpolator(), rewind.duration / 4L, false)
        sixthAnimation.addListener(EndAnimationListener(rewind))
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
