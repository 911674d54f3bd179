/*
 * Reacts to the first user-unlock broadcast after registration by adding the settings entrance for
 * this package, then unregisters itself so later unlocks are ignored.
 */
package com.oplus.wallpapers.business.personalize

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.business.personalize.utils.SettingLibEntranceUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp

/**
 * 解锁广播接收器
 */
class UserUnLockedReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        SettingLibEntranceUtils.addSettingsEntrance(context.applicationContext, context.packageName)
        AbsWallpapersApp.appScope.unregisterReceiver(this)
    }
}
