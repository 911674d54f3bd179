/*
 * Drives the lock-screen clock through the thumbnail generator's setup steps, then checks whether
 * the style plug-in from the named package was loaded into it. With the package installed in the
 * shadow package manager, the plug-in view becomes the clock's first child and gets the time and
 * view state set on the theme. Without it, the clock keeps no plug-in view and no title.
 */
package com.oplus.keyguard.plugin

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.text.format.DateFormat
import com.oplus.keyguard.KeyguardStyleClockPlugin
import com.oplus.keyguard.OplusKeyguardStyleClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** A lock-screen clock loads its style plug-in class from the clock's package, as the theme editor's clock views do. */
@RunWith(RobolectricTestRunner::class)
class ClockPluginLoadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val clockPackage = "com.oplus.keyguard.clock.big"
    /**
     * 5 h 17 min in milliseconds, 19 020 000; the first test expects the plug-in's text to be this
     * instant in the platform time format.
     */
    private val time = 5 * 3_600_000L + 17 * 60_000L

    /** Set up the way ClockThumbnailGenerator sets up a clock before naming its package. */
    private fun clockFor(pkg: String) = OplusKeyguardStyleClock(app).apply {
        theme.setLayoutMode(2, false)
        // State 5 is what the loaded plug-in later reports as its viewState.
        theme.setState(5)
        theme.setDeburnInOffset(0)
        theme.setAodDeburnInDuration(time)
        // The returned value is unused; the call is made for its effect of choosing the package.
        theme.isClockSelected(pkg)
    }

    @Test
    fun clockPackageIsLoadedAndShown() {
        // The clock package is installed; its code (stubs/.../KeyguardStyleClockPlugin) shares the app's class loader here.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = clockPackage
            applicationInfo = ApplicationInfo().apply { packageName = clockPackage }
        })
        val clock = clockFor(clockPackage)

        // The clock's UI must be the plug-in kind; a failed cast fails the test before any load
        // check.
        val clockUI = clock.clockUI as KeyguardPluginClock
        assertTrue(clockUI.isPluginLoaded())
        assertEquals(clockPackage, clock.theme.title)
        assertEquals(clockPackage, clockUI.loadedApkPkgName)
        // The package's clock view is shown, with the time and view state the host gave it; its replies reach the host.
        val plugin = clock.getChildAt(0) as KeyguardStyleClockPlugin
        // Formatted with the app's own time format, so the expectation follows the host's locale
        // and 12/24-hour setting.
        assertEquals(DateFormat.getTimeFormat(app).format(Date(time)), plugin.text.toString())
        assertEquals(5, plugin.viewState)
        assertNotNull(clock.theme.clockBounds)
    }

    @Test
    fun missingClockPackageLeavesTheClockEmpty() {
        // No package is installed in this test, so the same setup finds nothing to load.
        val clock = clockFor(clockPackage)
        assertFalse((clock.clockUI as KeyguardPluginClock).isPluginLoaded())
        assertNull(clock.theme.title)
        // Checks every child, not only the first, so no plug-in view was added anywhere.
        assertFalse((0 until clock.childCount).any { clock.getChildAt(it) is KeyguardStyleClockPlugin })
    }
}
