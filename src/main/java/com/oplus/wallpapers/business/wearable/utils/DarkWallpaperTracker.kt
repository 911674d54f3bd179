package com.oplus.wallpapers.business.wearable.utils

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Static registry for tracking dark wallpaper data.
 *
 * Monitors the dark wallpaper setting state via [ContentObserver].
 *
 * Uses pure reference counting: [acquire] increments the count, [release] decrements it.
 * When the count reaches zero, the observer is unregistered and cached references are cleared.
 *
 */
object DarkWallpaperTracker : ContentObserver(Handler(Looper.getMainLooper())) {
    private val mutableDarkWallpaper = MutableLiveData<Boolean>()
    val darkWallpaper: LiveData<Boolean> = mutableDarkWallpaper

    /**
     * Observing this single secure setting is how the dark wallpaper state is tracked; onChange
     * ignores any other URI.
     */
    private val darkWallpaperUri: Uri =
        Settings.Secure.getUriFor("oplus_customize_settings_dark_wallpaper")

    private var refCount = 0

    // Application context for ContentObserver registration and settings refresh.
    private var appContext: Context? = null

    /**
     * Increment reference count. The first caller registers the ContentObserver
     * and stores the application context. Subsequent calls only increment the count.
     */
    fun acquire(context: Context) {
        // Only the first acquire reads the setting and registers the observer, so repeated
        // acquires never register twice.
        if (refCount == 0) {
            val applicationContext = context.applicationContext
            appContext = applicationContext
            // The context must already be stored here, because refreshState returns early while it
            // is null.
            refreshState()
            registerObserver(applicationContext)
        }
        ++refCount
    }

    /**
     * Decrement reference count. When the count reaches zero, the ContentObserver
     * is unregistered and the cached application context is cleared.
     */
    fun release(context: Context) {
        // An unmatched release drops the count below zero, and the observer is then not
        // unregistered until the count returns to zero.
        --refCount
        if (refCount == 0) {
            appContext = null
            unregisterObserver(context.applicationContext)
        }
    }

    private fun registerObserver(context: Context) {
        context.contentResolver.registerContentObserver(darkWallpaperUri, true, this)
    }

    private fun unregisterObserver(context: Context) {
        context.contentResolver.unregisterContentObserver(this)
    }

    /**
     * Writes the LiveData only when the value really changes, so observers are not woken for an
     * unchanged state; this runs on the main looper.
     */
    private fun refreshState() {
        val ctx = appContext ?: return
        val enable = ContextResourceUtils.isDarkWallpaperEnabled(ctx)
        if (enable != mutableDarkWallpaper.value) {
            LogUtils.d("DarkWallpaperTracker", "Dark wallpaper enable: $enable")
            mutableDarkWallpaper.value = enable
        }
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        if (uri != darkWallpaperUri) return
        LogUtils.d("DarkWallpaperTracker", "Receive dark wallpaper setting state change")
        refreshState()
    }
}
