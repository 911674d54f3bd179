package com.oplus.wallpapers.business.themeedit.template.lockscreen

/**
 * Clears the preview container hierarchy, reinitializes the edit frame
 * and puts the fashion container back at its previous index.
 */
internal fun ResetPreviewContainerCoroutine(
    template: FashionLockscreenTemplate,
) {
    template.rootLayout.bindBoxView(template.boxView)
    template.clickLayout.removeAllViews()
    template.fashionContainer?.removeAllViews()
    // The index is captured before removal so the container goes back into the same slot after
    // initEditFrameStatic.
    val fashionIndex = template.cardView2.indexOfChild(template.fashionContainer)
    template.cardView2.removeViewAt(fashionIndex)
    template.initEditFrameStatic(forceRefresh = true)
    template.cardView2.addView(template.fashionContainer, fashionIndex)
}
