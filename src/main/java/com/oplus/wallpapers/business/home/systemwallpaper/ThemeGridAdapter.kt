/*
 * Shows theme templates as grid cards in a RecyclerView. Each card loads a preview image chosen by
 * language and orientation. Online themes that have no wallpaper yet also get an overlay showing
 * their download state. ThemeGridDiffHelper decides which rows changed. A full bind loads the
 * preview and wires the tap, while a payload bind only rewires the tap and, when download bits are
 * set, refreshes the overlay. The preview language is read from the context once, at construction,
 * and callers register the tap handler through setClickListener.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garberex.appcompat.progressbar.COUICircularProgressBar
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.base.utils.ImageLoadUtils
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.utils.CardType
import com.oplus.wallpapers.core.data.utils.CardLayoutUtil
import com.oplus.wallpapers.core.data.utils.LanguageUtil
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.applyItemSize
import com.oplus.wallpapers.rely.utils.bitwiseOrAll
import com.oplus.wallpapers.rely.utils.inflateView

class ThemeGridAdapter(
    private val mBorderColor: Int,
    private val mBorderWidth: Int,
    context: Context,
) : ListAdapter<TemplateDetail, ThemeGridAdapter.ViewHolder>(ThemeGridDiffHelper) {
    companion object {
        private const val TAG = "ThemeGridAdapter"
    }

    /**
     * Copied onto every card's itemView in bindClickListener, so a new value reaches a card only
     * when that card is next bound.
     */
    var contentDescription: String = ""

    private var previewLanguage = "simplified"

    /**
     * Set once from the context, so later binds all use the same language. bindPreviewImage
     * matches it against "simplified" and "traditional", and any other value selects the English
     * preview.
     */
    init {
        previewLanguage = LanguageUtil.getLanguageCategory(context)
    }

    /**
     * Called with the bound item when a card is tapped. While it is null, taps do nothing.
     */
    private var clickListener: ((TemplateDetail) -> Unit)? = null
    private var secondaryClickListener: ((OnlineThemeItem) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindItem(item)
    }

    /**
     * With no payloads, for a new row or when getChangePayload returned null, the full bind runs.
     * Otherwise the payloads are combined by bitwiseOrAll and only what their bits flag is
     * refreshed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtils.log(TAG, "onBindViewHolder position: $position, payloads: $payloads")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val item = getItem(position)
        holder.bindPayload(item, payloads.bitwiseOrAll())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row uses this one layout, whatever the viewType.
        val view = parent.inflateView(R.layout.downloadable_grid_item)
        return ViewHolder(view)
    }

    fun setClickListener(listener: (TemplateDetail) -> Unit) {
        clickListener = listener
    }

    fun setSecondaryClickListener(listener: (OnlineThemeItem) -> Unit) {
        secondaryClickListener = listener
    }

    /**
     * Holds one card's views. A recycled holder keeps whatever visibilities its previous item
     * left, so each bind must set every view it depends on.
     */
    inner class ViewHolder(itemView: View) : ClickableItemViewHolder(itemView) {
        private val thumbnailImage = itemView.findViewById<InspirationRoundImageView>(R.id.image)
        private val downloadContainer = itemView.findViewById<View>(R.id.download_wallpaper_container)
        private val notDownloadIcon = itemView.findViewById<ImageView>(R.id.not_download_iv)
        private val downloadingProgressBar = itemView.findViewById<COUICircularProgressBar>(R.id.downloading_view)
        private val downloadMask = itemView.findViewById<View>(R.id.download_mask)

        init {
            // Sizing, corner radii and margins are applied once, when the holder is created, and
            // not on each bind, because recycled holders keep them.
            applyCardStyle()
            CardLayoutUtil.setCardCornerRadius(downloadContainer, CardType.SMALL_SYSTEM_WALLPAPER)
            CardLayoutUtil.setCardMargins(notDownloadIcon, CardType.GRID_SYSTEM_WALLPAPER)
            CardLayoutUtil.setDownloadingMargins(downloadingProgressBar)
            CardLayoutUtil.setCardCornerRadius(downloadMask, CardType.SMALL_SYSTEM_WALLPAPER)
            bindClickableView(itemView)
            thumbnailImage.applyRoundCorner()
        }

        private fun bindDownloadState(item: TemplateDetail) {
            LogUtils.log(TAG, "bindDownloadView. item: $item}")
            // The first matching branch wins, in this order: needDownload, isDownloading,
            // isPaused, isDownloaded. So an item that needs a download shows the download icon
            // whatever its other flags say. If no branch matches, the overlay keeps the state of
            // the item last bound here.
            when {
                item.needDownload -> {
                    LogUtils.log(TAG, "bindDownloadView, isNotDownload item.id ${item.onlineThemeId}")
                    downloadContainer.visibility = View.VISIBLE
                    downloadMask.visibility = View.GONE
                    notDownloadIcon.visibility = View.VISIBLE
                    // A failed download shows the pause icon instead of the to-be-downloaded icon,
                    // so the user can tap to retry from the same card.
                    if(item.getStatus() == DownloadInfo.Status.ERROR){
                        notDownloadIcon.setImageResource(R.drawable.ic_download_pause)
                    }else{
                        notDownloadIcon.setImageResource(R.drawable.ic_to_be_download)
                    }
                    downloadingProgressBar.visibility = View.GONE
                }

                item.isDownloading() -> {
                    LogUtils.log(TAG, "bindDownloadView, isDownloading isSuccess ${item.isSuccess()} item.id ${item.onlineThemeId}")
                    // A download that reports success while still marked downloading hides the
                    // whole overlay, the same as the downloaded case.
                    if (item.isSuccess()) {
                        downloadContainer.visibility = View.GONE
                        downloadMask.visibility = View.GONE
                        downloadingProgressBar.visibility = View.GONE
                    } else {
                        downloadContainer.visibility = View.VISIBLE
                        downloadMask.visibility = View.VISIBLE
                        downloadingProgressBar.visibility = View.VISIBLE
                        // With no downloadInfo yet, the ring shows 0 instead of a stale value from
                        // a recycled card.
                        downloadingProgressBar.setProgress(item.downloadInfo?.progress ?: 0)
                    }
                    notDownloadIcon.visibility = View.GONE
                }

                item.isPaused() -> {
                    LogUtils.log(TAG, "bindDownloadView, isPaused item.id ${item.onlineThemeId}")
                    downloadContainer.visibility = View.VISIBLE
                    downloadMask.visibility = View.VISIBLE
                    notDownloadIcon.visibility = View.VISIBLE
                    notDownloadIcon.setImageResource(R.drawable.ic_download_pause)
                    downloadingProgressBar.visibility = View.GONE
                }

                item.isDownloaded() -> {
                    LogUtils.log(TAG, "bindDownloadView, isDownloaded item.id ${item.onlineThemeId}")
                    downloadContainer.visibility = View.GONE
                    downloadMask.visibility = View.GONE
                    notDownloadIcon.visibility = View.GONE
                    downloadingProgressBar.visibility = View.GONE
                }
            }
        }

        private fun bindClickListener(item: TemplateDetail) {
            itemView.apply {
                contentDescription = this@ThemeGridAdapter.contentDescription
                setOnClickListener {
                    clickListener?.invoke(item)
                }
                // The card shrinks to 98% of its size while pressed.
                getPressFeedbackHelper().setPressScale(0.98f)
            }
        }

        /**
         * Picks the preview URL, starts its load by one of three routes, then shows or hides the
         * download overlay.
         */
        private fun bindPreviewImage(templateData: TemplateDetail) {
            val previewLanguage =  previewLanguage
            // Landscape previews are used on pads in landscape and on unfolded foldables
            val isLandscapePreview =
                (DeviceUtil.isPadDevice() &&
                    itemView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
                    (DeviceUtil.isFoldOnlyDeviceState(itemView.context) && DeviceUtil.isSystemFoldingOpen(itemView.context))
            // In landscape, the Land variant is used only when it is non-empty. For example,
            // traditional in landscape with previewTraditionalLand = "" falls back to
            // previewTraditional. Portrait never reads a Land variant.
            val previewUrl = when {
                isLandscapePreview -> {
                    when {
                        previewLanguage == "simplified" -> {
                            templateData.previewSimplifiedLand?.takeIf { it.isNotEmpty() }
                                ?: templateData.previewSimplified
                        }

                        previewLanguage == "traditional" -> {
                            templateData.previewTraditionalLand?.takeIf { it.isNotEmpty() }
                                ?: templateData.previewTraditional
                        }

                        else -> {
                            templateData.previewEngLand?.takeIf { it.isNotEmpty() }
                                ?: templateData.previewEng
                        }
                    }
                }

                else -> {
                    when {
                        previewLanguage == "simplified" -> templateData.previewSimplified
                        previewLanguage == "traditional" -> templateData.previewTraditional
                        else -> templateData.previewEng
                    }
                }
            }
            val zipPath = templateData.previewZipPath
            when {
                // A non-empty preview zip path wins over the URL, and the URL is passed along to
                // ZipImageModel.
                zipPath?.isNotEmpty() == true -> {
                    thumbnailImage.scaleType = ImageView.ScaleType.FIT_XY
                    GlideUtils.getRequestManager(itemView)
                        ?.load(ZipImageModel(zipPath,previewUrl))
                        ?.into(thumbnailImage)
                }

                // Network previews disable taps until the image is ready, so a card cannot be
                // opened while it still shows the placeholder.
                previewUrl.startsWith("https://") -> {
                    thumbnailImage.scaleType = ImageView.ScaleType.FIT_XY
                    // Taps are disabled only when a request manager was obtained; if it is null,
                    // nothing is loaded and clickability is left as it was.
                    val requestBuilder = GlideUtils.getRequestManager(itemView)
                        ?.also { itemView.isClickable = false }
                        ?.load(previewUrl)
                        ?.dontTransform()
                        ?.placeholder(R.drawable.placeholder_default)
                        ?.addListener(object : RequestListener<Drawable> {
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
                                // Returning false from either callback leaves Glide to apply the
                                // result to the target as usual. Only a successful load turns taps
                                // back on here.
                                itemView.isClickable = true
                                return false
                            }

                        })
                        ?.apply(GlideOptionsUtils.getOptions(itemView.context))
                    ImageLoadUtils.loadInto(requestBuilder, thumbnailImage)
                }

                else -> {
                    // Any other value is treated as a local asset. It is decoded as a Bitmap with
                    // no disk cache.
                    GlideUtils.getRequestManager(itemView)?.asBitmap()
                        ?.load(BitmapAssertModel(itemView.context, previewUrl))
                        ?.dontTransform()
                        ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                        ?.placeholder(R.drawable.placeholder_default)
                        ?.useUnlimitedSourceGeneratorsPool(true)
                        ?.apply(GlideOptionsUtils.getOptions(itemView.context))
                        ?.into(thumbnailImage)
                }
            }
            // Only the container is hidden here, so the inner views keep their last visibilities
            // until bindDownloadState runs again.
            if (shouldShowDownloadState(templateData)) {
                bindDownloadState(templateData)
            } else {
                downloadContainer.visibility = View.GONE
            }
        }

        private fun shouldShowDownloadState(item: TemplateDetail): Boolean {
            // Download state applies only to online themes that have no wallpaper set yet.
            return item.isOnlineTheme && item.wallpaper.isEmpty()
        }

        private fun applyCardStyle() {
            itemView.applyItemSize(isGridItem = true)
        }

        fun bindItem(templateData: TemplateDetail) {
            bindPreviewImage(templateData)
            bindClickListener(templateData)
        }

        /**
         * Rebinds the tap handler and, when a download bit is set, the overlay. It never reloads
         * the preview. Example: 0x8000000 from getChangePayload refreshes the overlay, while a
         * payload of 1 (wallpaper changed) rebinds only the tap handler.
         */
        fun bindPayload(item: TemplateDetail, payload: Int) {
            bindClickListener(item)
            // Download state bits of the change payload
            if (payload and 0x8000000 != 0 || payload and 0x4000000 != 0) {
                LogUtils.log(TAG,"bindWithPayload")
                bindDownloadState(item)
            }
        }
    }
}
