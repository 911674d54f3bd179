/*
 * Copies the tool's back mask into the style's crop back mask field, without taking any lock.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle

internal fun runBackMaskTask(style: BackgroundStyle, tool: PasswordLockTool) {
    style.photoFrameCropBackMask = tool.getBackMask()
}
