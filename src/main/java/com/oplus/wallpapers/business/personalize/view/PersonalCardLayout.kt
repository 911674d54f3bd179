/*
 * Packs BaseCardView children into a grid of square cells separated by a fixed gap, filling the
 * first free spot. onMeasure builds a fresh occupancy grid and gives each visible card an exact
 * size from its row and column spans. It then scans for the first free slot, marks those cells and
 * stores the row and column as view tags. onLayout only reads those tags, so it depends on a prior
 * measure. Cards that fit nowhere are set to GONE.
 */
package com.oplus.wallpapers.business.personalize.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import com.oplus.wallpapers.business.personalize.R

@SuppressLint("CustomViewStyleable")
class PersonalCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Only positive values are accepted. requestLayout makes the next onMeasure rebuild the grid
     * at the new size.
     */
    var rowCount: Int = 1
        set(value) {
            require(value > 0) { "rowCount must be positive" }
            field = value
            requestLayout()
        }

    var columnCount: Int = 1
        set(value) {
            require(value > 0) { "columnCount must be positive" }
            field = value
            requestLayout()
        }

    /**
     * A 12dp gap in pixels, truncated; at density 2.75 this gives 33 px.
     */
    private val gap = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
    ).toInt()

    init {
        // Missing attributes default to 1, and a zero or negative value in XML makes the setter
        // throw during construction.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PersonalCardLayout_Layout)
        rowCount = a.getInt(R.styleable.PersonalCardLayout_Layout_rowCount, 1)
        columnCount = a.getInt(R.styleable.PersonalCardLayout_Layout_columnCount, 1)
        a.recycle()
    }

    private lateinit var occupiedCells: Array<BooleanArray>

    /**
     * Fails at once if the span would run past the last row or column. For example, on a 2-column
     * grid, col 1 with columnSpan 2 gives 1 + 2 > 2.
     */
    private fun canPlace(row: Int, col: Int, rowSpan: Int, columnSpan: Int): Boolean {
        if (row + rowSpan > rowCount || col + columnSpan > columnCount) return false
        for (r in row until row + rowSpan) {
            for (c in col until col + columnSpan) {
                if (occupiedCells[r][c]) return false
            }
        }
        return true
    }

    /**
     * Scans row by row, left to right, so a card takes the top-most, then left-most, position that
     * fits. It returns null when nothing fits, including spans larger than the grid. Note the
     * argument order differs from canPlace.
     */
    private fun findFreeSlot(columnSpan: Int, rowSpan: Int): Pair<Int, Int>? {
        for (row in 0 until rowCount) {
            for (col in 0 until columnCount) {
                if (canPlace(row, col, rowSpan, columnSpan)) {
                    return Pair(row, col)
                }
            }
        }
        return null
    }

    private fun markOccupied(row: Int, col: Int, rowSpan: Int, columnSpan: Int) {
        for (r in row until row + rowSpan) {
            for (c in col until col + columnSpan) {
                occupiedCells[r][c] = true
            }
        }
    }

    /**
     * Resets every cell so placement starts from an empty grid.
     */
    private fun clearOccupied() {
        val flags = occupiedCells
        for (r in 0 until rowCount) {
            for (c in 0 until columnCount) {
                flags[r][c] = false
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val paddingStart = paddingLeft
        val paddingTop = paddingTop

        val totalWidth = right - left - paddingStart - paddingRight
        // Integer division drops the remainder. For example, 1000 px with 3 columns and a 33 px
        // gap gives (1000 - 66) / 3 = 311, leaving 1 px unused.
        val cellWidth = (totalWidth - gap * (columnCount - 1)) / columnCount

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !is BaseCardView || child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams

            // Falls back to cell 0,0 if onMeasure never tagged this child.
            val rowTag = (child.getTag(R.id.layout_row) as? Int) ?: 0
            val columnTag = (child.getTag(R.id.layout_column) as? Int) ?: 0

            val childLeft =
                paddingStart + columnTag * (cellWidth + gap) + lp.marginStart
            // Rows step by cellWidth because cells are square.
            val childTop = paddingTop + rowTag * (cellWidth + gap) + lp.topMargin
            child.layout(
                childLeft,
                childTop,
                childLeft + child.measuredWidth,
                childTop + child.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // A new array on each measure matches the current rowCount and columnCount and drops
        // earlier placements.
        occupiedCells = Array(rowCount) { BooleanArray(columnCount) }

        val availableWidth = widthSize - paddingLeft - paddingRight
        val cellWidth = (availableWidth - gap * (columnCount - 1)) / columnCount
        // With cellWidth 311, 2 rows and a 33 px gap, this gives 311 * 2 + 33 = 655.
        val totalHeight = cellWidth * rowCount + gap * (rowCount - 1)

        clearOccupied()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !is BaseCardView || child.visibility == GONE) continue

            val cSpan = child.columnSpan
            val rSpan = child.rowSpan
            val childLp = child.layoutParams as MarginLayoutParams
            // A span covers its cells plus the gaps between them. For example, columnSpan 2 gives
            // 311 * 2 + 33 = 655, less the horizontal margins.
            val cWidth = cellWidth * cSpan + gap * (cSpan - 1) -
                    childLp.marginStart - childLp.marginEnd
            val cHeight = cellWidth * rSpan + gap * (rSpan - 1) -
                    childLp.topMargin - childLp.bottomMargin

            child.measure(
                MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cHeight, MeasureSpec.EXACTLY)
            )

            // Children that find no free slot are hidden
            val slot = findFreeSlot(cSpan, rSpan)
            // Placement follows child order, so earlier children claim space first.
            if (slot != null) {
                val (r, c) = slot
                markOccupied(r, c, rSpan, cSpan)
                child.setTag(R.id.layout_row, r)
                child.setTag(R.id.layout_column, c)
            } else {
                // A GONE child is skipped at the top of the loop, so it stays hidden on later
                // measures too.
                child.visibility = GONE
            }
        }

        val finalWidth = resolveSize(widthSize, widthMeasureSpec)
        // An EXACTLY spec replaces the grid height, and AT_MOST caps it at the spec size.
        val finalHeight = resolveSize(totalHeight, heightMeasureSpec)
        setMeasuredDimension(finalWidth, finalHeight)
    }

    companion object {

    }
}
