package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Delegates to `ClockThumbnailGenerator.generate` with the same arguments, unchanged.
 */
internal suspend fun generateClockThumbnail(
    context: Context,
    styleData: String,
    clockId: Int,
    width: Int,
    height: Int
) = ClockThumbnailGenerator.generate(context, styleData, clockId, width, height)
