/*
 * Turns wallpaper restore off on pad devices. It reports type PAD, a status and version code of 0,
 * and no backup support. processExtras and handleRequest are reached from the plugin's onPrepare
 * and onPreview. Both ignore their input and return a new Bundle whose max_count is 0.
 */
package com.oplus.wallpapers.restore.devices

import android.content.Context
import android.os.Bundle
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.wallpapers.DeviceType
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.restore.NewRestorePlugin

class PadDeviceRestore(context: Context,
                        config: BREngineConfig,
                        restorePlugin: NewRestorePlugin
) : BaseDeviceRestore(context, config, restorePlugin) {
    companion object {
        const val TAG = "PadDeviceRestore"
    }

    override fun getDeviceType(): DeviceType {
        return DeviceType.PAD
    }

    override fun getStatus(): Int {
        return 0
    }

    override fun getVersionCode(): Int {
        return 0
    }

    override fun checkBackupSupported(): Boolean {
        return false
    }

    override fun processExtras(bundle: Bundle?): Bundle {
        LogUtils.debug(TAG, "not support wallpaper backup")
        // A fresh Bundle is built on each call, so the incoming bundle is never changed.
        return Bundle().apply {
            putInt("max_count", 0)
        }
    }

    override fun handleRequest(bundle: Bundle?): Bundle {
        LogUtils.debug(TAG, "not support wallpaper backup")
        return Bundle().apply {
            putInt("max_count", 0)
        }
    }

}
