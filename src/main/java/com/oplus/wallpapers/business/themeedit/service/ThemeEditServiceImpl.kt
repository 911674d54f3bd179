/*
 * Implements the theme-edit service interface by forwarding each call to a static helper. Activity
 * launches go to ThemeEditActivity, theme applying and System UI sync go to ThemeApplyUtils, and
 * style, thumbnail and URI work goes to WallpaperStyleHelper. Cache calls go to ThemeMemoryCache,
 * and tips, clock, asset, matrix and fold-path work go to their own utilities. The class keeps no
 * fields of its own, so any ordering or threading rules come from the helpers and from the suspend
 * modifiers on the apply, sync, cache-read and init methods. Only initTheme reaches another
 * service, fetching the data service through ServiceProvider.
 */
package com.oplus.wallpapers.business.themeedit.service

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import com.garberex.appcompat.button.COUIButton
import com.oplus.aiunit.vision.ApplyFunction
import com.oplus.aiunit.vision.FoldFilePathUtils
import com.oplus.aiunit.vision.InspirationAssetLoader
import com.oplus.aiunit.vision.InspirationClockUtils
import com.oplus.aiunit.vision.PhotoFrameMatrixUtils
import com.oplus.aiunit.vision.PreviewPanelUtils
import com.oplus.aiunit.vision.ResSaver
import com.oplus.aiunit.vision.SuperWallpaperDisplayHelper
import com.oplus.aiunit.vision.SystemUiController
import com.oplus.aiunit.vision.ThemeApplyUtils
import com.oplus.aiunit.vision.ThemeMemoryCache
import com.oplus.aiunit.vision.TipsDialogUtils
import com.oplus.aiunit.vision.WallpaperStyleHelper
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.bean.EngineWallpaperInfo
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

class ThemeEditServiceImpl : IThemeEditService {
    /**
     * The Bundle overload hands the extras and code to ThemeEditActivity.startWithBundle. The
     * Intent overload below uses startForResult instead, so callers pick whichever matches what
     * they already built.
     */
    override fun startEditActivity(context: Context, bundle: Bundle, code: Int) {
        ThemeEditActivity.startWithBundle(context, bundle, code)
    }

    override fun startEditActivity(context: Context, intent: Intent, code: Int) {
        ThemeEditActivity.startForResult(context, intent, code)
    }

    /**
     * Suspends until ThemeApplyUtils finishes. A null theme is forwarded as is, and the return
     * type is inferred from the helper.
     */
    override suspend fun applyGeneratedTheme(
        context: Context,
        inspirationThemeData: InspirationThemeData?,
    ) = ThemeApplyUtils.applyGeneratedTheme(context,inspirationThemeData)

    /**
     * Both super-wallpaper checks pass their arguments straight through. The second one also needs
     * a Context, given after the data.
     */
    override fun defaultTemplateOnlyDisplayBySuperWallpaper(data: InspirationThemeData?) =
        SuperWallpaperDisplayHelper.defaultTemplateOnlyDisplayBySuperWallpaper(data)

    override fun displayBySuperWallpaper(data: InspirationThemeData?, context: Context) =
        SuperWallpaperDisplayHelper.displayBySuperWallpaper(data,context)

    /**
     * First reads the default style string through getDefaultStyleData on this same object, then
     * renders the full-screen time image from it. The result may be null.
     */
    override fun generateFullScreenTime(context: Context): Bitmap? {
        return WallpaperStyleHelper.generateFullScreenTime(context, getDefaultStyleData(context))
    }

    override fun getAocInspirationClock(context: Context): Int {
        return InspirationClockUtils.getAocInspirationClock(context)
    }

    /**
     * resSaver is passed through untouched, and the AodStyle result may be null.
     */
    override fun getAodWallpaperStyle(
        context: Context,
        resSaver: ResSaver,
    ): AodStyle? {
        return WallpaperStyleHelper.getAodWallpaperStyle(context, resSaver)
    }

    override fun getDefaultStyleData(context: Context): String {
        return InspirationClockUtils.getDefaultStyleData(context)
    }

    /**
     * The home and lock backup methods take the same five arguments and differ only in the helper
     * they call and their result type. liveWallpaperComponentName may be null, but wallpaperBitmap
     * may not.
     */
    override fun getHomeWallpaperStyleForBackup(
        context: Context,
        resSaver: ResSaver,
        type: Int,
        wallpaperBitmap: Bitmap,
        liveWallpaperComponentName: String?,
    ): HomeWallpaperStyle? {
        return WallpaperStyleHelper.getHomeWallpaperStyleForBackup(context, resSaver, type, wallpaperBitmap, liveWallpaperComponentName)
    }

    override fun getLockWallpaperStyleForBackup(
        context: Context,
        resSaver: ResSaver,
        type: Int,
        wallpaperBitmap: Bitmap,
        liveWallpaperComponentName: String?,
    ): LockWallpaperStyle? {
        return WallpaperStyleHelper.getLockWallpaperStyleForBackup(context, resSaver, type, wallpaperBitmap, liveWallpaperComponentName)
    }

    /**
     * Takes a matrix encoded as a String and returns the helper's String, or null, without parsing
     * anything here.
     */
    override fun getPhotoFrameMatrixWithFillHeight(
        context: Context,
        originMatrixString: String,
    ): String? {
        return PhotoFrameMatrixUtils.getPhotoFrameMatrixWithFillHeight(context,originMatrixString)
    }

