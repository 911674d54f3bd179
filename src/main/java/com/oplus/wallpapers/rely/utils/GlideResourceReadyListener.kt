/*
 * Resource-ready callback shaped as a five-argument function; it ignores the resource, model,
 * target and source and returns false, so nothing is reported as handled.
 */
package com.oplus.wallpapers.rely.utils

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target

object GlideResourceReadyListener : Function5<Any?, Any, Target<*>, DataSource, Boolean, Boolean> {
    override fun invoke(
        resource: Any?,
        model: Any,
        target: Target<*>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
