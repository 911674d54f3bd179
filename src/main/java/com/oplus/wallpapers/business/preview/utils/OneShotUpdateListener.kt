/*
 * Forwards each animation frame to a callback and unregisters itself the first time the callback
 * returns true.
 */
package com.oplus.wallpapers.business.preview.utils

import android.animation.ValueAnimator

class OneShotUpdateListener(private val onUpdate: (ValueAnimator) -> Boolean) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (onUpdate(animation)) {
            animation.removeUpdateListener(this)
        }
    }
}
