/*
 * Implements IThemeEditService by forwarding each call to the theme-edit helpers, the edit
 * activity launchers and the data service, so callers that only hold the interface reach this
 * module's code. Most methods pass their arguments straight through. A few first normalize their
 * input: they replace a null Bundle, Intent or theme list with an empty one, choose a thumbnail
 * overload by whether the style data is empty, or return null early when a bitmap is missing. The
 * class keeps no state of its own, and every memory-cache method delegates to the single
 * MemoryCacheManager object.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.service

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.ApplyThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DefaultThemeDataLoader
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.bean.parseEisInfo
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

class ThemeEditServiceImpl : IThemeEditService {

    /**
     * A null bundle is replaced by an empty Bundle, so the activity is always started with a
     * non-null argument; request is passed on unchanged.
     */
    override fun startEditActivity(context: Context, bundle: Bundle?, request: Int) {
        ThemeEditActivity.startWithBundle(context, bundle ?: Bundle(), request)
    }

    /**
     * Same as the Bundle variant, but it launches through startForResult and substitutes an empty
     * Intent for null.
     */
    override fun startEditActivity(context: Context, intent: Intent?, request: Int) {
        ThemeEditActivity.startForResult(context, intent ?: Intent(), request)
    }

    /**
     * Looks up the data service on every call; the !! throws NullPointerException if no
     * IDataService is registered, and suspension comes only from the repository's initTheme.
     */
    override suspend fun initTheme() {
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).inspirationThemeRepo.initTheme()
    }

    override fun defaultTemplateOnlyDisplayBySuperWallpaper(data: InspirationThemeData): Boolean {
        return data?.let { ThemeDataUtils.defaultTemplateOnlyDisplayBySuperWallpaper(it) } ?: false
    }

    override fun displayBySuperWallpaper(data: InspirationThemeData?, context: Context): Boolean {
        return ThemeDataUtils.displayBySuperWallpaper(data, context)
    }

    /**
     * The result comes from LiveThemeDataUtil's home live-or-video check, so home video media
     * answers true here as well as live photos.
     */
    override fun isHomeLivePhoto(data: InspirationThemeData): Boolean {
        return LiveThemeDataUtil.isHomeLiveOrVideoMedia(data)
    }

    override fun isLockLivePhoto(data: InspirationThemeData): Boolean {
        return LiveThemeDataUtil.isLockAiCameraMovement(data)
    }

    /**
     * An empty styledata selects the overload without a style argument, so no style string reaches
     * the generator; any non-empty value is forwarded as is, e.g. "" takes the five-argument call
     * while " " takes the six-argument one.
     */
    override fun getThemeThumbnail(context: Context,resSaver: ThemeResourceSaver, lockWallpaperBitmap: Bitmap, isLock: Boolean, isLive: Boolean, styledata: String): String {
        return if (styledata.isEmpty()) {
            WallpaperThemeDataGenerator.saveDefaultThemeThumbnail(
                context,
                resSaver,
                lockWallpaperBitmap,
                isLock,
                isLive
            )
        } else {
            WallpaperThemeDataGenerator.saveDefaultThemeThumbnail(
                context,
                resSaver,
                lockWallpaperBitmap,
                isLock,
                isLive,
                styledata
            )
        }
    }

    override suspend fun memoryCacheGet(originKey: String, isLock: Boolean): Bitmap? {
        return MemoryCacheManager.loadCachedBitmap(originKey, isLock)
    }

    override fun setSPTipsBoolean(context: Context) {
        DialogOpenTipsUtils.setTipsDialogShown(context)
    }

    override fun getSPTipsBoolean(context: Context): Boolean {
        return DialogOpenTipsUtils.isTipsOrAodOpen(context)
    }

    override fun getPreviewPanelForMainPage(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        themeList: List<InspirationThemeData>?,
        position: Int,
        applyFunc: (InspirationThemeData, List<InspirationThemeData>, Context, Int) -> Unit
    ) {
        // A null themeList becomes an empty list because the panel takes a non-null List;
        // applyFunc is handed on, not invoked here, so when it runs is decided by ApplyThemeUtil.
        ApplyThemeUtil.showApplyHintPanel(
            context,
            inspirationThemeData,
            themeList.orEmpty(),
            position,
            applyFunc
        )
    }

    override fun isVideoDepthOn(inspirationThemeData: InspirationThemeData): Boolean {
        return LiveThemeDataUtil.isLockDepthVideoEnabled(inspirationThemeData)
    }

    override fun loadInspirationDataFromAsset(
        context: Context,
        supportInspiration: Boolean,
        jsonName: String
    ): List<InspirationThemeTemplate> {
        // with brings DefaultThemeDataLoader into scope so its Context extension function can be
        // called on context.
        return with(DefaultThemeDataLoader) { context.loadInspirationTemplatesFromAsset(
            supportInspiration,
            jsonName
        ) }
    }

    /**
     * Returns the generator's default wallpaper bitmap, with the choice made by isHomeLive.
     */
    override fun getDefaultThemeTime(context: Context, isHomeLive: Boolean): Bitmap {
        return WallpaperThemeDataGenerator.getDefaultWallpaperBitmap(context, isHomeLive)
    }

    /**
     * The Int is a drawable resource id, as given by InspirationThemeUtil.
     */
    override fun getAocInspirationClock(context: Context): Int {
        return InspirationThemeUtil.getAodInspirationClockDrawableId(context)
    }

    override fun getDefaultStyleData(context: Context): String {
        return InspirationThemeUtil.getClockStyleConfigJson(context)
    }

    override fun getAodWallpaperStyle(
        context: Context,
        resSaver: ThemeResourceSaver
    ): AodStyle {
        return WallpaperThemeDataGenerator.getAodWallpaperStyle(context, resSaver)
    }

    override fun getHomeWallpaperStyleForBackup(
        context: Context,
        resSaver: ThemeResourceSaver,
        index: Int,
        wallpaperBitmap: Bitmap?,
        fileName: String?
    ): HomeWallpaperStyle? {
        // The elvis return ends the method with null before the generator is called when
        // wallpaperBitmap is null; the lock variant below has no such check because its bitmap
        // parameter is non-null.
        return WallpaperThemeDataGenerator.buildHomeWallpaperStyle(context, resSaver,index,wallpaperBitmap ?: return null,fileName)
    }

    override fun getLockWallpaperStyleForBackup(
        context: Context,
        resSaver: ThemeResourceSaver,
        index: Int,
        wallpaperBitmap: Bitmap,
        fileName: String?
    ): LockWallpaperStyle {
        return WallpaperThemeDataGenerator.buildLockWallpaperStyle(context, resSaver,index,wallpaperBitmap,fileName)
    }

    override fun memoryCachePut(context: Context,key: String, value: String, cls: Class<*>) {
        MemoryCacheManager.cacheFile(context,key, value, cls)
    }

    override fun memoryCacheRemove(key: String, isLock: Boolean) {
        MemoryCacheManager.removeCache(key, isLock)
    }

    override fun transferFilePathForFold(context: Context, wallPaper: String, isHomeScreen: Boolean, isLockScreen: Boolean): String {
        // Returns the path that WallpaperPathResolver picks for the given wallpaper and the home
        // and lock flags.
        return WallpaperPathResolver.adjustWallpaperGroupPath(
            context,
            wallPaper,
            isHomeScreen,
            isLockScreen
        )
    }

    override fun memoryCacheGetCacheKey(originKey: String, isLockScreen: Boolean, isLock: Boolean): String {
        return MemoryCacheManager.buildCacheKey(originKey, isLockScreen, isLock)
    }

    /**
     * Returns an Int state code from MemoryCacheManager rather than a Boolean; its meaning is
     * defined there.
     */
    override fun memoryCacheHasCache(key: String): Int {
        return MemoryCacheManager.getCacheState(key)
    }

    override fun setPhotoFrameClockStyle(context: Context, position: Int) {
        return ClockDigitUtils.setSystemClockStyle(context, position)
    }

    override fun getUriForFile(context: Context, filePath: String): String {
        // The URI is returned in String form, as built by the generator for filePath.
        return WallpaperThemeDataGenerator.getFileUri(context, filePath)
    }

    override fun showTipsDialog(context: Context) {
        DialogOpenTipsUtils.showSimpleOpenTipsDialog(context)
    }

    override fun getLivePhotoEisSize(
        filePath: String,
        context: Context
    ): Triple<Int, Int, String>? {
        // A null from the decoder, missing olive data or an invalid result each end the method
        // with null, so callers get a Triple only for a decoded, valid live photo.
        val result = LivePhotoUtil.decodeOLivePhoto(filePath, context) ?: return null
        val oliveData = result.getOliveData()
        if (oliveData == null || !result.isValid()) return null
        // The EIS string is read using the decoded olive data and is returned whole as the third
        // element, even when it cannot be parsed.
        val eisString = LivePhotoUtil.getHomoMatrix(filePath, context, oliveData)
        val eisInfo = parseEisInfo(eisString)
        // videoSize holds the width at index 0 and the height at index 1; if parseEisInfo gives
        // null or videoSize is null, both fall back to 0, so an unparsable string yields Triple(0,
        // 0, eisString).
        val width = eisInfo?.videoSize?.get(0) ?: 0
        val height = eisInfo?.videoSize?.get(1) ?: 0
        return Triple(width, height, eisString)
    }

    override fun getPhotoFrameMatrixWithFillHeight(
        context: Context,
        originMatrixString: String
    ): String {
        return ThemeEditUtil.adjustMatrixString(context, originMatrixString)
    }
}
