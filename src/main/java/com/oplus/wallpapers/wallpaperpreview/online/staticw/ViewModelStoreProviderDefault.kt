/*
 * Returns the activity's ViewModelStore on each call, scoping looked-up ViewModels to that
 * activity.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProviderDefault(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
