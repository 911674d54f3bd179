/*
 * Recomputes the depth view's image matrix whenever edit mode changes, from the template's stored
 * matrix string and the fold state, through ThemeEditUtil.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView

internal class DepthMatrixCallback(
    private val view: AutoResetScalableView,
    private val template: BaseLockscreenTemplate,
) : (Boolean) -> Unit {

    override fun invoke(isEditMode: Boolean) {
        // useCardInfo follows isEditMode.
        val matrix = ThemeEditUtil.getFoldStateMatrix(
            view.context,
            viewModelAggr = template.viewModel,
            curMatrixString = template.getWallpaperMatrixInfo(),
            isWallpaper1 = true,
            useCardInfo = isEditMode,
        )
        // A null result keeps the current matrix; otherwise the template's adjustMatrix may
        // rewrite it before it is set.
        matrix?.let { view.imageMatrix = template.adjustMatrix(it) }
    }
}
