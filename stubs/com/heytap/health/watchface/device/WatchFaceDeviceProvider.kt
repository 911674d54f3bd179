// Stand-in for the health app's watch link (authority com.heytap.health.watchface.device.provider): one watch whose connection, battery and free space a test sets; it takes the wallpaper file.
package com.heytap.health.watchface.device

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import java.io.File

class WatchFaceDeviceProvider : ContentProvider() {

    /** The connected watch as the health app describes it. */
    data class Watch(
        val unique: String,
        val idImg: String,
        val idImgViewWidth: Double,
        val idImgViewHeight: Double,
        val deviceScreenWidth: Double,
        val deviceScreenHeight: Double,
        val deviceScreenType: Int,
        val deviceScreenRadius: Double
    )

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val result = Bundle()
        when (method) {
            METHOD_GET_DEVICE_INFO -> watch?.let { result.putString(KEY_DEVICE_INFO, Gson().toJson(it)) }
            METHOD_SET_WALLPAPER -> result.putInt(KEY_RESULT_CODE, setWallpaper(extras))
        }
        return result
    }

    private fun setWallpaper(extras: Bundle?): Int {
        val current = watch ?: return RESULT_DISCONNECTED
        if (extras?.getString(KEY_UNIQUE) != current.unique) {
            return RESULT_DISCONNECTED
        }
        val wallpaper = extras.getString(KEY_WALLPAPER)?.let { Uri.parse(it) } ?: return RESULT_ARGUMENTS_ILLEGAL
        if (batteryPercent < LOW_BATTERY_PERCENT) {
            return RESULT_LOW_BATTERY
        }
        val bytes = context!!.contentResolver.openInputStream(wallpaper)?.use { it.readBytes() }
            ?: return RESULT_ARGUMENTS_ILLEGAL
        if (bytes.size > freeSpaceBytes) {
            return RESULT_INSUFFICIENT_SPACE
        }
        val stored = File(context!!.filesDir, "watch/${current.unique}/wallpaper")
        stored.parentFile?.mkdirs()
        stored.writeBytes(bytes)
        freeSpaceBytes -= bytes.size
        receivedWallpaper = stored
        return RESULT_SUCCESS
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val AUTHORITY = "com.heytap.health.watchface.device.provider"
        private const val METHOD_GET_DEVICE_INFO = "getConnectedDeviceInfo"
        private const val METHOD_SET_WALLPAPER = "setDeviceWallpaper"
        private const val KEY_DEVICE_INFO = "deviceInfo"
        private const val KEY_RESULT_CODE = "resultCode"
        private const val KEY_UNIQUE = "unique"
        private const val KEY_WALLPAPER = "wallpaper"
        private const val RESULT_SUCCESS = 0
        private const val RESULT_DISCONNECTED = 1
        private const val RESULT_INSUFFICIENT_SPACE = 2
        private const val RESULT_ARGUMENTS_ILLEGAL = 4
        private const val RESULT_LOW_BATTERY = 5
        private const val LOW_BATTERY_PERCENT = 15

        /** The connected watch; null when none is connected. */
        @Volatile
        @JvmStatic
        var watch: Watch? = null

        @Volatile
        @JvmStatic
        var batteryPercent: Int = 100

        @Volatile
        @JvmStatic
        var freeSpaceBytes: Long = 64L * 1024 * 1024

        /** Where the last wallpaper the watch took was stored. */
        @Volatile
        @JvmStatic
        var receivedWallpaper: File? = null
    }
}
