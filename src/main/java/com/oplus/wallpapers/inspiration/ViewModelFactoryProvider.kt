/*
 * A singleton function that creates a new InspirationViewModelFactory on every call instead of
 * reusing one.
 */
package com.oplus.wallpapers.inspiration

import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.inspiration.InspirationViewModel

private object ViewModelFactoryProvider : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = InspirationViewModel.InspirationViewModelFactory()
}
