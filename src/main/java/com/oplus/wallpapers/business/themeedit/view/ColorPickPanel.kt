/*
 * Shows a bottom-sheet panel with two colour groups built from the same bitmap: a pure group that
 * is asked to pre-select an item and a gradient group that is not. Choosing in either group
 * reports the colour, index and entity through colorSelect. It then hides the other group's seek
 * bar and clears its selection, so that at most one group shows a choice. selectColor applies the
 * same exclusion when a selection is set from outside.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import com.garberex.appcompat.textview.COUITextView
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.RegionUtils
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.view.colorpicker.ColorPickGroupView
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity

@SuppressLint("InflateParams")
class ColorPickPanel(context: Context, bitmap: Bitmap?, private val colorSelect: (color: Int, index: Int, entity: WidgetColorEntity?) -> Unit
) : BaseBlurBackgroundPanel( context, style = com.support.panel.R.style.COUIHandleBottomSheetDialog) {
    companion object {
        const val TAG = "ColorPickGroupView"
    }

    private val gradientGroupView by lazy { findViewById<ColorPickGroupView>(R.id.color_group_gradient) }
    private val pureGroupView by lazy { findViewById<ColorPickGroupView>(R.id.color_group_pure) }
    private val titleView by lazy { findViewById<COUITextView>(R.id.color_pick_panel_title) }

    init {
        LayoutInflater.from(context).inflate(R.layout.color_pick_panel, null).also { setContentView(it) }
        // Outside the domestic region the title text is replaced with the export string.
        if (!RegionUtils.isDomestic()){
            titleView.text = context.getString(R.string.change_color_export)
        }
        pureGroupView?.setCallBackListener(object :ColorPickGroupView.ColorPickCallback{
            override fun onItemChosen(color: Int, index: Int, entity: WidgetColorEntity) {
                colorSelect(color , index, entity)
                gradientGroupView?.hideSeekBar()
                gradientGroupView?.clearSelection()
            }
        })
        // Only the pure group gets needSelect = true; the gradient group is initialised with the
        // bitmap alone.
        pureGroupView?.initColorData(bitmap = bitmap, isPureColor = true, needSelect = true)

        gradientGroupView?.setCallBackListener(object :ColorPickGroupView.ColorPickCallback{
            override fun onItemChosen(color: Int, index: Int, entity: WidgetColorEntity) {
                colorSelect(color, index, entity)
                pureGroupView?.hideSeekBar()
                pureGroupView?.clearSelection()
            }
        })
        gradientGroupView?.initColorData(bitmap = bitmap)
    }



    /**
     * Picks the panel width from the screen type. Any other type keeps the current width, and so
     * does a middle screen that is neither landscape nor a portrait, non-small window.
     */
    override fun onOrientationChanged() {
        // Screen types: 1 small, 2 middle, 3 large
        when (DisplayUtils.getScreenType(context)) {
            1 -> {
                setPanelWidth(context.resources.getDimension(R.dimen.lock_pattern_small_panel_width).toInt())
            }
            3 -> {
                setPanelWidth(context.resources.getDimension(R.dimen.lock_pattern_large_panel_width).toInt())
            }
            2 -> {
                if (DisplayUtils.isLandscapeScreen()) {
                    setPanelWidth(context.resources.getDimension(R.dimen.lock_pattern_middle_panel_width_land).toInt())
                } else if (DisplayUtils.isPortrait(context.resources) && !DisplayUtils.isSmallWindow(context)) {
                    setPanelWidth(context.resources.getDimension(R.dimen.lock_pattern_middle_panel_width).toInt())
                }
            }
        }
    }

    fun selectColor(entity: WidgetColorEntity?) {
        // An entity whose color is 0 is routed to the gradient group; a null entity or any other
        // color goes to the pure group. For example, color 0xFFFF0000 selects in the pure group
        // and clears the gradient group.
        if (entity != null && entity.color == 0) {
            gradientGroupView?.setSelect(entity)
            pureGroupView?.clearSelection()
        } else {
            pureGroupView?.setSelect(entity)
            gradientGroupView?.clearSelection()
        }
    }


}
