/*
 * Fetches the live photo preview image as a BitmapDrawable, then hands it to ApplyFirstFrameJob on
 * the main dispatcher. The job is launched on Dispatchers.Default, so the image lookup runs off
 * the main thread.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadPreviewBitmapJob(
    private val resourceName: String,
    private val view: ScalableView?,
    private val outer: OLiveFunction,
    private val matrix: Matrix?,
    private val lastFoldOpen: Boolean,
    private val listener: OLiveFunction.OLivePhotoListener?
) {
    suspend fun loadPreviewBitmap() {
        // A non-empty resourceName asks for the live-photo image; an empty one asks for the video
        // image.
        val livePhotoType = if (resourceName.isNotEmpty()) PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO else PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO
        // This is null when the view, its resources, the controller or the image is missing, and
        // ApplyFirstFrameJob still runs with it.
        val drawable = view?.resources?.let { resources ->
            outer.getOLivePhotoController()?.getLivePhotoImg(livePhotoType)?.let { img -> BitmapDrawable(resources, img) }
        }
        withContext(Dispatchers.Main) {
            ApplyFirstFrameJob(outer, view, drawable, matrix, lastFoldOpen, listener).applyFirstFrame()
        }
    }
}
