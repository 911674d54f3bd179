// Stand-in for the maker's UI library class COUIAlertDialogBuilder: an AppCompat AlertDialog.Builder whose setters chain on this type.
package com.garberex.appcompat.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

open class COUIAlertDialogBuilder @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    AlertDialog.Builder(context, themeResId) {

    private val bottomStyle: Boolean = themeResId != 0 && runCatching {
        context.resources.getResourceEntryName(themeResId).contains("Bottom")
    }.getOrDefault(false)
    private var blurBehind = false
    private var dialog: AlertDialog? = null
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var hasItems = false

    override fun setTitle(titleId: Int): COUIAlertDialogBuilder = setTitle(context.getText(titleId))
    override fun setTitle(title: CharSequence?): COUIAlertDialogBuilder = apply { this.title = title; super.setTitle(title) }
    override fun setMessage(messageId: Int): COUIAlertDialogBuilder = setMessage(context.getText(messageId))
    override fun setMessage(message: CharSequence?): COUIAlertDialogBuilder = apply { this.message = message; super.setMessage(message) }
    override fun setView(view: View?): COUIAlertDialogBuilder = apply { super.setView(view) }
    override fun setView(layoutResId: Int): COUIAlertDialogBuilder = apply { super.setView(layoutResId) }
    override fun setCancelable(cancelable: Boolean): COUIAlertDialogBuilder = apply { super.setCancelable(cancelable) }
    override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { super.setPositiveButton(textId, listener) }
    override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { super.setPositiveButton(text, listener) }
    override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { super.setNegativeButton(textId, listener) }
    override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { super.setNegativeButton(text, listener) }
    override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { super.setNeutralButton(textId, listener) }
    override fun setNeutralButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { super.setNeutralButton(text, listener) }
    override fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { hasItems = true; super.setItems(itemsId, listener) }
    override fun setItems(items: Array<out CharSequence>?, listener: DialogInterface.OnClickListener?): COUIAlertDialogBuilder =
        apply { hasItems = true; super.setItems(items, listener) }
    override fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?): COUIAlertDialogBuilder =
        apply { super.setOnKeyListener(onKeyListener) }
    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): COUIAlertDialogBuilder =
        apply { super.setOnDismissListener(onDismissListener) }
    override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): COUIAlertDialogBuilder =
        apply { super.setOnCancelListener(onCancelListener) }

    /** Same as setCancelable, under the name the loading dialog builder uses. */
    fun setDialogCancelable(cancelable: Boolean): COUIAlertDialogBuilder = setCancelable(cancelable)

    /** Blurs (or, before Android 12, dims) what lies behind the dialog window when true. */
    fun setBlurBackgroundDrawable(blur: Boolean): COUIAlertDialogBuilder = apply { blurBehind = blur }

    fun H(blur: Boolean): COUIAlertDialogBuilder = setBlurBackgroundDrawable(blur)

    /** Negative button; the flag asks for the emphasised (coloured) text style. */
    fun Q(textId: Int, listener: DialogInterface.OnClickListener?, emphasised: Boolean): COUIAlertDialogBuilder =
        setNegativeButton(textId, listener)

    /** Positive button; the flag asks for the emphasised (coloured) text style. */
    fun W(textId: Int, listener: DialogInterface.OnClickListener?, emphasised: Boolean): COUIAlertDialogBuilder =
        setPositiveButton(textId, listener)

    override fun create(): AlertDialog {
        val shownMessage = message
        if (hasItems && shownMessage != null) {
            // AppCompat's dialog shows a message or a list, not both; this one shows the message under the title, above the list.
            super.setMessage(null)
            val pad = (24 * context.resources.displayMetrics.density).toInt()
            setCustomTitle(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(pad, pad, pad, pad / 2)
                addView(TextView(context).apply { text = title; textSize = 20f })
                addView(TextView(context).apply { text = shownMessage })
            })
        }
        val created = super.create()
        dialog = created
        applyWindowStyle()
        return created
    }

    /** Lays out the shown dialog's window again: bottom styles sit at the bottom, full width. */
    fun updateViewAfterShown() = applyWindowStyle()

    private fun applyWindowStyle() {
        val window = dialog?.window ?: return
        if (bottomStyle) {
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        if (blurBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                window.attributes = window.attributes.apply { blurBehindRadius = BLUR_RADIUS_PX }
            }
        }
    }

    fun e0() = updateViewAfterShown()

    private companion object {
        const val BLUR_RADIUS_PX = 60
    }
}
