/*
 * Saves a bitmap through the view model's resource saver, turns the saved path into a URI and
 * stores its string as the lock photo-frame URI.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

internal class SaveBitmapUriJob(
    private val tool: PasswordLockTool,
    private val bitmap: Bitmap
) {

    suspend operator fun CoroutineScope.invoke() {
        tool.viewModel.setLockPhotoFrameUri(tool.viewModel.resourceSaver.getUriForPath(tool.viewModel.resourceSaver.saveBitmap(bitmap)).toString())
    }
}
