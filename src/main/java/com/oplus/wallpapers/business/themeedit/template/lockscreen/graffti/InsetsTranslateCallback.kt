/*
 * Moves the graffiti edit panel along with the soft keyboard, acting as a WindowInsetsAnimation
 * callback. onPrepare marks IME animations and records whether the keyboard is hiding. For those,
 * onStart either rejects a short IME height or builds ALPHA animations for the quotes and clear
 * icons and a TRANSLATION_Y animation for the panel. Non-IME animations only reset the input
 * state. The animation objects, the measured panel heights and offsets and the saved sheet state
 * are fields shared across calls, so onPrepare must run before onStart. Its cancelAnimations call
 * drops the previous run's animations first.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.segmentbutton.COUISegmentButtonLayout
import com.garberex.appcompat.textview.COUITextView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.setVisible
import java.util.concurrent.atomic.AtomicInteger

class InsetsTranslateCallback(
    private val context: Context,
    private val inputMode: Int,
    private val mAllViewMaps: Map<Int, View?>,
    private val panel: GraffitiEditPanel,
    private val mHandler: Handler,
    private val onImeShow: (() -> Unit)?,
    private val onImeHide: (() -> Unit)?,
    dispatchMode: Int
) : WindowInsetsAnimation.Callback(dispatchMode) {

    companion object {
        private const val TAG = "TranslateInsetsAnimationCallback"
        /**
         * An IME bounds difference below this many pixels is treated as no usable keyboard, and
         * the icons are set directly instead of animated.
         */
        private const val MIN_IME_HEIGHT = 300
    }

    // Instance fields
    private var animateToHide = false
    /**
     * Set in onPrepare from the animation's type mask and cleared in onEnd; onStart only reads the
     * keyboard geometry while it is true.
     */
    private var isImeAnimationRunning = false
    private var quotesAnimation: b_2? = null
    private var clearAnimation: b_2? = null
    private var translateAnimation: b_2? = null
    private var isClearToQuotes = false
    /**
     * Captured from panel.panelState only on the opening path. Later, onImeVisibilityChanged
     * passes 6 or 4 back to k0 from it, and adjustPanelHeight checks it for 3.
     */
    private var sheetState: Int? = null
    /**
     * These heights and offsets are computed only when the keyboard opens and reused unchanged
     * when it hides.
     */
    private var startPanelHeight = 0
    private var defaultPanelWidth = 0
    private var screenHeight = 0
    private var endPanelHeight = 0
    private var startPositionY = 0
    private var bottomGap = 0
    private val animationCount = AtomicInteger(0)

    // UI element references
    private val inputEditText = mAllViewMaps[R.id.graffiti_ai_edit_text] as? AppCompatEditText
    private val quotesIcon = mAllViewMaps[R.id.graffiti_iv_ai_quotes] as? ImageView
    private val clearIcon = mAllViewMaps[R.id.graffiti_iv_clear] as? ImageView
    private val typeSettingText = mAllViewMaps[R.id.type_setting] as? COUITextView
    private val segmentButtons = mAllViewMaps[R.id.segment_button] as? COUISegmentButtonLayout
    private val brushLayout = mAllViewMaps[R.id.freehand_brushstrokes_layout] as? LinearLayout
    private val editTextContainer = mAllViewMaps[R.id.graffiti_editText_container] as? RelativeLayout

    private val bottomSheet =
        panel.behavior as? COUIBottomSheetBehavior<*>

    // Preserve quotes icon initial visibility
    private val shouldCloseQuotesOnExit = quotesIcon?.visibility == View.VISIBLE

    override fun onPrepare(animation: WindowInsetsAnimation) {
        super.onPrepare(animation)

        // Determine if this is an IME animation
        isImeAnimationRunning = animation.typeMask and WindowInsets.Type.ime() != 0

        // animateToHide is true when the keyboard is visible at prepare time. The key listener
        // returning true swallows keys until resetInputState or onImeVisibilityChanged removes it.
        if (isImeAnimationRunning) {
            isClearToQuotes = true

            // Check if we're animating to hide the keyboard
            animateToHide = inputEditText?.rootWindowInsets
                ?.isVisible(WindowInsets.Type.ime()) == true

            // Consume key events while animating
            inputEditText?.setOnKeyListener { _, _, _ -> true }

            // Cancel any ongoing animations
            cancelAnimations()
            animationCount.set(0)

            LogUtils.d(
                TAG,
                "onPrepare, imeVisible = $animateToHide, " +
                        "duration = ${animation.durationMillis}"
            )
        }
    }

    /**
     * Insets pass through unchanged; the panel moves only through the animations started in
     * onStart.
     */
    override fun onProgress(
        insets: WindowInsets,
        runningAnimations: List<WindowInsetsAnimation>
    ): WindowInsets = insets

    override fun onStart(
        animation: WindowInsetsAnimation,
        bounds: WindowInsetsAnimation.Bounds
    ): WindowInsetsAnimation.Bounds {
        LogUtils.d(TAG, "onStart")

        // The IME height is the bottom difference of the two bounds. For example, upper bottom 900
        // and lower bottom 0 gives 900, which animates, while 250 falls under MIN_IME_HEIGHT.
        if (isImeAnimationRunning) {
            // Calculate IME height from bounds
            val imeHeight = bounds.upperBound.bottom - bounds.lowerBound.bottom

            // Validate IME height before starting animations
            if (imeHeight == 0 || imeHeight < MIN_IME_HEIGHT) {
                LogUtils.d(
                    TAG,
                    "onStart-- current imeHeight is $imeHeight, prevent animation!"
                )
                // With too small a height, icons, alpha and focus are set straight to their end
                // state instead.
                resetInputState()

                if (animateToHide) {
                    // Keyboard closing - restore quotes icon if it was visible
                    quotesIcon?.setVisible(shouldCloseQuotesOnExit == true)
                    quotesIcon?.alpha = 1f
                    clearIcon?.visibility = View.GONE
                    clearIcon?.alpha = 0f
                    inputEditText?.clearFocus()
                } else {
                    // Keyboard opening - hide quotes, show clear if text exists
                    quotesIcon?.visibility = View.GONE
                    quotesIcon?.alpha = 0f
                    clearIcon?.setVisible((inputEditText?.text?.length ?: 0) > 0)
                    clearIcon?.alpha = 1f
                    inputEditText?.requestFocus()
                }
            } else {
                // onImeShow runs before startAnimations. startAnimations may still decline and
                // call resetInputState, which then invokes onImeHide.
                onImeShow?.invoke()
                startAnimations(imeHeight, animation.durationMillis)
            }
        } else {
            // Non-IME inset animations only release the key listener and report onImeHide.
            resetInputState()
        }
        return super.onStart(animation, bounds)
    }

    override fun onEnd(animation: WindowInsetsAnimation) {
        LogUtils.d(
            TAG,
            "onEnd isAnimateToHideIme = $animateToHide, " +
                    "duration = ${animation.durationMillis}"
        )
        // onImeHide is invoked here on every end, besides any call made from
        // onImeVisibilityChanged.
        resetInputState()
        isClearToQuotes = false
        isImeAnimationRunning = false
    }

    /**
     * Start all animation groups
     */
    fun startAnimations(imeHeight: Int, durationMillis: Long) {
        // Validate animation state
        if (!animateToHide) {
            // Only on the opening path, a visible clear icon, a hidden type setting label or a
            // fully transparent one each means the input layout is already shown. In any of these
            // cases nothing is built.
            if (clearIcon?.visibility == View.VISIBLE) {
                LogUtils.d(
                    TAG,
                    "Already in input state, prevent animation!"
                )
                resetInputState()
                return
            }

            // A hidden type setting label also means the input state is already shown
            if (typeSettingText != null && typeSettingText.visibility != View.VISIBLE) {
                LogUtils.d(
                    TAG,
                    "Already in input state, prevent animation!"
                )
                resetInputState()
                return
            }

            if (typeSettingText?.alpha == 0f) {
                LogUtils.d(
                    TAG,
                    "Already in input state, prevent animation!"
                )
                resetInputState()
                return
            }
        }

        // Create animations only for the views that take part
        if (quotesIcon?.visibility == View.VISIBLE) {
            // Built only for a visible quotes icon; its value is 1 when the keyboard hides and 0
            // when it opens.
            quotesAnimation = createQuotesAlphaAnimation(animateToHide)
        }

        // The clear icon is animated only when the field holds text.
        if (inputEditText?.text!= null && inputEditText.text!!.isNotEmpty()) {
            clearAnimation = createClearAlphaAnimation(animateToHide)
        }
        // The translation is always built, even when neither icon animation exists.
        translateAnimation = createTranslateAnimation(animateToHide, imeHeight)

        quotesAnimation?.r()
        clearAnimation?.r()
        translateAnimation?.r()
    }

    /**
     * Called from onPrepare so a new IME run never keeps the previous run's animations. The
     * translation goes to c() only when h() holds, and all three references are cleared either
     * way.
     */
    private fun cancelAnimations() {
        quotesAnimation?.c()
        quotesAnimation = null
        clearAnimation?.c()
        clearAnimation = null
        translateAnimation?.apply {
            if (h()) {
                c()
            }
        }
        translateAnimation = null
    }

    /**
     * The value is 1 for isInputMode true and 0 otherwise, and 1 - value goes to o. The callback
     * given to b copies each value to the drag view, the type setting label, the segment buttons
     * and the brush layout's children, except the edit text container.
     */
    private fun createQuotesAlphaAnimation(isInputMode: Boolean): b_2 {
        val value = if (isInputMode) 1f else 0f
        val animation = b_2(
            quotesIcon, COUIDynamicAnimation.ALPHA, value
        )
        animation.p(0f)

        val springconfig = c()
        springconfig.d(0f)
        springconfig.g(0.32f)
        springconfig.f(value)
        animation.B(springconfig)
        animation.o((1 - value))

        // The other panel controls fade together with the quotes icon
        animation.b { _, value, _ ->
            panel.e1().dragView.alpha = value
            typeSettingText?.alpha = value
            segmentButtons?.alpha = value
            setChildrenAlpha(brushLayout, editTextContainer, value)
        }
        return animation
    }

    /**
     * Values mirror the quotes animation: 0 when isInputMode is true and 1 when it is false, with
     * 1 - value passed to o.
     */
    private fun createClearAlphaAnimation(isInputMode: Boolean): b_2 {
        val value = if (isInputMode) 0f else 1f
        val animation = b_2(
            clearIcon, COUIDynamicAnimation.ALPHA, value
        )
        animation.p(0f)

        val springconfig = c()
        springconfig.d(0f)
        springconfig.g(0.32f)
        springconfig.f(value)
        animation.B(springconfig)
        animation.o((1 - value))

        // Shown up front; the callback passed to a then leaves it visible only when isInputMode is
        // false.
        clearIcon?.setVisible(true)
        animation.a { _, canceled, finalValue, finalVelocity ->
            clearIcon?.setVisible(!isInputMode)
        }
        return animation
    }

    /**
     * Measures the panel geometry only when the keyboard opens (isInputMode false); on closing it
     * reuses the stored fields. It then builds a TRANSLATION_Y animation on panel.b1().
     */
    private fun createTranslateAnimation(
        isInputMode: Boolean,
        imeHeight: Int
    ): b_2 {
        if (!isInputMode && inputEditText != null) {
            val location = IntArray(2)
            // The screen height turns on-screen top positions into distances from the screen
            // bottom.
            val barHeight = DisplayUtils.getScreenHeight(context)

            sheetState = panel.panelState

            // Get panel start height based on current state
            startPanelHeight = when (sheetState) {
                // In state 6 the start height is measured as screen height minus the drag view's
                // top plus its top margin, e.g. 2400 - 1500 + 24 = 924. That height goes to K2 and
                // 3 goes to k0 before animating.
                6 -> {
                    // Measure the panel from the draw layout's position on screen
                    val panelView = panel.e1().dragView
                    val topPos = synchronized(panelView) {
                        panelView.getLocationOnScreen(location)
                        barHeight - location[1]
                    }
                    val height = (panelView.layoutParams as?
                            ViewGroup.MarginLayoutParams)
                        ?.let { marginLayoutParams ->
                            topPos + marginLayoutParams.topMargin
                        } ?: topPos
                    panel.K2(height)
                    bottomSheet?.k0(3)
                    height
                }

                // State 3 starts from the freehand content height; any other state uses m1().
                3 -> panel
                    .getFreehandContentHeight()

                else -> panel.m1()
            }

            // Calculate end panel height
            bottomSheet?.setDraggable(false)
            screenHeight = DisplayUtils.getScreenWidth(context)
            defaultPanelWidth = context.resources.getDimensionPixelSize(
                R.dimen.graffiti_edit_default_panel_width
            )

            // startPositionY is the distance from the field's bottom edge to the screen bottom,
            // e.g. 2400 - 1800 - 120 = 480.
            synchronized(inputEditText) {
                inputEditText.getLocationOnScreen(location)
                startPositionY = barHeight - location[1] - inputEditText.height
            }

            val topGap = context.resources.getDimensionPixelSize(
                R.dimen.graffiti_edit_mode_top_gap
            )
            var bottomGapDp = context.resources.getDimensionPixelSize(
                R.dimen.graffiti_edit_mode_bottom_gap
            )
            // The end height stacks the field, the keyboard and both gaps, e.g. 120 + 900 + 40 +
            // 24 = 1084.
            endPanelHeight = inputEditText.height + imeHeight + topGap + bottomGapDp

            // Calculate correct values
            bottomGap = if (inputMode > 0 &&
                sheetState == 6
            ) {
                // Only with a positive inputMode in state 6 is the bottom gap subtracted from the
                // IME height; otherwise 900 + 24 gives 924.
                imeHeight - bottomGapDp
            } else {
                imeHeight + bottomGapDp
            }
            panel.updateBottomDivider(quotesIcon)
        }
        // Focus is cleared on both paths; on the opening path the callback passed to a requests it
        // again through onImeVisibilityChanged(true).
        inputEditText?.clearFocus()

        // Calculate animation parameters
        val correctValue = endPanelHeight - startPanelHeight
        // With the numbers above, correctValue is 1084 - 924 = 160 and startY is 480 - 924 + 160 =
        // -284.
        val startY = startPositionY - bottomGap + correctValue
        val endY = 0f
        // endValue is 0 when the keyboard hides and startY when it opens; o receives the other of
        // the two.
        val endValue: Number = if (isInputMode) endY else startY

        LogUtils.d(
            TAG,
            "startPanelHeight = $startPanelHeight, " +
                    "endPanelHeight = $endPanelHeight, imeHeight = $imeHeight, " +
                    "endPositionY = $endValue"
        )

        return b_2(
            panel.b1(), COUIDynamicAnimation.TRANSLATION_Y, endValue.toFloat()
        ).also { animation ->
            animation.p(0f)

            val springconfig = c()
            springconfig.d(0f)
            springconfig.g(0.32f)
            springconfig.f(endValue.toFloat())
            animation.B(springconfig)
            animation.o(if (isInputMode) startY.toFloat() else endY)

            // Calls onImeVisibilityChanged with true on the opening path and false on the closing
            // one.
            animation.a { _, canceled, finalValue, finalVelocity ->
                onImeVisibilityChanged(!isInputMode)
            }

            animation.b { _, value, _ ->
                panel.e1().dragView.translationY = value

                // Update panel height based on translation progress
                val progress = Math.abs(value / (startPositionY - bottomGap + correctValue))
                // progress is the absolute ratio of the value to startY, so the height runs
                // between the two stored heights. For example, value -142 over -284 gives 0.5 and
                // 924 + 160 * 0.5 = 1004.
                val panelHeight =
                    startPanelHeight + (endPanelHeight - startPanelHeight) * progress

                LogUtils.d(
                    TAG,
                    "progress = $progress, height = $panelHeight"
                )
                panel.K2(panelHeight.toInt())

                // Keep the sheet expanded while the keyboard opens
                if (!isInputMode && sheetState != 3) {
                    bottomSheet?.k0(3)
                }
            }
        }
    }

    /**
     * On show, the key-swallowing listener is removed and focus is requested in touch mode. On
     * hide, dragging is re-enabled, a saved state of 6 or 4 goes back to k0, and K2 gets the
     * freehand content height. onImeHide runs in both cases.
     */
    private fun onImeVisibilityChanged(show: Boolean) {
        if (show) {
            // Enable input when keyboard is shown
            inputEditText?.setOnKeyListener(null)
            inputEditText?.isFocusable = false
            inputEditText?.isFocusableInTouchMode = true
            inputEditText?.requestFocus()
        } else {
            // Restore draggable state when keyboard closes
            bottomSheet?.setDraggable(true)
            when (sheetState) {
                6 -> {
                    bottomSheet?.k0(6)
                }

                4 -> {
                    bottomSheet?.k0(4)
                }
            }
            // Posted, so K2 receives the content height only after work already queued on
            // mHandler.
            mHandler.post {
                panel.K2(panel.getFreehandContentHeight())
            }
            panel.updateBottomDivider(quotesIcon, false)
        }
        onImeHide?.invoke()
    }

    /**
     * Shared cleanup that reports onImeHide and drops the listener set in onPrepare; animations
     * and stored geometry are left as they are.
     */
    private fun resetInputState() {
        onImeHide?.invoke()
        inputEditText?.setOnKeyListener(null)
    }

    /**
     * Shifts the input position and the end panel height by the given offset
     */
    fun adjustPanelHeight(correctValue: Int) {
        // The callback set with b reads these fields on each call, so a shift here also changes
        // the progress and height of an existing translation.
        startPositionY += correctValue
        endPanelHeight -= correctValue
        panel.K2(endPanelHeight)
        // startPanelHeight moves only in saved state 3, e.g. correctValue 30 turns 924 into 894.
        if (sheetState == 3) {
            startPanelHeight -= correctValue
        }
    }

    /**
     * Walks the view tree depth first and sets alpha on every descendant. excludeView and its
     * whole subtree are skipped, so the edit text container keeps its own alpha.
     */
    private fun setChildrenAlpha(viewGroup: ViewGroup?, excludeView: View?, value: Float) {
        viewGroup ?: return

        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child != excludeView) {
                child.alpha = value
                if (child is ViewGroup) {
                    setChildrenAlpha(child, excludeView, value)
                }
            }
        }
    }
}
