/*
 * Crops the front mask source into the style's crop front mask while holding the template's front
 * mask lock, which the front mask save task also takes.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle

/**
 * 正面遮罩
 */
internal fun runCropFrontMaskTask(tool: PasswordLockTool, style: BackgroundStyle) {
    synchronized(tool.getTemplate().frontMaskLock) {
        style.photoFrameCropFrontMask =
            tool.cropFrontMask(tool.getFrontMaskSource())
    }
}
