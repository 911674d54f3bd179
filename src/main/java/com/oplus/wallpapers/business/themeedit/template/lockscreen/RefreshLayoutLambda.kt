/*
 * Rebuilds the graffiti lockscreen template's layout. It recomputes display info from the color
 * controller, hands box view 2 back to the root controller, takes it out of the click layout and
 * drops the edit frame. It then re-places the text and top containers at their earlier child
 * positions, reapplies the current color to the graffiti and its text, and finally commits the
 * color controller.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil

internal class RefreshLayoutLambda(private val template: GraffitiLockscreenTemplate) {

    // 刷新布局
    fun refreshLayout() {
        template.setDisplayInfo(
            ThemeEditUtil.buildDisplayInfo(
                context = template.getContext(),
                colorController = template.getColorController()
            )
        )

        template.getRootController().attach(template.getBoxView2())
        template.getClickLayout().removeView(template.getBoxView2())
        template.removeEditFrame()

        // 移除
        var index = template.getContentLayout().indexOfChild(template.getTextContainer())
        // The index is read before removal so the re-placed container goes back into the same slot
        // and keeps its drawing order among its siblings.
        template.getContentLayout().removeViewAt(index)
        // 添加
        template.placeTextContainer()
        template.getContentLayout().addView(template.getTextContainer(), index)

        index = template.getContentLayout().indexOfChild(template.getTopContainer())
        // 移除
        template.getContentLayout().removeViewAt(index)
        // 添加
        template.placeTopContainer()
        template.getContentLayout().addView(template.getTopContainer(), index)

        template.applyGraffitiColor(template.getColorController().getCurrentEntity())
        template.getGraffitiTextView()?.textColor =
            template.getFreehandColorEntity()?.color

        template.getColorController().commit()
    }
}
