/*
 * Runs AI matting on a downloaded wallpaper bitmap for a lock-screen holder, and applies the
 * cut-out bitmap when a body mask is found.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun aiMattingCoroutine(holder: LockViewHolder, bitmap: Bitmap, state: LockscreenView) {
    AppLogger.d(holder.tag, "download success, ready to do AiMatting")
    val aiMattingFunction = holder.aiMattingFunction
    val buildMattingInput = holder.buildMattingInput(holder.viewModelAggr.themeData, bitmap)
    val maskData = state.getMaskData()
    val result: WallPaperMattingResult? = aiMattingFunction.startMatting(buildMattingInput, maskData)
    // A null result counts the same as a result with zero bodies.
    if (result == null || result.maskBodyCount == 0) {
        // No body found: finish the progress and mark the result invalid
        holder.setMattingProgress(true)
        holder.setMattingResultValid(false)
        holder.setMattingProgress(false)
        return
    }
    val resultBitmap = result.resultBitmap
    // If the result bitmap is null or fails the check, the holder is left untouched, with no
    // progress or validity update.
    if (resultBitmap != null) {
        if (holder.checkMattingResult(resultBitmap, bitmap)) {
            holder.applyMattingBitmap(resultBitmap, true)
            // The state reset runs on the main thread because it changes the depth view's
            // visibility and the view layers.
            withContext(Dispatchers.Main) {
                resetMattingStateCoroutine(holder)
            }
        }
    }
}
