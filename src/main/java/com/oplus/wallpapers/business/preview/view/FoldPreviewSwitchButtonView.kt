/*
 * A two-position switch view that slides an inflated knob sideways between a main-screen position
 * and a secondary-screen position, keeping currentState and the content description in step. The
 * knob's travel distance comes from three dimension resources. applyState moves the knob straight
 * to its place. toggleState and animateToState run a 500 ms translationX animation instead. In
 * right-to-left layouts the travel is negated so the knob moves left, and an ACTION_DOWN that
 * lands on the knob is consumed by this view.
 */
package com.oplus.wallpapers.business.preview.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.garberex.appcompat.animation.f
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.isLayoutRtl
import com.oplus.wallpapers.rely.utils.isViewRtl

/**
 *预览切换按钮
 */

class FoldPreviewSwitchButtonView  @JvmOverloads  constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    companion object {
    }

    enum class State {
        MAIN_SCREEN, SECONDARY_SCREEN
    }

    private val previewSwitchButton by lazy {
        findViewById<View>(R.id.preview_switch_button)
    }
    /**
     * Readable by anyone but changed only through setChangeState, which applyState and
     * animateToState both call before they move the knob.
     */
    var currentState = State.MAIN_SCREEN
        private set
    /**
     * Knob travel is the click-area width minus twice the left margin minus the knob width. For
     * example, 100 - 2*8 - 40 = 44 px.
     */
    var foldSwitchMoveDistance: Float

    init {
        LayoutInflater.from(context).inflate(R.layout.fold_preview_switch_button_view, this)

        foldSwitchMoveDistance = (resources.getDimensionPixelSize(R.dimen.preview_switch_button_click_area_width)
                - resources.getDimensionPixelSize(R.dimen.preview_switch_button_left_margin) * 2
                - resources.getDimensionPixelSize(R.dimen.preview_switch_button_width)).toFloat()
    }

    /**
     * Updates the state and the accessibility text together so that they always match. It does not
     * move the knob itself.
     */
    private fun setChangeState(state: State) {
        currentState = state
        contentDescription = if (isMainScreen()) {
            resources.getString(R.string.wallpaper_preview_large_screen)
        } else {
            resources.getString(R.string.wallpaper_preview_small_screen)
        }
    }

    fun toggleState() {
        if (isMainScreen()) {
            animateToState(State.SECONDARY_SCREEN)
        } else {
            animateToState(State.MAIN_SCREEN)
        }
    }

    /**
     * Recomputes the travel before placing the knob, so current dimension values are used. The
     * right-to-left check here uses the passed context, while animateToState checks this view.
     */
    fun applyState(context: Context, state: State) {
        setChangeState(state)
        foldSwitchMoveDistance =
            (resources.getDimensionPixelSize(R.dimen.preview_switch_button_click_area_width)
                    - resources.getDimensionPixelSize(R.dimen.preview_switch_button_left_margin) * 2
                    - resources.getDimensionPixelSize(R.dimen.preview_switch_button_width)).toFloat()
        when (state) {
            State.MAIN_SCREEN -> {
                // Sets translationX directly, so the knob jumps to place with no animation.
                previewSwitchButton.translationX = 0f
            }
            State.SECONDARY_SCREEN -> {
                if (isLayoutRtl(context)) {
                    previewSwitchButton.translationX = -1 * foldSwitchMoveDistance;
                } else {
                    previewSwitchButton.translationX = foldSwitchMoveDistance;
                }
            }
        }
    }

    fun isMainScreen(): Boolean {
        return currentState == State.MAIN_SCREEN
    }

    fun isSecondaryScreen(): Boolean {
        return currentState == State.SECONDARY_SCREEN
    }

    /**
     * Sets the state first, so isMainScreen already reports the new value. With a travel of 44 in
     * left-to-right layout, MAIN_SCREEN animates 44→0 and SECONDARY_SCREEN animates 0→44. In
     * right-to-left layout the non-zero end is -44. The start value comes from the target state,
     * not from the knob's current translation.
     */
    fun animateToState(newState: State) {
        setChangeState(newState)
        val translationDest = if (isViewRtl(this)) -foldSwitchMoveDistance else foldSwitchMoveDistance
        val startValue = if (newState == State.MAIN_SCREEN) translationDest else 0f
        val endValue = if (newState == State.MAIN_SCREEN) 0f else translationDest

        val animator = ObjectAnimator.ofFloat(previewSwitchButton, "translationX", startValue, endValue)
        animator.duration = 500L
        animator.interpolator = f()
        animator.start()
    }

    /**
     * The knob's x and y include its translation, so the hit box follows the knob. Returning true
     * on a down inside it claims the gesture. Any other touch gets FrameLayout's default handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN &&
            previewSwitchButton.x < event.x && event.x < previewSwitchButton.x + previewSwitchButton.width &&
            previewSwitchButton.y < event.y && event.y < previewSwitchButton.y + previewSwitchButton.height) {
                return true
        }
        return super.onTouchEvent(event)
    }
}
