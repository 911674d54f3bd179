/*
 * Resolves the CreationExtras for a ViewModel lookup, preferring the extras from a caller-supplied
 * producer.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasDefault(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the activity's defaults when no producer is given and also when it returns
        // null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
