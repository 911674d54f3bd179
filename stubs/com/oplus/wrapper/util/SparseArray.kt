// Stand-in for the maker's system wrapper class com.oplus.wrapper.util.SparseArray: remove-and-return on a platform SparseArray.
package com.oplus.wrapper.util

class SparseArray<T>(private val array: android.util.SparseArray<T>) {
    /** Removes [key] and returns the value it held, or null. */
    fun removeReturnOld(key: Int): T? {
        val index = array.indexOfKey(key)
        if (index < 0) return null
        val old = array.valueAt(index)
        array.removeAt(index)
        return old
    }
}
