/*
 * Both paths pass the temporary uri, the chosen ColorStyle's fields and the index to
 * launchColorSettingsDialog on the checkbox's activity. The waiting path ties a one-shot observer
 * to the checkbox's lifecycle owner, so per LiveData rules it fires only while that owner is
 * active and is dropped when it is destroyed. Launch failures in either path are logged, not
 * rethrown.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.data.model.themes.ColorStyle
import com.oplus.wallpapers.core.data.utils.SysColorUtil.launchColorSettingsDialog
import com.oplus.wallpapers.rely.utils.AppLogger

/**
 * Opens the system color picker for the desktop color style.
 *
 * - If tempUri exists: launch dialog immediately
 * - Else: observe viewModelAggr.liveData and launch when the first non-blank value arrives
 */
internal class SystemColorPickerSuspend(
    private val view: DesktopFunctionView,
    private val style: ColorStyle,
    private val checkbox: ThemeColorIconCheckbox,
    private val index: Int
) {
    fun execute() {
        // Every link is null-safe, so missing theme data falls through to the waiting path.
        val tempUri = view.viewModelAggr
            .themeData
            ?.extThemeData
            ?.extColorStyleData
            ?.tempUri
        AppLogger.logInfo("DesktopFunctionView","EVENT_DESK_SYSTEM_COLOR_PICKER colorStyle is $style")
        if (!tempUri.isNullOrBlank()) {
            try {
                (checkbox.context as? Activity)?.let {
                    it.launchColorSettingsDialog(
                        tempUri = Uri.parse(tempUri),
                        tempType = index,
                        category = style.category,
                        selectIndex = style.selectIndex,
                        twoTone = style.twoTone,
                        customColor = style.customColor,
                        selfColor = style.selfColor
                    )
                }
            } catch (e: Exception) {
                AppLogger.logError("DesktopFunctionView","EVENT_DESK_SYSTEM_COLOR_PICKER target activity is not exist")
            }
        } else {
            // Without a lifecycle owner, for example on a detached checkbox, nothing is observed
            // and no dialog opens.
            val owner = checkbox.findViewTreeLifecycleOwner() ?: return
            // The one-slot array lets the lambda reach its own Observer instance, which it cannot
            // name directly while it is being created.
            val tmpObs = arrayOfNulls<Observer<String>>(1)
            // Blank or null emissions are skipped and keep the observer attached; the first usable
            // value opens the dialog.
            val finalObserver = Observer<String> { newValue ->
                if (newValue.isNullOrBlank()) return@Observer

                try {
                    (checkbox.context as? Activity)?.let {
                        it.launchColorSettingsDialog(
                            tempUri = Uri.parse(newValue),
                            tempType = index,
                            category = style.category,
                            selectIndex = style.selectIndex,
                            twoTone = style.twoTone,
                            customColor = style.customColor,
                            selfColor = style.selfColor
                        )
                    }
                } catch (e: Exception) {
                    AppLogger.logError("DesktopFunctionView", "EVENT_DESK_SYSTEM_COLOR_PICKER target activity is not exist")
                }

                // The observer removes itself once a usable uri has arrived
                tmpObs[0]?.let { view.viewModelAggr.liveData.removeObserver(it) }
            }
            // Must be filled before observe: LiveData already holding a value may deliver it
            // during observe when the owner is active, and self-removal reads this slot.
            tmpObs[0] = finalObserver
            view.viewModelAggr.liveData.observe(owner, finalObserver)
        }
    }
}
