/*
 * Holds process-wide, insertion-ordered maps from String keys to photo frame styles (geometry and
 * clock) and graffiti styles. Each map is created once, on first access, and is then shared by
 * every caller.
 */
package com.oplus.wallpapers.core.data.model.themes

import com.oplus.wallpapers.core.data.model.bean.GraffitiInspirationStyle
import com.oplus.wallpapers.core.data.model.bean.PhotoFrameInspirationStyle

object InspirationTemplatesCache {
    val photoFrameGeometryStyleCache: LinkedHashMap<String, PhotoFrameInspirationStyle> by lazy { linkedMapOf() }
    val photoFrameClockStyleCache: LinkedHashMap<String, PhotoFrameInspirationStyle> by lazy { linkedMapOf() }
    val graffitiStyleCache: LinkedHashMap<String, GraffitiInspirationStyle> by lazy { linkedMapOf() }
}
