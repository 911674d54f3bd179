package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.core.data.utils.AssetsUtil

/**
 * Loads the two mask drawables from the app assets
 * and stores them into the template's mask maps for later retrieval.
 */
internal fun PhotoFrameLockscreenTemplate.loadMaskDrawablesFromAssets(
    maskFileName: String,
    depthMaskFileName: String
) {
    // Both names are turned into landscape names first, and the converted names are the map keys,
    // not the raw file names.
    val curPackage = AssetsUtil.toLandscapeFileName(maskFileName)
    val defPackage = AssetsUtil.toLandscapeFileName(depthMaskFileName)
    // Both drawables are loaded from the same assets folder with the current theme data.
    val maskSvg = AssetsUtil.loadInspirationTemplateSvgDrawable(
        context = getTemplateContext(),
        fileName = curPackage,
        baseRoot = "inspiration_theme_styles"
    )
    val depthSvg = AssetsUtil.loadInspirationTemplateSvgDrawable(
        context = getTemplateContext(),
        fileName = defPackage,
        baseRoot = "inspiration_theme_styles"
    )
    // A drawable that fails to load is not stored, so an earlier entry under that key stays in
    // place.
    if (maskSvg != null) {
        wallpaperMaskMap.put(curPackage, maskSvg)
    }
    if (depthSvg != null) {
        depthMaskMap.put(defPackage, depthSvg)
    }
}
