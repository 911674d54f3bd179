/*
 * Supplies a Float: 400 when ScreenUtils.isLargeScreen reports a large screen, otherwise 300.
 */
package com.oplus.wallpapers.core.base.scalable

import android.content.Context
import com.oplus.aiunit.vision.ScreenUtils

internal class ContextSizeProvider(private val context: Context) : () -> Float {
    override fun invoke(): Float {
        return if (ScreenUtils.isLargeScreen(context)) 400f else 300f
    }
}
