/*
 * Logs one warning under the EditUtils tag per call; nothing is stored or returned.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import com.oplus.wallpapers.rely.utils.LogUtils

/** Theme-edit helpers: LockViewHolder reports here when a lock wallpaper source was not prepared (no source, or not playable media). */
object EditUtils {
    fun onLoadFailed() {
        LogUtils.w("EditUtils", "lock wallpaper source not prepared")
    }
}
