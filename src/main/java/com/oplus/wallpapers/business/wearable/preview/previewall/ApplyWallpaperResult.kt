/*
 * Bundles what one apply produced: an optional wearable result, an optional phone screen result,
 * and the target value.
 */
package com.oplus.wallpapers.business.wearable.preview.previewall

import com.oplus.wallpapers.core.data.model.SetWallpaperResult
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult

data class ApplyWallpaperResult(
    val wearableResult: SetWearableWallpaperResult?,
    val screenResult: SetWallpaperResult?,
    val which: Int
) {
    /**
     * Only checks the phone side, so a wearable result may still be null.
     */
    fun hasScreenResult(): Boolean = screenResult != null
}
