/*
 * Supplies the activity's default ViewModelProvider.Factory on each call, as a no-argument
 * function usable where a factory producer is expected.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProviderDefault(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
