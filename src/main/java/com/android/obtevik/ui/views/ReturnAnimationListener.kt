/*
 * When the icon's turn toward rotationTarget ends, it starts two parallel animators over 17/10 of
 * duration. One shrinks scale from scaleTarget back to 0 and the other turns rotation back to 0,
 * and neither has a further listener.
 */
package com.android.obtevik.ui.views

import android.animation.Animator
import android.view.animation.DecelerateInterpolator

class ReturnAnimationListener(private val rewind: Rewind) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        rewind.scaleAnimation(rewind.scaleTarget, 0f, DecelerateInterpolator(2f), rewind.duration * 17L / 10L)
        rewind.rotateAnimation(rewind.rotationTarget, 0f, DecelerateInterpolator(2f), rewind.duration * 17L / 10L)
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
