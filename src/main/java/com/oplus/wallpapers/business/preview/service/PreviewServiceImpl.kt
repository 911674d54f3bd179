/*
 * Implements the preview service interface in two ways: it sends preview requests to the matching
 * preview activity, and it builds the consent dialogs shown before wallpaper and AI features. The
 * gallery entry runs a media check on the IO dispatcher and switches back to Main before choosing
 * which activity to start, while the other launchers hand their arguments straight to each
 * activity's static start helpers. All four dialog builders follow one pattern. Each fills a
 * statement TextView with clickable links, gives it to the dialog builder along with a key
 * listener and agree/disagree handlers that wrap the caller's listener, sets cancel behaviour and
 * returns the created dialog. None of the builders calls show(), so showing the dialog is left to
 * the caller.
 */
package com.oplus.wallpapers.business.preview.service

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.clickablespan.a_2
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.flip.GifWallpaperController
import com.oplus.wallpapers.business.preview.utils.BackKeyBlocker
import com.oplus.wallpapers.business.preview.utils.BackKeyConsumer
import com.oplus.wallpapers.business.preview.utils.BackKeyFilter
import com.oplus.wallpapers.business.preview.utils.BackKeyInterceptor
import com.oplus.wallpapers.business.preview.utils.PermissionUtils
import com.oplus.wallpapers.business.preview.utils.PolicyLinkSpanAction
import com.oplus.wallpapers.business.preview.utils.PrivacyPolicyModeFourAction
import com.oplus.wallpapers.business.preview.utils.PrivacyPolicyModeFourCallback
import com.oplus.wallpapers.business.preview.utils.PrivacyPolicyModeOneAction
import com.oplus.wallpapers.business.preview.utils.PrivacyPolicyModeOneCallback
import com.oplus.wallpapers.business.preview.utils.PrivacyPolicyModeTwoAction
import com.oplus.wallpapers.business.preview.utils.PrivacyPolicyModeTwoCallback
import com.oplus.wallpapers.business.preview.utils.UserAgreementLinkAction
import com.oplus.wallpapers.business.preview.utils.StatementBottomButtonHandler
import com.oplus.wallpapers.business.preview.utils.StatementBottomButtonListener
import com.oplus.wallpapers.business.preview.utils.StatementBottomClickHandler
import com.oplus.wallpapers.business.preview.utils.StatementBottomClickListener
import com.oplus.wallpapers.business.preview.utils.StatementCancelDismissListener
import com.oplus.wallpapers.business.preview.utils.StatementCancelExitListener
import com.oplus.wallpapers.business.preview.utils.StatementCancelHandler
import com.oplus.wallpapers.business.preview.utils.StatementCancelListener
import com.oplus.wallpapers.business.preview.utils.StatementExitButtonHandler
import com.oplus.wallpapers.business.preview.utils.StatementExitButtonListener
import com.oplus.wallpapers.business.preview.utils.StatementExitClickHandler
import com.oplus.wallpapers.business.preview.utils.StatementExitClickListener
import com.oplus.wallpapers.business.preview.utils.ThemeDismissRefreshListener
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.privacypolicy.SpannableLinkBuilder
import com.oplus.wallpapers.wallpaperpreview.AiWallpaperPreviewActivity
import com.oplus.wallpapers.wallpaperpreview.PreviewStatementActivity
import com.oplus.wallpapers.wallpaperpreview.WallpaperPreviewActivity
import com.oplus.wallpapers.wallpaperpreview.online.staticw.OnlineStaticWallpaperPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no fields; each call builds its own views, listeners and coroutine scope, so one instance
 * behaves the same as any other.
 */
class PreviewServiceImpl : IPreviewService {

    /**
     * Picks between video and still-image preview for a gallery Uri: the support check runs on
     * Dispatchers.IO, then the result is carried to Dispatchers.Main where the activity start
     * happens.
     */
    override fun showPreviewActivityFromGallery(activity: Activity, imageUri: Uri) {
        CoroutineScope(Dispatchers.IO).launch {
           // The Uri is checked in its string form; a true result routes the media through the
           // video wallpaper path below.
           val isVideo = MediaVideoUtil.isVideoSupported(activity,imageUri.toString())
            withContext(Dispatchers.Main) {
                // Video Uris go through the statement activity with videoWallpaper set, while
                // stills go straight to the normal preview activity.
                if (isVideo) {
                    PreviewStatementActivity.startDefault(activity, imageUri, videoWallpaper = true)
                } else {
                    WallpaperPreviewActivity.start(activity,imageUri)
                }
            }
        }
    }

