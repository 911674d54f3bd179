/*
 * Builds a rounded, blurred panel that holds a three-position seek bar and a centered title row
 * showing the icon and name of the selected style. Two identical title rows are stacked in the
 * frame, and the firstActive flag says which one is on screen. When the user moves the seek bar,
 * applyStyle loads the new icon and text into the hidden row and cross-fades the two rows with
 * spring animations run through one AnimationEndTracker. When that group of animations ends,
 * TitleSwitchListener hides the old row and flips firstActive, so the rows swap roles on each
 * switch.
 */
package com.oplus.wallpapers.wallpaperpreview.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Outline
import android.graphics.RenderEffect
import android.graphics.RuntimeShader
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.oplus.graphics.OplusOutlineAdapter
import com.oplus.view.OplusViewBackgroundRenderEffect
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.wallpaperpreview.nativecoui.NativeCOUISeekBar
import com.oplus.wallpapers.wallpaperpreview.widget.AiWallpaperSectionSeekbar
import java.io.BufferedReader
import java.io.InputStreamReader

class SeekBarContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The two title rows swap roles after each animated switch; firstActive picks which of them is
     * currently shown.
     */
    private lateinit var titleContainerFirst: LinearLayout
    private lateinit var titleContainerSecond: LinearLayout
    private lateinit var seekbar: AiWallpaperSectionSeekbar

    /**
     * Both icons are filled by applyStyle and mutated, so changing them leaves other drawables
     * loaded from the same resource untouched.
     */
    private var previousIcon: Drawable? = null
    private var currentIcon: Drawable? = null

    var mOnSeekBarChangeListener: OnStyleSelectedListener? = null

    /**
     * True while titleContainerFirst is the visible row. Only TitleSwitchListener flips it, once
     * all switch animations have ended.
     */
    private var firstActive = true

    // Animations
    private var titleText = ""

    /**
     * One tracker is reused for every switch; startSpringAnimations clears its animations and
     * listeners before each new group.
     */
    private val animator = AnimationEndTracker()

    // Rounded Corner
    var mContainerCornerRadius: Float = 0f

    /**
     * The radius is read before the outline provider is installed, and getOutline reads the field
     * each time it runs, so the outline uses the value held at that moment.
     */
    init {
        clipToOutline = true
        mContainerCornerRadius =
            context.resources.getDimension(R.dimen.ai_wallpaper_seek_container_radius)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.let {
                    // Builds a smooth rounded rect over the whole view; a null view gives a
                    // zero-sized outline. With clipToOutline set, children are clipped to this
                    // shape.
                    OplusOutlineAdapter(it, 1).setSmoothRoundRect(
                        0,
                        0,
                        view?.width ?: 0,
                        view?.height ?: 0,
                        mContainerCornerRadius
                    )
                }
            }
        }
        clipChildren = false

        // The title rows are added before the seek bar, so in this FrameLayout the seek bar is
        // drawn above them.
        setupTitleContainers()
        setupSeekBar()
        applyBackgroundBlur()
    }

    /**
     * Loads shader source from a raw resource and compiles it into a RuntimeShader that samples
     * the view's backdrop through its "background" uniform. createChainEffect(outer, inner) runs
     * the inner effect first, so the backdrop is blurred with radius 40 on both axes before the
     * shader runs.
     */
    private fun applyBackgroundBlur() {
        val resources: Resources = context.resources
        val rawResString = resources.readRawResource(R.raw.sharpen_effect)

        val inputShader = RuntimeShader(rawResString)
        val finalEffect = RenderEffect.createRuntimeShaderEffect(inputShader, "background")

        val blurEffect = RenderEffect.createBlurEffect(40f, 40f, Shader.TileMode.CLAMP)
        val chain: RenderEffect = RenderEffect.createChainEffect(finalEffect, blurEffect)

        OplusViewBackgroundRenderEffect.setBackgroundRenderEffect(chain, this)
    }

    /**
     * Jumps a cancelled switch to its end state: the row that was fading out is left at scale 0.8
     * and alpha 0, and the row that was fading in is left at full scale and alpha.
     */
    private fun completeCurrentAnimationInstantly() {
        LogUtils.d(TAG, "completeCurrentAnimationInstantly")
        val activeContainer = if (firstActive) titleContainerFirst else titleContainerSecond
        val nextContainer = if (firstActive) titleContainerSecond else titleContainerFirst

        activeContainer.apply {
            scaleX = START_SCALE
            scaleY = START_SCALE
            alpha = START_ALPHA
        }

        nextContainer.apply {
            scaleX = END_SCALE
            scaleY = END_SCALE
            alpha = END_ALPHA
        }
    }

    /**
     * Queues six animations. The outgoing row's scale X, scale Y and alpha go from 1 down to the
     * start values right away. The incoming row's three properties go from the start values up to
     * 1 after a delay of 1000 / 20 = 50. Scale uses STIFFNESS_HIGH and alpha uses STIFFNESS_LOW.
     */
    private fun startSpringAnimations(
        activeContainer: LinearLayout, inactiveContainer: LinearLayout
    ) {
        val animationDelay = 1000 / 20 * 1L

        animator.apply {
            // Clearing here also removes earlier listeners, which is why switchTitleWithAnimation
            // adds its listener only after this call.
            clearAnimations()
            clearListeners()

            // Animation for active container (fade out)
            addAnimation(
                createSpringAnimation(
                    activeContainer, COUIDynamicAnimation.SCALE_X, END_SCALE, START_SCALE,
                    STIFFNESS_HIGH
                ), "activeContainer_scale_x"
            )

            addAnimation(
                createSpringAnimation(
                    activeContainer, COUIDynamicAnimation.SCALE_Y, END_SCALE, START_SCALE,
                    STIFFNESS_HIGH
                ), "activeContainer_scale_y"
            )

            addAnimation(
                createSpringAnimation(
                    activeContainer, COUIDynamicAnimation.ALPHA, END_ALPHA, START_ALPHA,
                    STIFFNESS_LOW
                ), "activeContainer_alpha"
            )

            // Animation for inactive container (fade in) with delay
            addAnimationWithDelay(
                createSpringAnimation(
                    inactiveContainer, COUIDynamicAnimation.SCALE_X, START_SCALE, END_SCALE,
                    STIFFNESS_HIGH
                ), "inactiveContainer_scale_x", animationDelay
            )

            addAnimationWithDelay(
                createSpringAnimation(
                    inactiveContainer, COUIDynamicAnimation.SCALE_Y, START_SCALE, END_SCALE,
                    STIFFNESS_HIGH
                ), "inactiveContainer_scale_y", animationDelay
            )

            addAnimationWithDelay(
                createSpringAnimation(
                    inactiveContainer, COUIDynamicAnimation.ALPHA, START_ALPHA, END_ALPHA,
                    STIFFNESS_LOW
                ), "inactiveContainer_alpha", animationDelay
            )
        }
    }

    /**
     * Child order matters: index 0 is the ImageView and index 1 is the TextView. Other methods
     * read them with getChildAt(0) and getChildAt(1) and safe casts.
     */
    private fun createTitleContainer(): LinearLayout {
        val res = context.resources
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            val contentWrap = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = LayoutParams(contentWrap, contentWrap).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = res.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_title_container_margin_top)
            }

            // Image View with margin
            addView(ImageView(context).apply {
                val imageSize = res.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_title_image_size)
                layoutParams = LinearLayout.LayoutParams(imageSize, imageSize).apply {
                    marginEnd = res.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_title_image_margin_end)
                }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            })

            // Text View
            addView(TextView(context).apply {
                val textWrap = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = LinearLayout.LayoutParams(textWrap, textWrap)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(Color.WHITE)
                setLineHeight(res.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_title_line_height))
                gravity = Gravity.CENTER_VERTICAL
                // If the named typeface cannot be created, the text falls back to the default
                // typeface.
                try {
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                } catch (e: Exception) {
                    setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            })
        }
    }

    /**
     * Builds a b_2 for the given view and property. The stiffness and finalPosition go into the c
     * instance passed to B, and startValue is passed to o.
     */
    private fun createSpringAnimation(
        target: View, property: COUIDynamicAnimation.ViewProperty, startValue: Float,
        finalPosition: Float, stiffness: Float
    ): b_2 {
        return b_2(target, property).apply {
            B(
                com.garberex.appcompat.animation.dynamicanimation.c().apply {
                    d(0f)
                    g(stiffness)
                    f(finalPosition)
                }
            )
            m(0.0001f)
            o(startValue)
        }
    }

    /**
     * Maps seek bar positions 0, 1 and 2 to an icon and a string resource. Any other value returns
     * null, and both callers then return early.
     */
    private fun getStyleInfo(progress: Int): Pair<Int, Int>? {
        return when (progress) {
            0 -> Pair(R.drawable.ai_wallpaper_2d_style_icon, R.string.ai_wallpaper_style_2d)
            1 -> Pair(R.drawable.ai_wallpaper_3d_style_icon, R.string.ai_wallpaper_style_3d)
            2 -> Pair(R.drawable.ai_wallpaper_original_style_icon, R.string.ai_wallpaper_style_original)
            else -> null
        }
    }

    /**
     * Reads the resource line by line and adds "\n" after each line, so the result ends with a
     * newline. Any exception is logged and gives an empty string.
     */
    private fun Resources.readRawResource(rewResId: Int): String {
        return try {
            val inputStream = openRawResource(rewResId)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuffer()

            var tempString: String?

            while (bufferedReader.readLine().also { tempString = it } != null) {
                stringBuilder.append(tempString)
                stringBuilder.append("\n")
            }
            stringBuilder.toString()
        } catch (e: Exception) {
            LogUtils.e(TAG, "getRawResString: e = $e")
            ""
        }
    }

    private fun setupSeekBar() {
        seekbar = AiWallpaperSectionSeekbar(context).apply {
            val res = context.resources
            val seekbarWidth = res.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_section_seekbar_width)
            val seekbarHeight = res.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_section_seekbar_height)
            layoutParams = LayoutParams(seekbarWidth, seekbarHeight).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = res.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_section_seekbar_margin_bottom)
            }
            // With max 2 the bar has exactly the three positions that getStyleInfo knows. It
            // starts at 2, which matches updateTitleStyle(2) in setupTitleContainers.
            max = 2
            progress = 2

            setOnSeekBarChangeListener(object : NativeCOUISeekBar.NativeSeekBarChangeListener {
                // Starts at -1 so the first user change always passes the duplicate check.
                private var lastProgress = -1

                override fun onProgressChanged(seekBar: NativeCOUISeekBar, progress: Int, fromUser: Boolean) {
                    LogUtils.d(TAG, "onProgressChanged: progress  $progress fromUser $fromUser lastProgress  $lastProgress isAnimating")
                    // Changes not made by the user are ignored, as is a repeat of the last handled
                    // position. The outside listener is told before the title animation starts.
                    if (fromUser && progress != lastProgress) {
                        mOnSeekBarChangeListener?.onStyleSelected(progress)
                        applyStyle(progress)
                        lastProgress = progress
                    }
                }

                override fun onStartTrackingTouch(seekBar: NativeCOUISeekBar) {
                    LogUtils.d(TAG, "onStartTrackingTouch")
                }

                override fun onStopTrackingTouch(seekBar: NativeCOUISeekBar) {
                    LogUtils.d(TAG, "onStopTrackingTouch")
                }
            })
        }
        addView(seekbar)
    }

    private fun setupTitleContainers() {
        titleContainerFirst = createTitleContainer()
        // The second row starts invisible and GONE, so only the first row shows until the first
        // switch.
        titleContainerSecond = createTitleContainer().apply {
            alpha = START_ALPHA
            visibility = View.GONE
        }

        addView(titleContainerFirst)
        addView(titleContainerSecond)

        // Sets the first row directly, without animation, to the style at index 2.
        updateTitleStyle(2)
    }

    /**
     * Example: firstActive is true and the user moves to 1. The second row gets the 3D icon and
     * text and becomes visible at scale 0.8 and alpha 0. The first row shrinks and fades while the
     * second grows in after the delay. When all animations end, the first row goes GONE and
     * firstActive becomes false, so the next switch runs from the second row back to the first.
     */
    private fun switchTitleWithAnimation() {
        val currentIconSnapshot = currentIcon
        if (currentIconSnapshot == null) {
            return
        }

        LogUtils.d(TAG, "startCOUISpringAnimation isRunning ${animator.hasRunningAnimations()}")
        // A switch arriving mid-animation cancels the running group and snaps the rows to their
        // end state before a new group is queued.
        if (animator.hasRunningAnimations()) {
            animator.cancelAllAnimations()
            completeCurrentAnimationInstantly()
        }

        val activeContainer = if (firstActive) titleContainerFirst else titleContainerSecond
        val inactiveContainer = if (firstActive) titleContainerSecond else titleContainerFirst

        val nextImage = inactiveContainer.getChildAt(0) as? ImageView
        val nextText = inactiveContainer.getChildAt(1) as? TextView

        nextImage?.setImageDrawable(currentIconSnapshot)
        nextText?.text = titleText
        // The incoming row is reset to the start values so its animations begin from a known
        // state.
        inactiveContainer.apply {
            visibility = View.VISIBLE
            scaleX = START_SCALE
            scaleY = START_SCALE
            alpha = START_ALPHA
        }

        startSpringAnimations(activeContainer, inactiveContainer)

        // The listener must be added after startSpringAnimations, which clears listeners, and
        // before startAnimations.
        animator.addListener(TitleSwitchListener(activeContainer, this))
        animator.startAnimations()
    }

    /**
     * Captures the icon on the active row as previousIcon and stores the new icon and title before
     * the animated switch runs. An unknown progress value leaves everything unchanged.
     */
    private fun applyStyle(progress: Int) {
        val (icon, textRes) = getStyleInfo(progress) ?: return
        val activeContainer = if (firstActive) titleContainerFirst else titleContainerSecond
        val currentImageView = activeContainer.getChildAt(0) as? ImageView

        previousIcon = currentImageView?.drawable?.mutate()
        currentIcon = context.resources.getDrawable(icon, null).mutate()
        titleText = context.getString(textRes)

        switchTitleWithAnimation()
    }

    /**
     * Always writes to titleContainerFirst, whatever firstActive says, and starts no animation.
     */
    fun updateTitleStyle(progress: Int) {
        val (icon, textRes) = getStyleInfo(progress) ?: return
        (titleContainerFirst.getChildAt(0) as? ImageView)?.setImageResource(icon)
        (titleContainerFirst.getChildAt(1) as? TextView)?.text = context.getString(textRes)
    }

    fun getAiWallpaperSectionSeekbar(): AiWallpaperSectionSeekbar {
        return seekbar
    }

    /**
     * Runs once the tracker reports the whole group finished. It hides the row that faded out and
     * flips the owner's firstActive, which it can reach because it is nested in SeekBarContainer.
     */
    class TitleSwitchListener(
        private val layout: LinearLayout?,
        private val container: SeekBarContainer
    ) : AnimationEndTracker.AnimationGroupListener {

        override fun onAllAnimationsStarted() {
            LogUtils.d(TAG, "switchToNextTitleWithAnimation onAnimStart")
            super.onAllAnimationsStarted()
        }

        override fun onAllAnimationsEnded() {
            LogUtils.d(TAG, "switchToNextTitleWithAnimation onAnimEnd")
            layout?.visibility = View.GONE
            container.firstActive = !container.firstActive
        }
    }

    interface OnStyleSelectedListener {
        fun onStyleSelected(progress: Int)
    }

    companion object {

        private const val TAG = "SeekBarContainer"

        /**
         * The hidden state of a title row is scale 0.8 with alpha 0, and the shown state is scale
         * 1 with alpha 1.
         */
        private const val START_SCALE = 0.8f
        private const val END_SCALE = 1.0f

        private const val START_ALPHA = 0.0f
        private const val END_ALPHA = 1.0f

        /**
         * Passed through createSpringAnimation: the higher value is used for the scale animations
         * and the lower one for the alpha animations.
         */
        private const val STIFFNESS_HIGH = 0.6f
        private const val STIFFNESS_LOW = 0.2f
    }
}
