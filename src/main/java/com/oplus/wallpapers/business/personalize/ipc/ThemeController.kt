/*
 * Supplies the theme card for the personalization screen: a preview of the current theme,
 * optionally cropped and rounded to a card shape, plus an intent that opens a theme picker. The
 * preview comes from one of two sources, chosen on each call by whether a custom theme is
 * available: a thumbnail file in app storage, or a thumbnail Uri returned by a content provider
 * call. Each source keeps its ConstantState in memory and in DrawableCacheUtil under its own key.
 * onResume warms that cache, onPause registers a configuration listener that reloads the preview
 * when the theme values change, and onDestroy removes the listener.
 */
package com.oplus.wallpapers.business.personalize.ipc

import android.content.ComponentCallbacks
import android.content.ContentProviderClient
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Drawable.ConstantState
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.appcompat.content.res.AppCompatResources
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController
import com.oplus.wallpapers.business.personalize.utils.CropRectCalculator
import com.oplus.wallpapers.business.personalize.utils.DrawableCacheUtil
import com.oplus.wallpapers.core.data.common.ThemeManager
import com.oplus.wallpapers.core.data.common.res.OplusConfigAccessor
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.CustomThemeUtils
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.IntentUtil
import com.oplus.wallpapers.rely.utils.WallpaperLog
import java.io.File

class ThemeController : BaseCropIntentController() {

    /**
     * Theme flags and change counter from the last configuration seen. They are -1 until init
     * reads them, and each configuration callback overwrites them, so only a real change triggers
     * a reload.
     */
    private var lastThemeFlag: Long = -1L
    private var lastThemeChange: Int = -1

    @Volatile
    private var themeState: ConstantState? = null

    /**
     * Same role as themeState, but for the custom-theme file source, which is cached under
     * key_theme_ux.
     */
    @Volatile
    private var uxThemeState: ConstantState? = null

    /**
     * Set when onPause registers the listener. While it is non-null, onPause does not register
     * again.
     */
    private var configCallbacks: ComponentCallbacks? = null

    companion object {
        private const val LOG_GROUP = "InnerWallpaper"
        private const val TAG = "ThemeController"

        /**
         * Provider authority, read from resources once when the companion is first used.
         * loadDynamicPreviewFinal calls getThemeThumbnail on it.
         */
        private val themeAuthority =
            AbsWallpapersApp.context.resources.getString(R.string.theme_authority)
    }

    /**
     * Seeds the baseline with the values present at construction. Without it, the first callback
     * would compare against -1 and reload even when nothing changed.
     */
    init {
        synchronized(this) {
            val configuration = AbsWallpapersApp.context.resources.configuration
            lastThemeFlag = OplusConfigAccessor.getThemeChangedFlags(configuration)
            lastThemeChange = OplusConfigAccessor.getThemeChanged(configuration)
        }
    }

    /**
     * The incoming intent is not inspected. The card is handled only while copyIntent finds a
     * target, so it stays hidden when the theme store is forbidden and no theme files exist.
     */
    override fun canHandleIntent(data: Intent): Boolean {
        return copyIntent() != null
    }

    @Synchronized
    override fun createCropRequest(
        card: CropConfigEntity?, aspect: CropConfigEntity?, fromCache: Boolean,
    ): CardDrawables {
        // noIntent=false means a cache miss returns null instead of loading, while fromCache=false
        // always reloads. Example: with fromCache=true and nothing in memory or on disk, theme is
        // null and the default background and foreground are returned.
        val theme = if (CustomThemeUtils.isCustomThemeAvailable(AbsWallpapersApp.context)) {
            getUxThemeDrawable(false, fromCache)
        } else {
            getThemeDrawable(false, fromCache)
        }

        // Each request builds its own Drawable from the shared ConstantState.
        var mainDrawable = theme?.newDrawable()

        if (mainDrawable == null) {
            return CardDrawables(getDefaultTheme(), getDefaultThemeFg())
        } else {
            // With a card config, the preview is replaced by a rounded bitmap of the region that
            // CropRectCalculator picks for that card. A failed crop falls back to the same
            // defaults as a missing preview.
            if (card != null) {
                val cardBitmap = BitmapUtil.drawableToRoundedBitmap(
                    mainDrawable, CropRectCalculator.computeCropRect(mainDrawable, card)
                )
                if (cardBitmap == null) {
                    return CardDrawables(getDefaultTheme(), getDefaultThemeFg())
                } else {
                    mainDrawable = BitmapDrawable(AbsWallpapersApp.context.resources, cardBitmap)
                }
            }
        }
        // Success path: the preview, cropped or whole, with the gradient from getDefaultUx as the
        // third drawable.
        return CardDrawables(mainDrawable, null, getDefaultUx())
    }

