package com.oplus.aiunit.vision.result.layout

import android.graphics.RectF

/**
 * Result item for layout analysis.
 *
 * @property labelId Label id of the layout item.
 * @property rect Rectangle for the layout item.
 * @property area Area for the layout item.
 * @property filterIf FilterIf for the layout item, return true only if this item should be filter.
 * @property subBoxIds Subbox id for the layout item.
 * @property score Score for the layout item.
 * @property height Height for the layout item.
 * @property width Width for the layout item.
 */
data class BoxItem(
    val labelId: Int,
    val rect: RectF,
    val area: Double,
    val filterIf: Boolean,
    val subBoxIds: List<Int>,
    val score: Double,
    val height: Double,
    val width: Double
)
