/*
 * Collects wallpapers from the built-in static and live repositories, the online wallpaper
 * repository, the theme store service and the AI video wallpaper store, and turns them into
 * grouped ChooseWallpaperItem rows for a wallpaper chooser. loadWallpaperByType starts six loads
 * at once, waits for all of them and passes the results to buildWallpaperGroups. That method fills
 * one mutable list through the private add helpers in a fixed order. loadWallpaper builds rows
 * only from theme store columns, and loadDefaultWallpaper maps AI video records one to one. When
 * the video wallpaper feature is off, mix wallpapers are reduced to static ones before any rows
 * are built.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.ViewModel
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpaper.sdk.WallpaperGroup
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperDataSource
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooserAiWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.LiveWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDaoRepo
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.SystemWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepo
import com.oplus.wallpapers.core.data.themestore.ThemeStoreDataService
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.core.data.utils.findLiveWallpaperInfo
import com.oplus.wallpapers.core.data.utils.getOnlineLiveInsertPos
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Acts as the WallpaperDataSource behind the chooser and holds no mutable fields of its own, so
 * each load call builds a fresh list from the repositories.
 */
class ChooseWallpaperViewModel(
    mBuiltInStaticWallpaperRepo: BuiltInStaticWallpaperRepo,
    mBuiltInLiveWallpaperRepo: BuiltInLiveWallpaperRepo,
    mOnlineWallpaperRepo: OnlineWallpaperRepo,
    mAiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo
) : ViewModel(), WallpaperDataSource {

    /**
     * These fields keep the constructor's repositories for the loaders below, and nothing
     * reassigns them.
     */
    private val staticWallpaperRepo = mBuiltInStaticWallpaperRepo
    private val liveWallpaperRepo = mBuiltInLiveWallpaperRepo
    private val onlineWallpaperRepo = mOnlineWallpaperRepo
    private val aiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo = mAiVideoWallpaperDaoRepo

    suspend fun getLiveWallpapers(): List<LiveWallpaper> = liveWallpaperRepo.getWallpapers()

    suspend fun getOnlineLiveWallpapers(): List<OnlineWallpaperItem> =
        onlineWallpaperRepo.getWallpapers(OnlineWallpaperCategory.LIVE)

    /**
     * Reads the online static wallpapers and returns them unchanged when the video wallpaper
     * feature is on.
     */
    suspend fun getOnlineStaticWallpapers(): List<OnlineWallpaperItem> {
        val onlineStaticItems = onlineWallpaperRepo.getWallpapers(OnlineWallpaperCategory.STATIC)
        if (AppFeatureUtil.isVideoWallpaperFeature()) {
            return onlineStaticItems
        }

        // Otherwise each MIX_WALLPAPER entry is replaced by a copy typed STATIC_WALLPAPER, so the
        // repository's own items are not altered, and the list order stays the same.
        return onlineStaticItems.map { item ->
            if (item.resourceType == ResourceType.MIX_WALLPAPER) {
                item.copy(resourceType = ResourceType.STATIC_WALLPAPER)
            } else {
                item
            }
        }
    }

    suspend fun getStaticWallpapers(): List<WallpaperInfo> = staticWallpaperRepo.getWallpapers()

    /**
     * Loads the category groups and, when the video wallpaper feature is off, rewrites every type
     * 3 item to type 1, clearing its mix flag and video path. The returned objects are changed in
     * place rather than copied, so anything else holding the same item objects sees the change
     * too.
     */
    suspend fun getWallpaperGroupsNoMix(): List<WallpaperGroup> {
        val groups = StaticWallpaperManager.getCategoryWallpapers()
        if (!AppFeatureUtil.isVideoWallpaperFeature()) {
            groups.forEach { group ->
                group.wallpaperItem?.forEach { item ->
                    // Turn mix wallpapers (type 3) into plain static ones (type 1).
                    if (item.wallpaperType == 3) {
                        item.isMixWallpaper = false
                        item.originVideoPath = null
                        item.wallpaperType = 1
                    }
                }
            }
        }
        return groups
    }

    /**
     * Builds one row per theme store column. The async block is awaited straight away, so this is
     * a single sequential fetch. A null or empty column list yields an empty result, and columns
     * without a title or without items are skipped.
     */
    override suspend fun loadWallpaper(
        context: Context,
        maxShownWallpaper: Int
    ): List<ChooseWallpaperItem> = coroutineScope {
        val onlineWallpaperColumns = async {
            ThemeStoreDataService.getOrCreate(context).getWallpaperColumnData(true)
        }.await()

        val adapterDataList = mutableListOf<ChooseWallpaperItem>()
        if (!onlineWallpaperColumns.isNullOrEmpty()) {
            // Create online wallpaper items.
            onlineWallpaperColumns.forEach { column ->
                if (column.title.isNullOrEmpty() || column.items.isNullOrEmpty()) {
                    return@forEach
                }
                val wallpapers = mutableListOf<ThemeStoreWallpaperItem>()
                // Each column entry becomes a ThemeStoreWallpaperItem with code 2, carrying its
                // ids, URLs and download state plus the column's source.
                column.items.forEach { item ->
                    wallpapers.add(
                        ThemeStoreWallpaperItem(
                            2,
                            item.masterId,
                            item.name,
                            item.resType,
                            column.source,
                            item.resDp,
                            item.picUrl,
                            item.uuid,
                            item.downloadStatus,
                            item.downloadUrl
                        )
                    )
                }
                // The row keeps only the first maxShownWallpaper items but reports
                // column.items.size as its total. For example, 12 items with a limit of 6 show 6
                // and report 12. There is no positive-limit check here, so 0 gives an empty
                // preview list and a negative value makes take throw.
                val groupItem = ChooseWallpaperItem(
                    2,
                    column.title,
                    wallpapers.take(maxShownWallpaper),
                    column.items.size,
                    column.id.toString(),
                    column.source,
                    ""
                )
                adapterDataList.add(groupItem)
            }
        }
        adapterDataList
    }

    /**
     * Starts all six loads concurrently inside coroutineScope, so they overlap rather than running
     * one after another. If any load fails, the scope cancels the others and the exception reaches
     * the caller.
     */
    override suspend fun loadWallpaperByType(
        context: Context,
        showLiveWallpaper: Boolean,
        maxWallpaperCount: Int
    ): List<ChooseWallpaperItem> = coroutineScope {
        val liveWallpaperDef = async {
            getLiveWallpapers()
        }
        val staticWallpaperDef = async {
            getStaticWallpapers()
        }
        val staticWallpaperGroupDef = async {
            getWallpaperGroupsNoMix()
        }
        val onlineStaticWallpaperDef = async {
            getOnlineStaticWallpapers()
        }
        val onlineLiveWallpaperDef = async {
            getOnlineLiveWallpapers()
        }
        val onlineVideoLiveWallpaperDef = async {
            liveWallpaperRepo.getVideoLiveWallpapers()
        }

        // Each await runs while the arguments are evaluated, so buildWallpaperGroups starts only
        // after every load has finished.
        buildWallpaperGroups(
            context = context,
            liveWallpapers = liveWallpaperDef.await(),
            staticWallpapers = staticWallpaperDef.await(),
            staticGroups = staticWallpaperGroupDef.await(),
            onlineStaticGroups = onlineStaticWallpaperDef.await(),
            onlineLiveWallpapers = onlineLiveWallpaperDef.await(),
            videoLiveWallpapers = onlineVideoLiveWallpaperDef.await(),
            showLiveWallpaper = showLiveWallpaper,
            maxWallpaperCount = maxWallpaperCount
        )
    }

    /**
     * Returns every AI video wallpaper stored with state 3, in repository order, copying each
     * record's fields into a ChooserAiWallpaperItem. When no records match, the result is an empty
     * list.
     */
    override suspend fun loadDefaultWallpaper(context: Context): List<ChooserAiWallpaperItem> {
        val wallpaperCreateBeans = aiVideoWallpaperDaoRepo
            .getAiVideoWallpapersByState(3)

        val defaultWallpaper = mutableListOf<ChooserAiWallpaperItem>()
        wallpaperCreateBeans.forEach { bean ->
            defaultWallpaper.add(
                ChooserAiWallpaperItem(
                    bean.id,
                    bean.ssoid,
                    bean.aiWallpaperPreViewPath,
                    bean.aiWallpaperVideo,
                    bean.aiWallpaperPreViewPath2D,
                    bean.aiWallpaperVideo2D,
                    bean.aiWallpaperPreViewPath3D,
                    bean.aiWallpaperVideo3D,
                    bean.chooserVideoStyle,
                    bean.state,
                    bean.inferencePercentage,
                    bean.uploadProcess,
                    bean.downloadProcess,
                    bean.remainedInferenceLatency,
                    bean.predictedInferenceLatency,
                    bean.uploadOutTime,
                    bean.startTaskTime,
                    bean.jobId,
                    bean.generateType,
                    bean.rank
                )
            )
        }
        return defaultWallpaper
    }

    /**
     * Assembles the chooser rows in display order. When category groups exist, addStaticGroups
     * places the live section and one row per group. Otherwise the live section is followed by one
     * flat static row, and only this fallback branch reads staticWallpapers.
     */
    fun buildWallpaperGroups(
        context: Context,
        liveWallpapers: List<LiveWallpaper>,
        staticWallpapers: List<WallpaperInfo>,
        staticGroups: List<WallpaperGroup>,
        onlineStaticGroups: List<OnlineWallpaperItem>,
        onlineLiveWallpapers: List<OnlineWallpaperItem>,
        videoLiveWallpapers: List<LiveWallpaper>,
        showLiveWallpaper: Boolean,
        maxWallpaperCount: Int
    ): List<ChooseWallpaperItem> {
        val adapterDataList = mutableListOf<ChooseWallpaperItem>()
        // The header row has code 1, an empty title and no items. It is added first, so it sits at
        // index 0 even when every section below adds nothing.
        val adapterCardItem =
            ChooseWallpaperItem(1, "", emptyList())
        adapterDataList.add(adapterCardItem)

        // The live section is passed as a callback so that addStaticGroups can decide whether it
        // goes before or after the group rows.
        if (staticGroups.isNotEmpty()) {
            addStaticGroups(
                adapterDataList,
                maxWallpaperCount,
                staticGroups,
                onlineStaticGroups,
                videoLiveWallpapers,
                showLiveWallpaper,
                context
            ) {
                addLiveWallpapers(
                    adapterDataList,
                    maxWallpaperCount,
                    liveWallpapers,
                    context,
                    showLiveWallpaper,
                    onlineLiveWallpapers
                )
            }
        } else {
            addLiveWallpapers(
                adapterDataList,
                maxWallpaperCount,
                liveWallpapers,
                context,
                showLiveWallpaper,
                onlineLiveWallpapers
            )
            addStaticWallpapers(
                adapterDataList,
                maxWallpaperCount,
                staticWallpapers,
                context
            )
        }

        return adapterDataList
    }

    /**
     * Adds a single live wallpaper row, or nothing when live wallpapers are hidden or there are no
     * built-in live ones. Downloaded online live items alone never create the row.
     */
    private fun addLiveWallpapers(
        adapterDataList: MutableList<ChooseWallpaperItem>,
        maxWallpaperCount: Int,
        liveWallpapers: List<LiveWallpaper>,
        context: Context,
        showLiveWallpaper: Boolean,
        onlineLiveWallpapers: List<OnlineWallpaperItem>
    ) {
        if (showLiveWallpaper && liveWallpapers.isNotEmpty()) {
            val categoryInfo =
                WallpaperSetInfo(WallpaperSetInfo.Category.LIVE_WALLPAPER, liveWallpapers.size)
            val wallpaperSet = SystemWallpaperSet(categoryInfo, liveWallpapers)
            val adapterItems = mutableListOf<ResourceItem>()
            val wallpaperList = wallpaperSet.wallpapers
            // Online live items are spliced in at the position that getOnlineLiveInsertPos
            // computes from the built-in list, not appended at the end.
            val insertPosition = getOnlineLiveInsertPos(wallpaperList.map { it as LiveWallpaper })
            val allWallpapers = wallpaperList.toMutableList()
            // Only online items that are downloaded and whose name passes
            // GlideOptionsUtils.isInstalled are kept.
            val onlineLiveVideoWallpapers = onlineLiveWallpapers.filter { item ->
                GlideOptionsUtils.isInstalled(context, item.name) && item.isDownloaded
            }
            allWallpapers.addAll(insertPosition, onlineLiveVideoWallpapers)
            val totalCount = allWallpapers.size
            // Example: five built-in wallpapers, insert position 2 and two online items give seven
            // entries. With a limit of 4, the row shows built-in 0 and 1 followed by both online
            // items, and totalCount stays 7. A limit of zero or less shows every entry.
            val filteredWallpapers = if (maxWallpaperCount > 0 && allWallpapers.isNotEmpty()) {
                allWallpapers.take(maxWallpaperCount)
            } else {
                allWallpapers
            }
            filteredWallpapers.forEach { wallpaper ->
                val liveItem = LiveWallpaperItem(3)
                // An entry that is neither a LiveWallpaper nor an OnlineWallpaperItem gets an item
                // created but never added, so it is dropped.
                when (wallpaper) {
                    is LiveWallpaper -> {
                        liveItem.info = (wallpaper as LiveWallpaper).info
                        liveItem.icon = (wallpaper as LiveWallpaper).smallScreenThumbnail
                        liveItem.preview = (wallpaper as LiveWallpaper).thumbnail
                        adapterItems.add(liveItem)
                    }

                    is OnlineWallpaperItem -> {
                        val onlineVideoWallpaper = wallpaper as OnlineWallpaperItem
                        liveItem.info = findLiveWallpaperInfo(context, onlineVideoWallpaper)
                        if (liveItem.info != null) {
                            // The preview bitmap is loaded only when findLiveWallpaperInfo finds a
                            // match. Live-category items use their local thumbnail, and other
                            // categories use their local file.
                            val filePath = if (onlineVideoWallpaper.category == OnlineWallpaperCategory.LIVE) {
                                onlineVideoWallpaper.thumbnailLocalPath
                            } else {
                                onlineVideoWallpaper.localPath
                            }
                            val displayFile = File(filePath)
                            liveItem.preview = BitmapDrawable(
                                context.resources,
                                BitmapFactory.decodeFile(displayFile.absolutePath)
                            )
                        }
                        // The icon reuses the preview, so when no info was found both keep
                        // whatever value LiveWallpaperItem starts with. The online id goes into
                        // the title and the whole online item into extra.
                        liveItem.icon = liveItem.preview
                        liveItem.title = onlineVideoWallpaper.id
                        liveItem.extra = onlineVideoWallpaper
                        adapterItems.add(liveItem)
                    }
                }
            }
            // The title comes from the live category's string resource, and the count is the total
            // before trimming.
            val adapterItem = ChooseWallpaperItem(
                3,
                context.resources.getString(WallpaperSetInfo.Category.LIVE_WALLPAPER.nameResId),
                adapterItems,
                totalCount
            )
            adapterDataList.add(adapterItem)
        }
    }

    /**
     * Adds one row per static wallpaper group and calls addLiveFun exactly once. The live section
     * goes before the groups when findDefaultGroupName returns null, and after them otherwise.
     */
    private fun addStaticGroups(
        adapterDataList: MutableList<ChooseWallpaperItem>,
        maxWallpaperCount: Int,
        staticGroups: List<WallpaperGroup>,
        onlineStaticGroups: List<OnlineWallpaperItem>,
        videoLiveWallpapers: List<LiveWallpaper>,
        showLiveWallpaper: Boolean,
        context: Context,
        addLiveFun: () -> Unit,
    ) {
        val checkDefaultGroupName = StaticWallpaperManager.findDefaultGroupName()
        if (checkDefaultGroupName == null) {
            addLiveFun()
        }
        // updateAllMixWallpapers runs before any group is converted, so toStaticItems works on
        // groups that already reflect the video live wallpapers.
        StaticWallpaperManager.updateAllMixWallpapers(staticGroups, videoLiveWallpapers)
        staticGroups.forEach { wallpaperGroup ->
            val itemList = WallpaperItemFactory.toStaticItems(wallpaperGroup, showLiveWallpaper)
            // A null from toStaticItems skips the group entirely, and so does a group whose local
            // and online items are both empty.
            if (itemList != null) {
                val localItems = itemList.toMutableList()
                val groupId = wallpaperGroup.group
                val groupTitle = StaticWallpaperManager.resolveGroupTitle(groupId)
                // Only downloaded online items whose staticWallpaperGroupId equals this group's id
                // join it, and they are appended after the local items.
                val groupOnlineWallpaperItems = onlineStaticGroups.filter { item ->
                    item.staticWallpaperGroupId == groupId && item.isDownloaded
                }
                val onlineItems: List<StaticWallpaperItem> =
                    if (groupOnlineWallpaperItems.isNotEmpty()) {
                        WallpaperItemFactory.toStaticItemsFromOnline(
                            groupOnlineWallpaperItems,
                            showLiveWallpaper,
                            context
                        )
                    } else {
                        emptyList()
                    }

                // The total is taken before trimming. For example, 8 local and 3 online items give
                // 11, and with a limit of 6 the row shows only the first 6 local items.
                val totalCount = localItems.size + onlineItems.size
                localItems.addAll(onlineItems)
                if (localItems.isNotEmpty()) {
                    // A limit of zero or less keeps every item. The row carries the group id
                    // alongside the title resolved from it.
                    val filteredItems = if (maxWallpaperCount > 0) {
                        localItems.take(maxWallpaperCount).toMutableList()
                    } else {
                        localItems
                    }
                    val adapterItem = ChooseWallpaperItem(
                        2,
                        groupTitle,
                        filteredItems,
                        totalCount,
                        groupId
                    )
                    adapterDataList.add(adapterItem)
                }
            }
        }
        // The same lookup result is checked again, which places the live section after the group
        // rows when a default group name exists.
        if (checkDefaultGroupName != null) {
            addLiveFun()
        }
    }

    /**
     * This fallback runs only when no category groups exist. It builds one flat static row from
     * the WallpaperInfo entries, or adds nothing when the list is empty.
     */
    private fun addStaticWallpapers(
        adapterDataList: MutableList<ChooseWallpaperItem>,
        maxWallpaperCount: Int,
        staticWallpapers: List<WallpaperInfo>,
        context: Context
    ) {
        if (staticWallpapers.isEmpty()) {
            return
        }
        val categoryInfo =
            WallpaperSetInfo(WallpaperSetInfo.Category.STATIC_WALLPAPER, staticWallpapers.size)
        val wallpaperSet = SystemWallpaperSet(categoryInfo, staticWallpapers)
        val adapterItems = mutableListOf<ResourceItem>()
        val wallpaperList = wallpaperSet.wallpapers
        wallpaperList.forEach { wallpaper ->
            if (wallpaper is WallpaperInfo) {
                // Paths for both the main and the sub display are read. createStaticItem receives
                // the sub path as is, while the main path must not be null here.
                val (mainPath, subPath) = wallpaper.getDrawableFilePath(
                    WallpaperGetter.WallpaperDisplayType.MAIN_DISPLAY
                ) to wallpaper.getDrawableFilePath(
                    WallpaperGetter.WallpaperDisplayType.SUB_DISPLAY
                )

                adapterItems.add(
                    WallpaperItemFactory.createStaticItem(
                        2,
                        subPath,
                        mainPath!!
                    )
                )
            }
        }
        val totalCount = adapterItems.size
        // totalCount counts every converted entry, and a limit of zero or less keeps them all. The
        // row takes its title from static_wallpaper_title.
        val filteredItems = if (maxWallpaperCount > 0) {
            adapterItems.take(maxWallpaperCount).toMutableList()
        } else {
            adapterItems
        }
        val adapterItem = ChooseWallpaperItem(
            2,
            context.resources.getString(R.string.static_wallpaper_title),
            filteredItems,
            totalCount
        )
        adapterDataList.add(adapterItem)
    }
}
