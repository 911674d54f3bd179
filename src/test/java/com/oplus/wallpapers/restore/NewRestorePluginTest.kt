/*
 * Runs a full backup with NewBackupPlugin into a cache folder, then restores from that folder with
 * NewRestorePlugin, both through the backup SDK's plug-in handler. Before the backup, a probe file
 * is written into each backup-eligible theme's resource folder, and the theme ids present before
 * the restore are recorded. After the restore, the test checks the progress counts and result from
 * the plug-in's bundles. It then checks that at least one newly added theme row has its own copy
 * of the probe file under its id.
 */
package com.oplus.wallpapers.restore

import android.os.Bundle
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.backup.NewBackupPlugin
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemProperties
import java.io.File

/** The phone's backup app restores what the wallpaper backup plug-in saved: the themes come back as new themes. */
@RunWith(RobolectricTestRunner::class)
class NewRestorePluginTest {
    @Test
    fun restoreOfABackupAddsItsThemesBack() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's image brand (none under Robolectric); restore keeps every kind of theme on one of the maker's brands.
        ShadowSystemProperties.override("ro.oplus.image.system_ext.brand", "realme")
        // The repository comes from the data service the app registered; the !! fails here if none
        // is registered.
        val repo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        // The first query runs before initJob is awaited; the join waits for that job when one is
        // set, so the eligible themes are read after it has finished.
        val themes = runBlocking {
            repo.getAllThemeRows()
            InspirationThemeDataBase.initJob?.join()
            repo.getSupportBackupThemes()
        }
        // Each theme's files (files/theme_resource/<folder named in its thumbnail path>) get one of ours.
        themes.forEach { theme ->
            val folderName = theme.thumbnail.split(File.separator).let { it[it.size - 2] }
            File(app.filesDir, "theme_resource/$folderName/probe.png").apply { parentFile!!.mkdirs() }.writeText("probe")
        }
        // Ids taken before the restore are what tell the restored rows apart from the existing
        // ones later.
        val before = runBlocking { repo.getAllThemes() }.map { it.id }
        val root = File(app.cacheDir, "backup").apply { mkdirs() }
        // The backup config puts root as its first path and null as its second; the restore config
        // below swaps them, so the restore reads the folder the backup wrote.
        val backupConfig = BREngineConfig(root.path, null, "PhoneClone")
        val backupHost = BRPluginHandler(backupConfig)
        // The backup plug-in is driven through its whole lifecycle in order, and its host is
        // closed before the restore starts.
        NewBackupPlugin().run {
            onCreate(app, backupHost, backupConfig)
            onPrepare(Bundle()); onPreview(Bundle()); onBackup(Bundle()); onDestroy(Bundle())
        }
        backupHost.close()

        val config = BREngineConfig(null, root.path, "PhoneClone")
        val host = BRPluginHandler(config)
        val plugin = NewRestorePlugin()
        // The host's order: onCreate, onPrepare, onPreview, onRestore, onDestroy.
        plugin.onCreate(app, host, config)
        // onPrepare's bundle must report a positive maximum count, and onPreview must report the
        // same one.
        val max = ProgressHelper.getMaxCount(plugin.onPrepare(Bundle()))
        assertTrue(max > 0)
        assertEquals(max, ProgressHelper.getMaxCount(plugin.onPreview(Bundle())))
        plugin.onRestore(Bundle())
        val result = plugin.onDestroy(Bundle())!!
        host.close()

        // The result read from onDestroy's bundle must equal 1, and the completed count must lie
        // between 1 and the reported maximum.
        assertEquals(1, ProgressHelper.getBRResult(result))
        assertTrue(ProgressHelper.getCompletedCount(result) in 1..max)
        // The restored themes are new rows, each with its own copy of the saved files.
        val restored = runBlocking { repo.getAllThemes() }.filter { it.id !in before }
        // any(), not all(), so only one restored theme needs the probe copied under its own id
        // folder.
        assertTrue(restored.any { File(app.filesDir, "theme_resource/${it.id}/probe.png").isFile })
    }
}
