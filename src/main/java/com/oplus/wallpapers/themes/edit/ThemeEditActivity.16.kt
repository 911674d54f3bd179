package com.oplus.wallpapers.themes.edit

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.oplus.uxicon.helper.DesktopIconStyle
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintLogger
import com.oplus.wallpapers.core.data.model.themes.ColorStyle
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

open class ThemeEditActivity :
    BaseThemeActivity(),
    FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    private var alertDialog: AlertDialog? = null
    private var aiCopyWriterDialog: AlertDialog? = null

    private var helper: ViewModelManagerRegistry? = null
    private lateinit var aggrViewModel: ViewModelAggregator

    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(flag)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.debug(
            "ThemeEditActivity---",
            "requestCode:$requestCode,resultCode:$resultCode"
        )
        // Both results here are discarded; the calls only read values and change nothing.
        data?.getIntExtra("extra_wallpaper_type", 1)
        aggrViewModel.getThemeData()?.inspirationTheme
        when (requestCode) {
            10 -> {
                // An empty uri means no resource was picked; the tip dialog is still shown, but
                // nothing is loaded.
                val uri = data?.getStringExtra("key_classics") ?: ""
                val resId = data?.getIntExtra("key_classics_id", 0) ?: 0
                val isLocalLiveRes = (data?.getBooleanExtra("key_aod_store", false) ?: false)
                showThemeStoreResUseTipDialog()
                LogUtils.debug("ThemeEditActivity---", "aod_uri:$uri,aod_id:$resId")
                if (uri.isNotEmpty()) {
                    WallpaperEvents.loadUri(aggrViewModel, uri, resId, isLocalLiveRes)
                }
            }

            85 -> {
                if (resultCode == RESULT_OK) {
                    // Each field is copied onto the live color style; if the theme data,
                    // inspiration theme or color style is null, every assignment is skipped
                    // silently.
                    aggrViewModel.getThemeData()?.inspirationTheme?.colorStyle?.category =
                        data?.getIntExtra("category_key", 0) ?: 0
                    // A missing extra falls back to 0, the same as when no intent came back at
                    // all.
                    aggrViewModel.getThemeData()?.inspirationTheme?.colorStyle?.selectIndex = data?.getIntExtra(
                        "index_key", 0
                    ) ?: 0
                    val twoTone = data?.getIntExtra("two_tone_key", 0) ?: 0
                    aggrViewModel.getThemeData()?.inspirationTheme?.colorStyle?.twoTone = twoTone
                    // Absent custom color is stored as -1, while the other integer fields default
                    // to 0.
                    aggrViewModel.getThemeData()?.inspirationTheme?.colorStyle?.customColor = data?.getIntExtra(
                        "custom_color_key", -1
                    ) ?: -1
                    aggrViewModel.getThemeData()?.inspirationTheme?.colorStyle?.selfColor = data?.getIntArrayExtra(
                        "self_color_key"
                    )
                    if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                        // On a fold-only device state the inspiration data gets its own parcel
                        // copy rather than sharing the reference, so later edits to one do not
                        // show in the other. The !! throws if the color style is null at this
                        // point.
                        helper?.getInspirationData(aggrViewModel)?.inspirationTheme?.colorStyle =
                            ParcelableUtils.copyParcelable(
                                aggrViewModel.getThemeData()?.inspirationTheme?.colorStyle!!
                            ) as ColorStyle
                    }
                    // Listeners are notified only after all fields are written, so they never see
                    // a half-updated color style.
                    onThemeStateChanged(85)
                    LogUtils.debug(
                        "ThemeEditActivity---",
                        "EVENT_DESK_SYSTEM_COLOR_PICKER: ${aggrViewModel.getThemeData()?.inspirationTheme?.colorStyle}"
                    )
                } else {
                    LogUtils.warn("ThemeEditActivity---", "EVENT_DESK_SYSTEM_COLOR_PICKER DIALOG result no")
                }
            }

            87 -> {
                FingerprintLogger.debug("ThemeEditActivity---", "REQUEST_CODE_FINGERPRINT resultCode: $resultCode")
            }

            86 -> {
                if (resultCode == RESULT_OK) {
                    val desktopIconConfig = data?.getSerializableExtra(
                        "key_icon_config",
                        DesktopIconStyle::class.java
                    )
                    // A null icon config leaves the current icon settings unchanged, yet the
                    // state-changed event below still fires.
                    desktopIconConfig?.let {
                        aggrViewModel.getThemeData()?.inspirationTheme?.iconConfig?.coverToIconStyle(it)
                    }
                    onThemeStateChanged(86)
                    LogUtils.debug("ThemeEditActivity---", "REQUEST_CODE_DESK_ICON_SETTING: $desktopIconConfig")
                } else {
                    LogUtils.warn("ThemeEditActivity---", "REQUEST_CODE_DESK_ICON_SETTING DIALOG result no")
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Inside a function scene, back is handed to the scene helper and never reaches the dialog
        // or exit logic.
        if (aggrViewModel.isInFunctionScene()) {
            FunctionSceneEventHelper.handleBackPressed(aggrViewModel, 0)
            return
        }

        // While the alert dialog is showing, back does nothing here.
        if (alertDialog?.isShowing != true) {
            if (isEditable()) {
                // In edit mode the first back press closes the copywriter dialog; only the next
                // press leaves editing.
                if (aiCopyWriterDialog?.isShowing == true) {
                    aiCopyWriterDialog?.dismiss()
                } else {
                    handleEditBack()
                }
            } else {
                // When not editable, back applies the theme and exits.
                applyAndExit()
            }
        }
    }
}
