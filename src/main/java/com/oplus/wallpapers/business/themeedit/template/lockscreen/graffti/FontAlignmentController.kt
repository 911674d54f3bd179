/*
 * Keeps the horizontal strip of text-alignment icons in the bottom-sheet panel in step with the
 * theme's freehand text alignment. Construction schedules the setup on viewModelAggr.initScope,
 * and the view work runs on the main dispatcher. On the first run for a panel, the code attaches a
 * GraffitiFontAlignmentAdapter, a horizontal LinearLayoutManager and a FilterItemDecoration to the
 * panel's list. On later runs it only pushes the stored alignment index into the adapter that is
 * already attached. Taps go to the adapter, which receives onItemSelected.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import com.oplus.wallpapers.business.themeedit.edit.filter.FilterItemDecoration
import android.content.Context
import android.graphics.Paint
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FontAlignmentController(
    private val context: Context,
    private val panel: COUIBottomSheetDialog,
    private val viewModelAggr: ViewModelAggregator,
    private val onItemSelected: (Int) -> Unit
) {
    companion object {

        /**
         * Three row icons followed by three column icons, handed to the adapter in this order.
         */
        private val alignmentIcons = listOf(
            R.drawable.graffiti_alignment_row_left,
            R.drawable.graffiti_alignment_row_center,
            R.drawable.graffiti_alignment_row_right,
            R.drawable.graffiti_alignment_column_left,
            R.drawable.graffiti_alignment_column_center,
            R.drawable.graffiti_alignment_column_right
        )

        /**
         * Paint alignments in left, center and right order.
         */
        val textAlignments: List<Paint.Align> = listOf(
            Paint.Align.LEFT,
            Paint.Align.CENTER,
            Paint.Align.RIGHT
        )
    }

    /**
     * Stays null until the main-dispatched block has run, and stays null if the panel has no view
     * with that id; in that case apply skips the whole setup.
     */
    private var alignmentList: COUIRecyclerView? = null
    private var fontAlignmentAdapter: GraffitiFontAlignmentAdapter? = null

    /**
     * The constructor starts the setup, so the panel must already hold the alignment list view.
     */
    init {
        setupAlignmentList()
    }

    private fun setupAlignmentList() {
        // The outer IO coroutine only launches a child on Main, so every view access happens on
        // the main thread and stays under initScope's job.
        viewModelAggr.initScope.launch(Dispatchers.IO) {
            launch(Dispatchers.Main) {
                alignmentList = panel.findViewById(R.id.graffiti_font_alignment_list)
                alignmentList?.apply {
                    // Returning early here means a second setup on the same list never adds
                    // another adapter or stacks another item decoration.
                    if (adapter != null) {
                        // 列表已有适配器时只刷新当前选中的对齐方式
                        (adapter as? GraffitiFontAlignmentAdapter)?.apply {
                            val themeData = viewModelAggr.themeData
                            // If any link in this nullable chain is null, the index falls back to
                            // 1.
                            val textAlignment =
                                themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.textAlignment
                                    ?: 1
                            selectedIndex = textAlignment
                            notifyDataSetChanged()
                        }
                        // This leaves only the apply block; the adapter setup below is skipped.
                        return@apply
                    }
                    /**
                     *  对齐方式底部栏宽度是动态设置的
                     */
                    val itemWidth =
                        if (DisplayUtils.isNotFoldedState(context)) DisplayUtils.getScreenWidth(context) else context.resources.getDimensionPixelSize(
                            R.dimen.graffiti_edit_default_panel_width
                        )
                    fontAlignmentAdapter = GraffitiFontAlignmentAdapter(
                        viewModelAggr,
                        context,
                        alignmentIcons, onItemSelected, itemWidth
                    )

                    adapter = fontAlignmentAdapter
                    layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                    var itemPadding =
                        resources.getDimensionPixelSize(R.dimen.lock_filter_item_padding)
                    val itemLeftSpace =
                        resources.getDimensionPixelSize(R.dimen.graffiti_font_item_left_margin)
                    addItemDecoration(FilterItemDecoration(itemPadding, itemLeftSpace))
                }
            }
        }

    }
}
