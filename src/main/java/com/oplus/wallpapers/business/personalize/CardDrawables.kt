/*
 * Draws up to three child drawables (main, top and bottom), stacked in that order, each placed
 * inside the card's bounds according to an optional RectConfigEntity. Callers construct the card
 * with the drawables and then call setConfigs. Placement is computed only in onBoundsChange, so
 * configs set after the bounds are assigned take effect at the next bounds change. layoutChild
 * turns each config's percent margins and width/height strings into a Rect, or for type 4 into a
 * scale-and-translate Matrix stored on the child, and draw applies that matrix before drawing the
 * child.
 */
package com.oplus.wallpapers.business.personalize

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.oplus.wallpapers.business.personalize.bean.RectConfigEntity
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlin.math.roundToInt

class CardDrawables private constructor(drawables: Array<Drawable?>) :
    LayerDrawable(drawables) {

    /**
     * Only the main and top drawables reach the LayerDrawable constructor; all three, bottom
     * included, are wrapped in mChildDrawable, which is what draw and layout walk.
     */
    constructor(mainDrawable: Drawable?, topDrawable: Drawable? = null, bottomDrawable: Drawable? = null) :
            this(Array(2) { index ->
                when (index) {
                    0 -> mainDrawable
                    else -> topDrawable
                }
            }) {
        mChildDrawable = Array(3) { index ->
            when (index) {
                0 -> ChildDrawable(mainDrawable)
                1 -> ChildDrawable(topDrawable)
                else -> ChildDrawable(bottomDrawable)
            }
        }
    }

    /**
     * Always holds three entries in the order main, top, bottom, and setConfigs writes to them by
     * those indexes.
     */
    private lateinit var mChildDrawable: Array<ChildDrawable>

    /**
     * A null config makes that child fill the whole bounds at the next layout.
     */
    fun setConfigs(
        mainConfig: RectConfigEntity?,
        topConfig: RectConfigEntity?,
        bottomConfig: RectConfigEntity? = null
    ) {
        mChildDrawable[0].config = mainConfig
        mChildDrawable[1].config = topConfig
        mChildDrawable[2].config = bottomConfig
    }

    /**
     * Identity Matrix copied into every child laid out with type 4.
     */
    private val matrix: Matrix = Matrix()

    /**
     * Each child is drawn inside its own save/restore pair, so a matrix concatenated for one child
     * does not carry over to the next; children with a null drawable draw nothing.
     */
    override fun draw(canvas: Canvas) {
        mChildDrawable.forEach { child ->
            val saveCount = canvas.save()
            child.matrix?.let {
                canvas.concat(it)
            }
            child.drawable?.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Every child is laid out again on each bounds change, and this is the only place the values
     * from setConfigs are applied.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        mChildDrawable.forEach { child ->
            layoutChild(child, bounds)
        }
    }

    private fun layoutChild(child: ChildDrawable, bounds: Rect) {
        val drawable = child.drawable ?: return
        val config = child.config
        if (config == null) {
            drawable.bounds = bounds
            return
        }
        // Margins are always read as percentages of the bounds: with bounds 1000 px wide,
        // marginLeft "10%" gives 100 px. A null margin gives 0, and a value that is not a number
        // once "%" is removed throws NumberFormatException.
        val leftMargin = (parsePercent(config.marginLeft) * bounds.width()).toInt()
        val topMargin = (parsePercent(config.marginTop) * bounds.height()).toInt()
        val rightMargin = (parsePercent(config.marginRight) * bounds.width()).toInt()
        val bottomMargin = (parsePercent(config.marginBottom) * bounds.height()).toInt()
        val w = resolveWidth(child.drawable, config.width, bounds.width())
        val h = resolveHeight(child.drawable, config.height, bounds.height())
        // A drawable that reports no intrinsic size (-1) falls back to the content size left after
        // margins, so its aspect ratio becomes that of the content box.
        val intrinsicWidth =
            if (drawable.intrinsicWidth != -1) drawable.intrinsicWidth else w - leftMargin - rightMargin
        val intrinsicHeight =
            if (drawable.intrinsicHeight != -1) drawable.intrinsicHeight else h - topMargin - bottomMargin

        // Default placement insets the resolved w×h box, anchored at the bounds' top-left corner,
        // by the margins; types 1 and 2 then overwrite one edge.
        val drawableRect = Rect()
        drawableRect.left = bounds.left + leftMargin
        drawableRect.top = bounds.top + topMargin
        drawableRect.right = bounds.left + w - rightMargin
        drawableRect.bottom = bounds.top + h - bottomMargin

        // Any type other than 1 to 4 leaves the drawable's bounds unchanged.
        when (config.type) {
            // Width is fixed, height follows the drawable's aspect ratio
            1 -> {
                // The content width (w minus horizontal margins) gives the scale, and the
                // intrinsic height is divided by it. A 200×100 drawable with 400 px of content
                // width yields a bottom 200 px below top, minus bottomMargin.
                drawableRect.bottom =
                    (intrinsicHeight / (intrinsicWidth * 1.0f / (w - leftMargin - rightMargin)) + drawableRect.top - bottomMargin).toInt()
                drawable.bounds = drawableRect
            }
            // Height is fixed, width follows the drawable's aspect ratio
            2 -> {
                // This mirrors type 1: a 100×200 drawable with 400 px of content height yields a
                // right edge 200 px past left, minus rightMargin.
                drawableRect.right =
                    (intrinsicWidth / (intrinsicHeight * 1.0f / (h - topMargin - bottomMargin)) + drawableRect.left - rightMargin).toInt()
                drawable.bounds = drawableRect
            }
            // Centered inside the bounds
            3 -> {
                // The w×h box is centred first and the margins are applied after. Bounds 1000 px
                // wide with w = 600 put the left edge 200 px in, plus leftMargin.
                drawableRect.left =
                    bounds.left + (bounds.width() - w) / 2 + leftMargin
                drawableRect.top =
                    bounds.top + (bounds.height() - h) / 2 + topMargin
                drawableRect.right =
                    drawableRect.left + w - rightMargin
                drawableRect.bottom =
                    drawableRect.top + h - bottomMargin
                drawable.bounds = drawableRect
            }
            // Scaled through a matrix to cover the bounds, centered
            4 -> {
                val drawableIntrinsicWidth = drawable.intrinsicWidth
                val drawableIntrinsicHeight = drawable.intrinsicHeight
                val boundsWidth = bounds.width()
                val boundsHeight = bounds.height()

                // The drawable keeps its intrinsic size at the origin, and all fitting is done by
                // the matrix; dx and dy are measured from the canvas origin.
                drawable.setBounds(0, 0, drawableIntrinsicWidth, drawableIntrinsicHeight)
                // The matrix is created once per child from the identity field and reused on later
                // layouts; setScale replaces its previous contents.
                child.matrix = child.matrix ?: Matrix(matrix)
                val scale: Float
                val dx: Float
                val dy: Float
                // Aspect ratios are compared by cross-multiplying. If the drawable is relatively
                // wider, heights are matched and the overflow is split on x. Example: 100×50 into
                // 200×200 gives scale 4, dx = (200 − 400) × 0.5 = −100 and dy = 0.
                if (drawableIntrinsicWidth * boundsHeight > boundsWidth * drawableIntrinsicHeight) {
                    scale = boundsHeight * 1f / drawableIntrinsicHeight
                    dx = (boundsWidth - drawableIntrinsicWidth * scale) * 0.5f
                    dy = 0f
                } else {
                    scale = boundsWidth * 1f / drawableIntrinsicWidth
                    dx = 0f
                    dy = (boundsHeight - drawableIntrinsicHeight * scale) * 0.5f
                }
                child.matrix!!.setScale(scale, scale)
                // Offsets are rounded to whole pixels before the translation is added.
                child.matrix!!.postTranslate(dx.roundToInt().toFloat(), dy.roundToInt().toFloat())
            }
        }
    }

    /**
     * Width strings are matched in this order: "wrap" uses a positive intrinsic width and
     * otherwise the full bounds width; "%" takes a fraction of the bounds width; "dp" converts
     * through DisplayUtils; "px" parses an integer, so "1.5px" throws. Anything else throws
     * RuntimeException.
     */
    private fun resolveWidth(drawable: Drawable?, originWidth: String, wrap: Int): Int {
        return when {
            originWidth == "wrap" -> {
                val w = drawable?.intrinsicWidth ?: -1
                if (w > 0) {
                    w
                } else {
                    wrap
                }
            }
            originWidth.contains("%") -> {
                (wrap * parsePercent(originWidth)).toInt()
            }
            originWidth.contains("dp") -> {
                DisplayUtils.dpToPx(AbsWallpapersApp.getAppScope(), originWidth.replace("dp", "").toFloat())
            }
            originWidth.contains("px") -> {
                originWidth.replace("px", "").toInt()
            }
            else -> {
                throw RuntimeException("width can support such as 100% or 50dp or 50px")
            }
        }
    }

    /**
     * Applies the same rules as resolveWidth to heights, using intrinsicHeight and the bounds
     * height.
     */
    private fun resolveHeight(drawable: Drawable?, originHeight: String, wrap: Int): Int {
        return when {
            originHeight == "wrap" -> {
                val h = drawable?.intrinsicHeight ?: -1
                if (h > 0) {
                    h
                } else {
                    wrap
                }
            }
            originHeight.contains("%") -> {
                (wrap * parsePercent(originHeight)).toInt()
            }
            originHeight.contains("dp") -> {
                DisplayUtils.dpToPx(
                    AbsWallpapersApp.getAppScope(),
                    originHeight.replace("dp", "").toFloat()
                )
            }
            originHeight.contains("px") -> {
                originHeight.replace("px", "").toInt()
            }
            else -> {
                throw RuntimeException("height can support such as 100% or 50dp or 50px")
            }
        }
    }

    /**
     * Returns a fraction rather than a percent: "25%" gives 0.25 and null gives 0.
     */
    private fun parsePercent(originValue: String?): Float {
        if (originValue == null) {
            return 0f
        }
        return originValue.replace("%", "").toFloat() / 100f
    }

    /**
     * Equality and hash depend only on the wrapped drawable; config and matrix play no part in
     * comparisons.
     */
    class ChildDrawable(val drawable: Drawable?) {
        var config: RectConfigEntity? = null
        var matrix: Matrix? = null
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChildDrawable) return false
            if (drawable != other.drawable) return false
            return true
        }

        override fun hashCode(): Int {
            return drawable?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ChildDrawable(mDrawable=$drawable)"
        }
    }
}
