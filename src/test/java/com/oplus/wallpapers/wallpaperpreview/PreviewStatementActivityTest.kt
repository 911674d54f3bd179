/*
 * Two Robolectric tests drive PreviewStatementActivity as it is reached from outside the app. The
 * first builds a CROP_AND_SET_WALLPAPER intent for a PNG shared through the app's FileProvider and
 * checks that the manifest routes it to this activity. It then walks through the statement dialog,
 * the scope sheet and the started editor intent. The second agrees to the statement beforehand and
 * sends the settings-search row's intent, which skips both dialogs and goes straight to the editor
 * with quick-entry extras. Each test sets the activity-context property on entry and clears it in
 * finally.
 */
package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.content.ComponentName
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * "Set as wallpaper" from another app: the privacy statement shows first; once agreed, the scope sheet offers
 * the screens, and choosing one hands the picture to the theme editor in that screen's edit mode.
 */
@RunWith(RobolectricTestRunner::class)
class PreviewStatementActivityTest {
    @Test
    fun setAsWallpaperShowsStatementThenScopesThenOpensTheEditor() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // getUriForFile below turns this cache file into a content uri and throws if the file
            // lies outside the provider's configured paths; 64 by 128 red only needs to be a real,
            // decodable PNG.
            val file = File(app.cacheDir, "shared.png")
            Bitmap.createBitmap(64, 128, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { picture -> file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val uri = FileProvider.getUriForFile(app, "com.oplus.wallpapers.fileProvider", file)
            // setPackage keeps resolution inside this app; the read-grant flag is the one a
            // sharing app adds for a content uri.
            val set = Intent("android.service.wallpaper.CROP_AND_SET_WALLPAPER").setDataAndType(uri, "image/png")
                .setPackage(app.packageName).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Checks the manifest's intent filter before driving the activity, so a changed action
            // or filter fails here and not further down.
            assertEquals(PreviewStatementActivity::class.java.name,
                app.packageManager.resolveActivity(set, 0)!!.activityInfo.name)

            val activity = Robolectric.buildActivity(PreviewStatementActivity::class.java, set).setup().get()
            // The statement is not agreed in this test, so the first dialog is the statement;
            // await idles until it is showing.
            val statement = await("the statement") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            // The dialog is identified by its agree button's text rather than by its title.
            assertEquals(app.getString(R.string.ux_statement_dialog_agree),
                statement.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
            // Agreeing is what lets the flow go on to the scope sheet.
            statement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // takeIf excludes the statement itself, which getLatestDialog keeps returning until
            // the sheet is created.
            val sheet = await("the scope sheet") {
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== statement && it.isShowing }
            }
            val list = sheet.listView
            // The items are read as text through the adapter, and containsAll lets the sheet hold
            // extra entries or a different order.
            val scopes = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            // scopes.toString() is the failure message, so a failure shows what the sheet actually
            // listed.
            assertTrue(scopes.toString(), scopes.containsAll(
                listOf(R.string.lockscreen, R.string.desktop, R.string.lock_and_desktop).map { app.getString(it) }))
            val lock = scopes.indexOf(app.getString(R.string.lockscreen))
            // performItemClick with the adapter's own view and id is what a real tap delivers to
            // the list's click listener.
            list.performItemClick(list.adapter.getView(lock, null, list), lock, list.adapter.getItemId(lock))

            // The picture goes to the editor as it came; the lock screen is the editor's mode 2.
            val editor = await("the editor") { shadowOf(activity).nextStartedActivity }
            // Comparing one list reports every mismatched field in a single failure; themeData is
            // the shared content uri, unchanged.
            assertEquals(listOf(ThemeEditActivity::class.java.name, 2, uri.toString()),
                listOf(editor.component!!.className, editor.getIntExtra("editMode", -1), editor.getStringExtra("themeData")))
            // The finish follows the editor's start, so it is awaited separately.
            await("the activity to finish") { activity.isFinishing.takeIf { it } }
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /** The settings-search "lock screen quick entry" row: with the statement agreed, the current theme opens in the editor. */
    @Test
    fun quickEntrySearchRowOpensTheCurrentThemeInTheEditor() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // Agreed up front, so no statement dialog is expected; the null-dialog assertion below
            // checks this.
            StatementUtils.setStatementAgreed(app)
            // The row's intent as WallpapersSearchIndexablesProvider builds it.
            val row = Intent("android.service.wallpaper.CROP_AND_SET_WALLPAPER").addCategory(Intent.CATEGORY_DEFAULT)
                .setComponent(ComponentName(app.packageName, PreviewStatementActivity::class.java.name))
                .setType("image/*").putExtra("from_type", 9)

            // The row carries no data uri, only a type and from_type 9, yet the activity must
            // still reach the editor.
            val activity = Robolectric.buildActivity(PreviewStatementActivity::class.java, row).setup().get()
            val editor = await("the editor") { shadowOf(activity).nextStartedActivity }
            // Robolectric resets dialog state between tests, so null here means neither the
            // statement nor the scope sheet was shown in this test.
            assertNull(ShadowDialog.getLatestDialog())
            // The row's from_type 9 arrives as the editor's entry, while the editor's own
            // from_type is 3; both boolean extras default to false, so true shows they were set.
            assertEquals(listOf(ThemeEditActivity::class.java.name, 3, 9, true, true),
                listOf(editor.component!!.className, editor.getIntExtra("from_type", -1), editor.getIntExtra("entry", -1),
                    editor.getBooleanExtra("updateTheme", false),
                    editor.getBooleanExtra("theme_edit_activity_is_quick_entry_search", false)))
            // Checked directly once the editor's start has been seen, with no further wait.
            assertTrue(activity.isFinishing)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
