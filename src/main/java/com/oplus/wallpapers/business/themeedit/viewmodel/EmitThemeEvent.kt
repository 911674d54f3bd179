/*
 * Invoking it posts the out-screen SystemUI notification event to the view model's event holder,
 * replacing its previous value.
 */
package com.oplus.wallpapers.business.themeedit.viewmodel

import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent

internal class EmitThemeEvent(private val model: ThemeEditViewModel) {

    operator fun invoke() {
        model.event.value = ThemeViewEvent.OutScreenNotifySystemUI
    }
}
