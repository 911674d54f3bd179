/*
 * Kept data holder for a flag, a description, a template type and an untyped engine payload.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

@Keep
data class InnerColorfulEngineInfo(
    var flag: Int,
    var description: String,
    var templateType: String,
    var engineWallpaperInfo: Any
)
