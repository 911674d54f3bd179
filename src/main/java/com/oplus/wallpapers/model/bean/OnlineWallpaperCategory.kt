/*
 * Lists the online wallpaper categories, whose Gson wire names come from SerializedName and match
 * each id.
 */
package com.oplus.wallpapers.model.bean

import com.google.gson.annotations.SerializedName

enum class OnlineWallpaperCategory(val id: String) {

    @SerializedName("staticPaper")
    STATIC("staticPaper"),

    @SerializedName("dynamicPaper")
    LIVE("dynamicPaper"),

    @SerializedName("onlinePaper")
    ONLINE("onlinePaper");

    fun toDataCategory(): WallpaperDataCategory {
        // The when is exhaustive, so adding a constant requires a new mapping here.
        return when (this) {
            STATIC -> WallpaperDataCategory.STATIC_WALLPAPER
            LIVE -> WallpaperDataCategory.LIVE_WALLPAPER
            ONLINE -> WallpaperDataCategory.ONLINE_WALLPAPER
        }
    }
}
