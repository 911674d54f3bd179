/*
 * Wraps online and built-in static wallpapers in one sealed type so a RecyclerView list can diff
 * them. DiffHelper first requires both items to share a Type, then hands identity, content and
 * payload checks to the old item's overrides. Online items merge the info-level payload with a
 * download-status bit, while built-in items match by drawable name and file path.
 * toWallpaperListItem unwraps either kind into the common list item.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil

/**
 * StaticWallpaperPreviewItem: 静态壁纸预览Item
 */
sealed class StaticWallpaperPreviewItem private constructor(
    val type: Type
) {

    companion object {
        /**
         * Bit OR-ed into the Int payload when the download status differs; with no info change the
         * payload is just 1 shl 30.
         */
        const val PAY_LOAD_IS_DOWNLOADING = 1 shl 30
    }

    enum class Type {
        ONLINE, INNER
    }

    /**
     * 在线静态壁纸
     */
    class OnlineItem(
        val wallpaper: OnlineWallpaperItemWithDownloadStatus
    ) : StaticWallpaperPreviewItem(Type.ONLINE) {

        override fun isContentTheSame(newItem: StaticWallpaperPreviewItem): Boolean {
            return newItem is OnlineItem && OnlineWallpaperItem.DiffHelper.areContentsTheSame(
                this.wallpaper.info, newItem.wallpaper.info
            ) && wallpaper.status == newItem.wallpaper.status
        }

        override fun isItemTheSame(newItem: StaticWallpaperPreviewItem): Boolean {
            return newItem is OnlineItem && OnlineWallpaperItem.DiffHelper.areItemsTheSame(
                this.wallpaper.info, newItem.wallpaper.info
            )
        }

        override fun getChangePayload(newItem: StaticWallpaperPreviewItem): Any? {
            return if (newItem is OnlineItem) {
                // A null or non-Int payload from the info diff counts as 0, so a status-only
                // change still yields a payload.
                var payload = OnlineWallpaperItem.DiffHelper.getChangePayload(
                    this.wallpaper.info, newItem.wallpaper.info
                ) as? Int ?: 0
                // Example: an info payload of 0 with a changed status becomes 0 or
                // PAY_LOAD_IS_DOWNLOADING, so only the downloading flag is set.
                if (wallpaper.status != newItem.wallpaper.status) {
                    payload = payload or PAY_LOAD_IS_DOWNLOADING

                }
                payload
            } else {
                null
            }
        }
    }

    /**
     * Built-in static wallpaper
     *
     * @property wallpaper
     */
    class InnerItem(
        val wallpaper: WallpaperInfo
    ) : StaticWallpaperPreviewItem(Type.INNER) {

        override fun isContentTheSame(newItem: StaticWallpaperPreviewItem): Boolean {
            // Returns true for every pair, so an inner item already matched by isItemTheSame is
            // never reported as changed.
            return true
        }

        override fun isItemTheSame(newItem: StaticWallpaperPreviewItem): Boolean {
            // TextUtils.equals counts two nulls as equal, so items whose names are both null are
            // compared by file path alone.
            return newItem is InnerItem && TextUtils.equals(
                this.wallpaper.drawableName, newItem.wallpaper.drawableName
            ) && TextUtils.equals(
                this.wallpaper.drawableFilePath, newItem.wallpaper.drawableFilePath
            )
        }

        override fun getChangePayload(newItem: StaticWallpaperPreviewItem): Any? {
            return null
        }

    }

    /**
     * Payload describing what changed; none by default.
     */
    open fun getChangePayload(newItem: StaticWallpaperPreviewItem): Any? {
        return null
    }

    open fun isContentTheSame(newItem: StaticWallpaperPreviewItem): Boolean {
        return false
    }

    open fun isItemTheSame(newItem: StaticWallpaperPreviewItem): Boolean {
        return false
    }

    /**
     * To wallpaper list item
     */
    fun toWallpaperListItem(): WallpaperListItem = when (this) {
        is InnerItem -> {
            this.wallpaper
        }

        is OnlineItem -> {
            this.wallpaper.info
        }
    }

    /**
     * DiffHelper: diff 控件
     */
    object DiffHelper : DiffUtil.ItemCallback<StaticWallpaperPreviewItem>() {
        override fun areItemsTheSame(
            oldItem: StaticWallpaperPreviewItem,
            newItem: StaticWallpaperPreviewItem
        ): Boolean {
            // The Type check short-circuits, so the override is only called on items of the same
            // kind.
            return oldItem.type == newItem.type && oldItem.isItemTheSame(newItem)
        }

        override fun areContentsTheSame(
            oldItem: StaticWallpaperPreviewItem,
            newItem: StaticWallpaperPreviewItem
        ): Boolean {
            return oldItem.type == newItem.type && oldItem.isContentTheSame(newItem)
        }

        override fun getChangePayload(
            oldItem: StaticWallpaperPreviewItem, newItem: StaticWallpaperPreviewItem
        ): Any? {
            return if (oldItem.type == newItem.type) {
                // The result is cast to Int, so inner items give null and online items give an
                // Int, 0 included.
                oldItem.getChangePayload(newItem) as? Int
            } else {
                null
            }
        }
    }


}
