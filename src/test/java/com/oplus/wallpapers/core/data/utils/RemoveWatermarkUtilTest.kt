/*
 * Checks the watermark utility against real files in the Robolectric application's cache and files
 * directories. Each test writes or names a source picture and calls the utility with a lambda that
 * stores the reported string in a one-slot array. It then runs awaitCallback, which drives the
 * main looper until that slot is set or ten seconds pass, so the assertions only see a finished
 * call or a timeout.
 */
package com.oplus.wallpapers.core.data.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class RemoveWatermarkUtilTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each round drains the main looper's queued work, so a callback delivered there can run, then
     * sleeps 10 ms so background work can progress. It returns as soon as slot 0 is non-null, so a
     * callback that never fires leaves null and fails the caller's assertions instead of hanging
     * the run.
     */
    private fun awaitCallback(result: Array<String?>) {
        val end = System.currentTimeMillis() + 10_000
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun copiesThePictureToTheExportPathAndReportsItsUri() {
        val source = File(context.cacheDir, "photo.png")
        FileOutputStream(source).use {
            // A 12 x 7 picture has different width and height, so a rotated or rescaled copy fails
            // the size checks below.
            Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val export = File(context.filesDir, "clean_copy")
        val result = arrayOfNulls<String>(1)

        RemoveWatermarkUtil.removeWatermark("test", context, Uri.fromFile(source), export.path) { result[0] = it }
        awaitCallback(result)

        assertEquals(Uri.fromFile(export).toString(), result[0])
        assertTrue(export.exists())
        val copy = BitmapFactory.decodeFile(export.path)
        assertNotNull(copy)
        assertEquals(12, copy.width)
        assertEquals(7, copy.height)
    }

    @Test
    fun reportsAnEmptyPathWhenThePictureCannotBeRead() {
        val result = arrayOfNulls<String>(1)

        RemoveWatermarkUtil.removeWatermark(
            "test", context, Uri.fromFile(File(context.cacheDir, "missing.png")),
            File(context.filesDir, "never").path
        ) { result[0] = it }
        awaitCallback(result)

        // An unreadable source is reported as the empty string rather than null, and nothing is
        // created at the export path.
        assertEquals("", result[0])
        assertTrue(!File(context.filesDir, "never").exists())
    }

    @Test
    fun savesACopyNoLargerThanTheScreenNeeds() {
        val source = File(context.cacheDir, "big.png")
        FileOutputStream(source).use {
            // A 40 x 20 source against a 10 x 5 target: the copy must come back at exactly 10 x 5,
            // a quarter of each side, keeping the 2:1 ratio.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val result = arrayOfNulls<String>(1)

        RemoveWatermarkUtil.saveWallpaperCopy("lock", context, Size(10, 5), source.path) { result[0] = it }
        awaitCallback(result)

        // The callback reports a URI string, and its path part locates the saved copy on disk.
        val copy = BitmapFactory.decodeFile(Uri.parse(result[0]).path)
        assertEquals(10, copy.width)
        assertEquals(5, copy.height)
    }
}
