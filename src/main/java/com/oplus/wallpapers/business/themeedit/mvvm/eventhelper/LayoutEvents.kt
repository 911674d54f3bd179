/*
 * Maps lifecycle and scroll notifications onto manager calls: resume applies the wallpaper, pause
 * pauses video, start saves the wallpaper state and stop restores it. The manager is looked up on
 * each call, and a lookup that yields null drops the event.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * 将事件转发给视图模型聚合所对应的管理器
 */
object LayoutEvents {
    fun notifyResumed(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.onWallpaperApplied(viewModelAggr)
    }
    
    fun notifyPaused(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.pauseVideo(viewModelAggr)
    }
    
    fun notifyStarted(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.saveWallpaperState(viewModelAggr)
    }
    
    fun notifyStopped(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.restoreWallpaperState(viewModelAggr)
    }
    
    fun applyScrollState(viewModelAggr: ViewModelAggregator, state: Boolean, flag: Boolean) {
        // Both booleans reach setTransitionState in the same order, state first and then flag.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setTransitionState(viewModelAggr, state, flag)
    }
}
