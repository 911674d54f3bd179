/*
 * Result of comparing fetched and cached wallpapers, filled by position in
 * findRemovedAndNewWallpapers.
 */
package com.oplus.wallpapers.model.db

import com.oplus.wallpapers.model.bean.OnlineWallpaper

internal data class WallpaperDataUpdateInfo(
  val newWallpapers: List<OnlineWallpaper>,
  val removedWallpapers: List<OnlineWallpaper>,
  val updatedWallpapers: List<OnlineWallpaper>
)
