/*
 * Shared helpers for morph icons. They assemble a MorphIconDrawable from layers, produce clip
 * outlines, work out icon sizes, identify special components and build icon file paths. Outlines
 * are returned as SizedPath, a Path that carries the coordinate box it was drawn in. getPathSize
 * reads that box back and returns null for any plain Path. If getAdaptiveSizes cannot compute
 * sizes, buildAdaptiveIconDrawable still builds the request, just without explicit sizes.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.content.res.Resources
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SizeF
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.helper.IconSizeUtil
import com.oplus.uxicon.ui.util.IconPathConfig
import com.oplus.uxicon.ui.util.ScreenUtil
import com.oplus.uxicon.ui.util.SmoothRoundRectBuilder
import com.oplus.uxicon.ui.util.UxIconLoaderUtil
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import androidx.core.graphics.PathParser
import java.io.File
import java.util.Locale
import java.util.function.Function

object MorphIconUtils {
    const val ENABLE_FOREGROUND_SCALE_BY_UX = false

    const val DIALER_PREFIX = "dialer_"

    /**
     * These portrait, landscape and square boxes pair with shape 0, shape 1 and every other value
     * in getShapeSize; each SHAPE_PATHS outline spans the box of the same key.
     */
    private val PORTRAIT_SIZE = SizeF(108f, 288f)

    private val LANDSCAPE_SIZE = SizeF(288f, 108f)

    private val SQUARE_SIZE = SizeF(288f, 288f)

    // Shape type -> outline path
    private val SHAPE_PATHS: Map<Int, Path> = mapOf(
        0 to PathParser.createPathFromPathData(
            "M32,0L76,0A32,32 0,0 1,108 32L108,256A32,32 0,0 1,76 288L32,288A32,32 0,0 1,0 256L0,32A32,32 0,0 1,32 0z"
        ),
        1 to PathParser.createPathFromPathData(
            "M32,0L256,0A32,32 0,0 1,288 32L288,76A32,32 0,0 1,256 108L32,108A32,32 0,0 1,0 76L0,32A32,32 0,0 1,32 0z"
        ),
        2 to PathParser.createPathFromPathData(
            "M40,0L248,0A40,40 0,0 1,288 40L288,248A40,40 0,0 1,248 288L40,288A40,40 0,0 1,0 248L0,40A40,40 0,0 1,40 0z"
        ),
    )

    private val CONTACTS_PEOPLE_ALIAS = ComponentName.unflattenFromString("com.android.contacts/.PeopleActivityAlias")!!

    private val DIALER_ALIAS = ComponentName.unflattenFromString("com.android.contacts/.DialtactsActivityAlias")!!

    /**
     * Compared as a whole component by isSafeCenterAppHideActivity; the non-null assertion
     * requires the literal to parse.
     */
    private val SAFE_CENTER_APP_HIDE_LAUNCHER_COMPONENT = ComponentName.unflattenFromString(
        "com.oplus.safecenter/com.oplus.safecenter.privacy.view.space.AppHideLauncherActivity"
    )!!

    @JvmStatic
    fun buildAdaptiveIconDrawable(
        context: Context,
        background: Drawable?,
        foreground: Drawable?,
        monochrome: Drawable?,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        mapper: Function<in SizeF, out Path?>?,
    ): MorphIconDrawable? {
        // Returns null only when both layers are missing. A single layer still builds a drawable,
        // and a null monochrome layer is accepted.
        if (background == null && foreground == null) {
            return null
        }
        // The dark filter is applied to both layers before they are wrapped.
        UxIconLoaderUtil.getInstance().setDarkFilterToDrawable(background)
        UxIconLoaderUtil.getInstance().setDarkFilterToDrawable(foreground)
        val res = context.resources
        var sizes: Triple<Int?, Int?, Int?>? = getAdaptiveSizes(res)
        // Scaling is always off and masking always on; only the format, mapper and optional sizes
        // change between calls.
        val builder = MorphIconRequest.MorphIconBuilder()
            .setIconFormat(iconFormat)
            .setMapper(mapper)
            .setScaleEnabled(false)
            .setMaskEnabled(true)
        // Without sizes the builder keeps its own defaults. The triple holds foreground pixels,
        // then portrait width, then portrait height.
        sizes?.also {
            builder.setSize(it.first, it.second, it.third)
        }
        val iconRequest = builder.build()
        UxLogger.info(
            TAG,
            "buildAdaptiveIconDrawable. fgSize:$sizes, adaptiveConfig:$iconRequest, iconFormat:$iconFormat"
        )
        return MorphIconDrawable(
            foreground = foreground,
            background = background,
            monochrome = monochrome,
            morphProvider = iconRequest,
        )
    }

    /**
     * Same as buildAdaptiveIconDrawable but with no monochrome layer.
     */
    @JvmStatic
    fun buildAdaptiveIconDrawableBase(
        context: Context,
        background: Drawable?,
        foreground: Drawable?,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        mapper: Function<in SizeF, out Path?>?,
    ): MorphIconDrawable? = buildAdaptiveIconDrawable(
        context, background, foreground,
        null, iconFormat, iconConfig, mapper
    )

    @JvmStatic
    fun createIconPath(iconFormat: IconFormat, uxIconLoaderUtil: UxIconLoaderUtil, size: SizeF?): Path? {
        // An explicit corner radius takes priority over the shape table, but only when a target
        // size is given; the outline is then built at exactly that size.
        if (iconFormat.roundRectRadius != null && size != null) {
            val smoothWeight = iconFormat.smoothWeight
            val roundRect =
                if (smoothWeight != null) {
                    SmoothRoundRectBuilder.getInstance().createRoundRectWithRadius(
                        0f, 0f, size.width, size.height,
                        iconFormat.roundRectRadius ?: 0f, smoothWeight
                    )
                } else {
                    SmoothRoundRectBuilder.getInstance().createSmoothRoundRect(
                        0f, 0f, size.width, size.height,
                        iconFormat.roundRectRadius ?: 0f
                    )
                }
            return SizedPath(roundRect).apply { this.size = SizeF(size.width, size.height) }
        }
        // A shape of -1 means no predefined shape, so the helper's iconPath is used with a fixed
        // 150x150 box. Shape 1, by contrast, takes its SHAPE_PATHS entry with a 288x108 box.
        val shape = IconFormat.getShapeType(iconFormat)
        val basePath = if (shape != -1) SHAPE_PATHS[shape] else uxIconLoaderUtil.iconPath
        // Null when the shape key is missing from SHAPE_PATHS (which holds only 0, 1 and 2) or
        // when the helper has no path.
        if (basePath == null) return null
        return SizedPath(basePath).apply {
            this.size = if (shape != -1) {
                getShapeSize(shape)
            } else {
                SizeF(150f, 150f)
            }
        }
    }

    /**
     * Copies the given path through the Path copy constructor. size holds the box the coordinates
     * were drawn in and stays null unless it is assigned.
     */
    class SizedPath(path: Path) : Path(path) {
        var size: SizeF? = null
    }

    @JvmStatic
    fun getShapeSize(shape: Int): SizeF {
        return when (shape) {
            0 -> PORTRAIT_SIZE
            1 -> LANDSCAPE_SIZE
            else -> SQUARE_SIZE
        }
    }

    @JvmStatic
    fun getPathSize(path: Path?): SizeF? = when (path is SizedPath) {
        true -> path.size
        else -> null
    }

    @JvmStatic
    fun isSafeCenterAppHideActivity(name: ComponentName?): Boolean {
        return SAFE_CENTER_APP_HIDE_LAUNCHER_COMPONENT == name
    }

    @JvmStatic
    fun getSafeCenterPackageName(): String {
        return SAFE_CENTER_APP_HIDE_LAUNCHER_COMPONENT.packageName
    }

    @JvmStatic
    fun getAdaptiveSizes(res: Resources): Triple<Int?, Int?, Int?>? {
        // Any Throwable while reading sizes yields null instead of propagating.
        return try {
            val foregroundSize = UxIconLoaderUtil.getInstance().getForegroundSize(res)
            val density = res.displayMetrics.density
            // foregroundSize is converted to pixels using the display density.
            val computedForegroundSize: Int? = IconSizeUtil.percentToPixels(density, foregroundSize)
            val portraitWidth: Int? = ScreenUtil.PortraitSizeHolder.getSize()
            val portraitHeight: Int? = ScreenUtil.IconSizeHolder.getSize()
            // All three values are required; if any one is null, the whole triple is dropped.
            if (portraitWidth == null || portraitHeight == null || computedForegroundSize == null) {
                null
            } else Triple(computedForegroundSize, portraitWidth, portraitHeight)
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun isDialerAlias(name: ComponentName?): Boolean {
        return DIALER_ALIAS == name
    }

    private const val TAG = "MorphIcon_Utils"

    @JvmStatic
    fun buildIconFilePath(
        rootDir: String,
        iconFormat: IconFormat?,
        pkgName: String,
        fileName: String,
        subDir: String?,
        theme: Int?,
    ): String {
        // The layout is rootDir, then the density name between separators when theme is set, then
        // pkgName and a separator, then subDir, fileName, an optional span suffix and ".png".
        // subDir is appended as-is, so any separator it needs must be part of it.
        val pathBuilder = StringBuilder(rootDir)
        theme?.let {
            pathBuilder.append(File.separator)
                .append(IconPathConfig.getDensityName(theme))
                .append(File.separator)
        }
        pathBuilder.append(pkgName).append(File.separator)
        if (!TextUtils.isEmpty(subDir)) {
            pathBuilder.append(subDir)
        }
        pathBuilder.append(fileName)
        iconFormat?.also { iconSize ->
            pathBuilder.append(String.format(Locale.US, "_%dx%d", iconSize.spanX, iconSize.spanY))
        }
        pathBuilder.append(".png")
        return pathBuilder.toString()
    }
}
