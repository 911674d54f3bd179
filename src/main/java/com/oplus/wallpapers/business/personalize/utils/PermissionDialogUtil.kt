/*
 * Shows a dialog that cannot be cancelled and asks the user to grant the video and image
 * permission from the app's system details page. Whichever button is pressed, the activity
 * finishes. The positive button first opens that page through AppSettingsUtil and passes
 * requestCode along, so an Activity caller with a code gets a launch that returns a result.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.app.Activity
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.uxdesign.common.R

object PermissionDialogUtil {
    /**
     * finish runs even when openAppSettings returns false because the settings page could not be
     * started.
     */
    private fun onPositiveClicked(activity: Activity, requestCode: Int?, dialog: DialogInterface, which: Int) {
        AppSettingsUtil.openAppSettings(
            activity, activity.packageName, requestCode
        )
        activity.finish()
    }

    private fun onNegativeClicked(activity: Activity, dialog: DialogInterface, which: Int) {
        activity.finish()
    }



    fun showPermissionDialog(activity: Activity, requestCode: Int?) {
        val tips = activity.getString(
            R.string.setting_open_permission_title, activity.getString(
                R.string.permission_video_and_image_name
            )
        )

        // The message string takes two arguments: the feature name and the permission name.
        val dialogTips = activity.getString(
            R.string.statement_dialog_message_OS14,
            activity.getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized),
            activity.getString(
                R.string.permission_video_and_image_name
            )
        )
        val dialog = COUIAlertDialogBuilder(activity).setTitle(
            tips
        ).setMessage(dialogTips).setPositiveButton(
            R.string.guide_dialog_positive_btn_text_OS14
        ) { dialog, which -> onPositiveClicked(activity, requestCode, dialog, which) }
            .setNegativeButton(
                R.string.close_art_warning_negativie_text
            ) { dialog, which -> onNegativeClicked(activity, dialog, which) }
            .create()
        dialog.window?.decorView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // The user cannot dismiss the dialog with back or an outside tap. Both buttons finish the
        // activity, so the activity always closes through one of them.
        dialog.setCancelable(false)
        dialog.show()
        // The message view is looked up only after show(), because an alert dialog builds its
        // content views when it is first shown.
        val msgView = dialog.findViewById<View>(android.R.id.message)
        if (msgView is TextView) {
            // The message is aligned to the start edge rather than centred.
            msgView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
    }
}
