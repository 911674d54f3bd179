/*
 * A repository that backs InspirationDao with OnlineThemeDao. Reads and status updates pass
 * straight through. replaceAll and deleteAll also delete each removed theme's thumbnail and
 * resource files on workDispatcher, after the database rows are gone. One shared instance is built
 * lazily through a companion holder.
 */
package com.oplus.wallpapers.core.data.inspiration.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 主题数据仓库
 *
 * 实现 [InspirationDao] 接口，直接操作本地数据库实体类
 */
class OnlineThemeRepository private constructor(
    private val appFeatureOptions: AppFeatureOptions,
    private val onlineThemeDao: OnlineThemeDao,
    private val workDispatcher: CoroutineDispatcher,
) : InspirationDao {

    override suspend fun findItemById(aid: String): OnlineTheme? {
        return onlineThemeDao.queryThemeByAid(aid)
    }

    override suspend fun replaceAll(
        onlineThemes: List<OnlineTheme>, oldData: List<*>
    ): List<OnlineTheme> {
        // The sync transaction completes before any file is touched. A failure while deleting
        // files therefore cannot restore the removed rows. The oldData list is narrowed to
        // OnlineTheme even though the DAO reads its own baseline.
        val deletedThemes = onlineThemeDao.syncOnlineThemes(onlineThemes, oldData.filterIsInstance<OnlineTheme>())
        withContext(workDispatcher) {
            for (item in deletedThemes) {
                item.thumbnail.deleteFile()
                item.resource.deleteFile(item.id)
            }
        }
        return deletedThemes
    }

    override suspend fun findThemeItemById(aid: String): OnlineThemeItem? {
        return onlineThemeDao.queryThemeById(aid)
    }

    override suspend fun getAllItems(): List<OnlineThemeItem> {
        return onlineThemeDao.getAllThemes()
    }

    override fun observeAllItems(): LiveData<List<OnlineThemeItem>> {
        return onlineThemeDao.observeAllThemes().asLiveData()
    }

    override suspend fun updateItemField(aid: String, status: String) {
        onlineThemeDao.updateThemeStatus(aid, status)
    }

    override suspend fun deleteAll(): List<OnlineThemeItem> {
        // Returns the rows as they were read before removal; their files are removed after them.
        val deletedItems = onlineThemeDao.getAllThemes()
        // Full rows are read here because the file cleanup below uses their thumbnail and resource
        // fields. Each delete by aid is a separate statement with no enclosing transaction.
        val deletedThemes = onlineThemeDao.fetchOnlineThemes()
        for (item in deletedThemes) {
            onlineThemeDao.deleteThemeByAid(item.aid)
        }
        withContext(workDispatcher) {
            for (item in deletedThemes) {
                item.thumbnail.deleteFile()
                item.resource.deleteFile(item.id)
            }
        }
        return deletedItems
    }

    companion object {
        private val holder = ValueHolder<OnlineThemeRepository>()

        /**
         * Double-checked creation under a lock on holder. The first caller's arguments build the
         * instance, and later calls return it and ignore their arguments.
         */
        fun getInstance(
            appFeatureOptions: AppFeatureOptions,
            onlineThemeDao: OnlineThemeDao,
            workDispatcher: CoroutineDispatcher,
        ): OnlineThemeRepository =
            holder.value ?: synchronized(holder) {
                holder.value ?: OnlineThemeRepository(
                    appFeatureOptions, onlineThemeDao, workDispatcher
                ).also { holder.value = it }
            }
    }
}
