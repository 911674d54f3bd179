// Stand-in for the maker's UI library rotating (loading) dialog builder d: an AlertDialog with a spinner and a message.
package com.garberex.appcompat.dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

open class d(private val context: Context, private val message: CharSequence?) {

    private var cancelable = true

    /** Whether back and outside taps may cancel the dialog. */
    fun g(cancelable: Boolean): d = apply { this.cancelable = cancelable }

    /** Builds and shows the loading dialog. */
    fun i(): AlertDialog {
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context).apply { isIndeterminate = true })
            addView(TextView(context).apply {
                text = message
                setPadding(padding, 0, 0, 0)
            })
        }
        return AlertDialog.Builder(context)
            .setView(content)
            .setCancelable(cancelable)
            .create()
            .also { it.show() }
    }
}
