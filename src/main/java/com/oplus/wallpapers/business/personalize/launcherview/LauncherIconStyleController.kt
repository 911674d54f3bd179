/*
 * Supplies the icon-style tile in a personalization settings category, together with its two
 * layers. The foreground is a captured image of an inflated icon layout. The background is the
 * current wallpaper blurred twice under a color overlay. Both layers are held as shared
 * ConstantState and stored in DrawableCacheUtil under fixed keys, and the background key depends
 * on whether a foldable device is closed. onRelease registers a wallpaper-color listener and a
 * configuration callback that redraw the layers under the object lock, and onShow removes both of
 * them. onHide compares the wallpaper id and night mode that buildBackgroundDrawable saved in
 * PersonalConfig against the current ones, drops stale cache entries, then rebuilds.
 */
package com.oplus.wallpapers.business.personalize.launcherview

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oplus.settingstilelib.base.SettingsController
import com.oplus.uxicon.ui.util.IconColorUtil
import com.oplus.uxicon.ui.util.IconPackLoader
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.WallpaperCropController
import com.oplus.wallpapers.business.personalize.utils.BitmapBlurUtil
import com.oplus.wallpapers.business.personalize.utils.DefaultDrawableUtils
import com.oplus.wallpapers.business.personalize.utils.DrawableCacheUtil
import com.oplus.wallpapers.core.data.common.res.OplusConfigAccessor
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LauncherIconStyleController : SettingsController(), WallpaperCropController {

    /**
     * Shared state of the blurred background layer. It is written from the IO coroutine, the
     * configuration callback and the create methods.
     */
    @Volatile
    private var backgroundState: Drawable.ConstantState? = null
    /**
     * Shared state of the captured icon layer.
     */
    @Volatile
    private var foregroundState: Drawable.ConstantState? = null
    /**
     * Created only by initConfig, so a null value means initConfig has not yet run with an app
     * context.
     */
    private var observer: LaunchIconStyleImageHelper? = null
    private var configCallbacks: ComponentCallbacks? = null
    private var colorsListener: WallpaperManager.OnColorsChangedListener? = null

    /**
     * These four fields hold the values taken at initConfig or at the last configuration callback.
     * The callback compares new values against them to decide whether the foreground must be
     * recaptured.
     */
    private var uiMode: Int = 0
    private var iconPackName: String? = null
    private var iconConfig: Long = 0L
    private var themeFlag: Long = 0L
    private var themeChange: Int = 0

    /**
     * Kept between calls so the layout is inflated once, except on pad devices, where it is
     * inflated again on every createCropDrawable.
     */
    private var iconView: View? = null

    init {
        initConfig()
    }

    override fun getItemKey(): String = "preference_icon_style"
    override fun getOrder(): Int = 70

    override fun getTitle(context: Context?): String? {
        return context?.getString(R.string.icon_title)
    }

    override fun getCategoryKey(): String = "com.oplus.settings.category.ia.personalization"

    /**
     * With a null parent, inflate returns the inflated layout itself; with a parent, it attaches
     * the layout and returns the parent.
     */
    override fun createView(context: Context?, parent: ViewGroup?): View? {
        context?.let {
            val layout = LayoutInflater.from(it)
                .inflate(R.layout.item_icon_style, parent) ?: return null
            return layout
        }
        return null
    }

    override fun getIntent(): Intent? {
        val intent = Intent()
        intent.action = "com.oplus.uxdesign.icon.ACTION_UX_GUIDE_ACTIVITY"
        intent.setPackage(PACKAGE_NAME)
        return intent
    }

    /**
     * Builds an intent for any action in the same package as getIntent.
     */
    fun createActionIntent(action: String): Intent {
        val intent = Intent()
        intent.action = action
        intent.setPackage(PACKAGE_NAME)
        return intent
    }

    /**
     * Undoes both registrations made in onRelease and nulls the fields, so that the next onRelease
     * registers again.
     */
    override fun onShow() {
        val listener = colorsListener
        if (null != listener) {
            WallpaperLog.logDebug("InnerWallpaper", "LauncherIconStyleController", "unRegisterObserver")
            WallpaperManager.getInstance(AbsWallpapersApp.context)
                ?.removeOnColorsChangedListener(listener)
            colorsListener = null
        }
        configCallbacks?.let { callback ->
            AbsWallpapersApp.context.unregisterComponentCallbacks(callback)
        }
        configCallbacks = null
    }

    /**
     * Synchronized on the instance, the same lock the listener coroutine and the configuration
     * callback take before calling this method.
     */
    @Synchronized
    override fun createCropDrawable(
        item: CropConfigEntity?, ignoreCache: Boolean
    ): Drawable? {
        if (null == observer) {
            initConfig()
        }
        val view = iconView
        if (view == null || DisplayUtils.isPadDevice()) {
            iconView = createView(AbsWallpapersApp.context, null)
        }
        if (iconView == null) {
            return null
        }
        if (foregroundState == null && ignoreCache) {
            DrawableCacheUtil.hasCachedDrawable("preference_icon_style_fg")
        }
        // A fresh capture happens when nothing is held or when ignoreCache is false. The capture
        // is stored under the foreground key and replaces the held state.
        if (null == foregroundState || !ignoreCache) {
            observer?.bindImageView(iconView!!)
            val foregroundDrawable = BitmapUtil.captureViewAsDrawable(iconView!!)
            DrawableCacheUtil.cacheDrawable(
                foregroundDrawable, "preference_icon_style_fg"
            )
            foregroundState = foregroundDrawable.constantState
        }

        return if (null == foregroundState) null else foregroundState?.newDrawable()
    }

    override fun onHide() {
        WallpaperLog.logDebug("InnerWallpaper", "LauncherIconStyleController", "initCacheDrawable")
        val context = AbsWallpapersApp.context
        // -1 when no WallpaperManager is available. It is compared against the id that
        // buildBackgroundDrawable stored.
        val wallpaperId =
            WallpaperManager.getInstance(context)?.getWallpaperId(WallpaperManager.FLAG_SYSTEM)
                ?: -1
        val configuration = context.resources.configuration
        val newUIMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val PSUIMode = PersonalConfig.getInstance(context)
            .getInt("ui_mode_sp", -1)
        WallpaperLog.logDebug(
            "InnerWallpaper",
            "LauncherIconStyleController",
            "initCacheDrawable--> newUIMode:${newUIMode} " + "  PSId:$PSUIMode"
        )
        // A changed night mode makes every layer stale. For example, if the background was built
        // in day mode (16 stored) and the device is now at night (32), all three keys and both
        // states are cleared.
        if (newUIMode != PSUIMode) {
            DrawableCacheUtil.cacheDrawable(null, "preference_icon_style_bg_inner")
            DrawableCacheUtil.cacheDrawable(null, "preference_icon_style_bg_out")
            DrawableCacheUtil.cacheDrawable(null, "preference_icon_style_fg")
            foregroundState = null
            backgroundState = null
        } else {
            val PSId = PersonalConfig.getInstance(context)
                .getInt("launcher_wallpaper_number", -1)
            WallpaperLog.logDebug(
                "InnerWallpaper",
                "LauncherIconStyleController",
                "initCacheDrawable--> newId:${wallpaperId}   PSId:$PSId"
            )
            // Same mode but a different wallpaper: the background is always dropped, while the
            // foreground is dropped only when IconColorUtil says icon colors depend on the
            // wallpaper.
            if (wallpaperId != PSId) {
                if (IconColorUtil.isForegroundRefreshNeeded(AbsWallpapersApp.context)) {
                    DrawableCacheUtil.cacheDrawable(
                        null, "preference_icon_style_fg"
                    )
                    foregroundState = null
                }
                DrawableCacheUtil.cacheDrawable(
                    null, "preference_icon_style_bg_inner"
                )
                DrawableCacheUtil.cacheDrawable(
                    null, "preference_icon_style_bg_out"
                )
                backgroundState = null
            }
        }
        // Rebuilding with ignoreCache true reuses whatever survived the checks above and recreates
        // only what was cleared.
        createCropDrawable(null, true)
        createPreviewDrawable(null, true)
    }

    @Synchronized
    override fun createPreviewDrawable(
        item: CropConfigEntity?, ignoreCache: Boolean
    ): Drawable? {
        val context = AbsWallpapersApp.context
        // A closed foldable and an open screen keep separate backgrounds, so switching between
        // them does not show a background of the wrong size.
        val DEFAULT_ICON_BG_KEY =
            if (DisplayUtils.hasFoldConfigAndClosed(context)) "preference_icon_style_bg_inner" else "preference_icon_style_bg_out"
        if (backgroundState == null && ignoreCache && DrawableCacheUtil.hasCachedDrawable(
                DEFAULT_ICON_BG_KEY
            )
        ) {
            backgroundState = DrawableCacheUtil.loadCachedDrawable(DEFAULT_ICON_BG_KEY)?.constantState
        }
        // With nothing held, even after the cache lookup, the background is built from the
        // wallpaper, which also saves the id and mode.
        if (backgroundState == null) {
            backgroundState =
                buildBackgroundDrawable(context)?.constantState
        } else {
            // When the caller ignores the cache, a held background is rebuilt only if the
            // wallpaper id differs from the stored one or no WallpaperManager exists.
            if (!ignoreCache) {
                val wallpaperManager = WallpaperManager.getInstance(context)
                if (wallpaperManager == null || wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)
                    != PersonalConfig.getInstance(context).getInt("launcher_wallpaper_number")
                ) {
                    backgroundState =
                        buildBackgroundDrawable(context)?.constantState
                }
            }
        }
        return if (null == backgroundState) null else backgroundState?.newDrawable()
    }

    override fun onRelease() {
        // A null icon pack name is treated as "initConfig has not filled the fields yet".
        if (iconPackName == null) {
            initConfig()
        }
        val context = AbsWallpapersApp.context
        if (colorsListener == null) {
            WallpaperLog.logDebug("InnerWallpaper", "LauncherIconStyleController", "registerObserver")
            val wallpaperManager = WallpaperManager.getInstance(context)
            colorsListener =
                WallpaperManager.OnColorsChangedListener { colors: WallpaperColors?, which: Int ->
                    if ((which and WallpaperManager.FLAG_SYSTEM) > 0) {
                        WallpaperLog.logDebug(
                            "InnerWallpaper",
                            "LauncherIconStyleController",
                            "system wallpaper changed and restart get background drawable"
                        )
                        // Blurring runs off the main thread, and the lock keeps it from
                        // interleaving with the create methods or the configuration callback.
                        CoroutineScope(Dispatchers.IO)
                            .launch {
                                synchronized(this@LauncherIconStyleController) {
                                    backgroundState =
                                        buildBackgroundDrawable(context)?.constantState
                                    if (IconColorUtil.isForegroundRefreshNeeded(context)) {
                                        createCropDrawable(null, false)
                                    }
                                }
                            }
                    }
                }
            // The listener is delivered on the main looper, and its work is then handed off to the
            // IO coroutine.
            wallpaperManager?.addOnColorsChangedListener(
                colorsListener!!, Handler(Looper.getMainLooper())
            )
        }
        registerConfigCallback(context)
    }

    override fun getDefaultDrawable(): Drawable? {
        return super<WallpaperCropController>.getDefaultDrawable()
    }

    private fun registerConfigCallback(context: Context) {
        if (null == configCallbacks) {
            configCallbacks = object : ComponentCallbacks {
                override fun onConfigurationChanged(configuration: Configuration) {
                    synchronized(this@LauncherIconStyleController) {
                        val newUIMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                        // When the night mode is unchanged, only icon or theme changes matter. A
                        // mode change instead rebuilds both layers.
                        if (newUIMode == uiMode) {
                            val lastIconPackName = iconPackName
                            val iconPackName = IconPackLoader.getInstance().getIconPackName(configuration)
                            val lastIconConfig = iconConfig
                            val iconConfig = OplusConfigAccessor.getUxIconConfig(configuration)
                            val lastThemeFlag = themeFlag
                            val themeFlag = OplusConfigAccessor.getThemeChangedFlags(configuration)
                            val lastThemeChange = themeChange
                            val themeChange = OplusConfigAccessor.getThemeChanged(configuration)
                            WallpaperLog.logDebug(
                                "InnerWallpaper",
                                "LauncherIconStyleController",
                                "configurationChanged--->currentIconPackName:${iconPackName}   lastIconPackName:${lastIconPackName}   currentIconConfig:${iconConfig}    lastIconConfig:${lastIconConfig}   currentThemeChange:${themeChange}    lastThemeChange:${lastThemeChange}   currentThemeFlag:${themeFlag}     lastThemeFlag:${lastThemeFlag}"
                            )
                            // The new values are stored before the comparison, so the next
                            // callback compares against this configuration.
                            this@LauncherIconStyleController.iconPackName = iconPackName
                            this@LauncherIconStyleController.iconConfig = iconConfig
                            this@LauncherIconStyleController.themeChange = themeChange
                            this@LauncherIconStyleController.themeFlag = themeFlag
                            // If nothing relevant changed, the callback returns without
                            // recapturing the icon layer.
                            if (TextUtils.equals(
                                    lastIconPackName, iconPackName
                                ) && lastIconConfig == iconConfig && lastThemeFlag == themeFlag && lastThemeChange == themeChange
                            ) {
                                return
                            }
                            createCropDrawable(null, false)
                        } else {
                            uiMode = newUIMode
                            createCropDrawable(null, false)
                            // Rebuilding the background also saves the new mode, so a later onHide
                            // does not clear it again.
                            backgroundState = buildBackgroundDrawable(context)?.constantState
                        }
                    }
                }

                override fun onLowMemory() {
                    WallpaperLog.logDebug("InnerWallpaper", "LauncherIconStyleController", "configuration onLowMemory")
                }
            }
            context.registerComponentCallbacks(configCallbacks!!)
        }
    }

    private fun buildBackgroundDrawable(context: Context): Drawable? {
        // Returns null when the wallpaper drawable cannot be turned into a bitmap, leaving the
        // held background state null.
        val defaultDrawable = BitmapUtil.drawableToBitmap(DefaultDrawableUtils.getWallpaperDrawable())
        if (defaultDrawable == null) return null

        val drawable = createLayeredDrawable(defaultDrawable)
        val drawableKey = if (DisplayUtils.hasFoldConfigAndClosed(context)) {
            "preference_icon_style_bg_inner"
        } else {
            "preference_icon_style_bg_out"
        }
        DrawableCacheUtil.cacheDrawable(drawable, drawableKey)
        // These two stored values are what onHide and createPreviewDrawable compare against to
        // detect a stale background.
        PersonalConfig.getInstance(context).putInt(
            "launcher_wallpaper_number",
            WallpaperManager.getInstance(context)?.getWallpaperId(WallpaperManager.FLAG_SYSTEM)
                ?: -1
        )
        PersonalConfig.getInstance(context).putInt(
            "ui_mode_sp",
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        )
        return drawable
    }

    private fun createLayeredDrawable(drawable: Bitmap): Drawable {
        val absWallpaperApp = AbsWallpapersApp.context
        val color =
            ColorDrawable(absWallpaperApp.getColor(R.color.personal_icon_blur_color))
        // The second pass blurs the already blurred bitmap. The color layer is last in the array,
        // so LayerDrawable draws it on top of the blur.
        val blurBitmap = BitmapBlurUtil.blurBitmap(absWallpaperApp, drawable)
        val secondBlurBitmap =
            BitmapBlurUtil.blurBitmap(absWallpaperApp, blurBitmap)
        val blur2Drawable = BitmapDrawable(secondBlurBitmap)
        return LayerDrawable(arrayOf(blur2Drawable, color))
    }

    fun initConfig() {
        // Without an app context nothing is set, so observer stays null and createCropDrawable
        // calls this method again.
        if (AbsWallpapersApp.hasAppContext()) {
            val configuration = AbsWallpapersApp.context.resources.configuration
            synchronized(this) {
                observer = LaunchIconStyleImageHelper()
                iconPackName = IconPackLoader.getInstance().getIconPackName(configuration)
                uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                iconConfig = OplusConfigAccessor.getUxIconConfig(configuration)
                themeChange = OplusConfigAccessor.getThemeChanged(configuration)
                themeFlag = OplusConfigAccessor.getThemeChangedFlags(configuration)
            }
        }
    }

    companion object {
        const val PACKAGE_NAME = "com.oplus.uxdesign"
    }
}
