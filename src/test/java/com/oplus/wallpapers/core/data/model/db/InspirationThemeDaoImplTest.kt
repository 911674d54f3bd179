/*
 * Round-trips InspirationThemeData through an in-memory InspirationThemeDataBase. One theme has
 * nested colour, lock-background and home-wallpaper styles set, and the other has only a rank. The
 * reads check that nested values, a null background and an int array survive storage. The detailed
 * row is then updated, marked in use and deleted, and init is called on what remains.
 */
package com.oplus.wallpapers.core.data.model.db

import androidx.room.Room
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InspirationThemeDaoImplTest {

    @Test
    fun insertReadUpdateDelete() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InspirationThemeDataBase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.inspirationThemeDao()
        val theme = InspirationThemeData(rank = 3, thumbnail = "t", from = 8)
        theme.inspirationTheme.colorStyle.selfColor = intArrayOf(1, 2)
        theme.inspirationTheme.lockWallpaperStyle.backgroundStyle = BackgroundStyle(materialStyle = 2)
        theme.inspirationTheme.homeWallpaperStyle.homeWallpaper = "home"
        dao.addTheme(theme)
        dao.addTheme(InspirationThemeData(rank = 1))

        val all = dao.getAllThemes()
        assertEquals(2, all.size)
        // Both insertion order and rank put the detailed rank-3 theme first, so all[0] is that
        // theme.
        val read = all[0]
        assertEquals(3, read.rank)
        assertEquals("t", read.thumbnail)
        assertEquals("home", read.inspirationTheme.homeWallpaperStyle.homeWallpaper)
        assertEquals(2, read.inspirationTheme.lockWallpaperStyle.backgroundStyle?.materialStyle)
        // The second theme never set a background style, so it reads back as null rather than as a
        // default object.
        assertNull(all[1].inspirationTheme.lockWallpaperStyle.backgroundStyle)
        assertArrayEquals(intArrayOf(1, 2), read.inspirationTheme.colorStyle.selfColor)
        // Only the detailed theme sets from, and it is the row getThirdParityWallpaperThemeData
        // returns.
        assertEquals(read.id, dao.getThirdParityWallpaperThemeData()?.id)

        read.thumbnail = "u"
        // updateTheme returns the number of rows changed, one here.
        assertEquals(1, dao.updateTheme(read))
        assertEquals("u", dao.getInspirationThemeById(read.id!!)?.thumbnail)
        dao.updateInUseItem(read.id!!)
        // After updateInUseItem on its id, getSyncCurrentTheme(true) returns this row.
        assertEquals(read.id, dao.getSyncCurrentTheme(true)?.id)
        assertEquals(1, dao.deleteThemes(mutableListOf(read.id!!)))
        // With only the rank-1 theme left, init returns 1.
        assertEquals(1, dao.init())
        db.close()
    }
}
