/*
 * Works out how a server wallpaper list differs from the stored one, for
 * OnlineWallpaperDao.updateWallpapers. Server entries sort into removed (DISUSED), updated (same
 * id as a stored latest version but a different versionCode) or new (the rest), and stored rows
 * older than the highest version of their aid are also removed. hasUpdate decides the version
 * change.
 */
@file:JvmName("OnlineWallpaperDaoKt")

package com.oplus.wallpapers.core.data.model.db

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.WallpaperStatus

internal fun findRemovedAndNewWallpapers(
    newInfo: List<OnlineWallpaper>, oldInfo: List<OnlineWallpaper>
): WallpaperDataUpdateInfo {
    // Keyed by id; entries are taken out as they are classed as removed or updated, and whatever
    // is left counts as new.
    val newWallpaperByUuid = newInfo.associateBy { it.id }.toMutableMap()
    val removedWallpaper = mutableListOf<OnlineWallpaper>()
    val updateWallpaper = mutableListOf<OnlineWallpaper>()
    newInfo.forEach { new ->
        // 标记为已丢弃的壁纸，则认为是移除
        if (new.status == WallpaperStatus.DISUSED) {
            newWallpaperByUuid.remove(new.id)
            removedWallpaper.add(new)
        }

        // 查找更新的壁纸，如果 uuid 相同，则认为是同一个壁纸
        // 使用版本号最新的为准
        val maxVersionByUuid = oldInfo.groupBy { it.aid }.mapNotNull { entry ->
            entry.value.maxByOrNull { it.versionCode?.toIntOrNull() ?: 0 }
        }

        // 移除其他版本，使用各自 uuid 组中版本号最大，且不等于最大版本号的壁纸
        maxVersionByUuid.forEach { newVersion ->
            val old = oldInfo.filter {
                // Stored rows are grouped by aid and the highest numeric versionCode wins, with
                // null or non-numeric codes counted as 0; every other row of that aid is removed.
                it.aid == newVersion.aid && it != newVersion
            }
            removedWallpaper.addAll(old)
        }

        // 查找需要更新的版本
        maxVersionByUuid.forEach { max ->
            val uuid = max.id
            // hasUpdate compares the stored wallpaper with the server entry that has the same id.
            val latest = newWallpaperByUuid[uuid]
            // Example: stored A1 (aid x, "1") and A2 (aid x, "2"), server A2 "3": A2 is the max,
            // A1 is removed, A2 differs so it is updated and leaves the map.
            if (latest != null && max.hasUpdate(latest)) {
                updateWallpaper.add(latest)
                newWallpaperByUuid.remove(uuid)
            }
        }
    }

    // Keeps server order and includes entries that match stored rows unchanged; the IGNORE insert
    // leaves those rows as they are.
    val newWallpapers = newInfo.filter { newWallpaperByUuid.containsKey(it.id) }.toMutableList()
    return WallpaperDataUpdateInfo(
        newWallpapers = newWallpapers,
        removedWallpapers = removedWallpaper,
        updatedWallpapers = updateWallpaper
    )
}

// 壁纸是否需要更新
internal fun OnlineWallpaper.hasUpdate(wallpaper: OnlineWallpaper): Boolean =
    if (id == wallpaper.id) {
        // Compares versionCode strings as they are, so null against null counts as no update and
        // "1" against null counts as one.
        versionCode != wallpaper.versionCode
    } else {
        false
    }
