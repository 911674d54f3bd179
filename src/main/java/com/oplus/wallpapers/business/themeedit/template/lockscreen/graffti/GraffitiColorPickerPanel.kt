/*
 * Connects the color picker view inside the graffiti edit panel to the theme view model. On
 * construction it finds the view by id and seeds it with the color list type, the lock wallpaper
 * bitmap and the current entity. It then listens for changes, each of which is applied to the view
 * model through GraffitiUtil. A change also goes to onColorSelect unless refreshEntity has just
 * set a selection; in that case one callback is swallowed and reporting is re-armed.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickGroupView
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

class GraffitiColorPickerPanel(
    viewIdForCupColor: Int,
    viewModelAggr: ViewModelAggregator,
    private val panel: GraffitiEditPanel,
    curColorEntity: WidgetColorEntity?,
    colorListType: Int?,
    private val onColorSelect: (colorIdForCurp: Int?, colorEntity: WidgetColorEntity?) -> Unit
) {

    private val viewId = viewIdForCupColor
    private val viewModel = viewModelAggr
    private val entity = curColorEntity
    private val colorListType = colorListType

    // Cleared while the selection is refreshed from outside, so that refresh is not reported back
    private var colorSelectEnabled = true
    /**
     * Stays null when the panel has no view with viewId; refreshEntity then does nothing and no
     * change callbacks arrive.
     */
    private var colorPickView: ColorPickGroupView? = null


    init {
        bindColorPicker()
    }

    private fun bindColorPicker() {
        colorPickView = panel.findViewById<ColorPickGroupView?>(viewId)?.also {
            it.setColorListType(colorListType)
            val imageBitmap =
                viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference
            it.loadWallpaperEntity(bitmap = imageBitmap?.wallpaperBitmap)
            it.setBitmapForColorReverse(imageBitmap?.wallpaperBitmap)
            it.setDefaultSelectColor(entity, "initPanel entity:${entity}")
            it.setUseTransAnimation(true)
            it.setCallBackListener(object : ColorPickGroupView.CallBackListener {
                override fun onColorChanged(colorListType: Int, position: Int, entity: WidgetColorEntity, rowPosition: Int) {
                    // Applied before the flag check, so selections pushed by refreshEntity still
                    // reach the view model.
                    GraffitiUtil.applyWidgetColor(entity, viewModel)
                    if (colorSelectEnabled) {
                        onColorSelect.invoke(position, entity)
                    } else {
                        // The flag stays false until some onColorChanged arrives, so the first
                        // change after refreshEntity is the one not reported.
                        colorSelectEnabled = true
                    }
                }
            })
        }
    }

    fun refreshEntity(entity: WidgetColorEntity?, from: String) {
        colorSelectEnabled = false
        this.colorPickView?.setDefaultSelectColor(entity, from)
    }

    companion object {
        const val RGB_MASK = 0xFFFFFF
    }
}
