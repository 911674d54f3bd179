/*
 * Names the wallpaper categories as they appear in serialized data. Gson maps each SerializedName
 * string to its constant. toDataCategory then turns a parsed value into the matching
 * WallpaperDataCategory, which keys stored data versions.
 */
package com.oplus.wallpapers.core.data.model.bean

import com.google.gson.annotations.SerializedName

enum class WallpaperCategoryType(val categoryName: String) {
    /**
     * In every constant the SerializedName value equals categoryName. Gson reads only the
     * annotation, so both strings must be kept in step when entries change.
     */
    @SerializedName("ColorOS15")
    COLOROS_15("ColorOS15"),

    @SerializedName("Nature")
    NATURE("Nature"),

    @SerializedName("Blossoms")
    BLOSSOMS("Blossoms"),

    @SerializedName("Calm")
    CALM("Calm"),

    @SerializedName("LightShadow")
    LIGHT_SHADOW("LightShadow"),

    @SerializedName("ZenPlanet")
    ZEN_PLANET("ZenPlanet"),

    @SerializedName("Composition")
    COMPOSITION("Composition"),

    @SerializedName("Gradient")
    GRADIENT("Gradient"),

    @SerializedName("Classic")
    CLASSIC("Classic"),

    @SerializedName("AerialView")
    AERIAL_VIEW("AerialView"),

    @SerializedName("Sleek")
    SLEEK("Sleek"),

    /**
     * This string is lowercase, unlike the other names, and must match the incoming data exactly.
     */
    @SerializedName("meokuku")
    MEOKUKU("meokuku"),

    @SerializedName("OxygenOS")
    OXYGEN_OS("OxygenOS"),

    @SerializedName("undefined")
    UNDEFINED("undefined");

    /**
     * The when has no else branch, so adding a constant fails to compile until it gets a mapping
     * here. Each constant maps to the data constant of the same name.
     */
    fun toDataCategory(): WallpaperDataCategory = when (this) {
        COLOROS_15 -> WallpaperDataCategory.COLOROS_15
        NATURE -> WallpaperDataCategory.NATURE
        BLOSSOMS -> WallpaperDataCategory.BLOSSOMS
        CALM -> WallpaperDataCategory.CALM
        LIGHT_SHADOW -> WallpaperDataCategory.LIGHT_SHADOW
        ZEN_PLANET -> WallpaperDataCategory.ZEN_PLANET
        COMPOSITION -> WallpaperDataCategory.COMPOSITION
        GRADIENT -> WallpaperDataCategory.GRADIENT
        CLASSIC -> WallpaperDataCategory.CLASSIC
        AERIAL_VIEW -> WallpaperDataCategory.AERIAL_VIEW
        SLEEK -> WallpaperDataCategory.SLEEK
        MEOKUKU -> WallpaperDataCategory.MEOKUKU
        OXYGEN_OS -> WallpaperDataCategory.OXYGEN_OS
        UNDEFINED -> WallpaperDataCategory.UNDEFINED
    }
}
