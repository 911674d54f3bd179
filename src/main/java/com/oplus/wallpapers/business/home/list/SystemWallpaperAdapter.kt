/*
 * Feeds a RecyclerView with wallpaper thumbnails of four item kinds: online, built-in static,
 * built-in live and theme-store entries. Glide loads each image sized to the item's layout params.
 * ListAdapter diffs the submitted list, and each bind call goes to the inner ViewHolder, which
 * branches on the item's listItemType. Payload binds can redraw only the click handler and
 * download overlay of online items instead of reloading the image. Holders can be built early by
 * prefillPool into a stack that onCreateViewHolder draws from before it inflates new views. The
 * click and thumbnail callbacks given to the constructor are called from inside the holder's bind
 * paths.
 */
package com.oplus.wallpapers.business.home.list

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garberex.appcompat.uiutil.h
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.views.SystemWallpaperItemView
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.toWebpUrl
import com.oplus.wallpapers.core.base.utils.ImageLoadUtils
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.data.model.bean.DiffHelperForHomeList
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.WallpaperUtilsKt
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.ItemSizeHelper
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.getWallpaperDisplayType
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.isFoldingMode
import com.oplus.wallpapers.rely.utils.bitwiseOrAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.Stack

class SystemWallpaperAdapter(
    private val context: Context,
    private val mOnClick: (WallpaperListItem) -> Unit,
    private val mOnThumbnailBind: (WallpaperListItem) -> Unit
) : ListAdapter<WallpaperListItem, SystemWallpaperAdapter.ViewHolder>(DiffHelperForHomeList()) {

    /**
     * LIFO store of ready-made holders, filled only by prefillPool and emptied one at a time by
     * onCreateViewHolder; once it is empty, every new holder is built on demand.
     */
    private val pool = Stack<ViewHolder>()
    /**
     * Applied to every bound item view on both the full and the payload bind path, so a new value
     * shows only once items are bound again.
     */
    var contentDescription = ""

    /**
     * Only position 0 gets FIRST_ITEM_TYPE (1) and every other position gets COMMON_ITEM_TYPE (2);
     * onCreateViewHolder does not read the type, so both get the same holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            FIRST_ITEM_TYPE
        } else {
            COMMON_ITEM_TYPE
        }
    }

    // Creates view holders ahead of time so onCreateViewHolder can reuse them
    fun prefillPool() {
        // Runs on the Default dispatcher with a scope that nothing keeps, so the holders are built
        // off the caller's thread and the call returns before the pool is full.
        CoroutineScope(Dispatchers.Default).launch {
            // PREFILL_COUNT is 7, so one call pushes seven holders; calling it again pushes seven
            // more.
            repeat(PREFILL_COUNT) {
                pool.add(ViewHolder(SystemWallpaperItemView(context)))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // Set after bind so the shared description replaces whatever the recycled view carried.
        holder.itemView.contentDescription = contentDescription
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means RecyclerView wants a full rebind, so it goes to the
        // two-argument overload, which also sets the description.
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.itemView.contentDescription = contentDescription
            val item = getItem(position)
            // The payload list is reduced to one Int by bitwiseOrAll before it is passed on, so
            // several queued payloads are handled as a single combined flag value.
            holder.bind(item, payloads.bitwiseOrAll())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A prefilled holder is used when one is left, and the popped holder is the one pushed
        // last; otherwise a new item view is built from the parent's context.
        return if (pool.isEmpty()) {
            ViewHolder(SystemWallpaperItemView(parent.context))
        } else {
            pool.pop()
        }
    }

    /**
     * Anchors the paired-wallpaper icon to the bottom end of the item, with margins chosen by item
     * kind. Live items get the live-pair margins and an image resource, and static items get their
     * own margins and the same drawable set as the background. LiveWallpaper is checked first, so
     * it wins for an item that matches both checks. The itemViewType argument is not read here.
     */
    private fun bindPairedWallpaper(
        pairedWallpaper: ImageView,
        itemViewType: Int,
        item: WallpaperListItem,
        systemWallpaperItemView: SystemWallpaperItemView
    ) {
        if (item is LiveWallpaper) {
            (pairedWallpaper.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Clearing topToTop and setting bottomToBottom to the parent pins the icon to the
                // bottom edge whatever constraints the recycled view had before.
                topToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = pairedWallpaper.context.resources.getDimensionPixelSize(
                    R.dimen.live_wallpaper_pair_icon_bottom_padding
                )
                marginEnd = pairedWallpaper.context.resources.getDimensionPixelSize(
                    R.dimen.live_wallpaper_pair_icon_small_end_padding
                )
                // Assigning the modified params back makes the view request a new layout, so the
                // new margins take effect.
                pairedWallpaper.layoutParams = (this)
            }
            systemWallpaperItemView.pairedWallpaper.setImageResource(R.drawable.ic_live_wallpaper_pair)
        } else if (item is WallpaperInfo) {
            (pairedWallpaper.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = pairedWallpaper.context.resources.getDimensionPixelSize(
                    R.dimen.paired_wallpaper_icon_margin_bottom
                )
                marginEnd = pairedWallpaper.context.resources.getDimensionPixelSize(
                    R.dimen.paired_wallpaper_icon_margin_end
                )
                systemWallpaperItemView.pairedWallpaper.setBackgroundResource(R.drawable.ic_live_wallpaper_pair)
                pairedWallpaper.layoutParams = (this)
            }
        }
    }

    inner class ViewHolder(itemView: View) : ClickableItemViewHolder(itemView) {
        /**
         * Starts as MAIN_DISPLAY and is replaced in init by the context's display type; bindStatic
         * uses it to pick which drawable file path to ask for.
         */
        private var displayType: WallpaperGetter.WallpaperDisplayType = WallpaperGetter.WallpaperDisplayType.MAIN_DISPLAY
        /**
         * The item view is always built as a SystemWallpaperItemView by this adapter, so the cast
         * holds for every holder it creates.
         */
        private val views: SystemWallpaperItemView by lazy(LazyThreadSafetyMode.NONE) { itemView as SystemWallpaperItemView }

        init {
            // Trace sections label each init step in system traces; each begin is paired with an
            // end right after its step.
            Trace.beginSection("updateItemSize")
            updateItemSize()
            Trace.endSection()
            displayType = itemView.context.getWallpaperDisplayType()
            Trace.beginSection("icMixWallpaper")
            // The oval is computed from the view's size whenever the outline is asked for, so the
            // mix icon's outline stays circular at any size.
            views.icMixWallpaper.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            Trace.endSection()
            Trace.beginSection("setElevationToView")
            h.e(views.icMixWallpaper, 2)
            Trace.endSection()
        }

        /**
         * Sends the item to the loader for its listItemType, and the cast must match that type or
         * it throws ClassCastException. Types not listed leave the view as it was.
         */
        fun bind(item: WallpaperListItem) {
            when(item.listItemType) {
                WallpaperListItem.Type.ONLINE -> bindOnline(item as OnlineWallpaperItem)
                WallpaperListItem.Type.BUILT_IN_STATIC -> bindStatic(item as WallpaperInfo)
                WallpaperListItem.Type.BUILT_IN_LIVE -> bindLive(item as LiveWallpaper)
                WallpaperListItem.Type.BUILD_IN_THEME_STORE -> bindThemeStore(item as ThemeStoreWallpaperItem)
                else -> {}
            }
        }

        /**
         * For ONLINE items with no full-rebind bit, only the click handler and possibly the
         * download overlay are refreshed, and the image is kept. Every other listed type still
         * rebinds fully, image included.
         */
        fun bind(item: WallpaperListItem, payload: Int) {
            // These payload flags require a full rebind
            if (payload and 0x20000000 > 0 || payload and 0x40000000 > 0) {
                bind(item)
                return
            }

            when(item.listItemType) {
                WallpaperListItem.Type.ONLINE -> bindPayload(item as OnlineWallpaperItem, payload)
                WallpaperListItem.Type.BUILT_IN_STATIC -> bindStatic(item as WallpaperInfo)
                WallpaperListItem.Type.BUILT_IN_LIVE -> bindLive(item as LiveWallpaper)
                WallpaperListItem.Type.BUILD_IN_THEME_STORE -> bindThemeStore(item as ThemeStoreWallpaperItem)
                else -> {}
            }
        }

        private fun bindOnline(item: OnlineWallpaperItem) {
            bindClick(item)
            // Online items never show the paired icon, so both the image and the background left
            // by a static or live bind on this recycled view are cleared.
            views.pairedWallpaper.setImageDrawable(null)
            views.pairedWallpaper.setBackgroundResource(0)

            views.themeThumbnail.let { imageView ->
                val requestManager = GlideUtils.getSafeRequestManager(itemView)
                val request = requestManager?.run {
                    // Wrapped in a lambda so that the thumbnail callback fires only on the
                    // branches that load a remote or packaged image, never when a local file is
                    // used.
                    val notifyThumbnailBind = { mOnThumbnailBind.invoke(item) }

                    val thumbnailPath = item.thumbnailInfoUrl
                    // With no thumbnailInfoUrl the image comes from disk. Static wallpapers use
                    // the full local file and other types use their thumbnail file. Only if that
                    // path is null does it fall back to thumbnailUrl.
                    val data = if (thumbnailPath.isNullOrEmpty()) {
                        val localPath = if (item.resourceType == ResourceType.STATIC_WALLPAPER) {
                            item.localPath
                        } else {
                            item.thumbnailLocalPath
                        }
                        if (localPath != null) {
                            load(File(localPath))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        } else {
                            notifyThumbnailBind.invoke()
                            load(item.thumbnailUrl)
                        }
                    } else {
                        notifyThumbnailBind.invoke()

                        // A thumbnail already downloaded for this item is used first; otherwise a
                        // ZipImageModel is built from the info URL and the preview name from
                        // OnlineWallpaperItem.
                        val downloadedThumbnail = WallpaperUtilsKt.getDownloadedThumbnail(this@SystemWallpaperAdapter.context, item)
                        load(downloadedThumbnail ?: ZipImageModel(thumbnailPath, OnlineWallpaperItem.getPreviewName(this@SystemWallpaperAdapter.context)))
                    }

                    data.dontTransform()
                        .withRequestListener()
                        .run {
                            // The layout params hold the size set by updateItemSize. A value such
                            // as MATCH_PARENT (-1) or WRAP_CONTENT (-2) is not positive, so no
                            // override is set and Glide sizes to the target. For example 300 by
                            // 540 asks for exactly 300x540.
                            val width = itemView.layoutParams.width
                            val height = itemView.layoutParams.height
                            if (width > 0 && height > 0) {
                                override(width, height)
                            } else this
                        }
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .addListener(ThumbnailLoadListener(imageView))
                        .apply(
                            GlideOptionsUtils.getDefaultOptions(itemView.context)
                                .centerCrop()
                        )
                }
                // requestManager is null when GlideUtils gives no manager for this view, so the
                // request passed here can be null too.
                ImageLoadUtils.loadInto(request, imageView)
            }
            // The download overlay is shown only for online items with no local path; in every
            // other case it is hidden so state from a recycled item does not linger.
            if (item.isNotLocal()) {
                bindDownloadState(item)
            } else {
                views.hideDownloadViews()
            }
            // Hidden explicitly for other resource types because a recycled holder may still show
            // it from a mix wallpaper.
            if (item.resourceType == ResourceType.MIX_WALLPAPER) {
                AppLogger.info("SystemWallpaperAdapter", "bindItem, mix wallpaper:${item.toSafeString()}")
                views.icMixWallpaper.visibility = View.VISIBLE
            } else {
                views.icMixWallpaper.visibility = View.GONE
            }
        }

        private fun bindPayload(item: OnlineWallpaperItem, payload: Int) {
            bindClick(item)

            // Only this payload bit redraws the download overlay; other bits just refresh the
            // click handler, which captures the new item instance.
            if (payload and 0x8000000 != 0) {
                bindDownloadState(item)
            }
        }

        private fun bindStatic(item: WallpaperInfo) {
            bindPairedWallpaper(
                pairedWallpaper = views.pairedWallpaper,
                itemViewType = this@SystemWallpaperAdapter.getItemViewType(position),
                item = item,
                systemWallpaperItemView = views
            )
            bindClick(item)

            views.themeThumbnail.let { imageView ->
                val requestManager = GlideUtils.getSafeRequestManager(itemView)
                val request = requestManager?.run {
                    // The path comes from IThemeEditService, which is passed the drawable path for
                    // this holder's display type and the inverse of folding mode. If the service
                    // is absent or returns null, real is null and that null is what gets loaded.
                    val lazyThemePath = ServiceProvider.getService(IThemeEditService::class.java)
                        ?.transferFilePathForFold(
                            itemView.context,
                            item.getDrawableFilePath(displayType),
                            !itemView.context.isFoldingMode(),
                            false,
                        )
                    val real = lazyThemePath?.let { File(it) }

                    load(real)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontTransform()
                        .withRequestListener()
                        .run {
                            val width = itemView.layoutParams.width
                            val height = itemView.layoutParams.height
                            if (width > 0 && height > 0) {
                                override(width, height)
                            } else this
                        }
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .addListener(ThumbnailLoadListener(imageView))
                        .apply(
                            GlideOptionsUtils.getDefaultOptions(itemView.context)
                                .centerCrop()
                        )
                }
                ImageLoadUtils.loadInto(request, imageView)
            }
            // isNotLocal is true only for OnlineWallpaperItem, so the cast can only run on such an
            // item.
            if (item.isNotLocal()) {
                bindDownloadState(item as OnlineWallpaperItem)
            } else {
                views.hideDownloadViews()
            }
            if (item.resourceType == ResourceType.MIX_WALLPAPER) {
                AppLogger.info("SystemWallpaperAdapter", "bindItem, mix wallpaper:${item.toSafeString()}")
                views.icMixWallpaper.visibility = View.VISIBLE
            } else {
                views.icMixWallpaper.visibility = View.GONE
            }
        }

        private fun bindLive(item: LiveWallpaper) {
            bindPairedWallpaper(
                pairedWallpaper = views.pairedWallpaper,
                itemViewType = this@SystemWallpaperAdapter.getItemViewType(position),
                item = item,
                systemWallpaperItemView = views
            )
            bindClick(item)

            views.themeThumbnail.let { imageView ->
                val requestManager = GlideUtils.getSafeRequestManager(itemView)
                val request = requestManager?.run {
                    // A live item with no thumbnail gets the default placeholder drawable, and a
                    // warning with its index is logged.
                    val data = if (item.thumbnail == null) {
                        AppLogger.warn("SystemWallpaperAdapter", "No thumbnail of live wallpaper ${item.index}")
                        load(R.drawable.placeholder_default)
                    } else {
                        // The order of preference is the small-screen thumbnail while in folding
                        // mode, then the thumbnail file if it exists on disk, then the thumbnail
                        // object itself.
                        val model = if (item.smallScreenThumbnail != null && itemView.context.isFoldingMode()) {
                            item.smallScreenThumbnail
                        } else {
                            val realPath = item.thumbnailPath?.let { File(it) }
                            AppLogger.debug("SystemWallpaperAdapter", "bindInternal realPath:$realPath")
                            if (realPath != null && realPath.exists()) {
                                realPath
                            } else {
                                item.thumbnail
                            }
                        }

                        // dontAnimate is applied only on this branch, so the placeholder load
                        // keeps Glide's default transition.
                        load(model)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                    }

                    data.dontTransform()
                        .withRequestListener()
                        .run {
                            val width = itemView.layoutParams.width
                            val height = itemView.layoutParams.height
                            if (width > 0 && height > 0) {
                                override(width, height)
                            } else this
                        }
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .addListener(ThumbnailLoadListener(imageView))
                        .apply(
                            GlideOptionsUtils.getDefaultOptions(itemView.context)
                                .centerCrop()
                        )
                }
                ImageLoadUtils.loadInto(request, imageView)
            }
            if (item.isNotLocal()) {
                bindDownloadState(item as OnlineWallpaperItem)
            } else {
                views.hideDownloadViews()
            }
            if (item.resourceType == ResourceType.MIX_WALLPAPER) {
                AppLogger.info("SystemWallpaperAdapter", "bindItem, mix wallpaper:${item.toSafeString()}")
                views.icMixWallpaper.visibility = View.VISIBLE
            } else {
                views.icMixWallpaper.visibility = View.GONE
            }
        }

        private fun bindThemeStore(item: ThemeStoreWallpaperItem) {
            bindClick(item)
            views.pairedWallpaper.setImageDrawable(null)
            views.pairedWallpaper.setBackgroundResource(0)

            views.themeThumbnail.let { imageView ->
                val requestManager = GlideUtils.getSafeRequestManager(itemView)
                val request = requestManager?.run {
                    // An empty URI is only logged, and the load still goes ahead, so the
                    // placeholder set on the request covers both the loading and the failed state.
                    if (item.thumbnailUri.isNullOrEmpty()) {
                        AppLogger.warn("SystemWallpaperAdapter", "bind error, empty thumbnail")
                    }
                    // toWebpUrl gets the same layout width and height that the override below
                    // uses, so the requested image size matches the decode size.
                    load(item.thumbnailUri?.toWebpUrl(itemView.layoutParams.width, itemView.layoutParams.height))
                        .placeholder(R.drawable.placeholder_default)
                        .error(R.drawable.placeholder_default)
                        .dontTransform()
                        .withRequestListener()
                        .run {
                            val width = itemView.layoutParams.width
                            val height = itemView.layoutParams.height
                            if (width > 0 && height > 0) {
                                override(width, height)
                            } else this
                        }
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .addListener(ThumbnailLoadListener(imageView))
                        .apply(
                            GlideOptionsUtils.getDefaultOptions(itemView.context)
                                .centerCrop()
                        )
                }
                ImageLoadUtils.loadInto(request, imageView)
            }

            if (item.isNotLocal()) {
                bindDownloadState(item as OnlineWallpaperItem)
            } else {
                views.hideDownloadViews()
            }
            if (item.resourceType == ResourceType.MIX_WALLPAPER) {
                AppLogger.info("SystemWallpaperAdapter", "bindItem, mix wallpaper:${item.toSafeString()}")
                views.icMixWallpaper.visibility = View.VISIBLE
            } else {
                views.icMixWallpaper.visibility = View.GONE
            }
        }

        private fun bindClick(item: WallpaperListItem) {
            // The listener captures this item, which is why payload binds call bindClick again
            // after the list hands over a new instance.
            itemView.setOnClickListener { mOnClick.invoke(item) }
            // Items whose click notice is delayed shrink only to 98 percent when pressed; all
            // others shrink to 92 percent.
            getPressFeedbackHelper().setPressScale(
                if (item.shouldDelayClickNotice()) 0.98f else 0.92f
            )
        }

        /**
         * Runs from init before displayType is set. The ItemSizeHelper size is applied to both the
         * item view and the thumbnail only on an open folding device or a pad, and corner rounding
         * runs on every device.
         */
        private fun updateItemSize() {
            if (DeviceUtil.isSystemFoldingOpen(context) || DeviceUtil.isPadDevice()) {
                listOf(itemView, views.themeThumbnail).forEach {
                    ItemSizeHelper.applyItemSize(it)
                }
            }
            updateRoundCorner()
        }

        private fun updateRoundCorner() {
            views.themeThumbnail.apply {
                // The corner radius and weight come from the shared medium round-corner
                // dimensions, so thumbnails match other medium rounded surfaces.
                ImageLoadUtils.setSmoothCorners(
                    this,
                    itemView.context.getDimenPixelOffset(com.support.appcompat.R.dimen.coui_round_corner_m_radius).toFloat(),
                    itemView.context.resources.getFloat(com.support.appcompat.R.dimen.coui_round_corner_m_weight)
                )
            }
        }

        /**
         * Treats an item as remote only if it is an OnlineWallpaperItem with a null localPath;
         * every other type counts as local.
         */
        private fun WallpaperListItem.isNotLocal(): Boolean {
            return this is OnlineWallpaperItem && this.localPath == null
        }

        private fun bindDownloadState(item: OnlineWallpaperItem) {
            // The checks run in this order, so a paused item shows the paused state even if other
            // flags are set. If no flag matches, the overlay keeps whatever it showed before.
            when {
                item.isPaused -> {
                    AppLogger.info("SystemWallpaperAdapter", "bindDownloadView, isPaused item.id ${item.id}")
                    views.showDownloadPaused()
                }

                item.isNotDownload -> {
                    AppLogger.info("SystemWallpaperAdapter", "bindDownloadView, isNotDownload item.id ${item.id}")
                    views.showDownloadViews()
                }

                item.isDownloading -> {
                    AppLogger.info("SystemWallpaperAdapter", "bindDownloadView, isDownloading isSuccess ${item.isSuccess} item.id ${item.id}")
                    // A download flagged as successful while still marked as downloading hides the
                    // overlay instead of showing progress.
                    if (item.isSuccess) {
                        views.hideDownloadViews()
                    } else {
                        views.showDownloadProgress(item)
                    }
                }

                item.isDownloaded -> {
                    AppLogger.info("SystemWallpaperAdapter", "bindDownloadView, isDownloaded item.id ${item.id}")
                    views.hideDownloadViews()
                }
            }
        }

        /**
         * Every thumbnail request gets this listener. The item becomes clickable only once an
         * image is ready, and a failed load leaves clickability as it was.
         */
        fun RequestBuilder<Drawable>.withRequestListener(): RequestBuilder<Drawable> {
            return addListener(object: RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false in both callbacks lets Glide go on with its normal handling,
                    // so the target still gets the image or the error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    itemView.isClickable = true
                    return false
                }
            })
        }
    }

    companion object {
        private const val FIRST_ITEM_TYPE = 1
        private const val COMMON_ITEM_TYPE = 2
        /**
         * Number of holders that one prefillPool call pushes onto the pool.
         */
        private const val PREFILL_COUNT = 7
    }
}
