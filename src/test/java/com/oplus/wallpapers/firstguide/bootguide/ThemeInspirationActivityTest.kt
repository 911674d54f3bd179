/*
 * Checks the inspiration wizard step in both build types, each selected by overriding one system
 * property before the activity is built. Each test sets the activity up, checks the switch against
 * the secure setting it writes back, clicks next and inspects the intent handed to the system. In
 * the domestic case a provider call comes first, so the test waits, with a bound, for its result
 * to come back on the main looper before reading the started intent. Room's invalidation service
 * is bound before each test because Robolectric's bindService alone returns no binder.
 */
package com.oplus.wallpapers.firstguide.bootguide

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import com.oplus.wallpapers.host.layout
import com.oplus.wallpapers.host.texts
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.CompoundButton
import com.oplus.wallpapers.business.firstguide.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/** Setup-wizard step: with the switch on, "next" applies the inspiration template through the template provider, then
 *  hands over to the next wizard page; with it off, it hands over at once. */
@RunWith(RobolectricTestRunner::class)
class ThemeInspirationActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty("robolectric.createActivityContexts", "true")
        bindRoomInvalidationService(app)
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
    }

    @Test
    fun nextWithTheSwitchOnCallsTheTemplateProviderThenOpensTheBootWizardsNextPage() {
        // Selects the domestic path; the export test overrides the same key with the other value.
        ShadowSystemProperties.override("ro.oplus.image.my_stock.type", "domestic")
        // The app calls its own provider: the calling package a device reports (Robolectric's client reports none).
        val uri = Uri.parse("content://com.oplus.wallpapers.InspirationTemplateProvider")
        // The client is acquired only to reach the provider's local instance and is closed by use;
        // the calling package stays set on the provider's shadow.
        shadowOf(app.contentResolver.acquireContentProviderClient(uri)!!.use { it.localContentProvider!! }).setCallingPackage(app.packageName)
        val activity = Robolectric.buildActivity(ThemeInspirationActivity::class.java).setup().get()
        val switch = activity.findViewById<CompoundButton>(R.id.switch_theme)
        // Never set before: the switch starts on, and its state is written back to the setting.
        assertTrue(switch.isChecked)
        // 1 records the switch's on state, and the switch-off test below expects 0 after one
        // click.
        assertEquals(1, Settings.Secure.getInt(app.contentResolver, "boot_wallpaper_check"))
        // The step shows its texts and the way on.
        layout(activity.window.decorView)
        // A list comparison, so the step's texts must appear in exactly this order.
        assertEquals(listOf("Inspiration theme experience", "Inspiration theme", "Back", "Next"), texts(activity.window.decorView))
        val next = activity.findViewById<Button>(R.id.next)
        next.performClick()
        // Checked right after the click, before the provider's result is handled: the button
        // already shows the inspiration_theme_setting string and the switch no longer takes input.
        assertEquals(app.getString(R.string.inspiration_theme_setting), next.text.toString())
        assertFalse(switch.isEnabled)
        // The template provider is called on an IO thread; its result comes back through the main looper (bounded wait).
        // Here it reports failure (the templates file of the device's product partition, /my_product/decouping_wallpaper/...,
        // is absent: no template to apply): the step moves on to the wizard's next page all the same.
        val started = await("the wizard's next page") { shadowOf(app).nextStartedActivity }
        // The hand-over is an explicit package and action, with an extra naming this app as where
        // the user came from.
        assertEquals("com.coloros.bootreg.wizard.NEXT", started.action)
        assertEquals("com.coloros.bootreg", started.`package`)
        assertEquals("wallpaper", started.getStringExtra("extraFrom"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nextWithTheSwitchOffOpensTheUpgradeGuideOnAnExportBuild() {
        ShadowSystemProperties.override("ro.oplus.image.my_stock.type", "export")
        val activity = Robolectric.buildActivity(ThemeInspirationActivity::class.java).setup().get()
        // One click turns the never-set switch off, and the setting follows at once, before next
        // is pressed.
        activity.findViewById<CompoundButton>(R.id.switch_theme).performClick()
        assertEquals(0, Settings.Secure.getInt(app.contentResolver, "boot_wallpaper_check"))
        activity.findViewById<Button>(R.id.next).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.oplus.upgradeguide.OtaCompletePage", started.action)
        assertEquals("com.oplus.upgradeguide", started.`package`)
        // There is no wait here: with the switch off no provider call is made, so the start is
        // already recorded after the click, and CLEAR_TASK makes it begin a fresh task.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
    }
}
