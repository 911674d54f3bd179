/*
 * Runs the backup plug-in through the host's lifecycle against a real theme database and checks
 * what lands in the backup folder. The test first makes sure the default theme is stored, then
 * adds a probe file to that theme's resource folder. It calls the plug-in with a BRPluginHandler
 * built on a cache-directory root. The result bundle and the files under WallpaperBackupFolder
 * show that the theme rows, the OS version tag and the theme's files were all saved.
 */
package com.oplus.wallpapers.backup

import android.os.Bundle
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The phone's backup app runs the wallpaper plug-in: it saves the themes' files, the theme database and the device settings. */
@RunWith(RobolectricTestRunner::class)
class NewBackupPluginTest {
    @Test
    fun backupSavesTheThemesIntoTheHostsFolder() {
        val app = RuntimeEnvironment.getApplication()
        // The theme database's creation stores the default theme in its init job; the first query creates the
        // database, then the job is awaited.
        val repo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        val themes = runBlocking {
            repo.getAllThemeRows()
            InspirationThemeDataBase.initJob?.join()
            repo.getSupportBackupThemes()
        }
        // The theme checked is the one with no parent, marked by parentThemeId -1.
        val theme = themes.first { it.parentThemeId == -1 }
        // A theme's files live in files/theme_resource/<folder named in its thumbnail path>; give it one of ours.
        val folderName = theme.thumbnail.split(File.separator).let { it[it.size - 2] }
        File(app.filesDir, "theme_resource/$folderName/probe.png").apply { parentFile!!.mkdirs() }.writeText("probe")
        val root = File(app.cacheDir, "backup").apply { mkdirs() }
        val config = BREngineConfig(root.path, null, "PhoneClone")
        val host = BRPluginHandler(config)
        val plugin = NewBackupPlugin()
        // The host's order: onCreate, onPrepare, onPreview, onBackup, onDestroy.
        plugin.onCreate(app, host, config)
        // The count from onPrepare is the upper bound for the completed count checked after the
        // backup.
        val max = ProgressHelper.getMaxCount(plugin.onPrepare(Bundle()))
        assertTrue(max > 0)
        assertTrue(plugin.onPreview(Bundle())!!.getLong(ProgressHelper.PREVIEW_DATA_SIZE) > 0)
        plugin.onBackup(Bundle())
        val result = plugin.onDestroy(Bundle())!!
        host.close()

        // A BR result of 1 is what this test expects from a successful run.
        assertEquals(1, ProgressHelper.getBRResult(result))
        assertTrue(ProgressHelper.getCompletedCount(result) in 1..max)
        val folder = File(root, "WallpaperBackupFolder")
        val saved = JSONArray(File(folder, "dataBase.json").readText())
        assertTrue((0 until saved.length()).map { saved.getJSONObject(it).getInt("id") }.contains(theme.id))
        assertEquals("os_version_16", JSONObject(File(folder, "wallpapers.json").readText()).getString("backup_os_version"))
        // The probe file is copied under the same folder name, so a theme's resource folder keeps
        // its layout in the backup.
        assertEquals("probe", File(folder, "$folderName/probe.png").readText())
    }
}
