/*
 * Starts rendering a clock to a bitmap without waiting for it. On the calling thread it picks the
 * clock size from the big-clock feature flag and builds exact measure specs. On the main
 * dispatcher it then creates the clock view and a ClockRenderListener that holds the specs, the
 * callback and the clock, and resets the clock's theme.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.oplus.keyguard.util.FeatureUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchClockBitmapJob(
    context: Context,
    styleData: String,
    clockId: Int,
    width: Int,
    height: Int,
    callback: (Bitmap) -> Unit
) {
    LogUtils.i("DataGenerator", "asyncGenerateClockBitmap starting")
    // Used only for the feature check; createClockView still gets the original context.
    val appContext = context.applicationContext
    // 1 when the big-clock feature is enabled for this clock's package, otherwise 0.
    val clockSize = if (FeatureUtils.isBigClockEnabled(appContext, getClockPackageName(clockId))) 1 else 0
    // EXACTLY specs force the view to the requested size, so a 1080 × 2400 request measures to
    // exactly 1080 × 2400.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    LogUtils.i(
        "DataGenerator",
        "clockSize: $clockSize measuredWidth: $widthSpec measuredHeight: $heightSpec styleData $styleData"
    )
    // Views are created and touched on the Android main thread.
    launch(Dispatchers.Main) {
        val clock = createClockView(
            context,
            clockId,
            2,
            5,
            clockSize,
            styleData,
        )
        LogUtils.i("DataGenerator", "start render clock bitmap width:$width height:$height")
        // The clock itself serves as the view the listener draws.
        val view = clock
        val renderListener = ClockRenderListener(width, height, view, widthSpec, heightSpec, callback, clock)
        clock.theme.unregisterListener(renderListener)
        clock.theme.reset()
    }
}
