/*
 * Builds the card list for a personalization screen from a JSON layout in the app assets and
 * publishes it through liveData. loadJsonEntity must run before loadCardDtoData, because the build
 * reads the lateinit jsonEntity. Each load posts the previous list at once and rebuilds on one
 * shared background thread, reusing cached cards by key. It then hides cards that dropped out and
 * posts the new list; the cache and the thread are shared by all instances.
 */
package com.oplus.wallpapers.business.personalize.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.oplus.wallpapers.business.personalize.SettingHelper
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.CardDto
import com.oplus.wallpapers.business.personalize.bean.ItemGroupsState
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity
import com.oplus.wallpapers.business.personalize.dao.CardDtoCreatorFactory
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.io.InputStreamReader
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class MoreNewPersonalViewModel : ViewModel() {
    companion object {
        private const val TAG = "MoreNewPersonalViewModel"
        private const val LOG_MODULE = "InnerWallpaper"
        /**
         * A single thread shared by all instances, so rebuilds started by separate calls run one
         * after another rather than concurrently.
         */
        private val listDispatcher = newSingleThreadContext("${TAG}_List")

        /**
         * Last built card list, shared by all instances; it is matched by description to reuse
         * cards and is replaced at the end of each load.
         */
        private var itemGroups = Collections.synchronizedList(mutableListOf<BaseDto>())
    }

    private lateinit var jsonEntity: UxConfigEntity
    val liveData = MutableLiveData<ItemGroupsState>()

    /**
     * 从给定的 json 文件中加载 UxConfigEntity 缓存到内存，在需要的地方使用
     * @param jsonFileName 文件名
     */
    fun loadJsonEntity(jsonFileName: String) {
        val fileStream = AbsWallpapersApp.appContext.assets.open(jsonFileName)
        val gson = GsonBuilder().create()
        jsonEntity = gson.fromJson(
            InputStreamReader(fileStream, Charsets.UTF_8),
            UxConfigEntity::class.java
        )

    }

    private fun createItem(
        itemKey: String,
        title: String,
        type: String,
        imageStyle: Int
    ): UxConfigEntity.Item {
        return UxConfigEntity().Item().apply {
            this.itemKey = itemKey
            this.type = type
            this.title = title
            this.imageStyle = imageStyle
        }
    }

    private fun addCachedDto(
        context: Context,
        childItem: UxConfigEntity.Item,
        oldDto: MutableList<BaseDto>,
        result: MutableList<BaseDto>
    ) {
        // A disabled creator drops the item entirely, even when a cached card for the same key
        // exists.
        val creator = CardDtoCreatorFactory.createCreator(context, childItem)
        if (!creator.isEnabled) {
            return
        }
        // A cached card whose description equals the item key is reused as is, so it gets no
        // further detach or onShow call.
        oldDto.firstOrNull { cachedDto ->
            childItem.itemKey == cachedDto.description
        }?.let {
            result.add(it)
            return
        }
        val cardDto = creator.getSettings() ?: return
        val isCardDto = cardDto is CardDto
        WallpaperLog.logVerbose(LOG_MODULE, TAG, "findCacheDto CardDto:${isCardDto}")
        if (isCardDto) {
            (cardDto as CardDto).detach()
        }
        cardDto.onShow()
        result.add(cardDto)
    }

    private fun postCachedItems() {
        if (itemGroups.isNotEmpty()) {
            WallpaperLog.logVerbose(LOG_MODULE, TAG, "goto list Cache")
            // Shows the old list straight away, limited to cards that report themselves available,
            // so the screen is filled before the rebuild finishes.
            val syncItemGroup = itemGroups.filter { it.isAvailable() }.toMutableList()
            liveData.postValue(ItemGroupsState(syncItemGroup))
            WallpaperLog.logVerbose(LOG_MODULE, TAG, "itemGroup:${syncItemGroup.size}")
        }
    }

    /**
     * The parameter shadows the companion cache, hence the qualified name wherever the cache is
     * meant; results are appended to the parameter.
     */
    private fun buildItemGroups(context: Context, itemGroups: MutableList<BaseDto>) {
        val tempList = mutableListOf<BaseDto>()
        jsonEntity.list.forEach { item ->
            if (item.imageStyle == 8) {
                val newItem = createItem(item.itemKey, item.title, item.type, item.imageStyle)
                addCachedDto(
                    context, newItem, MoreNewPersonalViewModel.itemGroups,
                    itemGroups
                )
            } else {
                tempList.clear()
                val title: BaseDto? = if (!item.title.isNullOrEmpty()) {
                    val titleList = mutableListOf<BaseDto>()
                    // The title becomes its own card of type CATEGORY_TITLE with style 4, keyed by
                    // the group's itemKey; a null or empty title gives no header.
                    val newItem = createItem(item.itemKey, item.title, "CATEGORY_TITLE", 4)
                    addCachedDto(
                        context, newItem, MoreNewPersonalViewModel.itemGroups,
                        titleList
                    )
                    titleList.getOrNull(0)
                } else {
                    null
                }
                item.child.forEach loop@{ child ->
                    if (child.itemKey == "page_blurred_texture_key" && DeviceUtils.getAnimationLevel() > 2) {
                        return@loop
                    }
                    addCachedDto(
                        context, child, MoreNewPersonalViewModel.itemGroups,
                        tempList
                    )
                }
                // 卡片位置：4 单个，1 首个，3 末尾，2 中间
                tempList.forEachIndexed { index, baseDto ->
                    baseDto.layoutType = when {
                        // Example: three cards get 1, 2, 3; two get 1, 3; one gets 4. Reused
                        // cached cards have their layoutType overwritten here.
                        tempList.size == 1 -> 4
                        index == 0 -> 1
                        index == tempList.size - 1 -> 3
                        else -> 2
                    }
                }
                // A group with no surviving cards adds nothing, not even its title.
                if (tempList.isNotEmpty()) {
                    title?.let {
                        itemGroups.add(MoreNewPersonalViewModel.itemGroups.firstOrNull { cachedDto ->
                            cachedDto.description == title.description
                        } ?: title)
                    }
                    itemGroups.addAll(tempList)
                }
            }
        }
    }

    @Synchronized
    fun loadCardDtoData(context: Context) {
        // Created fresh on each call, so it is still false at the check below, and restartCache
        // runs on every call that finds a non-empty cache.
        val isFirstRefresh = AtomicBoolean(false)
        GlobalScope.launch(listDispatcher) {
            WallpaperLog.logVerbose(LOG_MODULE, TAG, "loadCardDtoData list")
            postCachedItems()
            if (itemGroups.isNotEmpty() && !isFirstRefresh.get()) {
                SettingHelper.getInstance().restartCache()
                isFirstRefresh.set(true)
            }
            val refreshList = mutableListOf<BaseDto>()
            buildItemGroups(context, refreshList)
            // Cards that were in the old list but not in the new one get onHide, matching the
            // onShow given to newly created cards.
            itemGroups.filterNot { refreshList.contains(it) }
                .forEach { cardDto -> cardDto.onHide() }
            itemGroups = refreshList
            // Unlike the cached post, this list is not filtered by isAvailable.
            liveData.postValue(ItemGroupsState(refreshList))
            WallpaperLog.logVerbose(LOG_MODULE, TAG, "list size is: ${itemGroups.size}")
        }
    }
}
