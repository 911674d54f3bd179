/*
 * Resolves the settings entry intent to PersonalActivity, builds the activity, accepts the
 * statement dialog and polls until the hub's fragment container shows the expected titles. It then
 * taps two cards and resolves the activity each one starts. shownTexts idles the main looper and
 * lays out the window at a fixed 1080x2400 on every poll, so lists bind their rows. texts gathers
 * the visible strings and find locates a title's view. The activity-context property is cleared in
 * finally even when an assertion fails.
 */
package com.oplus.wallpapers.personal

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.oplus.wallpapers.business.personalize.R as PersonalizeR

/** Settings' personalisation entry opens the hub by its action; once the statement is agreed the hub shows its cards and lists, and a card tap opens its page. */
@RunWith(RobolectricTestRunner::class)
class PersonalActivityTest {
    @Test
    fun settingsEntryShowsStatementThenTheHub() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // bindService for the surface-preview action fails in this test instead of connecting.
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            val entry = Intent("com.oplus.wallpapers.personal.ACTION_LAUNCH_PERSONAL_WALLPAPER").setPackage(app.packageName)
                .setIdentifier("oplus.intent.category.START_FROM_SETTINGS_MAIN_PAGE")
            // Resolving the implicit intent checks that the app declares PersonalActivity for this
            // action; the !! fails the test if nothing matches.
            val info = app.packageManager.resolveActivity(entry, 0)!!.activityInfo
            assertEquals(PersonalActivity::class.java.name, info.name)
            // The class name is set on the same intent, so the activity is started with the action
            // and identifier it would get from settings.
            val activity = Robolectric.buildActivity(PersonalActivity::class.java, entry.setClassName(app, info.name)).setup().get()
            // Idling lets the statement dialog be created and shown before it is read.
            ShadowLooper.idleMainLooper()
            val statement = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(statement.isShowing)
            statement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The hub's lists are loaded on IO coroutines and posted to the main thread: wait for them (at most 30 s).
            val wanted = listOf(app.getString(PersonalizeR.string.bottom_recommended_header_title),
                app.getString(PersonalizeR.string.desktop_and_lockscreen),
                // param.json's cards whose targets answer here: the wallpaper card and the more-settings card.
                app.getString(R.string.wallpaper_odd), app.getString(R.string.more_setting_title))
            val deadline = System.currentTimeMillis() + 30_000
            var shown = shownTexts(activity)
            // Each pass waits 20 ms, and shownTexts idles the looper and lays out again, so
            // results posted from IO show up between passes.
            while (!shown.containsAll(wanted) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shown = shownTexts(activity)
            }
            // The message carries both lists, so a failure shows which titles were missing.
            assertTrue("hub shows $wanted, shown: $shown", shown.containsAll(wanted))
            // A card tap starts the card's target: the more-settings page, and the wallpaper page (param.json's first intent).
            assertEquals(PersonalMoreActivity::class.java.name, startedByTap(activity, app.getString(R.string.more_setting_title)))
            assertEquals("com.oplus.wallpapers.home.HomeActivity", startedByTap(activity, app.getString(R.string.wallpaper_odd)))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    private fun startedByTap(activity: PersonalActivity, title: String): String? {
        // find returns the first TextView in depth-first order whose text equals the title
        // exactly; visibility is not checked, and !! fails the test if no such view exists.
        var card: View = find(activity.findViewById(R.id.fragmentContainer), title)!!
        // Walks up from the title to the nearest clickable ancestor, which is the card that takes
        // the tap.
        while (!card.isClickable) card = card.parent as View
        card.performClick()
        val started = shadowOf(activity).nextStartedActivity
        // Resolving the started intent gives the target's class name even when the card's intent
        // is implicit, and null if nothing resolves it.
        return activity.packageManager.resolveActivity(started, 0)?.activityInfo?.name
    }

    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun shownTexts(activity: PersonalActivity): List<String> {
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        // Exact specs force the whole window to 1080 by 2400 pixels, so every list gets a size and
        // binds rows without a screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2400)
        // Only the fragment container is read, so text outside the hub's content is left out.
        return texts(activity.findViewById(R.id.fragmentContainer))
    }

    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE hides its whole subtree, so only shown text is collected.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are visited in order, so the texts come out in depth-first view order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
