/*
 * A two-state toggle that slides a thumb between main-screen and secondary-screen positions. The
 * travel distance comes from dimension resources. switchTo animates the thumb's translationX while
 * restoreState sets it directly, both mirrored for right-to-left layouts. Each state change also
 * updates the content description, and a touch that starts on the thumb is consumed here.
 */
package com.oplus.wallpapers.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import animation.SwitchInterpolator
import com.oplus.wallpapers.R
import kotlinx.android.synthetic.main.fold_preview_switch_button_layout.view.preview_switch_button
import utils.LayoutDirectionUtils

class FoldPreviewSwitchButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {}

    enum class ScreenState {
        MAIN_SCREEN,
        SECONDARY_SCREEN
    }
    /**
     * Changed only through setChangeState, which keeps the content description in step.
     */
    var currentState = ScreenState.MAIN_SCREEN
        private set
    /**
     * Thumb travel in pixels: track width minus padding on both sides minus the background width.
     * E.g. 100 wide, padding 8 and background 44 gives 100 − 16 − 44 = 40.
     */
    var foldSwitchMoveDistance = 0f


    init {
        LayoutInflater.from(context).inflate(R.layout.fold_preview_switch_button_layout, this)
        foldSwitchMoveDistance = (resources.getDimensionPixelSize(R.dimen.fold_switch_button_width) -
                (2 * resources.getDimensionPixelSize(R.dimen.fold_switch_button_padding)) -
                resources.getDimensionPixelSize(R.dimen.fold_switch_button_background_width)).toFloat()
    }

    private fun setChangeState(state: ScreenState) {
        currentState = state
        contentDescription = if (isMainScreen()) {
            resources.getString(R.string.main_screen)
        } else {
            resources.getString(R.string.secondary_screen)
        }
    }

    fun toggleScreen() {
        if (isMainScreen()) {
            switchTo(ScreenState.SECONDARY_SCREEN)
        } else {
            switchTo(ScreenState.MAIN_SCREEN)
        }
    }

    /**
     * Applies a state without animation, recomputing the travel distance first so the offset
     * follows the current resources.
     */
    fun restoreState(context: Context, state: ScreenState) {
        setChangeState(state)
        foldSwitchMoveDistance = (resources.getDimensionPixelSize(R.dimen.fold_switch_button_width) -
                (2 * resources.getDimensionPixelSize(R.dimen.fold_switch_button_padding)) -
                resources.getDimensionPixelSize(R.dimen.fold_switch_button_background_width)).toFloat()
        // In restoreState the thumb position is set through translationX, as switchTo animates
        // translationX.
        if (state === ScreenState.MAIN_SCREEN) {
            preview_switch_button.translationX = 0f
        } else if (state === ScreenState.SECONDARY_SCREEN) {
            // Direction here comes from the passed context, whereas switchTo asks the view itself.
            if (LayoutDirectionUtils.isRtl(context)) {
                preview_switch_button.translationX = -1 * foldSwitchMoveDistance
            } else {
                preview_switch_button.translationX = foldSwitchMoveDistance
            }
        }
    }

    fun isMainScreen(): Boolean {
        return (currentState == ScreenState.MAIN_SCREEN)
    }

    fun isSecondaryScreen(): Boolean {
        return (currentState == ScreenState.SECONDARY_SCREEN)
    }

    /**
     * Animates over 500 ms between fixed endpoints, 0 for main and ±foldSwitchMoveDistance for
     * secondary, so the thumb starts from the opposite end whatever its current offset. E.g. with
     * a distance of 40 in RTL, switching to secondary runs from 0 to −40.
     */
    fun switchTo(state: ScreenState) {
        setChangeState(state)
        val tx: Float = if (LayoutDirectionUtils.isLayoutRtl(this)) -foldSwitchMoveDistance else foldSwitchMoveDistance
        val fromX = if (state === ScreenState.MAIN_SCREEN) tx else 0f
        val toX = if (state == ScreenState.MAIN_SCREEN) 0f else tx
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            preview_switch_button, "translationX", fromX, toX
        )
        animator.duration = 500
        animator.interpolator = SwitchInterpolator()
        animator.start()
    }

    /**
     * A down event strictly inside the thumb's bounds is consumed; any other event, including
     * later events of that gesture, goes to the default FrameLayout handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            if (preview_switch_button.x < event.x && event.x < (preview_switch_button.x + preview_switch_button.width) && preview_switch_button.y < event.y && event.y < (preview_switch_button.y + preview_switch_button.height)) {
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
