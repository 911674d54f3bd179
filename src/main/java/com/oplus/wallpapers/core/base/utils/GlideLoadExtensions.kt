/*
 * Kotlin entry points over ImageLoadUtils. There are two null-tolerant ways to start a Glide
 * request into an ImageView and one extension for smooth rounded corners, and each passes its
 * arguments through unchanged.
 */
package com.oplus.wallpapers.core.base.utils

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder

/** Extension form of ImageLoadUtils.loadInto; a request that could not be built (null) loads nothing. */
fun <T> RequestBuilder<T>?.loadIntoImageView(imageView: ImageView) {
    this?.let { ImageLoadUtils.loadInto(it, imageView) }
}

/** Top-level form of ImageLoadUtils.loadInto; a request that could not be built (null) loads nothing. */
fun loadInto(builder: RequestBuilder<*>?, view: ImageView) {
    builder?.let { ImageLoadUtils.loadInto(it, view) }
}

/** Clips the image to a smooth round rect: radius in pixels, weight the corner smoothness. */
fun ImageView.setRoundCorner(radius: Int, weight: Float) = ImageLoadUtils.setSmoothCorners(this, radius.toFloat(), weight)
