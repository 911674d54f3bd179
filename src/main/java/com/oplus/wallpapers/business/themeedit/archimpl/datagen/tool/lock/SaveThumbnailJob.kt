/*
 * Wraps the tool's saveOriginThumbnail call in start and done log lines. The tool does all the
 * saving.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 保存缩略图
 */
internal class SaveThumbnailJob(private val tool: PasswordLockTool) {

    suspend operator fun CoroutineScope.invoke() {
        LogUtils.log(tool.TAG, "saveThumbnailJob start")
        tool.saveOriginThumbnail()
        LogUtils.log(tool.TAG, "saveThumbnailJob done")
    }
}
