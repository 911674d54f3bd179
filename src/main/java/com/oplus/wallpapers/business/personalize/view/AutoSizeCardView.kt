/*
 * Builds a card that uses either the base card layout or a wide layout built in code, depending on
 * device posture and orientation. initViews picks the layout through isWideLayout. It then hides
 * the bottom mask, tints the title and arrow with the primary label color, and sets the root
 * background. The wide layout puts the title on the left 40% of the card and the background image
 * on the right 60%, split by a guideline. When the orientation changes, onConfigurationChanged
 * updates currentOrientation, rebuilds all child views and calls refresh. Views therefore come
 * from whichever layout matches the orientation at that moment.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.fonts.FontStyle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.core.base.view.ui.RoundedConstraintLayout
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.isLayoutRtl

class AutoSizeCardView(context: Context, attrs: AttributeSet?) :
    BaseCardView(context, attrs) {

    override fun initViews() {
        val context = context
        this.isClickable = true
        // Force dark is turned off so the platform does not recolor the card automatically. The
        // colors below are set explicitly instead.
        isForceDarkAllowed = false
        // isWideLayout reads currentOrientation, so the value held at the moment of this call
        // decides which layout is built.
        if (isWideLayout()) {
            buildLayout()
        } else {
            super.initViews()
        }

        this.bottomMaskView?.visibility = View.GONE
        val labelTextColor = ResourcesCompat.getColorStateList(
            resources,
            com.support.appcompat.R.color.coui_color_label_primary, context.theme
        )
        // If the color state list cannot be resolved, the title and arrow keep their current
        // colors. In the wide layout, this means the title stays transparent.
        labelTextColor?.let {
            cardTitleView?.setTextColor(it)
            cardArrowView?.imageTintList = createArrowTintList(it)
        }

        // When the a_2.a check returns true, the root gets breath_screen_cover_color. Otherwise it
        // is white.
        cardRootView?.setBackgroundColor(
            if (com.garberex.appcompat.darkmode.a_2.a(context)) {
                context.getColor(com.oplus.wallpapers.personal.R.color.breath_screen_cover_color)
            } else {
                Color.WHITE
            }
        )
    }

    private fun buildLayout() {
        isFocusable = true
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

        this.cardRootView = RoundedConstraintLayout(context).apply {
            borderWidth = 0.0F
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // setPadding works on left and right, not start and end. So the root has 16dp on the
            // left and 2dp on the right, even in RTL.
            setPadding(DisplayUtils.dpToPx(context, 16.0f), 0, DisplayUtils.dpToPx(context, 2.0f), 0)
        }

        this.cardTitleView = TextView(context).apply {
            id = View.generateViewId()
            setTextAppearance(android.R.style.TextAppearance_Large)
            ellipsize = TextUtils.TruncateAt.END
            this.isForceDarkAllowed = false
            maxLines = 2
            gravity = Gravity.CENTER_VERTICAL
            typeface = Typeface.create(Typeface.DEFAULT, FontStyle.FONT_WEIGHT_MEDIUM, false)
            // The title starts transparent and only becomes visible once initViews applies the
            // label color.
            setTextColor(Color.TRANSPARENT)
            // This is set after setTextAppearance, so 16sp overrides the size from the appearance.
            textSize = 16.0f
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The 16dp right margin is added only in RTL layouts.
                if (context.isLayoutRtl()) {
                    rightMargin = DisplayUtils.dpToPx(context, 16.0f)
                }
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = View.generateViewId()
            }
        }

        val guideline = Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                orientation = ConstraintLayout.LayoutParams.VERTICAL
                // The vertical guideline sits at 40% of the root's width. For example, a root
                // 1000px wide puts it at x = 400.
                guidePercent = 0.4F
            }
        }
        (this.cardArrowView?.layoutParams as? ConstraintLayout.LayoutParams)?.endToStart = guideline.id

        this.backgroundLayerView = AppCompatImageView(context).apply {
            id = View.generateViewId()
            // FIT_XY stretches the drawable to fill the image area, ignoring its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            isForceDarkAllowed = false
            setPadding(
                resources.getDimensionPixelSize(R.dimen.card_item_horizontal_padding),
                0,
                0,
                0
            )
            // A width of 0 with start and end constraints makes the image fill the space from the
            // guideline to the parent's end. In the 1000px example, that is 600px, less the left
            // padding.
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToEnd = guideline.id
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }

        // The guideline must be added to the same parent that holds the views constrained to its
        // id.
        this.cardRootView?.apply {
            addView(this@AutoSizeCardView.cardTitleView)
            addView(guideline)
            addView(backgroundLayerView)
        }
        addView(cardRootView)
    }

    /**
     * For example, an open fold-only device with AOD support gets the wide layout in any
     * orientation. A pad gets it only in portrait, and in landscape it uses the base layout.
     */
    private fun isWideLayout(): Boolean {
        val isFoldDeviceOpen =
            DisplayUtils.isFoldOnlyDeviceState(context) && (
                DisplayUtils.isSystemFoldingOpen(context) &&
                    AppFeatureUtil.isAodSupported()
                )
        return isFoldDeviceOpen ||
            (DisplayUtils.isPadDevice() && (currentOrientation == Configuration.ORIENTATION_PORTRAIT))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // A null config, or an unchanged orientation, leaves the views as they are.
        newConfig?.orientation?.let {
            if (currentOrientation != it) {
                currentOrientation = it
                // The old children are removed first, so the rebuilt root is not added beside the
                // previous one.
                removeAllViews()
                initViews()
                refresh()
            }
        }
    }
}
