/*
 * Dumps coloring inputs to external storage for debugging, only when a system property enables it.
 * Each call writes the source bitmap's size to a text file, the bitmap itself as a PNG, and every
 * non-recycled slice as a PNG in a SliceBitmaps subfolder, overwriting same-named files from
 * earlier calls.
 */
package com.oplus.keyguard.color

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Environment
import android.os.SystemProperties
import android.util.Log
import java.io.File
import java.nio.charset.StandardCharsets

internal object ColoringDebugUtils {
    /**
     * Read once on first use and cached for the life of the process, so changing the property
     * afterwards has no effect until a restart.
     */
    private val debugFlag: Boolean by lazy {
        SystemProperties.getBoolean("debug.keyguardstyle.color", false)
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean = debugFlag

    @JvmStatic
    fun saveColoringDebugInfo(bitmap: Bitmap?, sliceBitmaps: Map<Rect, Bitmap>) {
        if (!isDebugEnabled()) return

        if (bitmap == null || bitmap.isRecycled) {
            return
        }
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return
        }
        val debugDir = File(Environment.getExternalStorageDirectory(), "Documents/ColorDebug")
        if (!debugDir.exists()) {
            debugDir.mkdirs()
        }
        Log.d("ColoringDebugUtils", debugDir.absolutePath)
        // 1. ColorInfo.txt
        try {
            // Each of the three outputs has its own try block, so a failure in one still lets the
            // later ones run.
            val info = """
                screenSize: ${bitmap.width}x${bitmap.height}
                """.trimIndent()
            File(debugDir, "ColorInfo.txt").outputStream().use { out ->
                info.toByteArray(StandardCharsets.UTF_8).let { out.write(it) }
            }
        } catch (e: Throwable) {
            Log.e("ColoringDebugUtils", "ColorInfo save failed", e)
        }
        // 2. OriginBitmap.png
        try {
            File(debugDir, "OriginBitmap.png").outputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: Throwable) {
            Log.e("ColoringDebugUtils", "OriginBitmap save failed", e)
        }
        // 3. SliceBitmaps 目录
        try {
            val sliceDir = File(debugDir, "SliceBitmaps")
            if (sliceDir.exists()) {
                sliceDir.delete()
            }
            sliceDir.mkdirs()
            // Recycled slices are skipped, and each file name embeds its rect through
            // toShortString, so rect (0,0,100,50) becomes SliceBitmap-[0,0][100,50].png.
            sliceBitmaps.filter { !it.value.isRecycled }.forEach { (rect, slice) ->
                val fileName = "SliceBitmap-${rect.toShortString()}.png"
                File(sliceDir, fileName).outputStream().use { out ->
                    slice.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }
        } catch (e: Throwable) {
            Log.e("ColoringDebugUtils", "SliceBitmaps save failed", e)
        }
    }
}
