/*
 * Drives the inspiration templates page in Robolectric with the theme-edit service's built-in list
 * replaced. setUp records the statement agreements and registers a delegating service whose only
 * change is the template list. open starts the page and polls until the list fills. The tests then
 * tap a template, tap the history entry or scroll. Each checks the started activity, whether the
 * page is finishing, or the more-themes button.
 */
package com.oplus.wallpapers.inspiration

import com.oplus.wallpapers.host.texts
import com.oplus.wallpapers.host.layout
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.list.InspirationListAdapter
import com.oplus.wallpapers.core.data.R as DataR
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.data.utils.StatementUtils.setAiStatementClicked
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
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

/** The templates page lists the built-in templates by section; tapping one opens the theme editor with it. */
@RunWith(RobolectricTestRunner::class)
class InspirationTemplatesActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Robolectric reads this property when it creates activities. tearDown clears it because a
        // system property would otherwise carry into later tests in the same JVM.
        System.setProperty("robolectric.createActivityContexts", "true")
        bindRoomInvalidationService(app)
        StatementUtils.setStatementAgreed(app)
        app.setAiStatementClicked()
        // The built-in template list is a file of the device's product partition (absent here): the registered
        // theme-edit service hands over the list that file would hold; all else is the app's own service.
        val real = ServiceProvider.getService(IThemeEditService::class.java)!!
        // Delegating with "by" forwards every other call to the real service, so only the template
        // list differs. This runs before each test, and the scroll test registers its own
        // eight-section list after it.
        ServiceProvider.registerService(IThemeEditService::class.java, object : IThemeEditService by real {
            override fun loadInspirationDataFromAsset(context: Context, isLargeFolder: Boolean, jsonName: String) =
                listOf(InspirationThemeTemplate("calm", listOf(template("calm_1.jpg"), template("calm_2.jpg"))))
        })
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
    }

    /**
     * Returns the page and its list once the list has items or 20 s of wall-clock time pass. It
     * does not fail on timeout, so the caller's assertions report an empty list.
     */
    private fun open(): Pair<InspirationTemplatesActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(InspirationTemplatesActivity::class.java,
            Intent(app, InspirationTemplatesActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.inspiration_list)
        // The view model loads the templates on an IO thread: wait (bounded) for the list to be filled.
        val deadline = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            // The sleep gives the IO thread real time. Idling the paused main looper then delivers
            // whatever that thread posted to the list.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Lays out the whole window so rows have view holders for
        // findViewHolderForAdapterPosition.
        layout(activity.window.decorView)
        return activity to list
    }

    @Test
    fun listsBuiltInTemplatesAndATapOpensTheEditor() {
        val (activity, list) = open()
        // Row 0 is the only section, built from the "calm" entry, and its shown title must be the
        // relaxed-wallpaper string.
        val section = list.findViewHolderForAdapterPosition(0) as InspirationListAdapter.GeneralViewHolder
        assertTrue(texts(section.itemView).contains(app.getString(DataR.string.inspiration_relaxed_wallpaper)))
        assertEquals(2, section.commonAdapter.itemCount)

        val rcv = section.themeItemView.rcvDataList
        layout(activity.window.decorView)
        // Taps closer than ClickUtils.CLICK_INTERVAL (wall clock) to an earlier one are dropped as double clicks.
        Thread.sleep(ClickUtils.CLICK_INTERVAL)
        // Taps the second template, calm_2.jpg, at adapter position 1. The editor intent must
        // carry column 2 and the section name upper-cased as CALM.
        rcv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ThemeEditActivity::class.java.name, started.component!!.className)
        assertEquals(1, started.getIntExtra("from_type", 0))
        assertEquals(2, started.getIntExtra("themeTemplateCol", 0))
        assertEquals("CALM", started.getStringExtra("themeTemplateRowName"))
    }

    @Test
    fun historyEntryOpensHistoryForResultAndItsOkClosesThePage() {
        val (activity, list) = open()
        // After the template section comes the "history themes" entry.
        Thread.sleep(ClickUtils.CLICK_INTERVAL)
        // Only the more_history view inside the row is clicked. The start is recorded on this
        // activity's shadow with request code 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.more_history).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HistoryThemeActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.requestCode)
        assertFalse(activity.isFinishing)
        // The history page passes the editor's OK back: this page closes too.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scrollingTheListSlidesInTheMoreThemesButton() {
        // The button opens the theme store: with the store installed, it slides in once the list is scrolled.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.heytap.themestore"
            applicationInfo = ApplicationInfo().apply { packageName = "com.heytap.themestore" }
        })
        // Binding to the store's IPC action is declared unbindable, so the page's bind attempt
        // fails at once.
        shadowOf(app).declareActionUnbindable("com.heytap.themestore.action.theme_ipc_service")
        val real = ServiceProvider.getService(IThemeEditService::class.java)!!
        ServiceProvider.registerService(IThemeEditService::class.java, object : IThemeEditService by real {
            override fun loadInspirationDataFromAsset(context: Context, isLargeFolder: Boolean, jsonName: String) =
                listOf("calm", "rhythm", "healing", "galaxy", "blossoms", "composition", "mountain", "present").map {
                    InspirationThemeTemplate(it, listOf(template("${it}_1.jpg"), template("${it}_2.jpg")))
                }
        })
        val (activity, list) = open()
        val more = activity.findViewById<View>(R.id.fl_more_inspiration)
        assertEquals(View.GONE, more.visibility)
        assertTrue(list.canScrollVertically(1))
        list.scrollBy(0, 600)
        assertEquals(View.VISIBLE, more.visibility)
    }

    /**
     * Templates differ only in wallpaper file name. Every other field is null or empty, apart from
     * the inspiration theme name and the file size argument.
     */
    private fun template(wallpaper: String) = TemplateDetail(null, wallpaper, "", null, null, "", "", "", null, null, null,
        inspirationThemeName = "classical", onlineThemeId = "", fileSize = null)
}
