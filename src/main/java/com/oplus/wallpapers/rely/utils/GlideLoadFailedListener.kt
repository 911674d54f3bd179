/*
 * Load-failure callback shaped as a four-argument function; it ignores every argument and returns
 * false, reporting the failure as not handled.
 */
package com.oplus.wallpapers.rely.utils

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

object GlideLoadFailedListener : Function4<GlideException?, Any, Target<*>, Boolean, Boolean> {
    override fun invoke(
        p1: GlideException?,
        p2: Any,
        p3: Target<*>,
        p4: Boolean
    ): Boolean {
        return false
    }
}
