/*
 * Glide view target that shows the loaded, failed or cleared drawable in the ImageView and then
 * passes it to the matching optional callback.
 */
package com.oplus.wallpapers.core.base.framework

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The nullable constructor argument is force-unwrapped for the superclass, so a null view throws
 * here and the later null checks never see null.
 */
internal class ImageViewTarget(private val imageView: ImageView?) : CustomViewTarget<ImageView, Drawable>(imageView!!) {
    private var onReadyCallback: ((Drawable, Transition<in Drawable>?) -> Unit)? = null
    private var onClearedCallback: ((Drawable?) -> Unit)? = null
    private var onFailedCallback: ((Drawable?) -> Unit)? = null

    /**
     * Public, so a drawable can be shown and the ready callback fired outside a Glide load.
     */
    fun showResource(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView?.setImageDrawable(resource)
        onReadyCallback?.invoke(resource, transition)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView?.setImageDrawable(errorDrawable)
        onFailedCallback?.invoke(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        imageView?.setImageDrawable(placeholder)
        onClearedCallback?.invoke(placeholder)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        showResource(resource, transition)
    }
}
