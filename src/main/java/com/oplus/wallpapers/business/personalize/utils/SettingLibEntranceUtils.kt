/*
 * Registers an entry for personalized customization with the settings library through
 * MessageEntryAgent. It does this only while both the key_setting_lib_entrance and
 * key_has_enter_personal flags in PersonalConfig are false. A successful send sets
 * key_setting_lib_entrance, so later calls skip registration.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import com.android.settingslib.messageentry.MessageEntry
import com.android.settingslib.messageentry.MessageEntryAgent
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.utils.WallpaperLog

/**
 * Only the companion is used, so callers reach addSettingsEntrance without an instance.
 */
abstract class SettingLibEntranceUtils {

    companion object {
        fun addSettingsEntrance(context: Context, pkgName: String) {
            val settings = PersonalConfig.getInstance(context).getBoolean("key_setting_lib_entrance")
            if (!settings && !PersonalConfig.getInstance(context).getBoolean("key_has_enter_personal")) {
                val messageEntry = MessageEntry.Builder("personal_custom", pkgName)
                    .titleResName("personal_oplus_title")
                    .moduleResName("personalized_customization")
                    .targetAction("com.oplus.wallpapers.personal.ACTION_LAUNCH_PERSONAL_WALLPAPER")
                    .targetPackageName(pkgName)
                    .displayOrder(800)
                    .entrancePath("personalized_customization_entrance")
                    .build()
                try {
                    // A null uri is logged as "error." but the flag below is still set, so
                    // registration is not tried again.
                    val uri = MessageEntryAgent.sendMessage(context, messageEntry)
                    WallpaperLog.logInfo(
                        "InnerWallpaper",
                        "SettingLibEntranceUtils",
                        "addPersonalSettingsEntrance ${uri?.toString() ?: "error."}"
                    )
                    // This line is reached only when sendMessage does not throw. After any
                    // Throwable the flag stays false and the next call tries again.
                    PersonalConfig.getInstance(context).putBoolean(
                        "key_setting_lib_entrance", true
                    )
                } catch (t: Throwable) {
                    WallpaperLog.logInfo(
                        "InnerWallpaper",
                        "SettingLibEntranceUtils",
                        "addPersonalSettingsEntrance exception"
                    )
                }
            }
        }
    }
}
