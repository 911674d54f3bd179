/*
 * Keeps the inspiration theme list in memory and holds only a window of thumbnails in the
 * theme-edit service's memory cache. ensureThemesLoaded or setAllThemes fills cachedThemes from
 * the data service's repository. updateThumbnailCache caches thumbnails around the in-use theme
 * and evicts the rest.
 */
package com.oplus.wallpapers.business.personalize.manager

import android.content.Context
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CopyOnWriteArrayList

object PersonalizeManager {

    private const val TAG = "PersonalInspirationThemeController"

    /**
     * Serializes the load in ensureThemesLoaded; setAllThemes does not take it.
     */
    private val mutex = Mutex()
    /**
     * Copy-on-write, so a reload's clear and refill never disturbs a caller that is iterating or
     * copying it.
     */
    private val cachedThemes = CopyOnWriteArrayList<InspirationThemeData>()

    // 更新视图缓存
    fun updateThumbnailCache(
        context: Context,
        personInspirationThemeList: List<InspirationThemeData>
    ) {
        // With no in-use item, indexOfFirst gives -1 and the window is 0..2. Size 10 with index 5
        // gives 2..8. An empty list gives 0..-1, which caches nothing.
        val inUseIndex =
            personInspirationThemeList.indexOfFirst { it.inUse }
        val startIndex = if (inUseIndex - 3 >= 0) inUseIndex - 3 else 0
        val endIndex = if (inUseIndex + 3 < personInspirationThemeList.size) inUseIndex + 3
        else personInspirationThemeList.size - 1
        val cacheId = mutableListOf<String>()

        //缓存选中项及其前后各3个个性化壁纸的缩略图
        AppLogger.logInfo(
            TAG,
            "cachePersonalThumbnailInUserRound: $startIndex    $endIndex"
        )
        for (i in startIndex..endIndex) {
            val previewName = personInspirationThemeList[i].thumbnail
            cacheId.add(previewName)
            // A hasCache result of 0 means the entry is absent; the thumbnail string is used as
            // both key and value.
            if (ServiceProvider.getService(IThemeEditService::class.java)!!
                    .memoryCacheHasCache(previewName) == 0
            )
                ServiceProvider.getService(IThemeEditService::class.java)!!.memoryCachePut(
                    context,
                    previewName,
                    personInspirationThemeList[i].thumbnail,
                    PersonalizeManager::class.java
                )

        }

        // 清除不再需要的缓存
        val deleteIds =
            (cachedThemes + personInspirationThemeList).distinctBy { it.thumbnail }
        // Thumbnails from the old cached list or the new list that fall outside the window are
        // evicted.
        deleteIds.forEach {
            val id = it.thumbnail
            if (!cacheId.contains(id)) {
                ServiceProvider.getService(IThemeEditService::class.java)!!
                    .memoryCacheRemove(id)
            }
        }
    }

    // 确保主题列表加载完成
    suspend fun ensureThemesLoaded(): List<InspirationThemeData> {
        // Checked outside the lock, so concurrent callers may each reload in turn; clearing first
        // keeps out duplicates.
        if (cachedThemes.isEmpty()) {
            mutex.withLock {
                val list = ServiceProvider.getService(IDataService::class.java)!!
                    .inspirationThemeRepo.getAllThemes()
                cachedThemes.clear()
                cachedThemes.addAll(list)
            }
        }
        // Returns a copy, so callers cannot change cachedThemes.
        return ArrayList(cachedThemes)
    }

    suspend fun getCachedThumbnail(thumbnail: String) =
        ServiceProvider.getService(IThemeEditService::class.java)!!
            .memoryCacheGet(thumbnail)

    fun hasCachedThumbnail(key: String): Boolean {
        return ServiceProvider.getService(IThemeEditService::class.java)!!
            .memoryCacheHasCache(key) != 0
    }

    /**
     * Reloads every time, without the mutex.
     */
    suspend fun setAllThemes() {
        val ids = ServiceProvider.getService(IDataService::class.java)!!
            .inspirationThemeRepo.getAllThemes()
        AppLogger.logInfo(TAG, "setAllTheme allTheme")
        cachedThemes.clear()
        cachedThemes.addAll(ids)
    }
}