    /**
     * Returns Unit. The helper receives the button, the blur view and the mutable theme list
     * directly, and applyFunc is handed on unchanged.
     */
    override fun getPreviewPanelForMainPage(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        themeList: MutableList<InspirationThemeData?>,
        applyButton: COUIButton,
        applyBlurView: View,
        position: Int,
        applyFunc: ApplyFunction,
    ) {
        PreviewPanelUtils.getPreviewPanelForMainPage(context,inspirationThemeData,themeList,applyButton,applyBlurView,position,applyFunc)
    }


    /**
     * getSPTipsBoolean, setSPTipsBoolean and showTipsDialog all delegate to TipsDialogUtils with
     * only the Context.
     */
    override fun getSPTipsBoolean(context: Context) =
        TipsDialogUtils.getSPTipsBoolean(context)

    /**
     * Suspends like applyGeneratedTheme and forwards the same two arguments to a different
     * ThemeApplyUtils method.
     */
    override suspend fun getSystemUISyncData(
        context: Context,
        inspirationThemeData: InspirationThemeData?,
    ) =
        ThemeApplyUtils.getSystemUISyncData(context,inspirationThemeData)


    /**
     * withOutClock and mainScreen are forwarded unchanged, and the thumbnail comes back as a
     * String or null.
     */
    override fun getThemeThumbnail(
        context: Context,
        resSaver: ResSaver,
        lockWallpaperBitmap: Bitmap,
        withOutClock: Boolean,
        mainScreen: Boolean,
    ): String? {
        return WallpaperStyleHelper.getThemeThumbnail(context, resSaver, lockWallpaperBitmap, withOutClock, mainScreen)
    }

    override fun getUriForFile(context: Context, filePath: String): String {
        return WallpaperStyleHelper.getUriForFile(context,filePath)
    }

    /**
     * Looks up IDataService at call time and asks its inspirationThemeRepo to initialise. The !!
     * throws a NullPointerException if ServiceProvider has no IDataService, so that service must
     * be registered before this runs.
     */
    override suspend fun initTheme() {
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).inspirationThemeRepo.initTheme()
    }

    /**
     * isLargeFolder is passed through as is, and the returned template list may be null.
     */
    override fun loadInspirationDataFromAsset(
        context: Context,
        isLargeFolder: Boolean,
    ): List<InspirationThemeTemplate>? {
        return InspirationAssetLoader.loadInspirationDataFromAsset(context, isLargeFolder)
    }

    /**
     * Only this cache read suspends; key building, lookup, put and remove below are plain calls
     * into ThemeMemoryCache.
     */
    override suspend fun memoryCacheGet(filePath: String, thumbnail: Boolean) =
        ThemeMemoryCache.get(filePath,thumbnail)


    /**
     * Builds a String key from an original key plus the fold-device and main-screen flags. The
     * hasCache, put and remove methods all take String keys.
     */
    override fun memoryCacheGetCacheKey(
        originKey: String,
        isFoldDevice: Boolean,
        isMainScreen: Boolean,
    ): String {
        return ThemeMemoryCache.getCacheKey(originKey,isFoldDevice,isMainScreen)
    }

    /**
     * Returns an Int rather than a Boolean, exactly as ThemeMemoryCache.hasCache reports it.
     */
    override fun memoryCacheHasCache(key: String): Int {
        return ThemeMemoryCache.hasCache(key)
    }

    override fun memoryCachePut(
        context: Context,
        key: String,
        filePath: String?,
        cls: Class<*>
    ) {
        ThemeMemoryCache.put(context,key,filePath,cls)
    }

    /**
     * Unlike put and hasCache, the key here may be null.
     */
    override fun memoryCacheRemove(key: String?, thumbnail: Boolean) {
        ThemeMemoryCache.remove(key,thumbnail)
    }


    /**
     * secondThemeData is the only nullable theme argument. The controller and isNotify reach
     * ThemeApplyUtils unchanged.
     */
    override fun notifySystemUi(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        secondThemeData: InspirationThemeData?,
        systemUiController: SystemUiController,
        isNotify: Boolean
    ) {
        ThemeApplyUtils.notifySystemUi(context,inspirationThemeData,secondThemeData,systemUiController,isNotify)
    }

    override fun setAodWallpaperSetting(
        context: Context,
        themeData: InspirationThemeData?,
    ) {
        ThemeApplyUtils.setAodWallpaperSetting(context,themeData)
    }

    override fun setSPTipsBoolean(context: Context) {
        TipsDialogUtils.setSPTipsBoolean(context)
    }


    /**
     * aodType and themeType are forwarded as raw Ints, with no checking here.
     */
    override fun setSettingAodClockModelHZ(
        context: Context,
        aodType: Int,
        themeType: Int,
    ) {
        ThemeApplyUtils.setSettingAodClockModelHZ(context,aodType,themeType)
    }

    override fun showTipsDialog(context: Context) {
        TipsDialogUtils.showTipsDialog(context)
    }

    /**
     * Returns a non-null path built by FoldFilePathUtils from the input path and the two flags.
     */
    override fun transferFilePathForFold(
        context: Context,
        wallPaper: String,
        isMainScreen: Boolean,
        isFromTemplate: Boolean,
    ): String {
        return FoldFilePathUtils.transferFilePathForFold(context,wallPaper,isMainScreen,isFromTemplate)
    }
}
