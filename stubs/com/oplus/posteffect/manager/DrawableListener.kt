// Stand-in for the maker's blur-effect library interface com.oplus.posteffect.manager.DrawableListener: what BlurDrawableManager tells one blur drawable.
package com.oplus.posteffect.manager

import com.oplus.posteffect.image.BlurImage

interface DrawableListener {
    fun onDrawableCreated(drawableId: Int) = Unit

    /** A blurred image for the drawable arrived; [rotation] 0..3, [scale] the buffer's scale to the screen. */
    fun onBlurImageReady(drawableId: Int, image: BlurImage, rotation: Int, scale: Float)

    /** The service dropped the drawable's buffers (it disconnected or freed them). */
    fun onDrawableResourcesReleased(drawableId: Int) = Unit

    fun onDrawableRemoved(drawableId: Int)
}
