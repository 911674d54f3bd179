/*
 * Holds a file-level private log tag, visible only within this file.
 */
package com.oplus.wallpapers.core.data.model.themestore

private const val TAG = "ArtWallpaperRepo"
