/*
 * Test helpers that let a main-thread test wait for background results while the main looper keeps
 * running, and inspect views laid out at phone size.
 */
package com.oplus.wallpapers.host

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Waits (bounded) for work handed to background threads, running the main looper meanwhile. */
fun <T> await(what: String, result: () -> T?): T {
    val deadline = System.currentTimeMillis() + 15_000
    // Polls every 100 ms for up to 15 s of wall time. Each round idles the main looper before
    // calling result(), so values posted back to it are in place. The first non-null value is
    // returned; a timeout throws IllegalStateException naming what.
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        result()?.let { return it }
        Thread.sleep(100)
    }
    error("timed out waiting for $what")
}

/**
 * The native graphics runtime builds its table of JNI classes on first use, and not thread-safely: a background thread
 * using it first (screens decoding or saving pictures) aborts the JVM ("JniConstants: Class not found: java/nio/...").
 * A buffer copy builds it on the calling (main) thread before the app runs.
 */
fun buildNativeGraphicsTable() = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))

/** Lays the view tree out on a 1080 x 2400 screen (or [width] x [height]), as the phone draws it. */
fun layout(root: View, width: Int = 1080, height: Int = 2400) {
    root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, width, height)
    // Runs what layout posted to the main looper, so callers see the laid-out state.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Every text the view tree shows. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
