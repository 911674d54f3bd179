/*
 * Ends the app's own process when the skin-change broadcast arrives, so nothing of the running
 * process outlives a skin change.
 */
package com.oplus.wallpapers.business.personalize.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import com.oplus.wallpapers.rely.utils.InnerLogger

class SkinChangeReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "SkinChangeReceiver"
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context, intent or action ends handling without effect.
        if (context == null || intent == null) return
        val action: String = intent.action ?: return
        if (action == "oplus.intent.action.SKIN_CHANGED") {
            InnerLogger.logVerbose("InnerWallpaper", TAG, action)
            Process.killProcess(Process.myPid())
        }
    }
}
