/*
 * Drives the "My themes" page in Robolectric against the app's own theme database. seedThemes
 * leaves exactly three saved themes, ranked so the page lists ids 1, 2 and 3. Each test starts the
 * page with a plain intent, waits with waitFor until the adapter has rows and lays out the window.
 * It then selects and deletes, recreates, stops and restarts, rebinds a row, or deletes through
 * the adapter. Each test checks the adapter's current list together with the database rows or
 * files.
 */
package com.oplus.wallpapers.themes.manager

import com.oplus.wallpapers.host.layout
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.business.inspiration.manager.ThemeManagerAdapter
import com.oplus.wallpapers.business.inspiration.manager.ThemeManagerCardEntity
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatementUtils.setAiStatementClicked
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** "My themes": lists the saved inspiration themes; in edit mode a selected theme is deleted from the list and the database. */
@RunWith(RobolectricTestRunner::class)
class ThemeManagerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Set before any activity is built and cleared in tearDown, since the property would
        // otherwise reach later tests.
        System.setProperty("robolectric.createActivityContexts", "true")
        bindRoomInvalidationService(app)
        StatementUtils.setStatementAgreed(app)
        app.setAiStatementClicked()
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
    }

    @Test
    fun listsSavedThemesAndDeletesASelectedOne() {
        val dao = seedThemes()
        // InspirationServiceImpl.startThemeManagerActivity starts it with this plain intent.
        val activity = Robolectric.buildActivity(ThemeManagerActivity::class.java,
            Intent(app, ThemeManagerActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        layout(activity.window.decorView)
        val adapter = list.adapter as ThemeManagerAdapter
        // Rows follow rank from high to low: ranks 3, 2, 1 give ids 1, 2, 3.
        assertEquals(listOf(1, 2, 3), ids(adapter))
        assertEquals(3, list.childCount)

        // Edit mode, select the second theme, delete, confirm.
        activity.onOptionsItemSelected(RoboMenuItem(com.oplus.wallpapers.rely.R.id.edit))
        shadowOf(Looper.getMainLooper()).idle()
        val holder = list.findViewHolderForAdapterPosition(1) as ThemeManagerAdapter.ThemeManagerViewHolder
        // In edit mode a tap on the row's picture selects theme 2, which is what enables the
        // delete button.
        holder.widgetImage.performClick()
        val delete = activity.findViewById<View>(R.id.theme_manager_delete_btn)
        assertTrue(delete.isEnabled)
        delete.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // In this dialog the neutral button is the one that confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The adapter drops theme 2 right away, before the database rows are checked.
        assertEquals(listOf(1, 3), ids(adapter))
        // The rows are deleted on an IO thread: wait (bounded) for the database.
        waitFor { runBlocking { dao.getAllThemes().size } == 2 }
        assertEquals(listOf(1, 3), runBlocking { dao.getAllThemes() }.map { it.id })
    }

    @Test
    fun aRestoredSelectionSurvivesTheReloadButIsNotReappliedAfterTheScreenComesBack() {
        seedThemes()
        val controller = Robolectric.buildActivity(ThemeManagerActivity::class.java,
            Intent(app, ThemeManagerActivity::class.java)).setup()
        var list = controller.get().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        layout(controller.get().window.decorView)
        controller.get().onOptionsItemSelected(RoboMenuItem(com.oplus.wallpapers.rely.R.id.edit))
        shadowOf(Looper.getMainLooper()).idle()
        (list.findViewHolderForAdapterPosition(1) as ThemeManagerAdapter.ThemeManagerViewHolder).widgetImage.performClick()

        // A configuration change: the kept list arrives first, then the fresh load; the selection is restored on both.
        controller.recreate()
        // recreate builds a new activity instance, so the list view must be looked up again.
        list = controller.get().findViewById(R.id.recyclerview)
        val adapter = list.adapter as ThemeManagerAdapter
        val kept = adapter.currentList
        // The comparison is by identity: the wait ends when the adapter holds a new list object
        // from the fresh load, even if its content is equal.
        waitFor { adapter.currentList !== kept }
        layout(controller.get().window.decorView)
        assertEquals(listOf(2), editing(adapter))

        // Deselect it, leave the screen and come back: the reload must not select it again (a delete would remove it).
        (list.findViewHolderForAdapterPosition(1) as ThemeManagerAdapter.ThemeManagerViewHolder).widgetImage.performClick()
        assertEquals(emptyList<Int>(), editing(adapter))
        controller.pause().stop()
        controller.restart().start().resume()
        // restarted holds the list shown before the restart, so the wait below ends only on the
        // reload's new list.
        val restarted = adapter.currentList
        waitFor { adapter.currentList !== restarted }
        assertEquals(emptyList<Int>(), editing(adapter))
    }

    @Test
    fun themesAddedWhileAwayAreListedAndTheInUseMarkFollowsItsTheme() {
        val dao = seedThemes()
        val controller = Robolectric.buildActivity(ThemeManagerActivity::class.java,
            Intent(app, ThemeManagerActivity::class.java)).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        layout(controller.get().window.decorView)

        // Two new themes are saved (ranked first) while the screen is away; coming back reloads the list.
        controller.pause().stop()
        runBlocking {
            // Ranks 5 and 4 exceed the seeded 3, 2 and 1, so both new themes sort ahead of the old
            // ones.
            dao.addTheme(InspirationThemeData(id = 4, rank = 5, inUse = false))
            dao.addTheme(InspirationThemeData(id = 5, rank = 4, inUse = false))
        }
        controller.restart().start().resume()
        val adapter = list.adapter as ThemeManagerAdapter
        waitFor { adapter.itemCount == 5 }
        layout(controller.get().window.decorView)
        // Ordered by rank from high to low, ranks 5, 4, 3, 2, 1 give ids 4, 5, 1, 2, 3.
        assertEquals(listOf(4, 5, 1, 2, 3), ids(adapter))
        // Each row shows its own theme: only the in-use theme 1, now third, carries the in-use mark.
        val marks = (0 until 5).map {
            (list.findViewHolderForAdapterPosition(it) as ThemeManagerAdapter.ThemeManagerViewHolder).inUseText.visibility
        }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE), marks)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRowReboundToAnotherThemeNoLongerShowsThePreviousThumbnail() {
        val dao = seedThemes()
        // Theme 2 has a thumbnail picture; theme 3 has none.
        val png = File(app.cacheDir, "theme2.png")
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Theme 2 is added again, now with the 8 x 8 PNG's path as its thumbnail.
        runBlocking { dao.addTheme(InspirationThemeData(id = 2, rank = 2, inUse = false, thumbnail = png.path)) }
        val activity = Robolectric.buildActivity(ThemeManagerActivity::class.java,
            Intent(app, ThemeManagerActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        layout(activity.window.decorView)
        val holder = list.findViewHolderForAdapterPosition(1) as ThemeManagerAdapter.ThemeManagerViewHolder
        // The wait ends once row 1's picture, bound to theme 2, shows a drawable.
        waitFor { holder.widgetImage.drawable != null }

        // Scrolling binds the row to theme 3: it shows the placeholder, not theme 2's thumbnail.
        (list.adapter as ThemeManagerAdapter).onBindViewHolder(holder, 2)
        waitFor { holder.previewImage.drawable != null }
        assertNull(holder.widgetImage.drawable)
    }

    @Test
    fun deletingAThemeRemovesItsResourceFolder() {
        val dao = seedThemes()
        // A folder at theme 2's resource path holds one file, and both are made before the page
        // opens.
        val dir = File(ThemeResourceSaver.getThemeDirPath(2, app)).apply { mkdirs() }
        File(dir, "wallpaper.png").writeText("saved")
        val activity = Robolectric.buildActivity(ThemeManagerActivity::class.java,
            Intent(app, ThemeManagerActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        (list.adapter as ThemeManagerAdapter).deleteThemes(mutableListOf(2))
        waitFor { runBlocking { dao.getAllThemes().size } == 2 }
        assertFalse(dir.exists())
    }

    /**
     * Ids of the entries whose isEditing flag is set, which is the current selection.
     */
    private fun editing(adapter: ThemeManagerAdapter) = adapter.currentList
        .filter { (it as ThemeManagerCardEntity).isEditing }.map { (it as ThemeManagerCardEntity).themeData.id }

    /**
     * Saved themes 1..3, the first one in use. The database is opened here, on the test thread, before any screen uses it;
     * creating its file seeds the default themes on an IO job: wait for it, then keep only these rows.
     */
    private fun seedThemes() = InspirationThemeDataBase.getInstance(app).inspirationThemeDao().also { dao ->
        runBlocking {
            // Opening the database can start the default-theme job. Joining it before the deletes
            // keeps seeded rows from landing afterwards, and the ?. skips the join when initJob is
            // null.
            dao.init()
            InspirationThemeDataBase.initJob?.join()
            dao.getAllThemesIncludeOut().forEach { dao.deleteTheme(it) }
            // Ranks run opposite to ids, so rank order lists them as 1, 2, 3, and only theme 1 is
            // in use.
            dao.addTheme(InspirationThemeData(id = 1, rank = 3, inUse = true))
            dao.addTheme(InspirationThemeData(id = 2, rank = 2, inUse = false))
            dao.addTheme(InspirationThemeData(id = 3, rank = 1, inUse = false))
        }
    }

    private fun ids(adapter: ThemeManagerAdapter) =
        adapter.currentList.map { (it as ThemeManagerCardEntity).themeData.id }

    /**
     * Polls every 50 ms for up to 20 s of wall-clock time, idling the main looper after each sleep
     * so work posted from other threads reaches the views. It returns silently on timeout, and the
     * next assertion reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
