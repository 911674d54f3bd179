package com.oplus.wallpapers.business.themeedit.toolkit.view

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

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.garberex.appcompat.R as CouiR
import com.garberex.appcompat.animation.c
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper
import com.oplus.wallpapers.core.base.helper.PressScaleHelper
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.support.appcompat.R as SupportR

class ThemeColorIconCheckbox @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    /**
     * The round image view fills the frame and shows layerDrawable. Every animator re-sets that
     * drawable on each frame so that changes to the background color or the icon alpha are
     * redrawn.
     */
    private val imageView: ImageView = COUIRoundImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setType(0)
    }
    /**
     * This is the bottom layer of layerDrawable, and the checked state is shown through its color.
     * It starts in the unchecked color and is only ever mutated, never replaced, so each
     * LayerDrawable built by setIconResource shares this instance.
     */
    private val backgroundDrawable = ColorDrawable(resources.getColor(R.color.color_theme_unchecked))
    /**
     * Both stay null until setIconResource runs. Until then the alpha updates do nothing and
     * setImageDrawable receives null.
     */
    private var iconDrawable: Drawable? = null
    private var layerDrawable: LayerDrawable? = null
    /**
     * This is an external label whose color follows the enabled and gray state. When it is null,
     * every text color update is skipped.
     */
    private var textView: TextView? = null

    /**
     * Clicks that arrive sooner than this many milliseconds after the last accepted one (as judged
     * by ClickUtils.checkInterval) neither toggle the state nor run clickCallback.
     */
    var mClickInterval = 500L
    private var checked = false
    private var interactive = true
    /**
     * When this is false, a click can check the box but never uncheck it.
     */
    private var cancelable = true
    private var gray = false
    private var clickListener: OnClickListener? = null
    private var checkedListener: ((ThemeColorIconCheckbox, Boolean) -> Unit)? = null
    private var clickCallback: (() -> Unit)? = null

    /**
     * Each of these holds the animator that is currently running, so that a new transition can
     * cancel it. End listeners clear the field only when it still holds the same instance, so an
     * older animator that finishes late cannot clear a newer one.
     */
    private var iconAnimator: Animator? = null
    private var textAnimator: Animator? = null

    /**
     * This is built once on first use and reused. It fades the icon from alpha 26 (255 - 229) up
     * to 255 while moving the text from the tertiary label color to the on-color label color.
     */
    private val mEnableAnimator by LazyUtils.createLazy {
        val textStartColor = COUIContextUtil.h(context, R.color.color_label_tertiary_dark)
        val textEndColor = COUIContextUtil.getAttrColor(context, SupportR.attr.couiColorLabelOnColor)
        AnimatorSet().apply {
            interpolator = c()
            playTogether(
                createAlphaAnimator(255 - 229, 255),
                createTextColorAnimator(textStartColor, textEndColor)
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    textAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (textAnimator == animation) {
                        textAnimator = null
                    }
                    // Pins the final text color even if the color child animator ended early.
                    textView?.setTextColor(COUIContextUtil.getAttrColor(context, SupportR.attr.couiColorLabelOnColor))
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * This mirrors mEnableAnimator in reverse, from alpha 255 down to 26 and from the on-color
     * label to the tertiary label. Its end listener only clears textAnimator.
     */
    private val mUnEnableAnimator by LazyUtils.createLazy {
        val textStartColor = COUIContextUtil.getAttrColor(context, SupportR.attr.couiColorLabelOnColor)
        val textEndColor = COUIContextUtil.h(context, R.color.color_label_tertiary_dark)
        AnimatorSet().apply {
            playTogether(
                createAlphaAnimator(255, 255 - 229),
                createTextColorAnimator(textStartColor, textEndColor)
            )
            interpolator = c()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    textAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (textAnimator == animation) {
                        textAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    private val pressHelper: PressAnimateHelper = PressScaleHelper(PressAnimateHelper.ViewType.ICON)

    init {
        // clickCallback runs after every click that passes the interval check, even when
        // setIsCheckedWithAnimate rejects the toggle because the view is not interactive or cannot
        // be unchecked.
        clickListener = OnClickListener {
            if(ClickUtils.checkInterval(mClickInterval)) {
                setIsCheckedWithAnimate(!checked)
                clickCallback?.invoke()
            }
        }
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // This is the default listener. Calling setOnClickListener replaces it, which drops the
        // toggle behaviour; updateGrayState re-registers whichever listener is stored in
        // clickListener.
        super.setOnClickListener(clickListener)
    }

    /**
     * The start listener is empty, so animators made here never touch textAnimator. Only the
     * AnimatorSet that contains them is tracked.
     */
    private fun createAlphaAnimator(startAlpha: Int, endAlpha: Int) = ValueAnimator.ofInt(
        startAlpha, endAlpha
    ).apply {
        duration = 250L
        addUpdateListener {
            val alpha = it.animatedValue as Int
            iconDrawable?.alpha = alpha
            imageView.setImageDrawable(layerDrawable)
        }
        addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {}

            // Pins the exact end alpha, so the icon does not stay at an in-between value.
            override fun onAnimationEnd(animation: Animator) {
                iconDrawable?.alpha = endAlpha
                imageView.setImageDrawable(layerDrawable)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * A new animator is created on each call. For true it goes from the unchecked color to
     * couiColorPrimary, and for false it runs in reverse. It only changes the background layer and
     * leaves the checked flag alone.
     */
    private fun createCheckAnimator(isSelected: Boolean) = ValueAnimator.ofObject(
        ArgbEvaluator(),
        if (isSelected) ContextCompat.getColor(context, R.color.color_theme_unchecked) else COUIContextUtil.getAttrColor(context, CouiR.attr.couiColorPrimary),
        if (isSelected) COUIContextUtil.getAttrColor(context, CouiR.attr.couiColorPrimary) else ContextCompat.getColor(context, R.color.color_theme_unchecked)
    ).apply {
        duration = 250L
        interpolator = c()
        addUpdateListener {
            backgroundDrawable.color = it.animatedValue as Int
            imageView.setImageDrawable(layerDrawable)
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                iconAnimator = animation
            }

            override fun onAnimationEnd(animation: Animator) {
                if (iconAnimator == animation) {
                    iconAnimator = null
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun createTextColorAnimator(startColor: Int, endColor: Int) = ValueAnimator.ofObject(
        ArgbEvaluator(),
        startColor,
        endColor
    ).apply {
        duration = 250L
        addUpdateListener {
            textView?.setTextColor(it.animatedValue as Int)
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                textView?.setTextColor(endColor)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pressHelper.init(this)
    }

    /**
     * Running animators are cancelled before the press helper is released, so that no update
     * listener redraws a detached view.
     */
    override fun onDetachedFromWindow() {
        iconAnimator?.cancel()
        textAnimator?.cancel()
        pressHelper.release()
        super.onDetachedFromWindow()
    }

    fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    fun setCancel(cancel: Boolean) {
        cancelable = cancel
    }

    /**
     * Changes the state without a color transition. The call is ignored when the value is
     * unchanged, the view is disabled, or the view is gray. Unlike a click, it can uncheck even
     * when cancelable is false. The listener is notified before the enable animation replays.
     */
    fun setChecked(checked: Boolean) {
        if (this.checked != checked && interactive && !gray) {
            this.checked = checked

            iconAnimator?.cancel()
            if (this.checked) {
                backgroundDrawable.color = COUIContextUtil.getAttrColor(context, CouiR.attr.couiColorPrimary)
            } else {
                backgroundDrawable.color = resources.getColor(R.color.color_theme_unchecked)
            }
            iconDrawable?.alpha = 255
            imageView.setImageDrawable(layerDrawable)
            checkedListener?.invoke(this, this.checked)
            startEnableAnimation()
        }
    }

    fun setClickCallBack(callback: () -> Unit) {
        clickCallback = callback
    }

    /**
     * While gray this returns at once, and it does nothing when the state is unchanged. Disabling
     * a checked box fades the background to the unchecked color while checked stays true. For
     * example, setEnabled(false) on a checked box dims the icon and text, but isChecked() still
     * returns true.
     */
    override fun setEnabled(enabled: Boolean) {
        if (gray) return
        if (interactive == enabled) return
        super.setEnabled(enabled)
        iconAnimator?.cancel()
        textAnimator?.cancel()

        interactive = enabled
        if (interactive) {
            startEnableAnimation()
        } else {
            mUnEnableAnimator.start()
            if (this.checked) {
                createCheckAnimator(false).start()
            }
        }
        imageView.setImageDrawable(layerDrawable)
    }

    fun setGray(gray: Boolean) {
        this.gray = gray
    }

    /**
     * Each call builds a new LayerDrawable, with the shared background under the new icon, and
     * resets the icon to full opacity.
     */
    fun setIconResource(@DrawableRes resId: Int) {
        iconDrawable = ContextCompat.getDrawable(context, resId)
        iconDrawable?.alpha = 255
        layerDrawable = LayerDrawable(arrayOf(backgroundDrawable, iconDrawable))
        imageView.setImageDrawable(layerDrawable)
    }

    /**
     * Only a click that can toggle the state reaches here. The state is not re-checked against
     * gray, because gray mode swaps out the toggle listener instead. Example: when cancelable is
     * false and the box is checked, a request for false fails the condition and changes nothing.
     */
    fun setIsCheckedWithAnimate(checked: Boolean) {
        if (this.checked == checked || !interactive) return
        // When unchecking is not allowed, only a transition to checked is applied
        if (this.cancelable || checked) {
            this.checked = if (cancelable) checked else true

            iconAnimator?.cancel()
            if (this.checked) {
                createCheckAnimator(true).start()
            } else {
                createCheckAnimator(false).start()
            }
            // Shows the current layers at once, before the first animation frame.
            imageView.setImageDrawable(layerDrawable)
            checkedListener?.invoke(this, this.checked)
        }
    }

    fun setOnCheckedListener(checkedListener: ((ThemeColorIconCheckbox, Boolean) -> Unit)?) {
        this.checkedListener = checkedListener
    }

    /**
     * The listener is stored as well as registered, so that updateGrayState can restore it when
     * gray mode ends.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
        super.setOnClickListener(this.clickListener)
    }

    fun isChecked() = checked

    /** Property form of isChecked()/setChecked(), for callers that read and assign it. */
    @get:JvmName("isCheckedValue")
    @set:JvmName("setCheckedValue")
    var isChecked: Boolean
        get() = checked
        set(value) = setChecked(value)

    /**
     * Both branches snap the background to the color of the current state with no transition. They
     * then replay the shared enable animation, which brightens the icon and text.
     */
    private fun startEnableAnimation() {
        if (checked) {
            backgroundDrawable.color = COUIContextUtil.getAttrColor(context, CouiR.attr.couiColorPrimary)
            AppLogger.log("", "onLivePhotoStateChangedDesk3 mEnableAnimator")
            mEnableAnimator.start()
        } else {
            backgroundDrawable.color = resources.getColor(R.color.color_theme_unchecked)
            AppLogger.log("", "onLivePhotoStateChangedDesk4 mEnableAnimator")
            mEnableAnimator.start()
        }
    }

    /**
     * Only resets the flag. It does not call super.setEnabled or animate, so the base view's
     * enabled state and the look can differ from interactive until the next setEnabled call.
     */
    fun restoreInteractive() {
        interactive = true
    }

    fun updateGrayState(newState: Boolean, grayClickListener: OnClickListener?) {
        if (gray == newState) return
        // Enables the base view while gray so the gray listener can fire; the interactive flag is
        // left alone and applies again when gray ends. The gray look comes from setViewGray.
        super.setEnabled(newState || interactive)
        gray = newState
        // Leaving gray restores the listener that is stored in clickListener. Entering gray routes
        // clicks to the gray listener, which may be null.
        if (!gray) {
            super.setOnClickListener(clickListener)
        } else {
            super.setOnClickListener(grayClickListener)
        }
        // A view that is not interactive already shows the dimmed look from setEnabled, so the
        // gray transition is skipped.
        if (interactive) {
            setViewGray(this.gray)
        }
    }

    /**
     * This uses the same visual path as setEnabled but leaves interactive and the base enabled
     * state untouched. Leaving gray snaps the background back to the color of the current checked
     * state.
     */
    private fun setViewGray(isGray: Boolean) {
        iconAnimator?.cancel()
        textAnimator?.cancel()

        if (!isGray) {
            startEnableAnimation()
        } else {
            mUnEnableAnimator.start()
            if (this.checked) {
                createCheckAnimator(false).start()
            }
        }
        imageView.setImageDrawable(layerDrawable)
    }
}
