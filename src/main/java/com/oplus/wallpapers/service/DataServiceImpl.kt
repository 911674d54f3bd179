/*
 * Implements IDataService as a pass-through to SingletonProvider. Each repository property is a
 * getter that reads the provider on every access, so this class keeps no state of its own.
 * bindAiConvertServiceIntent reads and writes the provider's launchIntent, so any instance sees a
 * value set through another. The two export methods forward to FileUtils and MediaVideoUtil and
 * return their Boolean results.
 */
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
import com.oplus.wallpapers.core.data.utils.FileUtils
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil

class DataServiceImpl: IDataService {
    /**
     * Unlike the other getters, this one calls a provider factory method on every read instead of
     * reading a provider property.
     */
    override val wallpaperRepo: WallpaperRepository get() {
        return SingletonProvider.createWallpaperRepository()
    }

    override val onlineWallpaperRepo: OnlineWallpaperRepo get() {
        return SingletonProvider.onlineWallpaperRepo
    }

    override val builtInStaticWallpaperRepo: BuiltInStaticWallpaperRepo get() {
        return SingletonProvider.builtInStaticWallpaperRepo
    }

    override val builtInLiveWallpaperRepo: BuiltInLiveWallpaperRepo get() {
        return SingletonProvider.builtInLiveWallpaperRepo
    }

    override val artWallpaperRepo: ArtWallpaperRepo get() {
        return SingletonProvider.artWallpaperRepo
    }

    override val accountInfoRepo: AccountInfoRepo get() {
        return SingletonProvider.accountInfoRepo
    }

    override val inspirationThemeRepo: InspirationThemeRepository get() {
        return  SingletonProvider.inspirationThemeRepo
    }

    /**
     * Maps to the provider's inspirationOnlineRepo property, whose name differs from this
     * property's.
     */
    override val onlineThemeRepo: OnlineThemeRepository get() {
        return  SingletonProvider.inspirationOnlineRepo
    }

    override val recentWallpaperRepo: RecentWallpaperRepo get() {
        return SingletonProvider.recentWallpaperRepo
    }

    override val galleryRepo: GalleryRepo get() {
        return SingletonProvider.galleryRepo
    }

    override val shufflingWallpaperRepo: ShufflingWallpaperRepo get() {
        return SingletonProvider.shufflingWallpaperRepo
    }

    override val aiWallpaperRepo: AiWallpaperRepo get() {
        return SingletonProvider.aiWallpaperRepo
    }

    override val aiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo get() {
        return SingletonProvider.aiVideoWallpaperDaoRepo
    }

    /**
     * No backing field exists here; both getter and setter go straight to
     * SingletonProvider.launchIntent, so assigning null clears it for every reader.
     */
    override var bindAiConvertServiceIntent: Intent? get() {
        return SingletonProvider.launchIntent
    }
    set(intent) {
        SingletonProvider.launchIntent = intent
    }

    /**
     * FileUtils takes context first, then filePath, so the arguments are reordered here. Swapping
     * them back would not compile, since the types differ. The Boolean result is passed through
     * unchanged.
     */
    override fun exportLivePhoto(filePath: String, context: Context, destFilePath: String): Boolean {
        return FileUtils.exportLivePhoto(context, filePath, destFilePath)

    }

    /**
     * Arguments are forwarded in the same order they arrive, unlike exportLivePhoto above, and the
     * Boolean result is returned as is.
     */
    override fun exportLivePhotoCover(filePath: String, context: Context, targetCoverPath: String): Boolean {
        return MediaVideoUtil.exportLivePhotoCover(filePath, context, targetCoverPath)
    }

}
