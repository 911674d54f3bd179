/*
 * Draws one card of a grid: a title over a background image inside a rounded container, with the
 * container placed by its size and margins. setPersonalCardItem copies an item's drawable, text
 * color, count, style, title and corner flag into the view, then positions the container through
 * updateLayoutParams. Column width is computed in initView and again on every measure and
 * orientation change, and each time the container's params are reapplied. On each draw the title
 * color is derived from the background image when the drawable has changed. Touches on the
 * container run a view scale animation paired with a ValueAnimator that tracks the scale, and
 * lifting the finger notifies the listener.
 */
package com.oplus.wallpapers.business.personalize.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.oplus.aiunit.vision.AnimationListenerAdapter
import com.oplus.aiunit.vision.ContextUtils
import com.oplus.aiunit.vision.ContrastColorUtils
import com.oplus.aiunit.vision.DebugLog
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.aiunit.vision.FontSizeUtils
import com.oplus.aiunit.vision.PressAnimationUtils
import com.oplus.aiunit.vision.ScreenUtils
import com.oplus.wallpapers.core.base.view.ui.RoundFrameLayout
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.business.personalize.R as PersonalizeR
import com.support.control.R as SupportR

class PersonalCard : LinearLayout {

    /**
     * Layout variant copied from the bound item. Together with totalCount and the view id it picks
     * a branch in updateLayoutParams. For counts 3 to 5, a null or unmatched value leaves the
     * container's params as they were.
     */
    private var imageStyle: Int? = null
    private var imageContainer: RoundFrameLayout? = null
    private var backgroundLayer: AppCompatImageView? = null
    /**
     * Numeric twin of the press animation. It is replaced on every ACTION_DOWN, and its update
     * listener feeds pressScale and may start a deferred release.
     */
    private var pressAnimator: ValueAnimator? = null
    private var actionListener: OnActionSelectedListener? = null
    /**
     * Width in pixels of one grid column. It is set in initView and recomputed by updateItemWidth
     * on every measure, and every size and marginStart in updateLayoutParams is built from it.
     */
    private var itemWidth = 0
    private var personalCardItem: PersonalCardItem? = null
    /**
     * Returned by getObtainedDrawableType. bindItemState resets it through defaultCardType, which
     * yields the same value as this initial one.
     */
    private var cardType: String = "small"
    private var titleView: TextView? = null
    /**
     * Latest animated value from pressAnimator, and 1 before any press. The release animation
     * starts from it, so the card springs back from where the press left it.
     */
    private var pressScale = 1f
    /**
     * Set when a finger lifts early in the press. While it is true, startReleaseAnimation does
     * nothing and the animator's update listener starts the release instead.
     */
    private var releasePending = false
    private var textColorList: ColorStateList? = null
    /**
     * Background drawable the title color was last derived from. Comparing against it makes the
     * contrast color computed once per drawable rather than on every draw.
     */
    private var lastDrawable: Drawable? = null

    /**
     * Reused buffer for getWindowVisibleDisplayFrame, so repeated measures allocate no new Rect.
     */
    private val windowFrame: Rect = Rect()

    /**
     * Holds 1 or 2, the values of Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE,
     * and is compared against those constants to choose pad margins.
     */
    private var orientation: Int = 1

    /**
     * Every constructor inflates and wires the same children through initView, so cards built in
     * code and from XML behave alike.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    companion object

    /**
     * Called on each ACTION_UP on the image container, right after the release animation is
     * started or deferred; ACTION_CANCEL never calls it.
     */
    interface OnActionSelectedListener {
        fun onActionSelected()
    }

    /**
     * The layer is made visible even when drawable is null. A new drawable no longer equals
     * lastDrawable, so the title color is recomputed on the next draw.
     */
    fun setBackgroundLayerDrawable(drawable: Drawable?) {
        ContextUtils.prepare(context)
        backgroundLayer?.visibility = VISIBLE
        backgroundLayer?.setImageDrawable(drawable)
    }

    /**
     * Resolved through this card's context, so the drawable follows that context's theme.
     */
    fun setBackgroundLayerDrawableRes(@DrawableRes res: Int) {
        setBackgroundLayerDrawable(context.getDrawable(res))
    }

    fun setImageStyle(imageStyle: Int) {
        this.imageStyle = imageStyle
    }

    fun setIsNeedCorner(backgroundCorner: Boolean) {
        imageContainer?.setNeedCorner(backgroundCorner)
    }

    fun setOnActionSelectedListener(listener: OnActionSelectedListener?) {
        actionListener = listener
    }

