package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool

import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.utils.AppFeatureUtil

object ApplyChecker {
    /**
     * Requires a fresh install with ready init data, plus either independent apply or a device
     * without AOD support; any one failing returns false.
     */
    fun canApply(viewModelAggr: ViewModelAggregator): Boolean {
        return (viewModelAggr.isIndependentApply() || !AppFeatureUtil.isAodSupported())
            && viewModelAggr.isFreshInstall()
            && viewModelAggr.isInitDataReady()
    }
}
