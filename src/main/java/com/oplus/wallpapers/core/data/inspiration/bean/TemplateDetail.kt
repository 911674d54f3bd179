/*
 * Describes one inspiration wallpaper template: its asset paths, localized preview images, theme
 * and type names, and online download state. Download flags are computed on each call from the
 * wallpaper field and the status in downloadInfo. DiffHelper lets RecyclerView's DiffUtil match
 * items by wallpaper and send bit-flag payloads for partial rebinds. toInspirationCommonData picks
 * the preview for the current language and screen shape, and toParcelable copies the fields into a
 * parcelable form.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.utils.InspirationWallpaperLoader
import com.oplus.wallpapers.core.data.utils.LanguageUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils

data class TemplateDetail(
    var clockInfo: String?,
    var wallpaper: String,
    var aiImage: String,
    var difference: String?,
    var previewZipPath: String?, // 解压后缩略图目录
    var previewSimplified: String, // 缩略图
    var previewTraditional: String,
    var previewEng: String,
    var previewSimplifiedLand: String?, // 横屏缩略图，平板横屏和折叠屏展开时生效
    var previewTraditionalLand: String?,
    var previewEngLand: String?,
    var inspirationTypeName: String? = "undefined",
    var inspirationThemeName: String,
    var isOnlineTheme: Boolean = false,
    val onlineThemeId: String,
    var downloadInfo: DownloadInfo<String>? = null,
    var playableMediaUri: String? = null,
    var playableMediaType: Int = 0,
    var videoDepthMediaUri: String? = null,
    var fileSize: Long?
) : InspirationListItem {
    /**
     * Parsed from inspirationTypeName on every read, so changing that var changes the reported
     * type.
     */
    override val inspirationType: InspirationListItem.Type get() {
        return InspirationListItem.parseType(inspirationTypeName)
    }

    /**
     * 获取壁纸对应的主题
     */
    fun getInspirationTheme(): InspirationThemeTemplate.Theme {
        return InspirationWallpaperLoader.parseTheme(inspirationThemeName)
    }

    @StringRes
    override fun getDescriptionRes(): Int? {
        return super.getDescriptionRes()
    }

    @StringRes
    override fun getTitleRes(): Int? {
        return super.getTitleRes()
    }

    /**
     * Counts as downloaded as soon as wallpaper is non-empty, whatever the download status says.
     */
    fun isDownloaded(): Boolean {
        return wallpaper != ""
    }

    /**
     * Also true when the status is SUCCESS but wallpaper is still empty. For example, status
     * SUCCESS with wallpaper "" gives true, so the item keeps showing as in progress until
     * wallpaper is filled.
     */
    fun isDownloading(): Boolean {
        return getStatus()?.let { DownloadInfo.isDownloading(it) } == true
                || !isDownloaded() && DownloadInfo.Status.SUCCESS == getStatus()
    }

    fun isPaused(): Boolean {
        return DownloadInfo.Status.PAUSED == getStatus()
    }

    fun isSuccess(): Boolean {
        return DownloadInfo.Status.SUCCESS == getStatus()
    }

    fun getStatus(): DownloadInfo.Status? {
        return downloadInfo?.status
    }

    /**
     * Because && binds tighter than ||, ERROR always needs a download, even if wallpaper is set.
     * Otherwise a download is needed only when the item is not downloading, not downloaded and not
     * paused. For example, a null status with an empty wallpaper gives true.
     */
    val needDownload: Boolean
        get() {
            return !isDownloading() && !isDownloaded() && !isPaused() || DownloadInfo.Status.ERROR == getStatus()
        }

    override val inspirationItemDiffCallback: DiffUtil.ItemCallback<InspirationListItem> get() {
        return super.inspirationItemDiffCallback
    }

    override fun getChangePayload(item: InspirationListItem): Any {
        return super.getChangePayload(item)
    }

    object DiffHelper : DiffUtil.ItemCallback<TemplateDetail>() {
        /**
         * Items are matched by wallpaper path alone, so two entries with the same wallpaper are
         * treated as the same row.
         */
        override fun areItemsTheSame(oldItem: TemplateDetail, newItem: TemplateDetail): Boolean {
            return oldItem.wallpaper == newItem.wallpaper
        }

        /**
         * clockInfo, previewZipPath, the landscape previews and fileSize are not compared, so
         * changes to only those fields do not rebind the row.
         */
        override fun areContentsTheSame(oldItem: TemplateDetail, newItem: TemplateDetail): Boolean {
            return oldItem.difference == newItem.difference
                    && oldItem.aiImage == newItem.aiImage
                    && oldItem.previewSimplified == newItem.previewSimplified
                    && oldItem.previewTraditional == newItem.previewTraditional
                    && oldItem.previewEng == newItem.previewEng
                    && oldItem.inspirationTypeName == newItem.inspirationTypeName
                    && oldItem.inspirationThemeName == newItem.inspirationThemeName
                    && oldItem.isOnlineTheme == newItem.isOnlineTheme
                    && oldItem.onlineThemeId == newItem.onlineThemeId
                    && oldItem.downloadInfo == newItem.downloadInfo
                    && oldItem.playableMediaUri == newItem.playableMediaUri
                    && oldItem.playableMediaType == newItem.playableMediaType
                    && oldItem.videoDepthMediaUri == newItem.videoDepthMediaUri
        }

        /**
         * Builds a bit mask: 1 when wallpaper differs and 0x8000000 when downloadInfo differs. For
         * example, a progress-only change gives 0x8000000. Returns null when neither changed,
         * which lets DiffUtil fall back to a full rebind.
         */
        override fun getChangePayload(oldItem: TemplateDetail, newItem: TemplateDetail): Any? {
            var diff = 0
            if (oldItem.wallpaper != newItem.wallpaper) {
                diff = diff or 1
            }
            if (oldItem.downloadInfo != newItem.downloadInfo) {
                diff = diff or 0x8000000
            }
            return if (diff == 0) null else diff
        }
    }


    fun toInspirationCommonData(context: Context): InspirationCommonData {
        val previewPath: String?
        val language = LanguageUtil.getLanguageCategory(context)
        // The large landscape layout applies to a pad in landscape, or to a fold-only device that
        // is unfolded; && binds the two fold checks together first.
        val isLargeLand = DisplayUtils.isPadDevice() && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLargeLand || DisplayUtils.isFoldOnlyDeviceState(context) && DisplayUtils.isSystemFoldingOpen(context)) {
            // A landscape preview is used only when it is non-empty, else the portrait preview for
            // the same language. Any language other than simplified or traditional falls through
            // to English.
            previewPath = if (language == "simplified") {
                if (!previewSimplifiedLand.isNullOrEmpty()) {
                    previewSimplifiedLand
                } else {
                    previewSimplified
                }
            } else if (language == "traditional") {
                if (!previewTraditionalLand.isNullOrEmpty()) {
                    previewTraditionalLand
                } else {
                    previewTraditional
                }
            } else {
                if (!previewEngLand.isNullOrEmpty()) {
                    previewEngLand
                } else {
                    previewEng
                }
            }
        } else {
            previewPath = if (language == "simplified") {
                previewSimplified
            } else if (language == "traditional") {
                previewTraditional
            } else {
                previewEng
            }
        }
        // The name is empty when getTitleRes returns null. The nested download info copies only
        // status and progress from downloadInfo.
        return InspirationCommonData(
        name = getTitleRes()?.let { context.getString(it) } ?: "",
        picUrl = previewPath ?: "",
        picZipUrl = previewZipPath,
        originData = this,
        downloadInfo = InspirationCommonDownloadInfo(
            onlineThemeId = onlineThemeId,
            status = this.downloadInfo?.status,
            isOnlineTheme = isOnlineTheme,
            wallpaper = wallpaper,
            progress = this.downloadInfo?.progress,
        ))
    }

    /**
     * downloadInfo is not passed into the parcelable, so download status and progress are not
     * carried across.
     */
    fun toParcelable(): TemplateDetailParcelable {
        return TemplateDetailParcelable(
            clockInfo = clockInfo,
            wallpaper = wallpaper,
            aiImage = aiImage,
            difference = difference,
            previewZipPath = previewZipPath,
            previewSimplified = previewSimplified,
            previewTraditional = previewTraditional,
            previewEng = previewEng,
            previewSimplifiedLand = previewSimplifiedLand,
            previewTraditionalLand = previewTraditionalLand,
            previewEngLand = previewEngLand,
            inspirationTypeName = inspirationTypeName,
            inspirationThemeName = inspirationThemeName,
            isOnlineTheme = isOnlineTheme,
            onlineThemeId = onlineThemeId,
            playableMediaUri = playableMediaUri,
            playableMediaType = playableMediaType,
            videoDepthMediaUri = videoDepthMediaUri,
            fileSize = fileSize,
        )
    }

}