    /**
     * Starts the statement activity with videoWallpaper = true whatever the Uri holds. Unlike the
     * method above, it does no media check and issues the start call from the IO dispatcher
     * without switching to Main.
     */
    override fun showPreviewStatementActivityFromGallery(activity: Activity, imageUri: Uri) {
        CoroutineScope(Dispatchers.IO).launch {
            PreviewStatementActivity.startDefault(activity, imageUri, videoWallpaper = true)
        }
    }

    override fun showOnlineStaticWallpaperPreviewActivity(
        activity: Activity,
        category: OnlineWallpaperCategory,
        wallpaperId: String
    ) {
        // Opens an online static wallpaper identified by its category and id.
        OnlineStaticWallpaperPreviewActivity.start(activity,category,wallpaperId)
    }

    /**
     * Overload for a wallpaper backed by a built-in file path; the nullable groupId is forwarded
     * unchanged.
     */
    override fun showOnlineStaticWallpaperPreviewActivity(
        activity: Activity,
        builtInfilePath: String,
        category: OnlineWallpaperCategory,
        groupId: String?
    ) {
        OnlineStaticWallpaperPreviewActivity.startWithBuiltInFile(activity,builtInfilePath,category,groupId)
    }

    /**
     * Passes the nullable jobId and the tag straight through; a plain Context is enough here,
     * unlike the gallery entries, which take an Activity.
     */
    override fun showAiWallpaperPreviewActivity(context: Context, jobId: String?, tag: Boolean) {
        AiWallpaperPreviewActivity.start(context,jobId,tag)
    }

    /**
     * Builds the main privacy statement dialog for a host Activity. The text is an intro line plus
     * a details string formatted with the three link labels. The same three labels are then passed
     * as the fragments to turn into links, so a label only becomes a link if it appears verbatim
     * in the formatted text. The flag only causes dismiss() on the returned dialog before it is
     * handed back.
     */
    override fun createStatementView(
        context: Activity,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows:Boolean
    ): AlertDialog {
        // The view comes from PermissionUtils rather than direct inflation, unlike the other three
        // builders; only its statement TextView is used afterwards.
        val dialogView = PermissionUtils.buildDialogView(context)
        val txtStatement: TextView
        dialogView.apply {
            txtStatement = this.findViewById(R.id.txt_statement)
        }
        // Each label is read once and reused both as a format argument and as a link text, which
        // keeps the displayed text and the match list in step.
        val userAgreement = context.resources.getString(R.string.wallpaper_privacy_compliance_user_agreement)
        val privacyPolicy = context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy)
        val thirdPartyInfoSave = context.resources.getString(R.string.third_party_info_sharing_list_title)

        // 1. 原始完整文本
        val fullText = buildString {
            append(context.resources.getString(R.string.wallpaper_privacy_compliance_intro))
            append("\n")
            // The details resource takes three arguments: if it read "see %1$s, %2$s and %3$s",
            // the labels would be placed in that order and each would then be searched for as a
            // link fragment.
            append(context.resources.getString(R.string.wallpaper_privacy_compliance_details, userAgreement, privacyPolicy, thirdPartyInfoSave))
        }

        // The label list and the action list are given in matching order, one action per label:
        // user agreement, privacy policy, then third-party sharing list.
        txtStatement.text = SpannableLinkBuilder.buildClickableText(
            context = context,
            fullText = fullText,
            linkTexts = listOf(userAgreement, privacyPolicy, thirdPartyInfoSave), //待匹配片段
            listeners = listOf(//待点击的动作
                PrivacyPolicyModeOneCallback(context),
                PrivacyPolicyModeTwoCallback(context),
                PrivacyPolicyModeFourCallback(context)
            )
        )
        // A TextView needs a movement method before clickable spans in its text receive taps.
        txtStatement.movementMethod = com.garberex.appcompat.statement.a_2


        //隐私对话Dialog
        val builder = COUIAlertDialogBuilder(context)
        builder.setTitle(context.resources.getString(R.string.ux_statement_dialog_title))
        // The TextView itself, not the inflated container, is set as the dialog content.
        builder.setView(txtStatement)
        com.garberex.appcompat.theme.a_2.h().a(context)

        // One shared INSTANCE is reused by every dialog this method builds, so that listener must
        // not keep per-dialog state.
        builder.setOnKeyListener(BackKeyInterceptor.INSTANCE)

