/*
 * Receives the Glide result for the clip photo: on success it shows the next button, hides the
 * loading view, displays and caches the drawable; on failure it shows a toast.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.base.utils.ToastHelper

internal class ImageLoadTarget(
    private val activity: AiWallpaperClipPhotoActivity,
    private val view: AutoResetScalableView,
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        activity.binding.nextButton.visibility = View.VISIBLE
        activity.binding.loadingView.visibility = View.GONE
        activity.binding.ivWallpaperImg.setImageDrawable(resource)
        activity.scheduleDrawableScale()

        // Posted to the view's message queue, so the scale reset to 1 runs after the current work,
        // not immediately.
        view.post {
            activity.binding.ivWallpaperImg.setDrawableScale(1f)
        }

        activity.cacheDrawable(resource)
    }

    /**
     * Glide is releasing the resource, so the view must stop drawing it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        activity.binding.ivWallpaperImg.setImageDrawable(null)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        ToastHelper.showToast(activity, R.string.create_wallpaper_fail_to_load_image)
    }
}
