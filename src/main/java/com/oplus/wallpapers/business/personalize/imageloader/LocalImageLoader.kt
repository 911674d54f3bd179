/*
 * Loads images for ControllerCardDto cards without reading the url. On an IO coroutine it builds
 * the drawable with true and then with false, and posts each result to the main thread. A null
 * from either build is reported as onError. So one request can produce onError followed by
 * onAsyncLoad, or onLoad followed by onError.
 */
package com.oplus.wallpapers.business.personalize.imageloader

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.ControllerCardDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalImageLoader : ImageLoader {

    override fun loadImage(type: String, url: String?, cardDto: BaseDto, callback: ImageLoadCallback?) {
        // Only the card's class decides whether this loader runs; the url argument is ignored.
        if (cardDto !is ControllerCardDto) {
            callback?.onError(Throwable("cardDto is not LocalCardDto"))
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val drawable = cardDto.buildDrawable(type, true)
            Handler(Looper.getMainLooper()).post {
                deliverLoaded(callback, drawable)
            }

            val asyncDrawable = cardDto.buildDrawable(type, false)
            Handler(Looper.getMainLooper()).post {
                deliverAsyncLoaded(callback, asyncDrawable)
            }
        }
    }

    private fun deliverLoaded(callback: ImageLoadCallback?, drawable: Drawable?) {
        // With a null callback the result is dropped silently, although the drawable was still
        // built.
        if (callback != null) {
            drawable?.let {
                callback.onLoad(it)
            } ?: run {
                callback.onError(Throwable("onLoad drawable is null"))
            }
        }
    }

    private fun deliverAsyncLoaded(callback: ImageLoadCallback?, drawable: Drawable?) {
        if (callback != null) {
            drawable?.let {
                callback.onAsyncLoad(it)
            } ?: run {
                callback.onError(Throwable("onAsyncLoad drawable is null"))
            }
        }
    }
}
