/*
 * Gson reads the strings staticPaper, dynamicPaper and onlinePaper into these entries, and id
 * keeps the same string.
 */
package com.oplus.wallpapers.core.data.model.bean

import com.google.gson.annotations.SerializedName

enum class OnlineWallpaperCategory(val id: String) {

    @SerializedName("staticPaper")
    STATIC("staticPaper"),

    @SerializedName("dynamicPaper")
    LIVE("dynamicPaper"),

    @SerializedName("onlinePaper")
    ONLINE("onlinePaper")
}
