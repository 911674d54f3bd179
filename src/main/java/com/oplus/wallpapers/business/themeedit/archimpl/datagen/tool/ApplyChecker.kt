package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool

import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.utils.AppFeatureUtil

object ApplyChecker {
    /**
     * Requires the lock and desktop data generated, plus the AOD data generated or a device
     * without AOD support; any one failing returns false.
     */
    fun canApply(viewModelAggr: ViewModelAggregator): Boolean {
        return (viewModelAggr.getThemeInfos || !AppFeatureUtil.isAodSupported())
            && viewModelAggr.isLockWallpaperGenerateEnd
            && viewModelAggr.isDesktopDataGenerate
    }
}
