/*
 * Builds a built-in morph icon for a component from separate foreground and background images and
 * wraps them in an adaptive drawable. createDrawable asks StylePrefixResolver for image names from
 * the icon config and maps each name to a file through getIconPath. That lookup prefers
 * /data/oplus/uxicons/ and otherwise uses the common theme directory with a density fallback;
 * images are then loaded through the UxIconLoaderUtil singleton. If neither layer loads and the
 * theme is not 2, it retries once with the default style prefix. Single-color system themes take a
 * monochrome branch; otherwise the layers go to buildAdaptiveIconDrawableBase with an optional
 * clip path.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.SizeF

import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.IconColorUtil
import com.oplus.uxicon.ui.util.IconPathConfig
import com.oplus.uxicon.ui.util.UxIconLoaderUtil
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

import java.io.File
import java.util.function.Function

open class BuiltInMorphIconProvider : MorphIconProvider {

    companion object {
        private val MORPH_ICON_ROOT_PATH_COMMON = IconPathConfig.MY_COMMON_ICON_THEME_FILE_PATH
        /**
         * Theme values for which createDrawable supplies a clip path; any other theme gets a null
         * path from the size function.
         */
        private val allowedThemeTypes: List<Int> = listOf(2, 6, 7, 3)
    }

    /**
     * Always returns a path, even when no file exists. It tries the device density first, then
     * 640, 480 and 320 with the device's own value skipped, and returns the device-density path
     * unchanged if none is readable. E.g. on a 480 dpi device that has only the 320 file, 640
     * fails and the 320 path is returned.
     */
    private fun resolveBuiltInIconPath(
        iconFormat: IconFormat,
        pkgName: String,
        fileName: String,
        prefix: String?
    ): String {
        val targetDensity = DisplayMetrics.DENSITY_DEVICE_STABLE
        var iconPath = MorphIconUtils.buildIconFilePath(
            MORPH_ICON_ROOT_PATH_COMMON,
            iconFormat,
            pkgName,
            fileName,
            prefix,
            targetDensity
        )
        val iconFile = File(iconPath)
        if (iconFile.exists() && iconFile.canRead()) {
            return iconPath
        }
        var backupIconPath: File? = null
        // Fall back to the icons bundled for the other densities
        val density = listOf(640, 480, 320)
        for (backupDensity in density.filter { it != targetDensity }) {
            val backup = MorphIconUtils.buildIconFilePath(
                MORPH_ICON_ROOT_PATH_COMMON,
                iconFormat,
                pkgName,
                fileName,
                prefix,
                backupDensity
            )
            val backupFile = File(backup)
            if (backupFile.exists() && backupFile.canRead()) {
                backupIconPath = backupFile
            }
            if (backupIconPath != null) {
                iconPath = backupIconPath!!.absolutePath
                break
            }
        }
        // Logged whenever the device-density file is unreadable, whether or not a backup was
        // found.
        UxLogger.warn(
            "MorphIcon_BuildIn",
            "Cannot access to $iconFile. canRead:${iconFile.canRead()}, exist:${iconFile.exists()}!" +
                    " TargetDensity:$targetDensity, foundBackupIconPath:$backupIconPath"
        )
        return iconPath
    }

    /**
     * Passes a null density, so files in the data directory are not split by density; a missing or
     * unreadable file is logged and gives null.
     */
    private fun findDataIconPath(
        iconFormat: IconFormat,
        pkgName: String,
        fileName: String,
        prefix: String?
    ): String? {
        val iconPath = MorphIconUtils.buildIconFilePath(
            "/data/oplus/uxicons/",
            iconFormat,
            pkgName,
            fileName,
            prefix,
            null
        )
        val iconFile = File(iconPath)
        if (iconFile.exists() && iconFile.canRead()) {
            return iconPath
        }
        if (!iconFile.canRead() || !iconFile.exists()) {
            UxLogger.warn(
                "MorphIcon_BuildIn",
                "Cannot access to $iconFile. canRead:${iconFile.canRead()}, exist:${iconFile.exists()}!"
            )
        }
        return null
    }

    /**
     * Open so subclasses can change the lookup. The data directory wins over built-in files, and
     * in this class the result is never null, because the built-in branch always yields a path to
     * try.
     */
    open fun getIconPath(
        iconFormat: IconFormat,
        pkgName: String,
        fileName: String,
        prefix: String?
    ): String? {
        var iconPath = findDataIconPath(iconFormat, pkgName, fileName, prefix)
        if (iconPath != null) {
            return iconPath
        }
        return resolveBuiltInIconPath(iconFormat, pkgName, fileName, prefix)
    }

    override fun createDrawable(
        context: Context,
        cn: ComponentName,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        uxIconLoaderUtil: UxIconLoaderUtil
    ): Drawable? {
        val pkgName = cn.packageName
        // Dialer alias components read files with a dialer_ prefix under the same package name.
        val prefix: String = if (MorphIconUtils.isDialerAlias(cn)) {
            "dialer_"
        } else ""
        val stylePrefixResolver = StylePrefixResolver()
        var stylePrefix = stylePrefixResolver.getStylePrefix(iconConfig)
        // Both prefixes null means the config maps to no style, so nothing is loaded.
        if (stylePrefix.foreground == null && stylePrefix.background == null) {
            UxLogger.error("MorphIcon_BuildIn", "Style prefix not found! Unsupported config:$iconConfig")
            return null
        }

        // A null name returns null without touching the file system; otherwise the image is loaded
        // from the resolved path with the context's resources.
        val loadMorphIcon = l@{ imgName: String? ->
            imgName ?: return@l null
            val path = getIconPath(iconFormat, pkgName, imgName, prefix)
            val d =
                UxIconLoaderUtil.getInstance().loadUxIconByPath(path, context.resources)
            UxLogger.info("MorphIcon_BuildIn", "Try load morph icon. path:$path, d:$d")
            return@l d
        }

        var fg = loadMorphIcon(stylePrefix.foreground)
        var bg = loadMorphIcon(stylePrefix.background)
        // Theme 2 never falls back to the default style, so a missing icon there stays missing.
        if (fg == null && bg == null && iconConfig.theme != 2) {
            stylePrefix = stylePrefixResolver.getDefaultStylePrefix()
            fg = loadMorphIcon(stylePrefix.foreground)
            bg = loadMorphIcon(stylePrefix.background)
        }

        var loadInfo = "Finish loading morph icon."
        if (fg is BitmapDrawable) {
            val fgSize = "[${fg.bitmap?.width}x${fg.bitmap?.height}]"
            loadInfo += " fgSize$fgSize"
        }
        if (bg is BitmapDrawable) {
            val bgSize = "[${bg.bitmap?.width}x${bg.bitmap?.height}]"
            loadInfo += "\n, bgSize$bgSize"
        }
        UxLogger.info("MorphIcon_BuildIn", loadInfo)

        // When the dark-mode check holds, both layers are required; otherwise one layer is enough,
        // and null comes back only when both are missing.
        if (fg == null || bg == null) {
            if (uxIconLoaderUtil.isDarkModeTheme(iconConfig, context)) {
                UxLogger.error("MorphIcon_BuildIn", "THEME_RECTANGLE but fg or bg is null")
                return null
            }
            if (fg == null && bg == null) {
                return null
            }
        }
        // Only the listed themes get a clip path
        val sizeFn = Function<SizeF, Path?> { size ->
            if (stylePrefix.iconConfigTheme in allowedThemeTypes) {
                // Evaluated per requested size and reads stylePrefix at call time, so it sees the
                // default prefix if the retry above replaced it.
                MorphIconUtils.createIconPath(iconFormat, uxIconLoaderUtil, size)
            } else {
                null
            }
        }
        // Forces theme 3 on a copy so the caller's config is unchanged. The branch needs exactly
        // two mono colors, and the first becomes a flat background.
        if (IconColorUtil.isSingleColorTheme(context)) {
            val customIconConfig = iconConfig.copy().apply {
                theme = 3
            }
            UxLogger.warn("MorphIcon_BuildIn", "isSingleColorTheme")
            val colors = UxIconLoaderUtil.getInstance().getMonoColors(context, customIconConfig)
            if (colors?.size == 2) {
                var tintDrawable = fg
                // The grayscaled foreground is passed both as the foreground and as the fourth
                // argument. This branch always supplies a clip path, whatever allowedThemeTypes
                // holds.
                val finalFg = UxIconLoaderUtil.getInstance().grayScaleFg(tintDrawable)
                UxIconLoaderUtil.getInstance().handleIconThemeFgDrawable(context, finalFg, customIconConfig, true)
                return MorphIconUtils.buildAdaptiveIconDrawable(
                    context,
                    finalFg,
                    ColorDrawable(colors[0]),
                    finalFg,
                    iconFormat,
                    customIconConfig
                ) { size: SizeF -> MorphIconUtils.createIconPath(iconFormat, uxIconLoaderUtil, size) }
            }
            // Null colors or any count other than two end here with no icon.
            UxLogger.warn("MorphIcon_BuildIn", "Invalidated themed color[${colors?.size}]!")
            return null
        }
        return MorphIconUtils.buildAdaptiveIconDrawableBase(
            context,
            fg,
            bg,
            iconFormat,
            iconConfig,
            sizeFn
        )
    }

    /**
     * Same string as the log tag used throughout this class.
     */
    override fun getName(): String = "MorphIcon_BuildIn"
}
