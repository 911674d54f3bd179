/*
 * Draws a pressable button that scales down under the finger and passes the release to a listener
 * stored by setOnClickListener. Construction inflates the button layout. When the home-page
 * reflection flag is on, it also adds a border animation view and a bottom shadow, and it hooks
 * the press helper's scale callback to the wrapper and shadow. On attach, the background drawable
 * is applied to the background image, along with a blur render effect when the flag is on.
 * setAnimationProgress moves the border animation and the background alpha together, and it does
 * nothing while the flag is off.
 */
package com.oplus.wallpapers.personal.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garberex.appcompat.pressfeedback.b_2
import com.oplus.anim.EffectiveAnimationView
import com.oplus.view.OplusViewBackgroundRenderEffect
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.setScale
import kotlin.LazyThreadSafetyMode

@SuppressLint("ClickableViewAccessibility")
class AllThemeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Both drawables are lazy, so only the one picked by updateBackground is ever read from
     * resources.
     */
    private val lightOSDrawable by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(context, R.drawable.all_theme_button_shape_lightos_background)
    }

    private val fullyOSDrawable by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(context, R.drawable.all_theme_button_shape_background)
    }
    /**
     * These view lookups are lazy and must not run before init has added the inflated root; their
     * first use in init comes after addView.
     */
    private val buttonWrapper: ViewGroup by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.buttonWrapper)
    }
    private val buttonBackground: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.buttonBackground)
    }
    private val shadowImage: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.buttonShadow)
    }
    private val pressHelper by lazy(LazyThreadSafetyMode.NONE) {
        b_2(context)
    }
    private var clickListener: OnClickListener? = null
    private var animationView: EffectiveAnimationView? = null

    init {
        // The root is inflated unattached but with this view as parent, so addView uses the layout
        // params built from its XML.
        LayoutInflater.from(context).inflate(R.layout.all_theme_button_layout, this, false).also { root ->
            addView(root)
        }
        if (AppFeatureUtil.isHomePageReflectionEffect()) {
            animationView = EffectiveAnimationView(context)
            // The animation view fills the wrapper, so it scales along with the wrapper during
            // press feedback.
            buttonWrapper.addView(animationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            shadowImage.visibility = View.VISIBLE
            shadowImage.setImageResource(R.drawable.all_theme_button_bottom_shadow)
        } else {
            shadowImage.visibility = View.GONE
        }
        pressHelper.j(object : b_2.b_3 {
            override fun c(scale: Float) {
                buttonWrapper.setScale(scale)
                shadowImage.setScale(scale)
                if (AppFeatureUtil.isHomePageReflectionEffect()) {
                    shadowImage.translationY = 0f
                    // Raises the shadow as the button shrinks: scale 1.0 gives 0, scale 0.95 gives
                    // (0.05 / 0.1) * -6 = -3, and scale 0.9 gives -6 pixels.
                    shadowImage.translationY = (1f - scale) / (1f - 0.9f) * -6f
                }
            }
        })

        // Starting at progress 1.0 shows the border animation's final frame until
        // setAnimationProgress moves it.
        animationView?.run {
            visibility = View.VISIBLE
            setCacheComposition(false)
            setAnimation("light_button_border.json")
            progress = 1.0f
        }

        // Every event is consumed here, so the wrapper never reaches standard click handling. Each
        // ACTION_UP calls the stored listener and sends a statistics report, while ACTION_CANCEL
        // only ends the press without a click.
        buttonWrapper.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressHelper.e(true)
                    true
                }

                MotionEvent.ACTION_UP -> {
                    pressHelper.e(false)
                    clickListener?.onClick(view)
                    StatisticsUtils.reportFuncEnter(StatisticsUtils.FuncEnterFunc.ALL_THEMES,
                        StatisticsUtils.FuncEnterEntry.INSPIRATION_THEME_HOME)
                    true
                }

                MotionEvent.ACTION_CANCEL -> {
                    pressHelper.e(false)
                    true
                }

                else -> true
            }
        }
    }

    /**
     * Blurs by radius 30 on both axes, mirroring edge pixels, and sets the effect on the
     * background image through the platform's background render effect.
     */
    private fun applyBlurEffect() {
        if (!AppFeatureUtil.isHomePageReflectionEffect()) {
            return
        }
        val radius = 30f
        val blurEffect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR)
        OplusViewBackgroundRenderEffect.setBackgroundRenderEffect(blurEffect, buttonBackground)
    }

    private fun updateBackground() {
        buttonBackground.background = if (AppFeatureUtil.isHomePageReflectionEffect()) {
            fullyOSDrawable
        } else {
            lightOSDrawable
        }
    }

    /**
     * The background and blur are applied again on each attach, so the flag value at that moment
     * decides the look.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateBackground()
        applyBlurEffect()
    }

    fun setAnimationProgress(progress: Float) {
        if (!AppFeatureUtil.isHomePageReflectionEffect()) {
            return
        }
        // The animation gets the raw progress and only the alpha below is clamped, so a progress
        // of 1.5 still gives an alpha of 1.0.
        animationView?.progress = progress
        // Raise the button background alpha from 0.6 to 1.0 as progress goes from 0.0 to 1.0
        val alpha = progress.coerceIn(0f, 1f) * (1f - 0.6f) + 0.6f
        buttonBackground.alpha = alpha
    }

    /**
     * Keeps the listener instead of passing it to View, so clicks come only from the wrapper's
     * touch listener in init; passing null removes it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    private companion object
}
