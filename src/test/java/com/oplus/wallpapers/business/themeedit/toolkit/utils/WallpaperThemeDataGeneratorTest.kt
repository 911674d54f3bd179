/*
 * Runs first-start theme seeding from end to end. A nested ContentProvider, registered under the
 * theme store's authority, answers the current-theme-preview call with a JSON result and serves a
 * red PNG through openFile. The test then reads the theme in use through IDataService's
 * repository. That first read creates the theme table, and table creation runs the seeding. The
 * order of steps matters: the preview file must be written and the provider registered before that
 * first read, or the seeding finds no preview to copy. Assertions compare the stored ids and
 * source markers with the JSON values, and decode the saved pictures through the app's file
 * provider.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * First start: the app's theme-edit service seeds the theme table with the theme now on the phone. Under the host the
 * vendor configuration is absent, so the phone counts as running a theme-store theme, and the generated theme takes its
 * picture and ids from the theme store's "current theme preview".
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperThemeDataGeneratorTest {
    /** Stand-in for the theme store's individuation provider: reports the current theme and serves its preview image. */
    class ThemeStoreProvider : ContentProvider() {
        /**
         * Returning true tells the framework the provider loaded, so it accepts calls.
         */
        override fun onCreate() = true
        /**
         * Answers only the queryCurrentThemePreviewImage method; any other method gets null. The
         * answer is a Bundle whose "result" string holds the JSON object.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
            if (method != "queryCurrentThemePreviewImage") null else Bundle().apply {
                // The image URI names this provider's own authority, so when the generator reads
                // the picture, the request comes back to openFile below.
                putString("result", JSONObject().put("image", "content://$AUTHORITY/preview.png")
                    .put("masterId", "master-7").put("uuid", "uuid-7").put("jumpAction", "themestore://detail?id=7").toString())
            }
        /**
         * Opens the same preview file read-only for every URI, whatever path it names, and ignores
         * the requested mode.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(preview, ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * The remaining abstract members return null or 0, because the flow only uses call and
         * openFile.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            const val AUTHORITY = "com.oplus.themestore.basic.feature.individuationprovider"
            /**
             * lateinit: the test must assign it before anything reaches openFile, otherwise access
             * throws UninitializedPropertyAccessException.
             */
            lateinit var preview: File
        }
    }

    @Test
    fun firstStartSavesTheCurrentThemePictureAsTheThemeInUse() {
        val app = RuntimeEnvironment.getApplication()
        // A 108 x 240 all-red PNG in the cache folder; this is the file openFile hands out.
        ThemeStoreProvider.preview = File(app.cacheDir, "preview.png").also { file ->
            Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        // Registers the provider under its authority so the resolver routes call and openFile to
        // it.
        Robolectric.setupContentProvider(ThemeStoreProvider::class.java, ThemeStoreProvider.AUTHORITY)

        // As the editor asks for the theme in use: the first read creates the theme table, whose creation runs the
        // registered theme-edit service's initTheme; the read waits for it.
        val theme = runBlocking { ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getCurrentUseTheme()!! }

        // The seeded theme is stored with id 2; the saved picture paths below are under folder 2
        // as well.
        assertEquals(2, theme.id)
        assertEquals("ClassicTheme", theme.themeTypeByFrom)
        assertEquals("master-7", theme.themeStoreMasterId)
        assertEquals("uuid-7", theme.themeStoreUuid)
        assertEquals("themestore://detail?id=7", theme.themeStoreJumpAction)
        val lock = theme.inspirationTheme.lockWallpaperStyle
        assertEquals(3, lock.lockFromThemeStore)
        assertEquals(3, theme.inspirationTheme.homeWallpaperStyle.homeFromThemeStore)
        // The saved lock and home pictures are the theme store's preview, reachable through the app's file provider.
        for (saved in listOf(lock.lockWallpaper, theme.inspirationTheme.homeWallpaperStyle.homeWallpaper)) {
            // Passing saved as the message prints the actual URI when the prefix check fails.
            assertTrue(saved, saved.startsWith("content://com.oplus.wallpapers.fileProvider/theme_path/2/"))
            // Opening through contentResolver resolves the file-provider URI to its file, so this
            // checks the file exists, not just the URI text.
            val bitmap = app.contentResolver.openInputStream(Uri.parse(saved))!!.use { BitmapFactory.decodeStream(it) }
            // Samples the centre pixel, which stays red whatever scaling or cropping was applied
            // to the single-colour source.
            assertEquals(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        }
        // The crop URI is the same string as the lock picture itself.
        assertEquals(lock.lockWallpaper, lock.lockWallpaperCrop)
        assertTrue(theme.thumbnail.startsWith("content://com.oplus.wallpapers.fileProvider/theme_path/2/lock_thumbnail"))
    }
}
