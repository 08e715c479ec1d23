/*
 * Last link of the tap chain. When the closing text fade ends, it calls the view's end listener if
 * one is set, then the onAnimationEnd lambda, in that order.
 */
package com.android.obtevik.ui.views

import android.animation.Animator

class EndAnimationListener(private val rewind: Rewind) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {

        rewind.animationEndListener?.let {
            it.onAnimationEnd()
        }
        rewind.onAnimationEnd?.invoke()
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
