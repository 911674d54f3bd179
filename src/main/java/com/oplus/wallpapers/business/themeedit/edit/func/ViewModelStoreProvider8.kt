/*
 * Hands out the activity's ViewModelStore whenever invoked, tying the stored view models to the
 * activity.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider8(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
