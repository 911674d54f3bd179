/*
 * Supplies fixed bytes that CompressForCanvasLimit writes first into its Glide disk-cache key
 * digest.
 */
package com.oplus.uxdesign.common

import com.bumptech.glide.load.Key

object CacheKeyBytes {
    private val keyBytes: ByteArray =
        "com.oplus.uxdesign.common.CompressForCanvasLimit".toByteArray(Key.CHARSET)

    @JvmStatic
    fun bytes(): ByteArray {
        return keyBytes
    }
}
