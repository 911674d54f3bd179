/*
 * Compares freshly fetched wallpapers with the cached ones by id. It sorts them into cached ones
 * that were not fetched, cached ones whose publishedTime changed, and fetched ones with no cached
 * match.
 */
@file:JvmName("OnlineWallpaperDaoKt")

package com.oplus.wallpapers.model.db

import com.oplus.wallpapers.model.bean.OnlineWallpaper

internal fun findRemovedAndNewWallpapers(
    localWallpapers: List<OnlineWallpaper>,
    cachedWallpapers: List<OnlineWallpaper>
): WallpaperDataUpdateInfo {
    val servWallpaperMap = localWallpapers.associateBy { it.id }.toMutableMap()

    val removedWallpapers = mutableListOf<OnlineWallpaper>()
    val newWallpapers = mutableListOf<OnlineWallpaper>()
    // Example: fetched a, b, c and cached b, d. Then d is removed, and b leaves the map and is
    // listed only if its time differs. That leaves a and c unmatched.
    cachedWallpapers.forEach { cachedWallpaper ->
        val fetchedWallpaper = servWallpaperMap[cachedWallpaper.id]
        if (fetchedWallpaper == null) {
            removedWallpapers.add(cachedWallpaper)
        } else {
            servWallpaperMap.remove(cachedWallpaper.id)
            if (cachedWallpaper.hasUpdate(fetchedWallpaper)) {
                newWallpapers.add(fetchedWallpaper)
            }
        }
    }

    // This list is passed first, so it lands in the newWallpapers field, while the changed list
    // lands in updatedWallpapers.
    val updatedWallpapers = localWallpapers.filter { servWallpaperMap.containsKey(it.id) }
    return WallpaperDataUpdateInfo(updatedWallpapers, removedWallpapers, newWallpapers)
}

fun OnlineWallpaper.hasUpdate(wallpaper: OnlineWallpaper): Boolean {
    return id == wallpaper.id && publishedTime != wallpaper.publishedTime
}
