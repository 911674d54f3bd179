/*
 * Builds an art wallpaper set and answers capability checks for the wallpaper picker.
 * getArtWallpapers refreshes the DAO, keeps at most six topics that have a picture URL, and wraps
 * them with the DAO's total topic count. The isSupport methods either refresh and inspect the
 * topic list or probe jump URLs through UrlUtils on the main dispatcher. One instance is kept in a
 * companion holder: getInstance creates it lazily and destroyInstance drops it.
 */
package com.oplus.wallpapers.model.themestore

import android.content.Context
import android.text.TextUtils
import com.oplus.wallpapers.model.bean.ArtWallpaperSet
import com.oplus.wallpapers.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.utils.ThemeStoreUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import q3.WallpaperUrls
import r3.UrlUtils
import x4.InstanceHolder
import x4.LayoutDirectionUtils
import x4.Logger

/**
 * TAG for logger
 */
private const val TAG = "ArtWallpaperRepo"

/**
 * [ArtWallpaperRepoImpl] is an implementation of the [ArtWallpaperRepo] interface.
 */
class ArtWallpaperRepoImpl private constructor(
    context: Context,
    private val mWorkDispatcher: CoroutineDispatcher,
    private val mMainDispatcher: CoroutineDispatcher,
    private val mArtWallpaperDao: ArtWallpaperDao
) : ArtWallpaperRepo {

    /**
     * Cap on the wallpapers shown: with ten topics that have pictures, only the first six in DAO
     * order are kept.
     */
    private val MAX_DISPLAY_COUNT = 6

    /*
     * Application context
     */
    private val mAppContext: Context = context.applicationContext

    // Get art wallpaper which contains the
    // information of the art wallpaper set and the art wallpapers.
    // If there is no art wallpaper in art wallpaper set, it will return null.
    override suspend fun getArtWallpapers(): ArtWallpaperSet? = withContext(mWorkDispatcher) {
        // refreshData runs before getTopics so that the list and the count read below come from
        // the same refresh.
        mArtWallpaperDao.refreshData()
        val artTopicList = mArtWallpaperDao.getTopics()
        Logger.d(TAG, "getArtWallpapers, total size: ${artTopicList?.size}")
        val artWallpapers = ArrayList<ArtWallpaper>()
        var addCount = 0
        artTopicList?.forEach { topic ->
            if (!TextUtils.isEmpty(topic.picUrl) && addCount < MAX_DISPLAY_COUNT) {
                val artWallpaper = ArtWallpaper(topic.id.toString(), topic.picUrl, topic)
                artWallpapers.add(artWallpaper)
                Logger.d(
                    TAG,
                    "getArtWallpapers, id: ${topic.id}, name: ${topic.name}, " +
                        "resType: ${topic.resType}, period: ${topic.period}, " +
                        "itemSize: ${topic.artProductItems.size}"
                )
                addCount++
            } else {
                Logger.w(TAG, "Got empty pic in art wallpaper ${topic.id}")
            }
        }

        // Returns null when no topic had a picture, even if the DAO reports topics.
        if (artWallpapers.isEmpty()) {
            return@withContext null
        }
        val artWallpaperCount = mArtWallpaperDao.getTopicCount()
        Logger.d(
            TAG,
            "getArtWallpapers, artWallpaperCount: $artWallpaperCount, " +
                "artWallpaperListSize: ${artWallpapers.size}"
        )

        // The set's count is the DAO total, not the list size, so a set may report 12 while
        // holding six wallpapers; a count of zero or less gives null.
        return@withContext if (artWallpaperCount > 0)
            ArtWallpaperSet(
                WallpaperSetInfo(WallpaperSetInfo.Category.ART_WALLPAPER, artWallpaperCount),
                artWallpapers
            )
        else
            null
    }

    override suspend fun isSupportArtWallpaper(): Boolean = withContext(mMainDispatcher) {
        mArtWallpaperDao.refreshData()
        val artTopicList = mArtWallpaperDao.getTopics()
        // Only a non-null empty list means unsupported, so a null list from the DAO is treated as
        // supported.
        return@withContext !(artTopicList != null && artTopicList.isEmpty())
    }

    override suspend fun isSupportTexturedWallpaper(): Boolean = withContext(mMainDispatcher) {
        val texturedWallpaperUrl = WallpaperUrls.getTexturedWallpaperJumpUrl()
        return@withContext UrlUtils.isUrlSupported(mAppContext, texturedWallpaperUrl)
    }

    override suspend fun isSupportHumanitiesWallpaper(): Boolean = withContext(mMainDispatcher) {
        val humanitiesWallpaperUrl=
            "oaps://theme/page?key=12750&p=%2Fcard%2Ftheme%2Fpage%2F12750&enterId=12345"
        return@withContext UrlUtils.isUrlSupported(mAppContext, humanitiesWallpaperUrl)
    }

    override suspend fun isSupportClassicalWallpaper(): Boolean = withContext(mMainDispatcher) {
        val classicalWallpaperUrl = WallpaperUrls.getClassicalWallpaperJumpUrl()
        return@withContext UrlUtils.isUrlSupported(mAppContext, classicalWallpaperUrl)
    }

    override suspend fun isSupportMoreWallpaper(): Boolean = withContext(mMainDispatcher) {
        val moreWallpaperUrl = WallpaperUrls.getOapsV02Url()
        val themeStorePackageName =
            ThemeStoreUtils.getThemeStorePackage(mAppContext)
        var status = false
        if (themeStorePackageName != null) {
            // If the URL is not available, support falls back to the fixed package not being
            // installed; with no theme store package at all, the result stays false.
            status = if (!UrlUtils.isUrlAvailable(mAppContext, moreWallpaperUrl, null)) {
                !LayoutDirectionUtils.isPackageInstalled(mAppContext, "com.oplus.themestore")
            } else {
                true
            }
        }
        return@withContext status
    }


    companion object {

        private val mInstance = InstanceHolder<ArtWallpaperRepoImpl>()

        fun getInstance(
            context: Context,
            workDispatcher: CoroutineDispatcher,
            mainDispatcher: CoroutineDispatcher,
            artWallpaperDao: ArtWallpaperDao
        ): ArtWallpaperRepoImpl {
            // Fast path without locking; the second check inside the lock stops two threads from
            // both building an instance.
            mInstance.get()?.let {
                return it
            }

            synchronized(mInstance) {
                mInstance.get()?.let {
                    return it
                }

                // The arguments are used only on the first call; later calls return the stored
                // instance with whatever context, dispatchers and DAO it was made with.
                return ArtWallpaperRepoImpl(
                    context,
                    workDispatcher,
                    mainDispatcher,
                    artWallpaperDao
                ).also {
                    mInstance.set(it)
                }
            }
        }

        /**
         * After the holder is cleared, the next getInstance call builds a new instance from its
         * own arguments.
         */
        fun destroyInstance() {
            mInstance.clear()
        }
    }
}
