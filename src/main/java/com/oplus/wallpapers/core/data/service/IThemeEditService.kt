/*
 * Declares a service contract that bundles theme editing operations. These cover thumbnail and
 * style generation for backup, a tips flag and dialog, starting the edit screen, live photo and
 * video depth checks, fold-screen file paths, and a bitmap memory cache. The memory cache members
 * are mixed. memoryCacheGet suspends and is looked up by file path. memoryCacheHasCache and
 * memoryCacheRemove take a key, and memoryCacheGetCacheKey builds a key from an origin key plus
 * fold and main-screen flags. Several calls default to the main screen when no screen flag is
 * given.
 */
package com.oplus.wallpapers.core.data.service

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.service.IService
import com.oplus.wallpapers.rely.utils.isLargeFolderDevice

interface IThemeEditService : IService {

    /**
     * Returns a String rather than a Bitmap. withOutClock defaults to false, mainScreen to true
     * and styledata to empty, so only the context, saver and bitmap are required.
     */
    fun getThemeThumbnail(
        context: Context,
        resSaver: ThemeResourceSaver,
        lockWallpaperBitmap: Bitmap,
        withOutClock: Boolean = false,
        mainScreen: Boolean = true,
        styledata: String = ""
    ): String

    /**
     * Pairs with getSPTipsBoolean. It takes no value to store, only a Context.
     */
    fun setSPTipsBoolean(context: Context)

    fun getSPTipsBoolean(context: Context): Boolean

    /**
     * The result is nullable, so callers must handle a missing AodStyle.
     */
    fun getAodWallpaperStyle(context: Context, resSaver: ThemeResourceSaver): AodStyle?

    fun getHomeWallpaperStyleForBackup(
        context: Context,
        resSaver: ThemeResourceSaver,
        type: Int,
        wallpaperBitmap: Bitmap?,
        liveWallpaperComponentName: String? = null
    ): HomeWallpaperStyle?


    fun getLockWallpaperStyleForBackup(
        context: Context,
        resSaver: ThemeResourceSaver,
        type: Int,
        wallpaperBitmap: Bitmap,
        liveWallpaperComponentName: String? = null
    ): LockWallpaperStyle?

    fun setPhotoFrameClockStyle(context: Context, maskStyleType: Int)
    fun showTipsDialog(context: Context)

    /**
     * Overloaded with an Intent form and a Bundle form. Both accept null, and code defaults to -1.
     */
    fun startEditActivity(context: Context, intent: Intent?, code: Int = -1)
    fun startEditActivity(context: Context, bundle: Bundle?, code: Int = -1)

    /**
     * Returns a nullable Triple of two Ints and a String, so callers must handle null.
     */
    fun getLivePhotoEisSize(filePath: String, context: Context): Triple<Int, Int, String>?

    suspend fun initTheme()

    fun defaultTemplateOnlyDisplayBySuperWallpaper(data: InspirationThemeData): Boolean

    fun getAocInspirationClock(context: Context): Int

    /**
     * isMainScreen defaults to true.
     */
    fun getDefaultThemeTime(context: Context, isMainScreen: Boolean = true): Bitmap

    fun getDefaultStyleData(context: Context): String

    /**
     * Takes the matrix as a String and returns it as a String.
     */
    fun getPhotoFrameMatrixWithFillHeight(context: Context, originMatrixString: String): String

    /**
     * isFromTemplate defaults to false, but isMainScreen has no default and must be given.
     */
    fun transferFilePathForFold(
        context: Context,
        wallPaper: String,
        isMainScreen: Boolean,
        isFromTemplate: Boolean = false
    ): String

    /**
     * Suspends and returns a nullable Bitmap. thumbnail defaults to false here, just as in
     * memoryCacheRemove.
     */
    suspend fun memoryCacheGet(filePath: String, thumbnail: Boolean = false): Bitmap?

    fun memoryCachePut(context: Context, key: String, filePath: String, cls: Class<*>)

    /**
     * isLargeFolder defaults to isLargeFolderDevice(context), which is evaluated on each call from
     * the passed context. jsonName defaults to inspiration_theme_templates.json.
     */
    fun loadInspirationDataFromAsset(
        context: Context,
        isLargeFolder: Boolean = isLargeFolderDevice(context),
        jsonName: String = "inspiration_theme_templates.json"
    ): List<InspirationThemeTemplate>

    /**
     * Builds the key String from originKey and both screen flags.
     */
    fun memoryCacheGetCacheKey(originKey: String, isFoldDevice: Boolean, isMainScreen: Boolean): String

    /**
     * Returns an Int, not a Boolean, for the key lookup.
     */
    fun memoryCacheHasCache(key: String): Int

    fun memoryCacheRemove(key: String, thumbnail: Boolean = false)

    /**
     * Returns Unit, so any result reaches the caller through applyFunc. The list parameter of
     * applyFunc is non-null, even though themeList itself may be null.
     */
    fun getPreviewPanelForMainPage(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        themeList: List<InspirationThemeData>?,
        position: Int,
        applyFunc: (InspirationThemeData, List<InspirationThemeData>, Context, Int) -> Unit
    )

    /**
     * isLockLivePhoto, isHomeLivePhoto and isVideoDepthOn each take only the theme data, with no
     * Context.
     */
    fun isLockLivePhoto(inspirationThemeData: InspirationThemeData): Boolean

    fun isHomeLivePhoto(inspirationThemeData: InspirationThemeData): Boolean

    fun isVideoDepthOn(inspirationThemeData: InspirationThemeData): Boolean

    /**
     * Returns the URI as a String.
     */
    fun getUriForFile(context: Context, filePath: String): String

    /**
     * data may be null here, unlike defaultTemplateOnlyDisplayBySuperWallpaper, which needs
     * non-null data and no Context.
     */
    fun displayBySuperWallpaper(
        data: InspirationThemeData?,
        context: Context
    ): Boolean
}
