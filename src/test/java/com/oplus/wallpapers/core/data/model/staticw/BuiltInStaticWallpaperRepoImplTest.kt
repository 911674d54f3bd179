/*
 * Lays out a company partition in a temporary folder with five image files and a
 * wallpaper_info.xml that lists three names. It then points the system property at that folder and
 * reads the list through IDataService's repo. The three singletons are destroyed before and after
 * each test, so every read starts from nothing and no later test sees this partition.
 */
package com.oplus.wallpapers.core.data.model.staticw

import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The built-in static wallpapers the home list and the static category screen read (IDataService's repo):
 * the files of the company partition's decouping_wallpaper/common, in the order wallpaper_info.xml names them.
 */
@RunWith(RobolectricTestRunner::class)
class BuiltInStaticWallpaperRepoImplTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun reset() {
        BuiltInStaticWallpaperRepoImpl.destroyInstance()
        BuiltInStaticWallpaperDaoImpl.destroyInstance()
        CacheBuiltInStaticWallpaperDaoImpl.destroyInstance()
    }

    @Before
    fun setUp() = reset()

    @After
    fun tearDown() = reset()

    @Test
    fun listFollowsTheXmlOrderSkipsThumbsAndUnlistedAndPairsSubDisplayFiles() = runBlocking {
        val company = tmp.newFolder("my_company")
        val decoupling = File(company, "decouping_wallpaper").apply { mkdirs() }
        val common = File(decoupling, "common").apply { mkdirs() }
        // Every file gets a single byte, since the list depends on names only.
        for (name in listOf("a.png", "b.png", "c.png", "sub_display_a.png", "a_thumb.png")) File(common, name).writeBytes(byteArrayOf(1))
        // Names are listed without extensions. Listing b before a sets the order, a_thumb is
        // skipped although it is listed, and c.png is left out because it is present but unlisted.
        File(decoupling, "wallpaper_info.xml").writeText(
            """<?xml version="1.0" encoding="utf-8"?>
            <wallpaper>
                <versionCode>3</versionCode>
                <wallpaper_file_name_array>
                    <item>b</item>
                    <item>a</item>
                    <item>a_thumb</item>
                </wallpaper_file_name_array>
            </wallpaper>""".trimIndent()
        )
        // A device on OS 11+ with the company partition at our folder.
        ShadowSystemProperties.override("ro.build.version.oplusrom.code", "30")
        ShadowSystemProperties.override("ro.oplus.dir.my_company", company.absolutePath)

        val repo = ServiceProvider.getService(IDataService::class.java)!!.builtInStaticWallpaperRepo
        val list = repo.getWallpapers()
        // Only b and a remain, in XML order. a picks up sub_display_a.png as its sub-display file,
        // and b has none.
        assertEquals(listOf(File(common, "b.png").path, File(common, "a.png").path), list.map { it.drawableFilePath })
        assertEquals(listOf(null, File(common, "sub_display_a.png").path), list.map { it.subDisplayDrawableFilePath })

        // Later reads come from the memory cache, not the partition.
        common.deleteRecursively()
        // With common deleted, the second read still yields b.png then a.png.
        assertEquals(listOf("b.png", "a.png"), repo.getWallpapers().map { File(it.drawableFilePath).name })
    }
}
