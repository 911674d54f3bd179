/*
 * Caches the category wallpaper groups from WallpaperGetter in a process-wide object and derives
 * three things from them: WallpaperInfo lists, localized group titles, and mixed static/live flags
 * on wallpaper items. getCategoryWallpapers fills the cache lazily and refreshCategoryWallpapers
 * overwrites it. findGroupById, findDefaultGroupName and the mix updates therefore read whatever
 * the last fetch produced. Titles come from two parallel string arrays loaded on first use and
 * matched by position. Mix updates only touch the group named by the ninth style-group entry, and
 * only while that group is present in the categories.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.text.TextUtils
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpaper.sdk.WallpaperGroup
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isFoldingMode
import java.io.File

/**
 * 静态壁纸管理器
 * 提供静态壁纸的通用工具方法
 */
object StaticWallpaperManager {

    /** 静态壁纸类别数据缓存 */
    private var categoryWallpapers: MutableList<WallpaperGroup>? = null

    /** 惰性获取样式壁纸组名字数组 */
    private val styleGroupNamesLazy = lazy {
        // Read once on first use; each position must line up with the same position in the title
        // array below.
        getAppContext().resources.getStringArray(R.array.static_style_wallpaper_groups)
    }

    /** 惰性获取样式壁纸组名字国际化资源ID */
    private val titleResIdsLazy = lazy {
        // Holds string resource entry names rather than numeric IDs; resolveGroupTitle turns each
        // one into an ID at lookup time.
        getAppContext().resources.getStringArray(R.array.static_style_wallpaper_title_res_ids)
    }

    /**
     * 获取应用上下文
     */
    @JvmStatic
    fun getAppContext(): Context {
        return AbsWallpapersApp.getAppScope()
    }

    /**
     * 获取分类壁纸数据（带缓存）
     */
    @JvmStatic
    fun getCategoryWallpapers(): List<WallpaperGroup> {
        if (categoryWallpapers == null) {
            categoryWallpapers =
                WallpaperGetter.getInstance(getAppContext()).categoryWallpaper as? MutableList<WallpaperGroup>
        }
        return categoryWallpapers ?: emptyList()
    }

    /**
     * 刷新分类壁纸数据缓存
     */
    @JvmStatic
    fun refreshCategoryWallpapers() {
        // Replaces the cache unconditionally, even with null when the cast fails, which sends the
        // next getCategoryWallpapers call back to a fresh fetch.
        categoryWallpapers =
            WallpaperGetter.getInstance(getAppContext()).categoryWallpaper as? MutableList<WallpaperGroup>
    }

    /**
     * 根据组ID查找壁纸组
     * @param id 壁纸组ID
     * @return 匹配的壁纸组，未找到返回null
     */
    @JvmStatic
    fun findGroupById(id: String?): WallpaperGroup? {
        // A null or empty id returns before the cache is touched, so no fetch is triggered.
        if (TextUtils.isEmpty(id)) {
            return null
        }
        val groups = getCategoryWallpapers().filter { it.group == id }
        // If several groups share the id, the first in category order wins; the filter still scans
        // the whole list.
        return groups.getOrNull(0)
    }

    /**
     * 获取样式组名称数组
     */
    private fun getStyleGroupNames(): Array<String> {
        return styleGroupNamesLazy.value
    }

    /**
     * 获取标题资源ID数组
     */
    private fun getTitleResIds(): Array<String> {
        return titleResIdsLazy.value
    }

