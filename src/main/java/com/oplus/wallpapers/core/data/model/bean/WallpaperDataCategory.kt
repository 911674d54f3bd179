/*
 * Category keys that carry no serialization names; they are used as the Room primary key for data
 * versions.
 */
package com.oplus.wallpapers.core.data.model.bean

enum class WallpaperDataCategory {
    COLOROS_15,
    NATURE,
    BLOSSOMS,
    CALM,
    LIGHT_SHADOW,
    ZEN_PLANET,
    COMPOSITION,
    GRADIENT,
    CLASSIC,
    AERIAL_VIEW,
    SLEEK,
    MEOKUKU,
    OXYGEN_OS,
    UNDEFINED
}
