/*
 * Supplies the activity's default ViewModelProvider.Factory, reading it from the activity on each
 * invocation rather than at construction.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
