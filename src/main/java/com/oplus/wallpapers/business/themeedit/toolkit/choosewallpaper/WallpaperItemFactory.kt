/*
 * Converts wallpaper records from SDK WallpaperGroups and from OnlineWallpaperItems into
 * StaticWallpaperItem lists for the choose-wallpaper screen. Both converters send each entry
 * through createStaticItem. That method chooses a path by folding mode, resolves it with
 * WallpaperPathResolver and stores it as realFilePath. With withInfo set, the converters also copy
 * resource type, preview drawables and related info onto the item; without it they build plain
 * items. Group entries with an empty origin path are logged and skipped.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpaper.sdk.WallpaperGroup
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.core.data.utils.findLiveWallpaperInfo
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.isFoldingMode
import java.io.File

object WallpaperItemFactory {

    /**
     * Log tag used by toStaticItems when a group entry has no picture path.
     */
    const val TAG = "ChooseWallpaperViewModel"
    /**
     * Uses smallThumbnailPath when the device is in folding mode and that path is non-null;
     * otherwise it uses filePath. The result is stored in realFilePath. For example, outside
     * folding mode with filePath "/a.png", adjustWallpaperGroupPath receives "/a.png" with the
     * flag true.
     */
    fun createStaticItem(type: Int,
                         onlineId: String? = null,
                         filePath: String = ""): StaticWallpaperItem {
        val staticWallpaperItem = StaticWallpaperItem(type, onlineId, filePath)
        val context = StaticWallpaperManager.getAppContext()
        val foldingMode = isFoldingMode(context)
        var realPath = staticWallpaperItem.run {
            if (smallThumbnailPath != null
                && foldingMode
            ) {
                smallThumbnailPath
            } else {
                filePath
            }
        }
        // realPath is nullable because smallThumbnailPath is. The length check keeps the default
        // empty filePath away from the resolver, and orEmpty below turns a null into an empty
        // string.
        realPath?.run {
            if (0 < this.length) {
                realPath = WallpaperPathResolver.adjustWallpaperGroupPath(
                        context,
                        this,
                        foldingMode.not()
                )
            }
        }
        staticWallpaperItem.realFilePath = realPath.orEmpty()
        return staticWallpaperItem
    }

    /**
     * Returns null only for a null group. A group whose wallpaperItem is null or empty yields an
     * empty list.
     */
    fun toStaticItems(group: WallpaperGroup?, withInfo: Boolean): MutableList<StaticWallpaperItem>? {
        if (group == null) {
            return null
        }
        val items: MutableList<StaticWallpaperItem> = mutableListOf()
        group.wallpaperItem?.forEach {
            if (!TextUtils.isEmpty(it.originPath)) {
                // Type 3 is chosen only for a mix wallpaper when withInfo is true. Every other
                // entry, including a mix wallpaper without info, becomes type 2.
                val staticItemType = if (it.isMixWallpaper && withInfo) {
                    3
                } else {
                    2
                }
                val staticItem = createStaticItem(
                    type = staticItemType,
                    onlineId = WallpaperGetter.getInstance(StaticWallpaperManager.getAppContext())
                        .getPairedWallpaperFile(it.originPath),
                    filePath = it.originPath
                )
                if (withInfo) {
                    staticItem.info = it.wallpaperInfo
                    staticItem.resourceType = ResourceType.fromType(it.wallpaperType)
                    staticItem.setPreviewDrawable(it.thumbnail)
                    staticItem.setThumbnailDrawable(it.smallScreenThumbnail)
                    staticItem.videoFilePath = it.originVideoPath ?: ""
                    // The sub-display video path comes from IThemeEditService. If that service is
                    // absent, the safe call yields null, and toString stores the text "null".
                    staticItem.setSubDisplayVideoFilePath(
                        ServiceProvider.getService(IThemeEditService::class.java)
                            ?.transferFilePathForFold(StaticWallpaperManager.getAppContext(),
                                it.originVideoPath ?: "",
                                false,
                                false)
                            .toString())
                }
                items.add(staticItem)
            } else {
                AppLogger.log(TAG, "create Wallpaper List title=$group pic is null")
            }
        }

        return items
    }

    /**
     * A null list yields an empty list. The path prefers thumbnailInfoUrl, then localPath, then
     * thumbnailLocalPath, then thumbnailUrl; if all four are null, the !! below throws.
     */
    fun toStaticItemsFromOnline(
        list: List<OnlineWallpaperItem>?,
        withInfo: Boolean,
        context: Context
    ): MutableList<StaticWallpaperItem> {
        val items = mutableListOf<StaticWallpaperItem>()
        list?.forEach {
            val localPath =
                it.thumbnailInfoUrl ?: (it.localPath ?: it.thumbnailLocalPath ?: it.thumbnailUrl)
            var item: StaticWallpaperItem? = null
            if (withInfo) {
                // With info, STATIC_WALLPAPER becomes type 2. Every other resource type becomes
                // type 3 and also carries the online item as payload and its live wallpaper info.
                item = when (it.resourceType) {
                    ResourceType.STATIC_WALLPAPER -> {
                        createStaticItem(
                            type = 2,
                            filePath = localPath!!
                        ).also { staticItem ->
                            staticItem.onlineId = it.id
                            staticItem.resourceType = it.resourceType
                        }
                    }
                    else -> {
                        createStaticItem(
                            type = 3,
                            filePath = localPath!!
                        ).also { staticItem ->
                            staticItem.onlineId = it.id
                            staticItem.resourceType = it.resourceType
                            staticItem.payload = it
                            staticItem.info = findLiveWallpaperInfo(context, it)
                            // The preview drawable is decoded from thumbnailLocalPath, or else
                            // localPath, only when findLiveWallpaperInfo found info.
                            if (staticItem.info != null) {
                                val thumbNailPath = it.thumbnailLocalPath ?: it.localPath ?: ""
                                staticItem.setPreviewDrawable(BitmapDrawable(
                                    context.resources,
                                    BitmapFactory.decodeFile(File(thumbNailPath).absolutePath)
                                ))
                            }
                        }
                    }
                }
            } else {
                // Without info, static and mix wallpapers both become type 2 tagged
                // STATIC_WALLPAPER. Any other type leaves item null, so it is not added.
                when (it.resourceType) {
                    ResourceType.STATIC_WALLPAPER,
                    ResourceType.MIX_WALLPAPER -> {
                        item = createStaticItem(
                            type = 2,
                            filePath = localPath!!
                        ).also { staticItem ->
                            staticItem.onlineId = it.id
                            staticItem.resourceType = ResourceType.STATIC_WALLPAPER
                        }
                    }
                    else -> {}
                }
            }
            item?.run {
                items.add(this)
            }
        }
        return items
    }

}
