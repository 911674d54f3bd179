/*
 * Builds the AOD preview card: a black background, the current AOD image passed through a 470×470
 * center crop (or a bundled default), and an optional cover-color layer. getAodDrawable supplies
 * the image; it reads Settings.Secure "Setting_AodState" and either uses the inherited
 * loadDrawable or asks a content provider for a thumbnail URI. The result lives in cachedState and
 * is mirrored to DrawableCacheUtil under "key_aod". onResume compares the current clock selection
 * with the one saved in PersonalConfig to decide whether that cache is stale. onPause installs a
 * ContentObserver that rebuilds the cache when the secure settings change, and onDestroy
 * unregisters it.
 */
package com.oplus.wallpapers.business.personalize.ipc

import android.database.ContentObserver
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

import androidx.core.content.ContextCompat

import com.garberex.appcompat.darkmode.a_2
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.bean.IPCCardDtoBundle
import com.oplus.wallpapers.business.personalize.utils.DrawableCacheUtil
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.WallpaperLog

/**
 * itemKey and bundle go to IpcCardController, whose loadDrawable serves as the fallback image
 * source here.
 */
class AodController(itemKey: String, bundle: IPCCardDtoBundle?) : IpcCardController(itemKey, bundle) {
    /**
     * Stays null until onPause runs; once set, it stops onPause from registering a second time.
     */
    private var observer: ContentObserver? = null
    private val context = AbsWallpapersApp.getAppScope()

    /**
     * Holds a ConstantState rather than a Drawable, so each card build calls newDrawable() and
     * gets its own instance. It is volatile because the main-looper observer writes it while
     * createCropRequest reads it.
     */
    @Volatile
    private var cachedState: Drawable.ConstantState? = null

    @Synchronized
    override fun createCropRequest(screenCfg: CropConfigEntity?, despCfg: CropConfigEntity?, isIPC: Boolean): CardDrawables {
        var reflectionDrawable: Drawable? = null
        // For IPC requests, the persisted "key_aod" entry is tried first, so no provider or
        // settings work is done when it exists.
        if (cachedState == null && isIPC) {
            if (DrawableCacheUtil.hasCachedDrawable("key_aod")) {
                val bitmap = DrawableCacheUtil.loadCachedDrawable("key_aod")
                cachedState = bitmap?.constantState
            }
        }
        // Non-IPC calls always rebuild. IPC calls rebuild only if neither memory nor the persisted
        // cache had an image. The rebuild then records the selection that onResume compares
        // against: null when "Setting_AodSwitchEnable" is 0, otherwise the clock item (default
        // -1).
        if (cachedState == null || !isIPC) {
            val drawable = getAodDrawable()
            DrawableCacheUtil.cacheDrawable(drawable, "key_aod")
            cachedState = drawable?.constantState
            PersonalConfig.getInstance(context).putInt(
                "aod_select_item_sp",
                if (Settings.Secure.getInt(context.contentResolver, "Setting_AodSwitchEnable", 0) == 0) {
                    null
                } else {
                    Settings.Secure.getInt(
                        context.contentResolver,
                        "Setting_AodClockSelectItem",
                        -1
                    )
                }
            )
        }
        val colorDrawable = ColorDrawable(Color.BLACK)
        // A newDrawable() copy is center-cropped to 470×470. If there is no cached image at all,
        // the bundled default_breath_screen is used.
        val aodDrawable: Drawable? = if (cachedState != null) {
            BitmapUtil.centerCropDrawable(cachedState!!.newDrawable(), 470, 470)
        } else {
            context.getDrawable(R.drawable.default_breath_screen)
        }
        // The third layer is added only when a_2.a(context) returns true; otherwise CardDrawables
        // receives null for it.
        if (a_2.a(context)) {
            reflectionDrawable = ColorDrawable(context.getColor(R.color.breath_screen_cover_color))
        }
        return CardDrawables(colorDrawable, aodDrawable, reflectionDrawable)
    }

    override fun onResume() {
        WallpaperLog.logDebug("InnerWallpaper", "AODController", "initCacheDrawable", false)
        // An AOD switch that is off maps to -1. For example, with the switch on, the selected item
        // 3 and a stored value of 5, the values differ and the "key_aod" entry is cleared.
        val newIdSelectItem = if (Settings.Secure.getInt(
                context.contentResolver,
                "Setting_AodSwitchEnable",
                0
            ) == 0
        ) {
            -1
        } else {
            Settings.Secure.getInt(
                context.contentResolver,
                "Setting_AodClockSelectItem",
                -1
            )
        }
        val personalConfig = PersonalConfig.getInstance(context)
        val oldAodSettingId = personalConfig.getInt("aod_select_item_sp")
        WallpaperLog.logDebug("InnerWallpaper", "AODController", "initCacheDrawable--> newId:$newIdSelectItem   PSId:$oldAodSettingId", false)
        if (newIdSelectItem != oldAodSettingId) {
            DrawableCacheUtil.cacheDrawable(null, "key_aod") //清除时钟缓存
        }
        // The image is refilled only while cachedState is still null, so an image already in
        // memory is kept. The persisted entry comes first; loadDrawable from the bundle is the
        // last resort.
        if (cachedState == null) {
            if (DrawableCacheUtil.hasCachedDrawable("key_aod")) {
                val bitmap = DrawableCacheUtil.loadCachedDrawable("key_aod")
                cachedState = bitmap?.constantState
            }
            if (cachedState == null) {
                cachedState = loadDrawable()?.constantState
            }
        }
    }

