/*
 * Supplies the "more setting" tile in a personalization settings category, whose intent opens an
 * activity in the wallpapers package, along with the drawables shown for it. The crop drawable is
 * picked once from four resources, according to whether an "key_aod_surface" entry exists in the
 * SettingHelper cache and whether a "preference_fingerprint_style" tile exists. Each loaded
 * drawable is stored in DrawableCacheUtil under a key that ends in the night-mode bits. A change
 * of night mode drops the held state so that the next call reloads it. The preview is a plain
 * black or white fill, and the default drawable is a cover color only at night.
 */
package com.oplus.wallpapers.business.personalize.launcherview

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.garberex.appcompat.darkmode.DarkModeHelper
import com.oplus.settingstilelib.TileFactory
import com.oplus.settingstilelib.base.SettingsController
import com.oplus.wallpapers.business.personalize.SettingHelper
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.WallpaperCropController
import com.oplus.wallpapers.business.personalize.utils.DrawableCacheUtil
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.WallpaperLog

class LaunchMoreSettingController : SettingsController(), WallpaperCropController {

    /**
     * Shared drawable state from which each createCropDrawable call hands out its own Drawable. It
     * is volatile because it is read and written outside the lock.
     */
    @Volatile
    private var drawableState: Drawable.ConstantState? = null
    /**
     * Set on the first createCropDrawable and never reset, so later changes in which entries exist
     * do not change the resource that was picked.
     */
    private var drawableResId: Int? = null
    @Volatile
    private var lastUiMode: Int = -1
    private val context: Context = AbsWallpapersApp.context
    /**
     * Night bits only, used as the suffix of the cache key. For example, UI_MODE_NIGHT_YES (32)
     * gives "preference_more_setting_32" and UI_MODE_NIGHT_NO (16) gives
     * "preference_more_setting_16", so day and night drawables are stored apart.
     */
    private var uiMode: Int = 0

    init {
        val configuration = context.resources.configuration
        synchronized(this) {
            uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        }
    }

    override fun getItemKey(): String = "preference_more_setting"
    override fun getOrder(): Int = 80

    override fun getTitle(context: Context?): String? {
        return context?.getString(R.string.more_setting_title)
    }

    override fun getCategoryKey(): String = "com.oplus.settings.category.ia.personalization"

    override fun createView(context: Context?, parent: ViewGroup?): View? {
        return null
    }

    override fun getIntent(): Intent? {
        return Intent().apply {
            action = "android.intent.action.MORE_SETTING_ACTIVITY"
            `package` = "com.oplus.wallpapers"
        }
    }

    override fun onShow() {
        super<WallpaperCropController>.onShow()
    }

    override fun createCropDrawable(item: CropConfigEntity?, ignoreCache: Boolean): Drawable? {
        // Masking keeps other uiMode bits from dropping the drawable.
        val currentUiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // The compare and the reset share one lock, so a mode change clears the held state exactly
        // once.
        synchronized(this) {
            if (currentUiMode != uiMode) {
                uiMode = currentUiMode
                drawableState = null
            }
        }
        // The stored copy is consulted only when the caller allows caching. With ignoreCache
        // false, the code below always reloads from resources.
        if (drawableState == null && ignoreCache && DrawableCacheUtil.hasCachedDrawable("preference_more_setting_" + uiMode)) {
            drawableState = DrawableCacheUtil.loadCachedDrawable("preference_more_setting_" + uiMode)?.constantState
        }
        if (drawableResId == null) {
            val isAodExist = SettingHelper.getInstance().cache.containsKey("key_aod_surface")
            // The !! throws if createTiles returns null.
            val tileList = TileFactory.createTiles(context)!!
            val isFingerExist = tileList.find { tile -> tile?.itemKey == "preference_fingerprint_style" } != null
            // The order matters. Both entries present picks the combined drawable, one present
            // picks its own color variant, and neither picks the plain color drawable.
            if (isAodExist && isFingerExist) {
                WallpaperLog.logDebug("InnerWallpaper", "LaunchMoreSettingController", "aod_surface and fingerprint_style exist")
                drawableResId = R.drawable.more_setting_drawable
            } else if (isAodExist) {
                WallpaperLog.logDebug("InnerWallpaper", "LaunchMoreSettingController", "aod_surface exist")
                drawableResId = R.drawable.more_setting_drawable_aod_color
            } else if (isFingerExist) {
                WallpaperLog.logDebug("InnerWallpaper", "LaunchMoreSettingController", "fingerprint_style exist")
                drawableResId = R.drawable.more_setting_drawable_finger_color
            } else {
                WallpaperLog.logDebug("InnerWallpaper", "LaunchMoreSettingController", "only page_uxcolor exist")
                drawableResId = R.drawable.more_setting_drawable_color
            }
        }
        // Reloads when nothing is held or when the caller asks to ignore the cache, and overwrites
        // the stored copy for the current mode.
        if (drawableState == null || !ignoreCache) {
            val drawable = drawableResId?.let { context.getDrawable(it) }
            if (drawable != null) {
                DrawableCacheUtil.cacheDrawable(
                    drawable, "preference_more_setting_" + uiMode
                )
                drawableState = drawable.constantState
            }
        }
        // newDrawable gives each caller a separate Drawable built on the shared state, so bounds
        // or alpha set by one caller do not touch another's.
        return if (drawableState == null) null else drawableState?.newDrawable()
    }

    override fun onHide() {
        WallpaperLog.logDebug("InnerWallpaper", "LaunchMoreSettingController", "initCacheDrawable")
        // Only restores a stored copy for the current mode. It never loads from resources, so if
        // nothing was cached the state stays null.
        if (drawableState == null && DrawableCacheUtil.hasCachedDrawable("preference_more_setting_" + uiMode)) {
            drawableState = DrawableCacheUtil.loadCachedDrawable("preference_more_setting_" + uiMode)?.constantState
        }
    }

    override fun createPreviewDrawable(item: CropConfigEntity?, ignoreCache: Boolean): Drawable? {
        return if (DarkModeHelper.isNightMode(context)) ColorDrawable(Color.BLACK) else ColorDrawable(Color.WHITE)
    }

    override fun onRelease() {
        super<WallpaperCropController>.onRelease()
    }

    override fun getDefaultDrawable(): Drawable? {
        // Returns null in day mode, leaving the caller to choose its own fallback.
        return if (DarkModeHelper.isNightMode(context)) ColorDrawable(context.getColor(R.color.breath_screen_cover_color)) else null
    }

    companion object {
        const val PACKAGE_NAME = "com.oplus.wallpapers"
    }
}
