/*
 * Adapts the backup SDK's BackupPlugin lifecycle onto a BackupCallback. onCreate builds a
 * WallpaperBackupPlugin, and each later callback forwards its bundle to one delegate method,
 * returning that method's bundle where the SDK expects one. Since the delegate is lateinit,
 * onCreate must run before any other callback.
 */
package com.oplus.wallpapers.backup

import android.content.Context
import android.os.Bundle
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.BackupPlugin
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.FileDescriptor

open class NewBackupPlugin : BackupPlugin() {

    companion object {
        private const val TAG = "WallpaperBackupPlugin"
    }

    /**
     * Set only in onCreate; a callback arriving before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceBackup: BackupCallback

    private fun createDeviceHandler(
        context: Context,
        config: BREngineConfig
    ): BackupCallback {
        // The lambda lets the delegate open file descriptors for paths through this plugin's
        // getFileDescriptor.
        return WallpaperBackupPlugin(context, config, pluginHandler, { path: String -> getFileDescriptor(path) })
    }

    override fun onBackup(callerBundle: Bundle?) {
        // Only this callback catches delegate failures; the others let exceptions propagate to the
        // caller.
        try {
            deviceBackup.clear()
        } catch (e: Exception) {
            LogUtils.e(TAG, "onBackup error: $e")
        }
    }

    override fun onCancel(bundle: Bundle?) {
        deviceBackup.onSave(bundle)
    }

    override fun onContinue(callerBundle: Bundle?) {
        deviceBackup.applyBundle(callerBundle)
    }

    override fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        super.onCreate(context, brPluginHandler, config)
        this.deviceBackup = createDeviceHandler(context, config)
    }

    override fun onDestroy(callerBundle: Bundle?): Bundle? {
        return deviceBackup.transformBundle(callerBundle)
    }

    override fun onPause(bundle: Bundle?) {
        deviceBackup.onRestore(bundle)
    }

    override fun onPrepare(bundle: Bundle?): Bundle? {
        return deviceBackup.getBundle()
    }

    override fun onPreview(bundle: Bundle?): Bundle? {
        return deviceBackup.createBundle()
    }
}