        // Both buttons wrap the same caller listener, so the agree and disagree outcomes reach one
        // callback object through different handler classes.
        builder.setPositiveButton(context.resources.getString(R.string.ux_statement_dialog_agree) , StatementBottomClickHandler(listener))
        builder.setNegativeButton(context.resources.getString(R.string.ux_statement_dialog_disagree), StatementExitClickHandler(listener))
        // create() builds the dialog without showing it, so the window and listener setup below is
        // complete before the caller shows it.
        val dialog = builder.create()
        // Accessibility importance is switched off on the decor view only when a window and decor
        // view are present.
        if (dialog != null && dialog.window != null && dialog.window!!.decorView != null) {
            dialog.window!!.decorView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        // Outside taps cancel the dialog, so the cancel handler below runs for them as well.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(StatementCancelHandler(listener))
        // Only this builder attaches a dismiss listener. Every dismissal here, whether from a
        // button, a cancel or the flag check below, therefore runs the refresh on the Activity.
        dialog.setOnDismissListener(ThemeDismissRefreshListener(context))
        // When the flag is set, the caller gets back a dialog that was created and already
        // dismissed.
        if (isHideWhenPolicyShows) {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Same flow as createStatementView with these differences: a different opening notice string,
     * a layout inflated directly from a plain Context, the Action link classes instead of the
     * Callback ones, a different key listener and no dismiss listener.
     */
    override fun createAIStatementView(
        context: Context,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows:Boolean
    ): AlertDialog {
        // Inflated with a null parent and attachToRoot false, so no container layout params are
        // applied.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.content_statement_privacy, null, false)
        val txtStatement: TextView = dialogView.findViewById(R.id.txt_statement)
        val userAgreement = context.resources.getString(R.string.wallpaper_privacy_compliance_user_agreement)
        val privacyPolicy = context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy)
        val thirdPartyInfoSave = context.resources.getString(R.string.third_party_info_sharing_list_title)

        // 原始完整文本
        val fullText = buildString {
            append(context.resources.getString(R.string.wallpaper_privacy_compliance_notice))
            append("\n")
            append(context.resources.getString(R.string.wallpaper_privacy_compliance_details, userAgreement, privacyPolicy, thirdPartyInfoSave))
        }

        // Same label-to-action order as the statement dialog, using the Action classes in place of
        // the Callback ones.
        txtStatement.text = SpannableLinkBuilder.buildClickableText(
            context = context,
            fullText = fullText,
            linkTexts = listOf(userAgreement, privacyPolicy, thirdPartyInfoSave), //待匹配片段
            listeners = listOf(//待点击的动作
                PrivacyPolicyModeOneAction(context),
                PrivacyPolicyModeTwoAction(context),
                PrivacyPolicyModeFourAction(context)
            )
        )
        txtStatement.movementMethod = com.garberex.appcompat.statement.a_2

        //隐私对话Dialog
        val builder = COUIAlertDialogBuilder(context)
        builder.setTitle(context.resources.getString(R.string.ux_statement_dialog_title))
        builder.setView(txtStatement)
        com.garberex.appcompat.theme.a_2.h().a(context)

        // A different shared key listener from the one createStatementView installs; its behaviour
        // is defined in that class.
        builder.setOnKeyListener(BackKeyBlocker.INSTANCE)

        builder.setPositiveButton(context.resources.getString(R.string.ux_statement_dialog_agree) , StatementBottomClickListener(listener))
        builder.setNegativeButton(context.resources.getString(R.string.ux_statement_dialog_disagree), StatementExitClickListener(listener))
        val dialog = builder.create()
        if (dialog != null && dialog.window != null && dialog.window!!.decorView != null) {
            dialog.window!!.decorView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        dialog.setCanceledOnTouchOutside(true)
        // No dismiss listener is attached here, so apart from the two buttons, only the cancel
        // path reports back to the listener.
        dialog.setOnCancelListener(StatementCancelListener(listener))
        if (isHideWhenPolicyShows) {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Builds a dialog with a single link: the message is a network AI download notice with the
     * privacy policy label formatted into it, and only that label becomes clickable.
     */
    override fun createExpAIDialog(
        context: Context,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows:Boolean
    ): AlertDialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.content_statement_privacy, null, false)

        val txtStatement: TextView = dialogView.findViewById(R.id.txt_statement)
        // The policy label is looked up again at each use below; every lookup returns the same
        // string, which is what lets indexOf find it inside the formatted message.
        val dialogMsg = context.resources.getString(R.string.wallpaper_privacy_compliance_network_ai_download,context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy))
        val spanText = SpannableString(dialogMsg)

        // The click action handed to the span is a UserAgreementLinkAction bound to this context.
        val policySpan = a_2(context)
        policySpan.a(
            UserAgreementLinkAction(
                context
            )
        )
        // The span covers the first occurrence of the policy label, from start = indexOf(label) to
        // end = start + label.length. For a message "Read Privacy Policy now" and the label
        // "Privacy Policy", start is 5 and end is 19. The message must contain the label, because
        // indexOf returns -1 otherwise and setSpan rejects a negative start.
        spanText.setSpan(
            policySpan,
            dialogMsg.indexOf(context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy)), dialogMsg.indexOf(context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy)) + context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        txtStatement!!.text = spanText
        // Uses the platform LinkMovementMethod here, instead of the movement method the first two
        // builders set, so taps reach the span's click handler.
        txtStatement.movementMethod = LinkMovementMethod.getInstance()

        //点击操作
        val builder =  COUIAlertDialogBuilder(context)
        // Titled with the agree-policy string, not the statement dialog title used by the first
        // two builders.
        builder.setTitle(context.resources.getString(R.string.wallpaper_privacy_compliance_agree_policy))
        builder.setView(txtStatement)
        com.garberex.appcompat.theme.a_2.h().a(context)

        // Another shared key listener instance, used only by this dialog type.
        builder.setOnKeyListener(BackKeyConsumer.INSTANCE)

        builder.setPositiveButton(context.resources.getString(R.string.ux_statement_dialog_agree) , StatementBottomButtonListener(listener))
        builder.setNegativeButton(context.resources.getString(R.string.ux_statement_dialog_disagree), StatementExitButtonListener(listener))
        val dialog = builder.create()
        if (dialog != null && dialog.window != null && dialog.window!!.decorView != null) {
            dialog.window!!.decorView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        dialog.setCanceledOnTouchOutside(true)
        // Every cancel, including an outside tap, goes to the exit-flavoured cancel listener that
        // wraps the same caller listener.
        dialog.setOnCancelListener(StatementCancelExitListener(listener))
        if (isHideWhenPolicyShows) {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Mirrors createExpAIDialog with three differences: the AI service notice as the message,
     * PolicyLinkSpanAction as the link action, and its own key, button and cancel listener
     * classes.
     */
    override fun createAIDialog(
        context: Context,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows:Boolean
    ): AlertDialog{

        val dialogView = LayoutInflater.from(context).inflate(R.layout.content_statement_privacy, null, false)

        //Dialog的内容
        val txtStatement: TextView = dialogView.findViewById(R.id.txt_statement)

        val dialogMsg = context.resources.getString(R.string.wallpaper_privacy_compliance_ai_service_notice,context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy))
        val spanText = SpannableString(dialogMsg)

        val blackSpan = a_2(context)
        blackSpan.a(
            PolicyLinkSpanAction(
                context
            )
        )
        // Same span range rule as createExpAIDialog: the first occurrence of the policy label,
        // which must be present in the message.
        spanText.setSpan(
            blackSpan,
            dialogMsg.indexOf(context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy)), dialogMsg.indexOf(context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy)) + context.resources.getString(R.string.wallpaper_privacy_compliance_privacy_policy).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        txtStatement!!.text = spanText
        txtStatement.movementMethod = LinkMovementMethod.getInstance()

        //隐私对话Dialog
        val builder =COUIAlertDialogBuilder(context)
        builder.setTitle(context.resources.getString(R.string.wallpaper_privacy_compliance_agree_policy))
        builder.setView(txtStatement)
        com.garberex.appcompat.theme.a_2.h().a(context)

        builder.setOnKeyListener(BackKeyFilter.INSTANCE)

        builder.setPositiveButton(context.resources.getString(R.string.ux_statement_dialog_agree) , StatementBottomButtonHandler(listener))
        builder.setNegativeButton(context.resources.getString(R.string.ux_statement_dialog_disagree), StatementExitButtonHandler(listener))
        val dialog = builder.create()
        if (dialog != null && dialog.window != null && dialog.window!!.decorView != null) {
            dialog.window!!.decorView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        dialog.setCanceledOnTouchOutside(true)
        // Cancel events go to StatementCancelDismissListener; because touch-outside is enabled
        // above, these include outside taps.
        dialog.setOnCancelListener(StatementCancelDismissListener(listener))
        if (isHideWhenPolicyShows) {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Forwards the secondary home background choice unchanged to GifWallpaperController, which
     * defines what the flag means.
     */
    override fun setSecondaryHomeBgType(context: Context, isWallpaperType: Boolean) {
        GifWallpaperController.setSecondaryHomeBgType(context,isWallpaperType)
    }

}
