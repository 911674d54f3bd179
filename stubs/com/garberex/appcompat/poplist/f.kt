// Stand-in for the maker's UI library popup list window f: an AppCompat ListPopupWindow listing q items with a check mark.
package com.garberex.appcompat.poplist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.appcompat.widget.ListPopupWindow

open class f(private val context: Context?) : ListPopupWindow(requireNotNull(context)) {

    /** Whether a touch outside dismisses the window (modal) or passes through. */
    fun h(dismissOnTouchOutside: Boolean) {
        isModal = dismissOnTouchOutside
    }

    fun l0(listener: AdapterView.OnItemClickListener?) = setOnItemClickListener(listener)

    /** Shows [items] (q items, or any objects by their text). */
    fun h0(items: List<*>) {
        val ctx = requireNotNull(context)
        setAdapter(object : ArrayAdapter<Any?>(ctx, android.R.layout.simple_list_item_single_choice, items.toList()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                val item = getItem(position)
                if (view is CheckedTextView && item is q) {
                    view.isChecked = item.isChecked
                    view.isEnabled = item.isEnabled
                }
                return view
            }

            override fun isEnabled(position: Int): Boolean = (getItem(position) as? q)?.isEnabled ?: true
        })
    }

    /** Shows the window below [anchor]. */
    fun q0(anchor: View?) {
        anchorView = anchor
        show()
    }
}
