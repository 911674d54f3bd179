/*
 * Saves the tool's photo mask bitmap as a back mask and stores the result on the background style.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import kotlinx.coroutines.CoroutineScope

internal class ApplyPhotoFrameMaskJob(
    private val tool: PasswordLockTool,
    private val style: BackgroundStyle
) {

    suspend operator fun CoroutineScope.invoke() {
        // Runs under the template's sync lock, so it is serialised with any other code that locks
        // the same object.
        synchronized(tool.template.syncLock()) {
            style.photoFrameBackMask = tool.saveBackMask(tool.photoMaskBitmap)
        }
    }
}
