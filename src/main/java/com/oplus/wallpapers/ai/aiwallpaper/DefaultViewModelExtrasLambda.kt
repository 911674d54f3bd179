/*
 * Supplies CreationExtras for view-model lookup. A caller-given producer wins when it returns
 * non-null; otherwise, or when there is no producer, the activity's default creation extras are
 * used.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultViewModelExtrasLambda constructor(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer
        val extras = extrasProducer?.invoke()
        return if (extras != null) {
            extras
        } else {
            this.activity.defaultViewModelCreationExtras
        }
    }
}
