/*
 * Sends widget colour and tint changes to the registered manager for an aggregator, and pushes
 * desktop wallpaper colours straight onto the aggregator. The registry-based methods do nothing
 * when no manager exists, while the two colour senders call the aggregator directly whatever the
 * registry holds.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

/**
 * 将事件转发给视图模型聚合所对应的管理器
 */
object WidgetColorEvents {
    fun applyWidgetColor(viewModelAggr: ViewModelAggregator, colorEntity :WidgetColorEntity) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.applyWidgetColor(viewModelAggr, colorEntity)
    }

    fun applyTint(viewModelAggr: ViewModelAggregator, enable: Boolean, color: Int,mode:Int,bottomAlpha:Float) {
        // The tint values go to updateCropRegion in the order enable, color, mode, bottomAlpha,
        // with no range check on the alpha.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.updateCropRegion(viewModelAggr,enable, color, mode, bottomAlpha)
    }

    /** A colour picked on the desktop panel becomes the desktop wallpaper colour. */
    fun sendColorEvent(viewModelAggr: ViewModelAggregator, colorEntity: WidgetColorEntity) {
        viewModelAggr.sendDesktopWallpaperColor(colorEntity)
    }

    /** The desktop takes the colour stored with the home wallpaper. */
    fun syncHomeWallpaperColor(viewModelAggr: ViewModelAggregator, colorEntity: WidgetColorEntity) {
        // Identical to sendColorEvent: both post the entity through sendDesktopWallpaperColor.
        viewModelAggr.sendDesktopWallpaperColor(colorEntity)
    }
}
