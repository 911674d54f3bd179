/*
 * One-shot pre-draw listener that pads a ScrollView so content starts below the app bar's measured
 * height and ends 16dp above the bottom.
 */
package com.oplus.wallpapers.privacypolicy

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.google.android.material.appbar.AppBarLayout
import com.oplus.wallpapers.business.personalize.R

class ScrollViewPreDrawListener internal constructor(
    private val scrollView: ScrollView,
    private val activity: PrivacyPolicyActivity
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Unregistering first makes this run only on the first pre-draw pass, after layout.
        scrollView.viewTreeObserver.removeOnPreDrawListener(this)
        val appBarLayout = activity.findViewById<AppBarLayout>(R.id.appBarLayout)
        // Converts 16dp to pixels by density, e.g. 48px at density 3.0.
        val bottomPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            activity.getResources().getDisplayMetrics()
        ).toInt()
        if (appBarLayout != null) {
            scrollView.setPadding(
                0,
                appBarLayout.measuredHeight,
                0,
                bottomPadding
            )
        }
        scrollView.setClipToPadding(false)
        return true
    }
}
