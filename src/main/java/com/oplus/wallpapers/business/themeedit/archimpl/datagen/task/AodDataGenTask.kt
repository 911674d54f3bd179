/*
 * Adapts an AodData holder to the DataGenerator contract. Each generate call builds a new
 * AodGenTool from the holder's current fields and starts AOD data generation. The caller's
 * callback is handed straight to the tool, which reports completion.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.task

import com.oplus.wallpapers.arch.core.datagen.DataGenerator
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.AodData
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.AodGenTool
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

class AodDataGenTask(private val aodData: AodData) : DataGenerator {
    override fun generate(onDataGenfinish: (Boolean, Any?) -> Unit) {
        // The holder's fields are read on every generate call, not when the task is constructed.
        // isOpen is passed as needsSettingSync, mIsDepthOn as isPreviewFullSize, and
        // photoFrameMaskStyle as styleIndex.
        AodGenTool(
            viewModelAggr = aodData.viewModelAggr,
            template = aodData.template,
            needsSettingSync = aodData.isOpen,
            isPreviewFullSize = aodData.mIsDepthOn,
            lockscreenTemplate = aodData.mLockTemplate,
            styleIndex = aodData.photoFrameMaskStyle,
            onDataGenfinish = onDataGenfinish
        ).generateAodData()
    }
}
