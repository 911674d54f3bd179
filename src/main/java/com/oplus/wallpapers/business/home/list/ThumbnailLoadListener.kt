/*
 * Attaches to a Glide thumbnail request and, when the load fails, logs the model and error message
 * and then swaps in the default placeholder. It never consumes a result: returning false lets
 * Glide carry on delivering the drawable or the failure to its target as usual, and the
 * placeholder is set afterwards.
 */
package com.oplus.wallpapers.business.home.list

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.rely.utils.AppLogger

/**
 * Shows the default placeholder in a wallpaper thumbnail whose image failed to load. Both
 * callbacks return false, so Glide still hands the result to its target.
 */
class ThumbnailLoadListener(private val imageView: ImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        AppLogger.w("ThumbnailLoadListener", "thumbnail load failed, model: $model, ${e?.message}")
        // Posting defers the change until after this callback returns and Glide has passed the
        // failure to its target. The placeholder is therefore set last and is what stays shown.
        imageView.post { imageView.setImageResource(R.drawable.placeholder_default) }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
