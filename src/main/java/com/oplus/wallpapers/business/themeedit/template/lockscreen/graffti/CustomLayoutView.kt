/*
 * Intercepts touches meant for its children while an edit-text animation runs, or while the bottom
 * panel is in state 4 and shows more than the color controller. Its owner pushes both flags in
 * through updatePanelState and setIsEditTextAnimating, and onInterceptTouchEvent reads them on
 * each touch.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class CustomLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var isEditTextAnimating : Boolean = false

    /**
     * Starts at 6, so until the owner reports state 4 only the animation flag can cause
     * interception.
     */
    private var panelState = 6
    private var onlyShowColorController = false

    /**
     * 更新底部面板状态
     */
    fun updatePanelState(panelState: Int, onlyShowColorController : Boolean) {
        if (this.panelState != panelState) {
            this.panelState = panelState
        }
        if (this.onlyShowColorController != onlyShowColorController) {
            this.onlyShowColorController = onlyShowColorController
        }
    }

    /**
     * Returning true sends the rest of the gesture to this layout's own onTouchEvent and gives the
     * children ACTION_CANCEL.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Panel state 4 takes the touches unless only the color controller is shown
        return isEditTextAnimating || (panelState == 4 && !this.onlyShowColorController)
    }

    fun setIsEditTextAnimating(isEditTextAnimating: Boolean) {
        if (this.isEditTextAnimating != isEditTextAnimating) {
            this.isEditTextAnimating = isEditTextAnimating
        }
    }
}
