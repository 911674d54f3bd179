/*
 * Builds a themed list row entirely in code: a title with a subtitle below it, a count label after
 * the title, and an arrow at the end of the title row. Below them sits a DragToJumpLayout holding
 * a recycler view and a footer with a drag icon. Each child is created lazily with a generated id.
 * The init block first attaches the children and then constrains them, and that order matters
 * because the constraint set is cloned from the attached children and refers to them by id. The
 * children are public properties so callers can bind text, set adapters and toggle the hidden
 * count and drag icon.
 */
package com.oplus.wallpapers.business.inspiration.view

import android.content.Context
import android.os.Trace
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.COUIRecyclerView
import com.garberex.appcompat.textview.COUITextView
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.core.base.view.DragToJumpLayout
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlin.LazyThreadSafetyMode

open class InspirationThemeListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filled from this layout in applyConstraints and applied once during init. Because it is
     * public, it keeps those constraints for later use.
     */
    val constraintSet = ConstraintSet()

    /**
     * Each child is built on first access, which happens in addChildViews during init.
     * LazyThreadSafetyMode.NONE skips locking, so access must stay on one thread.
     */
    val inspirationThemeTitle: FontWeightTextView by lazy(LazyThreadSafetyMode.NONE) {
        FontWeightTextView(context).apply {
            // Every direct child needs an id, because ConstraintSet addresses children by id and
            // its clone rejects children that have none.
            id = generateViewId()
            setTextAppearance(com.support.appcompat.R.style.couiTextAppearanceHeadline6)
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
            minHeight =
                resources.getDimensionPixelSize(R.dimen.wallpaper_style_dialog_horizontal_margin_fold_small)
            setTextColor(context.getColor(com.support.appcompat.R.color.coui_color_label_primary))
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Unlike the title it gets no explicit layout params, so addView gives it the parent's default
     * params.
     */
    val inspirationThemeSubTitle: FontWeightTextView by lazy(LazyThreadSafetyMode.NONE) {
        FontWeightTextView(context).apply {
            id = generateViewId()
            setTextAppearance(com.support.appcompat.R.style.couiTextButtonM)
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
            minHeight =
                resources.getDimensionPixelSize(R.dimen.graffiti_text_padding_top_peach_blossom_spring)
            setTextColor(context.getColor(com.support.appcompat.R.color.coui_color_label_secondary))
        }
    }

    val inspirationThemeCount: COUITextView by lazy(LazyThreadSafetyMode.NONE) {
        COUITextView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setPadding(0, 0, 0, 0)
            setTextColor(resources.getColor(com.support.appcompat.R.color.coui_color_label_primary))
            textSize = 16f
            // Starts GONE, so the title row shows no count until a caller makes it visible. While
            // gone, ConstraintLayout treats it as a zero-size view.
            visibility = View.GONE
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
        }
    }

    /**
     * Arrow at the end of the title row. It is not clickable and has no background or content
     * description, so it acts only as a visual marker and does not consume taps.
     */
    val wallpaperSetButton: AppCompatImageButton by lazy(LazyThreadSafetyMode.NONE) {
        AppCompatImageButton(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                DisplayUtils.dpToPx(context, 16f),
                DisplayUtils.dpToPx(context, 24f)
            )
            setPadding(0, 0, 0, 0)
            background = null
            isClickable = false
            contentDescription = null
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(com.support.appcompat.R.drawable.coui_btn_next)
        }
    }

    val rcvDataList: COUIRecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        COUIRecyclerView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Wraps the list and the footer. Its bottom padding sets the gap under the row's content.
     */
    val refreshLayout: DragToJumpLayout by lazy(LazyThreadSafetyMode.NONE) {
        DragToJumpLayout(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            isHapticFeedbackEnabled = true
            setPadding(
                0, 0, 0,
                resources.getDimensionPixelSize(R.dimen.home_item_padding_bottom)
            )
        }
    }

    /**
     * Footer sized from the footer dimens and centered vertically through FrameLayout gravity. It
     * is nested inside refreshLayout, not added to this layout.
     */
    val dragFooter: FrameLayout by lazy(LazyThreadSafetyMode.NONE) {
        FrameLayout(context).apply {
            id = generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.home_drag_footer_max_width),
                resources.getDimensionPixelSize(R.dimen.home_drag_footer_icon_size)
            ).also {
                it.gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    /**
     * Hidden at first. It gets no id because it is not a direct child and takes no part in the
     * constraint set. Its start margin offsets it inside the footer.
     */
    val dragIcon: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).apply {
            setImageResource(R.drawable.ic_drag)
            visibility = View.GONE
            layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.home_drag_footer_icon_size),
                resources.getDimensionPixelSize(R.dimen.home_drag_footer_icon_size)
            ).also {
                it.marginStart =
                    resources.getDimensionPixelSize(R.dimen.wall_paper_list_horizontal_out_padding)
            }
        }
    }

    /**
     * The trace section wraps the whole construction so it shows up as one named block in a system
     * trace.
     */
    init {
        Trace.beginSection("InspirationThemeListItemView")
        id = generateViewId()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // A fixed 3 dp top inset, with a dimension resource for the bottom.
        setPadding(
            0, DisplayUtils.dpToPx(context, 3f), 0,
            resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_toolbar_margin_top)
        )
        // This must run before applyConstraints, because clone(this) reads only children that are
        // already attached.
        addChildViews()
        applyConstraints()
        Trace.endSection()
    }

    /**
     * clone copies each attached child's current layout params into the set. The connects below
     * then override selected anchors, and applyTo writes the result back. Children that are not
     * connected keep their cloned params.
     */
    private fun applyConstraints() {
        constraintSet.clone(this)

        constraintSet.apply {
            connect(
                inspirationThemeTitle.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )
            connect(
                inspirationThemeTitle.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )

            connect(
                inspirationThemeSubTitle.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )
            // Stacks the subtitle directly under the title.
            connect(
                inspirationThemeSubTitle.id, ConstraintSet.TOP,
                inspirationThemeTitle.id, ConstraintSet.BOTTOM
            )
            connect(
                inspirationThemeSubTitle.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )

            // Places the count after the title's end, using the title-count margin. It aligns to
            // the parent top, so its top edge is level with the title's.
            connect(
                inspirationThemeCount.id, ConstraintSet.START,
                inspirationThemeTitle.id, ConstraintSet.END,
                resources.getDimensionPixelSize(R.dimen.theme_template_title_count_margin)
            )
            connect(
                inspirationThemeCount.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )

            // With its top and bottom tied to the title's, the arrow is centered vertically on the
            // title row (default bias 0.5) and pinned to the parent's end.
            connect(
                wallpaperSetButton.id, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END
            )
            connect(
                wallpaperSetButton.id, ConstraintSet.TOP,
                inspirationThemeTitle.id, ConstraintSet.TOP
            )
            connect(
                wallpaperSetButton.id, ConstraintSet.BOTTOM,
                inspirationThemeTitle.id, ConstraintSet.BOTTOM
            )

            // Start and end constraints make the container span the full width, and its top is
            // placed below the subtitle.
            connect(
                refreshLayout.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )
            connect(
                refreshLayout.id, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END
            )
            connect(
                refreshLayout.id, ConstraintSet.TOP,
                inspirationThemeSubTitle.id, ConstraintSet.BOTTOM
            )
            // Adds the title-to-item margin between the subtitle and the list container.
            setMargin(
                refreshLayout.id,
                ConstraintSet.TOP,
                resources.getDimensionPixelSize(R.dimen.theme_template_title_item_margin)
            )
        }

        constraintSet.applyTo(this)
    }

    /**
     * The list and the footer are nested into refreshLayout before it is attached, and
     * refreshLayout is added last, so it is drawn on top of the earlier siblings.
     */
    private fun addChildViews() {
        addView(inspirationThemeTitle)
        addView(inspirationThemeSubTitle)
        addView(inspirationThemeCount)
        addView(wallpaperSetButton)
        dragFooter.addView(dragIcon)
        refreshLayout.addView(rcvDataList)
        refreshLayout.addView(dragFooter)
        addView(refreshLayout)
    }
}
