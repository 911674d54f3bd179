/*
 * Shows a non-draggable bottom sheet with the stick introduction layout, closed by its single
 * acknowledge button. A preference flag set to 1 records that it has appeared, and showIfNotShown
 * checks the flag and sets it so the panel is shown once.
 */
package com.oplus.wallpapers.business.preview.flip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.rely.utils.WallpaperPrefs

class StickIntroductionPanel(context: Context) :
    COUIBottomSheetDialog(context, R.style.WallpaperBottomSheetDialog) {

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_stick_introduction_panel, null))
        e1()?.dragView?.visibility = View.GONE // 不可拖动的时候, 隐藏拖动把手.
        findViewById<Button?>(R.id.stick_introduction_panel_known_btn)
            ?.setOnClickListener { onKnownButtonClicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dragging is turned off once the dialog is created, in line with the hidden drag view.
        behavior.isDraggable = false
    }

    private fun onKnownButtonClicked(view: View) {
        dismiss()
    }

    companion object {
        const val KEY_HAS_SHOWN_STICK_INTRODUCTION_PANEL = "has_shown_stick_introduction_panel"
        const val VALUE_HAS_SHOWN_STICK_INTRODUCTION_PANEL = 1

        fun markPanelShown(context: Context) {
            WallpaperPrefs.putInt(context, KEY_HAS_SHOWN_STICK_INTRODUCTION_PANEL, VALUE_HAS_SHOWN_STICK_INTRODUCTION_PANEL)
        }

        fun isPanelShown(context: Context): Boolean {
            val shownValue = WallpaperPrefs.getInt(
                context, KEY_HAS_SHOWN_STICK_INTRODUCTION_PANEL, 0
            )
            // A missing key reads as 0, so the panel counts as unshown until markPanelShown writes
            // 1.
            return shownValue == VALUE_HAS_SHOWN_STICK_INTRODUCTION_PANEL
        }

        fun showIfNotShown(context: Context): StickIntroductionPanel? {
            if (isPanelShown(context)) {
                return null
            }

            // The flag is written before the panel appears, so later calls return null without
            // waiting for the user to dismiss it.
            markPanelShown(context)
            return StickIntroductionPanel(context).also { it.show() }
        }
    }
}
