/*
 * Supplies view-model creation extras from the given producer when one is present, and otherwise
 * from the activity's defaults.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The fallback applies only when extrasProducer is null, because the producer's result
        // type is non-null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
