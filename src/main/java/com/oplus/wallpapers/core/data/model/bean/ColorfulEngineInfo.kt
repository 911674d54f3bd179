/*
 * Keep-annotated holder for a list of inner colorful engine wallpaper entries.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

@Keep
data class ColorfulEngineInfo(
    val wallpaperInfo: List<InnerColorfulEngineInfo>
)
