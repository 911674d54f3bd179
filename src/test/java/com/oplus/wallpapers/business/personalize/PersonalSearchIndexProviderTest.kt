/*
 * Finds the personal module's search-indexables provider the way Settings search does: it queries
 * providers for the SearchIndexablesContract interface action and reads every raw-data row. Each
 * row becomes a map from column name to string value. The rows are checked for their keys in
 * order, their titles, a screen title joined with a semicolon, and the activity each row's intent
 * resolves to.
 */
package com.oplus.wallpapers.business.personalize

import android.content.Intent
import android.net.Uri
import android.provider.SearchIndexablesContract
import android.provider.SearchIndexablesContract.RawData
import com.oplus.wallpapers.home.HomeActivity
import com.oplus.wallpapers.personal.PersonalActivity
import com.oplus.wallpapers.personal.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Settings search reads the personal module's indexables provider; its rows open the personal hub and the wallpapers home. */
@RunWith(RobolectricTestRunner::class)
class PersonalSearchIndexProviderTest {
    @Test
    fun settingsSearchGetsThePersonalRows() {
        val app = RuntimeEnvironment.getApplication()
        // single fails if no provider, or more than one, with this class name answers the
        // interface action.
        val info = app.packageManager.queryIntentContentProviders(Intent(SearchIndexablesContract.PROVIDER_INTERFACE), 0)
            .map { it.providerInfo }.single { it.name == PersonalSearchIndexProvider::class.java.name }
        assertEquals("android.permission.READ_SEARCH_INDEXABLES", info.readPermission)
        // The authority is taken from the manifest entry, so the query follows whatever the
        // provider declares.
        val uri = Uri.parse("content://${info.authority}/${SearchIndexablesContract.INDEXABLES_RAW_PATH}")
        val rows = app.contentResolver.query(uri, SearchIndexablesContract.INDEXABLES_RAW_COLUMNS, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.associateWith { c.getString(c.getColumnIndexOrThrow(it)) } else null }.toList()
        }
        // A phone without the video-ringtone lab app: no tablet-only or ringtone rows.
        assertEquals(listOf("wallpaper_personal_key", "uxdesign_wallpaper_key", "page_uxcolor_key", "uxdesign_icon_key",
            "uxdesign_icon_size_key", "uxdesign_icon_name_size_key"), rows.map { it[RawData.COLUMN_KEY] })
        val byKey = rows.associateBy { it[RawData.COLUMN_KEY] }
        val hub = app.getString(R.string.desktop_lockscreen_and_personalized)
        assertEquals(hub, byKey.getValue("wallpaper_personal_key")[RawData.COLUMN_TITLE])
        assertEquals(app.getString(R.string.wallpaper_odd), byKey.getValue("uxdesign_wallpaper_key")[RawData.COLUMN_TITLE])
        // The screen title is the hub title and the row's title joined by a semicolon.
        assertEquals("$hub;${app.getString(R.string.wallpaper_odd)}", byKey.getValue("uxdesign_wallpaper_key")[RawData.COLUMN_SCREEN_TITLE])
        // Settings opens a row by its action and target package.
        mapOf("wallpaper_personal_key" to PersonalActivity::class.java, "uxdesign_wallpaper_key" to HomeActivity::class.java).forEach { (key, target) ->
            val row = byKey.getValue(key)
            val open = Intent(row[RawData.COLUMN_INTENT_ACTION]).setPackage(row[RawData.COLUMN_INTENT_TARGET_PACKAGE])
            // The key is the assertion message, so a failure names the row.
            assertEquals(key, target.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        }
    }
}
