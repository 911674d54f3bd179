/*
 * Builds back lock masks from the tool's front mask bitmap and hands them to the view model. The
 * crop variant is made only when the style type is 0.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import kotlinx.coroutines.CoroutineScope

internal class SetMaskBitmapsJob(private val tool: PasswordLockTool) {

    suspend operator fun CoroutineScope.invoke() {
        // 设置锁屏蒙版(背面)位图
        tool.viewModel.setLockMaskBitmapsBack(tool.saveBackMaskOther(tool.getFrontMaskBitmap()))

        if (tool.getStyleType() == 0) {
            // 设置锁屏蒙版(背面)裁剪位图
            tool.viewModel.setLockMaskBitmapsBackCrop(tool.saveCropBackMaskOther(tool.getFrontMaskBitmap()))
        }
    }
}