    /**
     * Binds an item and re-places the card, and the order of calls matters. The id is set first
     * because updateLayoutParams branches on it. The background goes in before setTextColor so the
     * contrast color is computed against the new drawable. totalCount and imageStyle are stored
     * before updateLayoutParams reads them.
     */
    fun setPersonalCardItem(personalCardItem: PersonalCardItem) {
        this.personalCardItem = personalCardItem
        this.id = personalCardItem.getItemId()
        this.setBackgroundLayerDrawable(personalCardItem.getBackgroundDrawable(context))
        var colorList: ColorStateList? = personalCardItem.getTextColor()
        // A color list matching this single-color value is replaced by the theme's floating button
        // label color list, resolved with this view's theme.
        if (colorList == ColorStateList.valueOf(0x7FFFFFFF)) {
            colorList = ResourcesCompat.getColorStateList(
                this.resources,
                SupportR.color.coui_floating_button_label_text_color,
                this.context.theme
            )
        }
        this.setTextColor(colorList)
        this.setTotalCount(personalCardItem.getTotalCount())
        this.setImageStyle(personalCardItem.getImageStyle())
        this.setCardTypeTitle(personalCardItem.getTitle(context))
        this.setIsNeedCorner(personalCardItem.isNeedCorner())
        // Replaces the stored item with the Builder's result and resets cardType before layout
        // runs.
        bindItemState(personalCardItem)
        updateLayoutParams()
    }

    /**
     * Only stores the count. The card is re-placed on the next updateLayoutParams call, which
     * setPersonalCardItem and every measure make.
     */
    fun setTotalCount(totalCardCount: Int) {
        this.totalCount = totalCardCount
    }

    fun setCardTypeTitle(@StringRes res: Int) {
        setCardTypeTitle(context.getString(res))
    }

    fun setCardTypeTitle(title: String?) {
        titleView?.text = title
    }

    /**
     * Always returns small, because cardType is only ever assigned that value.
     */
    fun getObtainedDrawableType(): String {
        return cardType
    }

    /**
     * Number of cards in the group, null until set. A null count, or any count other than 1 to 5,
     * gives the plain itemWidth by height params.
     */
    private var totalCount: Int? = null

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflates the layout into this card itself, so the children looked up below belong to
        // this view's hierarchy.
        val view = View.inflate(context, R.layout.os_preview_image_item, this)
        imageContainer = view.findViewById(R.id.image_container)
        backgroundLayer = view.findViewById(R.id.personal_background_layer)
        titleView = view.findViewById(R.id.personal_item_name)
        titleView?.apply {
            // The title's current pixel size is handed to FontSizeUtils together with the view it
            // adapts.
            val baseFontSize = this.textSize
            baseFontSize.let { it ->
                FontSizeUtils.adaptFontSize(it, this, 3)
            }
        }

