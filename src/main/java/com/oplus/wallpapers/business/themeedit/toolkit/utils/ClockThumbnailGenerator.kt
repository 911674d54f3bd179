/*
 * Bridges the clock's render callback to a coroutine. generate moves to the main thread,
 * configures an OplusKeyguardStyleClock for the chosen clock, and gives a ClockRenderListener the
 * exact measure specs and a resume callback. It then suspends until that callback delivers the
 * bitmap. Cancelling the caller passes the listener to registerListener.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.util.FeatureUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Renders a keyguard clock into a [width] x [height] bitmap for theme thumbnails: the clock of
 * [styleDataJson], or the default clock of clock [type] when there is no style data. The clock is
 * built and drawn on the main thread; the call returns when the clock reports "renderFinish".
 */
object ClockThumbnailGenerator {

    suspend fun generate(context: Context, styleDataJson: String?, type: Int, width: Int, height: Int): Bitmap =
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val packageName = when (type) {
                    1 -> "com.oplus.keyguard.clock.gallery"
                    2 -> "com.oplus.keyguard.clock.magazine"
                    3 -> "com.oplus.keyguard.clock.graffiti"
                    6 -> "com.oplus.keyguard.clock.big"
                    else -> "com.oplus.keyguard.clock.base"
                }
                val clock = OplusKeyguardStyleClock(context)
                clock.theme.setLayoutMode(2, false)
                clock.theme.setState(5)
                // The offset is 1 when the big clock is enabled for that package, else 0.
                clock.theme.setDeburnInOffset(if (FeatureUtils.isBigClockEnabled(context.applicationContext, packageName)) 1 else 0)
                clock.theme.setAodDeburnInDuration(System.currentTimeMillis())
                // Null or empty style data selects the clock by package; otherwise the JSON sets
                // the clock id.
                if (styleDataJson.isNullOrEmpty()) clock.theme.isClockSelected(packageName) else clock.theme.setClockId(styleDataJson)
                // EXACTLY specs make the clock measure to exactly width x height.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                // The isActive check keeps a late or repeated render callback from resuming the
                // continuation a second time, which would throw.
                val listener = ClockRenderListener(width, height, clock, widthSpec, heightSpec, { bitmap ->
                    if (continuation.isActive) continuation.resume(bitmap)
                }, clock)
                // ThemePlugin adds a listener through unregisterListener and drops it through registerListener.
                clock.theme.unregisterListener(listener)
                continuation.invokeOnCancellation { clock.theme.registerListener(listener) }
                clock.theme.reset()
            }
        }
}
