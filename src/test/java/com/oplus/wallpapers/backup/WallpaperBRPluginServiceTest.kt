/*
 * Checks the backup path end to end under Robolectric. The test readies the data layer, binds the
 * backup plug-in service and asks the plug-in behind its binder to back up into a folder in the
 * cache directory. It then checks the result code and the database file that was written. The
 * theme repository is queried and its initJob awaited before the bind, so the database's
 * first-open work is done before the backup runs.
 */
package com.oplus.wallpapers.backup

import android.content.Intent
import com.oplus.backup.sdk.component.BRPluginService
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.host.bindRoomInvalidationService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The phone's backup app binds the plug-in service the manifest declares and runs the backup plug-in its meta-data names. */
@RunWith(RobolectricTestRunner::class)
class WallpaperBRPluginServiceTest {
    @Test
    fun boundServiceRunsTheDeclaredBackupPlugin() {
        val app = RuntimeEnvironment.getApplication()
        bindRoomInvalidationService(app)
        runBlocking {
            ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getAllThemeRows()
            // initJob may be null when no initialisation was started, and the safe call then skips
            // the wait.
            InspirationThemeDataBase.initJob?.join()
        }
        val intent = Intent(app, WallpaperBRPluginService::class.java)
        val binder = Robolectric.buildService(WallpaperBRPluginService::class.java, intent).create().get().onBind(intent)
        val root = File(app.cacheDir, "backup").apply { mkdirs() }
        // The binder must be the SDK's PluginBinder, or the cast throws; its service field exposes
        // the plug-in whose backup call gets the target folder path.
        val result = (binder as BRPluginService.PluginBinder).service.backup(root.path, "PhoneClone")
        // getBRResult extracts the result code from the returned value, and the test requires that
        // code to be 1.
        assertEquals(1, ProgressHelper.getBRResult(result))
        assertTrue(File(root, "WallpaperBackupFolder/dataBase.json").isFile)
    }
}
