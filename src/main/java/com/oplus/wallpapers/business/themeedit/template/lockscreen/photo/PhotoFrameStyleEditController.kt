/*
 * Drives two horizontal mask pickers in the photo-frame edit panel, one for geometry masks and one
 * for clock masks. On construction it loads the theme's difference resources on an IO coroutine,
 * then on the main thread fills both lists from the difference's path lists and selects the
 * default mask. Picking an item in either list clears the other list's selection and forwards the
 * mask type and index to the listener set by setMaskSelectedListener. Both adapters also call back
 * into the controller to scroll their own list to a position.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.photo

import android.content.Context
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.filter.FilterItemDecoration
import com.oplus.wallpapers.business.themeedit.edit.filter.PhotoFrameMaskItem
import com.oplus.wallpapers.business.themeedit.edit.filter.PhotoFrameMaskListAdapter
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoFrameStyleEditController(
    private val context: Context,
    private val panel: PhotoFrameEditPanel,
    private val viewModelAggr: ViewModelAggregator,
) {

    /**
     * Both adapters share the same selection and scroll callbacks, and the callbacks branch on
     * mask type, so each adapter gets its own type constant.
     */
    private val geometryAdapter = PhotoFrameMaskListAdapter(
        context, ::onMaskItemSelected, ::maskRecycleViewScrollToPosition,
        viewModelAggr, MASK_TYPE_GEOMETRY
    )
    /**
     * Backing list submitted to the geometry adapter; setupListView appends to it, so a second
     * call would duplicate its entries.
     */
    private val geometryMaskPaths = mutableListOf<PhotoFrameMaskItem>()

    private val clockAdapter = PhotoFrameMaskListAdapter(
        context, ::onMaskItemSelected, ::maskRecycleViewScrollToPosition,
        viewModelAggr, MASK_TYPE_CLOCK
    )
    private val clockMaskPaths = mutableListOf<PhotoFrameMaskItem>()

    /**
     * Either view may be missing from the panel; its list is then still filled and submitted, but
     * not bound to a view.
     */
    private var geometryListView: COUIRecyclerView? =
        panel.findViewById(R.id.photo_frame_style_geometry_list)
    private var clockListView: COUIRecyclerView? =
        panel.findViewById(R.id.photo_frame_style_clock_list)
    private var maskSelectedCallback: ((maskType: Int, index: Int) -> Unit)? = null

    init {
        // Resources are loaded in the background, the lists are bound on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // If any link in this chain is null, nothing is loaded, both lists stay empty and no
            // default is selected.
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.let { diff ->
                diff.initAllResource(context)
                withContext(Dispatchers.Main) {
                    applyDifference(diff)
                }
            }
        }
    }

    private fun applyDifference(diff: Difference) {
        // Anything other than a PhotoFrameDifference ends here, leaving both lists empty.
        val photoFrameDiff = diff as? PhotoFrameDifference ?: run {
            LogUtils.e(TAG, "initGeometryListView failed, diff is null, return")
            return
        }

        val stylePathList = photoFrameDiff.templateAllPatternPath
        val defaultMask = photoFrameDiff.defaultMaskType
        var defaultIndex = photoFrameDiff.defaultIndex
        // With 3 geometry paths and defaultIndex 5, index 0 is selected instead. The bound is the
        // geometry list even when defaultMask is the clock type, and a null list leaves the index
        // unchanged.
        if (stylePathList != null && defaultIndex >= stylePathList.size) {
            LogUtils.e(TAG, "defaultIndex is above stylePathList size, set to 0")
            defaultIndex = 0
        }
        setupListView(geometryListView, geometryAdapter, photoFrameDiff.templateAllPatternPath, geometryMaskPaths)
        setupListView(clockListView, clockAdapter, photoFrameDiff.allClockMaskPatternPath, clockMaskPaths)
        // This runs after both lists are submitted, since selectMaskItem looks the item up in the
        // adapter.
        selectMaskItem(defaultMask, defaultIndex)
    }

    private fun setupListView(
        listView: COUIRecyclerView?,
        adapter: PhotoFrameMaskListAdapter,
        pathList: List<String>?,
        target: MutableList<PhotoFrameMaskItem>
    ) {
        listView?.apply {
            this.adapter = adapter
            setDispatchEventWhileScrolling(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                FilterItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.lock_filter_item_padding),
                    resources.getDimensionPixelSize(R.dimen.photo_frame_panel_switch_button_margin)
                )
            )
        }
        // Each item keeps its position in the path list as its index, which is the index
        // selectMaskItem and the listener use.
        pathList?.forEachIndexed { index, path ->
            target.add(PhotoFrameMaskItem(index, path))
        }
        adapter.submitList(target)
    }

    private fun onMaskItemSelected(maskType: Int, index: Int) {
        // Only the opposite list is cleared, and any type other than geometry is treated as clock
        // here.
        when (maskType) {
            MASK_TYPE_GEOMETRY -> {
                clockAdapter.selectedItem = null
            }
            else -> {
                geometryAdapter.selectedItem = null
            }
        }
        maskSelectedCallback?.invoke(maskType, index)
    }

    fun maskRecycleViewScrollToPosition(maskType: Int, position: Int) {
        // Negative positions are logged and ignored; positions past the end go to scrollToPosition
        // unchecked.
        if (position < 0) {
            LogUtils.e(TAG, "maskRecycleViewScrollToPosition, position error: $position")
            return
        }
        // Unknown mask types fall through and do nothing.
        when (maskType) {
            MASK_TYPE_GEOMETRY -> {
                geometryListView?.scrollToPosition(position)
            }
            MASK_TYPE_CLOCK -> {
                clockListView?.scrollToPosition(position)
            }
        }
    }

    /**
     * Sets the selection on the adapter directly rather than through onMaskItemSelected, so the
     * other list's selection is not cleared here.
     */
    fun selectMaskItem(maskType: Int, index: Int) {
        when (maskType) {
            MASK_TYPE_GEOMETRY -> {
                geometryAdapter.selectedItem = geometryAdapter.getItemAt(index)
            }
            MASK_TYPE_CLOCK -> {
                clockAdapter.selectedItem = clockAdapter.getItemAt(index)
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and selections made before any call are
     * not reported.
     */
    fun setMaskSelectedListener(
        maskSelected: (maskType: Int, index: Int) -> Unit,
    ) {
        maskSelectedCallback = maskSelected
    }

    companion object {
        private const val TAG = "PhotoFrameStyleEditController"
        /**
         * These values are passed to the adapters and matched by every when branch above.
         */
        private const val MASK_TYPE_GEOMETRY = 0
        private const val MASK_TYPE_CLOCK = 1
    }
}
