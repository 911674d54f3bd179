/*
 * Loads art wallpaper topics through the DAO and reports which theme store wallpaper pages the
 * device can open. One shared instance lives in a ValueHolder. getInstance passes a builder lambda
 * to the holder's getOrElse, and destroyInstance clears the holder. Both topic-reading methods
 * call refreshData on the DAO before reading topics, and both run on the work dispatcher. The
 * humanities check runs on the main dispatcher, while the classical, more and textured checks run
 * on the caller's thread.
 */
package com.oplus.wallpapers.core.data.model.themestore

import android.content.Context
import android.text.TextUtils
import com.oplus.themestore.dtos.ArtTopicDto
import com.oplus.themestore.helper.ThemeUris
import com.oplus.themestore.interaction.ThemeStoreInteraction
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.ArtWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isPackageDisabled
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ArtWallpaperRepoImpl private constructor(
    context: Context,
    private val mWorkDispatcher: CoroutineDispatcher,
    private val mMainDispatcher: CoroutineDispatcher,
    private val mArtWallpaperDao: ArtWallpaperDao
) : ArtWallpaperRepo {

    /**
     * Holds the application context rather than the given one, since this shared instance can
     * outlive whatever component passed the context in.
     */
    private val mAppContext = context.applicationContext


    /**
     * Caps how many topics with a picture go into the returned list; the category total comes from
     * topicCount, not from this cap.
     */
    private val MAX_DISPLAY_COUNT = 6


    /**
     * 获取艺术壁纸列表
     */
    override suspend fun getArtWallpapers(): ArtWallpaperSet? {
        return withContext(mWorkDispatcher) {
            mArtWallpaperDao.refreshData()
            val artWallpapers = mArtWallpaperDao.topics
            LogUtils.i(TAG, "getArtWallpapers, total size: ${artWallpapers?.size}")
            val artWallpaperList = arrayListOf<ArtWallpaper>()
            var displayedSize = 0

            // Keeps topics in order while the cap is not reached and picUrl is non-empty; for
            // example, eight topics with one lacking a picture give six entries.
            artWallpapers?.forEach {
                if (TextUtils.isEmpty(it.picUrl).not() &&
                    displayedSize < MAX_DISPLAY_COUNT
                ) {
                    artWallpaperList.add(
                        ArtWallpaper(it.id.toString(), it.picUrl, it)
                    )
                    LogUtils.i(
                        TAG,
                        "getArtWallpapers, id: ${it.id}, name: ${it.name}, resType: ${it.resType}, period: ${it.period}, itemSize: ${it.artProductItems.size}"
                    )
                    displayedSize++
                } else {
                    LogUtils.w(TAG, "Got empty pic in art wallpaper ${it.id}")
                }
            }

            // If no topic has a usable picture, null is returned before topicCount is read.
            if (artWallpaperList.isEmpty()) {
                return@withContext null
            }

            val artWallpaperCount = mArtWallpaperDao.topicCount

            LogUtils.i(
                TAG,
                "getArtWallpapers, artWallpaperCount: $artWallpaperCount, artWallpaperListSize: ${artWallpaperList.size}"
            )
            // A set is returned only when topicCount is positive; the list can hold fewer entries
            // than that count, because it is capped at six.
            if (artWallpaperCount > 0) {
                val category = WallpaperSetInfo(
                    WallpaperSetInfo.Category.ART_WALLPAPER,
                    artWallpaperCount
                )
                return@withContext ArtWallpaperSet(category, artWallpaperList)
            }
            return@withContext null
        }
    }

    /**
     * 是否支持艺术壁纸类型
     */
    override suspend fun isSupportArtWallpaper(): Boolean {
        return withContext(mWorkDispatcher) {
            mArtWallpaperDao.refreshData()
            val arts = mArtWallpaperDao.topics
            // True when topics is non-null and has at least one entry; unlike getArtWallpapers,
            // picture URLs are not checked here.
            !(arts.isNullOrEmpty())
        }
    }

    /**
     * 设备是否支持跳转“本地经典作品”墙纸列表
     */
    override fun isSupportClassicalWallpaper(): Boolean {
        val uri = ThemeUris.buildClassicsWallpaperUri()
        return ThemeStoreInteraction.isAvailable(mAppContext, uri)
    }

    // 主题商店存在，且能处理主页动作或主题商店未被禁用
     override fun isSupportMoreWallpaper(): Boolean {
        val uri = ThemeUris.getThemeMainAction()
        return if (ThemeStoreUtils.getThemeStorePackage(mAppContext) != null &&
            (ThemeStoreInteraction.canHandle(mAppContext, uri, null) ||
            !mAppContext.isPackageDisabled("com.oplus.themestore"))
        ) {
            true
        } else {
            false
        }
    }

    /**
     * 设备是否支持[人文]
     */
    override suspend fun isSupportHumanitiesWallpaper(): Boolean{
        // Checks a fixed oaps deep link on the main dispatcher, unlike the URI-based checks, which
        // run on the caller's thread.
        return withContext(mMainDispatcher) {
            val jumpUrl = "oaps://theme/page?key=12750&p=%2Fcard%2Ftheme%2Fpage%2F12750&enterId=12345"
            ThemeStoreInteraction.isAvailable(mAppContext, jumpUrl)
        }
    }

    /**
     * 设备是否支持[纹理]
     */
    override fun isSupportTexturedWallpaper(): Boolean {
        val uri = ThemeUris.buildTextureWallpaperUri()
        return ThemeStoreInteraction.isAvailable(mAppContext, uri)
    }




    companion object {
        private const val TAG = "ArtWallpaperRepo"

        private val mInstance = ValueHolder<ArtWallpaperRepoImpl>()

        fun getInstance(
            context: Context,
            workDispatcher: CoroutineDispatcher,
            mainDispatcher: CoroutineDispatcher,
            artWallpaperDao: ArtWallpaperDao
        ): ArtWallpaperRepoImpl {
            return mInstance.getOrElse {
                ArtWallpaperRepoImpl(
                    context, workDispatcher, mainDispatcher, artWallpaperDao
                )
            }
        }

        fun destroyInstance() {
            mInstance.clearValue()
        }
    }

}
