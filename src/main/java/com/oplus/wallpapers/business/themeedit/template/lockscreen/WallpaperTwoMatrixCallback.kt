package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView

/**
 * Recomputes the second wallpaper view's image matrix when edit mode changes, passing isWallpaper1
 * = false to ThemeEditUtil.
 */
internal class WallpaperTwoMatrixCallback(
    private val view: AutoResetScalableView,
    private val template: BaseLockscreenTemplate,
) : (Boolean) -> Unit {

    override fun invoke(isEditMode: Boolean) {
        val matrix = ThemeEditUtil.getFoldStateMatrix(
            view.context,
            viewModelAggr = template.viewModel,
            curMatrixString = template.getWallpaperMatrixInfo(),
            isWallpaper1 = false,
            useCardInfo = isEditMode,
        )
        // The result is assigned as returned, with no adjustMatrix pass.
        view.imageMatrix = matrix
    }
}
