/*
 * Checks that the more-settings screen, opened through the intent its launcher controller builds,
 * shows its toolbar title and only the cards whose target pages resolve. Two target activities are
 * registered with the shadow package manager before the activity starts, and the blurred-texture
 * page is left out on purpose. Cards arrive asynchronously, so the test polls the list through the
 * rows helper until the expected titles appear in order. It then taps the colour card and checks
 * the intent that was started. A system property is set for the whole test and cleared in finally,
 * so it does not leak into other tests.
 */
package com.oplus.wallpapers.personal

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.personalize.R as PersonalizeR
import com.oplus.wallpapers.business.personalize.launcherview.LaunchMoreSettingController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** "More settings" (the hub's more-settings card): its title and the cards of moreParam.json whose pages exist show; a tap opens that page. */
@RunWith(RobolectricTestRunner::class)
class PersonalMoreActivityTest {
    @Test
    fun titleAndCardsOfInstalledPagesShowAndTheColorCardOpensColorSettings() {
        // The screen's density helper reads the activity's display, as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            // The pages two of the cards lead to: UX design's colour settings and Settings' font page. No blurred-texture page.
            val pm = shadowOf(app.packageManager)
            // Each page is added only if not already present, then given a filter for its action
            // with CATEGORY_DEFAULT, the category an implicit activity start requires of a filter;
            // without the filters the cards for these pages would not resolve.
            mapOf(ComponentName("com.oplus.uxdesign", "com.oplus.uxdesign.color.ColorSettingsActivity") to "com.oplus.uxdesign.color.ACTION_COLOR_SETTINGS",
                ComponentName("com.android.settings", "com.android.settings.FontSettingsActivity") to "oplus.intent.action.settings.FONT_SETTINGS")
                .forEach { (page, action) ->
                    pm.addActivityIfNotPresent(page)
                    pm.addIntentFilterForActivity(page, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
                }
            // Resolving the controller's own intent proves the manifest routes it to
            // PersonalMoreActivity, not merely that the class can be built.
            val open = LaunchMoreSettingController().intent!!
            val info = app.packageManager.resolveActivity(open, 0)!!.activityInfo
            assertEquals(PersonalMoreActivity::class.java.name, info.name)
            // setClassName makes the resolved intent explicit, so Robolectric builds exactly that
            // activity with the controller's action and extras intact.
            val activity = Robolectric.buildActivity(PersonalMoreActivity::class.java, open.setClassName(app, info.name)).setup().get()
            assertEquals(app.getString(R.string.more_setting_title), activity.findViewById<Toolbar>(PersonalizeR.id.toolbar).title)
            val list = activity.findViewById<RecyclerView>(R.id.more_recycler_view)
            // The cards are built on the view model's own thread and posted to the main thread: wait for them (at most 30 s).
            val wanted = listOf(app.getString(R.string.color_setting_title), app.getString(R.string.font_and_display))
            // The loop compares ordered lists, so a wrong order, an extra card such as the
            // blurred-texture one, or a missing card all keep it waiting until the deadline.
            val deadline = System.currentTimeMillis() + 30_000
            var rows = rows(list)
            while (rows.keys.toList() != wanted && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                rows = rows(list)
            }
            // The check after the loop fails with the last titles seen when the deadline passed
            // without a match.
            assertEquals(wanted, rows.keys.toList())

            // The click goes to item_layout inside the row, because that view, not the row root,
            // holds the click listener the test exercises.
            rows.getValue(app.getString(R.string.color_setting_title)).findViewById<View>(R.id.item_layout).performClick()
            // nextStartedActivity pops the most recent start recorded on the application shadow,
            // so it returns the colour page's intent.
            val started = shadowOf(app).nextStartedActivity
            assertEquals("com.oplus.uxdesign.color.ACTION_COLOR_SETTINGS", started.action)
            assertEquals("com.oplus.uxdesign", started.`package`)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /**
     * Idles the main looper so posted adapter updates run, then measures and lays out the list at
     * 1080×2400 so the RecyclerView creates its child views. Rows are keyed by their
     * category_title text; if two rows share a title, the later one wins.
     */
    private fun rows(list: RecyclerView): Map<String, View> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.category_title).text.toString() }
    }
}
