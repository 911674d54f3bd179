/*
 * Names the four temp-file suffixes for lock, sub-lock, desktop and sub-desktop media. It also
 * decides whether a path or content URI must be kept, by matching those suffixes or AI-wallpaper
 * locations.
 */
package com.oplus.wallpapers.core.data.utils

import android.net.Uri
import java.io.File

sealed class MediaTempPath(val path: String) {
    data object MediaLockTempPath : MediaTempPath("temp_lock")
    data object MediaSubLockTempPath : MediaTempPath("temp_sub_lock")
    data object MediaDesktopTempPath : MediaTempPath("temp_desk")
    data object MediaSubDesktopTempPath : MediaTempPath("temp_sub_desk")

    companion object {
        /**
         * 判断路径是否为需要保留的临时文件或AI壁纸相关路径
         */
        fun isPersistentPath(path: String): Boolean {
            // Separators on both sides make this match only a whole directory segment.
            val aiWallpaperPath = File.separator + "aiWallpaper_photo" + File.separator

            val uri = Uri.parse(path)
            // The URI checks require the app's fileProvider authority; a plain file path has no
            // authority, so only the string checks apply to it.
            val isAiWallpaperPathTemp = (uri.authority == "com.oplus.wallpapers.fileProvider") && (uri.path?.startsWith("/ai_wallpaper_path/") == true)

            // File.toString drops the trailing separator, so the contains check also matches files
            // below this directory.
            val aiCameraMovementPath = File("/my_product/decouping_wallpaper" + File.separator + "common/wallpaper_group/ai_camera_movement/dataSource/").toString()
            val uri1 = Uri.parse(path)
            val isAiCameraMovementPath = (uri1.authority == "com.oplus.wallpapers.fileProvider") && (uri1.path?.contains(aiCameraMovementPath) == true)
            return (
                path.endsWith(MediaDesktopTempPath.path) ||
                    path.endsWith(MediaLockTempPath.path) ||
                    path.endsWith(MediaSubLockTempPath.path) ||
                    path.endsWith(MediaSubDesktopTempPath.path) ||
                    path.contains(aiWallpaperPath) ||
                    isAiWallpaperPathTemp ||
                    isAiCameraMovementPath
                )
        }
    }
}
