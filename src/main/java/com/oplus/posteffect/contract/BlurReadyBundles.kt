/*
 * Reads the extras of a blur-ready Bundle: per-index hardware buffers and drawable id lists go
 * through IndexedKeys, while rotation, scale and size are single values. Missing entries fall back
 * to null, an empty list, -1, 1.0f and 1.
 */
package com.oplus.posteffect.contract

import android.hardware.HardwareBuffer
import android.os.Bundle

object BlurReadyBundles {

    const val READY_KEY_BUFFER =
        "on_blur_ready_blur_buffer"

    const val READY_KEY_DRAWABLES =
        "on_blur_ready_drawable_ids"

    const val READY_KEY_BUFFER_ROTATION =
        "on_blur_ready_buffer_rotation"
    const val READY_KEY_BUFFER_SCALE =
        "on_blur_ready_buffer_scale"
    const val READY_KEY_BUFFER_SIZE =
        "on_blur_ready_buffer_size"

    /**
     * Index 0 reads the bare key, so a bundle with one buffer and index 0 of a bundle with several
     * buffers use the same entry.
     */
    fun Bundle.getBlurBuffer(i: Int): HardwareBuffer? =
        getParcelable(
            IndexedKeys.indexedKey(READY_KEY_BUFFER, i),
            HardwareBuffer::class.java,
        )

    fun Bundle.getDrawableIds(i: Int): ArrayList<Int> =
        getIntegerArrayList(IndexedKeys.indexedKey(READY_KEY_DRAWABLES, i))
            ?: arrayListOf()

    fun Bundle.getBufferRotation(): Int =
        getInt(READY_KEY_BUFFER_ROTATION, -1)

    fun Bundle.getBufferScale(): Float =
        getFloat(READY_KEY_BUFFER_SCALE, 1.0f)

    fun Bundle.getBufferSize(): Int =
        getInt(READY_KEY_BUFFER_SIZE, 1)
}
