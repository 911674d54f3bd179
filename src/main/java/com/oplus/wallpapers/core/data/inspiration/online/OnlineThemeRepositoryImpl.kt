/*
 * Holds one long-lived downloadResult LiveData per instance, reached through getInstance, which
 * builds the instance through the companion cache. The other repository methods keep no state:
 * they return an empty list, an empty map, null or a new LiveData, or do nothing.
 */
package com.oplus.wallpapers.core.data.inspiration.online

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import android.content.Context

class OnlineThemeRepositoryImpl : OnlineThemeRepository {
    private val downloadResult: MutableLiveData<Any?> = MutableLiveData()

    /**
     * The getter returns the same MutableLiveData on every read, so a value set on one read is
     * seen by an observer attached through another read.
     */
    override fun getDownloadResult(): MutableLiveData<Any?> =
        downloadResult

    companion object {
        private val cache: ValueHolder<OnlineThemeRepositoryImpl> = ValueHolder()

        /**
         * Delegates to cache.getOrCreate, handing it a factory that builds a new repository.
         */
        fun getInstance(): OnlineThemeRepositoryImpl {
            return cache.getOrCreate {
                OnlineThemeRepositoryImpl()
            }
        }
    }

    /**
     * Ignores forceRefresh and returns an empty list on every call.
     */
    override suspend fun refreshOnlineThemes(forceRefresh: Boolean): List<OnlineThemeItem> {
        return emptyList()
    }

    // 以下是OnlineThemeRepository接口方法实现
    override fun getOnlineThemes(): LiveData<List<OnlineThemeItem>> = MutableLiveData(emptyList())
    override suspend fun loadOnlineThemes(context: Context) {
    }

    /**
     * Each call builds a new LiveData, so observers from separate calls watch separate objects,
     * unlike downloadResult.
     */
    override fun getLoadingState(): LiveData<Map<String, Any?>> = MutableLiveData(emptyMap())
    override fun startDownload(id: String) {
    }

    override fun getDownloadStatus(): LiveData<List<OnlineThemeItem>?> = MutableLiveData(emptyList())
    override fun cancelDownload(themeId: String) {
    }

    override suspend fun applyOnlineTheme(item: OnlineThemeItem, context: Context) {
    }

    override fun removeDownload(id: String) {
    }

    /**
     * Returns null for any id.
     */
    override suspend fun fetchThemeDetail(id: String): OnlineThemeItem? {
        return null
    }

}
