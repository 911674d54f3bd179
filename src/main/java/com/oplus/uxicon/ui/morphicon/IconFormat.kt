/*
 * Holds the per-icon drawing settings (grid span, pixel size, theming, scale mode, corner and
 * smoothing values, download timeout) together with a mutable Runtime holder for per-draw state.
 * Instances come only from IconFormatBuilder, because the constructor is private. The builder
 * mutates one object and hands that same object back. The companion classifies either a bounds
 * Rect or a format's spanX/spanY pair into one of the SPAN_ codes. Several alias methods all
 * delegate to the same two classifiers.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.Context
import android.graphics.Path
import android.graphics.Rect

class IconFormat private constructor() {

    companion object {

        const val SPAN_1X2: Int = 0
        const val SPAN_2X1: Int = 1
        const val SPAN_2X2: Int = 2
        const val SPAN_ERROR: Int = -1

        const val SCALE_TYPE_FILL_SHORT_EDGE: Int = 0
        const val SCALE_TYPE_CENTER_INSIDE: Int = 1

        const val DEFAULT_ICON_DOWNLOAD_TIMEOUT: Long = 3000


        /**
         * feature flag.
         */
        const val FEATURE_USE_OPLUS_MORPH_MONO: Boolean = true

        /**
         * Classifies by aspect ratio: 200x100 gives 2.0 (at least 1.5), so SPAN_2X1; 100x200 gives
         * 0.5 (at most 0.666667), so SPAN_1X2; 120x100 gives 1.2, so SPAN_2X2.
         */
        fun spanFromBounds(bounds: Rect): Int {
            val width = bounds.width()
            val height = bounds.height()
            // A zero side is rejected before the division, so no Infinity or NaN ratio reaches the
            // comparisons.
            if (width == 0 || height == 0) {
                return SPAN_ERROR
            }
            return when {
                width.toFloat() / height >= 1.5f -> SPAN_2X1
                width.toFloat() / height <= 0.666667f -> SPAN_1X2
                else -> SPAN_2X2
            }
        }

        /**
         * Same result as spanFromBounds; it exists only as a second name for that classification.
         */
        fun orientationOf(bounds: Rect): Int = spanFromBounds(bounds)

        /** 0 portrait (1x2), 1 landscape (2x1), 2 square (2x2), -1 no morph shape. */
        fun orientationOf(iconFormat: IconFormat): Int = spanFromIconFormat(iconFormat)

        /**
         * Both this and getSpanMode return exactly spanFromIconFormat's code.
         */
        fun getShapeType(iconFormat: IconFormat): Int = spanFromIconFormat(iconFormat)

        fun getSpanMode(iconFormat: IconFormat): Int = spanFromIconFormat(iconFormat)

        /**
         * Only the exact pairs 1x2, 2x1 and 2x2 match. Any other pair, including the default 1x1
         * or 2x3, gives SPAN_ERROR.
         */
        fun spanFromIconFormat(iconFormat: IconFormat): Int {
            return when {
                iconFormat.spanX == 1 && iconFormat.spanY == 2 -> SPAN_1X2
                iconFormat.spanX == 2 && iconFormat.spanY == 1 -> SPAN_2X1
                iconFormat.spanX == 2 && iconFormat.spanY == 2 -> SPAN_2X2
                else -> SPAN_ERROR
            }
        }
    }

    /**
     * With the defaults spanX = spanY = 1, spanFromIconFormat reports SPAN_ERROR until both spans
     * are set.
     */
    var spanX: Int = 1
    var spanY: Int = 1
    var iconWidth: Int = 0
    var iconHeight: Int = 0
    var context: Context? = null
    var isThemedIcon: Boolean = false
    /**
     * Expected to hold one of the SCALE_TYPE_ constants, though nothing here checks the value.
     */
    var scaleType: Int = SCALE_TYPE_FILL_SHORT_EDGE
    var foregroundCenterInside: Boolean = false
    val iconPack: MorphIconObserver? = null
    var allowFallback: Boolean = true
    var iconDownloadTimeout: Long = DEFAULT_ICON_DOWNLOAD_TIMEOUT

    /**
     * Nullable; withRoundRectRadius and withSmoothWeight both accept null and store it as is.
     */
    var roundRectRadius: Float? = null
    var smoothWeight: Float? = null

    var iconFuncType: Int = 0
    var pkgName: String = ""

    /**
     * The reference is fixed, but every Runtime field is mutable. MorphIconPackLoader reads
     * overrideIconPackName from it to choose a pack.
     */
    val runtime = Runtime()

    /**
     * Value equality over all five fields, with hashCode built from the same fields, so equal
     * instances hash equally.
     */
    class Runtime(
        var isThirdThemeIcon: Boolean = false,
        var drawingRect: Rect? = null,
        var maskPath: Path? = null,
        var iconDownloading: Boolean = false,
        var overrideIconPackName: String? = null,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Runtime) return false
            return isThirdThemeIcon == other.isThirdThemeIcon
                    && drawingRect == other.drawingRect
                    && maskPath == other.maskPath
                    && iconDownloading == other.iconDownloading
                    && overrideIconPackName == other.overrideIconPackName
        }

        // Combines the fields with the usual 31 multiplier and maps null references to 0.
        override fun hashCode(): Int {
            var result = if (isThirdThemeIcon) 1 else 0
            result = 31 * result + (drawingRect?.hashCode() ?: 0)
            result = 31 * result + (maskPath?.hashCode() ?: 0)
            result = 31 * result + (if (iconDownloading) 1 else 0)
            result = 31 * result + (overrideIconPackName?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Runtime(isThirdThemeIcon=$isThirdThemeIcon, drawingRect=$drawingRect, maskPath=$maskPath, iconDownloading=$iconDownloading, overrideIconPackName=$overrideIconPackName)"
        }
    }

    /**
     * hasOutline is derived from whether iconPack is non-null rather than stored separately.
     */
    override fun toString(): String {
        return "IconFormat(spanX=$spanX, spanY=$spanY, isThemedIcon=$isThemedIcon, scaleType=$scaleType, foregroundCenterInside:$foregroundCenterInside, hasOutline:${iconPack != null}, iconDownloadTimeout:$iconDownloadTimeout, roundRectRadius:$roundRectRadius, smoothWeight:$smoothWeight, iconFuncType:$iconFuncType, pkgName:$pkgName, iconWidth:$iconWidth, iconHeight:$iconHeight, runtime:$runtime)"
    }

    /**
     * Each with* call writes straight into the single IconFormat and returns the builder, so calls
     * can be chained.
     */
    class IconFormatBuilder {

        private val iconFormat = IconFormat()

        /**
         * Returns the builder's own instance rather than a copy, so with* calls made after build
         * still change the returned format.
         */
        fun build() = iconFormat

        /**
         * Without this call the format keeps DEFAULT_ICON_DOWNLOAD_TIMEOUT, 3000.
         */
        fun withIconDownloadTimeout(timeout: Long): IconFormatBuilder {
            iconFormat.iconDownloadTimeout = timeout
            return this
        }

        fun withIconHeight(height: Int): IconFormatBuilder {
            iconFormat.iconHeight = height
            return this
        }

        fun withIconWidth(width: Int): IconFormatBuilder {
            iconFormat.iconWidth = width
            return this
        }

        fun withThemedIcon(isThemedIcon: Boolean): IconFormatBuilder {
            iconFormat.isThemedIcon = isThemedIcon
            return this
        }

        fun withAllowFallback(allowFallback: Boolean): IconFormatBuilder {
            iconFormat.allowFallback = allowFallback
            return this
        }

        fun withRoundRectRadius(roundRectRadius: Float?): IconFormatBuilder {
            iconFormat.roundRectRadius = roundRectRadius
            return this
        }

        fun withSmoothWeight(smoothWeight: Float?): IconFormatBuilder {
            iconFormat.smoothWeight = smoothWeight
            return this
        }

        fun withSpanX(spanX: Int): IconFormatBuilder {
            iconFormat.spanX = spanX
            return this
        }

        fun withSpanY(spanY: Int): IconFormatBuilder {
            iconFormat.spanY = spanY
            return this
        }

    }
}
