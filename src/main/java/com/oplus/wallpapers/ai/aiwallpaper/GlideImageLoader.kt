/*
 * Starts an asynchronous Glide load of the activity's clip photo into the wallpaper image view,
 * with memory and disk caching both skipped, and returns that view before the image arrives;
 * ImageLoadTarget handles the result.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oplus.uxdesign.common.CompressForCanvasLimit
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils

internal fun GlideImageLoader(activity: AiWallpaperClipPhotoActivity, screenSizes: IntArray): AutoResetScalableView {
    val imageView = activity.binding.ivWallpaperImg
    GlideUtils.getRequestManager(imageView)
        ?.load(activity.clipPhotoUri)
        ?.skipMemoryCache(true)
        ?.diskCacheStrategy(DiskCacheStrategy.NONE)
        ?.override(screenSizes[1], screenSizes[0])
        ?.transform(CompressForCanvasLimit())
        ?.apply(GlideOptionsUtils.getOptions(imageView.context))
        ?.into(ImageLoadTarget(activity, imageView))
    // Returned at once; if getRequestManager yields null, the safe-call chain skips the load and
    // no callback ever fires.
    return imageView
}
