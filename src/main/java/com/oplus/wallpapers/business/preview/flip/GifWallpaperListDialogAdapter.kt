/*
 * Supplies the rows of a list dialog built from a fixed array of strings. getView first inflates
 * or recycles a row, caching its TextView in a ViewHolder stored as the view's tag. It then
 * recomputes padding and minimum height from dialog dimensions, so the first and last rows get an
 * extra offset on their outer edge.
 */
package com.oplus.wallpapers.business.preview.flip

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.oplus.wallpapers.business.preview.R
import com.support.dialog.R.dimen

class GifWallpaperListDialogAdapter(private val context: Activity, private val items: Array<String>) : BaseAdapter() {

    private var mSelectedPosition = -1
    /**
     * All spacing values are read once at construction from the dialog library's dimensions and
     * reused for every row.
     */
    private val mItemPaddingOffset =
        context.resources.getDimensionPixelSize(dimen.alert_dialog_item_padding_offset)
    private val mListItemPaddingTop =
        context.resources.getDimensionPixelSize(dimen.alert_dialog_list_item_padding_top)
    private val mMessagePaddingLeft =
        context.resources.getDimensionPixelSize(dimen.coui_alert_dialog_message_padding_left)
    private val mListItemPaddingBottom =
        context.resources.getDimensionPixelSize(dimen.alert_dialog_list_item_padding_bottom)
    private val mMessagePaddingRight =
        context.resources.getDimensionPixelSize(dimen.coui_alert_dialog_message_padding_left)
    private val mDegenerationDialogButtonHeight =
        context.resources.getDimensionPixelSize(dimen.coui_delete_alert_dialog_button_height)


    override fun getCount(): Int = items.size

    override fun getItem(position: Int): CharSequence = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val itemView = createOrBindView(position, convertView, parent)
        // Padding is reapplied on every bind because a recycled view may still carry the enlarged
        // padding of a first or last row.
        applyItemPadding(position, itemView)
        return itemView
    }

    fun setSelectedIndex(position: Int) {
        mSelectedPosition = position
    }

    private fun createOrBindView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var itemView = convertView
        val holder: ViewHolder
        // A freshly inflated row needs the layout to contain android.R.id.text1; otherwise the
        // later non-null assertion on the holder's TextView throws.
        if (itemView == null) {
            itemView = LayoutInflater.from(context)
                .inflate(R.layout.external_screen_select_dialog_item, parent, false)
            holder = ViewHolder()
            holder.textView = itemView?.findViewById(android.R.id.text1)
            itemView?.tag = holder
        } else {
            holder = itemView.tag as ViewHolder
        }
        holder.textView!!.text = getItem(position)
        return itemView
    }

    // The first and last items get the extra offset on their outer edge.
    private fun applyItemPadding(position: Int, itemView: View?) {
        var paddingTop = mListItemPaddingTop
        var paddingBottom = mListItemPaddingBottom
        var minHeight = mDegenerationDialogButtonHeight
        // Only the first matching branch runs, so with a single item, position 0 gets the top
        // offset but never the bottom one. With three items, row 0 gets the top offset, row 2 the
        // bottom one, and row 1 neither.
        when (position) {
            0 -> {
                paddingTop += mItemPaddingOffset
                minHeight += mItemPaddingOffset
            }
            count - 1 -> {
                paddingBottom += mItemPaddingOffset
                minHeight += mItemPaddingOffset
            }
        }
        itemView?.setPadding(mMessagePaddingLeft, paddingTop, mMessagePaddingRight, paddingBottom)
        itemView?.minimumHeight = minHeight
    }

    inner class ViewHolder {
        var textView: TextView? = null
    }
}
