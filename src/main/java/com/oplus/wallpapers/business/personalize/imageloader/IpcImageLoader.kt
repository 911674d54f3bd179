/*
 * Loads images for IpcCardDto cards once the url carries a non-empty cardType. It builds the
 * drawable twice on an IO coroutine and posts each result to the main thread. The first build,
 * with true, reaches onLoad only when it is not null. The second build, with false, goes to
 * onAsyncLoad, or to onError if it is null.
 */
package com.oplus.wallpapers.business.personalize.imageloader

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.IpcCardDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IpcImageLoader : ImageLoader {

    override fun loadImage(type: String, url: String?, cardDto: BaseDto, callback: ImageLoadCallback?) {
        // The parsed card type is only checked for presence here; it is not passed to the build.
        val cardType = ImageUrlParser.parseCardType(url)
        if (cardType.isNullOrEmpty()) {
            callback?.onError(Throwable("image url type is null"))
            return
        }

        if (cardDto !is IpcCardDto) {
            callback?.onError(Throwable("cardDto is not IPCCardDto"))
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val drawable = cardDto.buildDrawable(type, true)
            // Both posts go to the same main looper in order, so any onLoad runs before the later
            // onAsyncLoad or onError.
            Handler(Looper.getMainLooper()).post {
                drawable?.let {
                    deliverLoaded(callback, drawable)
                }
            }
            val asyncDrawable = cardDto.buildDrawable(type, false)
            Handler(Looper.getMainLooper()).post {
                deliverAsyncLoaded(callback, asyncDrawable)
            }
        }
    }

    private fun deliverLoaded(callback: ImageLoadCallback?, drawable: Drawable?) {
        if (callback != null && drawable != null) {
            callback.onLoad(drawable)
        }
    }

    private fun deliverAsyncLoaded(callback: ImageLoadCallback?, drawable: Drawable?) {
        if (callback != null) {
            drawable?.let {
                callback.onAsyncLoad(it)
            } ?: run {
                callback.onError(Throwable("drawable is null"))
            }
        }
    }

    companion object {

    }
}
