/*
 * Reacts to the result of the preview image load: on failure it logs, shows a toast and closes the
 * activity; on success it hands the drawable to the activity's decodeWallpaper and, depending on
 * its result, calls onWallpaperLoaded or onWallpaperLoadFailed followed by finish.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.graphics.drawable.Drawable
import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.rely.utils.LogUtils

internal class GlideImageListener(private val activity: WallpaperPreviewActivity) :
    RequestListener<Drawable> {

    /**
     * Any load error, whatever its cause, ends the preview; the exception itself is only logged.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        LogUtils.d("WallpaperPreviewActivity", "Glide load fail, e = $e")
        Toast.makeText(
            activity,
            R.string.create_wallpaper_fail_to_load_image,
            Toast.LENGTH_SHORT
        ).show()
        activity.finish()
        return false //返回false代表没有被处理过，还会调用到后续与target相关的回调方法
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        LogUtils.d(
            "WallpaperPreviewActivity",
            "image size [${resource.intrinsicWidth}, ${resource.intrinsicHeight}]"
        )
        // The catch also wraps onWallpaperLoaded, so an exception thrown there still ends in
        // onWallpaperLoadFailed and finish.
        try {
            if (activity.decodeWallpaper(resource)) {
                activity.onWallpaperLoaded()
            } else {
                activity.onWallpaperLoadFailed()
                activity.finish()
            }
        } catch (e: Exception) {
            LogUtils.d("WallpaperPreviewActivity", "getBitmap error : $e")

            activity.onWallpaperLoadFailed()
            activity.finish()
        }
        return false //返回false代表没有被处理过，还会调用到后续与target相关的回调方法
    }
}
