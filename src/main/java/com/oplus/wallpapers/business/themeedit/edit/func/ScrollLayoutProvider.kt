/*
 * Looks up the layout_scroll RelativeLayout on the view each time it is invoked, not when the
 * provider is built.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.RelativeLayout
import com.oplus.wallpapers.business.themeedit.R

/** 延迟获取 layout_scroll 布局 */
class ScrollLayoutProvider(private val view: DesktopFunctionView) : () -> RelativeLayout {

    override fun invoke(): RelativeLayout {
        return view.findViewById(R.id.layout_scroll)
    }
}
