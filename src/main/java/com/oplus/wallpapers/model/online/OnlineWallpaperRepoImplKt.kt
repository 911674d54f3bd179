/*
 * File-private log tag, visible only to code in this same file.
 */
package com.oplus.wallpapers.model.online

private const val TAG = "OnlineWallpaperRepo"
