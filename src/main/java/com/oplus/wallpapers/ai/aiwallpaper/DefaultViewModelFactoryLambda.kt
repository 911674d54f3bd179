package com.oplus.wallpapers.ai.aiwallpaper

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Lazily yields the activity's default ViewModelProvider.Factory, reading it on each invocation
 * rather than once at construction.
 */
class DefaultViewModelFactoryLambda constructor(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        return this.activity.defaultViewModelProviderFactory
    }
}
