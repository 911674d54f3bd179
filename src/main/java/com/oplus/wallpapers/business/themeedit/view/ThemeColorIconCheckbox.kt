/*
 * Turns a FrameLayout into a checkable tile that draws an icon over a solid color background and
 * animates every state change. A throttled click flips the checked state and fades the background
 * layer between the unchecked color and the theme primary color over 250 ms. It then notifies the
 * checked listener and the click callback. Disabling or entering gray mode fades the icon alpha
 * from 255 to 26 and changes the label color; enabling runs the reverse. The running color fade is
 * kept in colorAnimator and the running enable or disable set in stateAnimator, so each new
 * transition can cancel the previous one first.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.aiunit.vision.ClickCallback
import com.oplus.aiunit.vision.ClickThrottle
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.MotionInterpolator
import com.oplus.aiunit.vision.ResourceUtils
import com.oplus.aiunit.vision.ZeroArgFunction
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.helper.IconPressAnimateHelper
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper

class ThemeColorIconCheckbox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bottom layer of layerDrawable; color changes mutate this drawable in place, and the image
     * view is then given layerDrawable again so the new color is drawn.
     */
    private val backgroundColorDrawable = ColorDrawable(
        resources.getColor(R.color.color_theme_unchecked)
    )

    private var iconDrawable: Drawable? = null
    /**
     * Stays null until setIconResource runs, so before that the image view is given a null
     * drawable and the background color never shows.
     */
    private var layerDrawable: LayerDrawable? = null

    /**
     * Fills the whole frame (added with MATCH_PARENT in init) and shows layerDrawable.
     */
    private val iconView = COUIRoundImageView(context).apply {
        setScaleType(ImageView.ScaleType.CENTER_CROP)
        setType(0)
    }

    private var label: TextView? = null

    private val pressHelper: PressAnimateHelper = IconPressAnimateHelper(PressAnimateHelper.ViewType.ICON)

    /**
     * Interval in milliseconds passed to ClickThrottle.isAllowed by the default click listener; it
     * is public so callers can change it.
     */
    var mClickInterval = 500L

    private var clickCallback: ZeroArgFunction? = null

    private var checked: Boolean = false

    private var checkedListener: ClickCallback? = null

    /**
     * Each animator is stored when it starts and cleared when it ends only if it is still the
     * stored one, so an older animator ending cannot clear a newer one.
     */
    private var colorAnimator: Animator? = null
    private var stateAnimator: Animator? = null

    /**
     * While true, setEnabled and setChecked do nothing.
     */
    private var gray: Boolean = false

    /**
     * Tracks enabled apart from View.isEnabled, because gray mode enables the view so that clicks
     * reach the gray listener.
     */
    private var enabledState = true

    private var cancelable = true

    /**
     * Kept so that setGrayWithClickListener can put it back when gray mode ends.
     */
    private var clickListener: OnClickListener? = null

    init {
        clickListener = OnClickListener { view ->
            if (ClickThrottle.isAllowed(mClickInterval)) {
                setIsCheckedWithAnimate(!checked)
                clickCallback?.invoke()
            }
        }
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Calls super directly, so clickListener keeps the default toggle listener.
        super.setOnClickListener(clickListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pressHelper.attach(this)
    }

    override fun onDetachedFromWindow() {
        // Cancelled so that no animator callback changes drawables or the label after detach.
        colorAnimator?.cancel()
        stateAnimator?.cancel()
        pressHelper.release()
        super.onDetachedFromWindow()
    }

    /**
     * Fades between fixed colors rather than the current color: for checked = true it goes from
     * the unchecked color to the primary color, so cancelling a fade midway and starting the
     * opposite one makes the color jump.
     */
    private fun createCheckedAnimator(checked: Boolean): Animator {
        val startColor = if (checked) {
            ContextCompat.getColor(context, R.color.color_theme_unchecked)
        } else {
            ResourceUtils.getThemeColor(context, com.garberex.appcompat.R.attr.couiColorPrimary)
        }

        val endColor = if (checked) {
            ResourceUtils.getThemeColor(context, com.garberex.appcompat.R.attr.couiColorPrimary)
        } else {
            ContextCompat.getColor(context, R.color.color_theme_unchecked)
        }

        return ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            duration = 250L
            interpolator = MotionInterpolator()
            addUpdateListener(::updateColorFrame)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    colorAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (colorAnimator == animation) {
                        colorAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun updateColorFrame(animator: ValueAnimator) {
        backgroundColorDrawable.color = animator.animatedValue as Int
        // Setting the same LayerDrawable again makes the view pick up the changed background color
        // on each frame.
        iconView.setImageDrawable(layerDrawable)
    }


    /**
     * Called only from setGrayWithClickListener while enabledState is true; it cancels both
     * animators so the new transition starts from a clean state.
     */
    private fun setViewGray(gray: Boolean) {
        colorAnimator?.cancel()
        stateAnimator?.cancel()

        if (!gray) {
            startEnableAnimation()
        } else {
            unEnableAnimator.start()
            if (checked) {
                // The background fades to the unchecked color, but checked stays true, so
                // isChecked still reports true while gray.
                createCheckedAnimator(false).start()
            }
        }
        iconView.setImageDrawable(layerDrawable)
    }

    /**
     * Sets the background to the color for the current checked state without a fade, then fades
     * the icon alpha from 26 to 255 and the label to the on-color. enableAnimator is a single lazy
     * instance, so starting it again restarts it.
     */
    private fun startEnableAnimation() {
        if (checked) {
            backgroundColorDrawable.setColor(
                ResourceUtils.getThemeColor(
                    context,
                    com.garberex.appcompat.R.attr.couiColorPrimary
                )
            )
            DebugLog.log("", "onLivePhotoStateChangedDesk3 mEnableAnimator")
            enableAnimator.start()
        } else {
            backgroundColorDrawable.setColor(
                resources.getColor(
                    R.color.color_theme_unchecked
                )
            )
            DebugLog.log("", "onLivePhotoStateChangedDesk4 mEnableAnimator")
            enableAnimator.start()
        }
    }


    fun setCancel(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setLabel(label: TextView?) {
        this.label = label
    }

    /**
     * Builds a new LayerDrawable on each call, with the shared background below the icon, and
     * resets the icon alpha to 255, so any dimmed look is lost until the next state animation
     * runs.
     */
    fun setIconResource(resId: Int) {
        iconDrawable = ContextCompat.getDrawable(context, resId)
        iconDrawable?.alpha = 255
        layerDrawable = LayerDrawable(
            arrayOf(
                backgroundColorDrawable, iconDrawable
            )
        )
        iconView.setImageDrawable(layerDrawable)
    }

    /**
     * Does nothing while disabled or when the state is unchanged. For example, with cancelable
     * false and checked true, a click asks for false: the state stays true, the fade to the
     * checked color replays, and the listener is called with true. Gray is not checked here,
     * because gray clicks go to another listener.
     */
    fun setIsCheckedWithAnimate(checked: Boolean) {
        if (this.checked != checked && enabledState) {
            // When unchecking is not allowed, the box always stays checked
            this.checked = if (cancelable) {
                checked
            } else {
                true
            }
            // Cancels only the color fade; a running enable or disable set goes on.
            colorAnimator?.cancel()
            if (this.checked) {
                createCheckedAnimator(true).start()
            } else {
                createCheckedAnimator(false).start()
            }
            iconView.setImageDrawable(layerDrawable)
            if (checkedListener != null) {
                checkedListener!!.invoke(this, this.checked)
            }
        }
    }


    /**
     * Applies the new state without a color fade, but after notifying the listener it still runs
     * the enable animation, which fades the icon and label in.
     */
    fun setChecked(checked: Boolean) {
        if (this.checked != checked && enabledState && !gray) {
            this.checked = checked

            colorAnimator?.cancel()
            if (this.checked) {
                backgroundColorDrawable.setColor(
                    ResourceUtils.getThemeColor(
                        context,
                        com.garberex.appcompat.R.attr.couiColorPrimary
                    )
                )
            } else {
                backgroundColorDrawable.setColor(
                    resources.getColor(
                        R.color.color_theme_unchecked
                    )
                )
            }
            iconDrawable?.alpha = 255
            iconView.setImageDrawable(layerDrawable)
            if (checkedListener != null) {
                checkedListener!!.invoke(this, this.checked)
            }
            startEnableAnimation()
        }
    }

    fun setClickCallBack(clickCallback: ZeroArgFunction) {
        this.clickCallback = clickCallback
    }

    /**
     * While gray, every call is ignored, so an enabled change made during gray mode is lost. When
     * disabling while checked, the background fades to the unchecked color and the checked flag is
     * kept.
     */
    override fun setEnabled(enabled: Boolean) {
        if (gray) {
            return
        }
        if (enabledState == enabled) {
            return
        }
        super.setEnabled(enabled)

        colorAnimator?.cancel()
        stateAnimator?.cancel()

        enabledState = enabled
        if (enabled) {
            startEnableAnimation()
        } else {
            unEnableAnimator.start()

            if (checked) {
                createCheckedAnimator(false).start()
            }
        }
        iconView.setImageDrawable(layerDrawable)
    }

    fun isChecked(): Boolean = checked

    /**
     * Sets only the flag, with no super.setEnabled and no animation, so a later setEnabled(true)
     * returns early and the view stays as it was.
     */
    fun resetEnabled() {
        enabledState = true
    }


    /**
     * Sets only the flag; unlike setGrayWithClickListener, it changes neither the visuals nor the
     * click listener.
     */
    fun setGray(gray: Boolean) {
        this.gray = gray

    }


    fun setOnCheckedListener(checkedListener: ClickCallback?) {
        this.checkedListener = checkedListener
    }

    /**
     * Keeps the given listener for restoring after gray mode; replacing the default this way
     * removes the toggle and throttle behavior.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
        super.setOnClickListener(listener)
    }


    // While gray, clicks go to the given listener instead of the checkbox's own one
    fun setGrayWithClickListener(isGray: Boolean, clickListener: OnClickListener?) {
        // Returns early so that repeated calls with the same state do not restart animations or
        // swap listeners.
        if (gray == isGray) {
            return
        }
        // A disabled view does not perform clicks, so it is enabled while gray so the gray listener
        // can fire. enabledState is left as it is and applied again when gray ends.
        super.setEnabled(isGray || enabledState)
        gray = isGray
        if (gray == false) {
            super.setOnClickListener(this.clickListener)
        } else {
            super.setOnClickListener(clickListener)
        }
        // When disabled, the view is already dimmed, so only the flag and the listener change.
        if (enabledState) {
            setViewGray(gray)
        }
    }

    /**
     * Shared by unEnableAnimator; enableAnimator has its own listener that also resets the label
     * color.
     */
    private val stateAnimatorListener = object : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
            stateAnimator = animation
        }

        override fun onAnimationEnd(animation: Animator) {
            if (stateAnimator == animation) {
                stateAnimator = null
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * onAnimationEnd writes endAlpha again, so the icon alpha ends at its target even if the set
     * is cancelled partway.
     */
    private fun createAlphaAnimator(startAlpha: Int, endAlpha: Int): Animator {
        return ValueAnimator.ofInt(startAlpha, endAlpha).apply {
            duration = 250L
            addUpdateListener(::updateAlphaFrame)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    iconDrawable?.let { it.setAlpha(endAlpha) }
                    iconView.setImageDrawable(layerDrawable)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun updateAlphaFrame(animator: ValueAnimator) {
        val value = animator.animatedValue as Int

        iconDrawable?.let { it.setAlpha(value) }
        iconView.setImageDrawable(layerDrawable)
    }

    /**
     * Animates the label color if a label was given; without one, only the color values run.
     */
    private fun createTextColorAnimator(from: Int, to: Int): Animator {
        return ValueAnimator.ofObject(ArgbEvaluator(), from, to).apply {
            duration = 250L
            addUpdateListener(::updateTextColorFrame)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    label?.let { it.setTextColor(to) }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun updateTextColorFrame(animator: ValueAnimator) {
        val value = animator.animatedValue as Int

        label?.let { it.setTextColor(value) }
    }

    /**
     * Built lazily on first use because it reads theme colors from context, then reused. It dims
     * the icon from 255 to 26 and moves the label from the on-color to the tertiary color.
     */
    private val unEnableAnimator: Animator by lazy {
        val labelDarkColor = ResourceUtils.getThemeColor(
            context, com.support.appcompat.R.attr.couiColorLabelOnColor
        )
        val labelLightColor = ResourceUtils.getColor(context, R.color.color_label_tertiary_dark)

        AnimatorSet().apply {
            playTogether(
                createAlphaAnimator(255, 26),
                createTextColorAnimator(labelDarkColor, labelLightColor)
            )
            interpolator = MotionInterpolator()
            addListener(stateAnimatorListener)
        }
    }

    private val enableAnimator: Animator by lazy {
        val labelLightColor = ResourceUtils.getColor(context, R.color.color_label_tertiary_dark)
        val labelDarkColor = ResourceUtils.getThemeColor(
            context, com.support.appcompat.R.attr.couiColorLabelOnColor
        )

        AnimatorSet().apply {
            // An interpolator set on the AnimatorSet is applied to its child animators, so the
            // alpha and text color fades share the same motion curve.
            interpolator = MotionInterpolator()
            playTogether(
                createAlphaAnimator(26, 255),
                createTextColorAnimator(labelLightColor, labelDarkColor)
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    stateAnimator = animation
                }

                // Besides clearing stateAnimator, it sets the label to the on-color again, which
                // also runs after a cancel, because cancelling an animator also calls
                // onAnimationEnd.
                override fun onAnimationEnd(animation: Animator) {
                    if (stateAnimator == animation) {
                        stateAnimator = null
                    }
                    label?.let {
                        it.setTextColor(
                            ResourceUtils.getThemeColor(
                                context,
                                com.support.appcompat.R.attr.couiColorLabelOnColor
                            )
                        )
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }
}
