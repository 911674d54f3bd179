/*
 * Extension functions that forward Context, SparseArray and RenderNode calls to the matching
 * com.oplus.wrapper classes, wrapping the receiver in a new wrapper on every call.
 */
package com.oplus.posteffect.util

import android.content.Context
import android.graphics.RenderNode
import android.os.Handler
import android.util.SparseArray

fun Context.getMainThreadHandler2(): Handler = com.oplus.wrapper.content.Context(this).mainThreadHandler

fun <T> SparseArray<T>.removeAndReturnValue(id: Int): T? {
    return com.oplus.wrapper.util.SparseArray(this).removeReturnOld(id)
}

fun RenderNode.addPositionUpdateListener(listener: com.oplus.wrapper.graphics.RenderNode.PositionUpdateListener) {
    com.oplus.wrapper.graphics.RenderNode(this).addPositionUpdateListener(listener)
}
