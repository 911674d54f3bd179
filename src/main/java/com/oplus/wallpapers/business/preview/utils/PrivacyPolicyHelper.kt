/*
 * Starts PrivacyPolicyActivity on the page chosen by an int flag.
 */
package com.oplus.wallpapers.business.preview.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.privacypolicy.PrivacyPolicyActivity

/**
 * Opens the privacy pages linked from the statement dialogs.
 */
object PrivacyPolicyHelper {

    /**
     * Opens page [flag] of PrivacyPolicyActivity: 1 user agreement, 2 privacy policy, 4
     * third-party sharing list.
     */
    fun openPolicyPage(context: Context, flag: Int) {
        val intent = Intent(context, PrivacyPolicyActivity::class.java)
        intent.putExtra("flag", flag)
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so application or service contexts need the flag.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
