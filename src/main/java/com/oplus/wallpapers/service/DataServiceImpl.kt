package com.oplus.wallpapers.service

import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.SingletonProvider
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepository
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDaoRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiWallpaperRepo
import com.oplus.wallpapers.core.data.model.gallery.GalleryRepo
import com.oplus.wallpapers.core.data.model.history.RecentWallpaperRepo
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.model.shuffling.ShufflingWallpaperRepo
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepo
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaperRepo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.FileUtils2
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil

/**
 * Holds no state. Every call goes straight to SingletonProvider, so all instances share the same
 * repositories and intent.
 */
class DataServiceImpl: IDataService {
    /**
     * Uses createWallpaperRepository, unlike the get accessors used by the other methods.
     */
    override fun getWallpaperRepo(): WallpaperRepository {
        return SingletonProvider.createWallpaperRepository()
    }

    override fun getOnlineWallpaperRepo(): OnlineWallpaperRepo {
        return SingletonProvider.getOnlineWallpaperRepo()
    }

    override fun getBuiltInStaticWallpaperRepo(): BuiltInStaticWallpaperRepo {
        return SingletonProvider.getBuiltInStaticWallpaperRepo()
    }

    override fun getBuiltInLiveWallpaperRepo(): BuiltInLiveWallpaperRepo {
        return SingletonProvider.getBuiltInLiveWallpaperRepo()
    }

    override fun getArtWallpaperRepo(): ArtWallpaperRepo {
        return SingletonProvider.getArtWallpaperRepo()
    }

    override fun getAccountInfoRepo(): AccountInfoRepo {
        return SingletonProvider.getAccountInfoRepo()
    }

    override fun getInspirationThemeRepo(): InspirationThemeRepository {
        return  SingletonProvider.getInspirationThemeRepo()
    }

    /**
     * The online theme repository comes from getInspirationOnlineRepo.
     */
    override fun getOnlineThemeRepo(): OnlineThemeRepository {
        return  SingletonProvider.getInspirationOnlineRepo()
    }

    override fun getRecentWallpaperRepo(): RecentWallpaperRepo {
        return SingletonProvider.getRecentWallpaperRepo()
    }

    override fun getGalleryRepo(): GalleryRepo {
        return SingletonProvider.getGalleryRepo()
    }

    override fun getShufflingWallpaperRepo(): ShufflingWallpaperRepo {
        return SingletonProvider.getShufflingWallpaperRepo()
    }

    override fun getAiWallpaperRepo(): AiWallpaperRepo {
        return SingletonProvider.getAiWallpaperRepo()
    }

    override fun getAiVideoWallpaperDaoRepo(): AiVideoWallpaperDaoRepo {
        return SingletonProvider.getAiVideoWallpaperDaoRepo()
    }

    /**
     * Nullable, so callers must handle having no intent. The value is whatever was last passed to
     * setBindAiConvertServiceIntent through SingletonProvider.
     */
    override fun getBindAiConvertServiceIntent(): Intent? {
        return SingletonProvider.getLaunchIntent()
    }

    override fun setBindAiConvertServiceIntent(intent: Intent) {
        SingletonProvider.setLaunchIntent(intent)
    }

    /**
     * FileUtils2 takes context first, then filePath, so the arguments are reordered here. Swapping
     * them back would not compile, since the types differ. The Boolean result is passed through
     * unchanged.
     */
    override fun exportLivePhoto(filePath: String, context: Context, destFilePath: String): Boolean {
        return FileUtils2.exportLivePhoto(context, filePath, destFilePath)

    }

    /**
     * MediaVideoUtil takes the same argument order as this method, so no reordering is needed.
     */
    override fun exportLivePhotoCover(filePath: String, context: Context, targetCoverPath: String): Boolean {
        return MediaVideoUtil.exportLivePhotoCover(filePath, context, targetCoverPath)
    }

}
