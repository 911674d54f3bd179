package com.oplus.wallpapers.ai.aiwallpaper

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the activity's ViewModelStore, reading it on each call so the result always belongs to
 * that activity.
 */
class DefaultViewModelStoreLambda constructor(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}
