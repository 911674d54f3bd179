package com.oplus.wallpapers.business.themeedit.archimpl.datagen.data

import com.oplus.wallpapers.arch.core.datagen.DataGenBase
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.aod.AodTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView

/**
 * @param viewModelAggr viewModel
 * @param template aod widget layout
 * @param isOpen   Is the aod open
 */
data class AodData(
    val viewModelAggr: ViewModelAggregator,
    val template: AodTemplate,
    val isOpen: Boolean,
    val mIsDepthOn: Boolean,
    val mLockTemplate: LockscreenView?,
    val photoFrameMaskStyle: Int
) : DataGenBase()
