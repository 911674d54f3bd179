/*
 * Supplies the activity's ViewModelStore, reading it on each invocation rather than capturing it
 * at construction.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
