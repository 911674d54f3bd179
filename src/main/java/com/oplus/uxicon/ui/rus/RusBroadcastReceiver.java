/*
 * Listens for the ROM update config success broadcast and, when the intent's
 * ROM_UPDATE_CONFIG_LIST extra names morph_icons_whitelist, starts the morph-icon config update
 * thread through RusConfigUtils.
 */
package com.oplus.uxicon.ui.rus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class RusBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS".equals(intent.getAction())) {
            Log.d("RusBroadcastReceiver", "Receive RUS update");
            // Any exception while reading the extra is logged, so a malformed intent cannot crash
            // the receiver.
            try {
                ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("ROM_UPDATE_CONFIG_LIST");
                if (stringArrayListExtra != null && stringArrayListExtra.contains("morph_icons_whitelist")) {
                    RusConfigUtils.startUpdateThread(context);
                }
            } catch (Exception e) {
                Log.d("RusBroadcastReceiver", "RUS update exception: " + e.getMessage());
            }
        }
    }
}
