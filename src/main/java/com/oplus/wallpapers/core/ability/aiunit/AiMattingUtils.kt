/*
 * Decides whether any of the given label ids appears in the resource list of labels that support
 * the meticulous matting algorithm.
 */
package com.oplus.wallpapers.core.ability.aiunit

import android.content.Context
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.rely.utils.AppLogger

object AiMattingUtils {

    @JvmStatic
    fun isLabelSupportMeticulousAlgo(context: Context, ids: IntArray): Boolean {
        val labels =
            context.resources.getIntArray(R.array.ai_matting_labels_support_meticulous_algo)
        // One matching id is enough, and an empty ids array gives false.
        val isSupport = ids.any { labels.contains(it) }
        AppLogger.d("AiMattingUtils", "isLabelUseMeticulousAlgo $isSupport")
        return isSupport
    }
}
