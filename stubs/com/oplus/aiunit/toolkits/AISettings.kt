// Stand-in for the maker's AI unit SDK class AISettings: AI privacy consent and plugin state kept by the AI service; here kept in this app's preferences.
package com.oplus.aiunit.toolkits

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.toolkits.callback.SettingsCallback
import com.oplus.aiunit.toolkits.data.DetectData

object AISettings {
    private const val PREFS = "aiunit_settings_standin"
    private const val KEY_PRIVACY = "privacy_agreed"
    private const val KEY_INSTALLED_PREFIX = "installed::"

    const val STATE_DOWNLOADABLE = 1
    const val STATE_READY = 2

    private fun prefs(context: Context) =
        (context.applicationContext ?: context).getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun isPrivacyAvailable(context: Context): Boolean = prefs(context).getBoolean(KEY_PRIVACY, false)

    /** Shows the AI privacy guide; agreeing turns privacy on and reports onSwitch(1). showUI asks for the guide page itself, which this stand-in does not draw. */
    @JvmStatic
    @JvmOverloads
    fun startPrivacyGuide(context: Context, callback: SettingsCallback?, showUI: Boolean = true) {
        prefs(context).edit().putBoolean(KEY_PRIVACY, true).apply()
        callback?.onSwitch(1)
    }

    @JvmStatic
    fun getDetectData(context: Context, detectName: String): DetectData {
        val installed = isInstalled(context, detectName)
        return DetectData(
            pluginName = detectName,
            state = if (installed) STATE_READY else STATE_DOWNLOADABLE,
            isSupport = true,
            isAvailable = installed
        )
    }

    @JvmStatic
    fun isDetectAvailable(context: Context, detectName: String, extras: Bundle?): Boolean =
        isPrivacyAvailable(context) && isInstalled(context, detectName)

    /** Asks the AI service whether its configuration needs an update; nothing is pending here, so it reports onSwitch(1). */
    @JvmStatic
    fun checkUpdate(context: Context, showUI: Boolean, callback: SettingsCallback?) {
        if (!isPrivacyAvailable(context)) {
            callback?.onError(-1)
            return
        }
        callback?.onSwitch(1)
    }

    @JvmStatic
    fun isInstalled(context: Context, detectName: String): Boolean =
        prefs(context).getBoolean(KEY_INSTALLED_PREFIX + detectName, false)

    @JvmStatic
    fun setInstalled(context: Context, detectName: String, installed: Boolean) {
        prefs(context).edit().putBoolean(KEY_INSTALLED_PREFIX + detectName, installed).apply()
    }
}
