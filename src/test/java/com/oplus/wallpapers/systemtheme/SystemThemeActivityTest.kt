/*
 * Walks from the templates page to a section's "more" page and then into the theme editor. setUp
 * turns on activity contexts, binds the Room invalidation service, and marks the statements
 * agreed. It then swaps in a theme-edit service that delegates everything to the real one, except
 * the template list, which is always one "calm" section of nine templates. The test waits for each
 * list to fill, lays the window out, and waits out the click interval before each tap. It checks
 * the "more" button, the started intent, the grid's title and size, and the editor intent started
 * for result.
 */
package com.oplus.wallpapers.systemtheme

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.list.InspirationListAdapter
import com.oplus.wallpapers.core.data.R as DataR
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatementUtils.setAiStatementClicked
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.inspiration.InspirationTemplatesActivity
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A template section's "more" page: opened from the section header, it shows the section's built-in themes; a tap opens the editor. */
@RunWith(RobolectricTestRunner::class)
class SystemThemeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The statement flags are set before any activity starts, so every screen in the test sees
     * them as already agreed and clicked.
     */
    @Before
    fun setUp() {
        System.setProperty("robolectric.createActivityContexts", "true")
        bindRoomInvalidationService(app)
        StatementUtils.setStatementAgreed(app)
        app.setAiStatementClicked()
        // The built-in template list is a file of the device's product partition (absent here): the registered
        // theme-edit service hands over the list that file would hold; all else is the app's own service.
        val real = ServiceProvider.getService(IThemeEditService::class.java)!!
        // Kotlin delegation with by real forwards every member except the one overridden below;
        // the override ignores its arguments and returns the same single section every time.
        ServiceProvider.registerService(IThemeEditService::class.java, object : IThemeEditService by real {
            override fun loadInspirationDataFromAsset(context: Context, isLargeFolder: Boolean, jsonName: String) =
                listOf(InspirationThemeTemplate("calm", (1..9).map { template("calm_$it.jpg") }))
        })
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
    }

    @Test
    fun showsTheSectionsBuiltInThemesAndATapOpensTheEditor() {
        // Reached from the templates page: a section with more templates than it previews (8) shows a "more" button.
        val templates = Robolectric.buildActivity(InspirationTemplatesActivity::class.java,
            Intent(app, InspirationTemplatesActivity::class.java)).setup().get()
        val list = templates.findViewById<RecyclerView>(R.id.inspiration_list)
        // The header is only read after the adapter reports items, because the list fills
        // asynchronously.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        layout(templates)
        val header = list.findViewHolderForAdapterPosition(0) as InspirationListAdapter.GeneralViewHolder
        // The section has nine templates, more than the eight it previews, so its "more" button
        // must be visible.
        assertEquals(View.VISIBLE, header.themeItemView.wallpaperSetButton.visibility)
        // Taps closer than ClickUtils.CLICK_INTERVAL (wall clock) to an earlier one are dropped as double clicks.
        Thread.sleep(ClickUtils.CLICK_INTERVAL)
        header.themeItemView.wallpaperSetButton.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SystemThemeActivity::class.java.name, intent.component!!.className)
        // The section named "calm" arrives as the upper-case type "CALM" in the started intent.
        assertEquals("CALM", intent.getStringExtra("type"))

        // The more page is built from the exact intent the header click started.
        val activity = Robolectric.buildActivity(SystemThemeActivity::class.java, intent).setup().get()
        assertEquals(app.getString(DataR.string.inspiration_relaxed_wallpaper), (activity as AppCompatActivity).supportActionBar!!.title)
        val grid = activity.findViewById<RecyclerView>(R.id.wallpaper_grid)
        // The fragment shows the list once the online-theme download table (Room, on its own thread) answers.
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, grid.visibility)
        // The grid lists all nine templates of the section, not only the eight previews.
        assertEquals(9, grid.adapter!!.itemCount)

        layout(activity)
        // The header tap above counts as an earlier click, so the test waits a full interval again
        // before tapping the grid.
        Thread.sleep(ClickUtils.CLICK_INTERVAL)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The editor is started for a result, so the start is read from the activity's shadow,
        // which records the request code (1) and the from_type extra (1).
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ThemeEditActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.requestCode)
        assertEquals(1, started.intent.getIntExtra("from_type", 0))
    }

    /**
     * Only the wallpaper file name differs between templates; every other field is fixed, with
     * theme name "classical" and an empty online id.
     */
    private fun template(wallpaper: String) = TemplateDetail(null, wallpaper, "", null, null, "", "", "", null, null, null,
        inspirationThemeName = "classical", onlineThemeId = "", fileSize = null)

    /**
     * Polls every 50 ms for up to 20 s, idling the main looper between checks so posted results
     * are delivered. It returns quietly on timeout, leaving the next assertion to report the
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Measures and lays out the whole window at 1080×2400 so RecyclerView children and view
     * holders exist, then idles the looper to run any work the layout posted.
     */
    private fun layout(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2400)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
