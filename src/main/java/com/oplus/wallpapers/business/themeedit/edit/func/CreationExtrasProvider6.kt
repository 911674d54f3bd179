/*
 * Yields CreationExtras on each call: the producer's result if a producer exists, else the
 * activity's defaultViewModelCreationExtras when the producer is null.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider6(
    private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
