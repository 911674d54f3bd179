/*
 * Saves the front mask source as the style's front mask under the template's front mask lock, the
 * same lock the crop front mask task holds.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle

/**
 * 正面遮罩
 */
internal fun runFrontMaskTask(tool: PasswordLockTool, style: BackgroundStyle) {
    synchronized(tool.getTemplate().frontMaskLock) {
        style.photoFrameFrontMask =
            tool.saveFrontMask(tool.getFrontMaskSource())
    }
}
