/*
 * Thin wrappers around the resource fetch calls, each passing the context straight through.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Yields null without calling fetchAodStyle when getResSaver returns null.
 */
internal fun fetchAodStyleIfResSaverAvailable(context: Context) =
    getResSaver()?.let { fetchAodStyle(context, it) }

internal fun fetchLockWallpaperStyleDefault(context: Context) =
    fetchLockWallpaperStyle(context)

internal fun fetchHomeWallpaperStyleDefault(context: Context) =
    fetchHomeWallpaperStyle(context)

internal fun fetchLockWidgetDefault(context: Context) =
    fetchLockWidget(context)
