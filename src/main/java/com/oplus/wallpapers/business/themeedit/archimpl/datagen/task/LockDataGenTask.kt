/*
 * Adapts a LockData holder to the DataGenerator contract. Each generate call creates a new
 * LockGenTool and starts lock-screen data generation with the caller's callback.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.task

import com.oplus.wallpapers.arch.core.datagen.DataGenerator
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.LockData
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.LockGenTool
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

class LockDataGenTask(private val lockData: LockData) : DataGenerator {
    override fun generate(onDataGenfinish: (Boolean, Any?) -> Unit) {
        // The (Boolean, Any?) callback fits LockGenTool's (Boolean, ViewModelAggregator)
        // parameter, because a function taking Any? can accept a ViewModelAggregator.
        LockGenTool(
            viewModelAggr = lockData.viewModelAggr,
            template = lockData.template,
            oLiveFunction = lockData.oliveFunction,
            mirrorTiltShiftFunction = lockData.mirrorTiltShiftFunction,
            onDataGenfinish = onDataGenfinish
        ).generateLockData()
    }
}
