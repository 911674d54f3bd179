/*
 * Wires a view's clicks to dispatchFunctionScene, which gets 0 in primary mode and 1 otherwise,
 * along with the optional scene.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.view.View
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.arch.core.edit.template.TemplateView
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * setOnClickListener replaces any listener already set on the view.
 */
fun TemplateView.setModelClickListener(view: View, modelAggr: ViewModelAggregator, scene: FunctionScene? = null) {
    view.setOnClickListener {
        handleViewClick(modelAggr, scene, it)
    }
}

private fun handleViewClick(modelAggr: ViewModelAggregator, scene: FunctionScene?, view: View) {
    // The mode is checked on each click, so a mode change after binding takes effect.
    if (modelAggr.isPrimaryMode()) {
        FunctionSceneEventHelper.dispatchFunctionScene(
            modelAggr,
            0, scene
        )
    } else {
        FunctionSceneEventHelper.dispatchFunctionScene(
            modelAggr,
            1, scene
        )
    }
}
