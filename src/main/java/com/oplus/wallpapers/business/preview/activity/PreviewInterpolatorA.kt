/*
 * Each call builds a new PathInterpolator with cubic control points (0.33, 0) and (0.61, 1).
 */
package com.oplus.wallpapers.business.preview.activity

import android.view.animation.PathInterpolator

/**
 * <p>预览的第一套缓动曲线</p>
 */
object PreviewInterpolatorA : Function0<PathInterpolator> {
    override operator fun invoke(): PathInterpolator = PathInterpolator(0.33f, 0.00f, 0.61f, 1f)
}
