/*
 * Shows a bottom-sheet dialog that offers to open the system color settings and records the user's
 * choice through StatisticsUtils. The init block inflates the layout and wires the jump button,
 * the cancel text and the dialog's cancel listener. show() reports the open, hides the drag view
 * and saves the guide-shown flag. Jumping reports true and then fires an action-only intent.
 * Cancelling by button or by the dialog's own cancel reports false.
 */
package com.oplus.wallpapers.business.firstguide.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.wallpapers.business.firstguide.R
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.utils.LogUtils

class FirstGuidePanel(context: Context) : COUIBottomSheetDialog(context, R.style.WallpaperBottomSheetDialog) {

    companion object {
        const val TAG = "FirstGuidePanel"
    }

    init {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.layout_first_guide_panel, null)
        setContentView(inflate)

        // Both lookups use safe calls, so a layout without one of these ids leaves that control
        // unwired instead of crashing.
        findViewById<COUIButton?>(R.id.jump_btn)
            ?.setOnClickListener(this::onJumpButtonClick)

        findViewById<TextView?>(R.id.cancel_btn)
            ?.let { button ->
                button.setClickable(true)
                com.garberex.appcompat.textviewcompatutil.a_2.b(button)
                button.setOnClickListener(this::onCancelButtonClick)
            }
        // Fires only on cancel (back press or touch outside), not on dismiss(), so the cancel
        // button's dismiss() does not report false a second time.
        setOnCancelListener(this::onDialogCancel)
    }

    override fun show() {
        super.show()
        StatisticsUtils.reportOpenColorDialog()
        e1().dragView.visibility = View.GONE
        // The flag is written on every show, so the guide counts as shown even if it is closed
        // without a choice.
        KeyguardSettings.setFirstGuideShown(context, true)
    }

    private fun onJumpButtonClick(view: View?) {
        StatisticsUtils.reportTrySetColor(true)
        jumpToUxDesignColor()
    }

    private fun onCancelButtonClick(view: View?) {
        StatisticsUtils.reportTrySetColor(false)
        dismiss()
    }

    private fun onDialogCancel(di: DialogInterface) {
        StatisticsUtils.reportTrySetColor(false)
    }

    /**
     * The intent names no component and resolves by action alone. A failed start is logged, and
     * finally closes the panel either way.
     */
    private fun jumpToUxDesignColor() {
        try {
            context.startActivity(
                Intent().apply {
                    putExtra("key_jump_from_wallpaper", true)
                    putExtra("start_from", "1")
                    setAction("com.oplus.uxdesign.color.ACTION_COLOR_SETTINGS")
                }
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "jumpToUXDesignColor error: ${e.message}")
        } finally {
            dismiss()
        }
    }
}
