/*
 * Renders a View into a Bitmap of a fixed width and height, trying up to four capture strategies
 * until one yields a non-null result. captureBitmap chains them: a hardware RenderNode recording,
 * then a Picture recording, then a software Canvas, and finally a PixelCopy read from the Activity
 * window. The three drawing strategies draw the view on the main dispatcher, calling
 * setClockMeasureLayout first when the view is an OplusKeyguardStyleClock and clockStyleEnabled is
 * set. They then build or hand over the bitmap in a new scope on the caller's CoroutineContext.
 * Failures are logged and reported as null so the chain moves on, which means results can arrive
 * on either the main dispatcher or the supplied context.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.RenderNode
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.rely.utils.LogUtils
import android.graphics.HardwareRenderer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * width and height fix the size of every recording and every produced bitmap; context is where
 * bitmaps are built or delivered; screenState is only forwarded to setClockMeasureLayout.
 */
class ViewThumbnailBitmapUtil(
    private val view: View,
    private val width: Int,
    private val height: Int,
    private val context: CoroutineContext,
    private val screenState: ScreenState? = null,
    private val clockStyleEnabled: Boolean = false,
) {

    companion object {
        const val TAG = "ThumbnailBitmapUtil"
    }

    /**
     * 获取控件的Bitmap
     */
    fun captureBitmap(callback: (Bitmap?) -> Unit) {
        LogUtils.i(TAG, "viewToBitmap")
        // Each step starts the next one only when its own callback reports null, so the first
        // non-null bitmap ends the chain; if all three drawing strategies fail, the PixelCopy
        // outcome is passed on as it is.
        drawByHardwareRender {
            if (it != null) {
                callback(it)
            } else {
                drawByPicture { result ->
                    if (result != null) {
                        callback(result)
                    } else {
                        drawBySoftware { softResult ->
                            if (softResult != null) {
                                callback(softResult)
                            } else {
                                drawByPixelCopy { copyResult ->
                                    callback(copyResult)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A strategy for using Hardware Render to capture Views
     */
    private fun drawByHardwareRender(callback: (Bitmap?) -> Unit) {
        // Recording is launched on Dispatchers.Main so the view is drawn on the main thread,
        // whichever thread called captureBitmap.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val node = RenderNode("wallpaperThumbnailNode")
                // The node's bounds start at the origin and span exactly width×height, matching
                // the bitmap requested below.
                node.setPosition(0, 0, width, height)
                val recordingCanvas = node.beginRecording()
                if (view is OplusKeyguardStyleClock && clockStyleEnabled) {
                    setClockMeasureLayout(view.context, view, screenState)
                }
                view.draw(recordingCanvas)
                node.endRecording()
                // Recording runs on the Dispatchers.Main dispatcher. Building the bitmap and invoking the
                // callback then move to the caller-supplied context.
                CoroutineScope(context).launch {
                    try {
                        // createHardwareBitmap is looked up by reflection with the signature
                        // (RenderNode, int, int); being static, it is invoked with a null
                        // receiver, and any lookup or invocation failure lands in the catch and
                        // reports null.
                        val method = HardwareRenderer::class.java.getDeclaredMethod(
                            "createHardwareBitmap",
                            RenderNode::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        val bitmap = method.invoke(null, node, width, height)
                        LogUtils.i(TAG, "viewToBitmapByHardwareRender thumbnail bitmap copy done")
                        // as? turns a null or non-Bitmap return into null, which sends
                        // captureBitmap on to the Picture strategy.
                        callback((bitmap as? Bitmap))
                    } catch (error: Throwable) {
                        LogUtils.e(
                            TAG,
                            "viewToBitmapByHardwareRender thumbnail bitmap copy error: ${error.message}"
                        )
                        callback(null)
                    }
                }
            } catch (error: Throwable) {
                // Errors raised while recording are reported from here, on the main dispatcher
                // rather than on context.
                LogUtils.e(
                    TAG,
                    "viewToBitmapByHardwareRender thumbnail bitmap copy error: ${error.message}"
                )
                callback(null)
            }
        }
    }

    /**
     * a strategy for capturing views using Picture
     */
    private fun drawByPicture(callback: (Bitmap?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val picture = Picture()
                val recordingCanvas = picture.beginRecording(width, height)
                if (view is OplusKeyguardStyleClock && clockStyleEnabled) {
                    setClockMeasureLayout(view.context, view, screenState)
                }
                view.draw(recordingCanvas)
                picture.endRecording()
                CoroutineScope(context).launch {
                    try {
                        // The Picture is fully recorded before this scope runs, so the bitmap is
                        // rasterized from the recording inside context.
                        val bitmap = Bitmap.createBitmap(picture)
                        LogUtils.i(TAG, "viewToBitmapByPicture thumbnail bitmap copy done")
                        callback(bitmap)
                    } catch (error: Throwable) {
                        LogUtils.e(
                            TAG,
                            "viewToBitmapByPicture thumbnail bitmap copy error: ${error.message}"
                        )
                        callback(null)
                    }
                }
            } catch (error: Throwable) {
                LogUtils.e(
                    TAG,
                    "viewToBitmapByPicture thumbnail bitmap copy error: ${error.message}"
                )
                callback(null)
            }
        }
    }

    /**
     * a strategy for capturing views using Pixel Copy
     */
    @Suppress("MagicNumber")
    private fun drawByPixelCopy(callback: (Bitmap?) -> Unit) {
        // At 1080×2400, this ARGB_8888 destination takes 1080 × 2400 × 4 = 10,368,000 bytes, about
        // 10.4 MB.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Only a context that is itself an Activity yields a window; any other context takes the
        // else branch and reports null.
        val window: Window? = ((view.context as? Activity)?.window)
        window?.let {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val l = location[0]
            val t = location[1]
            LogUtils.i(
                TAG,
                "viewToBitmapByPixelCopy getLocationInWindow l: $l, t $t"
            )
            // The source rectangle is the view's own size at its window position, e.g. a 500×300
            // view at (20, 100) gives Rect(20, 100, 520, 400), while the destination is
            // width×height. The listener runs on a main-looper Handler.
            PixelCopy.request(
                window,
                Rect(l, t, view.width + l, view.height + t),
                bmp,
                { code ->
                    onPixelCopyDone(callback, bmp, code)
                },
                Handler(
                    Looper.getMainLooper()
                )
            )
        } ?: let {
            LogUtils.i(TAG, "viewToBitmapByPixelCopy thumbnail copy error ${view.context}")
            callback(null)
        }
    }

    /**
     * Called from the PixelCopy listener on the main looper; it moves delivery of the bitmap to
     * the caller's context, as the other strategies do.
     */
    private fun onPixelCopyDone(
        callback: (Bitmap?) -> Unit,
        bitmap: Bitmap,
        code: Int,
    ) {
        LogUtils.i(TAG, "viewToBitmapByPixelCopy thumbnail bitmap copy done")
        CoroutineScope(context).launch {
            callback(bitmap)
        }
    }

    /**
     * a strategy for capturing views using software
     */
    private fun drawBySoftware(callback: (Bitmap?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The canvas draws straight into this bitmap, so it already holds the pixels when
                // handed over, and no conversion step follows.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                if (view is OplusKeyguardStyleClock && clockStyleEnabled) {
                    setClockMeasureLayout(view.context, view, screenState)
                }
                view.draw(canvas)
                // The bitmap is handed over on the caller's context, while drawing stays on the
                // Dispatchers.Main dispatcher.
                CoroutineScope(context).launch {
                    callback(bitmap)
                }
                // The log runs right after the delivery is scheduled, not after it completes, so
                // it can appear before the callback executes.
                LogUtils.i(TAG, "viewToBitmapBySoft thumbnail bitmap copy done")
            } catch (error: Throwable) {
                LogUtils.e(
                    TAG,
                    "viewToBitmapBySoft thumbnail bitmap copy error: ${error.message}"
                )
                callback(null)
            }
        }
    }
}
