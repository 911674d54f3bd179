/*
 * Binds ArtWallpaper items into ArtWallpaperItemView rows for a RecyclerView, showing a name, a
 * period, one large thumbnail and up to three small thumbnails loaded with Glide. Items are diffed
 * through ArtWallpaper.DiffHelper. A non-empty payload list makes onBindViewHolder rebind only the
 * parts whose flag bits are set, and otherwise the whole row is rebound. prefillViewHolders can
 * build holders ahead of time, and onCreateViewHolder takes those from recycledViewHolders before
 * it makes new ones. updateParentWidth needs to run before holders are created, because each row's
 * width is derived from it at that point.
 */
package com.oplus.wallpapers.business.home.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.views.ArtWallpaperItemView
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.base.utils.loadIntoImageView
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.base.view.RoundImageView
import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaper
import com.oplus.wallpapers.core.data.utils.getPicUrls
import com.oplus.wallpapers.rely.utils.AnimatorFactory
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.bitwiseOrAll
import com.oplus.wallpapers.rely.utils.getSafeRequestManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Stack

class ArtWallpaperListAdapter(
    private val context: Context,
    private val borderColor: Int,
    private val borderWidth: Int,
    private val horizontalPadding: Int
) : ListAdapter<ArtWallpaper, ArtWallpaperListAdapter.ViewHolder>(ArtWallpaper.DiffHelper()) {

    companion object {
        private const val TAG = "ArtWallpaperListAdapter"
        /**
         * The payload flags are distinct powers of two, so several can share one mask, and
         * bindPartial tests each bit. For example, a mask of 6 rebinds only the name and the
         * period.
         */
        private const val PAYLOAD_THUMBNAILS = 1
        private const val PAYLOAD_NAME = 2
        private const val PAYLOAD_PERIOD = 4
        private const val PAYLOAD_SMALL_THUMBNAILS = 8
    }

    private var clickListener: ((ArtWallpaper) -> Unit)? = null

    /**
     * This stays 0 until updateParentWidth is called, and onCreateViewHolder treats any value of 0
     * or less as unknown and keeps the default layout width.
     */
    private var parentWidth = 0

    /**
     * This pool holds holders built ahead of use, and onCreateViewHolder pops from it while it is
     * not empty and creates new holders only after it runs out.
     */
    val recycledViewHolders = Stack<ViewHolder>()

    fun prefillViewHolders() {
        // Builds three holders on a background dispatcher and pushes them one at a time, so
        // onCreateViewHolder may find fewer than three if it runs first.
        CoroutineScope(Dispatchers.Default).launch {
            for (idx in 0 until 3) {
                recycledViewHolders.add(
                    ViewHolder(ArtWallpaperItemView(context))
                )
            }
        }
    }

    fun setOnItemClickListener(listener: (ArtWallpaper) -> Unit) {
        clickListener = listener
    }

    fun updateParentWidth(width: Int) {
        parentWidth = width
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindWallpaper(item)
    }

    /**
     * An empty payload list means a full rebind, and otherwise the payloads are turned into one
     * mask for bindPartial.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val item = getItem(position)
        holder.bindPartial(item, payloads.bitwiseOrAll())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = if (recycledViewHolders.isNotEmpty()) {
            recycledViewHolders.pop()
        } else {
            ViewHolder(ArtWallpaperItemView(parent.context))
        }
        if (parentWidth <= 0) {
            AppLogger.w(TAG, "Illegal parent width $parentWidth, use default param")
            return holder
        }
        // Each row spans the parent minus the padding on both sides. For example, 1080 - 2 * 48
        // gives 984 pixels.
        holder.itemView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = parentWidth - horizontalPadding * 2
        }
        return holder
    }

    inner class ViewHolder(itemView: View) : ClickableItemViewHolder(itemView) {
        /**
         * The cast throws ClassCastException for any other view, and onCreateViewHolder only
         * passes ArtWallpaperItemView.
         */
        private val wallpaperItemView = itemView as ArtWallpaperItemView
        private val placeHolderView: InspirationRoundImageView = wallpaperItemView.wallpaperPlaceHolder
        internal val thumbnailView = wallpaperItemView.wallpaperThumbnail
        private val nameView: TextView = wallpaperItemView.nameTextView
        private val periodView: TextView = wallpaperItemView.periodTextView
        private val smallThumbnails: List<RoundImageView> = listOf(
            wallpaperItemView.smallThumbnail1,
            wallpaperItemView.smallThumbnail2,
            wallpaperItemView.smallThumbnail3
        )

        /**
         * Corner rounding and the small-thumbnail outline width are set once per holder rather
         * than on every bind, since they do not depend on the item.
         */
        init {
            thumbnailView.applyRoundCorner()
            placeHolderView.applyRoundCorner()
            val border =
                itemView.context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_small_thumbnail_border)
            smallThumbnails.forEach { it.setDefaultOutlineWidth(border) }
        }

        private fun onItemClick(it: View, item: ArtWallpaper) {
            clickListener?.invoke(item)
        }

        private fun onPayloadClick(it: View, item: ArtWallpaper) {
            clickListener?.invoke(item)
        }

        private fun bindName(item: ArtWallpaper) {
            // A null name shows as empty text.
            nameView.text = item.artTopicDto.name ?: ""
        }

        private fun bindPeriod(item: ArtWallpaper) {
            periodView.text = item.artTopicDto.period.toString()
        }

        private fun bindThumbnail(item: ArtWallpaper) {
            // Cancels any running fade and hides the view, so a recycled holder does not show the
            // previous item's image while the new one loads.
            thumbnailView.clearAnimation()
            thumbnailView.visibility = View.INVISIBLE

            val request = getSafeRequestManager(itemView)
                ?.load(item.thumbnailUri)
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.let { overrideToItemSize(it, itemView) }
                // The options built here are not applied to the request.
                ?.apply { RequestOptions().format(DecodeFormat.PREFER_RGB_565) }
                ?.addListener(object : RequestListener<Drawable> {
                    // Returning false from either callback lets Glide carry on with its normal
                    // handling of the result or the error on the target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Fades the thumbnail in only while it is attached, where the animation
                        // can be seen. A detached view is made fully visible and opaque at once
                        // instead.
                        if (thumbnailView.isAttachedToWindow) {
                            AnimatorFactory.fadeIn(thumbnailView)
                                .apply {
                                    addListener(FadeInAnimatorListener(this@ViewHolder))
                                    start()
                                }
                        } else {
                            thumbnailView.visibility = View.VISIBLE
                            thumbnailView.alpha = 1f
                        }
                        return false
                    }
                })
                ?.apply(GlideOptionsUtils.getRequestOptions(itemView.context))
            request.loadIntoImageView(thumbnailView)
        }

        private fun bindSmallThumbnails(item: ArtWallpaper) {
            val urls = item.artTopicDto.getPicUrls()
            // Slots fill from the end. With 1 URL and 3 slots, invisibleCount is 2, so slots 0 and
            // 1 are hidden and slot 2 shows urls[0]. With 3 or more URLs only the first three are
            // shown, and with none all slots are hidden.
            val invisibleCount =
                if (urls.size >= smallThumbnails.size) 0
                else smallThumbnails.size - urls.size
            for (i in smallThumbnails.indices) {
                if (i < invisibleCount) {
                    smallThumbnails[i].visibility = View.INVISIBLE
                } else {
                    smallThumbnails[i].visibility = View.VISIBLE
                    val url = urls[i - invisibleCount]
                    getSafeRequestManager(itemView)
                        ?.load(url)
                        ?.apply(GlideOptionsUtils.getRequestOptions(itemView.context))
                        ?.loadIntoImageView(smallThumbnails[i])
                }
            }
        }

        fun bindWallpaper(item: ArtWallpaper) {
            bindName(item)
            bindPeriod(item)
            bindThumbnail(item)
            bindSmallThumbnails(item)
            // The listener is set on every bind so that a click reports the item shown now, not
            // the one first bound to this recycled view.
            itemView.setOnClickListener {
                onItemClick(it, item)
            }
        }

        fun bindPartial(item: ArtWallpaper, payloadMask: Int) {
            // The listener is set again on partial binds because the new item instance may differ
            // from the one captured by the last full bind.
            itemView.setOnClickListener {
                onPayloadClick(it, item)
            }
            if ((payloadMask and PAYLOAD_THUMBNAILS) != 0) {
                bindThumbnail(item)
            }
            if ((payloadMask and PAYLOAD_NAME) != 0) {
                bindName(item)
            }
            if ((payloadMask and PAYLOAD_PERIOD) != 0) {
                bindPeriod(item)
            }
            if ((payloadMask and PAYLOAD_SMALL_THUMBNAILS) != 0) {
                bindSmallThumbnails(item)
            }
        }
    }

    /**
     * Overrides the decode size only when both layout dimensions are fixed pixel sizes.
     * MATCH_PARENT and WRAP_CONTENT are negative, so in those cases Glide sizes the image from the
     * target.
     */
    private fun overrideToItemSize(
        requestBuilder: RequestBuilder<Drawable>,
        itemView: View
    ): RequestBuilder<Drawable> {
        val width = itemView.layoutParams.width
        val height = itemView.layoutParams.height
        return if (width > 0 && height > 0) {
            requestBuilder.override(width, height)
        } else {
            requestBuilder
        }
    }
}
