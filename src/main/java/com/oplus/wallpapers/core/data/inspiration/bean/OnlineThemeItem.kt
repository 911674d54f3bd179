/*
 * Holds an online theme in a flat list form: Room columns named like the prefixed columns of
 * OnlineTheme, plus download state that is not stored. OnlineTheme.toItem builds it. subCategory
 * drives the inspiration type, its name string and the group id. Download state comes from two
 * sources, the local resource paths and the status of the attached DownloadInfo, and the status
 * checks combine them. toTemplateDetail gathers the paths, previews and media fields into a
 * TemplateDetail. When an info thumbnail exists, each preview field carries a fixed name in place
 * of a path.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperFormat
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.utils.InspirationWallpaperLoader
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.LogUtils

private const val TAG = "OnlineThemeItem"

data class OnlineThemeItem @JvmOverloads constructor(
    @ColumnInfo(name = "_id")
    val id: String,
    val aid: String,
    val name: String,
    val format: WallpaperFormat,
    @ColumnInfo(defaultValue = "new")
    val status: OnlineTheme.ThemeStatus,
    @ColumnInfo(name = "sub_category")
    val subCategory: String?,     // sub_category作为组id
    @ColumnInfo(name = "thumbnail_urls")
    val thumbnailUrls: UrlSet,
    @ColumnInfo(name = "thumbnail_local_path")
    val thumbnailLocalPath: String?,
    @ColumnInfo(name = "thumbnail_land_urls")
    val thumbnailLandUrls: UrlSet,
    @ColumnInfo(name = "thumbnail_land_local_path")
    val thumbnailLandLocalPath: String?,
    @ColumnInfo(name = "thumbnail_info_urls")
    val thumbnailInfoUrls: UrlSet?,
    @ColumnInfo(name = "thumbnail_info_local_path")
    val thumbnailInfoLocalPath: String?,
    @ColumnInfo(name = "resource_size")
    val fileSize: Long,
    @ColumnInfo(name = "resource_local_path")
    var localPath: String?,
    @ColumnInfo(name = "resource_local_video_path")
    val localVideoPath: String?,
    @ColumnInfo(name = "resource_config_path")
    val configPath: String?,
    @ColumnInfo(name = "resource_ai_image_path")
    val aiImagePath: String?,
    @ColumnInfo(name = "resource_clock_info")
    val clockInfo: String?,
    @ColumnInfo(name = "resource_difference")
    val difference: String?,
    @ColumnInfo(
        name = "resource_inspiration_themeName",
    )
    val inspirationThemeName: String?,
    @ColumnInfo(name = "resource_playable_media_uri")
    val playableMediaUri: String?,
    @ColumnInfo(name = "resource_playable_media_type")
    val playableMediaType: Int?,
    @ColumnInfo(name = "resource_video_depth_media_uri")
    val videoDepthMediaUri: String?,
    @ColumnInfo(name = "versionCode")
    val versionCode: String?,
    @Ignore
    val isMeetMobileDataLimit: Boolean = false,

    @Ignore
    var downloadInfo: DownloadInfo<String>? = null,

    @ColumnInfo(defaultValue = "1")
    var resourceType: ResourceType,
) : InspirationListItem {
    // Computed on each access. A null subCategory or one matching no listed category gives
    // UNDEFINED.
    override val inspirationType: InspirationListItem.Type get() = when (subCategory) {
        ThemeCategoryType.COLOR_OS.category -> InspirationListItem.Type.COLOR_OS
        ThemeCategoryType.PHOTO_FRAME_CLOCK.category -> InspirationListItem.Type.PHOTO_FRAME_CLOCK
        ThemeCategoryType.BIG_CLOCK.category -> InspirationListItem.Type.BIG_CLOCK
        ThemeCategoryType.MOUNTAIN.category -> InspirationListItem.Type.MOUNTAIN
        ThemeCategoryType.PRESENT.category -> InspirationListItem.Type.PRESENT
        ThemeCategoryType.WITH_THE_LIGHT.category -> InspirationListItem.Type.WITH_THE_LIGHT
        ThemeCategoryType.TAIL.category -> InspirationListItem.Type.TAIL
        ThemeCategoryType.DEFINITION.category -> InspirationListItem.Type.DEFINITION
        ThemeCategoryType.NEVER_SETTLE.category -> InspirationListItem.Type.NEVER_SETTLE
        ThemeCategoryType.TINTING.category -> InspirationListItem.Type.TINTING
        ThemeCategoryType.POEM.category -> InspirationListItem.Type.POEM
        ThemeCategoryType.AERIAL_VIEW.category -> InspirationListItem.Type.AERIAL_VIEW
        ThemeCategoryType.CUSTOM_TOP.category -> InspirationListItem.Type.CUSTOM_TOP
        ThemeCategoryType.CUSTOM_SUNYINGSHA.category -> InspirationListItem.Type.CUSTOM_SUNYINGSHA
        else -> InspirationListItem.Type.UNDEFINED
    }

    fun getStaticWallpaperGroupId(): String? {
        return subCategory
    }

    // Only the manual entry of each UrlSet is used here.
    fun getThumbnailUrl() = thumbnailUrls.manual

    fun getThumbnailLandUrl() = thumbnailLandUrls.manual

    fun getThumbnailInfoUrl() = thumbnailInfoUrls?.manual

    // Parsing goes through InspirationWallpaperLoader with the subCategory string, so a null
    // subCategory is passed on as is.
    fun getInspirationTheme(): InspirationThemeTemplate.Theme? =
        InspirationWallpaperLoader.parseTheme(subCategory)

    fun getDownloadStatus(): DownloadInfo.Status? = downloadInfo?.status

    // Counts as downloaded as soon as either local path is set, whatever downloadInfo says.
    fun isDownloaded(): Boolean = localPath != null || localVideoPath != null

    // && binds tighter than ||, so this is true either when DownloadInfo reports the status as
    // downloading, or when the status is SUCCESS but neither local path is set yet. For example,
    // status SUCCESS with localPath and localVideoPath null still reads as downloading.
    fun isDownloading(): Boolean {
        val downloadStatus = getDownloadStatus()
        val existDownloadInfoDownloading =
            downloadStatus != null && true == DownloadInfo.isDownloading(downloadStatus)
        return existDownloadInfoDownloading || !isDownloaded() && (DownloadInfo.Status.SUCCESS == getDownloadStatus())
    }

    fun isSuccess(): Boolean {
        return DownloadInfo.Status.SUCCESS == getDownloadStatus()
    }

    fun isPaused(): Boolean {
        return DownloadInfo.Status.PAUSED == getDownloadStatus()
    }

    // Status SUCCESS with no local path gives false, because isDownloading is true in that case. A
    // null downloadInfo with no local path gives true.
    fun getNeedDownload(): Boolean {
        return !isDownloading() && !isDownloaded()
    }

    // This maps the same categories as inspirationType; adding a category means extending both
    // when blocks.
    private fun getInspirationTypeName(): String {
        val name: String = when (subCategory) {
            ThemeCategoryType.COLOR_OS.category -> "color_os"
            ThemeCategoryType.PHOTO_FRAME_CLOCK.category -> "photo_frame_clock"
            ThemeCategoryType.BIG_CLOCK.category -> "big_clock"
            ThemeCategoryType.MOUNTAIN.category -> "mountain"
            ThemeCategoryType.PRESENT.category -> "present"
            ThemeCategoryType.WITH_THE_LIGHT.category -> "with_the_light"
            ThemeCategoryType.TAIL.category -> "tail"
            ThemeCategoryType.DEFINITION.category -> "definition"
            ThemeCategoryType.NEVER_SETTLE.category -> "never_settle"
            ThemeCategoryType.TINTING.category -> "tinting"
            ThemeCategoryType.POEM.category -> "poem"
            ThemeCategoryType.AERIAL_VIEW.category -> "aerial_view"
            ThemeCategoryType.CUSTOM_TOP.category -> "custom_top"
            ThemeCategoryType.CUSTOM_SUNYINGSHA.category -> "custom_sunyingsha"
            else -> "undefined"
        }
        return name
    }

    // Without any info thumbnail the plain thumbnail itself serves as preview.
    private fun getPreviewSimplified(): String? {
        return if (getThumbnailInfoUrl().isNullOrEmpty() && thumbnailInfoLocalPath.isNullOrEmpty()) {
            thumbnailLocalPath ?: getThumbnailUrl()
        } else {
            NAME_PREVIEW_SIMPLIFIED
        }
    }

    // Same rule as the portrait getter, but falls back to the landscape thumbnail's local path,
    // then its manual URL.
    private fun getPreviewSimplifiedLand(): String? {
        return if (getThumbnailInfoUrl().isNullOrEmpty() && thumbnailInfoLocalPath.isNullOrEmpty()) {
            thumbnailLandLocalPath ?: getThumbnailLandUrl()
        } else {
            NAME_PREVIEW_LAND_SIMPLIFIED
        }
    }

    // The traditional and English getters repeat the simplified rule and differ only in the fixed
    // name they return.
    private fun getPreviewTraditional(): String? {
        return if (getThumbnailInfoUrl().isNullOrEmpty() && thumbnailInfoLocalPath.isNullOrEmpty()) {
            thumbnailLocalPath ?: getThumbnailUrl()
        } else {
            NAME_PREVIEW_TRADITIONAL
        }
    }

    private fun getPreviewTraditionalLand(): String? {
        return if (getThumbnailInfoUrl().isNullOrEmpty() && thumbnailInfoLocalPath.isNullOrEmpty()) {
            thumbnailLandLocalPath ?: getThumbnailLandUrl()
        } else {
            NAME_PREVIEW_LAND_TRADITIONAL
        }
    }

    private fun getPreviewEng(): String? {
        return if (getThumbnailInfoUrl().isNullOrEmpty() && thumbnailInfoLocalPath.isNullOrEmpty()) {
            thumbnailLocalPath ?: getThumbnailUrl()
        } else {
            NAME_PREVIEW_ENG
        }
    }

    private fun getPreviewEngLand(): String? {
        return if (getThumbnailInfoUrl().isNullOrEmpty() && thumbnailInfoLocalPath.isNullOrEmpty()) {
            thumbnailLandLocalPath ?: getThumbnailLandUrl()
        } else {
            NAME_PREVIEW_LAND_ENG
        }
    }

    // These names are returned by the preview getters instead of a path or URL whenever an info
    // thumbnail URL or local path exists.
    companion object {
        private const val NAME_PREVIEW_SIMPLIFIED = "preview"
        private const val NAME_PREVIEW_TRADITIONAL = "preview_traditional"
        private const val NAME_PREVIEW_ENG = "preview_eng"
        private const val NAME_PREVIEW_LAND_SIMPLIFIED = "preview_land"
        private const val NAME_PREVIEW_LAND_TRADITIONAL = "preview_traditional_land"
        private const val NAME_PREVIEW_LAND_ENG = "preview_eng_land"
    }

    // Builds its text from id, aid, format and resourceType only, so paths, URLs and download
    // state stay out of it.
    fun toSafeString(): String {
        return "OnlineWallpaperItem(id=$id, aid=$aid, format=$format, resourceType=$resourceType)"
    }

    // Arguments are positional and must follow the TemplateDetail constructor order. The wallpaper
    // path prefers localPath over localVideoPath and becomes empty when both are null. The info
    // thumbnail prefers the local path over the URL. Portrait previews become empty strings, while
    // landscape previews may stay null. A non-null newDownloadInfo replaces the stored one, and a
    // null playableMediaType becomes 0.
    fun toTemplateDetail(newDownloadInfo: DownloadInfo<String>?): TemplateDetail {
        LogUtils.log(
            "OnlineThemeItem",
            "toTemplateDetail(), downloadInfo: $newDownloadInfo " +
                    "isDownloaded: ${isDownloaded()}, localPath: $localPath, " +
                    "localVideoPath: $localVideoPath, wallpaperPath: ${(localPath ?: localVideoPath).orEmpty()}"
        )
        return TemplateDetail(
            clockInfo.orEmpty(),
            (localPath ?: localVideoPath).orEmpty(),
            aiImagePath.orEmpty(),
            difference.orEmpty(),
            thumbnailInfoLocalPath ?: getThumbnailInfoUrl(),
            getPreviewSimplified().orEmpty(),
            getPreviewTraditional().orEmpty(),
            getPreviewEng().orEmpty(),
            getPreviewSimplifiedLand(),
            getPreviewTraditionalLand(),
            getPreviewEngLand(),
            getInspirationTypeName(),
            inspirationThemeName.orEmpty(),
            true,
            id,
            newDownloadInfo ?: downloadInfo,
            playableMediaUri,
            playableMediaType ?: 0,
            videoDepthMediaUri,
            fileSize
        )
    }

    // All three conditions must hold. For example, a downloaded video resource whose thumbnail has
    // no local path yet is not treated as a video item.
    fun isVideoItem(): Boolean {
        return resourceType != ResourceType.STATIC_WALLPAPER && localVideoPath != null && thumbnailLocalPath != null
    }
}
