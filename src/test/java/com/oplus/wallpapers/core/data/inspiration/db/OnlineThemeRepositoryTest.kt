/*
 * Checks that OnlineThemeRepository.deleteAll returns the themes it deleted, empties the theme
 * table and removes each theme's thumbnail file. A Room database held in memory backs the dao. One
 * published theme points its thumbnail at a real file in the cache folder, and the repository is
 * built on that dao.
 */
package com.oplus.wallpapers.core.data.inspiration.db

import androidx.room.Room
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeFileInfoWithSize
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.FileInfo
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperFormat
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AbsWallpapersApp::class)
class OnlineThemeRepositoryTest {

    @Test
    fun deleteAllRemovesTheStoredThemesAndTheirThumbnails() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Main-thread queries are allowed because runBlocking runs the suspend dao calls on the
        // test thread itself.
        val db = Room.inMemoryDatabaseBuilder(app, InspirationThemeDataBase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.onlineThemeDao()
        val thumbnail = File(app.cacheDir, "peak.png").apply { writeText("png") }
        val urls = UrlSet(manual = "peak.png")
        // Only the portrait thumbnail gets a local path. The landscape thumbnail and the resource
        // carry just the URL set and "c".
        dao.insertThemes(listOf(OnlineTheme(
            id = "peak", aid = "peak", name = "peak", format = WallpaperFormat.PNG,
            status = OnlineTheme.ThemeStatus.PUBLISHED, subCategory = null, publishedTime = 1L,
            thumbnail = FileInfo(urls, "c", thumbnail.path), thumbnailLand = FileInfo(urls, "c"),
            thumbnailInfo = null, resource = ThemeFileInfoWithSize(urls, "c", 1L),
            resourceType = ResourceType.STATIC_WALLPAPER
        )))
        val repository = OnlineThemeRepository.getInstance(AppFeatureOptions.getInstance(), dao, Dispatchers.IO)

        // The returned list names the deleted theme, so a caller learns what was removed.
        assertEquals(listOf("peak"), repository.deleteAll().map { it.id })
        assertEquals(0, dao.getAllThemes().size)
        // The file on disk must be gone, not only the row that named it.
        assertFalse(thumbnail.exists())
        db.close()
    }
}
