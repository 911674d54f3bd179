package com.oplus.wallpapers.core.base.utils

import android.content.Context
import android.content.res.Resources

/** Resources with the fixed (no-scale) density; same job as DensityUtils.adjustResources. */
fun getNoScaleResource(context: Context, resources: Resources): Resources =
    DensityUtils.adjustResources(context, resources)

/** Status bar height in pixels, see ScreenUtils.getStatusBarHeight. */
fun getStatusBarHeight(): Int = ScreenUtils.getStatusBarHeight()
