/*
 * Loads a morph-shaped icon for a component from an installed icon pack. createDrawable takes the
 * pack name from IconFormat.runtime, or from the configuration when no override is set.
 * loadIconPack then returns a LoadedIconPack, reusing the single cached one when name and version
 * match. The component's IconPackItem supplies a base name, which gets a spanXxspanY suffix. That
 * drawable is read from the pack's resources and wrapped by
 * MorphIconUtils.buildAdaptiveIconDrawableBase. Every failure along the way is logged and yields
 * null.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SizeF
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.IconPackCache
import com.oplus.uxicon.ui.util.IconPackFacade
import com.oplus.uxicon.ui.util.UxIconLoaderUtil
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import java.util.Locale
import java.util.function.Function

class MorphIconPackLoader: MorphIconProvider {

    companion object {
        private const val TAG = "MorphIcon_IconPack"

        /**
         * 根据图标格式生成指定尺寸的蒙版Path
         */
        private fun createMaskPath(
            drawFor: IconFormat,
            uxIconLoaderUtil: UxIconLoaderUtil,
            size: SizeF
        ): Path? {
            // Called lazily through the Function built in createDrawable, once per requested size,
            // rather than up front.
            return MorphIconUtils.createIconPath(drawFor, uxIconLoaderUtil, size)
        }
    }

    /**
     * Matches TAG, so this provider's name and its log tag are the same string.
     */
    override fun getName(): String {
        return "MorphIcon_IconPack"
    }

    /**
     * Value type for one parsed pack; the items map is compared by map equality, while toString
     * prints only its size.
     */
    class LoadedIconPack(
        val iconPackName: String,
        val versionCode: Long,
        val items: Map<*, *>?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadedIconPack) return false
            if (iconPackName != other.iconPackName) return false
            if (versionCode != other.versionCode) return false
            if (items != other.items) return false
            return true
        }

        override fun hashCode(): Int {
            var result = iconPackName.hashCode()
            result = 31 * result + versionCode.hashCode()
            result = 31 * result + (items?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LoadedIconPack(iconPackName='$iconPackName', versionCode=$versionCode, items=${items?.size})"
        }
    }

    /**
     * Single-entry cache: loading a different pack name or version replaces it.
     */
    private var cachedIconPack: LoadedIconPack? = null

    /**
     * Trace: if the package is missing, getPackageInfo throws, so the cache is cleared and
     * versionCode stays -1, giving null. If version 4 is cached and version 5 is now installed,
     * the comparison fails and the map is parsed again.
     */
    private fun loadIconPack(context: Context, iconPackName: String): LoadedIconPack? {
        var versionCode = -1L
        val throwable = runCatching {
            val pm = context.packageManager
            val pi = pm?.getPackageInfo(iconPackName, PackageManager.GET_META_DATA)
            versionCode = if (pi != null) pi.longVersionCode else -1L
        }.exceptionOrNull()

        // Drops the stale pack when its package can no longer be queried, so it is not held after
        // uninstall.
        if (throwable != null) {
            cachedIconPack = null
        }

        // A stored pack always has versionCode 0 or more, so a lookup that got -1 never matches
        // it.
        if (cachedIconPack?.iconPackName == iconPackName
            && cachedIconPack?.versionCode == versionCode
        ) {
            return cachedIconPack
        }

        var loadedPack: LoadedIconPack? = null
        // Only a successfully queried version is cached; -1 returns null without touching the
        // cache.
        if (versionCode > -1L) {
            loadedPack = LoadedIconPack(
                iconPackName, versionCode, IconPackFacade.getIconPackMap(context, iconPackName)
            )
            cachedIconPack = loadedPack
        }
        return loadedPack
    }

    override fun createDrawable(
        context: Context,
        cn: ComponentName,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        uxIconLoaderUtil: UxIconLoaderUtil,
    ): Drawable? {
        // Both null and empty overrides fall back to the configured pack.
        val iconPackName = if (iconFormat.runtime.overrideIconPackName.isNullOrEmpty()) {
            IconPackFacade.getIconPackName(context.resources.configuration)
        } else {
            iconFormat.runtime.overrideIconPackName!!
        }

        val loadedIconPack = loadIconPack(context, iconPackName)

        loadedIconPack ?: return run {
            UxLogger.error(
                TAG, "Parsing icon pack error! name:$iconPackName"
            )
            null
        }

        // Dialer aliases share their package with other entries, so they get a separate "dialer_"
        // key for the fallback lookup.
        val packageName = when {
            MorphIconUtils.isDialerAlias(cn) -> {
                "dialer_${cn.packageName}"
            }

            else -> cn.packageName
        }

        // The component key takes priority; the package key is tried only when that finds nothing.
        val fullName = cn.flattenToShortString()
        val iconPackItems = loadedIconPack.items
        var item = iconPackItems?.get(fullName) as IconPackCache.IconPackItem?
        if (iconPackItems == null || item == null) {
            item = iconPackItems?.get(packageName) as IconPackCache.IconPackItem?
        }
        // An item whose iconName is empty counts as missing.
        if (item == null || TextUtils.isEmpty(item.iconName)) {
            UxLogger.warn(
                TAG, "Drawable not found for [$cn] in [$loadedIconPack]"
            )
            return null
        }
        // Locale.US keeps the digits ASCII; for example, iconName "clock" with span 2x1 becomes
        // "clock_2x1".
        val drawableName = String.format(
            Locale.US,
            "%s_%dx%d",
            item.iconName,
            iconFormat.spanX,
            iconFormat.spanY
        )

        // Any exception from resource lookup, drawable loading or wrapping is caught here, logged,
        // and turned into null.
        val res = runCatching {
            val pm = context.packageManager
            val resources = pm.getResourcesForApplication(iconPackName)
            val d =
                IconPackCache.loadDrawable(resources, iconPackName, drawableName)

            // Only these activities receive a mask-path provider; every other component passes
            // null.
            val maskPathProvider = if (MorphIconUtils.isSafeCenterAppHideActivity(cn)) {
                Function { size: SizeF ->
                    createMaskPath(iconFormat, uxIconLoaderUtil, size)
                }
            } else {
                null
            }

            UxLogger.info(
                TAG,
                "Finish loading. dr:$drawableName[$d] from $iconPackName, maskPathProvider:$maskPathProvider."
                        + ((d as? BitmapDrawable)?.let {
                    " size[${it.bitmap.width}x${it.bitmap.height}]"
                } ?: "")
            )

            MorphIconUtils.buildAdaptiveIconDrawableBase(
                context, null, d, iconFormat, iconConfig, maskPathProvider
            )
        }.getOrElse { throwable ->
            UxLogger.error(
                TAG, "Failed loading morph icon:$drawableName from $loadedIconPack. err:$throwable"
            )
            null
        }

        return res
    }

}
