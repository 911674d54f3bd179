/*
 * Builds, entirely in code, a wallpaper card: a placeholder image sets the card's shape, a
 * thumbnail covers it, and name text, a label row, an icon and three small thumbnails are placed
 * over it by percentage guidelines. Each child is a lazy property, and several read other
 * children's ids inside their initializers, so reading one property first creates the views it
 * depends on. The init block reads every property, so all children except pressHelper are built
 * during construction, and it adds them in a fixed order. Touch events drive pressHelper before
 * normal touch handling runs.
 */
package com.oplus.wallpapers.business.home.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.garberex.appcompat.pressfeedback.b_2
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.base.view.RoundImageView

/**
 * <p>功能描述: 艺术壁纸的View View</p>
 */
@SuppressLint("UseCompatLoadingForDrawables")
class ArtWallpaperItemView(context: Context) : ConstraintLayout(context) {

    /**
     * Wraps this view; only onTouchEvent reads it, so it is created on the first touch, not during
     * construction.
     */
    private val pressHelper by lazy(LazyThreadSafetyMode.NONE) {
        b_2(this)
    }

    /**
     * Sizes the whole card. Zero width and height with all four edges on the parent make both
     * sides match constraints, and dimensionRatio derives one side from the other, so with the
     * card's WRAP_CONTENT height the card's height comes from this ratio. No image is set on the
     * thumbnail in this class, so this drawable shows until a caller supplies one.
     */
    val wallpaperPlaceHolder by lazy(LazyThreadSafetyMode.NONE) {
        InspirationRoundImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.placeholder_art_wallpaper)
            contentDescription = null
            applyRoundCorner(R.dimen.home_large_item_radius)
            layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                dimensionRatio = context.getString(R.string.art_wallpaper_item_ratio)
            }
        }
    }

    /**
     * Takes all four edges from the placeholder, so it always covers exactly the placeholder's
     * box; reading this property first creates the placeholder to get its id.
     */
    val wallpaperThumbnail by lazy(LazyThreadSafetyMode.NONE) {
        InspirationRoundImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            contentDescription = null
            applyRoundCorner(R.dimen.home_large_item_radius)
            layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = wallpaperPlaceHolder.id
                endToEnd = wallpaperPlaceHolder.id
                topToTop = wallpaperPlaceHolder.id
                bottomToBottom = wallpaperPlaceHolder.id
            }
        }
    }

    /**
     * Vertical guideline at 5.77% of the card width; with guidelineEnd at 94.23% the two give
     * equal side insets, e.g. 57.7 px and 942.3 px on a 1000 px wide card.
     */
    val guidelineStart by lazy(LazyThreadSafetyMode.NONE) {
        Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.VERTICAL
                guidePercent = 0.0577f
            }
        }
    }

    val guidelineEnd by lazy(LazyThreadSafetyMode.NONE) {
        Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.VERTICAL
                guidePercent = 0.9423f
            }
        }
    }

    /**
     * Horizontal guideline at 12% of the card height, e.g. 72 px down on a 600 px tall card;
     * guidelineBottom at 88% puts its line at 528 px on the same card.
     */
    val guidelineTop by lazy(LazyThreadSafetyMode.NONE) {
        Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                guidePercent = 0.12f
            }
        }
    }

    val guidelineBottom by lazy(LazyThreadSafetyMode.NONE) {
        Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                guidePercent = 0.88f
            }
        }
    }

    /**
     * Anchored only at the top-start corner formed by guidelineStart and guidelineTop. Its width
     * wraps the text but never drops below art_wallpaper_item_name_width, and its height is fixed,
     * so one ellipsized line is shown.
     */
    val nameTextView by lazy {
        TextView(context).apply {
            id = View.generateViewId()
            background = context.getDrawable(R.drawable.art_name_text_view_bg)
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            minWidth =
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_item_name_width)
            val padding =
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_item_name_padding)
            setPadding(padding, 0, padding, 0)
            isSingleLine = true
            setTextColor(context.getColor(android.R.color.white))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.art_wallpaper_item_name_size)
            )
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_item_name_height)
            ).apply {
                startToEnd = guidelineStart.id
                topToBottom = guidelineTop.id
            }
        }
    }

    /**
     * Holds the period, separator and label views, which init adds. It is start-aligned with
     * nameTextView and sits below it by art_wallpaper_item_label_margin_top, so creating it also
     * creates nameTextView.
     */
    val labelContainer by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            background = context.getDrawable(R.drawable.art_name_text_view_bg)
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_item_label_height)
            ).apply {
                startToStart = nameTextView.id
                topToBottom = nameTextView.id
                topMargin = context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_item_label_margin_top)
            }
        }
    }

    /**
     * Its text is not set in this class. As a LinearLayout child with weight 1, it starts from
     * art_wallpaper_period_width, and any extra width in the row is split with artLabelTextView by
     * their equal weights.
     */
    val periodTextView by lazy {
        TextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_period_width),
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                1f,
            )
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            isSingleLine = true
            // Shares the minimum width and padding with artLabelTextView, so the two halves of the
            // label row look alike.
            val artTypeViewMinWidth =
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_type_min_width)
            val padding =
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_name_and_period_padding)
            minWidth = artTypeViewMinWidth
            setPadding(padding, 0, padding, 0)
            setTextColor(context.getColor(android.R.color.white))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.art_wallpaper_item_period_size)
            )
        }
    }

    /**
     * A fixed-size white bar between the period and the label, kept centered in the row by its
     * layout gravity.
     */
    val separatorView by lazy {
        View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_item_name_interval_width),
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_item_name_interval_height)
            ).apply {
                gravity = Gravity.CENTER
            }
            setBackgroundColor(context.getColor(android.R.color.white))
        }
    }

    /**
     * Styled like periodTextView, but its text comes from the art_wallpaper_label string, not from
     * a caller.
     */
    val artLabelTextView by lazy {
        TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                1f
            )
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            isSingleLine = true
            val artTypeViewMinWidth =
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_type_min_width)
            val padding =
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_name_and_period_padding)
            minWidth = artTypeViewMinWidth
            setPadding(padding, 0, padding, 0)
            text = context.getString(R.string.art_wallpaper_label)
            setTextColor(context.getColor(android.R.color.white))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.art_wallpaper_item_period_size)
            )
        }
    }

    /**
     * Top edge for the icon at 60.7% of the card height; on a 600 px tall card the icon spans
     * 364.2 px to 528 px, about 163.8 px tall.
     */
    val guidelineArtIconTop by lazy {
        Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                guidePercent = 0.607f
            }
        }
    }

    /**
     * Height is set by the band between guidelineArtIconTop and guidelineBottom. Only the start
     * edge is constrained horizontally, so its width follows from that height through
     * art_wallpaper_icon_ratio.
     */
    val artIconImageView by lazy {
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.art)
            contentDescription = null
            layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToEnd = guidelineStart.id
                topToBottom = guidelineArtIconTop.id
                bottomToTop = guidelineBottom.id
                dimensionRatio = context.getString(R.string.art_wallpaper_icon_ratio)
            }
        }
    }

    /**
     * Top edge of the three small thumbnails at 42.7% of the card height, e.g. 256.2 px on a 600
     * px tall card.
     */
    val guidelineThumbnailTop by lazy {
        Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                guidePercent = 0.427f
            }
        }
    }

    /**
     * Start of the small-thumbnail chain at 49.7% of the card width, so the chain covers the right
     * half up to guidelineEnd (94.23%).
     */
    val guidelineThumbnailStart by lazy {
        Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.VERTICAL
                guidePercent = 0.497f
            }
        }
    }

    /**
     * Head of a three-view horizontal chain running from guidelineThumbnailStart to guidelineEnd.
     * Its height spans guidelineThumbnailTop to guidelineBottom, and its width follows from
     * art_wallpaper_thumbnail_ratio. The end link cannot name smallThumbnail2 here, because
     * smallThumbnail2's initializer reads smallThumbnail1 and would re-enter this one.
     */
    val smallThumbnail1 by lazy {
        RoundImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setRoundRadius(
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_small_pic_radius)
            )
            setHasBorder(true)
            setType(1)
            setDefaultOutlineColor(context.getColor(R.color.white))
            layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToEnd = guidelineThumbnailStart.id
                topToBottom = guidelineThumbnailTop.id
                bottomToTop = guidelineBottom.id
                // Temporary id; replaced with the next thumbnail's id in init
                endToStart = View.generateViewId()
                // ConstraintLayout reads the chain style from the chain head. Spread-inside pins
                // the first and last thumbnails to the chain ends and shares the leftover width
                // evenly between the gaps.
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                dimensionRatio = context.getString(R.string.art_wallpaper_thumbnail_ratio)
            }
        }
    }

    /**
     * Middle link of the chain; its top and bottom follow smallThumbnail1, so all three thumbnails
     * get the same height and, through the shared ratio, the same width.
     */
    val smallThumbnail2 by lazy {
        RoundImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setRoundRadius(
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_small_pic_radius)
            )
            setHasBorder(true)
            setType(1)
            setDefaultOutlineColor(context.getColor(R.color.white))
            layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToEnd = smallThumbnail1.id
                topToTop = smallThumbnail1.id
                bottomToBottom = smallThumbnail1.id
                // Temporary id; replaced with the next thumbnail's id in init
                endToStart = View.generateViewId()
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                dimensionRatio = context.getString(R.string.art_wallpaper_thumbnail_ratio)
            }
        }
    }

    /**
     * Tail of the chain; ending on guidelineEnd lines its right edge up with the card's inset. Its
     * chain style is repeated here but only the head's is used.
     */
    val smallThumbnail3 by lazy {
        RoundImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setHasBorder(true)
            setType(1)
            setDefaultOutlineColor(context.getColor(R.color.white))
            setRoundRadius(
                context.resources.getDimensionPixelSize(R.dimen.art_wallpaper_small_pic_radius)
            )
            layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToEnd = smallThumbnail2.id
                topToTop = smallThumbnail1.id
                bottomToBottom = smallThumbnail1.id
                endToStart = guidelineEnd.id
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                dimensionRatio = context.getString(R.string.art_wallpaper_thumbnail_ratio)
            }
        }
    }

    /**
     * Order matters: the label row is filled before it is added, and the two temporary end links
     * are replaced once all three thumbnails exist, so the chain is complete before the first
     * layout.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Opts this card out of the system's automatic dark-mode recoloring, so its drawables and
        // the white text keep their colors.
        isForceDarkAllowed = false
        labelContainer.addView(periodTextView)
        labelContainer.addView(separatorView)
        labelContainer.addView(artLabelTextView)
        (smallThumbnail1.layoutParams as LayoutParams).endToStart = smallThumbnail2.id
        (smallThumbnail2.layoutParams as LayoutParams).endToStart = smallThumbnail3.id
        // Children are drawn in the order they are added, so the thumbnail covers the placeholder
        // and the text, icon and small thumbnails are drawn over both.
        addView(wallpaperPlaceHolder)
        addView(wallpaperThumbnail)
        addView(guidelineStart)
        addView(guidelineEnd)
        addView(guidelineTop)
        addView(guidelineBottom)
        addView(nameTextView)
        addView(labelContainer)
        addView(guidelineArtIconTop)
        addView(artIconImageView)
        addView(guidelineThumbnailTop)
        addView(guidelineThumbnailStart)
        addView(smallThumbnail1)
        addView(smallThumbnail2)
        addView(smallThumbnail3)
    }

    /**
     * Passes true to pressHelper.e on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL; other
     * actions leave it unchanged. Handling CANCEL clears the pressed state when a parent takes the
     * gesture, e.g. while scrolling. The result always comes from super, so click handling is the
     * same as without this override.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> pressHelper.e(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pressHelper.e(false)
        }
        return super.onTouchEvent(event)
    }
}
