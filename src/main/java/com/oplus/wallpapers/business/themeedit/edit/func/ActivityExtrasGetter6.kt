/*
 * Supplies CreationExtras on demand, using the caller-given producer's result when it returns
 * non-null and otherwise the activity's defaultViewModelCreationExtras.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasGetter6(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    /**
     * The producer is read and run on every call, and a null producer and a producer that returns
     * null both end in the fallback.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
