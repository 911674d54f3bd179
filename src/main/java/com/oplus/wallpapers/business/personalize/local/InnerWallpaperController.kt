/*
 * Provides the card image of the current system wallpaper. The image is kept in memory as a
 * Drawable ConstantState and also saved through DrawableCacheUtil under one of two keys, chosen by
 * whether a fold device is closed. The wallpaper id of the last saved image is stored as
 * wallpaper_number in PersonalConfig and compared with WallpaperManager to detect changes.
 * onResume fills the state, createCropRequest hands out drawables built from it, and onPause
 * starts a colour listener that reloads the state on an IO thread.
 */
package com.oplus.wallpapers.business.personalize.local

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.app.WallpaperManager.OnColorsChangedListener
import android.graphics.drawable.Drawable
import android.graphics.drawable.Drawable.ConstantState
import android.os.Handler
import android.os.Looper
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController
import com.oplus.wallpapers.business.personalize.utils.DefaultDrawableUtils
import com.oplus.wallpapers.business.personalize.utils.DrawableCacheUtil
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.WallpaperLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 优先使用缓存图片
 */
class InnerWallpaperController : BaseCropIntentController() {
    companion object {
        private const val TAG = "InnerWallpaper"
        /**
         * Key used when a fold device is closed; WALLPAPEROUTCAHCE is used in every other case.
         */
        private const val WALLPAPERINNERCACHE = "wall_paper_inner"
        private const val WALLPAPEROUTCAHCE = "wall_paper_out"
    }

    private var mColorsListener: OnColorsChangedListener? = null
    private val appContext = AbsWallpapersApp.getContext()

    /**
     * Also written from the IO coroutine in onColorsChanged; each newDrawable call on it yields a
     * separate Drawable that shares the same state.
     */
    @Volatile
    private var cachedConstantState: ConstantState? = null

