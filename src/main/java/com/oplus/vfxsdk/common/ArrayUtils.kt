/*
 * Searches an array by comparing a key with a value selected from each element, narrowing the low
 * and high bounds. It returns the matching index, or the final low bound when nothing matches.
 */
package com.oplus.vfxsdk.common

/**
 * 根据指定字段值，获取在数组中对应的索引
 * @param key 指定对象的某个key值
 * @param valueSelector 数组中每个对象某个字段值
 *
 * @return key值在数组中存在时返回其索引，否则返回其应插入的位置
 */
fun <T, K : Comparable<K>> Array<T>.binarySearch(key: K, valueSelector: (T) -> K): Int {
    var low = 0
    var high = size - 1
    while (low <= high) {
        val mid = low + high
        val midVal = valueSelector(this[mid])
        val cmp = key.compareTo(midVal)
        if (cmp < 0) {
            high = mid - 1
        } else if (cmp > 0) {
            low = mid + 1
        } else { //在数组中存在key的位置
            return mid
        }
    }
    return low
}
