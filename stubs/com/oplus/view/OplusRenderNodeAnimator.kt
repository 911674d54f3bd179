// Stand-in for the maker's framework class OplusRenderNodeAnimator: runs the given value animator on the UI thread instead of the render thread.
package com.oplus.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

object OplusRenderNodeAnimator {
    @JvmStatic
    fun createRenderValueAnimator(animator: ValueAnimator, view: View?): Animator = animator
}
