/*
 * Sealed ThemeViewEvent subtypes for the AI copywriter switch; on and off are separate types, and
 * each carries its own Boolean.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

@Keep
sealed class ChangeAICopyWriterEvent : ThemeViewEvent() {
    data class AiCopyWriterSwitchOn(val switchOn: Boolean) :ChangeAICopyWriterEvent()
    data class AiCopyWriterSwitchOff(val switchOff: Boolean) :ChangeAICopyWriterEvent()
}
