/*
 * Supplies the lock screen template that the big clock template extends: the layer order, a matrix
 * that undoes the edit page scale, a clock reported as hidden and no views for indexed layers.
 * Style dialog updates reach updateLayerVisibility only when tagged with this template's name.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.content.Context
import android.graphics.Matrix
import android.view.View
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.LogUtils

open class DefaultLockscreenTemplate(
    context: Context,
    viewModelAggr: ViewModelAggregator,
    tag: String = "DefaultLockscreenTemplate"
) : BaseLockscreenTemplate(context, viewModelAggr, tag) {


    /**
     * Post-scales a copy by 1 / scaleFactor. The extra main-to-secondary height ratio applies only
     * on tablets or folded devices that are off the main screen.
     */
    override fun adjustMatrix(matrix: Matrix): Matrix {
        val scaledMatrix = Matrix(matrix)
        LogUtils.debug(TAG, "toDepthViewMatrix of matrix, $matrix")
        val scaleFactor = ThemeEditUtil.getEditPageScaleFactor(
            context,
            viewModel,
        )
        val displaySize = DisplayUtil.getDisplaySize(context)
        val factThreeFolder =
            DeviceUtils.isTabletOrFolded(context) && !viewModel.isMainScreen()
        val finalScaleFactor =
            if (factThreeFolder) 1 / (scaleFactor * (displaySize.mainScreenHeight / displaySize.secondaryScreenHeight)) else 1 / scaleFactor
        scaledMatrix.postScale(finalScaleFactor, finalScaleFactor)
        return scaledMatrix
    }

    /**
     * BigClockLockscreenTemplate adds layer views in this order, so later entries draw on top of
     * earlier ones.
     */
    override fun getLayers(): List<LockscreenLayer> = arrayListOf(
        LockscreenLayer.WALLPAPER,
        LockscreenLayer.INSIDE_COE,
        LockscreenLayer.CLOCK,
        LockscreenLayer.DEPTH,
        LockscreenLayer.NOTICE,
        LockscreenLayer.WALLPAPER_PREVIEW
    )

    override fun isClockVisible(): Boolean {
        return false
    }

    override fun setClockText(state: String) {

    }

    override fun getIndex(): Int {
        return 0
    }

    override fun notifyStyleDialogState(tag: String, focusState: Boolean, isDefaultClock: Int) {
        // The comparison uses the literal default name, not the tag passed to the constructor.
        if (tag != "DefaultLockscreenTemplate") return
        LogUtils.debug(tag, "TAG = DefaultLockscreenTemplate, focusState:$focusState isDefaultClock:$isDefaultClock")
        updateLayerVisibility(focusState, isDefaultClock)
    }

    /**
     * Returning null means a STICKY layer adds no view in getRootView.
     */
    override fun getLayerViewById(index: Int): View? {
        return null
    }
}
