/*
 * Wraps the template so onMaskSelected can be passed as a (type, selectedType) function,
 * forwarding both values unchanged.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

internal class MaskSelectCallback(private val receiver: PhotoFrameLockscreenTemplate) :
    (Int, Int) -> Unit {
    override operator fun invoke(type: Int, selectedType: Int) {
        receiver.onMaskSelected(type, selectedType)
    }
}
