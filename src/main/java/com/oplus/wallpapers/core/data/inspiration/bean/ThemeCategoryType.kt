/*
 * Names the theme categories that Gson reads from JSON and turns each one into the matching
 * ThemeDataCategory. Every constant carries its JSON string twice: in @SerializedName, which Gson
 * uses to pick the constant, and in category, which code can read at run time. toDataCategory then
 * maps each constant one to one onto the data enum constant of the same name.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import com.google.gson.annotations.SerializedName

enum class ThemeCategoryType(val category: String) {
    @SerializedName("ColorOS")
    COLOR_OS("ColorOS"),
    @SerializedName("big_clock")
    BIG_CLOCK("big_clock"),
    @SerializedName("mountain")
    MOUNTAIN("mountain"),
    @SerializedName("photo_frame_clock")
    PHOTO_FRAME_CLOCK("photo_frame_clock"),
    @SerializedName("present")
    PRESENT("present"),
    @SerializedName("with_the_light")
    WITH_THE_LIGHT("with_the_light"),
    @SerializedName("tail")
    TAIL("tail"),
    @SerializedName("definition")
    DEFINITION("definition"),
    @SerializedName("never_settle")
    NEVER_SETTLE("never_settle"),
    @SerializedName("tinting")
    TINTING("tinting"),
    @SerializedName("poem")
    POEM("poem"),
    @SerializedName("aerial_view")
    AERIAL_VIEW("aerial_view"),
    @SerializedName("custom_top")
    CUSTOM_TOP("custom_top"),
    @SerializedName("custom_sunyingsha")
    CUSTOM_SUNYINGSHA("custom_sunyingsha"),
    /**
     * Gson picks this constant only when the JSON holds the literal string "undefined".
     */
    @SerializedName("undefined")
    UNDEFINED("undefined");

    /**
     * The when has a branch for every constant and no else branch. Adding a constant here without
     * a branch, or without a matching ThemeDataCategory, stops the build instead of falling
     * through silently.
     */
    fun toDataCategory() = when (this) {
        COLOR_OS -> ThemeDataCategory.COLOR_OS
        BIG_CLOCK -> ThemeDataCategory.BIG_CLOCK
        MOUNTAIN -> ThemeDataCategory.MOUNTAIN
        PHOTO_FRAME_CLOCK -> ThemeDataCategory.PHOTO_FRAME_CLOCK
        PRESENT -> ThemeDataCategory.PRESENT
        WITH_THE_LIGHT -> ThemeDataCategory.WITH_THE_LIGHT
        TAIL -> ThemeDataCategory.TAIL
        DEFINITION -> ThemeDataCategory.DEFINITION
        NEVER_SETTLE -> ThemeDataCategory.NEVER_SETTLE
        TINTING -> ThemeDataCategory.TINTING
        POEM -> ThemeDataCategory.POEM
        AERIAL_VIEW -> ThemeDataCategory.AERIAL_VIEW
        CUSTOM_TOP -> ThemeDataCategory.CUSTOM_TOP
        CUSTOM_SUNYINGSHA -> ThemeDataCategory.CUSTOM_SUNYINGSHA
        UNDEFINED -> ThemeDataCategory.UNDEFINED
    }
}
