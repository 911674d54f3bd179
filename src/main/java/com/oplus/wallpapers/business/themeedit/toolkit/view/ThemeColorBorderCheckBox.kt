/*
 * A selectable tile, built on FrameLayout, that toggles a checked state when clicked and animates
 * between states. When checked, the center image shrinks and a border ring fades in. The center
 * image shows a LayerDrawable, and the show/hide icon methods rebuild it on every animation frame
 * from the cropped wallpaper, an optional gray overlay and a choose or reset icon. Wallpaper
 * arrives either through Glide, from data resolved to a path, or as a ready bitmap. The bitmap is
 * center-cropped to the view size and stored, and a color entity is derived from it on an IO
 * coroutine and delivered back on the main thread. The fields startAnimator, endAnimator and
 * currentAnimator track running animations so that a new transition, or detaching, can cancel them
 * first.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.animation.c
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper
import com.oplus.wallpapers.core.base.helper.PressScaleHelper
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ThemeColorBorderCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * ANIMATION_DURATION (300 ms) drives the border and scale transitions, and ICON_SCALE is the
     * size the center image shrinks to while checked.
     */
    companion object {
        private const val TAG = "ThemeColorBorderCheckBox"
        private const val ANIMATION_DURATION: Long = 300
        private const val ALPHA_MAX: Float = 1.0f
        private const val ALPHA_MIN: Float = 0.0f
        private const val ICON_SCALE: Float = 0.77f
    }

    /**
     * mutate() gives this view its own drawable state, so the per-frame alpha writes below do not
     * leak into other users of the same resource.
     */
    protected val icChoose: Drawable = resources.getDrawable(R.drawable.ic_choose).mutate()
    private val resetIcon: Drawable = resources.getDrawable(R.drawable.ic_reset).mutate()
    private val grayBackground: Drawable =
        resources.getDrawable(R.drawable.layer_drawbale_gray, null).mutate() // 灰色背景
    /**
     * Writes into layer 1 only while layerIconDrawable has at least two layers. Once a show/hide
     * method or showIconOnly has swapped in a different LayerDrawable, this writes into whatever
     * layer 1 of that drawable holds, or skips the write if it has one layer, but still re-sets
     * the image.
     */
    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            if (layerIconDrawable.numberOfLayers > 1) {
                layerIconDrawable.setDrawable(1, field)
            }
            centerImageView.setImageDrawable(layerIconDrawable)
        }
    /**
     * Writes into layer 0 of the current layerIconDrawable whenever it has a layer.
     * setEnabled(false) assigns it and then shows it on its own, replacing the layered image.
     */
    var imageDrawable: Drawable? = null
        set(value) {
            field = value
            if (layerIconDrawable.numberOfLayers > 0) {
                layerIconDrawable.setDrawable(0, field)
            }
            centerImageView.setImageDrawable(layerIconDrawable)
        }
    /**
     * Stays true until either setImageResource overload accepts data. The Glide overload clears it
     * before the load completes.
     */
    var isEmpty: Boolean = true
        private set
    /**
     * Center-cropped wallpaper that is the base layer for every choose/reset composition. While it
     * is null, showChooseState, resetToDefaultIcon, hideResetState and the icon branches of
     * setImageResource do nothing visible.
     */
    private var wallpaperDrawable: Drawable? = null

    /**
     * The icon alpha animator started by the show/hide icon methods. Each of them cancels the
     * previous one so two animators never rebuild layerIconDrawable at once.
     */
    private var currentAnimator: ObjectAnimator? = null

    /**
     * Overwritten by the Glide-based setImageResource; nothing else in this class reads it.
     */
    var wallpaperType = 2

    /**
     * 需要先显示选中图标，然后再选中，再隐藏选中图标
     */
    var isHidePrepared: Boolean = false
    /**
     * Set by resetToDefaultIcon, and cleared by hideResetState and at the end of the bitmap
     * setImageResource; this class never reads it.
     */
    var isResetState: Boolean = false // 是否显示重置图标

    /**
     * Its text color is switched by setEnabled; null means no label is updated.
     */
    private var labelView: TextView? = null

    /**
     * Replaced with a freshly built LayerDrawable on every icon animation frame and in
     * showIconOnly, so its layer count varies between one and three.
     */
    var layerIconDrawable = LayerDrawable(arrayOf(imageDrawable, iconDrawable))

    /**
     * The view that setChecked and animateToChecked scale to ICON_SCALE, and back to 1 when
     * unchecked.
     */
    protected val centerImageView: ImageView = COUIRoundImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setType(0)
    }

    /**
     * A transparent image plus a stroke, so only the ring is visible. Its alpha is faded in and
     * out by the checked/unchecked animator sets.
     */
    val borderImageView: ImageView = WallpaperRoundImageView(context).apply {
        setHasBorder(true)
        setOutCircleColor(
            com.garberex.appcompat.contextutil.a_2.a(context, com.garberex.appcompat.R.attr.couiColorPrimary)
        )
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        setType(0)
        setStrokeWidth(
            context.resources.getDimensionPixelSize(R.dimen.theme_color_border_check_box_border_width)
        )
    }

    /**
     * Initialized in onAttachedToWindow and released in onDetachedFromWindow.
     */
    private val pressHelper: PressAnimateHelper = PressScaleHelper(PressAnimateHelper.ViewType.ICON)

    private var checked: Boolean = false
    private var onCheckedListener: ((view: ThemeColorBorderCheckBox, isChecked: Boolean) -> Unit)? =
        null
    /**
     * startAnimator holds a running border fade-out, and endAnimator holds the running
     * checked/unchecked AnimatorSet. Both are cleared when they end.
     */
    private var startAnimator: Animator? = null
    private var endAnimator: Animator? = null

    init {
        // Adding the border first places it under the center image, so the shrunken center reveals
        // the ring around it.
        addView(borderImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(centerImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A click flips the state only when ClickUtils.checkDefaultInterval() returns true, which
        // drops rapid repeat taps.
        setOnClickListener {
            if (ClickUtils.checkDefaultInterval()) {
                setIsCheckedWithAnimate(!checked)
            }
        }
    }

    /**
     * Fades a view's alpha from 1 to 0. It does not change visibility, so the border stays VISIBLE
     * at alpha 0 afterwards.
     */
    private fun createFadeOutAnimator(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", ALPHA_MAX, ALPHA_MIN).apply {
            duration = ANIMATION_DURATION
            interpolator = c()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    startAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The identity check keeps a newer fade-out stored by a later start from being
                    // cleared by an older one ending. Cancel also reaches onAnimationEnd.
                    if (startAnimator === animation) {
                        startAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        return animator
    }

    /**
     * On start, this forces VISIBLE and alpha 0, so a border hidden by setEnabled(false) can
     * reappear. On end, it pins alpha to exactly 1.
     */
    private fun createFadeInAnimator(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", ALPHA_MIN, ALPHA_MAX).apply {
            duration = ANIMATION_DURATION
            interpolator = c()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                    view.alpha = ALPHA_MIN
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.VISIBLE
                    view.alpha = ALPHA_MAX
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        return animator
    }

    /**
     * The single-value scale animators start from the view's current scale, so an interrupted
     * transition continues from where it stopped. The set's duration and interpolator override
     * those of its children.
     */
    private fun createCheckedAnimatorSet(view: View): AnimatorSet {
        val scaleXDown = ObjectAnimator.ofFloat(view, "scaleX", ICON_SCALE)
        val scaleYDown = ObjectAnimator.ofFloat(view, "scaleY", ICON_SCALE)
        val fadeInAnimator = createFadeInAnimator(borderImageView)
        val animatorSet = AnimatorSet().apply {
            playTogether(fadeInAnimator, scaleXDown, scaleYDown)
            duration = ANIMATION_DURATION
            interpolator = c()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    endAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The same identity check as the fade-out, so only the set that is still
                    // current clears endAnimator.
                    if (endAnimator === animation) {
                        endAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        return animatorSet
    }

    /**
     * Scales back to 1 from the current scale, while the border fade-out starts from an explicit
     * 1. If this interrupts a fade-in, the border alpha jumps to 1 before fading.
     */
    private fun createUncheckedAnimatorSet(view: View): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f)
        val fadeOutAnimator = createFadeOutAnimator(borderImageView)
        val animatorSet = AnimatorSet().apply {
            playTogether(fadeOutAnimator, scaleX, scaleY)
            duration = ANIMATION_DURATION
            interpolator = c()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    endAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (endAnimator === animation) {
                        endAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        return animatorSet
    }

    /**
     * Fades the choose icon in, with the gray overlay, over the wallpaper. Before a wallpaper is
     * set, it does nothing.
     */
    fun showChooseState() {
        wallpaperDrawable?.let {
            showChooseIcon(it, showOverLay = true)
        }
    }

    /**
     * The update listener does the work. Each frame it converts the animated value to an 0–255
     * alpha (0.5 gives 127) and builds a new LayerDrawable: the frame (chooseFrame, or resetFrame
     * if null), the gray overlay when showOverLay is set, then icChoose on top.
     */
    protected fun showChooseIcon(
        chooseFrame: Drawable? = null,
        resetFrame: GradientDrawable? = null,
        showOverLay: Boolean = false,
    ) {
        AppLogger.log(TAG, "showChooseIcon")
        currentAnimator?.cancel() // 取消之前的动画

        val value = ObjectAnimator.ofFloat(icChoose, "alpha", 0f, 1f).apply {
            duration = 300
            interpolator = c()
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                icChoose.alpha = (alpha * 255).toInt()
                if (showOverLay) {
                    grayBackground.alpha = (alpha * 255).toInt()
                }

                val animatedLayer =
                    if (showOverLay) {

                        LayerDrawable(arrayOf(chooseFrame ?: resetFrame, grayBackground, icChoose))
                    } else {
                        LayerDrawable(arrayOf(chooseFrame ?: resetFrame, icChoose))
                    }
                // Replacing layerIconDrawable here means later iconDrawable/imageDrawable writes
                // target this two- or three-layer drawable.
                layerIconDrawable = animatedLayer
                centerImageView.setImageDrawable(layerIconDrawable)
            }
        }

        value.start()
        currentAnimator = value
    }

    /**
     * 显示重置图标
     */
    fun showResetIcon(
        chooseFrame: Drawable? = null,
        resetFrame: GradientDrawable? = null,
        showOverLay: Boolean = false,
    ) {

        AppLogger.log(TAG, "showChooseIcon")

        currentAnimator?.cancel() // 取消之前的动画

        // The same per-frame composition as showChooseIcon, but with resetIcon as the top layer.
        val value = ObjectAnimator.ofFloat(resetIcon, "alpha", 0f, 1f).apply {
            duration = 300
            interpolator = c()
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                resetIcon.alpha = (alpha * 255).toInt()
                if (showOverLay) {
                    grayBackground.alpha = (alpha * 255).toInt()
                }

                val animatedLayer = if (showOverLay) {
                    LayerDrawable(arrayOf(chooseFrame ?: resetFrame, grayBackground, resetIcon))
                } else {
                    LayerDrawable(arrayOf(chooseFrame ?: resetFrame, resetIcon))
                }
                layerIconDrawable = animatedLayer
                centerImageView.setImageDrawable(layerIconDrawable)
            }
        }

        value.start()
        currentAnimator = value
    }


    /**
     * Each frame applies the falling animated value to icChoose's alpha. With showChoose false,
     * which is what hideResetState passes, the image is the frame alone from the first frame on.
     */
    fun hideResetIcon(
        chooseFrame: Drawable? = null,
        resetFrame: GradientDrawable? = null,
        showChoose: Boolean = false
    ) {

        AppLogger.log(TAG, "hideChooseIcon")

        currentAnimator?.cancel()
        val value = ObjectAnimator.ofFloat(resetIcon, "alpha", 1f, 0f).apply {
            duration = 300
            interpolator = c()
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                icChoose.alpha = (alpha * 255).toInt()
                val animatedLayer =
                    if (showChoose) {
                        LayerDrawable(arrayOf(chooseFrame ?: resetFrame, icChoose))
                    } else {
                        LayerDrawable(arrayOf(chooseFrame ?: resetFrame,))
                    }
                layerIconDrawable = animatedLayer
                centerImageView.setImageDrawable(layerIconDrawable)
            }
        }
        value.start()
        currentAnimator = value
    }


    /**
     * Returns without effect until isHidePrepared is true. Only the checked animation and the
     * checked branch of setImageResource set it, and nothing in this class resets it.
     */
    protected fun hideChooseIcon(
        chooseFrame: Drawable? = null,
        resetFrame: GradientDrawable? = null,
        showChoose: Boolean = true
    ) {

        if (!isHidePrepared) {
            return
        }

        AppLogger.log(TAG, "hideChooseIcon")
        currentAnimator?.cancel()

        val value = ObjectAnimator.ofFloat(icChoose, "alpha", 1f, 0f).apply {
            duration = ANIMATION_DURATION
            interpolator = c()
            // With showChoose true, icChoose fades out over the frame. With false, the frame is
            // shown alone for the whole run.
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                icChoose.alpha = (alpha * 255).toInt()
                val animatedLayer =
                    if (showChoose) {
                        LayerDrawable(arrayOf(chooseFrame ?: resetFrame, icChoose))
                    } else {
                        LayerDrawable(arrayOf(chooseFrame ?: resetFrame,))
                    }
                layerIconDrawable = animatedLayer
                centerImageView.setImageDrawable(layerIconDrawable)
            }
        }

        value.start()
        currentAnimator = value

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The press-scale helper is attached only while the view is in a window.
        pressHelper.init(this)
    }

    override fun onDetachedFromWindow() {
        // Cancels the border fade-out and the icon animator before detaching; currentAnimator is
        // also dropped.
        startAnimator?.cancel()
        pressHelper.release()
        currentAnimator?.cancel()
        currentAnimator = null
        super.onDetachedFromWindow()
    }

    /**
     * 按当前选中状态播放选中或取消选中动画
     */
    private fun playCheckedStateAnimation() {
        // Cancelling both tracked animators first lets the new set start from the current scale
        // rather than racing the previous one.
        startAnimator?.cancel()
        endAnimator?.cancel()
        if (checked) {
            createCheckedAnimatorSet(centerImageView).start()
            // Marks that a choose icon may later be faded out by hideChooseIcon.
            isHidePrepared = true
        } else {
            createUncheckedAnimatorSet(centerImageView).start()
        }
    }

    /**
     * 选中动画：缩小中心图并渐显边框
     */
    fun animateToChecked() {
        // Plays only the visual transition. It does not change checked or isHidePrepared and does
        // not notify the listener.
        startAnimator?.cancel()
        endAnimator?.cancel()

        createCheckedAnimatorSet(centerImageView).start()
    }

    /**
     * 取消选中动画：还原中心图并渐隐边框
     */
    fun animateToUnchecked() {
        // 取消可能正在执行的动画
        startAnimator?.cancel()
        // The same as animateToChecked in reverse, with no state change or callback.
        endAnimator?.cancel()
        createUncheckedAnimatorSet(centerImageView).start()
    }

    /**
     * Setting the current value again returns early, so the listener fires only on a real change.
     * Unchecking also drops any overlay, leaving the plain wallpaper.
     */
    fun setChecked(checked: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        playCheckedStateAnimation() // 启动动画
        if (!this.checked) {
            AppLogger.log(TAG, "justSetIcon $id")
            showIconOnly()
        }
        // Invoked after the animation has started, with the new state.
        onCheckedListener?.invoke(this, this.checked)
    }

    fun isChecked(): Boolean = checked

    /** Property form of isChecked()/setChecked(), for callers that read and assign it. */
    @get:JvmName("isCheckedValue")
    @set:JvmName("setCheckedValue")
    var isChecked: Boolean
        get() = checked
        set(value) = setChecked(value)

    /**
     * 设置点击时的动画选中状态
     */
    private fun setIsCheckedWithAnimate(checked: Boolean) {
        // The click path. It matches setChecked apart from logging.
        if (this.checked == checked) return
        this.checked = checked
        playCheckedStateAnimation() // 启动动画
        if (!this.checked) {
            showIconOnly()
        }
        onCheckedListener?.invoke(this, this.checked)
    }

    /**
     * Passing null removes the callback.
     */
    fun setOnCheckedListener(listener: ((view: ThemeColorBorderCheckBox, isChecked: Boolean) -> Unit)?) {
        onCheckedListener = listener
    }

    fun bindLabelView(textView: TextView?) {
        labelView = textView
    }

    /**
     * Sets the flag first, so it is true even when no wallpaper exists to draw the reset icon
     * over.
     */
    fun resetToDefaultIcon() {
        isResetState = true
        wallpaperDrawable?.let {
            showResetIcon(it, null, true)
        }
    }

    /**
     * Disabling swaps in the lock drawable on its own, hides the border and dims the bound label.
     * Enabling changes only the label color; the image and border come back through later state or
     * image calls.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            imageDrawable = resources.getDrawable(R.drawable.ic_home_follow_lock_disabled)
            centerImageView.setImageDrawable(imageDrawable)
            borderImageView.visibility = View.INVISIBLE
            labelView?.setTextColor(
                com.garberex.appcompat.contextutil.a_2.h(
                    context, R.color.color_label_tertiary_dark
                )
            )
        } else {
            labelView?.setTextColor(
                com.garberex.appcompat.contextutil.a_2.a(
                    context, com.support.appcompat.R.attr.couiColorLabelOnColor
                )
            )
        }
    }

    /**
     * If there is no wallpaper yet, it re-sets whatever layerIconDrawable currently holds.
     */
    private fun showIconOnly() {
        wallpaperDrawable?.let {
            layerIconDrawable = LayerDrawable(arrayOf(it))
        }
        centerImageView.setImageDrawable(layerIconDrawable)
    }

    /**
     * Clears the flag, then runs hideResetIcon with showChoose false, leaving only the wallpaper.
     */
    fun hideResetState() {
        isResetState = false
        wallpaperDrawable?.let {
            hideResetIcon(it, null, false)
        }
    }

    /**
     * If the context is an Activity that is already destroyed, the call is ignored. A non-Activity
     * context makes the safe cast null, so the load proceeds.
     */
    fun setImageResource(
        wallpaperType: Int,
        data: Any,
        showChooseImage: Boolean = true,
        showChooseImageOverLyLayer: Boolean = false,
        onWallpaperColorChange: (WidgetColorEntity) -> Unit,
        onWallpaperChange: (Bitmap) -> Unit
    ) {
        if ((context as? Activity)?.isDestroyed != true) {
            this.wallpaperType = wallpaperType
            this.isEmpty = false
            AppLogger.log(
                TAG, "setImageResource data$data"
            )
            // A null request manager makes the whole chain a no-op. The load skips the disk cache
            // and Glide's transition, then forwards the result to the bitmap overload with
            // needAnimator left at its default of true.
            GlideUtils.getRequestManager(this)?.load(
                WallpaperPathResolver.resolveArgs(context, data)
            )?.dontAnimate()?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.apply(GlideOptionsUtils.getRequestOptions(context))?.into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        drawable: Drawable, transition: Transition<in Drawable>?
                    ) {

                        // The two flags map to showPlusIcon and showOverLay, and both callbacks
                        // are passed through unchanged.
                        setImageResource(
                            bitmap = BitmapUtils2.drawableToBitmap(drawable),
                            showPlusIcon = showChooseImage,
                            showOverLay = showChooseImageOverLyLayer,
                            tag = "setImageResource",
                            onWallpaperColorChange = onWallpaperColorChange,
                            onWallpaperChange = onWallpaperChange
                        )

                    }

                    // Only logs. The stored wallpaper is a separate bitmap drawn by
                    // createCenterCropDrawable.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        AppLogger.log(TAG, "wallpaperGenerate, onLoadCleared")
                    }

                    // Only logs, so the view keeps whatever it showed before.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        AppLogger.log(TAG, "wallpaperGenerate, onLoadFailed")

                    }
                })
        }
    }

    /**
     * A null bitmap skips storing and both callbacks, but the checked/unchecked display below
     * still runs with the existing wallpaperDrawable. While the view is disabled, the wallpaper is
     * not replaced, yet both callbacks still fire.
     */
    fun setImageResource(
        bitmap: Bitmap?,
        showPlusIcon: Boolean = true,
        needAnimator: Boolean = true,
        showOverLay: Boolean = false,
        tag: String = "",
        onWallpaperColorChange: (WidgetColorEntity) -> Unit,
        onWallpaperChange: (Bitmap) -> Unit
    ) {
        bitmap?.let {
            if (isEnabled) {
                this.isEmpty = false
                // Width and height are clamped to at least 1, so an unmeasured view (0×0) yields a
                // 1×1 bitmap instead of an invalid size.
                wallpaperDrawable = createCenterCropDrawable(
                    BitmapDrawable(resources, it),
                    1.coerceAtLeast(this.width),
                    1.coerceAtLeast(this.height)
                )
            }

            onWallpaperChange.invoke(bitmap)
            // Brightness and gradient colors are computed on Dispatchers.IO, and the result is
            // handed back on Dispatchers.Main for the callback.
            CoroutineScope(Dispatchers.IO).launch {
                val isLightWallpaper =
                    !PreviewBitmapManager.getInstance().isWallpaperBrightThan(context, it, 90)
                val colorEntity = ColorUtil.getGradientColorEntity(context, it, isLightWallpaper)
                withContext(Dispatchers.Main) {
                    onWallpaperColorChange.invoke(colorEntity)
                }
            }
        }

        AppLogger.log(
            TAG,
            "setImageResource wallPaper $isEmpty  from$tag  isChecked=${isChecked()} $id"
        )

        // Checked with showPlusIcon fades the choose icon in and arms hideChooseIcon; checked
        // without it shows the plain wallpaper. Unchecked with needAnimator calls hideChooseIcon,
        // which ends on the plain wallpaper but does nothing unless isHidePrepared is set.
        // Unchecked without it shows the plain wallpaper at once.
        if (isChecked()) {
            if (showPlusIcon) {
                wallpaperDrawable?.let {
                    showChooseIcon(it, showOverLay = showOverLay)
                }
                isHidePrepared = true
            } else {
                showIconOnly()
            }
        } else {
            if (needAnimator) {
                wallpaperDrawable?.let {
                    hideChooseIcon(it, showChoose = false)
                }
            } else {
                showIconOnly()
            }
        }
        // Any newly applied image clears the reset flag.
        isResetState = false
    }

    /**
     * source must be a BitmapDrawable, or the cast throws. The scale is the larger of the two
     * ratios, so the image covers the target and the overflow is cropped equally on both sides.
     */
    private fun createCenterCropDrawable(
        source: Drawable?, desiredWidth: Int, desiredHeight: Int
    ): Drawable {
        val sourceBitmap = (source as BitmapDrawable).bitmap
        val widthScale = desiredWidth.toFloat() / sourceBitmap.width
        val heightScale = desiredHeight.toFloat() / sourceBitmap.height
        val scale = widthScale.coerceAtLeast(heightScale)

        // Example: a 200×100 source into 50×50 gives widthScale 0.25 and heightScale 0.5, so scale
        // 0.5, scaledWidth 100 and scaledHeight 50.0.
        val scaledWidth = (sourceBitmap.width * scale).toInt()
        val scaledHeight = sourceBitmap.height * scale

        // 计算居中裁剪位置
        val left = (desiredWidth - scaledWidth) / 2
        val top = (desiredHeight - scaledHeight) / 2

        // 创建最终Bitmap（目标视图大小）
        val result = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint().apply { isAntiAlias = true }

        val srcRect = Rect(0, 0, sourceBitmap.width, sourceBitmap.height)
        // The example gives Rect(−25, 0, 75, 50), so the middle 50 columns of the scaled image
        // land on the canvas. The float height and top are truncated here.
        val dstRect = Rect(left, top.toInt(), left + scaledWidth, (top + scaledHeight.toInt()).toInt())

        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint)

        return BitmapDrawable(resources, result)
    }
}