    @Synchronized
    override fun createCropRequest(
        wallpaperBean: CropConfigEntity?,
        lockWallpaperBean: CropConfigEntity?,
        shouldLoadCache: Boolean
    ): CardDrawables? {
        // With nothing in memory and cache use allowed, the saved copy for the current fold key is
        // tried before the live wallpaper is read.
        if (null == cachedConstantState && shouldLoadCache) {
            val path: String =
                if (DeviceUtil.hasFoldConfigAndClosed(appContext)) WALLPAPERINNERCACHE else WALLPAPEROUTCAHCE
            if (DrawableCacheUtil.hasCachedDrawable(path)) {
                val drawable: Drawable? = DrawableCacheUtil.loadCachedDrawable(path)
                cachedConstantState = if (null != drawable) drawable.getConstantState() else null
            }
        }
        var smallDrawable: Drawable? = null
        if (null != cachedConstantState) {
            if (shouldLoadCache) {
                smallDrawable = cachedConstantState!!.newDrawable()
            } else {
                // 当不使用cache的时候，判断系统壁纸是否更新
                val wm = WallpaperManager.getInstance(appContext)
                // With cache use off, the image is reloaded only when the system wallpaper id
                // differs from wallpaper_number or no WallpaperManager exists; the new id, or -1
                // without a manager, is then recorded so that later requests reuse the state.
                if (null == wm || wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != PersonalConfig.getInstance(
                        appContext
                    ).getInt("wallpaper_number")
                ) {
                    val smallbitmap = DefaultDrawableUtils.getWallpaperDrawable()
                    cacheDrawable(smallbitmap) //对原桌面壁纸缓存
                    cachedConstantState = smallbitmap.getConstantState()
                    //壁纸id变化时，更新缓存的壁纸id
                    PersonalConfig.getInstance(appContext)
                        .putInt("wallpaper_number", if (null != wm) wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) else -1)
                    if (null != cachedConstantState) {
                        smallDrawable = cachedConstantState!!.newDrawable()
                    }
                } else {
                    smallDrawable = cachedConstantState!!.newDrawable()
                }
            }
        } else {
            // With nothing in memory or in the cache, the live wallpaper is read, saved and its id
            // recorded; null is returned only when the new state is null.
            smallDrawable = DefaultDrawableUtils.getWallpaperDrawable()
            cacheDrawable(smallDrawable)
            cachedConstantState = smallDrawable.getConstantState()
            val wm = WallpaperManager.getInstance(appContext)
            PersonalConfig.getInstance(appContext)
                .putInt("wallpaper_number", if (null != wm) wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) else -1)
            smallDrawable = if (null != cachedConstantState) cachedConstantState!!.newDrawable() else null
        }
        return if (null != smallDrawable) CardDrawables(smallDrawable) else null
    }

    /**
     * If the system wallpaper id differs from wallpaper_number, both keys are rewritten with a
     * null drawable. The saved copy for the current key is then loaded, and the live wallpaper is
     * read only when that fails. The stored id is not updated here, so a later createCropRequest
     * without cache still sees the mismatch and records the new id.
     */
    @Synchronized
    override fun onResume() {
        WallpaperLog.logInfo(TAG, "WallPaperController", "initCacheDrawable")
        val wm = WallpaperManager.getInstance(appContext)
        val newId = if (null != wm) wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) else -1
        val PSId: Int = PersonalConfig.getInstance(appContext).getInt("wallpaper_number")
        WallpaperLog.logInfo(TAG, "WallPaperController", "initCacheDrawable--> newId:${newId}   PSId:${PSId}")
        if (newId != PSId) {
            DrawableCacheUtil.cacheDrawable(null, WALLPAPERINNERCACHE, 0, 0)
            DrawableCacheUtil.cacheDrawable(null, WALLPAPEROUTCAHCE, 0, 0)
        }
        if (null == cachedConstantState && DrawableCacheUtil.hasCachedDrawable(if (DeviceUtil.hasFoldConfigAndClosed(appContext)) WALLPAPERINNERCACHE else WALLPAPEROUTCAHCE)) {

            /**如果存在缓存则优先使用缓存**/
            val cachedDrawable = DrawableCacheUtil.loadCachedDrawable(if (DeviceUtil.hasFoldConfigAndClosed(appContext)) WALLPAPERINNERCACHE else WALLPAPEROUTCAHCE)
            cachedConstantState = if (null != cachedDrawable) cachedDrawable.getConstantState() else null
        }
        if (null == cachedConstantState) {
            val smallDrawable = DefaultDrawableUtils.getWallpaperDrawable()
            cachedConstantState = smallDrawable.getConstantState()
        }
    }

    /**
     * The null check on the field means the listener is registered only once; callbacks are posted
     * to the main looper's Handler.
     */
    override fun onPause() {
        if (null != mColorsListener) {
            return
        }
        WallpaperLog.logInfo(TAG, "WallPaperController", "registerObserver")
        mColorsListener = OnColorsChangedListener { colors: WallpaperColors?, which: Int ->
            onColorsChanged(
                colors,
                which
            )
        }
        val mWallpaperManager = WallpaperManager.getInstance(appContext)
        if (null != mWallpaperManager) {
            mWallpaperManager.addOnColorsChangedListener(mColorsListener!!, Handler(Looper.getMainLooper()))
        }
    }

    override fun onDestroy() {
        val localListener = mColorsListener
        if (null != localListener) {
            WallpaperLog.logInfo(TAG, "WallPaperController", "unRegisterObserver")
            WallpaperManager.getInstance(appContext).removeOnColorsChangedListener(localListener)
        }
    }

    private fun onColorsChanged(colors: WallpaperColors?, which: Int) {
        WallpaperLog.logInfo(TAG, "WallPaperController", "which: ${this}  ${mColorsListener}  $which")
        // Only changes whose flags include FLAG_SYSTEM trigger a reload. The reload runs on
        // Dispatchers.IO but holds the instance lock, so it cannot interleave with
        // createCropRequest or onResume.
        if ((which and WallpaperManager.FLAG_SYSTEM) > 0) {
            WallpaperLog.logInfo(TAG, "WallPaperController", "system wallpaper changed and restart get wallpaper")
            // 在IO线程中重新获取桌面壁纸并刷新缓存
            CoroutineScope(Dispatchers.IO).launch {
                synchronized(this@InnerWallpaperController) {
                    val cache = DefaultDrawableUtils.getWallpaperDrawable()
                    cacheDrawable(cache)
                    cachedConstantState = cache.getConstantState()
                }
            }
        }
    }

    private fun cacheDrawable(cache: Drawable) {
        // Pad and lid-fold devices pass zero sizes; elsewhere the copy is scaled so that its
        // shorter side is about half the screen width. Example: widthPixels 1080 gives 540, so a
        // 1080x2400 wallpaper gets ratio 2 and is saved at 540x1200, while a picture whose shorter
        // side is under 540 keeps ratio 1 and its own size.
        if (DeviceUtil.isPadDevice() || DeviceUtil.hasLidFoldConfig(appContext.resources)) {
            DrawableCacheUtil.cacheDrawable(cache, if (DeviceUtil.hasFoldConfigAndClosed(appContext)) WALLPAPERINNERCACHE else WALLPAPEROUTCAHCE, 0, 0)
        } else {
            val grideWidth: Float = appContext.getResources().getDisplayMetrics().widthPixels.coerceAtMost(appContext.getResources().getDisplayMetrics().widthPixels) / 2f
            val picMinSide: Float = cache.intrinsicWidth.coerceAtMost(cache.intrinsicHeight).toFloat()
            val ratio = if (grideWidth <= picMinSide) picMinSide / grideWidth else 1f
            WallpaperLog.logInfo(TAG, "WallPaperController", "toRatioCache: $ratio")
            DrawableCacheUtil.cacheDrawable(cache, if (DeviceUtil.hasFoldConfigAndClosed(appContext)) WALLPAPERINNERCACHE else WALLPAPEROUTCAHCE, (cache.intrinsicWidth / ratio).toInt(), (cache.intrinsicHeight / ratio).toInt())
        }
    }
}
