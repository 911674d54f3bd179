/*
 * Orders integers from largest to smallest, so 5 sorts before 2.
 */
package com.oplus.wallpapers.ai.aiwallpaper

class DescendingIntComparator : Comparator<Int> {
    /**
     * Swapping the operands reverses the order without negating, which would overflow at
     * Int.MIN_VALUE.
     */
    override fun compare(a: Int, b: Int): Int = b.compareTo(a)
}
