/*
 * Returns the activity's default view model factory each time it is called, as a function value.
 */
package com.oplus.wallpapers.inspiration

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLambda(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
