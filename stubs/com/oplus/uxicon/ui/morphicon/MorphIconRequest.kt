// Stand-in for the maker's icon library class MorphIconRequest: what a morph icon is drawn with (icon format, mask-path mapper from a size, sizes), built with MorphIconBuilder.
package com.oplus.uxicon.ui.morphicon

import android.graphics.Path
import android.util.SizeF
import java.util.function.Function

class MorphIconRequest private constructor(
    val iconFormat: IconFormat?,
    val mapper: Function<in SizeF, out Path?>?,
    val scaleEnabled: Boolean,
    val maskEnabled: Boolean,
    val foregroundSize: Int?,
    val portraitWidth: Int?,
    val portraitHeight: Int?,
) {
    override fun toString(): String =
        "MorphIconRequest(iconFormat=$iconFormat, hasMapper=${mapper != null}, scale=$scaleEnabled, mask=$maskEnabled, " +
            "fg=$foregroundSize, portrait=${portraitWidth}x$portraitHeight)"

    class MorphIconBuilder {
        private var iconFormat: IconFormat? = null
        private var mapper: Function<in SizeF, out Path?>? = null
        private var scaleEnabled = false
        private var maskEnabled = false
        private var foregroundSize: Int? = null
        private var portraitWidth: Int? = null
        private var portraitHeight: Int? = null

        fun setIconFormat(format: IconFormat?) = apply { iconFormat = format }
        fun setMapper(mapper: Function<in SizeF, out Path?>?) = apply { this.mapper = mapper }
        fun setScaleEnabled(enabled: Boolean) = apply { scaleEnabled = enabled }
        fun setMaskEnabled(enabled: Boolean) = apply { maskEnabled = enabled }
        fun setSize(foregroundSize: Int?, portraitWidth: Int?, portraitHeight: Int?) = apply {
            this.foregroundSize = foregroundSize
            this.portraitWidth = portraitWidth
            this.portraitHeight = portraitHeight
        }
        fun build() = MorphIconRequest(iconFormat, mapper, scaleEnabled, maskEnabled, foregroundSize, portraitWidth, portraitHeight)
    }
}
