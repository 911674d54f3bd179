/*
 * Holds one duration constant for the full preview animation.
 */
package com.oplus.wallpapers.core.data.model.themes

object AnimConst {
    const val FULL_PREVIEW_DURATION = 300L
}
