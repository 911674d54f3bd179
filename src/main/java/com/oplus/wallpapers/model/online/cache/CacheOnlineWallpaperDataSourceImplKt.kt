/*
 * Module-wide log tag, passed by the cache object's log calls.
 */
package com.oplus.wallpapers.model.online.cache

internal const val TAG = "CacheOnlineWallpaperDataSource"
