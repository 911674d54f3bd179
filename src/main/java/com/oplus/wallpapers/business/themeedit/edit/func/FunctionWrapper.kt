package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.arch.core.edit.template.TemplateView
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * Bundles the context, view model aggregate, template, scene and lifecycle scope.
 */
data class FunctionWrapper(
    val context: Context,
    val viewModelAggr: ViewModelAggregator,
    val template: TemplateView,
    val scene: FunctionScene,
    val lifecycleScope: LifecycleCoroutineScope
)
