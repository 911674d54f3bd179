/*
 * Writes tagged messages to logcat and to a daily file log, gated by two system properties and by
 * a region flag taken from the app service. Error and warning lines always reach logcat. Info
 * lines reach it only with panic or always-on logging, and debug lines only with panic logging; in
 * each case the module tag must be in moduleTags. Every level then calls logToWriter, which passes
 * the message to the file log when always-on logging is set, whatever the module tag. The
 * remaining helpers forward to these four.
 */
package com.oplus.wallpapers.rely.utils

import android.util.Log
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wrapper.os.SystemProperties

object WallpaperLog {

    const val TAG_PERSONALISE = "InnerWallpaper"
    const val TAG_COMMON = "InnerWallpaper.Common"
    const val TAG_COLOR = "InnerWallpaper--Color"
    const val TAG_ICONS = "InnerWallpaper--Icons"
    const val TAG_THEME = "InnerWallpaper--Theme"
    const val TAG_VECTOR_ICON = "InnerWallpaper--VectorIcon"
    const val TAG_EXTERNAL_SCREEN = "InnerWallpaper--ExternalScreen"
    const val TAG_UXCENTER_MODULE = "InnerWallpaper--UxCenterModule"

    /**
     * Read when the object is first used; only refreshPanicLogStatus re-reads it, while the other
     * two flags stay fixed for the process.
     */
    private var panicLogEnabled =
        SystemProperties.getBoolean("persist.sys.assert.panic", false)

    private val isEurope =
        (ServiceProvider.getService(IAppService::class.java) as IAppService).isEurope()

    private val alwaysOnEnabled =
        SystemProperties.getBoolean("persist.sys.alwayson.enable", false)

    /**
     * Tags accepted for logcat output; any other tag is dropped there but still reaches the file
     * log.
     */
    private val moduleTags = arrayOf(TAG_COMMON, TAG_PERSONALISE, TAG_COLOR, TAG_ICONS, TAG_THEME,
        TAG_VECTOR_ICON, TAG_EXTERNAL_SCREEN, TAG_UXCENTER_MODULE)

    @JvmStatic
    fun logInfo(moduleTag: String, subModuleTag: String, msg: String, blockEurope: Boolean = false, ex: Exception? = null) {
        if (panicLogEnabled || alwaysOnEnabled) {
            // A message with blockEurope set is suppressed on a Europe device.
            if (isKnownModule(moduleTag) && !(isEurope && blockEurope)) {
                // The logcat tag prefixes the module tag again: TAG_COLOR becomes
                // "InnerWallpaper--InnerWallpaper--Color", and the message reads
                // "subModule-->msg".
                Log.i("${TAG_PERSONALISE}--$moduleTag", "$subModuleTag-->$msg", ex)
            }
        }
        logToWriter(moduleTag, subModuleTag, msg, blockEurope, ex)
    }

    @JvmStatic
    fun logError(moduleTag: String, subModuleTag: String, msg: String, blockEurope: Boolean = false, ex: Exception? = null) {
        if (isKnownModule(moduleTag) && !(isEurope && blockEurope)) {
            Log.e("${TAG_PERSONALISE}--$moduleTag", "$subModuleTag-->$msg", ex)
        }
        logToWriter(moduleTag, subModuleTag, msg, blockEurope, ex)
    }

    @JvmStatic
    fun logDebug(moduleTag: String, subModuleTag: String, msg: String, blockEurope: Boolean = false, ex: Exception? = null) {
        if (panicLogEnabled) {
            if (isKnownModule(moduleTag) && !(isEurope && blockEurope)) {
                Log.d("${TAG_PERSONALISE}--$moduleTag", "$subModuleTag-->$msg", ex)
            }
        }
        logToWriter(moduleTag, subModuleTag, msg, blockEurope, ex)
    }

    @JvmStatic
    fun logWarning(moduleTag: String, subModuleTag: String, msg: String, blockEurope: Boolean = false, ex: Exception? = null) {
        if (isKnownModule(moduleTag) && !(isEurope && blockEurope)) {
            Log.w("${TAG_PERSONALISE}--$moduleTag", "$subModuleTag-->$msg", ex)
        }
        logToWriter(moduleTag, subModuleTag, msg, blockEurope, ex)
    }

    /** Exceptions are logged as errors. */
    @JvmStatic
    fun logException(moduleTag: String, subModuleTag: String, msg: String, blockEurope: Boolean = false, e: Exception? = null) =
        logError(moduleTag, subModuleTag, msg, blockEurope, e)

    /** Events are logged as info lines. */
    @JvmStatic
    fun logEvent(moduleTag: String, subModuleTag: String, msg: String, blockEurope: Boolean = false) =
        logInfo(moduleTag, subModuleTag, msg, blockEurope)

    /** Verbose lines go where debug lines go. */
    @JvmStatic
    fun logVerbose(moduleTag: String, subModuleTag: String, msg: String) =
        logDebug(moduleTag, subModuleTag, msg)

    /** Detail lines go where debug lines go. */
    @JvmStatic
    fun logDetail(moduleTag: String, subModuleTag: String, msg: String) =
        logDebug(moduleTag, subModuleTag, msg)

    @JvmStatic
    fun refreshPanicLogStatus() {
        panicLogEnabled = SystemProperties.getBoolean("persist.sys.assert.panic", false)
        // This confirmation reaches logcat only if the refreshed value is true, and reaches the
        // file log only when always-on logging is set.
        logDebug(
            TAG_COMMON, TAG_COMMON, "updatePanicLogStatus " +
                    "$panicLogEnabled.", false, null
        )
    }

    private fun isKnownModule(moduleTag: String): Boolean = moduleTags.contains(moduleTag)

    // With always-on logging enabled, every message is also handed to the log writer.
    private fun logToWriter(moduleTag: String, subModuleTag: String, msg: String, blockEurope: Boolean, ex: Exception?) {
        // The Europe block applies here too, but the module tag is not checked.
        if (alwaysOnEnabled && !(isEurope && blockEurope)) {
            DailyFileLogger.writeLog("${TAG_PERSONALISE}--$moduleTag", "$subModuleTag-->$msg", ex)
        }
    }
}
