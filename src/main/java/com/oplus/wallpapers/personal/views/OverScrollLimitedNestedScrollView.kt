/*
 * A COUINestedScrollView subclass whose only change is its over-scroll mode; scrolling,
 * nested-scroll dispatch and drawing are all inherited unchanged.
 */
package com.oplus.wallpapers.personal.views

import android.content.Context
import android.util.AttributeSet
import com.garberex.appcompat.scrollview.COUINestedScrollView

/**
 * The personalisation page's content scroll view (fragment_personal*.xml, driven by
 * InspirationThemeDrawerLayout): a COUINestedScrollView that never over-scrolls past its top or
 * bottom edge, so the drawer above it takes the pull instead.
 */
class OverScrollLimitedNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUINestedScrollView(context, attrs, defStyleAttr) {

    init {
        // Set in init, which every @JvmOverloads constructor runs, so XML-inflated and
        // code-created views behave alike.
        overScrollMode = OVER_SCROLL_NEVER
    }
}
