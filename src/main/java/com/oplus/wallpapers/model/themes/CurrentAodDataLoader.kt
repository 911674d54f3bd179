/*
 * Puts the provider's current AOD data into the shared reference for the caller.
 */
package com.oplus.wallpapers.model.themes

import kotlin.jvm.internal.Ref

internal class CurrentAodDataLoader(
    private val ref: Ref.ObjectRef<Any?>,
    private val provider: InspirationThemeProvider
) {
    suspend operator fun invoke() {
        ref.element = provider.getCurrentAodData()
    }
}