    /**
     * Warms the cache with noIntent=true. It reuses the memory or disk copy if one exists, and
     * otherwise loads from the source so that the next createCropRequest finds a preview.
     */
    override fun onResume() {
        WallpaperLog.logVerbose(LOG_GROUP, TAG, "initCacheDrawable")
        if (CustomThemeUtils.isCustomThemeAvailable(AbsWallpapersApp.context)) {
            getUxThemeDrawable(true, true)
        } else {
            getThemeDrawable(true, true)
        }
    }

    /**
     * The disk cache is consulted only when fromCache is set. The second test parses as (state
     * missing and noIntent) or not fromCache. So fromCache=false always reloads and rewrites the
     * disk entry, and fromCache=true with noIntent=false never loads. cacheDrawable is called with
     * the result even when it is null.
     */
    @Synchronized
    private fun getThemeDrawable(noIntent: Boolean, fromCache: Boolean): ConstantState? {
        if (themeState == null && fromCache && DrawableCacheUtil.hasCachedDrawable("key_theme")) {
            themeState =
                DrawableCacheUtil.loadCachedDrawable("key_theme")?.constantState
        }
        if (themeState == null && noIntent || !fromCache) {
            val theme = loadDynamicPreviewFinal()
            DrawableCacheUtil.cacheDrawable(theme, "key_theme")
            themeState = theme?.constantState
        }
        return themeState
    }

    /**
     * Mirrors getThemeDrawable for the file-based custom-theme preview, with the same precedence
     * and reload rules under key_theme_ux.
     */
    @Synchronized
    private fun getUxThemeDrawable(noIntent: Boolean, fromCache: Boolean): ConstantState? {
        if (uxThemeState == null && fromCache && DrawableCacheUtil.hasCachedDrawable("key_theme_ux")) {
            uxThemeState =
                DrawableCacheUtil.loadCachedDrawable("key_theme_ux")?.constantState
        }
        if (uxThemeState == null && noIntent || !fromCache) {
            val uxTheme = loadSystemPreviewBitmapFinal()
            DrawableCacheUtil.cacheDrawable(uxTheme, "key_theme_ux")
            uxThemeState = uxTheme?.constantState
        }
        return uxThemeState
    }

    private fun getDefaultTheme(): Drawable {
        // The !! requires this bundled resource to resolve.
        return AppCompatResources.getDrawable(AbsWallpapersApp.context, R.drawable.default_theme_bg)!!
    }

    private fun getDefaultThemeFg(): Drawable? {
        return AppCompatResources.getDrawable(AbsWallpapersApp.context, R.drawable.default_theme_fg)
    }

    /**
     * Two-colour top-to-bottom gradient, built as a new instance on each call.
     */
    private fun getDefaultUx(): Drawable {
        return GradientDrawable(
            Orientation.TOP_BOTTOM, intArrayOf(
                AbsWallpapersApp.context.getColor(R.color.ux_shape_gradient_start),
                AbsWallpapersApp.context.getColor(R.color.ux_shape_gradient_end)
            )
        )
    }

