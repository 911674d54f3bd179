/*
 * Keeps the online theme list in memory for the whole process and publishes it as LiveData.
 * saveThemes replaces the list outright, saveTheme swaps in one item with a matching id, and
 * removeThemes drops items equal to the given ones. clearThemes merges a fresh list while keeping
 * the cached order of the items it already had. All of them, and loadAllThemes, run under one
 * coroutine Mutex.
 */
package com.oplus.wallpapers.core.data.inspiration.online.cache

import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object OnlineThemeCacheImpl : OnlineThemeCache {

    override suspend fun saveTheme(item: OnlineThemeItem) {
        mutex.withLock {
            LogUtils.info(TAG, "Update online theme cache, new item ${item.toSafeString()}")

            // Only an item whose id is already cached is replaced; an unknown id is dropped, and
            // the LiveData is not posted.
            for (i in themes.indices) {
                // The loop stops at the first match, so if the cache holds the same id twice, only
                // its first entry is replaced.
                if (themes[i].id == item.id) {
                    themes[i] = item
                    // postValue can be called from any thread and delivers on the main thread;
                    // observers may see only the last of several quick posts.
                    themesLiveData.postValue(themes.toList())
                    break
                }
            }
        }
    }

    override suspend fun loadAllThemes(): List<OnlineThemeItem> {
        mutex.withLock {
            // Returns a copy, so the caller can iterate it after the lock is released while other
            // calls change the cache.
            return themes.toList()
        }
    }

    override suspend fun saveThemes(list: List<OnlineThemeItem>) {
        mutex.withLock {
            LogUtils.info(TAG, "Refresh online wallpaper cache, size ${list.size}")

            // An empty list leaves the cache empty and still posts that empty snapshot.
            themes.clear()
            themes.addAll(list)

            themesLiveData.postValue(themes.toList())
        }
    }

    override suspend fun removeThemes(list: List<OnlineThemeItem>) {
        mutex.withLock {
            // Removal uses item equality, not id, so an item that differs from the cached copy in
            // any field stays.
            themes.removeAll(list)
            // Posts even when nothing matched and the list is unchanged.
            themesLiveData.postValue(themes.toList())
        }
    }

    override suspend fun clearThemes(list: List<OnlineThemeItem>) {
        mutex.withLock {
            LogUtils.info(TAG, "Update online theme cache, new item size ${list.size}")

            // An empty cache takes the list in its given order.
            if (themes.isEmpty()) {
                themes.addAll(list)
                themesLiveData.postValue(themes.toList())
                return
            }

            // 更新现有主题，保持顺序
            val newById = list.associateBy { it.id }.toMutableMap()
            // Snapshot of the old order, needed because themes is cleared on the next step and
            // rebuilt from it.
            val oldThemes = themes.toList()

            themes.clear()

            // 首先按原顺序保留仍存在的主题，替换为新数据
            oldThemes.forEach { theme ->
                newById[theme.id]?.let { updatedTheme ->
                    themes.add(updatedTheme)
                    // Whatever stays in newById after this loop has no cached match and is added
                    // next.
                    newById.remove(theme.id)
                }
            }

            // 然后在开头插入未在现有列表中的主题
            var i = 0
            // New items go to the front in list order, e.g. old [A,B] and list [C,B,D] give
            // [C,D,B], and A is dropped.
            list.forEach { newTheme ->
                if (newById[newTheme.id] != null) {
                    // newById is not changed in this loop, so an id that appears twice in list
                    // among the new items is inserted twice. For a duplicated id that was already
                    // cached, associateBy has kept the last occurrence, and that copy replaced the
                    // cached one above.
                    themes.add(i++, newTheme)
                }
            }

            // 刷新 LiveData 以通知观察者
            themesLiveData.postValue(themes.toList())
        }
    }

    private const val TAG = "CacheOnlineThemeDataSourceImpl"
    /**
     * Read and written only under mutex; observers get copies via postValue.
     */
    private val themes: MutableList<OnlineThemeItem> = mutableListOf()
    /**
     * Kotlin's Mutex is not reentrant, so none of these methods may call another of them while
     * holding it.
     */
    private val mutex = Mutex()
    private val lastUpdateVersion = AtomicLong(Long.MIN_VALUE)
    private val themesLiveData = MutableLiveData<List<OnlineThemeItem>>()
}
