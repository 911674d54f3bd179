/*
 * Starts theme application for one screen on a background IO coroutine. It stamps the apply start
 * time on the main or sub slot chosen by isMainScreen(), then hands the aggregator to
 * ApplyThemeUtil.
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

class ApplyTask(val aggrViewModel: ViewModelAggregator) : Applicable {

    /**
     * Computed once at construction, so a main-screen aggregator always logs as "ApplyTask_main"
     * even if isMainScreen() changes later.
     */
    val tag = "ApplyTask_" + (if (aggrViewModel.isMainScreen()) "main" else "sub")

    override fun apply() {
        // Each call makes a fresh scope that nothing keeps, so apply() returns at once and this
        // work cannot be cancelled from here.
        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.info(tag, "apply start")
            if (aggrViewModel.isMainScreen()) {
                ApplyThemeTimeUtil.setMainApplyStart(System.currentTimeMillis())
            } else {
                ApplyThemeTimeUtil.setSubApplyStart(System.currentTimeMillis())
            }
            ApplyThemeUtil(aggrViewModel).applyThemeInTheEnd()
        }
    }
}
