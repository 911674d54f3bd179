/*
 * Builds the sectioned list for a wallpaper picker: a leading empty entry, then static wallpaper
 * sections and one live wallpaper section, each capped to maxWallpaper items while still reporting
 * its full count. Callers load the inputs through the suspend getters, which forward to the
 * injected repositories or a group helper, then pass them to assembleListData. When static groups
 * exist, addGroupsStaticWallpaper emits one section per group and invokes the live-section
 * callback either first or right after the built-in group. Otherwise the live section comes before
 * a single static section. All helpers append to the same mutable list, so the order of calls
 * fixes the order of sections.
 */
package com.oplus.wallpapers.business.themeedit.choosewallpaper

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.ViewModel
import com.oplus.aiunit.vision.LiveWallpaperHelper
import com.oplus.aiunit.vision.OnlineWallpaperHelper
import com.oplus.aiunit.vision.WallpaperGroupHelper
import com.oplus.aiunit.vision.WallpaperPackageHelper
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpaper.sdk.WallpaperGroup
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.data.model.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.SystemWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepo
import java.io.File

class ChooseWallpaperViewModel(
    private val mBuiltInStaticWallpaperRepo: BuiltInStaticWallpaperRepo,
    private val mBuiltInLiveWallpaperRepo: BuiltInLiveWallpaperRepo,
    private val mOnlineWallpaperRepo: OnlineWallpaperRepo
) : ViewModel() {

    /**
     * Appends one live section of type 3 that merges system live wallpapers with downloaded online
     * ones. It returns without adding anything when live wallpapers are unsupported or the
     * built-in list is empty, so online live wallpapers alone never produce a section.
     */
    private fun addLiveWallpapers(
        dataList: MutableList<ChooseWallpaperItem>,
        maxWallpaper: Int,
        liveWallpaperList: List<WallpaperListItem>,
        context: Context,
        isSupportLiveWallpaper: Boolean,
        onlineLiveWallpaperItems: List<OnlineWallpaperItem>
    ) {
        if (!isSupportLiveWallpaper) return
        if (liveWallpaperList.isEmpty()) return
        val liveWallpaperSetInfo =
            WallpaperSetInfo(WallpaperSetInfo.Category.LIVE_WALLPAPER, liveWallpaperList.size)
        val liveWallpapers = ArrayList<LiveWallpaperItem>()
        val systemWallpapers = SystemWallpaperSet(liveWallpaperSetInfo, liveWallpaperList).wallpapers
        // The cast requires every system wallpaper here to be a LiveWallpaper; any other element
        // type throws ClassCastException.
        val simpleInfoList = systemWallpapers.map { it as LiveWallpaper }
        // position at which the downloaded online live wallpapers are inserted
        val onlineInsertIndex = LiveWallpaperHelper.getOnlineInsertIndex(simpleInfoList)
        // Online items are spliced in at the helper's index, which must lie within 0..size. For
        // example, 5 system items, index 2 and 2 downloaded online items give s0, s1, o0, o1, s2,
        // s3, s4, which is 7 in all. Online items that are unavailable or not downloaded are
        // dropped.
        val liveWallapaperData = systemWallpapers.toMutableList().also {
            it.addAll(
                onlineInsertIndex,
                onlineLiveWallpaperItems.filter {
                    WallpaperPackageHelper.isWallpaperAvailable(context, it.name) && it.isDownloaded()
                }
            )
        }
        // A maxWallpaper of zero or less means no cap. With a cap of 4 and 7 merged items, 4 are
        // shown, while the section still reports 7 at the end.
        val wallpaperItems = if (maxWallpaper > 0 && liveWallapaperData.isNotEmpty()) {
            liveWallapaperData.take(maxWallpaper)
        } else {
            liveWallapaperData
        }
        wallpaperItems.forEach { item ->
            val newItem = LiveWallpaperItem(3)
            when (item) {
                is LiveWallpaper -> {
                    newItem.info = item.info
                    newItem.smallThumbnail = item.getSmallScreenThumbnail()
                    newItem.thumbnail = item.getThumbnail()
                    liveWallpapers.add(newItem)
                }
                is OnlineWallpaperItem -> {
                    // The thumbnail is decoded only when info resolves. LIVE items use their
                    // thumbnail file and other categories use the wallpaper file itself. When info
                    // is null, the item is still added and the small thumbnail copies whatever
                    // thumbnail the item already had.
                    newItem.info = LiveWallpaperHelper.getWallpaperInfo(context, item)
                    if (newItem.info != null) {
                        newItem.thumbnail = BitmapDrawable(
                            context.resources,
                            BitmapFactory.decodeFile(
                                File(
                                    if (item.category == OnlineWallpaperCategory.LIVE) {
                                        item.thumbnailLocalPath
                                    } else {
                                        item.localPath
                                    }
                                ).absolutePath
                            )
                        )
                    }
                    newItem.smallThumbnail = newItem.thumbnail
                    newItem.onlineId = item.id
                    newItem.onlineWallpaperItem = item
                    liveWallpapers.add(newItem)
                }
            }
        }
        // The last argument is the uncapped merged size, so the UI can tell that more exist than
        // are shown.
        dataList.add(
            ChooseWallpaperItem(
                3,
                context.resources.getString(R.string.dynamic_wallpaper),
                liveWallpapers,
                liveWallapaperData.size
            )
        )
    }

    /**
     * Appends a single static section of type 2 and is used only when there are no static groups.
     * Elements that are not WallpaperInfo are skipped and are not counted in data.size.
     */
    private fun addStaticWallpapers(
        dataList: MutableList<ChooseWallpaperItem>,
        maxWallpaper: Int,
        staticWallpaperList: List<WallpaperListItem>,
        context: Context
    ) {
        if (staticWallpaperList.isEmpty()) return
        val wallpaperSetInfo = WallpaperSetInfo(
            WallpaperSetInfo.Category.STATIC_WALLPAPER,
            staticWallpaperList.size
        )
        val data = ArrayList<StaticWallpaperItem>().also {
            for (item in SystemWallpaperSet(wallpaperSetInfo, staticWallpaperList).wallpapers) {
                if (item is WallpaperInfo) {
                    val mainPath = item.getDrawableFilePath(WallpaperGetter.WallpaperDisplayType.MAIN_DISPLAY)
                    val subPath = item.getDrawableFilePath(WallpaperGetter.WallpaperDisplayType.SUB_DISPLAY)
                    // A main-display path is required; the sub-display path may be null.
                    it.add(
                        StaticWallpaperItem(
                            2,
                            subPath,
                            mainPath!!
                        )
                    )
                }
            }
        }
        val getStaticList =
            if (maxWallpaper > 0) data.take(maxWallpaper).toMutableList() else data
        dataList.add(
            ChooseWallpaperItem(
                2,
                context.resources.getString(R.string.static_wallpaper_title),
                getStaticList,
                data.size
            )
        )
    }

    /**
     * Emits one static section per group, appending matching downloaded online wallpapers after
     * the built-in ones. The addLiveFun callback places the live section relative to these groups.
     */
    private fun addGroupsStaticWallpaper(
        dataList: MutableList<ChooseWallpaperItem>,
        maxWallpaper: Int,
        staticGroups: List<WallpaperGroup>,
        onlineStaticWallpaperItems: List<OnlineWallpaperItem>,
        addLiveFun: () -> Unit
    ) {
        // live wallpapers go right after this group, or first when there is none
        val builtInGroup = WallpaperGroupHelper.getBuiltInGroupName()
        // With no built-in group name, the live section goes first, before every group.
        if (builtInGroup == null) {
            addLiveFun.invoke()
        }
        staticGroups.forEach { group ->
            val data = WallpaperGroupHelper.getGroupWallpapers(group)
            // A group whose wallpapers come back null is skipped entirely, including the live
            // callback below.
            data?.run {
                var showList = this.toMutableList()
                val groupName = group.group
                val title = WallpaperGroupHelper.getGroupTitle(groupName)
                val groupOnlineWallpapers = onlineStaticWallpaperItems.filter {
                    // The match is by prefix, so a group named g1 also picks up ids starting with
                    // g10.
                    it.staticWallpaperGroupId.startsWith(groupName) && it.isDownloaded()
                }
                val groupOnlineData = if (groupOnlineWallpapers.isNotEmpty()) {
                    OnlineWallpaperHelper.toWallpaperList(groupOnlineWallpapers)
                } else {
                    emptyList()
                }
                // The count includes every built-in and online wallpaper before capping.
                val count = this.size + groupOnlineData.size

                showList.addAll(groupOnlineData)
                // An empty group adds no section, but it can still trigger the live callback
                // below.
                if (showList.isNotEmpty()) {
                    if (maxWallpaper > 0) {
                        showList = showList.take(maxWallpaper).toMutableList()
                    }
                    dataList.add(ChooseWallpaperItem(
                        2,
                        title,
                        showList,
                        count,
                        groupName)
                    )
                }
                // The live section is placed right after the group whose name matches the built-in
                // group.
                if (builtInGroup != null && group.group == builtInGroup) {
                    addLiveFun.invoke()
                }
            }
        }
    }

    /**
     * Entry point that returns the full list, starting with a type 1 entry that has an empty title
     * and no items. A maxWallpaper of -1 by default leaves every section uncapped.
     */
    fun assembleListData(
        context: Context,
        liveWallpapers: List<WallpaperListItem>,
        staticWallpapers: List<WallpaperListItem>,
        staticGroups: List<WallpaperGroup>,
        onlineStaticGroups: List<OnlineWallpaperItem>,
        onlineLiveWallpapers: List<OnlineWallpaperItem>,
        isSupportLiveWallpaper: Boolean = true,
        maxWallpaper: Int = -1
    ): List<ChooseWallpaperItem> {
        return ArrayList<ChooseWallpaperItem>().apply {
            add(
                ChooseWallpaperItem(
                    1,
                    "", // no wallpaper have no name
                    emptyList()
                )
            )
            // When groups exist, staticWallpapers is ignored. When there are none,
            // onlineStaticGroups is ignored.
            if (staticGroups.isNotEmpty()) {
                addGroupsStaticWallpaper(this, maxWallpaper, staticGroups, onlineStaticGroups) {
                    addLiveWallpapers(
                        this, maxWallpaper,
                        liveWallpapers, context,
                        isSupportLiveWallpaper,
                        onlineLiveWallpapers)
                }
            } else {
                addLiveWallpapers(
                    this, maxWallpaper,
                    liveWallpapers, context,
                    isSupportLiveWallpaper,
                    onlineLiveWallpapers)
                addStaticWallpapers(this, maxWallpaper, staticWallpapers, context)
            }
        }
    }

    suspend fun getLiveWallpapers(): List<WallpaperListItem> {
        return mBuiltInLiveWallpaperRepo.getWallpapers()
    }

    suspend fun getStaticWallpapers(): List<WallpaperListItem> {
        return mBuiltInStaticWallpaperRepo.getWallpapers()
    }

    suspend fun getOnlineLiveWallpapers(): List<OnlineWallpaperItem> {
        return mOnlineWallpaperRepo.getWallpapers(OnlineWallpaperCategory.LIVE)
    }

    suspend fun getOnlineStaticWallpapers(): List<OnlineWallpaperItem> {
        return mOnlineWallpaperRepo.getWallpapers(OnlineWallpaperCategory.STATIC)
    }

    /**
     * Unlike the other getters, this one reads a static helper instead of an injected repository.
     */
    suspend fun getStaticWallpaperGroups(): List<WallpaperGroup> {
        return WallpaperGroupHelper.getStaticWallpaperGroups()
    }
}
