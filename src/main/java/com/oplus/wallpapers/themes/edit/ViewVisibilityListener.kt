/*
 * An animator listener that makes the given view VISIBLE when a show animation starts and
 * INVISIBLE when a hide animation ends, so the view stays shown for the whole of either animation.
 */
package com.oplus.wallpapers.themes.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewVisibilityListener(
    private val visible: Boolean,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (visible) view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!visible) view.visibility = View.INVISIBLE
    }
}
