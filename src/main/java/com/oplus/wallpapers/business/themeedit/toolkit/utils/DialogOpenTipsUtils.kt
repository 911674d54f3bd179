/*
 * Shows a one-time prompt asking the user to turn on AOD. It comes either as a dialog with AOD and
 * lock-screen preview images or as a plain text dialog. Both entry points first run
 * shouldSkipDialog, which gives up when AOD is already on, when the prompt was already answered,
 * or when AOD or its style is not supported. Either answer stores the openTipsDialog preference
 * flag; the open answer also enables AOD settings, and both report a statistics event. Only the
 * preview dialog is stored in the dialog field, so isDialogShowing and dismissDialog act on it and
 * never on the simple dialog.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout
import com.oplus.wallpapers.core.data.utils.AodSettingsUtils
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil

object DialogOpenTipsUtils {
    /**
     * Holds the last dialog created by showOpenTipsDialog; showSimpleOpenTipsDialog never writes
     * it, and dismissDialog clears it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Returns false both when no dialog is stored and when the stored one is no longer showing.
     */
    @JvmStatic
    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    @JvmStatic
    fun dismissDialog() {
        dialog?.dismiss()
        // Clearing after dismiss leaves the field empty for the next show; calling this with
        // nothing stored does nothing.
        dialog = null
    }

    // 根据AOD样式类型获取消息字符串资源ID
    private fun getDialogMessageRes(context: Context): Int {
        return if (AodStyleHelper.getAodStyleType(context) == 1) {
            R.string.open_tips_dialog_msg
        } else {
            R.string.full_open_tips_dialog_msg
        }
    }

    // 根据AOD样式类型获取标题字符串资源ID
    private fun getDialogTitleRes(context: Context): Int {
        return if (AodStyleHelper.getAodStyleType(context) == 1) {
            R.string.open_tips_dialog_title
        } else {
            R.string.full_open_tips_dialog_title
        }
    }

    // 检查AOD是否已开启，或提示对话框是否已处理过
    @JvmStatic
    fun isTipsOrAodOpen(context: Context): Boolean {
        // AOD counts as on only when the secure int is exactly 1; a missing value falls back to 0
        // and reads as off.
        val isAodOn =
            SecureSettingsUtils.getSecureInt(
                context.contentResolver,
                "Setting_AodSwitchEnable",
                0
            ) == 1
        // The flag is only ever written as true by setTipsDialogShown, which both answers call, so
        // it stays true once the prompt has been answered.
        val isTips =
            SharedPrefsUtil.getBoolean(context, "openTipsDialog", false)
        AppLogger.log(
            "DialogOpenTipsUtils", "isAodOpen isAodOpen: $isAodOn, isTips:$isTips"
        )
        // Either condition alone is enough, so a user who declined is not asked again even though
        // AOD is still off.
        return isTips || isAodOn
    }

    /**
     * 创建对话框视图
     */
    private fun createDialogView(
        context: Context,
        inflater: LayoutInflater,
        aodImage: String?,
        lockImage: String?,
        isPhoto: Boolean
    ): View {
        // Inflated without a parent because the builder receives the view later through setView.
        val dialogView = inflater.inflate(R.layout.dialog_open_tips_layout, null)
        val messageView = dialogView.findViewById<TextView>(R.id.dialog_message)
        val aodPreview = dialogView.findViewById<ImageView>(R.id.aod_preview)
        val lockPreview = dialogView.findViewById<ImageView>(R.id.lock_preview)
        val roundAod = dialogView.findViewById<RoundFrameLayout>(R.id.round_aod)
        val roundLock = dialogView.findViewById<RoundFrameLayout>(R.id.round_lock)
        messageView.setText(getDialogMessageRes(context))
        // Style 2 and the final else branch both stretch the AOD image to fill its frame with
        // center crop. Only the inspiration branch leaves the image's layout params as they are;
        // instead it pads the frame with the dialog dimensions and paints it black.
        if (AodStyleHelper.getAodStyleType(context) == 2) {
            val layoutParams = aodPreview.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            aodPreview.layoutParams = layoutParams
            aodPreview.scaleType = ImageView.ScaleType.CENTER_CROP
        } else if (AppFeatureUtil.isInspirationAodEnabled()) {
            roundAod.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.open_tips_dialog_aod_padding_h),
                context.resources.getDimensionPixelSize(R.dimen.open_tips_dialog_aod_padding_t),
                context.resources.getDimensionPixelSize(R.dimen.open_tips_dialog_aod_padding_h),
                context.resources.getDimensionPixelSize(R.dimen.open_tips_dialog_aod_padding_b)
            )
            roundAod.setBackgroundResource(R.color.black)
        } else {
            val layoutParams = aodPreview.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            aodPreview.layoutParams = layoutParams
            aodPreview.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // 按屏幕宽高比调整预览区域尺寸
        if (!(DisplayUtils.isFoldOnlyDeviceState(context) && DisplayUtils.isSystemFoldingOpen(context))) {
            roundAod.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The frame keeps its laid-out width and gets a height matching the screen's
                    // width-to-height rate. For example, with 1080x2400 pixels the rate is 0.45,
                    // so a 300 px wide frame becomes 300 / 0.45 = 666 px tall after truncation.
                    val newWidth = roundAod.width
                    val widthPixels = context.resources.displayMetrics.widthPixels
                    val heightPixels = context.resources.displayMetrics.heightPixels
                    val screenRate = widthPixels.toFloat() / heightPixels
                    AppLogger.log(
                        "DialogOpenTipsUtils",
                        "viewTreeObserver widthPixels:$widthPixels,$heightPixels,$screenRate"
                    )
                    val newHeight = (newWidth / screenRate).toInt()
                    AppLogger.log(
                        "DialogOpenTipsUtils",
                        "viewTreeObserver newHeight:$newHeight,$newWidth"
                    )
                    // One LinearLayout params object with the computed size is given to both
                    // frames, so the AOD and lock previews end up the same size.
                    val params =
                        LinearLayout.LayoutParams(
                            newWidth,
                            newHeight
                        )
                    roundAod.layoutParams = params
                    roundLock.layoutParams = params
                    // Removed after the first pass because assigning layoutParams starts another
                    // layout, which would otherwise run this resize again.
                    roundAod.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        AppLogger.log("DialogOpenTipsUtils", "showDialog isPhoto：$isPhoto")
        // Disk caching is turned off for both previews, so each show loads the given sources again
        // rather than reading a disk cache.
        Glide.with(context)
            .load(aodImage)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(aodPreview)
        Glide.with(context)
            .load(lockImage)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(lockPreview)
        return dialogView
    }

    /**
     * 检查是否应该跳过对话框显示
     */
    @JvmStatic
    fun shouldSkipDialog(context: Context): Boolean {
        // The checks run in order and the first true one skips the dialog: already answered or AOD
        // on, then AOD unsupported, then AOD style unsupported.
        if (isTipsOrAodOpen(context)) {
            return true
        }
        if (!AppFeatureUtil.isAodSupported()) {
            return true
        }
        return !AodStyleHelper.isAodStyleSupported(context)
    }

    /**
     * 设置AOD开启状态
     */
    private fun setAodOpen(context: Context) {
        // Enabling AOD also records the prompt as answered, so isTipsOrAodOpen is true afterwards
        // by either check.
        AodSettingsUtils.enableAodSettings(context)
        setTipsDialogShown(context)
        AppLogger.log("DialogOpenTipsUtils", "showDialog setAodOpen")
    }

    @JvmStatic
    fun setTipsDialogShown(context: Context) {
        SharedPrefsUtil.putBoolean(context, "openTipsDialog", true)
    }

    /**
     * 显示AOD开启提示对话框，包含取消/打开回调处理
     */
    @JvmStatic
    fun showOpenTipsDialog(
        context: Context,
        layoutInflater: LayoutInflater,
        aodImage: String?,
        lockImage: String?,
        isPhoto: Boolean,
        callback: () -> Unit
    ) {
        // Any earlier preview dialog is closed first, so at most one is tracked in the field.
        dismissDialog()
        // A skipped call still runs the callback at once, so the caller goes on just as it would
        // after either answer.
        if (shouldSkipDialog(context)) {
            callback()
            return
        }

        val inflater = layoutInflater
        val dialogView = createDialogView(context, inflater, aodImage, lockImage, isPhoto)
        // setCancelable(false) keeps the back key and outside touches from closing the dialog. The
        // two lambdas route to onCancelWithCallback and onOpenWithCallback, which both take the
        // same callback.
        val dialog =
            COUIAlertDialogBuilder(context)
                .setTitle(getDialogTitleRes(context))
                .H(true)
                .Q(R.string.open_tips_dialog_cancel, { _, _ ->
                    onCancelWithCallback(context, callback)
                }, false)
                .W(R.string.open_tips_dialog_open, { _, _ ->
                    onOpenWithCallback(context, callback)
                }, false)
                .setCancelable(false)
                .setView(dialogView)
                .create()

        // 无障碍忽略对话框
        (dialog.window?.decorView)?.setImportantForAccessibility(
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        )
        dialog.show()
        // Stored only after show; the dismissDialog call at the start of the next
        // showOpenTipsDialog closes it.
        this.dialog = dialog
    }

    /**
     * 取消按钮回调处理
     */
    private fun onCancelWithCallback(
        context: Context,
        action: () -> Unit
    ) {
        // The flag is written before the callback runs, so code in the callback already sees
        // isTipsOrAodOpen as true; the statistics report comes last.
        setTipsDialogShown(context)
        action()
        StatisticsUtils.reportAodOn(StatisticsUtils.IsAodOn.OFF)
    }

    /**
     * 打开按钮回调处理
     */
    private fun onOpenWithCallback(
        context: Context,
        action: () -> Unit
    ) {
        // Same order as the cancel path, but AOD settings are enabled and the flag is stored
        // before the callback.
        setAodOpen(context)
        action()
        StatisticsUtils.reportAodOn(StatisticsUtils.IsAodOn.ON)
    }

    /**
     * 显示不依赖自定义布局的简单提示对话框
     */
    @JvmStatic
    fun showSimpleOpenTipsDialog(context: Context) {
        // Unlike showOpenTipsDialog, a skipped call simply returns with no callback. The dialog
        // created here is never stored, so dismissDialog cannot close it.
        if (shouldSkipDialog(context)) return

        val dialog =
            COUIAlertDialogBuilder(context)
                .setTitle(getDialogTitleRes(context))
                .setMessage(getDialogMessageRes(context))
                .setNegativeButton(R.string.open_tips_dialog_cancel, { dialog, which ->
                    onCancelClick(context, dialog, which)
                })
                .setPositiveButton(R.string.open_tips_dialog_open, { dialog, which ->
                    onOpenClick(context, dialog, which)
                })
                .setCancelable(false)
                .create()

        // 无障碍忽略对话框
        (dialog.window?.decorView)?.setImportantForAccessibility(
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        )
        dialog.show()
    }

    /**
     * 简单提示对话框的取消按钮点击处理
     */
    private fun onCancelClick(
        context: Context,
        dialog: DialogInterface,
        which: Int
    ) {
        // Same flag write and report as onCancelWithCallback, with no caller callback.
        setTipsDialogShown(context)
        StatisticsUtils.reportAodOn(StatisticsUtils.IsAodOn.OFF)
    }

    /**
     * 简单提示对话框的打开按钮点击处理
     */
    private fun onOpenClick(
        context: Context,
        dialog: DialogInterface,
        which: Int
    ) {
        // Same AOD enabling and report as onOpenWithCallback, with no caller callback.
        setAodOpen(context)
        StatisticsUtils.reportAodOn(StatisticsUtils.IsAodOn.ON)
    }
}
