/*
 * Gives each thread one single-element IntArray, created lazily on first use, that is reused for
 * every GL call passing an int by array.
 */
package com.oplus.uiphy.glengine.patternglass.gl

// Per-thread one-element array reused as the out/in parameter of GL handle calls.
object ThreadLocalIntHolder : ThreadLocal<IntArray>() {
    private fun sharedArray(value: Int): IntArray {
        var holder = get()
        if (holder == null) {
            holder = intArrayOf(0)
            set(holder)
        }
        holder[0] = value
        return holder
    }

    fun getArray(value: Int): IntArray {
        return sharedArray(value)
    }

    /**
     * Returns whatever the action left in slot 0. Nested calls on the same thread share that slot.
     */
    fun invokeAction(input: Int = 0, action: (IntArray) -> Unit): Int {
        val tempArray = sharedArray(input)
        action(tempArray)
        return tempArray[0]
    }
}
