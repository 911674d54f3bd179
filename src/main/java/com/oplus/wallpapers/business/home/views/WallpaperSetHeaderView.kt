/*
 * Builds, entirely in code, a fixed-height header row for a wallpaper set: a full-size selector
 * background, a title, a size label and an arrow icon at the end. All four are ConstraintLayout
 * children with generated ids, created in init. The title and the size label form a packed
 * horizontal chain from the parent start to the arrow, so both sit at the start and ellipsize when
 * space runs out. The title's end constraint can only name the size label once that label exists,
 * so it is set again after both are built.
 */
package com.oplus.wallpapers.business.home.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.support.appcompat.R as AppcompatR

/**
 * Covers the direct context.getDrawable call used for the clickable background.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class WallpaperSetHeaderView(context: Context) : ConstraintLayout(context) {

    val wallpaperSetButton: ImageButton
    val wallpaperSetSize: TextView
    val wallpaperSetLabel: TextView
    val contentClickableBg: TextView

    init {
        // The width matches the parent and the height comes from a resource. The 16dp top and 4dp
        // bottom padding is taken out of that height, so children constrained to the parent's top
        // and bottom are centred in what remains.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.wallpaper_set_header_height)
        )
        setPadding(
            0,
            DisplayUtils.dpToPx(context, 16f),
            0,
            DisplayUtils.dpToPx(context, 4f),
        )

        val startEndMargin = context.resources.getDimensionPixelSize(R.dimen.wall_paper_list_horizontal_out_padding)
        val contentToSizePadding = context.resources.getDimensionPixelSize(R.dimen.wallpaper_set_header_content_to_size_padding)
        val startMargin = context.resources.getDimensionPixelSize(R.dimen.wallpaper_list_title_start)
        val labelToArrowButtonPadding = context.resources.getDimensionPixelSize(R.dimen.wallpaper_set_clickable_header_to_arrow_padding)
        val sizeTextPadding = context.resources.getDimensionPixelSize(R.dimen.wallpaper_set_text_background_horizontal_padding)
        // getDimension returns pixels as a float, which both text views apply with COMPLEX_UNIT_PX
        // so the value is not scaled a second time.
        val titleTextSize = context.resources.getDimension(R.dimen.home_item_label_text)

        val contentTypeFace = Typeface.create("sans-serif-medium", Typeface.NORMAL)

        // Clickable area.
        contentClickableBg = TextView(context).apply {
            this.id = View.generateViewId()
            // MATCH_CONSTRAINT on both axes, with all four edges tied to the parent, makes it fill
            // the padded area. No other child is constrained to it, so hiding it moves nothing.
            this.layoutParams = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.MATCH_CONSTRAINT,
            ).apply {
                this.startToStart = LayoutParams.PARENT_ID
                this.topToTop = LayoutParams.PARENT_ID
                this.bottomToBottom = LayoutParams.PARENT_ID
                this.endToEnd = LayoutParams.PARENT_ID
            }
            background = context.getDrawable(AppcompatR.drawable.coui_list_selector_background)
            isVisible = false
            isForceDarkAllowed = false
        }

        // Arrow button.
        wallpaperSetButton = AppCompatImageButton(context).apply {
            this.id = View.generateViewId()
            // A fixed 16x24dp box, centred vertically. Its end margin equals the list's horizontal
            // outer padding.
            this.layoutParams = LayoutParams(
                DisplayUtils.dpToPx(context, 16F),
                DisplayUtils.dpToPx(context, 24F)
            ).apply {
                val mE = startEndMargin
                this.bottomToBottom = LayoutParams.PARENT_ID
                this.endToEnd = LayoutParams.PARENT_ID
                this.topToTop = LayoutParams.PARENT_ID
                this.marginEnd = mE
            }
            this.setPadding(0, 0, 0, 0)
            // The icon is decorative: it takes no clicks, draws no background and has no content
            // description.
            this.isClickable = false
            this.background = null
            this.contentDescription = null
            this.scaleType = ImageView.ScaleType.CENTER_INSIDE

            this.setImageResource(AppcompatR.drawable.coui_btn_next)
        }

        // Title text.
        wallpaperSetLabel = TextView(context).apply {
            this.id = View.generateViewId()
            this.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_CONSTRAINT
            ).apply {
                this.marginEnd = contentToSizePadding

                this.marginStart = startMargin
                // The size label has no id yet, so this first gets a fresh id that no view uses;
                // the real target is assigned at the end of init.
                this.endToStart = View.generateViewId()
                this.startToStart = LayoutParams.PARENT_ID
                this.topToTop = LayoutParams.PARENT_ID
                this.bottomToBottom = LayoutParams.PARENT_ID

                // The chain head decides the style. A bias of 0 pushes the packed pair to the
                // start instead of centring it.
                this.horizontalChainStyle = LayoutParams.CHAIN_PACKED
                this.horizontalBias = 0F
                // Lets WRAP_CONTENT shrink to the space left by the chain. A long title is then
                // cut off with an ellipsis instead of pushing the size label over the arrow.
                this.constrainedWidth = true
            }
            this.ellipsize = TextUtils.TruncateAt.END
            this.gravity = Gravity.CENTER_VERTICAL
            this.maxLines = 1
            this.setTextColor(context.getColor(R.color.home_primary_text))
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            this.typeface = contentTypeFace
            this.setPadding(0, 0, 0, 0)
        }

        // Size text.
        wallpaperSetSize = TextView(context).apply {
            this.id = View.generateViewId()
            this.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_CONSTRAINT
            ).apply {
                // This margin sets the gap before the arrow. The horizontal text padding below is
                // added on the label's end side, inside its own width.
                this.marginEnd = labelToArrowButtonPadding
                this.endToStart = wallpaperSetButton.id
                this.startToEnd = wallpaperSetLabel.id
                this.topToTop = LayoutParams.PARENT_ID
                this.bottomToBottom = LayoutParams.PARENT_ID

                this.horizontalChainStyle = LayoutParams.CHAIN_PACKED
                this.constrainedWidth = true
            }

            this.ellipsize = TextUtils.TruncateAt.END
            this.gravity = Gravity.CENTER_VERTICAL
            this.maxLines = 1
            this.setTextColor(context.getColor(R.color.home_header_size))
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            this.setPadding(0, 0, sizeTextPadding, 0)
        }

        // The params were created as ConstraintLayout.LayoutParams just above, so the cast holds.
        wallpaperSetLabel.layoutParams.let { lp ->
            val p = (lp as LayoutParams)
            p.endToStart = wallpaperSetSize.id
        }

        // Views are drawn in the order they are added, so the selector background goes first and
        // paints beneath the other three.
        addView(contentClickableBg)
        addView(wallpaperSetButton)
        addView(wallpaperSetLabel)
        addView(wallpaperSetSize)
    }
}
