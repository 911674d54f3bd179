/*
 * Wraps an integer result flag, with companion constants for success, failure and insufficient
 * storage.
 */
package com.oplus.wallpapers.core.data.model

data class SetWallpaperResult(
    val resultFlag: Int
) {
    companion object {
        const val SUCCESS = 1
        const val FAILED = -1
        const val INSUFFICIENT_STORAGE = 2
    }
}