    /**
     * 创建壁纸信息列表
     * @param group 壁纸组
     * @param showThumbnail 是否需要缩略图显示
     */
    @JvmStatic
    fun buildWallpaperInfoList(
        group: WallpaperGroup?,
        showThumbnail: Boolean = true
    ): MutableList<WallpaperInfo>? {
        // A null group yields null, while a group with no item list yields an empty list, so
        // callers can tell the two cases apart.
        if (group == null) {
            return null
        }
        val wallpapers = mutableListOf<WallpaperInfo>()
        val items = group.wallpaperItem ?: return wallpapers

        items.forEach {
            // Items without an originPath are only logged and dropped, so the result can be
            // shorter than the group's item list.
            if (!TextUtils.isEmpty(it.originPath)) {
                val wallpaperInfo = WallpaperInfo()
                wallpaperInfo.drawableFilePath = it.originPath
                // 获取副屏图片
                var pairedPath = WallpaperGetter.getInstance(getAppContext())
                    .getPairedWallpaperFile(it.originPath)
                // When WallpaperGetter has no paired file, the path is derived for the screen
                // opposite the current fold state; if IThemeEditService is not registered, the
                // sub-display path stays null.
                if (pairedPath == null) {
                    pairedPath = ServiceProvider.getService(IThemeEditService::class.java)
                        ?.transferFilePathForFold(
                            getAppContext(), it.originPath, !isFoldingMode(getAppContext()),
                            isFromTemplate = false
                        )
                }
                wallpaperInfo.subDisplayDrawableFilePath = pairedPath
                wallpaperInfo.groupId = group.group

                // With showThumbnail false, thumbnails and every video field keep their
                // WallpaperInfo defaults.
                if (showThumbnail) {
                    wallpaperInfo.thumbnail = it.getThumbnail()
                    wallpaperInfo.smallScreenThumbnail = it.getSmallScreenThumbnail()

                    if (!TextUtils.isEmpty(it.originVideoPath)) {
                        val videoFile = File(it.originVideoPath)
                        // Video data is attached only when the file exists on disk, so a stale
                        // originVideoPath leaves a still-image entry.
                        if (videoFile.exists()) {
                            wallpaperInfo.videoFilePath = it.originVideoPath
                            wallpaperInfo.info = it.wallpaperInfo
                            wallpaperInfo.resourceType = ResourceType.fromType(it.wallpaperType)
                            // 将视频地址转换为副屏同路径下的副屏视频地址
                            val subDisplayVideoPath = ServiceProvider.getService(IThemeEditService::class.java)
                                ?.transferFilePathForFold(
                                    getAppContext(),
                                    it.originVideoPath, isMainScreen = false, isFromTemplate = false
                                )
                            // Unlike the image path above, the video path is always mapped with
                            // isMainScreen false, regardless of the current fold state.
                            wallpaperInfo.subDisplayVideoFilePath = subDisplayVideoPath
                        }
                    }
                }
                wallpapers.add(wallpaperInfo)
            } else {
                LogUtils.debug("StaticWallPaperManager", "create Wallpaper List title=${group} pic is null")
            }
        }
        return wallpapers
    }

    /**
     * 根据组ID加载对应字符串
     */
    @JvmStatic
    fun resolveGroupTitle(group: String?): String? {
        LogUtils.debug("StaticWallPaperManager", "loadGroupTitle----$group")
        if (TextUtils.isEmpty(group)) {
            return null
        }
        val context = getAppContext()
        val resources = context.resources

        // index tracks the position in the name array so the title entry at the same position is
        // used; for example, a match at position 3 reads title entry 3.
        var index = 0
        val groupNames = getStyleGroupNames()

        for (name in groupNames) {
            if (name == group) {
                val resId = getTitleResIds()[index]
                // getIdentifier returns 0 when the package has no string resource by that name,
                // and the finalId > 0 check below then skips it.
                val titleId = resources.getIdentifier(resId, "string", context.packageName)
                // 部分标题替换为其他字符串资源
                val finalId = when (titleId) {
                    R.string.cos_wallpaper -> {
                        // The brand check only affects this one title; on other devices the
                        // looked-up ID is kept.
                        if (DeviceUtils.isRealmeBrand()) {
                            R.string.realme15_wallpaper
                        } else {
                            titleId
                        }
                    }

                    R.string.scenery_wallpaper -> R.string.inspiration_mountain_tao_wallpaper
                    R.string.meditation_wallpaper -> R.string.inspiration_meditation_galaxy_wallpaper
                    else -> titleId
                }
                // A match that resolves to no resource does not end the loop, so a later duplicate
                // name can still supply a title; otherwise the result is null.
                if (finalId > 0) {
                    return resources.getString(finalId)
                }
            }
            index++
        }
        return null
    }

