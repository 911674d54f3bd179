/*
 * Holds one inspiration entry for list display and tells RecyclerView's DiffUtil how to compare
 * entries: by full equality for identity, by name, picture URL and download info for contents,
 * with an integer payload for changed items.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import androidx.recyclerview.widget.DiffUtil

data class InspirationCommonData(
    val name: String,
    val picUrl: String,
    val picZipUrl: String?,
    val originData: Any,
    var downloadInfo: InspirationCommonDownloadInfo? = null
) {
    /**
     * Matches anywhere in the URL regardless of case, so "a.GIF?x=1" counts as a GIF.
     */
    fun isGifPic(): Boolean = picUrl.contains(".gif", ignoreCase = true)

    object DiffHelper : DiffUtil.ItemCallback<InspirationCommonData>() {
        override fun areItemsTheSame(
            oldItem: InspirationCommonData,
            newItem: InspirationCommonData
        ): Boolean {
            // Uses data-class equality over every constructor property, originData included.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: InspirationCommonData,
            newItem: InspirationCommonData
        ): Boolean {
            return oldItem.name == newItem.name && oldItem.picUrl == newItem.picUrl && oldItem.downloadInfo == newItem.downloadInfo
        }

        override fun getChangePayload(
            oldItem: InspirationCommonData,
            newItem: InspirationCommonData
        ): Any? {
            // 1 shl 27 by default, 1 shl 30 when name, picture and theme id all differ
            var payload = 134217728
            // All three must differ; when both download infos are null their theme ids are both
            // null, so the default payload comes back.
            if (oldItem.name != newItem.name &&
                oldItem.picUrl != newItem.picUrl &&
                oldItem.downloadInfo?.onlineThemeId != newItem.downloadInfo?.onlineThemeId) {
                payload = 1073741824
            }
            return payload
        }
    }
}