    /**
     * Registration happens on the first pause only; the observer then stays active across later
     * resume/pause cycles until onDestroy.
     */
    override fun onPause() {
        if (observer != null) return
        WallpaperLog.logDebug("InnerWallpaper", "AODController", "registerObserver", false)
        val handler = Handler(Looper.getMainLooper())
        // Reloads the AOD drawable whenever the selected clock or the AOD switch changes
        observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                WallpaperLog.logDebug("InnerWallpaper", "AODController", "AOD selectItem Change and restart get AOD drawable", false)
                synchronized(this) {
                    // This repeats the rebuild step of createCropRequest: it fetches a fresh
                    // image, persists it, and replaces cachedState.
                    val drawable = getAodDrawable()
                    DrawableCacheUtil.cacheDrawable(drawable, "key_aod")
                    cachedState = drawable?.constantState
                    PersonalConfig.getInstance(context).putInt(
                        "aod_select_item_sp",
                        if (uri == Settings.Secure.getUriFor("Setting_AodSwitchEnable") && Settings.Secure.getInt(
                                context.contentResolver,
                                "Setting_AodSwitchEnable",
                                0
                            ) == 0
                        ) {
                            null
                        } else {
                            Settings.Secure.getInt(
                                context.contentResolver,
                                "Setting_AodClockSelectItem",
                                -1
                            )
                        }
                    )
                }
            }
        }
        // Both URIs share one observer and pass notifyForDescendants = false, so only exact
        // matches on these two settings trigger onChange.
        context.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("Setting_AodClockSelectItem"),
            false,
            observer!!
        )
        context.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("Setting_AodSwitchEnable"),
            false,
            observer!!
        )
    }

    override fun onDestroy() {
        observer?.let {
            WallpaperLog.logDebug("InnerWallpaper", "AODController", "unRegisterObserver", false)
            context.contentResolver.unregisterContentObserver(it)
        }
    }

    /**
     * "Setting_AodState" chooses the source: 0 uses the bundle via loadDrawable, 1 uses the
     * inspiration thumbnail, and any other value uses the full-square preview thumbnail. Any
     * exception is logged and leaves the result null.
     */
    fun getAodDrawable(): Drawable? {
        var drawable: Drawable? = null
        if (Settings.Secure.getInt(
                context.contentResolver,
                "Setting_AodState", 0
            ) == 0
        ) {
            drawable = loadDrawable()
        } else {
            try {
                val contentResolver = AbsWallpapersApp.getAppScope().contentResolver
                val args = Bundle()
                // The returned Bundle (despite the variable name) carries thumbnail URIs under the
                // companion keys.
                val uriString = contentResolver.call(
                    Uri.parse("com.oplus.wallpapers.InspirationThemeProvider").toString(),
                    METHOD_GET_CURRENT_AOD_DATA, null, args
                )

                if (Settings.Secure.getInt(
                        context.contentResolver, "Setting_AodState", 0
                    ) == 1
                ) {
                    val string = uriString?.getString(INS_PROVIDER_PARAM_AODINS)
                    WallpaperLog.logDebug("InnerWallpaper", "AODController", "getAodDrawable: 1 uriString: $string", false)
                    // With a missing or empty URI, the clock comes from IThemeEditService's
                    // resource id. If that service cannot be obtained, the result is null.
                    if (string == null || string.isEmpty()) {
                        val iThemeEditService = ServiceProvider.getService(IThemeEditService::class.java)
                        if(iThemeEditService == null) {
                            drawable = null
                        } else {
                            drawable = ContextCompat.getDrawable(
                                context,
                                iThemeEditService.getAocInspirationClock(context)
                            )
                        }
                    } else {
                        // A null descriptor returns null from the whole method at once.
                        val fileDescriptor =
                            contentResolver.openFile(Uri.parse(string), "r", null) ?: return null
                        val bitmapFactory = BitmapFactory.decodeFileDescriptor(fileDescriptor.fileDescriptor)
                        drawable = BitmapDrawable(context.resources, bitmapFactory)
                        fileDescriptor.close()
                    }
                } else {
                    val cursorString = uriString?.getString(INS_PROVIDER_PARAM_AODFULL_SQUARE)
                    WallpaperLog.logDebug("InnerWallpaper", "AODController", "aodFullSquarePreviewThumbnail uriString: $cursorString", false)
                    if (cursorString != null) {
                        val fileDescriptor =
                            contentResolver.openFile(Uri.parse(cursorString), "r", null)
                        // use() closes the descriptor even if decoding throws; the exception is
                        // then handled by the catch below.
                        fileDescriptor?.use {
                            val bitmap = BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
                            drawable = BitmapDrawable(context.resources, bitmap)
                        }
                    }
                }
            } catch (e: Exception) {
                WallpaperLog.logDebug(
                    "InnerWallpaper", "AODController",
                    "getAodDrawable: ${getItemKey()} getDrawable error: ${Log.getStackTraceString(e)}",
                    false
                )
            }
        }
        return drawable
    }

    /**
     * Keys that are read from the provider's result Bundle, plus the provider call method name.
     */
    companion object {
        const val INS_PROVIDER_PARAM_AODINS = "aodInspirationTimeThumbnail"
        const val INS_PROVIDER_PARAM_AODFULL = "aodFullscreenTimeThumbnail"
        const val INS_PROVIDER_PARAM_AODFULL_SQUARE = "aodFullSquarePreviewThumbnail"
        const val INS_PROVIDER_PARAM_AOD_FULL_INSPIRATION_TIME_THUMBNAIL = "aodFullscreenInspirationTimeThumbnail"
        const val METHOD_GET_CURRENT_AOD_DATA = "get_current_aod_data"
    }
}
