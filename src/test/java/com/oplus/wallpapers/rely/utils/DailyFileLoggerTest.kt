/*
 * Checks that DailyFileLogger.writeLog puts the tag and message, separated by a space, into a file
 * named by today's date in yyyy-MM-dd form. That file is under the app's external "log" folder.
 */
package com.oplus.wallpapers.rely.utils

import com.oplus.wallpapers.rely.AbsWallpapersApp
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AbsWallpapersApp::class)
class DailyFileLoggerTest {

    @Test
    fun lineIsWrittenToTodaysFile() {
        DailyFileLogger.writeLog("Tag", "first line", null)

        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir("log")
        val file = File(dir, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
        // The file is polled every 20 ms for up to 5 s, so a write done on another thread still
        // counts. The assertion after the loop decides the result.
        val end = System.currentTimeMillis() + 5_000
        while (!(file.exists() && file.readText().contains("Tag first line")) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertTrue(file.exists() && file.readText().contains("Tag first line"))
    }
}
