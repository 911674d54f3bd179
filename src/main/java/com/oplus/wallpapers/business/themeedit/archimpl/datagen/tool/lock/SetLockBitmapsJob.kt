/*
 * Builds front lock masks from the tool's back mask bitmap and hands them to the view model. The
 * crop variant is made only when the style type is 0.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import kotlinx.coroutines.CoroutineScope

internal class SetLockBitmapsJob(private val tool: PasswordLockTool) {

    suspend operator fun CoroutineScope.invoke() {
        // 设置锁屏蒙版(正面)位图
        tool.viewModel.setLockMaskBitmapsFront(tool.savePhotoFrontMaskOther(tool.getBackMaskBitmap()))

        if (tool.getStyleType() == 0) {
            // 设置锁屏蒙层(正面)裁剪位图
            tool.viewModel.setLockMaskBitmapsFrontCrop(tool.saveCropFrontMaskOther(tool.getBackMaskBitmap()))
        }
    }
}
