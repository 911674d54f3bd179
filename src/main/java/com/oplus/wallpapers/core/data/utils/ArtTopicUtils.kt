/*
 * Extension helpers that collect non-blank picture URLs from an art topic and check whether a
 * theme store package is installed or current.
 */
@file:JvmName("ArtTopicUtils")

package com.oplus.wallpapers.core.data.utils

import android.content.Context

import com.oplus.themestore.dtos.ArtTopicDto
import com.oplus.themestore.utils.AppUtils

fun ArtTopicDto.getPicUrls(): List<String> {
    // A null item list yields an empty list, and null or blank URLs are dropped.
    return artProductItems?.filter{!it.picUrl.isNullOrBlank()}?.map { it.picUrl }.orEmpty()
}

fun Context.isThemeStoreInstalled(): Boolean {
    return AppUtils.isAppInstalled(this, "com.heytap.themestore")
}

fun Context.isCurrentThemeStorePackage(packageName: String): Boolean {
    return packageName.isNotBlank() && packageName == com.oplus.wallpapers.core.data.utils.ThemeStoreUtils.getThemeStorePackage(this)
}
