/*
 * Finds this app's search indexables provider the way Settings search does, by querying content
 * providers for the SearchIndexablesContract interface action. It then reads the provider's raw
 * rows and checks the set-wallpaper ones. Each cursor row becomes a map from raw column name to
 * string value. The rows whose action is ACTION_SET_WALLPAPER must carry exactly the two expected
 * titles, and every one of them must resolve to HomeActivity.
 */
package com.oplus.wallpapers

import android.content.Intent
import android.net.Uri
import android.provider.SearchIndexablesContract
import android.provider.SearchIndexablesContract.RawData
import com.oplus.wallpapers.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Settings search finds the app's indexables provider by its intent action, reads its raw rows and opens them. */
@RunWith(RobolectricTestRunner::class)
class WallpapersSearchIndexablesProviderTest {
    @Test
    fun settingsSearchFindsTheSetWallpaperRowsLeadingToHome() {
        val app = RuntimeEnvironment.getApplication()
        // single() fails if the app registers no provider, or more than one, with this class name.
        val info = app.packageManager.queryIntentContentProviders(Intent(SearchIndexablesContract.PROVIDER_INTERFACE), 0)
            .map { it.providerInfo }.single { it.name == WallpapersSearchIndexablesProvider::class.java.name }
        // The provider must be guarded by the platform's read permission for search indexables.
        assertEquals("android.permission.READ_SEARCH_INDEXABLES", info.readPermission)
        val uri = Uri.parse("content://${info.authority}/${SearchIndexablesContract.INDEXABLES_RAW_PATH}")
        // generateSequence stops at the first null, which the lambda returns once moveToNext()
        // finds no more rows; use() then closes the cursor.
        val rows = app.contentResolver.query(uri, SearchIndexablesContract.INDEXABLES_RAW_COLUMNS, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.associateWith { c.getString(c.getColumnIndexOrThrow(it)) } else null }.toList()
        }
        val setWallpaper = rows.filter { it[RawData.COLUMN_INTENT_ACTION] == Intent.ACTION_SET_WALLPAPER }
        assertEquals(setOf(app.getString(com.oplus.wallpapers.personal.R.string.wallpaper_odd), app.getString(R.string.self_selected_image_OS16)),
            setWallpaper.map { it[RawData.COLUMN_TITLE] }.toSet())
        // Settings opens a row by its action and target package, and its target class when one is given.
        setWallpaper.forEach { row ->
            val open = Intent(row[RawData.COLUMN_INTENT_ACTION]).setPackage(row[RawData.COLUMN_INTENT_TARGET_PACKAGE])
            // When a row names no target class, the intent stays package-scoped and resolves
            // through intent filters; a given class pins it to that component.
            row[RawData.COLUMN_INTENT_TARGET_CLASS]?.let { open.setClassName(row[RawData.COLUMN_INTENT_TARGET_PACKAGE]!!, it) }
            assertEquals(HomeActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        }
    }
}