        // Falls back to 1, the portrait constant, when resources or configuration are missing.
        orientation = context.resources?.configuration?.orientation ?: 1
        // A pad splits the screen width, minus two gaps and two side margins, into three columns,
        // using the landscape margin when in landscape. A phone splits it, minus one gap and two
        // margins, into two columns. With a 1080 px phone screen, a 24 px gap and a 32 px margin:
        // (1080 - 24 - 64) / 2 = 496, and integer division drops any remainder.
        itemWidth = if (DisplayUtils.isPad()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                (ScreenUtils.getScreenWidth() - this.context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) * 2 - this.context.resources.getDimensionPixelSize(
                    R.dimen.ux_personal_card_margin_start
                ) * 2) / 3
            } else {
                ((ScreenUtils.getScreenWidth() - this.context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) * 2 - this.context.resources.getDimensionPixelSize(
                    R.dimen.ux_personal_land_card_margin_start
                ) * 2) / 3)
            }
        } else {
            ((ScreenUtils.getScreenWidth() - this.context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) - this.context.resources.getDimensionPixelSize(
                R.dimen.ux_personal_card_margin_start
            ) * 2) / 2)
        }
        // Returns true for every event, so the container consumes the whole gesture and keeps
        // receiving its later events.
        imageContainer?.setOnTouchListener { v, event ->
            when (event?.action) {
                // A new press first stops any running press animator and builds a fresh one. It
                // then starts the view animation, whose start listener launches that animator so
                // the two run in step.
                MotionEvent.ACTION_DOWN -> {
                    finishPressAnimation(true)
                    startPressAnimator(v)
                    startPressAnimation(v, pressAnimator)
                }

                // If finishPressAnimation leaves releasePending set, startReleaseAnimation returns
                // at once and the animator's update listener starts the release later. The action
                // listener still fires immediately.
                MotionEvent.ACTION_UP -> {
                    finishPressAnimation(false)
                    startReleaseAnimation(v, pressScale)
                    actionListener?.onActionSelected()
                }

                // Runs the same release path as a lift but never notifies the listener.
                MotionEvent.ACTION_CANCEL -> {
                    finishPressAnimation(false)
                    startReleaseAnimation(v, pressScale)
                }
            }
            true
        }
    }

    private fun bindItemState(personalCardItem: PersonalCardItem) {
        // The stored item becomes the Builder's output, built from this item and its own total
        // count, replacing the reference set in setPersonalCardItem.
        this.personalCardItem = PersonalCardItem.Builder(
            personalCardItem,
            personalCardItem.getTotalCount()
        ).build()
        this.cardType = defaultCardType()
    }

    private fun defaultCardType(): String {
        return "small"
    }

    /**
     * Places the image container inside the card using size and margins chosen from totalCount,
     * imageStyle and the view id. A first-column card starts at the side margin, and a
     * second-column card at itemWidth + gap + margin: with 496, 24 and 32 that is 552. Lower rows
     * are reached through topMargin. Each branch assigns new layout params to the container, which
     * requests a fresh layout.
     */
    private fun updateLayoutParams() {
        // Phones use square cells, with height equal to itemWidth; pads use a fixed dimension.
        val height =
            if (DisplayUtils.isPad()) context.resources.getDimensionPixelSize(PersonalizeR.dimen.pad_device_height) else itemWidth
        when (totalCount) {
            // A single card spans two rows plus the gap between them: with height 496 and gap 24
            // it is 496 * 2 + 24 = 1016 px tall.
            1 -> {
                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height * 2 + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration)).apply {
                    topMargin = 0
                    marginStart =
                        if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                        } else {
                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                        }
                }
            }

            // Two cards sit side by side: id 0 in the first column and any other id in the second,
            // each one cell plus the offset tall.
            2 -> {
                if (id == 0) {
                    imageContainer?.layoutParams = LinearLayout.LayoutParams(
                        itemWidth,
                        height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)
                    ).apply {
                        marginStart =
                            if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                            } else {
                                context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                            }
                        topMargin = 0
                    }
                } else {
                    imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                        marginStart =
                            if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start) + context.resources.getDimensionPixelSize(
                                    R.dimen.ux_personal_card_item_decoration
                                )
                            } else {
                                itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start) + context.resources.getDimensionPixelSize(
                                    R.dimen.ux_personal_card_item_decoration
                                )
                            }
                        topMargin = 0
                    }
                }
            }

            3 -> {
                when (imageStyle) {
                    // With three cards in style 0, a phone card is two cells, one gap and two
                    // offsets tall, while a pad card is one cell plus the offset and starts at the
                    // v2 margin.
                    0 -> {
                        imageContainer?.layoutParams = LinearLayout.LayoutParams(
                            itemWidth,
                            if (DisplayUtils.isPad()) {
                                height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)
                            } else {
                                height * 2 + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) + context.resources.getDimensionPixelSize(
                                    R.dimen.ux_personal_card_item_offset
                                ) * 2
                            }
                        ).apply {
                            marginStart =
                                if (DisplayUtils.isPad()) {
                                    context.resources.getDimensionPixelSize(PersonalizeR.dimen.ux_personal_card_margin_start_v2)
                                } else {
                                    if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                    } else {
                                        context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                    }
                                }
                            topMargin = 0
                        }
                    }

                    // In style 1, id 0 sits at the top of the first column and other ids go to the
                    // second column. Even ids drop one row: with height 496, gap 24 and offset 8,
                    // id 2 gets topMargin 528.
                    1 -> {
                        when (id) {
                            0 -> {
                                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                                    topMargin = 0
                                    marginStart =
                                        if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                        } else {
                                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                        }
                                }
                            }

                            else -> {
                                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                                    marginStart =
                                        if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) + context.resources.getDimensionPixelSize(
                                                R.dimen.ux_personal_land_card_margin_start
                                            )
                                        } else {
                                            itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) + context.resources.getDimensionPixelSize(
                                                R.dimen.ux_personal_card_margin_start
                                            )
                                        }
                                    topMargin =
                                        if (id % 2 == 0) height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) + context.resources.getDimensionPixelSize(
                                            R.dimen.ux_personal_card_item_offset
                                        ) else 0
                                }
                            }
                        }
                    }

                    // In style 2, id 0 takes the first column. On a pad, id 2 takes the third
                    // column at 2 * itemWidth + 2 * gap + the v2 margin, and other ids use the
                    // second column.
                    2 -> {
                        when (id) {
                            0 -> {
                                DebugLog.d(
                                    "PersonalCard",
                                    "padAdapt RECTANGLE id = 0"
                                )
                                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                                    topMargin = 0
                                    marginStart =
                                        if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                        } else {
                                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                        }
                                }
                            }

                            else -> {
                                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                                    if (id == 2 && DisplayUtils.isPad()) {
                                        DebugLog.d(
                                            "PersonalCard",
                                            "padAdapt RECTANGLE pad"
                                        )
                                        marginStart =
                                            itemWidth * 2 + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) * 2 + context.resources.getDimensionPixelSize(
                                                PersonalizeR.dimen.ux_personal_card_margin_start_v2
                                            )
                                    } else {
                                        DebugLog.d(
                                            "PersonalCard",
                                            "padAdapt RECTANGLE portrait"
                                        )
                                        marginStart =
                                            itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) + context.resources.getDimensionPixelSize(
                                                PersonalizeR.dimen.ux_personal_card_margin_start_v2
                                            )
                                    }
                                    // Only a phone card with an even id drops one row; every pad
                                    // card and every odd id stays at the top.
                                    topMargin =
                                        if ((id != 2 || !DisplayUtils.isPad()) && id % 2 == 0 && !DisplayUtils.isPad()) height + context.resources.getDimensionPixelSize(
                                            R.dimen.ux_personal_card_item_decoration
                                        ) + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset) else 0
                                }
                            }
                        }
                    }
                }
            }

            4 -> {
                when (imageStyle) {
                    // With four cards in style 0, the card sits in the first column of the top
                    // row, one cell plus the offset tall.
                    0 -> {
                        imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                            topMargin = 0
                            marginStart =
                                if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                } else {
                                    context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                }
                        }
                    }

                    // In style 1, ids 0 and 1 fill the top row. Other ids go to a second row at
                    // topMargin height + 2 * gap, with even ids in the first column and odd ids in
                    // the second.
                    1 -> {
                        when (id) {
                            0 -> {
                                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                                    topMargin = 0
                                    marginStart =
                                        if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                        } else {
                                            context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                        }
                                }
                            }

                            1 -> {
                                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                                    topMargin = 0
                                    marginStart =
                                        if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) + context.resources.getDimensionPixelSize(
                                                R.dimen.ux_personal_land_card_margin_start
                                            )
                                        } else {
                                            itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) + context.resources.getDimensionPixelSize(
                                                R.dimen.ux_personal_card_margin_start
                                            )
                                        }
                                }
                            }

                            else -> {
                                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                                    topMargin =
                                        height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) * 2
                                    marginStart =
                                        if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            if (id % 2 == 0) {
                                                context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                            } else {
                                                itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start) + context.resources.getDimensionPixelSize(
                                                    R.dimen.ux_personal_card_item_decoration
                                                )
                                            }
                                        } else {
                                            if (id % 2 == 0) {
                                                context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                            } else {
                                                itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start) + context.resources.getDimensionPixelSize(
                                                    R.dimen.ux_personal_card_item_decoration
                                                )
                                            }
                                        }
                                }
                            }
                        }
                    }

                    // In style 2, the row starts one cell plus a single gap down, and even ids go
                    // left while odd ids go right.
                    2 -> {
                        imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                            topMargin =
                                height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration)
                            marginStart =
                                if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    if (id % 2 == 0) {
                                        context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                    } else {
                                        itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start) + context.resources.getDimensionPixelSize(
                                            R.dimen.ux_personal_card_item_decoration
                                        )
                                    }
                                } else {
                                    if (id % 2 == 0) {
                                        context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                    } else {
                                        itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start) + context.resources.getDimensionPixelSize(
                                            R.dimen.ux_personal_card_item_decoration
                                        )
                                    }
                                }
                        }
                    }
                }
            }

            5 -> {
                when (imageStyle) {
                    // With five cards in style 0, a double-height card fills the first column,
                    // sized like the single-card case.
                    0 -> {
                        imageContainer?.layoutParams = LinearLayout.LayoutParams(
                            itemWidth,
                            height * 2 + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration)
                        ).apply {
                            marginStart =
                                if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                } else {
                                    context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                }
                            topMargin = 0
                        }
                    }

                    // In style 1, the card sits in the second column and is exactly one cell tall,
                    // without the offset. Id 1 stays at the top, and any other id moves down by
                    // height + gap.
                    1 -> {
                        imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height).apply {
                            marginStart =
                                if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start) + context.resources.getDimensionPixelSize(
                                        R.dimen.ux_personal_card_item_decoration
                                    )
                                } else {
                                    itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start) + context.resources.getDimensionPixelSize(
                                        R.dimen.ux_personal_card_item_decoration
                                    )
                                }
                            topMargin =
                                if (id != 1) height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) else 0
                        }
                    }

                    // In style 2, the card is placed in a third row at topMargin 2 * height + 2 *
                    // gap. Odd ids take the first column and even ids the second, the reverse of
                    // the four-card rows.
                    2 -> {
                        imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_offset)).apply {
                            topMargin =
                                height * 2 + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) * 2
                            marginStart =
                                if (DisplayUtils.isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    if (id % 2 != 0) {
                                        context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start)
                                    } else {
                                        itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_land_card_margin_start) + context.resources.getDimensionPixelSize(
                                            R.dimen.ux_personal_card_item_decoration
                                        )
                                    }
                                } else {
                                    if (id % 2 != 0) {
                                        context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start)
                                    } else {
                                        itemWidth + context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_margin_start) + context.resources.getDimensionPixelSize(
                                            R.dimen.ux_personal_card_item_decoration
                                        )
                                    }
                                }
                        }
                    }
                }
            }

            else -> {
                // Any other count, including null, gets plain params with no margins.
                imageContainer?.layoutParams = LinearLayout.LayoutParams(itemWidth, height)
            }
        }
    }

    /**
     * Skipped while a release is pending, because the press animator's update listener calls this
     * again once it passes the threshold. Any running view animation is cleared first, so the 340
     * ms release starts from scale instead of competing with the press animation.
     */
    private fun startReleaseAnimation(view: View?, scale: Float) {
        if (!releasePending) {
            view?.clearAnimation()
            view?.startAnimation(PressAnimationUtils.createReleaseAnimation(view, scale, 340L))
        }
    }

    /**
     * The view animation scales toward 0.92. Its listener starts the ValueAnimator only when the
     * animation actually starts, and a null animator is tolerated.
     */
    private fun startPressAnimation(view: View?, animator: ValueAnimator?) {
        view?.clearAnimation()
        val pressAnimation = PressAnimationUtils.createPressAnimation(view, 0.92f)
        pressAnimation.setAnimationListener(
            PressAnimatorStartListener(
                animator
            )
        )
        view?.startAnimation(pressAnimation)
    }

    /**
     * A nested rather than inner class, so it holds only the animator and no reference to the
     * card.
     */
    class PressAnimatorStartListener(private val animator: ValueAnimator?) : AnimationListenerAdapter() {
        override fun onAnimationStart(animation: Animation) {
            animator?.start()
        }
    }

    /**
     * Reads the title's current colors, which can be the derived contrast color rather than the
     * list passed to setTextColor.
     */
    fun getTextColor(): ColorStateList? {
        return titleView?.textColors
    }

    /**
     * The static WallpaperCarouselLayoutManager.paramsInitialized flag is set on every
     * configuration change. Width is recomputed only when the orientation differs from the stored
     * one or no configuration arrives: with 1 stored, a landscape config stores 2 and re-runs
     * updateItemWidth.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        DebugLog.d(
            "PersonalCard",
            "padAdapt newConfig " + newConfig?.orientation
        )
        WallpaperCarouselLayoutManager.paramsInitialized = true
        if (newConfig == null || orientation != newConfig.orientation) {
            // Any value other than landscape, including a missing configuration, is stored as 1.
            orientation = if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1
            updateItemWidth()
        }
    }

    /**
     * Uses the window's visible display frame rather than the screen width and, unlike initView,
     * always applies ux_personal_card_margin_start. On a pad, a 2000 px frame with a 24 px gap and
     * a 32 px margin gives (2000 - 48 - 64) / 3 = 629 after integer division. The container is
     * then re-placed with the new width.
     */
    private fun updateItemWidth() {
        this.getWindowVisibleDisplayFrame(windowFrame)
        itemWidth = if (DisplayUtils.isPad()) {
            (windowFrame.width() - context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) * 2 - context.resources.getDimensionPixelSize(
                R.dimen.ux_personal_card_margin_start
            ) * 2) / 3
        } else {
            (windowFrame.width() - context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_item_decoration) - context.resources.getDimensionPixelSize(
                R.dimen.ux_personal_card_margin_start
            ) * 2) / 2
        }
        updateLayoutParams()
    }

    /**
     * Width and container params are refreshed before super.onMeasure, so the children are
     * measured with the current column size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        updateItemWidth()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Compares the text's single-line width with the title's measured width. Text wider than
        // the view will wrap, so the larger bottom margin is used. The cast requires the title's
        // parent to give it FrameLayout params.
        val desiredWidth = titleView?.paint?.measureText(titleView?.text.toString())
        val centerWidth = titleView?.measuredWidth
        if (desiredWidth != null && centerWidth != null) {
            val layoutParams = titleView?.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin =
                if (desiredWidth > centerWidth) context.resources.getDimensionPixelSize(R.dimen.ux_personal_card_title_bottom_margin_max_line) else context.resources.getDimensionPixelSize(
                    R.dimen.ux_personal_card_title_bottom_margin
                )
            titleView?.layoutParams = layoutParams
        }
    }

    /**
     * Runs after the children are drawn. updateTextColorFromImage returns early unless the
     * background drawable changed, so most frames do no color work.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        updateTextColorFromImage()
    }

    /**
     * Stores the base list first, then lets updateTextColorFromImage derive a contrast color from
     * it. The stored list is applied directly only when that call returns a color and both the
     * passed list and the returned color differ from the title's current colors.
     */
    fun setTextColor(colorRes: ColorStateList?) {
        textColorList = colorRes
        val colorList = updateTextColorFromImage()
        if (colorRes != getTextColor() && getTextColor() != colorList) {
            colorList?.let {
                titleView?.setTextColor(textColorList)
            }
        }
    }

    // Derives a title color that contrasts with the part of the image behind the title,
    // recomputed only when the background drawable changes.
    private fun updateTextColorFromImage(): ColorStateList? {
        // Returns null and leaves the title as it is when no base list is set, the list has no
        // colors, there is no background drawable, or the drawable was already handled.
        val colorStateList = textColorList ?: return null
        // The color array comes through the com.oplus.wrapper ColorStateList, and only its first
        // entry is passed on as the base color.
        val list = com.oplus.wrapper.content.res.ColorStateList(colorStateList).colors
        if (list == null || list.isEmpty()) {
            return null
        } else if (backgroundLayer?.drawable == null || lastDrawable == backgroundLayer?.drawable) {
            return null
        }
        // Recorded before the computation, so a later draw with the same drawable skips this work.
        lastDrawable = backgroundLayer?.drawable
        // The title's bounds, relative to its parent, are passed to ContrastColorUtils along with
        // the background layer's measured size.
        val viewRect = Rect(titleView!!.left, titleView!!.top, titleView!!.right, titleView!!.bottom)
        val contrastColorStateList = ColorStateList.valueOf(
            ContrastColorUtils.getContrastColor(
                backgroundLayer?.drawable!!,
                viewRect,
                backgroundLayer!!.measuredWidth,
                backgroundLayer!!.measuredHeight,
                list[0]
            )
        )
        titleView?.setTextColor(contrastColorStateList)
        return contrastColorStateList
    }

    // On release early in the press animation, the release is deferred until the
    // press animator has passed 40% of its duration.
    private fun finishPressAnimation(isPress: Boolean) {
        releasePending = false
        pressAnimator?.apply {
            if (isRunning) {
                // With the 200 ms animator from startPressAnimator, the threshold is 80 ms. A lift
                // at 50 ms sets releasePending and leaves the animator running, while a lift at
                // 120 ms cancels it. A new press always cancels.
                releasePending = !isPress && (currentPlayTime < duration * 0.4f)
                if (!releasePending) cancel()
            }
        }
    }

    /**
     * Only creates the animator; PressAnimatorStartListener starts it. The update listener records
     * each scale, and once play time passes 40 percent while a release is pending it cancels
     * itself and starts the release from that scale, completing the deferral begun in
     * finishPressAnimation.
     */
    private fun startPressAnimator(view: View?) {
        pressAnimator = PressAnimationUtils.createPressAnimator(200L, 0.92f)
        pressAnimator?.addUpdateListener {
            pressScale = it.animatedValue as Float
            if (releasePending && it.currentPlayTime > it.duration * 0.4f) {
                releasePending = false
                it.cancel()
                startReleaseAnimation(view, pressScale)
            }
        }
    }
}
