/*
 * Builds and shows the privacy statement dialog, and opens the privacy policy screen. The dialog
 * body joins an intro string and a details string formatted with three link phrases, which are
 * then made clickable. Agreeing stores consent and reports CLICK_AGREE to the caller's listener,
 * while disagreeing or cancelling dismisses the dialog, reports CLICK_REJECT and finishes the
 * activity. The back key only dismisses the dialog and finishes the activity. The local handlers
 * reach the dialog through a Ref that is filled in after the dialog is created.
 */
package com.oplus.wallpapers.business.preview.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.privacypolicy.SpannableLinkBuilder
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PermissionUtils {
    const val TAG = "PermissionUtils"
    /**
     * These values are passed as the which argument to the listener given to
     * createStatementDialog.
     */
    const val CLICK_AGREE = 0
    const val CLICK_REJECT = 1

    const val OPLUS_STATEMENT_ACTION = "com.oplus.bootreg.activity.statementpage"
    const val OPLUS_PRIVACY_POLICY_ACTION = "com.oplus.wallpapers.privacypolicy.ACTION_PRIVACY_POLICY"
    /**
     * Extra key that carries the flag passed to startPrivacyPolicyAction.
     */
    const val OPLUS_STATEMENT_FLAG = "flag"

    fun createStatementDialog(
        activity: Activity,
        isDelayDismiss: Boolean,
        listener: DialogInterface.OnClickListener
    ): AlertDialog {
        // The handlers below are declared before the dialog exists, so they read it from this
        // holder, which is set right after create().
        val dialogRef = Ref.ObjectRef<AlertDialog>()

        fun handleKey(
            dialog: DialogInterface?, keyCode: Int, event: KeyEvent?
        ): Boolean {
            // Only the release of the back key acts: it dismisses the dialog and finishes the
            // activity without calling the listener.
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                dialogRef.element.dismiss()
                MainScope().launch {
                    // When isDelayDismiss is false, this waits 500 ms after dismissing before
                    // finishing; the coroutine suspends instead of blocking the main thread.
                    if (!isDelayDismiss) delay(500)
                    activity.finishWithTransition(0, 0)
                }
            }
            // Every key is reported as handled, so the dialog's own back handling never cancels
            // it.
            return true
        }

        fun onPositiveClick() {
            val dialog = dialogRef.element ?: return
            dialog.dismiss()
            // Consent is saved before the listener runs, so the listener already sees it as
            // agreed.
            StatementUtils.setStatementAgreed(activity)
            listener.onClick(dialog, CLICK_AGREE)
        }

        fun onNegativeClick() {
            MainScope().launch {
                val dialog = dialogRef.element ?: return@launch
                dialog.dismiss()
                if (!isDelayDismiss) delay(500)
                // The listener is told of the rejection before the activity finishes.
                listener.onClick(dialog, CLICK_REJECT)
                activity.finishWithTransition(0, 0)
            }
        }

        // Only the cancel listener below uses this callback, which turns any cancel into a
        // rejection.
        val statementCallback = object : COUIFullPageStatement.f {
            override fun onBottomButtonClick() = onPositiveClick()
            override fun onExitButtonClick() = onNegativeClick()
        }

        val layout = LayoutInflater.from(activity)
            .inflate(R.layout.content_statement_privacy, null, false)

        val view = layout.findViewById<TextView>(R.id.txt_statement)
        val userAgreement = activity.resources.getString(R.string.wallpaper_privacy_compliance_user_agreement)
        val privacyPolicy = activity.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy)
        val thirdPartyPolicy = activity.resources.getString(R.string.third_party_info_sharing_list_title)

        // The same three strings serve both as format arguments and as link phrases, so each
        // phrase appears verbatim in the built text; the actions are listed in the same order as
        // the phrases.
        val htmlValueArray = arrayOf(userAgreement, privacyPolicy, thirdPartyPolicy)
        val texts = listOf(userAgreement, privacyPolicy, thirdPartyPolicy)

        val text = activity.resources.getString(R.string.wallpaper_privacy_compliance_intro) + "\n" +
                activity.resources.getString(R.string.wallpaper_privacy_compliance_details, *htmlValueArray)

        val actionList = listOf(PrivacyPolicyModeOneAction(activity),
            PrivacyPolicyModeTwoAction(activity),
            PrivacyPolicyModeFourAction(activity))
        view.text = SpannableLinkBuilder.buildClickableText(activity, text, texts, actionList)
        view.movementMethod = com.garberex.appcompat.statement.a_2

        val builder = COUIAlertDialogBuilder(activity)
            .setTitle(activity.resources.getString(R.string.ux_statement_dialog_title))
            .setView(view)
            .also { com.garberex.appcompat.theme.a_2.h().a(activity) }
            .setOnKeyListener { dialog, keyCode, event ->
                handleKey(dialog, keyCode, event)
            }
            .setPositiveButton(activity.resources.getString(R.string.ux_statement_dialog_agree)) { _, _ -> onPositiveClick() }
            .setNegativeButton(activity.resources.getString(R.string.ux_statement_dialog_disagree)) { _, _ -> onNegativeClick() }

        val dialog = builder.create().apply {
            window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            setCanceledOnTouchOutside(true)
            setOnCancelListener { statementCallback.onExitButtonClick() }
            setOnDismissListener(ThemeDismissRefreshListener(activity))
        }

        dialogRef.element = dialog

        val delegate = DialogListenerDelegate.wrap { dialogI, keyCode, event ->
            handleKey(dialogI, keyCode, event)
        }

        with(dialog) {
            // This overrides the true value set above, so touches outside the dialog don't cancel
            // it.
            setCanceledOnTouchOutside(false)
            // This replaces the key listener set on the builder; the delegate drops its reference
            // to the handler once the window detaches.
            setOnKeyListener(delegate)
            delegate.bindTo(this)
            show()
        }

        return dialog
    }


    /** The privacy statement body (txt_statement) that the statement dialogs show. */
    fun buildDialogView(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.content_statement_privacy, null, false)

    /**
     * If no activity handles the action, the failure is only logged and nothing is thrown.
     */
    fun startPrivacyPolicyAction(context: Context, flag: Int) {
        val privacyPolicyIntent = Intent().apply {
            action = OPLUS_PRIVACY_POLICY_ACTION
            putExtra(OPLUS_STATEMENT_FLAG, flag)
        }
        try {
            context.startActivity(privacyPolicyIntent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.logError(TAG, "ActivityNotFoundException:" + e.message)
        }
    }
}
