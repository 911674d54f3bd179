/*
 * Updates the manager activity's list state, given the new data and the previous list size. If a
 * saved selection is being restored, each selected card entity is marked failed and redrawn. The
 * restore flag is then cleared and the selection refreshed. Finally the empty state is updated,
 * and the list scrolls to the top when it grew by exactly one item.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.oplus.wallpapers.business.aimanager.AiWallpaperManagerCardEntity
import com.oplus.wallpapers.rely.utils.LogUtils

private class FlushListViewStateAction(
    val data: List<*>,
    val activity: AiWallpaperManagerActivity,
    val listSize: Int
) : () -> Unit {

    override fun invoke() {
        LogUtils.log(
            "AiWallpaperManagerActivity",
            "flushListViewState data.size: ${data.size} mSelects ${activity.mSelects}  isRestoringSelection ${activity.isRestoringSelection}"
        )
        // Restoration happens once, because the flag is cleared below and later calls skip this
        // block.
        if (activity.mSelects != null && activity.isRestoringSelection) {
            // mSelects is checked against positions in adapter.currentList, not against positions
            // in data.
            activity.adapter.currentList.forEachIndexed { index, next ->
                if (next is AiWallpaperManagerCardEntity && (activity.mSelects?.contains(
                        index
                    ) == true)
                ) {
                    next.isFailed = true
                    // Passing a payload lets the adapter do a partial rebind of the item instead
                    // of a full one.
                    activity.adapter.notifyItemChanged(index, "EditModePayload")
                }
            }
            activity.isRestoringSelection = false
            activity.refreshSelection()
        }
        activity.setEmptyState(data.isEmpty())
        // For example, listSize 4 with data.size 5 gives 1 and scrolls, while a difference of 0 or
        // 2 does nothing.
        when (data.size - listSize) {
            1 -> activity.scheduleScrollToTop()
            else -> {}
        }
    }
}
