/*
 * Builds the Glide options for wallpaper thumbnails and offers several alias names for the same
 * call. It also answers the list filters: whether a live wallpaper is hidden and whether a needed
 * package is installed. The hidden list comes from an optional string array resource. It is cached
 * in a volatile field, which init fills eagerly or initHideWallpaperInfo fills on first use.
 */
package com.oplus.wallpapers.rely.utils

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Shared Glide request options, plus the checks the wallpaper lists run before showing an item.
 */
object GlideOptionsUtils {
    private const val TAG = "GlideOptionsUtils"
    private const val HIDDEN_WALLPAPERS_ARRAY = "hidden_live_wallpapers"

    /**
     * Null until loaded. An empty list (no resource) is cached too, so the lookup is not repeated.
     */
    @Volatile
    private var hiddenWallpapers: List<String?>? = null

    @JvmStatic
    fun init(context: Context) {
        hiddenWallpapers = loadHiddenWallpapers(context)
    }

    /** Options for list thumbnails: low-RAM devices decode as RGB_565, which uses half the memory. */
    @JvmStatic
    fun getRequestOptions(context: Context): RequestOptions {
        // getSystemService may return null here; the safe call then treats the device as not
        // low-RAM and uses ARGB_8888.
        val activityManager = context.getSystemService(ActivityManager::class.java)
        val format = if (activityManager?.isLowRamDevice == true) {
            DecodeFormat.PREFER_RGB_565
        } else {
            DecodeFormat.PREFER_ARGB_8888
        }
        // Creates a new options object on each call, so one caller's changes do not reach another.
        return RequestOptions().format(format).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    @JvmStatic
    fun getOptions(context: Context): RequestOptions = getRequestOptions(context)

    @JvmStatic
    fun getDefaultOptions(context: Context): RequestOptions = getRequestOptions(context)

    @JvmStatic
    fun createRequestOptions(context: Context): RequestOptions = getRequestOptions(context)

    @JvmStatic
    fun requestOptions(context: Context): RequestOptions = getRequestOptions(context)

    @JvmStatic
    fun defaultOptions(context: Context): RequestOptions = getRequestOptions(context)

    @JvmStatic
    fun getBaseOptions(context: Context): RequestOptions = getRequestOptions(context)

    /** Live wallpaper services listed as hidden ("package/class", ".class" short form, or a package). */
    @JvmStatic
    fun initHideWallpaperInfo(context: Context): List<String?> =
        hiddenWallpapers ?: loadHiddenWallpapers(context).also { hiddenWallpapers = it }

    @JvmStatic
    fun isHiddenWallpaper(packageName: String, className: String, hiddenList: List<String?>): Boolean {
        // Example: package a.b with class a.b.Svc matches the entries a.b, a.b/a.b.Svc or
        // a.b/.Svc. For a class outside the package, both flattened forms are the same.
        val component = ComponentName(packageName, className)
        return hiddenList.any {
            it == packageName || it == component.flattenToString() || it == component.flattenToShortString()
        }
    }

    /** Whether the package an online live wallpaper needs is installed. */
    @JvmStatic
    fun isInstalled(context: Context, packageName: String?): Boolean =
        !packageName.isNullOrEmpty() && packageName.isExist(context)

    @JvmStatic
    fun isWallpaperSupported(context: Context?, packageName: String?): Boolean =
        context != null && isInstalled(context, packageName)

    @JvmStatic
    fun isInspirationThemeEnabled(): Boolean = !AppFeatureUtil.isInspirationWallpaperDisabled()

    @JvmStatic
    fun isZoomDisabled(): Boolean = AppFeatureUtil.isKgZoomWallpaperDisabled()

    private fun loadHiddenWallpapers(context: Context): List<String?> {
        // Looked up by name rather than by R id, so a build without the array resolves to 0 and
        // gets an empty list instead of failing.
        val id = context.resources.getIdentifier(HIDDEN_WALLPAPERS_ARRAY, "array", context.packageName)
        if (id == 0) return emptyList()
        return context.resources.getStringArray(id).toList().also {
            LogUtils.debug(TAG, "hidden live wallpapers: $it")
        }
    }
}
