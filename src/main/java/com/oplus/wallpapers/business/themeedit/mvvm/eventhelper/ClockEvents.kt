/*
 * Relays two clock events from the theme editor to the manager the registry holds for the given
 * aggregator: a reset cancels editing, and a style change registers the clock view together with
 * its style.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * 将时钟相关事件转发给视图模型聚合所对应的管理器
 */
object ClockEvents {
    fun notifyClockReset(viewModelAggr: ViewModelAggregator) {
        // When the registry has no manager for this aggregator, the safe call drops the event
        // without error.
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.cancelEditing(viewModelAggr)
    }
    fun applyClockStyle(viewModelAggr: ViewModelAggregator, clockView: OplusKeyguardStyleClock, style: Int) {
        ViewModelManagerRegistry.getManagers(viewModelAggr)?.registerOplusKeyguardStyleClock(viewModelAggr, clockView, style)
    }
}
