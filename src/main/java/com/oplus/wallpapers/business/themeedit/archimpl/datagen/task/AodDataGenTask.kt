package com.oplus.wallpapers.business.themeedit.archimpl.datagen.task

import com.oplus.wallpapers.arch.core.datagen.DataGenerator
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.AodDataBean
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.AodGenTool
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * Adapts an AodDataBean to the DataGenerator contract by handing its widget selector, edit,
 * tilt-shift, depth and photo-frame functions to AodGenTool; completion is reported only through
 * onDataGenfinish.
 */
class AodDataGenTask(private val aodData: AodDataBean) : DataGenerator {
    override fun generate(onDataGenfinish: (Boolean, ViewModelAggregator) -> Unit) {
        AodGenTool(
            viewModelAggr = aodData.viewModelAggr,
            widgetSelector = aodData.widgetItemSelector,
            editFunction = aodData.aodEditFunction,
            mirrorTiltShiftFunction = aodData.mirrorTiltShiftFunction,
            depthFunction = aodData.depthFunction,
            photoFrameFunction = aodData.photoFrameFunction,
            onDataGenfinish = onDataGenfinish
        ).generateAodData()
    }
}
