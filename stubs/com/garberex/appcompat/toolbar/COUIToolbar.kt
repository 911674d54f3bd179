// Stand-in for the maker's UI library class COUIToolbar: an AppCompat Toolbar.
package com.garberex.appcompat.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import androidx.appcompat.widget.Toolbar

open class COUIToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    /** Tints the navigation (back) icon with [color]. */
    fun tintNavigationIconDrawable(color: Int) {
        navigationIcon?.let { navigationIcon = DrawableCompat.wrap(it.mutate()).apply { setTint(color) } }
    }

    /** Tints the menu's action icons and the overflow icon with [color]. */
    fun setMenuViewColor(color: Int) {
        overflowIcon?.mutate()?.setTint(color)
        for (i in 0 until menu.size()) menu.getItem(i).icon?.mutate()?.setTint(color)
    }

    private var titleCentered = false

    /** The text view showing the title, once the title is set. */
    val titleView: android.view.View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is android.widget.TextView && it.text == title }

    /** Centers the title horizontally in the bar instead of placing it after the navigation icon. */
    fun setIsTitleCenterStyle(center: Boolean) {
        titleCentered = center
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!titleCentered || title.isNullOrEmpty()) return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is android.widget.TextView && child.text == title) {
                val left = (width - child.width) / 2
                child.layout(left, child.top, left + child.width, child.bottom)
            }
        }
    }
}
