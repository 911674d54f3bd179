/*
 * Dispatches function flag 1, with false, through the event helper for the holder's view-model
 * aggregate.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper

internal suspend fun reportLockWallpaperCoroutine(holder: LockViewHolder) {
    FunctionSceneEventHelper.dispatchFunctionFlag(holder.viewModelAggr, 1, false)
}
