/*
 * Installs window-insets listeners that turn system-bar insets into view padding and, optionally,
 * a toolbar top margin, then consume the insets. Each public setter registers a lambda that
 * forwards the view and the insets to its private apply method. Both apply methods use the same
 * bottom rule: the bottom inset is used when the navigation bar is not hidden, or on a tablet-flag
 * device that is folding-open or a pad. Otherwise the bottom padding is 0.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils

abstract class WindowInsetsHelper {

    companion object {
        fun setToolbarInsetsListener(
            decorView: View,
            toolbar: COUIToolbar?,
            adjustToolbar: Boolean
        ) {
            // The lambda captures decorView, toolbar and adjustToolbar, so every later insets pass
            // reuses those same objects.
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { v, windowInsets ->
                return@setOnApplyWindowInsetsListener applyToolbarInsets(
                    decorView = decorView,
                    adjustToolbar = adjustToolbar,
                    toolbar = toolbar,
                    view = v,
                    windowInsets = windowInsets
                )
            }
        }

        private fun applyToolbarInsets(
            decorView: View,
            adjustToolbar: Boolean,
            toolbar: COUIToolbar?,
            view: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // The systemBars() type combines the status, navigation and caption bar insets into
            // one Insets value.
            val systemBars = windowInsets.getInsets(WindowInsets.Type.systemBars())
            val top = systemBars.top
            // With no top inset, the method returns early and leaves the current padding and
            // toolbar margin unchanged.
            if (top == 0) {
                return WindowInsetsCompat.CONSUMED
            }

            val left = systemBars.left
            val right = systemBars.right
            val bottom =
                if (!SystemBarUtil.isNavigationBarHidden(decorView.context) || (
                        DisplayUtils.isTabletDeviceFlag(decorView.context) && (
                                DisplayUtils.isSystemFoldingOpen(decorView.context) ||
                                    DisplayUtils.isPadDevice()
                                )
                        )
                ) { systemBars.bottom } else { 0 }
            // The top padding stays 0 because the top inset goes to the toolbar margin instead.
            // For example, insets of left 0, top 80, right 0 and bottom 48 on a phone with a
            // hidden navigation bar give padding (0, 0, 0, 0) and a toolbar topMargin of 80.
            view.setPadding(left, 0, right, bottom)
            if (adjustToolbar) {
                val layoutParams = toolbar?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = top
                if (toolbar != null) {
                    toolbar.layoutParams = layoutParams
                }
            }
            // Returning CONSUMED stops these insets from being dispatched further to child views.
            return WindowInsetsCompat.CONSUMED
        }

        fun setPaddingInsetsListener(view: View) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                return@setOnApplyWindowInsetsListener applyPaddingInsets(
                    view,
                    v,
                    windowInsets
                )
            }
        }

        /**
         * view and v refer to the same view, because the listener is registered on view. The
         * context for the bottom rule comes from view.
         */
        private fun applyPaddingInsets(
            view: View,
            v: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val systemBars = windowInsets.getInsets(WindowInsets.Type.systemBars())
            val left = systemBars.left
            val top = systemBars.top
            val right = systemBars.right
            val bottom =
                if (!SystemBarUtil.isNavigationBarHidden(view.context) || (
                        DisplayUtils.isTabletDeviceFlag(view.context) && (
                                DisplayUtils.isSystemFoldingOpen(view.context) ||
                                    DisplayUtils.isPadDevice()
                                )
                        )
                ) {
                systemBars.bottom
            } else {
                0
            }
            // Unlike applyToolbarInsets, this method applies the top inset as padding, and it does
            // so even when that inset is 0.
            v.setPadding(left, top, right, bottom)
            return WindowInsetsCompat.CONSUMED
        }
    }
}
