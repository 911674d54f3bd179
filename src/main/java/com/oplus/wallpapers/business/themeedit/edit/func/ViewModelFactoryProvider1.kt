/*
 * Returns the activity's default ViewModelProvider.Factory, read from the activity on each
 * invocation rather than stored.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider1(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