    /**
     * 更新混合壁纸信息
     * @param staticGroups 静态壁纸组
     * @param liveWallpapers 动态壁纸列表
     */
    @JvmStatic
    fun updateMixWallpapers(staticGroups: WallpaperGroup, liveWallpapers: List<WallpaperListItem>) {
        // Nothing changes when the default group name cannot be resolved from the style array and
        // the categories.
        val defaultGroupName = findDefaultGroupName() ?: return

        // Only the default group is processed; any other group passes through untouched.
        if (staticGroups.group == defaultGroupName) {
            staticGroups.wallpaperItem?.forEach { wallpaper ->
                if (wallpaper.liveWallpaperName == null || wallpaper.liveWallpaperName.isEmpty() || !wallpaper.isMixWallpaper) {
                    // Items without a live wallpaper name, or not already flagged as mixed, get
                    // the flag cleared. The flag can therefore be kept or cleared here, but never
                    // newly raised.
                    wallpaper.isMixWallpaper = false
                    return@forEach
                }
                var mixWallpaper = false
                // Every live entry is visited; nothing is removed through the iterator.
                val iterator = liveWallpapers.iterator() as MutableIterator<WallpaperListItem>
                while (iterator.hasNext()) {
                    val live = iterator.next()
                    // If several LiveWallpaper entries share the resource name, the last one's
                    // info and thumbnails are the ones kept.
                    if (live is LiveWallpaper && live.resourceName == wallpaper.liveWallpaperName) {
                        LogUtils.debug("StaticWallPaperManager", "updateMixWallpaper liveWallpaper: ${live.toSafeString()} wallpaper: $wallpaper")
                        wallpaper.wallpaperInfo = live.info
                        wallpaper.setThumbnail(live.thumbnail)
                        wallpaper.setSmallScreenThumbnail(live.smallScreenThumbnail)
                        mixWallpaper = true
                    }
                }
                // Stays true only when a matching live wallpaper was found, so an item whose live
                // wallpaper has gone loses the mix flag.
                wallpaper.isMixWallpaper = mixWallpaper
            }
        }
    }

    /**
     * 更新所有混和壁纸信息
     * @param staticGroups 静态壁纸组列表
     * @param liveWallpapers 动态壁纸列表
     */
    @JvmStatic
    fun updateAllMixWallpapers(staticGroups: List<WallpaperGroup>, liveWallpapers: List<WallpaperListItem>) {
        // Resolved once here to bail out early; updateMixWallpapers resolves it again for each
        // matching group.
        val defaultGroupName = findDefaultGroupName() ?: return
        staticGroups.forEach { group ->
            if (group.group == defaultGroupName) {
                updateMixWallpapers(group, liveWallpapers)
            }
        }
    }

    /**
     * 获取样式组名称数组中第 9 项的组名，该组存在于分类列表中时返回，否则返回 null
     */
    fun findDefaultGroupName(categories: List<WallpaperGroup>? = null): String? {
        // The position is fixed; if the style name array has eight or fewer entries, there is no
        // default group.
        val index = 8
        if (index < getStyleGroupNames().size) {
            val defaultGroup = getStyleGroupNames()[index]
            // Passing categories checks against a caller-supplied list instead of the cache, which
            // avoids triggering a fetch.
            val groups = categories ?: getCategoryWallpapers()
            groups.forEach { group ->
                if (group.group == defaultGroup) {
                    return defaultGroup
                }
            }
        }
        return null
    }
}
