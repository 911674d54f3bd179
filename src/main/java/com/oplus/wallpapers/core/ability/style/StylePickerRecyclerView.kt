/*
 * Shows a picker's style thumbnails in a horizontal list. loadStyles fetches the bitmaps on
 * whatever thread it is called from and puts a 1x1 placeholder in place of any missing one. It
 * then switches to the main thread to install a horizontal layout manager and a new adapter built
 * from the picker and those bitmaps.
 */
package com.oplus.wallpapers.core.ability.style

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Horizontal list of style thumbnails: [loadStyles] asks the [StylePicker] for its thumbnails and
 * shows them; a tap selects the style and hands it back to the picker through the adapter.
 */
class StylePickerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Loads the thumbnails (may run off the main thread) and binds them on the main thread. */
    suspend fun loadStyles(picker: StylePicker) {
        // A thumbnail that failed to load keeps its slot, so positions still match the picker's.
        val patterns = picker.refreshItems().map { it ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) }
        // The layout manager, adapter and scroll position change the view, so they are set on the
        // main thread whatever dispatcher loadStyles was called on.
        withContext(Dispatchers.Main) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The lambda lets the adapter scroll this list to any position it reports.
            val styleAdapter = StylePickerListAdapter(picker, patterns) { position -> scrollToPosition(position) }
            adapter = styleAdapter
            // Opens the list at the adapter's selected item rather than at the first one.
            scrollToPosition(styleAdapter.selectedPosition)
        }
    }
}
