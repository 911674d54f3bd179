/*
 * Shows a two-position switch whose inner button slides between a main-screen and a
 * secondary-screen position, and reports the current position through currentState and
 * contentDescription. The layout is inflated in init, and the travel distance is the click-area
 * width minus the button width. toggleScreen and animateToState move the button with a
 * translationX animation, while applyState places it at once. All three go through setChangeState
 * first, so the state and description change before any movement. onTouchEvent claims presses that
 * land on the button.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.oplus.aiunit.vision.SwitchMoveInterpolator
import com.oplus.aiunit.vision.WindowUtils
import com.oplus.wallpapers.core.base.R

class ThemeEditPageSwitchButtonView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        private const val ANIMATION_DURATION = 500L
    }

    enum class State {
        MAIN_SCREEN,
        SECONDARY_SCREEN
    }

    /**
     * Lazy so the lookup waits until first use, after init has inflated the layout; an eager
     * findViewById here would run before inflation.
     */
    private val switchButtonLazy = lazy { findViewById<View>(R.id.theme_edit_page_switch_button) }

    private val switchButton: View
        get() = switchButtonLazy.value

    var currentState = State.MAIN_SCREEN
        private set

    var switchMoveDistance = 0f

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.theme_edit_page_switch_button_view, this)

        // For example, a 60px click area and a 24px button give 36px of travel.
        switchMoveDistance = (
            resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_click_area_width) -
                resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_width)
            ).toFloat()

    }

    private fun setChangeState(state: State) {
        currentState = state
        contentDescription = if (isMainScreen()) {
            resources.getString(R.string.wallpaper_preview_large_screen)
        } else {
            resources.getString(R.string.wallpaper_preview_small_screen)
        }
    }

    fun toggleScreen() {
        if (isMainScreen()) {
            animateToState(State.SECONDARY_SCREEN)
        } else {
            animateToState(State.MAIN_SCREEN)
        }
    }

    /**
     * Sets the position with no animation. The button sits at 0 for the secondary screen and at
     * the travel distance for the main screen, negated under right-to-left, so 36px becomes -36px.
     */
    fun applyState(context: Context, state: State) {
        setChangeState(state)
        switchMoveDistance = (
            resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_click_area_width) -
                resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_width)
            ).toFloat()
        if (state == State.SECONDARY_SCREEN) {
            switchButton.x = 0f
        } else if (state == State.MAIN_SCREEN) {
            if (WindowUtils.isRtl(context)) {
                switchButton.x = -1 * switchMoveDistance
            } else {
                switchButton.x = switchMoveDistance
            }
        }
    }

    fun isMainScreen(): Boolean {
        return currentState == State.MAIN_SCREEN
    }

    fun animateToState(state: State) {
        setChangeState(state)
        var moveDistance = switchMoveDistance
        if (WindowUtils.isLayoutRtl(this)) {
            moveDistance = -switchMoveDistance
        }
        val startX: Float
        val endX: Float
        // Each animation starts from a fixed end rather than the button's current offset. Going to
        // the secondary screen runs from moveDistance to 0, and going back runs from 0 to
        // moveDistance.
        if (state == State.SECONDARY_SCREEN) {
            startX = moveDistance
            endX = 0f
        } else {
            startX = 0f
            endX = moveDistance
        }
        val animator = ObjectAnimator.ofFloat(switchButton, "translationX", startX, endX).apply {
            duration = ANIMATION_DURATION
            interpolator = SwitchMoveInterpolator()
        }
        animator.start()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            // The bounds are strict, so a press exactly on an edge goes to the FrameLayout
            // handling. Returning true for a press inside keeps the rest of the gesture coming to
            // this view.
            if (switchButton.x < event.x &&
                event.x < switchButton.x + switchButton.width &&
                switchButton.y < event.y &&
                event.y < switchButton.y + switchButton.height
            ) {
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
