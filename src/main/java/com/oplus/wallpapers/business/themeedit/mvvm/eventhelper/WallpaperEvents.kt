/*
 * Routes wallpaper load, paging, options, refresh, URI and readiness events to the manager that
 * the registry holds for an aggregator. Each lookup is done per call and the call is skipped when
 * it returns null. The two AOD methods at the end bypass the registry and post directly onto the
 * aggregator, so they still run when no manager is registered.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * 将事件转发给视图模型聚合所对应的管理器
 */
object WallpaperEvents {
    fun notifyLoaded(viewModelAggr: ViewModelAggregator) {
        // A finished load is reported to the manager as finishEditing.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.finishEditing(viewModelAggr)
    }
    
    fun notifyPageChanged(viewModelAggr: ViewModelAggregator, pageIndex: Int) {
        // The page index is passed on without a range check.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setPageIndex(viewModelAggr,pageIndex)
    }
    
    fun applyOptions(viewModelAggr: ViewModelAggregator, wallpaperOptions: Bundle) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.applyWallpaperOptions(viewModelAggr,wallpaperOptions)
    }
    
    fun notifyRefresh(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.onWallpaperReset(viewModelAggr)
    }
    
    fun loadUri(viewModelAggr: ViewModelAggregator, uri: String, width: Int, enabled: Boolean) {
        // The URI string, width and enabled flag are passed in that order to loadVideoUri, with no
        // checks here.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.loadVideoUri(viewModelAggr,uri, width, enabled)
    }
    
    fun notifyReady(viewModelAggr: ViewModelAggregator, ready: Boolean) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setOverlayVisible(viewModelAggr, ready)
    }

    fun notifyAodSwitch(viewModelAggr: ViewModelAggregator, isOpen: Boolean) {
        viewModelAggr.sendAodSwitchOpen(isOpen)
    }

    /** The AOD page switched its view type (10 classic, 11 inspiration, 12 full screen): the AOD pattern follows. */
    fun notifyAodType(viewModelAggr: ViewModelAggregator, aodType: Int) {
        viewModelAggr.sendAodPatternChange(aodType)
    }
}
