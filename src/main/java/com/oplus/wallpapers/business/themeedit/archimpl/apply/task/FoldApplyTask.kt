/*
 * Applies the theme for two aggregators, main and second, in parallel on two IO coroutines. Each
 * coroutine stamps its own start time and then runs ApplyThemeUtil on its aggregator.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply.task

import com.oplus.wallpapers.arch.core.apply.Applicable
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyThemeTimeUtil
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyThemeUtil
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class FoldApplyTask(private val mainAggrViewModel: ViewModelAggregator, private val secondViewModelAggr: ViewModelAggregator) : Applicable {

    val tag = "FoldApplyTask"

    override fun apply() {
        // The two launches use separate scopes, so neither waits for the other, and an exception
        // in one does not cancel the other.
        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.info(tag, "apply main start")
            ApplyThemeTimeUtil.setMainApplyStart(System.currentTimeMillis())
            ApplyThemeUtil(mainAggrViewModel).applyThemeInTheEnd()
        }
        // The sub start time is set on its own coroutine, so it can come before or after the main
        // one.
        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.info(tag, "apply sub start")
            ApplyThemeTimeUtil.setSubApplyStart(System.currentTimeMillis())
            ApplyThemeUtil(secondViewModelAggr).applyThemeInTheEnd()
        }
    }
}
