/*
 * Tests ClockDigitUtils under native graphics, so SVG rendering produces real pixels. One test
 * sets the system TIME_12_24 setting before each call to getTimeComponents and compares the
 * returned pair: the hour digit list first, the minute digit list second. The other writes a small
 * SVG by hand, renders it through loadDigitBitmap at a set size and samples pixels on either side
 * of its bar, then checks that paths naming no file give null.
 */
package com.oplus.wallpapers.business.themeedit.utils

import android.graphics.Color
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Calendar

/**
 * The clock digits a photo-frame lock template draws: the time split into hour and minute digits (in the user's
 * 12/24-hour setting), each digit an SVG drawn at the requested size. (The digit SVGs themselves live on the device's
 * product partition, /my_product/decouping_wallpaper, which the host lacks: the composed mask can't be built here.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClockDigitUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun timeIsSplitIntoHourAndMinuteDigitsInTheUsersClockFormat() {
        // The AOD template's sample time for the clock mask.
        val sample = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 19); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0)
        }.timeInMillis
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        // In 24-hour mode, 19:30 gives hour digits [1, 9] and minute digits [3, 0].
        assertEquals(listOf(1, 9) to listOf(3, 0), ClockDigitUtils.getTimeComponents(app, sample))
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "12")
        // In 12-hour mode, hour 19 becomes 7 and is padded to two digits, [0, 7]; the minutes are
        // unchanged.
        assertEquals(listOf(0, 7) to listOf(3, 0), ClockDigitUtils.getTimeComponents(app, sample))
    }

    @Test
    fun digitSvgIsDrawnAtTheDigitSize() {
        // A digit file as the style folder holds it: a filled bar on the right half of a 10 x 20 document.
        val digit = File(app.filesDir, "digit_1.svg").apply {
            writeText("""<svg xmlns="http://www.w3.org/2000/svg" width="10" height="20" viewBox="0 0 10 20">""" +
                """<rect x="5" y="0" width="5" height="20" fill="#ff0000"/></svg>""")
        }
        // Asks for 40 x 80, four times the 10 x 20 document on each axis, so document x maps to
        // bitmap x / 4.
        val bitmap = ClockDigitUtils.loadDigitBitmap(digit.path, 40, 80, true)!!
        assertEquals(40, bitmap.width)
        assertEquals(80, bitmap.height)
        // Bitmap x 30 is document x 7.5, inside the bar that spans 5 to 10, so the pixel is red.
        assertEquals(Color.RED, bitmap.getPixel(30, 40))
        // Bitmap x 10 is document x 2.5, left of the bar, so the pixel is transparent.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 40))
        // A digit that isn't there (no file, no name) gives nothing, so the mask is not built.
        assertNull(ClockDigitUtils.loadDigitBitmap(File(app.filesDir, "digit_2.svg").path, 40, 80, true))
        assertNull(ClockDigitUtils.loadDigitBitmap("", 40, 80, true))
    }
}
