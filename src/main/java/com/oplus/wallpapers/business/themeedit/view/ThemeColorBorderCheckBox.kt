/*
 * Shows a wallpaper preview as a round checkbox built from two stacked image views: a border view
 * behind and a center view in front. loadImage fetches an image with Glide and passes it as a
 * bitmap to setWallpaperBitmap, which fits it to the view's size, stores it as wallpaperDrawable
 * and reports the bitmap and its color. Clicks and setChecked flip `checked`, start a scale and
 * border-fade animation and notify onCheckedListener. The choose and reset overlays fade through
 * one shared iconAnimator, which rebuilds layerIconDrawable on every frame. fadeAnimator,
 * scaleAnimator and iconAnimator each track a running animation, so a new state change cancels the
 * old one before starting.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DrawableUtils
import com.oplus.aiunit.vision.FeatureGate
import com.oplus.aiunit.vision.GlideRequestManagers
import com.oplus.aiunit.vision.GlideTransformOptions
import com.oplus.aiunit.vision.MotionInterpolator
import com.oplus.aiunit.vision.ResourceUtils
import com.oplus.aiunit.vision.WallpaperUriHelper
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper
import com.oplus.wallpapers.core.base.helper.IconPressHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Open with protected members, so subclasses can draw the choose icon through icChoose,
 * centerImageView, showChooseIcon and hideChooseIcon. JvmOverloads provides the constructors used
 * for inflation from XML.
 */
