/*
 * Toggles one view between VISIBLE and GONE; only showLoading logs, and neither call checks the
 * current visibility first.
 */
package com.oplus.wallpapers.core.util

import android.view.View
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Shows and hides a screen's loading view; the tag names the screen in the log.
 */
class LoadingStateHelper(private val loadingView: View) {

    fun showLoading(tag: String) {
        LogUtils.d(tag, "showLoading")
        loadingView.visibility = View.VISIBLE
    }

    fun dismiss() {
        loadingView.visibility = View.GONE
    }
}
