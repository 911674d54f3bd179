// Stand-in for the maker's UI library snap locating helper a_2: the callback that tells it where items snap.
package com.garberex.appcompat.scroll

open class a_2 {
    private var mode = 0
    private var locateAfterDrag = true
    private var callback: b_2? = null

    /** Locate mode: 0 off; otherwise the most items one fling may move. */
    fun n(mode: Int) {
        this.mode = mode
    }

    /** Whether a drag that ends without a fling is located too (read by the owner list). */
    fun m(enable: Boolean) {
        locateAfterDrag = enable
    }

    fun isLocateAfterDrag(): Boolean = locateAfterDrag

    /** The callback that names the anchor and snap positions. */
    fun o(callback: b_2?) {
        this.callback = callback
    }

    /**
     * Snap position for a fling of [velocity] px/s along the list, or -1 when locating is off:
     * the anchor moved by one item per [VELOCITY_PER_ITEM] px/s (at least one), at most [mode] items.
     */
    fun locate(velocity: Int): Int {
        val cb = callback ?: return -1
        if (mode == 0 || velocity == 0) return -1
        val items = (Math.abs(velocity) / VELOCITY_PER_ITEM + 1).coerceAtMost(mode)
        return cb.b(cb.a(), if (velocity > 0) items else -items)
    }

    private companion object {
        const val VELOCITY_PER_ITEM = 4000
    }

    /** a: current anchor position; b: the position to snap to from [startView] moved by [dx] items. */
    interface b_2 {
        fun a(): Int
        fun b(startView: Int, dx: Int): Int
    }
}
