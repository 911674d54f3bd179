package com.oplus.wallpapers.business.inspiration.list

import android.content.Context
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.view.InspirationThemeItemView
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationCommonData
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationCommonDownloadInfo
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.GlideUtils.applyTarget
import com.oplus.wallpapers.rely.utils.ItemSizeHelper
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.bitwiseOrAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Stack

class InspirationCommonAdapter(private val context: Context) :
    ListAdapter<InspirationCommonData, InspirationCommonAdapter.ViewHolder>(
        InspirationCommonData.DiffHelper
    ) {

    /**
     * Last-in-first-out pool of ready-made holders; the init block fills it and every
     * `onCreateViewHolder` call pushes one more.
     */
    private val holderPool = Stack<ViewHolder>()
    private val isPadDevice = AppFeatureUtil.isOnlineTheme

    /**
     * Called with the bound item when a card is clicked; while it is null, clicks do nothing.
     */
    var listener: ((InspirationCommonData) -> Unit)? = null

    init {
        // Seven holders are built up front with the adapter's own context, so the first seven
        // creations only pop from the pool.
        repeat(7) {
            val holder =
                ViewHolder(InspirationThemeItemView(context))
            holderPool.add(holder)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position).let {
            holder.bind(it)
        }
    }

    /**
     * With no payloads this falls back to a full bind; otherwise every queued payload for the
     * position is handled in a single pass.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // `bitwiseOrAll` folds all payloads into one Int that `bindWithPayload` tests bit by bit.
        val payload = payloads.bitwiseOrAll()
        LogUtils.d(TAG, "bindWithPayload. payloads: $payload")
        holder.bindWithPayload(getItem(position), payload)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A pooled holder is used when available, otherwise one is built on the spot with the
        // parent's context.
        val holder = if (holderPool.isEmpty()) {
            ViewHolder(InspirationThemeItemView(parent.context))
        } else {
            holderPool.pop()
        }

        // Each creation adds one holder back to the pool on `Dispatchers.Default`, whether or not
        // the pool was empty.
        CoroutineScope(Dispatchers.Default).launch {
            holderPool.add(
                ViewHolder(
                    InspirationThemeItemView(parent.context)
                )
            )
        }

        return holder
    }

    /**
     * Every position reports the same view type, so any pooled holder can serve any item.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    inner class ViewHolder(itemView: View) : ClickableItemViewHolder(itemView) {
        /**
         * The cast runs the first time `themeItemView` is read, which is already in the init
         * block, so a view of another type fails when the holder is built.
         */
        private val themeView = lazy {
            itemView as InspirationThemeItemView
        }
        private val themeItemView
            get() = themeView.value

        /**
         * Sizing happens once per holder, so the thumbnail keeps the size it had at creation
         * through later binds.
         */
        init {
            Trace.beginSection("ViewHolder_init")
            initThumbnailLayout()
            Trace.endSection()
        }

        /**
         * Only the first matching branch runs, so a paused item never reaches the other checks; an
         * item matching no branch leaves the card as it was. For example, an item that needs a
         * download and has status ERROR shows `showError(true)` instead of the not-downloaded
         * state.
         */
        private fun bindDownloadState(item: InspirationCommonDownloadInfo) {
            LogUtils.d(TAG, "bindDownloadView. item: $item")
            when {
                item.isPaused() -> { // 暂停中 可以继续下载
                    LogUtils.d(TAG, "bindDownloadView, isPaused item.id ${item.onlineThemeId}")
                    themeItemView.showPaused()
                }

                item.needDownload -> {  // 未下载 可以下载
                    LogUtils.d(TAG, "bindDownloadView, isNotDownload item.id ${item.onlineThemeId}")
                    if (item.status == DownloadInfo.Status.ERROR) {
                        themeItemView.showError(true)
                    } else {
                        themeItemView.showNotDownloaded()
                    }
                }

                item.isDownloading() -> {  // 正在下载
                    LogUtils.d(
                        TAG,
                        "bindDownloadView, isDownloading isSuccess ${item.isSuccess()} item.id ${item.onlineThemeId}"
                    )
                    // A download that reports both downloading and success is shown as finished
                    // instead of showing progress.
                    if (item.isSuccess()) {
                        themeItemView.showDownloaded()
                    } else {
                        themeItemView.showDownloading(item)
                    }
                }

                item.isDownloaded() -> { // 已经下载
                    LogUtils.d(TAG, "bindDownloadView, isDownloaded item.id ${item.onlineThemeId}")
                    themeItemView.showDownloaded()
                }
            }
        }

        /**
         * The listener is set again on every bind so the lambda captures the current item; a
         * recycled holder would otherwise report the item it showed before.
         */
        private fun bindClickListener(item: InspirationCommonData) {
            itemView.setOnClickListener {
                onItemClick(this@InspirationCommonAdapter, item, it)
            }
        }

        private fun onItemClick(
            adapter: InspirationCommonAdapter,
            item: InspirationCommonData,
            view: View
        ) {
            adapter.listener?.invoke(item)
        }

        /**
         * `applyItemSize` must run first, because the thumbnail copies the width and height it
         * just wrote to `itemView`.
         */
        private fun initThumbnailLayout() {
            ItemSizeHelper.applyItemSize(itemView)
            themeItemView.themeThumbnail.let { imageView ->
                imageView.updateLayoutParams {
                    width = itemView.layoutParams.width
                    height = itemView.layoutParams.height
                }
            }
        }

        // 绑定缩略图以及下载状态
        private fun bindThumbnail(templateData: InspirationCommonData) {
            // Stops any animation left on a recycled thumbnail before the new image loads.
            themeItemView.themeThumbnail.clearAnimation()
            val previewStr = templateData.picUrl
            LogUtils.d(
                TAG, "previewStr is $previewStr, isPadDevice is " + DisplayUtils.isPadDevice()
                        + ", orientation is " + itemView.context.resources.configuration.orientation
            )
            Trace.beginSection("gild")
            val zipImageUrl = templateData.picZipUrl
            if (zipImageUrl.isNullOrEmpty()) {
                // The URL path uses automatic disk caching, skips the memory cache and stretches
                // the image to the view with FIT_XY.
                if (previewStr.startsWith("https://")) {
                    themeItemView.themeThumbnail.scaleType = ImageView.ScaleType.FIT_XY
                    GlideUtils.getRequestManager(itemView)?.load(previewStr)
                        ?.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)?.skipMemoryCache(true)
                        ?.applyTarget(itemView)?.dontTransform()
                        ?.placeholder(R.drawable.placeholder_default)?.into(themeItemView.themeThumbnail)
                } else {
                    // The non-URL path decodes to a bitmap in RGB_565 with no disk or memory
                    // cache. It leaves `scaleType` as it is.
                    GlideUtils.getRequestManager(itemView)?.asBitmap()?.load(
                        BitmapAssertModel(
                            itemView.context,
                            previewStr
                        )
                    )
                        ?.dontTransform()?.diskCacheStrategy(DiskCacheStrategy.NONE)
                        ?.skipMemoryCache(true)?.applyTarget(itemView)
                        ?.placeholder(R.drawable.placeholder_default)
                        ?.useUnlimitedSourceGeneratorsPool(true)
                        ?.apply(
                            GlideOptionsUtils.getBaseOptions(itemView.context)
                                .format(DecodeFormat.PREFER_RGB_565)
                        )
                        ?.into(themeItemView.themeThumbnail)
                }
            } else {
                // The zip path passes both the zip URL and `picUrl` to ZipImageModel.
                themeItemView.themeThumbnail.scaleType = ImageView.ScaleType.FIT_XY
                GlideUtils.getRequestManager(itemView)?.load(
                    ZipImageModel(
                        zipImageUrl,
                        previewStr
                    )
                )?.into(themeItemView.themeThumbnail)
            }
            Trace.endSection()

            Trace.beginSection("download")
            // Items without download info, and items that `isDownloadRequired` rejects, are shown
            // as downloaded. Only online items with an empty `wallpaper` go through
            // `bindDownloadState`.
            templateData.downloadInfo?.let { item ->
                if (isDownloadRequired(item)) {
                    bindDownloadState(item)
                } else {
                    themeItemView.showDownloaded()
                }
            } ?: themeItemView.showDownloaded()
            Trace.endSection()
        }

        // 是否需要检查下载
        private fun isDownloadRequired(item: InspirationCommonDownloadInfo): Boolean {
            // 不随Apk打包的资源都是需要下载的
            return item.isOnlineTheme && item.wallpaper.isEmpty()
        }

        /**
         * Full bind: sets the accessibility label from the name, then binds the thumbnail and
         * download state, then the click listener.
         */
        fun bind(templateData: InspirationCommonData) {
            itemView.contentDescription = templateData.name
            Trace.beginSection("bindThumbnail")
            bindThumbnail(templateData)
            Trace.endSection()
            Trace.beginSection("bindOnClick")
            bindClickListener(templateData)
            Trace.endSection()
        }

        /**
         * If either of the two highest tested flags is set, the whole card is rebound. For
         * example, a payload of 0x40000000 or 0x60000000 calls `bind`.
         */
        fun bindWithPayload(item: InspirationCommonData, payload: Int) {
            when {
                // 数据整体变化时全部刷新
                (payload and 0x20000000) > 0 ||
                        (payload and 0x40000000) > 0 -> {
                    LogUtils.d(
                        TAG,
                        "bindWithPayload. payloads == PAY_LOAD_ITEM_CHANGE or PAY_LOAD_ITEM_TYPE_CHANGE}"
                    )
                    bind(item)
                }

                else -> {
                    // Partial updates still refresh the click listener so it captures the new item
                    // instance.
                    bindClickListener(item)
                    // 下载状态变化时只更新下载状态
                    if ((payload and 0x8000000) != 0) {
                        item.downloadInfo?.let { bindDownloadState(it) }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "InspirationCommonAdapter"
    }
}
