/*
 * Keeps bitmaps in an access-ordered map keyed by width, height and config, holding at most
 * maxSize entries and recycling whichever entry is dropped.
 */
package com.oplus.uxicon.ui.morphicon

import android.graphics.Bitmap

/**
 * LRU cache of Bitmaps keyed by size and config; evicted bitmaps are recycled.
 */
class BitmapCache(private val maxSize: Int) {

    companion object {
        /**
         * Shared instance capped at three bitmaps.
         */
        private val sInstance: BitmapCache = BitmapCache(3)
    }

    /**
     * The third constructor argument true orders entries by access, so reads as well as writes
     * count as use; maxSize doubles as the initial capacity.
     */
    private val lruMap: LinkedHashMap<BitmapCacheKey, Bitmap> =
        object : LinkedHashMap<BitmapCacheKey, Bitmap>(maxSize, 0.75f, true) {
            // Called after each put; with maxSize 3, a fourth distinct key makes size 4, so the
            // eldest bitmap is recycled and removed, and any holder can no longer draw it.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<BitmapCacheKey, Bitmap>): Boolean {
                if (size > maxSize) {
                    eldest.value.recycle()
                    return true
                }
                return false
            }
        }

    class BitmapCacheKey(
        val width: Int,
        val height: Int,
        val config: Bitmap.Config
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }
            val that = other as BitmapCacheKey
            if (width != that.width) {
                return false
            }
            if (height != that.height) {
                return false
            }
            return config == that.config
        }

        /**
         * Uses the same fields as equals; e.g. a 2x3 key gives 31*(31*2+3) = 2015 plus the config
         * hash.
         */
        override fun hashCode(): Int {
            var result: Int = width
            result = 31 * result + height
            result = 31 * result + config.hashCode()
            return result
        }

        override fun toString(): String {
            return "BitmapCacheKey(width=$width, height=$height, config=$config)"
        }
    }
}