open class ThemeColorBorderCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Starts at 2 and is overwritten by loadImage's type argument; nothing else in this class
     * reads it.
     */
    var wallpaperType: Int = 2 // 壁纸类型

    /**
     * Set by bindLabelView and recolored by setEnabled; while null, enabling or disabling changes
     * no text color.
     */
    private var labelView: TextView? = null
    /**
     * Each show or hide icon method cancels this before starting its own animator, so only one
     * icon fade rebuilds the layers at a time; it is also cancelled and cleared on detach.
     */
    private var iconAnimator: ObjectAnimator? = null

    /**
     * The fitted wallpaper; it is null until an enabled setWallpaperBitmap call gets a bitmap, and
     * while null every icon show or hide call that needs it does nothing.
     */
    private var wallpaperDrawable: Drawable? = null
    /**
     * mutate() gives these drawables their own state, so the alpha changes made by the fades stay
     * inside this view.
     */
    protected val icChoose: Drawable = context.resources.getDrawable(R.drawable.ic_choose).mutate()
    private val resetIcon: Drawable = context.resources.getDrawable(R.drawable.ic_reset).mutate()
    /**
     * Goes between the wallpaper and the icon only when an overlay is requested, and its alpha
     * follows the icon's alpha.
     */
    private val grayLayer: Drawable = context.resources.getDrawable(R.drawable.layer_drawbale_gray, null).mutate()

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            // Updates the current layerIconDrawable in place. A one-layer list holds the wallpaper
            // alone, and is left unchanged.
            if (layerIconDrawable.numberOfLayers > 1) {
                layerIconDrawable.setDrawable(1, value)
            }
            centerImageView.setImageDrawable(layerIconDrawable)
        }

    var imageDrawable: Drawable? = null
        set(value) {
            field = value
            // All lists built in this class have at least one layer, so index 0 always exists
            // here.
            layerIconDrawable.setDrawable(0, value)
            centerImageView.setImageDrawable(layerIconDrawable)
        }

    /**
     * Index 0 holds imageDrawable and index 1 iconDrawable; the two setters above depend on that
     * layout. Several methods replace this with layers of another shape, so the iconDrawable
     * setter skips a list without index 1.
     */
    var layerIconDrawable: LayerDrawable = LayerDrawable(arrayOf(imageDrawable, iconDrawable))
    /**
     * Front view that shows layerIconDrawable; the checked animation shrinks it to 0.77 scale so
     * that the border view behind it shows around its edge.
     */
    protected val centerImageView: ImageView
    /**
     * Rear view with a transparent image and a stroke in the theme's primary color; its alpha
     * fades in when checked and out when unchecked.
     */
    val borderImageView: ImageView
    private val pressHelper: PressAnimateHelper
    /**
     * True until loadImage runs or an enabled setWallpaperBitmap call gets a bitmap.
     */
    private var defaultWallpaper = true
    private var checked = false
    /**
     * Gates hideChooseIcon. It is set by refreshAnimation when checking and by setWallpaperBitmap
     * when it shows the choose icon; nothing in this class sets it back to false.
     */
    var hidePrepared: Boolean = false
    /**
     * Set by showResetOnWallpaper and cleared by hideResetWithWallpaper and setWallpaperBitmap;
     * this class never reads it.
     */
    var resetState = false
    /**
     * Each of these holds the running animator so the next state change can cancel it; listeners
     * clear the field when that same animator ends.
     */
    private var fadeAnimator: Animator? = null
    private var scaleAnimator: Animator? = null

    init {
        centerImageView = COUIRoundImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setType(0)
        }
        borderImageView = WallpaperRoundImageView(context).apply {
            setHasBorder(true)
            setOutCircleColor(
                ResourceUtils.resolveThemeColor(
                    context,
                    com.garberex.appcompat.R.attr.couiColorPrimary
                )
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            setType(0)
            setStrokeWidth(
                context.resources.getDimensionPixelSize(R.dimen.theme_color_border_check_box_border_width)
            )
        }
        pressHelper = IconPressHelper(PressAnimateHelper.ViewType.ICON)

        // The border view is added first so that it draws under the center view; both fill the
        // frame.
        addView(
            borderImageView,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        addView(
            centerImageView,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Every click goes through handleClick, which may ignore it.
        setOnClickListener(this::handleClick)
    }

    /***
     * Create fadeOut Animator
     */
    private fun createFadeOut(view: View): ObjectAnimator {
        // The first listener records this animator as fadeAnimator when it starts. FadeOutListener
        // clears it on end, which also happens on cancel, so refreshAnimation can cancel it and
        // start a new one.
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    fadeAnimator = animation
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addListener(FadeOutListener(view, this@ThemeColorBorderCheckBox))
        }
    }

    /***
     * Create fadein Animator
     */
    private fun createFadeIn(view: View): ObjectAnimator {
        // FadeInListener makes the view visible and records fadeAnimator at start;
        // FadeInStartListener clears fadeAnimator on end.
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addListener(FadeInListener(view, this@ThemeColorBorderCheckBox))
            addListener(FadeInStartListener(view, this@ThemeColorBorderCheckBox))
        }
    }

    /***
     * Create the selected border animator (border transparency+scaling)
     */
    private fun createCheckedAnimator(view: View): AnimatorSet {
        // A single value animates from the current scale. A state change that cancels a half-done
        // shrink, say at 0.9, therefore continues from 0.9 instead of jumping.
        val widthX = ObjectAnimator.ofFloat(view, "scaleX", 0.77f)
        val widthY = ObjectAnimator.ofFloat(view, "scaleY", 0.77f)
        // The set's 300 ms duration and its interpolator apply to all three children, so the
        // border fade and the shrink finish together.
        return AnimatorSet().apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    scaleAnimator = animation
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
                    // Empty
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The identity check keeps an older set that ends late from clearing the
                    // reference to a newer one.
                    if (scaleAnimator == animation) {
                        scaleAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Empty
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Empty
                }
            })
            playTogether(
                createFadeIn(borderImageView),
                widthX,
                widthY
            )
        }
    }

    /***
     * Create the unselected border animator (border transparency+scaling)
     */
    private fun createUncheckedAnimator(view: View): AnimatorSet {
        // Scales back to full size from the current scale, while the border fades out at the same
        // time.
        val widthX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f)
        val widthY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f)
        return AnimatorSet().apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    scaleAnimator = animation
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
                    // Empty
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (scaleAnimator == animation) {
                        scaleAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Empty
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Empty
                }
            })
            playTogether(
                createFadeOut(borderImageView),
                widthX,
                widthY
            )
        }
    }

    /***
     * Display simple picture
     */
    fun loadImage(
        type: Int,
        data: Any,
        showPlusIcon: Boolean = true,
        showOverLay: Boolean = false,
        onWallpaperColorChange: (Int) -> Unit,
        onWallpaperChange: (Bitmap) -> Unit
    ) {
        // Stops only when the context is an Activity that is already destroyed; any other context
        // passes, because the safe cast gives null.
        val ctx = context as? Activity
        if (ctx?.isDestroyed == true) {
            return
        }
        wallpaperType = type
        // Marked as not default before the load finishes, even if the load later fails.
        defaultWallpaper = false
        DebugLog.log("ThemeColorBorderCheckBox", "setImageResource data$data")
        // Disk caching and Glide's own animation are turned off. If no request manager is
        // returned, the safe calls skip the whole load.
        GlideRequestManagers.get(this)?.load(WallpaperUriHelper.resolveUri(context, data))
            ?.dontAnimate()?.diskCacheStrategy(DiskCacheStrategy.NONE)?.apply(
                GlideTransformOptions.create(
                    context
                )
            )?.into(object : CustomTarget<Drawable>() {
                private fun onDrawableHandle(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // needAnimator is true here, so when unchecked the choose icon fades out, if
                    // hidePrepared allows it.
                    setWallpaperBitmap(
                        DrawableUtils.toBitmap(resource),
                        showPlusIcon,
                        true,
                        showOverLay,
                        "setImageResource",
                        { onWallpaperColorChange(it) },
                        { onWallpaperChange(it) }
                    )
                }

                // A failed load only logs, and the previous wallpaper and layers stay as they
                // were.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    DebugLog.log("ThemeColorBorderCheckBox", "wallpaperGenerate, onLoadFailed")
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    onDrawableHandle(resource, transition)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    DebugLog.log("ThemeColorBorderCheckBox", "wallpaperGenerate, onLoadCleared")
                }
            })
    }

    /**
     * 设置圆角壁纸的bitmap
     * @param tag tag 来源
     */
    fun setWallpaperBitmap(
        bitmap: Bitmap?,
        showPlusIcon: Boolean = true,
        needAnimator: Boolean = true,
        showOverLay: Boolean = false,
        tag: String = "",
        onWallpaperColorChange: (Int) -> Unit,
        onWallpaperChange: (Bitmap) -> Unit
    ) {
        // A null bitmap skips storing and both callbacks but still runs the display branch below
        // with any earlier wallpaperDrawable. When the view is disabled the callbacks still fire,
        // but wallpaperDrawable keeps its old value.
        bitmap?.let {
            if (isEnabled) {
                defaultWallpaper = false
                // maxOf(1, …) keeps the size valid before layout, when width and height are 0; the
                // result is then a 1x1 bitmap.
                wallpaperDrawable = BitmapDrawable(resources, bitmap).cropDrawable(
                    maxOf(1, width),
                    maxOf(1, height)
                )
            }
            onWallpaperChange(bitmap)
            // The color callback runs in a coroutine on the main dispatcher, in a new scope made
            // for each call, so it may arrive after this method returns.
            CoroutineScope(Dispatchers.Main).launch {
                updateWallpaperColor(bitmap, onWallpaperColorChange)
            }
        }
        DebugLog.log(
            "ThemeColorBorderCheckBox",
            "setImageResource wallPaper $defaultWallpaper  from" +
                    "$tag  isChecked=${isChecked()} $id"
        )
        // Four cases. Checked with plus icon: fade the choose icon in. Checked without it: plain
        // wallpaper. Unchecked with animation: fade the icon out, subject to hidePrepared.
        // Unchecked without animation: plain wallpaper at once.
        if (isChecked()) {
            if (showPlusIcon) {
                wallpaperDrawable?.let { showChooseIcon(it, showOverLay = showOverLay) }
                hidePrepared = true
            } else {
                showWallpaperOnly()
            }
        } else {
            if (needAnimator) {
                wallpaperDrawable?.let { hideChooseIcon(it, showChoose = false) }
            } else {
                showWallpaperOnly()
            }
        }
        // A new wallpaper replaces any reset overlay, so the reset flag is cleared.
        resetState = false
    }

    /**
     * Called with this view and the new state only when the state actually changes, by click or by
     * setChecked.
     */
    var onCheckedListener: ((ThemeColorBorderCheckBox, Boolean) -> Unit)? = null

    /**
     * setEnabled recolors this view, so it should be bound before setEnabled is called.
     */
    fun bindLabelView(textView: TextView?) {
        labelView = textView
    }

    /**
     * Called on every frame of showChooseIcon. It builds a new list each time: the base (drawable,
     * else gradientDrawable), then the optional gray layer, then the icon on top. With the
     * overlay, index 1 is grayLayer and the icon is at index 2.
     */
    private fun updateChooseIcon(
        showOverLay: Boolean,
        drawable: Drawable?,
        gradientDrawable: GradientDrawable?,
        it: ValueAnimator
    ) {
        // The animated value 0..1 is scaled to alpha 0..255; for example, 0.5 gives 127.
        val alpha = (it.animatedValue as Float * 255).toInt()
        icChoose.alpha = alpha
        if (showOverLay) {
            grayLayer.alpha = alpha
        }
        val layerDrawable = if (showOverLay) {
            LayerDrawable(
                arrayOf(
                    drawable ?: gradientDrawable,
                    grayLayer,
                    icChoose
                )
            )
        } else {
            LayerDrawable(
                arrayOf(
                    drawable ?: gradientDrawable,
                    icChoose
                )
            )
        }
        this.layerIconDrawable = layerDrawable
        centerImageView.setImageDrawable(layerDrawable)
    }

    /***
     * Fade the reset icon in over the wallpaper
     */
    private fun updateResetIcon(
        showOverLay: Boolean,
        drawable: Drawable?,
        gradientDrawable: GradientDrawable?,
        it: ValueAnimator
    ) {
        val alpha = (it.animatedValue as Float * 255).toInt()
        resetIcon.alpha = alpha
        if (showOverLay) {
            grayLayer.alpha = alpha
        }
        val layerDrawable = if (showOverLay) {
            LayerDrawable(arrayOf(drawable ?: gradientDrawable, grayLayer, resetIcon))
        } else {
            LayerDrawable(
                arrayOf(
                    drawable ?: gradientDrawable,
                    resetIcon
                )
            )
        }
        this.layerIconDrawable = layerDrawable
        centerImageView.setImageDrawable(layerDrawable)
    }

    /***
     * Toggle the checked state on click
     */
    private fun handleClick(v: View) {
        // While the gate is off, clicks change nothing and the listener is not called.
        if (!FeatureGate.isEnabled()) {
            return
        }
        setIsCheckedWithAnimate(!checked)
    }

    /***
     * 按照传进来的 desiredWidth和desiredHeight 修改bitmap的宽高
     */
    private fun Drawable.cropDrawable(
        desiredWidth: Int,
        desiredHeight: Int
    ): Drawable {
        // The receiver must be a BitmapDrawable. It is scaled by the smaller ratio to fit inside
        // the target and centered, with transparent margins. Example: 1080x2400 into 200x200 gives
        // ratio 200/2400, drawn at about 90x200 from left 55.
        val originalBitmap = (this as BitmapDrawable).bitmap
        val resizeRatio = minOf(
            desiredWidth.toFloat() / originalBitmap.width,
            desiredHeight.toFloat() / originalBitmap.height
        )
        val newWidth = (originalBitmap.width * resizeRatio).toInt()
        val newHeight = originalBitmap.height * resizeRatio
        val left = (desiredWidth - newWidth) / 2
        val top = (desiredHeight.toFloat() - newHeight) / 2
        val outputBitmap = Bitmap.createBitmap(
            desiredWidth,
            desiredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(outputBitmap)
        val paint = Paint().apply {
            isAntiAlias = true
        }
        canvas.drawBitmap(
            originalBitmap,
            Rect(0, 0, originalBitmap.width, originalBitmap.height),
            Rect(left, top.toInt(), left + newWidth, (top + newHeight.toInt()).toInt()),
            paint
        )
        return BitmapDrawable(
            resources,
            outputBitmap
        )
    }

    /***
     * 通过动画实现icon渐变消失
     */
    private fun updateHideChooseIcon(
        showChoose: Boolean,
        drawable: Drawable?,
        gradientDrawable: GradientDrawable?,
        it: ValueAnimator
    ) {
        val alpha = (it.animatedValue as Float * 255).toInt()
        icChoose.alpha = alpha
        val layerDrawable = if (showChoose) {
            LayerDrawable(arrayOf(drawable ?: gradientDrawable, icChoose))
        } else {
            LayerDrawable(arrayOf(drawable ?: gradientDrawable))
        }
        this.layerIconDrawable = layerDrawable
        centerImageView.setImageDrawable(layerDrawable)
    }

    /***
     * Update the layer while the reset icon is being hidden
     */
    private fun updateHideResetIcon(
        showChoose: Boolean,
        drawable: Drawable?,
        gradientDrawable: GradientDrawable?,
        it: ValueAnimator
    ) {
        val alpha = (it.animatedValue as Float * 255).toInt()
        icChoose.alpha = alpha
        val layerDrawable = if (showChoose) {
            LayerDrawable(arrayOf(drawable ?: gradientDrawable, icChoose))
        } else {
            LayerDrawable(arrayOf(drawable ?: gradientDrawable))
        }
        this.layerIconDrawable = layerDrawable
        centerImageView.setImageDrawable(layerDrawable)
    }


    /**
     * Returns on no change so the listener never fires twice. `checked` is set before
     * refreshAnimation because that method reads it; unchecking then removes the icon layers at
     * once, and the listener runs last and sees the final state.
     */
    private fun setIsCheckedWithAnimate(isChecked: Boolean) {
        if (checked == isChecked) {
            return
        }
        checked = isChecked
        refreshAnimation()
        if (!checked) {
            showWallpaperOnly()
        }
        onCheckedListener?.let { it(this, checked) }
    }

    /**
     * Without a wallpaper the current layers are shown again unchanged, for example the disabled
     * image.
     */
    private fun showWallpaperOnly() {
        wallpaperDrawable?.let {
            layerIconDrawable = LayerDrawable(arrayOf(it))
        }
        // 直接设置图片
        centerImageView.setImageDrawable(layerIconDrawable)
    }

    /**
     * Both animators are cancelled first, so two sets never drive the same scale and alpha. Their
     * end listeners clear the fields, and the new set records itself when it starts.
     */
    private fun refreshAnimation() {
        fadeAnimator?.cancel()
        scaleAnimator?.cancel()
        if (checked) {
            createCheckedAnimator(centerImageView).start()
            // Allows hideChooseIcon to run later
            hidePrepared = true
        } else {
            createUncheckedAnimator(centerImageView).start()
        }
    }

    /**
     * Sets resetState even when there is no wallpaper, in which case nothing is drawn.
     */
    fun showResetOnWallpaper() {
        resetState = true
        wallpaperDrawable?.let { showResetIcon(it, showOverLay = true) }
    }

    /**
     * Changes only the visuals: `checked`, hidePrepared and the listener stay as they are, so
     * isChecked() can differ from what is shown.
     */
    fun animateToUnchecked() {
        fadeAnimator?.cancel()
        scaleAnimator?.cancel()
        createUncheckedAnimator(centerImageView).start()
    }

    fun animateToChecked() {
        fadeAnimator?.cancel()
        scaleAnimator?.cancel()
        createCheckedAnimator(centerImageView).start()
    }

    fun isDefaultWallpaper() = defaultWallpaper

    fun isChecked() = checked

    /**
     * Always adds the gray overlay; unlike setWallpaperBitmap, it does not set hidePrepared.
     */
    fun showChooseWithWallpaper() {
        wallpaperDrawable?.let { showChooseIcon(it, showOverLay = true) }
    }

    fun hideResetWithWallpaper() {
        resetState = false
        wallpaperDrawable?.let {
            hideResetIcon(
                it,
                showChoose = false
            )
        }
    }

    /**
     * If both drawable and gradientDrawable are given, drawable is used as the base. The fade
     * always starts from 0, so calling this while the icon is visible restarts it from
     * transparent.
     */
    protected fun showChooseIcon(
        drawable: Drawable? = null,
        gradientDrawable: GradientDrawable? = null,
        showOverLay: Boolean = false
    ) {
        DebugLog.log("ThemeColorBorderCheckBox", "showChooseIcon")
        iconAnimator?.cancel()
        iconAnimator = ObjectAnimator.ofFloat(icChoose, "alpha", 0f, 1f).apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addUpdateListener {
                updateChooseIcon(showOverLay, drawable, gradientDrawable, it)
            }
            start()
        }
    }

    /**
     * Uses the same iconAnimator as the choose fades, so starting a reset fade cancels any running
     * choose fade, and the reverse.
     */
    fun showResetIcon(
        drawable: Drawable? = null,
        gradientDrawable: GradientDrawable? = null,
        showOverLay: Boolean = false
    ) {
        DebugLog.log("ThemeColorBorderCheckBox", "showChooseIcon")
        iconAnimator?.cancel()
        iconAnimator = ObjectAnimator.ofFloat(resetIcon, "alpha", 0f, 1f).apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addUpdateListener {
                updateResetIcon(showOverLay, drawable, gradientDrawable, it)
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The press helper is attached here and released in onDetachedFromWindow, so each attach
        // is paired with one release.
        pressHelper.attach(this)
    }

    override fun onDetachedFromWindow() {
        fadeAnimator?.cancel()
        pressHelper.release()
        // Cleared after cancelling so a later cancel call does nothing until a new fade starts.
        iconAnimator?.cancel()
        iconAnimator = null
        super.onDetachedFromWindow()
    }

    /**
     * Always fades from full alpha and, unlike hideChooseIcon, has no hidePrepared gate.
     */
    fun hideResetIcon(
        drawable: Drawable? = null,
        gradientDrawable: GradientDrawable? = null,
        showChoose: Boolean = false
    ) {
        DebugLog.log("ThemeColorBorderCheckBox", "hideChooseIcon")
        iconAnimator?.cancel()
        iconAnimator = ObjectAnimator.ofFloat(resetIcon, "alpha", 1f, 0f).apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addUpdateListener {
                updateHideResetIcon(showChoose, drawable, gradientDrawable, it)
            }
            start()
        }
    }

    /***
     * Hide the choose icon
     */
    protected fun hideChooseIcon(
        drawable: Drawable? = null,
        gradientDrawable: GradientDrawable? = null,
        showChoose: Boolean = true
    ) {
        // Example: a new unchecked view gets setWallpaperBitmap with needAnimator true.
        // hidePrepared is still false, so this returns and the center view keeps its earlier
        // image.
        if (hidePrepared.not()) return
        DebugLog.log("ThemeColorBorderCheckBox", "hideChooseIcon")
        iconAnimator?.cancel()
        iconAnimator = ObjectAnimator.ofFloat(icChoose, "alpha", 1f, 0f).apply {
            duration = 300L
            interpolator = MotionInterpolator()
            addUpdateListener {
                updateHideChooseIcon(showChoose, drawable, gradientDrawable, it)
            }
            start()
        }
    }

    /**
     * The public path, with the same steps as a click. A listener that calls this again with the
     * same value returns at once.
     */
    fun setChecked(value: Boolean) {
        if (checked == value) {
            return
        }
        checked = value
        refreshAnimation()
        if (!checked) {
            DebugLog.log("ThemeColorBorderCheckBox", "justSetIcon $id")
            // 直接设置图片
            showWallpaperOnly()
        }
        onCheckedListener?.let { it(this, checked) }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            // The imageDrawable setter also writes this drawable into layer 0 of the current list;
            // the next line then shows it alone.
            imageDrawable = resources.getDrawable(com.oplus.wallpapers.core.base.R.drawable.ic_home_follow_lock_disabled)
            centerImageView.setImageDrawable(imageDrawable)
            borderImageView.visibility = INVISIBLE
            labelView?.setTextColor(
                ResourceUtils.getColor(this.context,
                    com.oplus.wallpapers.core.base.R.color.color_label_tertiary_dark
                )
            )
        } else {
            // Enabling only recolors the label; the image stays as it is, and the border becomes
            // visible again at the next fade-in.
            labelView?.setTextColor(
                ResourceUtils.resolveThemeColor(
                    this.context,
                    com.support.appcompat.R.attr.couiColorLabelOnColor
                )
            )
        }

    }

    /***
     * Clears the running fade animator once the fade-out ends
     */
    private class FadeOutListener(
        private val view: View,
        private val box: ThemeColorBorderCheckBox
    ) : AnimatorListenerAdapter() {
        /**
         * Clears the field only if it still holds this animator, so an older fade that ends late
         * leaves a newer one tracked.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (box.fadeAnimator == animation) {
                box.fadeAnimator = null
            }
        }
    }

    /***
     * Makes the view visible and records the fade animator when the fade-in starts
     */
    private class FadeInListener(
        private val view: View,
        private val box: ThemeColorBorderCheckBox
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // Needed because setEnabled(false) makes the border invisible, and a rising alpha
            // alone would not show it.
            view.visibility = View.VISIBLE
            box.fadeAnimator = animation
        }
    }

    /***
     * Clears the running fade animator once the fade-in ends
     */
    private class FadeInStartListener(
        private val view: View,
        private val box: ThemeColorBorderCheckBox
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The identity check works the same way as in FadeOutListener.
            if (box.fadeAnimator == animation) {
                box.fadeAnimator = null
            }
        }
    }

    companion object


}
