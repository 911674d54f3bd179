/*
 * Forwards show and hide flags to the manager for the aggregator, and skips the call when the
 * registry returns null.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * 将事件转发给视图模型聚合所对应的管理器
 */
object ViewVisibilityEvents {
    
    fun notifyShown(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setWallpaperLoading(viewModelAggr, visible)
    }
    
    fun notifyHidden(viewModelAggr: ViewModelAggregator, invisible: Boolean) {
        // The invisible flag goes to setWallpaperVisible without being negated.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setWallpaperVisible(viewModelAggr, invisible)
    }

    /**
     * Delegates to notifyShown, so both methods end in setWallpaperLoading.
     */
    fun sendVisibilityEvent(viewModelAggr: ViewModelAggregator, visible: Boolean) = notifyShown(viewModelAggr, visible)
}
