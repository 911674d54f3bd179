/*
 * Builds a tappable card: a full-size background image under a bottom gradient mask, with a title
 * of up to two lines and an end arrow, all inside a rounded constraint layout added to this
 * FrameLayout. Construction reads row and column spans from XML, records the orientation and
 * builds the views. bindData then stores a BaseDto, sets the title and content description, starts
 * an image load and routes clicks to the dto's jump. The stored orientation, kept current by
 * onConfigurationChanged, picks the size key passed to the image loader. Touch and window attach
 * events are forwarded to a lazily created b_2 helper.
 */
package com.oplus.wallpapers.business.personalize.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garberex.appcompat.pressfeedback.b_2
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.imageloader.ImageLoadCallback
import com.oplus.wallpapers.business.personalize.imageloader.ImageLoaderUtils
import com.oplus.wallpapers.business.personalize.utils.TextSizeUtil
import com.oplus.wallpapers.core.base.view.ui.RoundedConstraintLayout
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.personal.R as PersonalR
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.wallpapers.rely.utils.isLayoutRtl

@SuppressLint("ClickableViewAccessibility")
open class BaseCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private val logTag: String = BaseCardView::class.java.simpleName
        fun getLogTag(): String {
            return logTag
        }

        /**
         * Delegates the whole click to the dto's jump, using the card's context.
         */
        private fun handleCardClick(cardDto: BaseDto, view: BaseCardView, v: View) {
            cardDto.jump(view.context)
        }

        /**
         * Runs from a posted task in setTitle, because a TextView reports a line count of 0 until
         * it has been laid out.
         */
        private fun adjustHeightForLines(textView: TextView, view: BaseCardView) {
            val lineCount = textView.lineCount
            val tallHeight = textView.context.resources.getDimensionPixelSize(
                PersonalR.dimen.icon_style_image_name_container_height_double_line
            )
            val baseHeight = textView.context.resources.getDimensionPixelSize(
                PersonalR.dimen.icon_style_image_name_container_height
            )
            // Mask and title get the same minimum height, so the bottom-anchored mask grows with
            // the title. A two-line title gives both views the double-line height; one line, or
            // zero, gives the base height.
            view.bottomMaskView?.minimumHeight = if (lineCount > 1) tallHeight else baseHeight
            textView.minimumHeight = if (lineCount > 1) tallHeight else baseHeight
        }
    }

    /**
     * Created on first use without synchronization, so it must only be reached from the main
     * thread, where the view callbacks that use it run.
     */
    private val pressHelperLazy = lazy(LazyThreadSafetyMode.NONE) { b_2(context) }
    private fun getPressHelper(): b_2 = pressHelperLazy.value

    /**
     * Replaced by each non-null configuration change and read by getDrawConfigSizeType to choose
     * the pad size key.
     */
    protected var currentOrientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * Set from layout_columnSpanCompat and layout_rowSpanCompat in the constructor, defaulting to
     * 1 when the attribute is absent.
     */
    var columnSpan = 1
    var rowSpan = 1
    protected var backgroundLayerView: AppCompatImageView? = null
    protected var cardTitleView: TextView? = null
    protected var bottomMaskView: View? = null
    protected var cardArrowView: ImageView? = null
    /**
     * Null until the first bindData; refresh and subclasses do nothing while it is null.
     */
    protected var cardDto: BaseDto? = null
    protected var cardRootView: ViewGroup? = null

    init {
        setForceDarkAllowed(false)
        val a: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PersonalCardLayout_Layout,
            0,
            0
        )
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            rowSpan = a.getInteger(
                R.styleable.PersonalCardLayout_Layout_layout_rowSpanCompat,
                1
            )
            columnSpan = a.getInteger(
                R.styleable.PersonalCardLayout_Layout_layout_columnSpanCompat,
                1
            )
        } finally {
            a.recycle()
        }

        currentOrientation = context.resources.configuration.orientation
        // Runs last in construction, after the spans and orientation are set.
        initViews()
    }

    /**
     * Returns null when no background drawable is set yet. Otherwise it computes one color from
     * the background image over this card's bounds and the background view's measured size,
     * falling back to 0 for a missing view.
     */
    protected fun createArrowTintList(textColor: ColorStateList): ColorStateList? {
        val bitmapDrawable = backgroundLayerView?.drawable ?: return null
        val wallpaperRect = Rect(left, top, right, bottom)

        val annotatedColorStateList = com.oplus.wrapper.content.res.ColorStateList(textColor)
        // The first color of the given list is the default handed to the adaptive color
        // calculation.
        val defaultColor = annotatedColorStateList.colors.first()

        val adaptiveTextColor = BitmapUtil.getAdaptiveTextColor(
            bitmapDrawable, wallpaperRect, backgroundLayerView?.measuredWidth ?: 0,
            backgroundLayerView?.measuredHeight ?: 0, defaultColor
        )

        // The result is a single-color list, so every state gets the same tint.
        return ColorStateList.valueOf(adaptiveTextColor)
    }

    open fun initViews() {
        isClickable = true
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES

        cardRootView = RoundedConstraintLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val backgroundLayer = AppCompatImageView(context).apply {
            // Each child gets a generated id because ConstraintLayout constraints refer to views
            // by id.
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.FIT_XY
            isForceDarkAllowed = false
            // A 0×0 size constrained to all four parent edges means match-constraints, so the
            // background fills the card.
            layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        this.backgroundLayerView = backgroundLayer

        val bottomMask = ImageView(context).apply {
            id = View.generateViewId()
            setBackgroundResource(PersonalR.drawable.gradient_overlay_square)
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
            minimumHeight = context.resources.getDimensionPixelSize(
                PersonalR.dimen.icon_style_image_name_container_height
            )
        }
        this.bottomMaskView = bottomMask

        val cardArrow = ImageView(context).apply {
            id = View.generateViewId()
            val arrowDrawable = ContextCompat.getDrawable(
                context, com.support.appcompat.R.drawable.coui_btn_next
            )?.mutate()
            // mutate gives this view its own drawable state, so the white tint does not reach
            // other users of the same drawable.
            arrowDrawable?.setTint(Color.WHITE)
            setImageDrawable(arrowDrawable)
            layoutParams = ConstraintLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 12f),
                DisplayUtils.dpToPx(context, 24f)
            ).apply {
                // The 16dp gap goes on the physical side that faces the card edge: left in RTL,
                // right otherwise.
                if (isLayoutRtl(context)) {
                    leftMargin = DisplayUtils.dpToPx(context, 16f)
                } else {
                    rightMargin = DisplayUtils.dpToPx(context, 16f)
                }
            }
        }
        this.cardArrowView = cardArrow

        val cardTitle = TextView(context).apply {
            id = View.generateViewId()
            setTextAppearance(android.R.style.TextAppearance_Large)
            ellipsize = TextUtils.TruncateAt.END
            isForceDarkAllowed = false
            gravity = if (isLayoutRtl(context)) {
                Gravity.RIGHT or Gravity.CENTER_VERTICAL
            } else {
                Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
            maxLines = 2
            setTextColor(Color.WHITE)
            textSize = 16f
            typeface = Typeface.create(Typeface.DEFAULT, 500, false)
            minimumHeight = context.resources.getDimensionPixelSize(
                PersonalR.dimen.icon_style_image_name_container_height
            )
            // Zero width between the parent start and the arrow's start makes the title take the
            // remaining width and ellipsize at the end.
            layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                if (isLayoutRtl(context)) {
                    rightMargin = DisplayUtils.dpToPx(context, 16f)
                } else {
                    leftMargin = DisplayUtils.dpToPx(context, 16f)
                }
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                cardArrow?.let { endToStart = it.id }
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        TextSizeUtil.setScaledTextSize(
            cardTitle.textSize, cardTitle, 3
        )
        this.cardTitleView = cardTitle

        // Center the arrow vertically on the title and pin it to the end
        (cardArrow?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Inside this nested apply, id is the title's id, while bottomToBottom and topToTop
            // still belong to the arrow's layout params.
            cardTitle?.apply {
                bottomToBottom = id
                topToTop = id
            }
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Add order is draw order: background first, then the mask over it, then the title and
        // arrow on top.
        cardRootView?.apply {
            addView(backgroundLayer)
            addView(bottomMask)
            addView(cardTitle)
            addView(cardArrow)
        }
        addView(cardRootView)
    }

    /**
     * Stores the dto so refresh can rebind it later; calling it again overwrites the title,
     * description, image and click listener.
     */
    open fun bindData(cardDto: BaseDto) {
        this.cardDto = cardDto
        setTitle(cardDto.title)
        contentDescription = cardDto.title
        setBackgroundLayerImage(cardDto)
        // setOnClickListener replaces the previous listener, so rebinding does not stack clicks.
        setOnClickListener {
            handleCardClick(cardDto, this, it)
        }
    }

    /**
     * Pads choose by orientation, so a pad in landscape gives "pad_land". A folding-only device
     * needs all three fold checks to get "fold_big". Everything else, including a phone in
     * landscape, gets "large".
     */
    open fun getDrawConfigSizeType(): String = if (DisplayUtils.isPadDevice()) {
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) "pad_land" else "pad_port"
    } else if (DisplayUtils.isFoldOnlyDeviceState(context) &&
        DisplayUtils.isSystemFoldingOpen(context) &&
        AppFeatureUtil.isAodSupported()
    ) {
        "fold_big"
    } else {
        "large"
    }

    /**
     * The subtitle is the image key passed to the loader along with the size type and the dto. A
     * synchronous or asynchronous result sets the same background view.
     */
    open fun setBackgroundLayerImage(cardDto: BaseDto) {
        ImageLoaderUtils.dispatchLoad(
            getDrawConfigSizeType(),
            cardDto.subtitle,
            cardDto,
            object : ImageLoadCallback {
                override fun onLoad(drawable: Drawable) {
                    WallpaperLog.logVerbose("InnerWallpaper", getLogTag(), "bindDataWithView onLoad:   ${cardDto.title}")
                    backgroundLayerView?.setImageDrawable(drawable)
                }

                override fun onAsyncLoad(drawable: Drawable) {
                    WallpaperLog.logVerbose("InnerWallpaper", getLogTag(), "bindDataWithView onAsyncLoad:   ${cardDto.title}")
                    backgroundLayerView?.setImageDrawable(drawable)
                }

                // On failure the error is only logged, and whatever drawable the background
                // already had stays.
                override fun onError(e: Throwable?) {
                    WallpaperLog.logVerbose(
                        "InnerWallpaper",
                        getLogTag(),
                        "bindDataWithView loadPic load image ${cardDto.subtitle} error: ${e?.message}"
                    )
                }
            }
        )
    }

    /**
     * Line-dependent heights are adjusted after the posted layout pass, not immediately.
     */
    open fun setTitle(title: String?) {
        cardTitleView?.text = title
        cardTitleView?.let { titleView ->
            titleView.post { adjustHeightForLines(titleView, this) }
        }
    }

    /**
     * Does nothing before the first bindData.
     */
    fun refresh() {
        cardDto?.let { bindData(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach passes this view to the helper's l, and detach passes null.
        getPressHelper().l(this)
    }

    /**
     * Only records the new orientation; reloading content is left to subclasses.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            currentOrientation = newConfig.orientation
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getPressHelper().l(null)
    }

    /**
     * The helper's e is called with true on ACTION_DOWN and with false on ACTION_UP or
     * ACTION_CANCEL, only while the view is enabled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> getPressHelper().e(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> getPressHelper().e(false)
                else -> {}
            }
        }
        // The event still goes to the base handling, so click dispatch is unaffected.
        return super.onTouchEvent(event)
    }
}
