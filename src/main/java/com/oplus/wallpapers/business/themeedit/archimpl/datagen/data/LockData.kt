/*
 * Bundles one screen's aggregator, lockscreen view, optional olive function and required mirror
 * tilt-shift function as a DataGenBase input.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.data

import com.oplus.wallpapers.arch.core.datagen.DataGenBase
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView

/**
 * As a data class, equals, hashCode and copy cover all four properties, including the function
 * objects.
 */
data class LockData(val viewModelAggr: ViewModelAggregator,
                    val template: LockscreenView,
                    val oliveFunction: OLiveFunction?,
                    val mirrorTiltShiftFunction: MirrorTiltShiftFunction) : DataGenBase()
