/*
 * Tells ListAdapter how rows of ThemeGridAdapter differ. Rows are matched by inspirationType,
 * contents are compared field by field, and a change payload flags wallpaper or download changes
 * so that the adapter can rebind only part of a row.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import androidx.recyclerview.widget.DiffUtil

import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail

object ThemeGridDiffHelper : DiffUtil.ItemCallback<TemplateDetail>() {

    override fun areItemsTheSame(oldItem: TemplateDetail, newItem: TemplateDetail): Boolean {
        // Two templates with equal inspirationType are treated as the same row, even if every
        // other field differs.
        return oldItem.inspirationType == newItem.inspirationType
    }

    /**
     * Example: if only downloadInfo changed, the payload is 0x8000000 and bindPayload refreshes
     * the overlay. If only wallpaper changed, it is 1. If neither changed, null is returned and
     * the adapter does a full bind.
     */
    override fun getChangePayload(
        oldItem: TemplateDetail,
        newItem: TemplateDetail
    ): Any? {
        // Bit 0: wallpaper changed; 0x8000000: download info changed
        var payload = if (oldItem.wallpaper != newItem.wallpaper) 1 else 0
        if (oldItem.downloadInfo != newItem.downloadInfo) {
            payload = payload or 0x8000000
        }
        return if (payload == 0) null else payload
    }

    override fun areContentsTheSame(
        oldItem: TemplateDetail,
        newItem: TemplateDetail
    ): Boolean {
        // The landscape preview fields and previewZipPath are not compared, so a change only in
        // those leaves the row unchanged.
        return oldItem.onlineThemeId == newItem.onlineThemeId &&
                oldItem.wallpaper == newItem.wallpaper &&
                oldItem.difference == newItem.difference &&
                oldItem.aiImage == newItem.aiImage &&
                oldItem.previewSimplified == newItem.previewSimplified &&
                oldItem.previewTraditional == newItem.previewTraditional &&
                oldItem.previewEng == newItem.previewEng &&
                oldItem.inspirationTypeName == newItem.inspirationTypeName &&
                oldItem.inspirationThemeName == newItem.inspirationThemeName &&
                oldItem.isOnlineTheme == newItem.isOnlineTheme &&
                oldItem.downloadInfo == newItem.downloadInfo &&
                oldItem.playableMediaUri == newItem.playableMediaUri &&
                oldItem.playableMediaType == newItem.playableMediaType &&
                oldItem.videoDepthMediaUri == newItem.videoDepthMediaUri
    }
}
