/*
 * Hands out the activity's viewModelStore, reading it from the activity on each call rather than
 * at construction.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreGetter8(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
