/*
 * Gives each thread one reusable one-element IntArray for GL calls that pass or return a single
 * int, so no new array is made per call.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

internal object ThreadLocalIntArray : ThreadLocal<IntArray>() {
    private fun obtainArray(arg: Int): IntArray {
        val arr = get() ?: IntArray(1).also { set(it) }
        arr[0] = arg
        return arr
    }

    fun getArray(arg: Int): IntArray = obtainArray(arg)

    /**
     * Nested calls on one thread share this array, so the block must not reenter this object
     * before its result is read.
     */
    fun runWithArray(arg: Int = 0, runBlock: (IntArray) -> Unit): Int {
        val arr = obtainArray(arg)
        runBlock(arr)
        return arr[0]
    }
}
