/*
 * Logs the capture bounds and the bitmap's recycled state, then passes both to the template's
 * material panel.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.graphics.Bitmap
import com.oplus.wallpapers.rely.utils.LogUtils

internal class SetScreenShotAction(
    private val bounds: IntArray,
    private val bitmap: Bitmap?,
    private val template: FashionLockscreenTemplate
) {
    operator fun invoke() {
        // bounds needs at least two entries or indexing throws; a null bitmap logs as null.
        LogUtils.log(
            "FashionLockscreenTemplate",
            "setScreenShot bounds:${bounds[0]}  ${bounds[1]}  ${bitmap?.isRecycled}"
        )
        // The last parameter keeps its default value.
        FashionLockscreenTemplate.getMaterialPanel(template).setScreenShotDefault(
            bitmap,
            bounds
        )
    }
}
