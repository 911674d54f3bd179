/*
 * Glide target that shows a loaded preview in a card's image view, removes it when the request is
 * cleared, and shows a fallback drawable when loading fails.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpapers.core.ability.R

class PreviewImageTarget(private val holder: ChooseAiWallpaperPanelListAdapter.AiWallpaperViewHolder) : CustomTarget<Drawable?>() {

    /**
     * The transition is ignored, so the image appears without animation.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
        setDrawable(resource, transition)
    }

    fun setDrawable(drawable: Drawable, transition: Transition<in Drawable?>?) {
        holder.getImageView().setImageDrawable(drawable)
    }

    /**
     * Clearing drops the old drawable so a recycled card does not keep showing another item's
     * image.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        holder.getImageView().setImageDrawable(null)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        val drawable =
            AppCompatResources.getDrawable(holder.getImageView().context, R.drawable.live_paper_temporary)
        holder.getImageView().setImageDrawable(drawable)
    }
}