    override fun copyIntent(): Intent? {
        val isForbid = CustomThemeUtils.isThemeStoreForbidden(AbsWallpapersApp.context)
        val isSystem = CustomThemeUtils.hasThemeFiles()
        // When the theme store is forbidden, the theme settings activity is returned only if theme
        // files exist. Otherwise the result is null, which hides the card through canHandleIntent.
        if (isForbid) {
            if (isSystem) {
                WallpaperLog.logVerbose(LOG_GROUP, TAG, "should jump UxThemeSettingActivity")
                val intent = Intent()
                intent.action = "com.oplus.uxdesign.ThemeSettingActivity"
                intent.setPackage("com.oplus.uxdesign")
                return intent
            } else {
                WallpaperLog.logVerbose(
                    LOG_GROUP, TAG, "theme store is forbidden and has not inner theme, hide controller"
                )
            }
            return null
        }
        // Tries the first store package and action, then the second. Each is returned only when
        // IntentUtil finds something that resolves it, and null is returned after both fail. The
        // same Intent object is reused and overwritten for the second try.
        val themeIntent = Intent()
        themeIntent.setPackage("com.heytap.themestore")
        themeIntent.action = "com.oplus.themestore.action.SET_THEME"
        if (IntentUtil.isIntentAvailable(AbsWallpapersApp.context, themeIntent)) {
            return themeIntent
        }
        themeIntent.setPackage("com.oplus.themestore")
        themeIntent.action = "com.oplus.themestore.basic.action.SET_THEME"
        if (IntentUtil.isIntentAvailable(AbsWallpapersApp.context, themeIntent)) {
            return themeIntent
        }
        WallpaperLog.logException(LOG_GROUP, TAG, "theme page not exsist")
        return null
    }

    override fun onPause() {
        // The guard keeps registration to one, so configuration changes arriving after the first
        // pause refresh the preview.
        if (configCallbacks != null) return

        WallpaperLog.logVerbose(LOG_GROUP, TAG, "registerObserver")

        configCallbacks = object : ComponentCallbacks {
            override fun onConfigurationChanged(configuration: Configuration) {
                synchronized(this) {
                    // Captures the previous pair before it is overwritten, so the comparison below
                    // uses the old values. Example: if the last values were counter 3 and flag 16
                    // and the new ones are 4 and 16, the counter differs and the preview reloads.
                    val flag = lastThemeFlag
                    val math = lastThemeChange
                    val currentThemeFlag = OplusConfigAccessor.getThemeChangedFlags(configuration)
                    val currentThemeChange = OplusConfigAccessor.getThemeChanged(configuration)
                    WallpaperLog.logVerbose(
                        LOG_GROUP,
                        TAG,
                        "configurationChanged--> currentThemeChange:$currentThemeChange  lastThemeChange:$math    " + "currentThemeFlag:$currentThemeFlag   lastThemFlag:$flag"
                    )

                    // The baseline is updated before the early return, so it stays current even
                    // when nothing changed.
                    lastThemeFlag = currentThemeFlag
                    lastThemeChange = currentThemeChange
                    if (math == currentThemeChange && flag == currentThemeFlag) return
                    if (CustomThemeUtils.isCustomThemeAvailable(AbsWallpapersApp.context)) {
                        WallpaperLog.logVerbose(LOG_GROUP, TAG, "configurationChange restart getUxThemeDrawable")
                        // fromCache=false forces a fresh load from the source. The getter already
                        // stores the state, and this assignment stores the same value again.
                        uxThemeState = getUxThemeDrawable(false, false)
                    } else {
                        WallpaperLog.logVerbose(LOG_GROUP, TAG, "configurationChange restart getThemeDrawable")
                        themeState = getThemeDrawable(false, false)
                    }
                }
            }

            override fun onLowMemory() {
                WallpaperLog.logVerbose(LOG_GROUP, TAG, "onLowMemory")
            }

        }
        AbsWallpapersApp.context.registerComponentCallbacks(configCallbacks)
    }

