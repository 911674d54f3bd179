/*
 * Declares a service contract that gathers the app's data repositories in one place, each exposed
 * as a read-only property, along with two live photo export helpers. bindAiConvertServiceIntent is
 * the only mutable member. It is nullable, and any holder of the service can reassign it. Each
 * export method takes a source file path, a Context and an output path, and reports its outcome as
 * a Boolean.
 */
package com.oplus.wallpapers.core.data.service

import android.content.Context
import android.content.Intent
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
import com.oplus.wallpapers.rely.service.IService

interface IDataService : IService {
    val inspirationThemeRepo: InspirationThemeRepository
    val onlineThemeRepo: OnlineThemeRepository
    val artWallpaperRepo: ArtWallpaperRepo
    val onlineWallpaperRepo: OnlineWallpaperRepo
    val aiWallpaperRepo: AiWallpaperRepo
    val aiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo
    val wallpaperRepo: WallpaperRepository
    val builtInLiveWallpaperRepo: BuiltInLiveWallpaperRepo
    val builtInStaticWallpaperRepo: BuiltInStaticWallpaperRepo
    val shufflingWallpaperRepo: ShufflingWallpaperRepo
    val recentWallpaperRepo: RecentWallpaperRepo
    val galleryRepo: GalleryRepo
    val accountInfoRepo: AccountInfoRepo

    /**
     * Nullable and writable, so readers must handle null before using the intent.
     */
    var bindAiConvertServiceIntent: Intent?
    fun exportLivePhotoCover(
        filePath: String,
        context: Context,
        targetCoverPath: String,
    ): Boolean

    /**
     * Takes its parameters in the same order as exportLivePhotoCover: source path first, then
     * Context, then the destination path. The Boolean reports whether the export succeeded.
     */
    fun exportLivePhoto(
        filePath: String,
        context: Context,
        destFilePath: String,
    ): Boolean
}
