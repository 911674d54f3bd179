/*
 * Makes the thumbnail visible when its fade-in starts and sets it fully opaque when the fade ends,
 * so a thumbnail hidden by bindThumbnail finishes fully shown.
 */
package com.oplus.wallpapers.business.home.list

import android.animation.Animator
import android.view.View

class FadeInAnimatorListener(
    private val holder: ArtWallpaperListAdapter.ViewHolder
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        holder.thumbnailView.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        holder.thumbnailView.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

}
