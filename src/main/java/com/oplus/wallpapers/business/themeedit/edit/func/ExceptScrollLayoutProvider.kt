/*
 * Looks up the layout_except_scroll LinearLayout on each invoke rather than once when the provider
 * is built.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.LinearLayout
import com.oplus.wallpapers.business.themeedit.R

/** 延迟获取 layout_except_scroll 布局 */
class ExceptScrollLayoutProvider(private val view: DesktopFunctionView) : () -> LinearLayout {

    override fun invoke(): LinearLayout {
        return view.findViewById(R.id.layout_except_scroll)
    }
}
