/*
 * Turns HardwareBuffers into BlurImages that share one bitmap per buffer id. generateBlurImage
 * caches an ImageSource per id, counts one reference for each image it hands out and gives that
 * image an ImageCleaner. Recycling an image lowers the count; at zero the source recycles its
 * bitmap and is removed from the cache. When no bitmap can be wrapped, a 1x1 placeholder with a
 * no-op cleaner is returned instead.
 */
package com.oplus.posteffect.image

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import android.util.LongSparseArray
import com.oplus.posteffect.util.BlurLog
import com.oplus.posteffect.util.wrapHardwareBufferNoAlloc
import java.lang.ref.WeakReference

/**
 * [BlurImageManager] 将 [HardwareBuffer] 转化为 [BlurImage]，并且进行缓存管理。
 *
 * [BlurImageManager] converts [HardwareBuffer] to [BlurImage] and maintains the cache.
 */
class BlurImageManager @JvmOverloads constructor(
    private val colorSpace: ColorSpace? = null
) : BlurImageProvider {

    private val lock = Object()

    private val bufferCache = LongSparseArray<ImageSource>()

    /**
     * Created on first use and shared by every placeholder image; their cleaners do nothing, so
     * this bitmap is not recycled here.
     */
    private val emptyBitmapLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
    }
    private val emptyBitmap: Bitmap
        get() = emptyBitmapLazy.value

    override fun getBlurImage(buffer: HardwareBuffer): BlurImage {
        check(!buffer.isClosed) { "buffer is already closed"}
        return generateBlurImage(buffer)
    }

    /**
     * Returns null instead of throwing when the buffer is closed.
     */
    override fun tryGetBlurImage(buffer: HardwareBuffer): BlurImage? {
        return if (buffer.isClosed) null else generateBlurImage(buffer)
    }

    private fun generateBlurImage(buffer: HardwareBuffer): BlurImage {
        synchronized(lock) {
            val id = buffer.id

            // On a cache miss the buffer is wrapped and stored before the reference is taken
            // below.
            val isNewImage: Boolean = (bufferCache[id] == null).also {
                if (it) {
                    val bitmap =
                        wrapHardwareBufferNoAlloc(buffer, colorSpace)
                            ?: run {
                                BlurLog.error(TAG, "[generateBlurImage] fail to create bitmap from buffer")
                                return BlurImage(emptyBitmap) { }
                            }
                    bufferCache.put(id, ImageSource(id, bitmap, buffer, colorSpace))
                }
            }

            val source = (bufferCache[id] as ImageSource)

            // incRef fails only for a source already released with no references. A cached source
            // in that state is removed and the call retried, which wraps the same buffer again
            // into a fresh source.
            return if (source.incRef()) {
                BlurImage(source.bitmap, ImageCleaner(source))
            } else if (isNewImage) {
                BlurLog.error(TAG, "[generateBlurImage] unexpected error, return empty bitmap")
                BlurImage(emptyBitmap) { }
            } else {
                // 可能出现引用和删除图的时机问题，解决方案是 remove 并重试
                bufferCache.remove(id)
                generateBlurImage(buffer)
            }

        }
    }

    private fun releaseSource(source: ImageSource) {
        source.decRef()
        // Removal happens only after the last reference is gone, and only if the cache still holds
        // this very instance, so a newer source for the same id is kept.
        if (!source.isReleased) return
        synchronized(lock) {
            if (bufferCache[source.id] === source) bufferCache.remove(source.id)
        }
    }

    private inner class ImageCleaner(source: ImageSource) : () -> Unit {
        /**
         * Held weakly so a pending cleaner does not keep the source alive; if the source is
         * already gone, nothing is released.
         */
        private val sourceRef: WeakReference<ImageSource> = WeakReference(source)
        override fun invoke() {
            val source: ImageSource = sourceRef.get() ?: run {
                BlurLog.error(TAG, "[ImageCleaner] can't find source of image")
                return
            }
            releaseSource(source)
        }
    }

    private class ImageSource(val id: Long, val bitmap: Bitmap, buffer: HardwareBuffer, space: ColorSpace?) {
        @Volatile
        private var released = false
        private var refCount = 0
        private val lock = Object()

        fun incRef(): Boolean {
            synchronized(lock) {
                if (refCount == 0 && released) {
                    BlurLog.error(TAG, "[ImageSource.incRef] id=$id reuse a released instance")
                    return false
                }
                refCount++
                return true
            }
        }

        /**
         * E.g. two images take the count to 2; recycling both brings it to 0 and recycles the
         * bitmap, after which incRef on this source returns false.
         */
        fun decRef() {
            synchronized(lock) {
                // A decRef with no references left still recycles the bitmap, so the source ends
                // up released either way.
                if (refCount == 0) {
                    BlurLog.error(TAG, "[ImageSource.decRef] id=$id no reference already")
                    recycleBitmap()
                } else if (--refCount == 0) {
                    recycleBitmap()
                }
            }
        }

        val isReleased: Boolean
            get() = released

        private fun recycleBitmap() {
            if (released) {
                return
            }
            released = true
            bitmap.recycle()
        }
    }

    companion object {
        private const val TAG = "BlurImageManager"
    }
}
