/*
 * Extends the default lockscreen template generation for a big-clock template. Applying runs the
 * inherited apply first, then records the template's clock style in shared preferences under a
 * fixed key. The log tag's main or sub suffix is fixed once, at construction, from the
 * aggregator's screen.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenClockProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil

class BigClockLockscreenGen(
    aggrViewModel: ViewModelAggregator,
    private val bigClockTemplate: LockscreenClockProvider,
) :
    DefaultLockscreenTemplateGen(aggrViewModel, bigClockTemplate) {

    private val tag =
        "BigClockLockscreenTemplateGen_" + if (aggrViewModel.isMainScreen()) "main" else "sub"

    private fun saveLockType() {
        // The clock style is written only when viewModel.themeData is non-null; otherwise nothing is
        // saved.
        viewModel.themeData?.also {
            SharedPrefsUtil.putString(activity, "key_big_lock_type", bigClockTemplate.getClockStyle().toString())
        }
    }

    override suspend fun applyTemplate() {
        AppLogger.log(tag, "apply start")
        super.applyTemplate()
        // This runs only after the inherited apply returns without throwing, so the stored style
        // follows a completed apply.
        saveLockType()
        AppLogger.log(tag, "apply end")
    }
}
