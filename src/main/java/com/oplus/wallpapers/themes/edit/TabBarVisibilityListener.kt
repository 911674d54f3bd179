/*
 * An animator listener that sets the activity's tab bar VISIBLE when a show animation starts and
 * INVISIBLE only when a hide animation ends, so the bar stays visible while either animation runs.
 */
package com.oplus.wallpapers.themes.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class TabBarVisibilityListener(
    private val visible: Boolean,
    private val activity: ThemeEditActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (visible) activity.binding.tabBar.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!visible) activity.binding.tabBar.visibility = View.INVISIBLE
    }
}
