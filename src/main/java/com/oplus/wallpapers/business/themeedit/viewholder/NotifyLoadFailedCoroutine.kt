/*
 * Reports a failed load on the given target, with no error drawable.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

internal suspend fun notifyLoadFailedCoroutine(drawableLoadTarget: DrawableLoadTarget) {
    drawableLoadTarget.onLoadFailed(null)
}
