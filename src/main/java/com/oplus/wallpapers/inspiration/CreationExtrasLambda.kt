/*
 * Supplies CreationExtras for view model creation. It calls the given producer when there is one
 * and otherwise falls back to the activity's default extras.
 */
package com.oplus.wallpapers.inspiration

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
