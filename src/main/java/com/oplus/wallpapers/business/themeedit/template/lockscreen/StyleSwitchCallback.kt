/*
 * Wraps the template so onStyleSwitchButtonChanged can be passed as a one-Int function, forwarding
 * the selected type unchanged.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

internal class StyleSwitchCallback(
    private val receiver: PhotoFrameLockscreenTemplate
) : (Int) -> Unit {

    override operator fun invoke(selectedType: Int) {
        receiver.onStyleSwitchButtonChanged(selectedType)
    }
}
