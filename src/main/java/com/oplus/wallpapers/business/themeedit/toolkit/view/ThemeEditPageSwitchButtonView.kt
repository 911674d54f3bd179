/*
 * Shows a two-position switch whose inner button slides between a main-screen and a
 * secondary-screen position, and keeps a current State that also sets the spoken description.
 * applyState places the button at once, while toggleScreen and animateToState move it with a 500
 * ms eased translation. The travel is the click-area width minus the button width, mirrored for
 * right-to-left layouts. setSwitchButtonDisable cuts off all touches, and a press that starts on
 * the button is claimed by this view.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.garberex.appcompat.animation.EaseInterpolator
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.isLayoutRtl
import com.oplus.wallpapers.rely.utils.isViewRtl

class ThemeEditPageSwitchButtonView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {}

    enum class State {
        MAIN_SCREEN,
        SECONDARY_SCREEN
    }

    private val switchButton: View by lazy { findViewById(R.id.theme_edit_page_switch_button) }
    private var switchButtonDisabled = false
    var currentState: State = State.MAIN_SCREEN
        private set
    /**
     * Travel in pixels. For example, a 100 px click area and a 40 px button give 60, so the button
     * sits at +60 (or -60 right-to-left) for the main screen and at 0 for the secondary one.
     */
    var switchMoveDistance = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.theme_edit_page_switch_button_view, this)
        switchMoveDistance = (resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_click_area_width) -
                resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_width)).toFloat()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * The description names the large-screen preview on the main screen and the small-screen
     * preview otherwise.
     */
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
     * Recomputes the distance and sets x without animation, using the given context's layout
     * direction rather than this view's.
     */
    fun applyState(context: Context, state: State) {
        setChangeState(state)
        switchMoveDistance = (resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_click_area_width) -
                resources.getDimensionPixelSize(R.dimen.theme_edit_page_switch_button_width)).toFloat()
        if (state == State.SECONDARY_SCREEN) {
            switchButton.x = 0F
        } else if (state == State.MAIN_SCREEN) {
            if (context.isLayoutRtl()) {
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
        val switchButtonViewX = when {
            this.isViewRtl() -> switchMoveDistance * -1
            else -> switchMoveDistance
        }
        // Animates translationX, not x: the secondary state runs from the mirrored distance to 0,
        // and the main state runs from 0 to that distance.
        ObjectAnimator.ofFloat(
            switchButton, "translationX",
            if (state == State.SECONDARY_SCREEN) switchButtonViewX else 0F,
            if (state == State.SECONDARY_SCREEN) 0F else switchButtonViewX
        ).apply {
            duration = 500
            interpolator = EaseInterpolator()
            start()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (switchButtonDisabled) false else super.dispatchTouchEvent(ev)
    }

    /**
     * Consumes an ACTION_DOWN inside the button's current bounds, in this view's coordinates, so
     * the rest of that gesture is delivered here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event?.action == MotionEvent.ACTION_DOWN &&
            switchButton.x < event.x && event.x < (switchButton.x + switchButton.width) &&
            switchButton.y < event.y && event.y < (switchButton.y + switchButton.height)
        ) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    fun setSwitchButtonDisable(isDisable: Boolean) {
        switchButtonDisabled = isDisable
    }
}