    @Synchronized
    private fun loadSystemPreviewBitmapFinal(): Drawable? {
        val cacheFile = "${AbsWallpapersApp.context.filesDir.absolutePath}/oplus_theme_image/applying_theme_thumbnail.png"
        try {
            // The saved index and the theme type must agree: both the default 0, or both
            // non-default. An index of -1 means no index was saved. Example: type 0 with index 2
            // returns null, and so does type 5 with index 0.
            val currentThemeType = ThemeManager.getThemeType()
            val themeIndex = CustomThemeUtils.getCurrentThemeIndex(AbsWallpapersApp.context)
            if (themeIndex == -1) {
                WallpaperLog.logVerbose(LOG_GROUP, TAG, "shared-preference themeIndex is -1, use theme-store drawable")
                return null
            }
            if (currentThemeType != 0 && themeIndex == 0) {
                WallpaperLog.logVerbose(LOG_GROUP, TAG, "shared-preference themeIndex is 0, but is not default theme now")
                return null
            }
            if (currentThemeType == 0 && themeIndex != 0) {
                WallpaperLog.logVerbose(LOG_GROUP, TAG, "shared-preference themeIndex is not default theme")
                return null
            }
            // A missing file falls through to the final null. A failed decode returns null from
            // inside run.
            val cachePath = File(cacheFile)
            if (!cachePath.exists()) {
                WallpaperLog.logVerbose(LOG_GROUP, TAG, "getUxThemeDrawable: $cacheFile does not exist")
            } else {
                val decodeFile = BitmapFactory.decodeFile(cacheFile) ?: run {
                    WallpaperLog.logVerbose(LOG_GROUP, TAG, "getUxThemeDrawable: decodeFile return null")
                    return null
                }
                return BitmapDrawable(AbsWallpapersApp.context.resources, decodeFile)
            }
        } catch (e: Exception) {
            WallpaperLog.logException(LOG_GROUP, TAG, "getUxThemeDrawable error: $e", e = e)
        }

        return null
    }

    /**
     * Makes two provider hops. First it calls getThemeThumbnail on the theme authority to get a
     * Uri from the bundle, then it opens that Uri read-only through a second unstable client and
     * decodes the file. Any exception is logged and yields null. Each resource is recorded as soon
     * as it is acquired, so finally closes whatever was opened before the failing step.
     */
    private fun loadDynamicPreviewFinal(): Drawable? {
        var drawable: Drawable? = null

        var unstableProviderClient: ContentProviderClient? = null
        var descriptor: ParcelFileDescriptor? = null
        var uriProviderClient: ContentProviderClient? = null
        try {
            val client =
                AbsWallpapersApp.context.contentResolver.acquireUnstableContentProviderClient(themeAuthority)
            unstableProviderClient = client
            val bundle = client?.call("getThemeThumbnail", null, null)
            val uri = bundle?.getParcelable<Uri>("uri")
            if (uri != null) {
                val uriClient =
                    AbsWallpapersApp.context.contentResolver.acquireUnstableContentProviderClient(uri)
                uriProviderClient = uriClient
                val parcelDescriptor = uriClient?.openFile(uri, "r")
                descriptor = parcelDescriptor

                drawable =
                    BitmapDrawable(BitmapFactory.decodeFileDescriptor(parcelDescriptor?.fileDescriptor))
            } else {
                WallpaperLog.logException(LOG_GROUP, TAG, "uri is null")
            }
        } catch (e: Exception) {
            WallpaperLog.logException(LOG_GROUP, TAG, "Theme get drawable error:${e.message}")
        } finally {
            unstableProviderClient?.close()
            descriptor?.close()
            uriProviderClient?.close()
        }
        return drawable
    }

    /**
     * Unregisters the listener that onPause registered, if there is one.
     */
    override fun onDestroy() {
        configCallbacks?.let {
            WallpaperLog.logVerbose(LOG_GROUP, TAG, "unRegisterObserver")
            AbsWallpapersApp.context.unregisterComponentCallbacks(configCallbacks)
        }
    }

}
