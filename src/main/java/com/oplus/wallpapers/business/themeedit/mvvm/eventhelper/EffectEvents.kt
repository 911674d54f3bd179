/*
 * Turns effect, size and view events from the theme editor into calls on the manager registered
 * for each aggregator, which is looked up again through ViewModelManagerRegistry on every call.
 * Most methods pass the aggregator back as the first argument, followed by the event's own values,
 * and a missing manager makes the call a no-op. The last two methods skip the registry and post
 * straight onto the aggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial

/**
 * 将事件转发给视图模型聚合所对应的管理器
 */
object EffectEvents {
    fun setBlurEnabled(viewModelAggr: ViewModelAggregator, enable: Boolean) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setEditingEnabled(viewModelAggr, enable)
    }
    
    fun applyBlurEffect(viewModelAggr: ViewModelAggregator, reason: String, blurParams: BlurParams, effect: EffectMaterial) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.applyBlurEffect(viewModelAggr, reason, blurParams, effect)
    }
    
    fun resetBlurEffect(viewModelAggr: ViewModelAggregator, reason: String, blurParams: BlurParams, effect: EffectMaterial) {
        // Takes the same three values as applyBlurEffect but forwards them to updateBlurEffect.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.updateBlurEffect(viewModelAggr, reason, blurParams, effect)
    }
    
    fun setWallpaperSize(viewModelAggr: ViewModelAggregator, width: Int, height: Int) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setDimensions(viewModelAggr, width, height)
    }
    
    fun setEffectVisible(viewModelAggr: ViewModelAggregator, visible: Boolean) {
        // The visible flag reaches setMuted unchanged; nothing here inverts it.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.setMuted(viewModelAggr, visible)
    }
    
    fun clearEffect(viewModelAggr: ViewModelAggregator) {
        // Forwards to resumeVideo, and nothing else is done in this method.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.resumeVideo(viewModelAggr)
    }
    
    fun releaseEffect(viewModelAggr: ViewModelAggregator) {
        // Forwards to prepareVideoPlayer, with no other work done here.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.prepareVideoPlayer(viewModelAggr)
    }
    
    fun attachScalableView(viewModelAggr: ViewModelAggregator, wallpaperView: ScalableView) {
        // The scalable view is handed, together with the aggregator, to removeWallpaperView, and
        // that is the only step.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.removeWallpaperView(viewModelAggr,wallpaperView)
    }

    /** The desktop style panel was opened. */
    fun notifyStylePanelShown(viewModelAggr: ViewModelAggregator) {
        // Bypasses the registry and calls the aggregator directly, passing true, so this runs even
        // when no manager is registered.
        viewModelAggr.sendStyleEventWithInit(true)
    }

    fun notifyFilterChanged(viewModelAggr: ViewModelAggregator, reason: String, blurParams: BlurParams, effect: EffectMaterial) {
        // Also bypasses the registry and posts the reason, blur parameters and effect straight to
        // the aggregator.
        viewModelAggr.sendDesktopFilterChange(reason, blurParams, effect)
    }
}
