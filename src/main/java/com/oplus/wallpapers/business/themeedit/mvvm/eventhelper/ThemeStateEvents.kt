/*
 * Forwards theme change, render flag and lock events to the manager registered for the aggregator,
 * and does nothing when none is registered.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * 将事件转发给视图模型聚合所对应的管理器
 */
object ThemeStateEvents {
    fun notifyThemeChanged(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.prepareEditing(viewModelAggr)
    }
    
    fun applyThemeState(viewModelAggr: ViewModelAggregator, enabled: Boolean, leftInclude: Boolean, rightInclude: Boolean = false) {
        // Callers that omit rightInclude send false; the other flags pass through untouched.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setRenderFlags(viewModelAggr, enabled, leftInclude, rightInclude)
    }
    
    fun setThemeLocked(viewModelAggr: ViewModelAggregator, locked: Boolean) {
        // The locked flag arrives at onVisibilityChanged as is.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.onVisibilityChanged(viewModelAggr, locked)
    }
}
