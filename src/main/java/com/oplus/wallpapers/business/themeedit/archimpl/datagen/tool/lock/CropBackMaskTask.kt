/*
 * Crops the back mask source and stores the result as the style's crop back mask while holding the
 * template's back mask lock.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle

/**
 * 背面遮罩
 */
internal fun runCropBackMaskTask(tool: PasswordLockTool, style: BackgroundStyle) {
    synchronized(tool.getTemplate().backMaskLock) {
        style.photoFrameCropBackMask =
            tool.cropBackMask(tool.getBackMaskSource())
    }
}
