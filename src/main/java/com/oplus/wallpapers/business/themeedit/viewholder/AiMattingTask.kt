/*
 * Runs AI matting on a downloaded bitmap for a desktop holder and applies the matted bitmap as the
 * holder's effect bitmap, but only when it passes the holder's check.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.rely.utils.LogUtils

class AiMattingTask(
    private val holder: DesktopViewHolder,
    private val bitmap: Bitmap?,
    private val template: DesktopTemplate
) {
    suspend fun run() {
        LogUtils.info(holder.tag, "download success, ready to do AiMatting")
        val aiMatting = holder.effectHelper
        val localMediaIdentifier = holder.buildAiUnit(holder.viewModel.mattingSource, bitmap)
        // The holder builds the matting input from the view model's mattingSource and the bitmap.
        // A null result, or a result with no resultBitmap, ends the task with nothing applied.
        val effectResult = aiMatting.startMatting(localMediaIdentifier, template.isAttached)
        val resultBitmap = effectResult?.resultBitmap
        if (resultBitmap != null) {
            if (DesktopViewHolder.checkAiMatting(holder, resultBitmap, bitmap)) {
                holder.applyEffectBitmap(resultBitmap)
            }
        }
    }
}
