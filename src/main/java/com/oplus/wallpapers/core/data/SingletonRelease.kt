/*
 * Supplies a shared release callback that ignores any value, null included.
 */
package com.oplus.wallpapers.core.data

// 默认的释放回调，不做任何处理
object SingletonRelease : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
