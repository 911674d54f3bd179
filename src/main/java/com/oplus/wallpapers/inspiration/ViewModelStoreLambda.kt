/*
 * Returns the activity's view model store whenever it is invoked, for use as a store-producing
 * function.
 */
package com.oplus.wallpapers.inspiration

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
