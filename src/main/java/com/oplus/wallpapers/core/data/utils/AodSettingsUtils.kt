/*
 * Writes the always-on-display secure settings and opens the classic always-on-display editor.
 * enableAodSettings sets two switches to 1 and then calls initAodEnergySaving. initAodEnergySaving
 * writes the energy-saving value only when three user settings all read as unset. Every read and
 * write goes through SecureSettingsUtils, which logs and swallows exceptions, so a failed write
 * does not stop the steps after it. enterClassicalAodPage only works with an Activity context.
 */
package com.oplus.wallpapers.core.data.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils

object AodSettingsUtils {

    /**
     * Both switches are written every time, whatever their current values.
     */
    @JvmStatic
    fun enableAodSettings(context: Context) {
        // 息屏显示总开关
        SecureSettingsUtils.putSecureInt(
            context.contentResolver,
            "Setting_AodEnable",
            1
        )

        SecureSettingsUtils.putSecureInt(
            context.contentResolver,
            "Setting_AodSwitchEnable",
            1
        )

        // Runs after the switches are on, and only fills in the energy-saving mode if the user has
        // not chosen one.
        initAodEnergySaving(context)
    }

    @JvmStatic
    fun enterClassicalAodPage(context: Context) {
        try {
            // A non-Activity context casts to null, so the let block is skipped and the method
            // silently does nothing.
            val activity = context as? Activity 
            activity?.let {
                val intent = Intent().apply {
                    putExtra("from",
                        "wallpapers")
                    // The intent names an explicit component, so it fails with
                    // ActivityNotFoundException, not a chooser, if that package or activity is
                    // absent.
                    setClassName("com.oplus.aod", "com.oplus.aod.activity.AodClassicsActivity")
                }
                // Uses request code 10, so the result comes back to this activity's
                // onActivityResult with that code.
                it.startActivityForResult(intent, 10)
                // The statistic is only reported once the launch call has returned without
                // throwing.
                StatisticsUtils.reportDisplayEditOperation("display_enter_classical_page")
                LogUtils.i("AodViewHolder", "StatisticsInfo statsAodDisplayEdit display_enter_classical_page")
            }
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("AodViewHolder", "onClockClassicalAod activityNotFoundException:$e")
        } catch (e: SecurityException) {
            LogUtils.e("AodViewHolder", "onClockClassicalAod securityException:$e")
        }
    }

    @JvmStatic
    fun initAodEnergySaving(context: Context) {
        val aodUserEnergySavingSet = SecureSettingsUtils.getSecureInt(
            context.contentResolver,
            "Setting_AodUserEnergySavingSet",
            0
        )

        // Missing settings read as the default 0, so a fresh device passes this check.
        if (aodUserEnergySavingSet == 0) {
            //用户设置单次唤醒息屏显示
            val aodEnableImmediate = SecureSettingsUtils.getSecureInt(
                context.contentResolver,
                "Setting_AodEnableImmediate",
                0
            )

            if (aodEnableImmediate != 1) {
                // 用户设置的定时生效时间
                val aodUserSetTime = SecureSettingsUtils.getSecureInt(
                    context.contentResolver,
                    "Setting_AodUserSetTime",
                    0
                )

                // Example: EnergySavingSet 0, EnableImmediate 0 and UserSetTime 0 writes 2 when
                // hasAodPreventBurnSupport is set and 1 otherwise. If EnableImmediate or
                // UserSetTime is 1, or EnergySavingSet is non-zero, nothing is written.
                if (aodUserSetTime != 1) {
                    SecureSettingsUtils.putSecureInt(
                        context.contentResolver,
                        "Setting_AodUserEnergySavingSet",
                        if (FeatureFlags.hasAodPreventBurnSupport) 2
                        else 1
                    )
                }
            }
        }
    }
}
