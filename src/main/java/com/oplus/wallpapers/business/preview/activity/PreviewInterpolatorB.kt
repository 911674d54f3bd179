/*
 * Each call builds a new PathInterpolator with cubic control points (0.3, 0) and (0.1, 1).
 */
package com.oplus.wallpapers.business.preview.activity

import android.view.animation.PathInterpolator

/**
 * <p>预览的第二套缓动曲线</p>
 */
object PreviewInterpolatorB : Function0<PathInterpolator> {
    override operator fun invoke(): PathInterpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
}
