/*
 * Restores the graffiti tab index from the theme data, fills the panel's segment button with two
 * labels and shows the matching layout. After that, it passes accepted user tab changes to the
 * supplied callback and keeps the index in step with them.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.garberex.appcompat.segmentbutton.COUISegmentButtonLayout
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.setVisible

/**
 * Manages the segment button that switches between the
 * freehand brushstrokes layout and the inspiration imprint layout.
 */
class GraffitiSegmentController(
    private val context: Context,
    private val panel: GraffitiEditPanel,
    private val viewModelAggr: ViewModelAggregator,
    private val segmentChangeListener: (Int) -> Unit
) {
    private var freehandLayout: LinearLayout? = null
    private var inspirationLayout: LinearLayout? = null
    private var segmentButtonLayout: COUISegmentButtonLayout? = null
    /**
     * Index 0 matches the freehand layout and index 1 the inspiration layout; it holds the last
     * accepted selection.
     */
    private var selectedSegmentIndex: Int = 0

    init {
        // Any null link in this chain gives 0, so a theme without saved style opens on the
        // freehand tab.
        selectedSegmentIndex = viewModelAggr.themeData
            ?.inspirationTheme?.lockWallpaperStyle
            ?.freehandBrushstrokesStyle?.segmentSelectIndex ?: 0
        // Must run after the index is read, since setupViews uses it for the initial visibility.
        setupViews()
    }

    /** Initializes the segment button and its sub-layouts. */
    private fun setupViews() {
        freehandLayout = panel.findViewById(R.id.freehand_brushstrokes_layout)
        inspirationLayout = panel.findViewById(R.id.inspiration_imprint_layout)
        segmentButtonLayout = panel.findViewById<COUISegmentButtonLayout>(R.id.segment_button)?.apply {
            // When disabled, no labels or listener are set, so selections are never forwarded; the
            // inspiration layout's visibility is left as inflated.
            if (AppFeatureUtil.isFeatureDisabled) {
                visibility = View.GONE
                freehandLayout?.visibility = View.GONE
            } else {
                setSegmentButtons(
                    arrayOf(
                        context.getString(R.string.graffiti_custom_text),
                        context.getString(R.string.graffiti_art_text)
                    )
                )
                S(selectedSegmentIndex)
                // Only index 0 or 1 shows a layout; any other saved value hides both.
                freehandLayout?.setVisible(selectedSegmentIndex == 0)
                inspirationLayout?.setVisible(selectedSegmentIndex == 1)
                setOnSelectedSegmentChangeListener { _, selectedIndex, _ -> onSegmentSelected(selectedIndex) }
            }
        }
    }

    /** Invoked when the user switches between freehand and inspiration tabs. */
    private fun onSegmentSelected(selectedIndex: Int) {
        // A change is dropped while the panel behavior state is 1, while an AI copywriter process
        // runs, or when the index equals the current one.
        if (
            panel.behavior.state != 1
            && !AICopywriterController.isAICopyWriterProcess
            && selectedSegmentIndex != selectedIndex
        ) {
            selectedSegmentIndex = selectedIndex
            // The callback receives only new indices, for example 0 to 1.
            segmentChangeListener(selectedIndex)
        }
    }

    companion object
}
