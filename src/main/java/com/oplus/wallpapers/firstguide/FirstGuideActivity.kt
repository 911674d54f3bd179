/*
 * Shows the first-run guide panel and finishes the activity when the user dismisses it. On a fresh
 * start, the panel opens once the enter animation completes. After recreation, the saved showing
 * flag reopens it directly in onCreate. onDestroy dismisses the panel, and the dismiss listener
 * skips finish during configuration changes so recreation can proceed.
 */
package com.oplus.wallpapers.firstguide

import android.os.Bundle
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.wallpapers.business.firstguide.view.FirstGuidePanel
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.rely.utils.setStatusBarTransparent
import java.util.concurrent.atomic.AtomicBoolean

class FirstGuideActivity : BaseDefaultDensityActivity() {


    companion object {

        private var sFirstTime = AtomicBoolean(true)

        const val KEY_IS_PANEL_SHOWING = "is_panel_showing"
    }

    private var panel: FirstGuidePanel? = null
    /**
     * Restored from saved state, it decides whether onCreate or onEnterAnimationComplete opens the
     * panel, so only one of them does.
     */
    private var wasPanelShowing: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        // 透明状态栏
        setStatusBarTransparent()
        super.onCreate(savedInstanceState)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)

        wasPanelShowing = savedInstanceState?.getBoolean(KEY_IS_PANEL_SHOWING) ?: false
        if (wasPanelShowing) {
            showPanel()
        }
    }

    override fun onDestroy() {
        panel?.dismiss()
        super.onDestroy()
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        if (!wasPanelShowing) {
            showPanel()
        }
    }

    private fun showPanel() {
        // The null check keeps repeated calls from creating a second panel.
        if (panel == null) {
            panel = FirstGuidePanel(this).apply {
                show()
                // Closing the guide panel finishes the activity, except during recreation.
                setOnDismissListener {
                    if (!isChangingConfigurations) {
                        finish()
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate. The flag is false when no panel was ever created.
        outState.putBoolean(KEY_IS_PANEL_SHOWING, panel?.isShowing == true)
    }

}
