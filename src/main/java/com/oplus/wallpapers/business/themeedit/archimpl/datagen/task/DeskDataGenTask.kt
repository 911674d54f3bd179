/*
 * Adapts a DeskDataSource to the DataGenerator contract. Each generate call builds a new
 * DesktopGenTool from the source's current fields and starts desktop data generation. The caller's
 * callback is passed through unchanged.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.task

import com.oplus.wallpapers.arch.core.datagen.DataGenerator
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.DeskDataSource
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.DesktopGenTool
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

class DeskDataGenTask(private val deskData: DeskDataSource) : DataGenerator {
    override fun generate(onDataGenfinish: (Boolean, Any?) -> Unit) {
        // The wallpaper field is handed over as croppedBitmap and oliveFunction as iconFunction.
        // All values are read at call time.
        DesktopGenTool(
            viewModelAggr = deskData.viewModelAggr,
            template = deskData.template,
            croppedBitmap = deskData.wallpaper,
            iconFunction = deskData.oliveFunction,
            mirrorTiltShiftFunction = deskData.mirrorTiltShiftFunction,
            onDataGenfinish = onDataGenfinish
        ).generateDesktopData()
    }
}
