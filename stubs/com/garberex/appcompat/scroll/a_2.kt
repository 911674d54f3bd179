// Stand-in for the maker's UI library snap locating helper a_2: the callback that tells it where items snap.
package com.garberex.appcompat.scroll

open class a_2 {
    /** a: current anchor position; b: the position to snap to from [startView] moved by [dx] items. */
    interface b_2 {
        fun a(): Int
        fun b(startView: Int, dx: Int): Int
    }
}
