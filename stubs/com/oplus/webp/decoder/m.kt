// Stand-in for the maker's WebP decoder library class com.oplus.webp.decoder.m (the WebpDrawable transformation): applies a bitmap transformation to the drawable's still frame.
package com.oplus.webp.decoder

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

class m(private val wrapped: Transformation<android.graphics.Bitmap>) : Transformation<WebpDrawable> {

    override fun transform(context: Context, resource: Resource<WebpDrawable>, outWidth: Int, outHeight: Int): Resource<WebpDrawable> {
        val drawable = resource.get()
        val frame = drawable.getFirstFrame() ?: return resource
        val pool = Glide.get(context).bitmapPool
        val frameResource = BitmapResource.obtain(frame, pool) ?: return resource
        val transformed = wrapped.transform(context, frameResource, outWidth, outHeight)
        if (transformed != frameResource) {
            drawable.setFrame(transformed.get())
        }
        return resource
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = wrapped.updateDiskCacheKey(messageDigest)

    override fun equals(other: Any?): Boolean = other is m && other.wrapped == wrapped

    override fun hashCode(): Int = wrapped.hashCode()
}
