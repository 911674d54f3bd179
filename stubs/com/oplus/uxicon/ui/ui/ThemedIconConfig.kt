// Stand-in for the maker's icon library class ThemedIconConfig: sizes (px) and mask of a themed icon, built with ThemedIconConfigBuilder.
package com.oplus.uxicon.ui.ui

import android.graphics.Path

class ThemedIconConfig private constructor(
    val iconSize: Int,
    val foregroundSize: Int,
    val maskPath: Path?,
    val isForegroundThemed: Boolean,
    val isBackgroundThemed: Boolean,
) {
    class ThemedIconConfigBuilder {
        private var iconSize = 0
        private var foregroundSize = 0
        private var maskPath: Path? = null
        private var foregroundThemed = false
        private var backgroundThemed = false

        fun setIconSize(size: Int) = apply { iconSize = size }
        fun setForegroundSize(size: Int) = apply { foregroundSize = size }
        fun setMaskPath(path: Path?) = apply { maskPath = path }
        fun setForegroundThemed(themed: Boolean) = apply { foregroundThemed = themed }
        fun setBackgroundThemed(themed: Boolean) = apply { backgroundThemed = themed }
        fun build() = ThemedIconConfig(iconSize, foregroundSize, maskPath, foregroundThemed, backgroundThemed)
    }
}
