/*
 * Shows one bottom sheet for picking a pair of light and night colors and stores the pair in
 * WallpaperPrefs. show inflates the picker layout, seeds it with the saved color for the current
 * mode and wires confirm and cancel. Confirm reads both colors from the picker, saves them, passes
 * them to the callback and dismisses. The dialog and its views live in object-level fields, so one
 * instance is tracked at a time, and dismissDialog clears them.
 */
package com.oplus.wallpapers.business.preview.controller

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.darkmode.a_2
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.view.UxColorPickView
import com.oplus.wallpapers.rely.utils.WallpaperPrefs

private const val LAST_SELECTED_COLOR_LIGHT = "last_selected_color_light"
private const val LAST_SELECTED_COLOR_NIGHT = "last_selected_color_night"

object ColorPickDialog {

    private var dialog: COUIBottomSheetDialog? = null
    private var dialogView: View? = null
    private var colorPickView: UxColorPickView? = null

    private fun onConfirmClicked(
        context: Context, callback: ((lightColor: Int, nightColor: Int) -> Unit)?, dialog: COUIBottomSheetDialog,
        view: View,
    ) {
        // Requires colorPickView to have been set by show and not yet cleared by dismissDialog.
        val lightColor = colorPickView!!.colorLight
        val nightColor = colorPickView!!.colorNight
        // Colors are saved before the callback runs, so a callback that calls getSavedColor
        // already sees the new pair.
        context.saveColors(lightColor, nightColor)
        callback?.invoke(lightColor, nightColor)
        dialog.dismiss()
    }

    private fun onCancelClicked(dialog: COUIBottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Drops the references so the object holds no dialog or views until the next show.
     */
    fun dismissDialog() {
        dialog?.P0(false)
        dialog = null
        dialogView = null
        colorPickView = null
    }

    /**
     * Falls back to Color.RED when no color has been saved for the chosen mode.
     */
    fun Context.getSavedColor(isNightMode: Boolean = a_2.a(this)): Int {
        return WallpaperPrefs.getInt(
            this, if (isNightMode) LAST_SELECTED_COLOR_NIGHT else LAST_SELECTED_COLOR_LIGHT,
            Color.RED
        )
    }

    fun Context.saveColors(lightColor: Int, nightColor: Int) {
        WallpaperPrefs.putInt(
            this, LAST_SELECTED_COLOR_LIGHT, lightColor
        )
        WallpaperPrefs.putInt(
            this, LAST_SELECTED_COLOR_NIGHT, nightColor
        )
    }

    fun show(context: Context, callback: ((lightColor: Int, nightColor: Int) -> Unit)?) {
        dialogView = View.inflate(context, R.layout.ux_color_pick_container, null)
        colorPickView = dialogView?.findViewById(R.id.ux_color_pick_view)
        dialogView?.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar)?.let {
            it.title = context.resources?.getString(R.string.color_pick_dialog_title)
            it.setIsTitleCenterStyle(true)
        }
        // Seeds the picker from the stored color, so the last confirmed choice reappears on the
        // next show.
        colorPickView?.setColor(context.getSavedColor())
        dialog = COUIBottomSheetDialog(context, R.style.WallpaperBottomSheetDialog).apply {
            setContentView(dialogView!!)
            behavior.isDraggable = false
            findViewById<COUIButton?>(R.id.panel_confirm_btn)?.setOnClickListener { onConfirmClicked(context, callback, this, it) }
            findViewById<TextView?>(R.id.panel_cancel_btn)?.setOnClickListener { onCancelClicked(this, it) }
            e1().dragView.visibility = View.INVISIBLE // 不可拖动的时候, 隐藏拖动把手.
            if (a_2.a(context)) {
                R2(context.getColor(R.color.oplus_panel_background_color))
            }
            create()
            window?.decorView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            show()
        }
    }
}
