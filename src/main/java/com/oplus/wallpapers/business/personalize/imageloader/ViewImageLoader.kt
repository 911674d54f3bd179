/*
 * Loads images for SettingsCardDto cards. On an IO coroutine it builds the drawable with true and
 * then with false, and posts each result to the main thread in that order. The first result goes
 * to onLoad and the second to onAsyncLoad, and a null in either case becomes onError. The card's
 * title and subtitle are logged just before the second delivery.
 */
package com.oplus.wallpapers.business.personalize.imageloader

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.SettingsCardDto
import com.oplus.wallpapers.rely.utils.InnerLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewImageLoader : ImageLoader {

    override fun loadImage(type: String, url: String?, cardDto: BaseDto, callback: ImageLoadCallback?) {
        if (cardDto !is SettingsCardDto) {
            callback?.onError(Throwable("cardDto is not ViewCardDto"))
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val drawable = cardDto.buildDrawable(type, true)
            Handler(Looper.getMainLooper()).post {
                deliverLoaded(callback, drawable)
            }

            val asyncDrawable = cardDto.buildDrawable(type, false)
            Handler(Looper.getMainLooper()).post {
                // The card is passed along only so that its title and subtitle can be logged on
                // the main thread.
                deliverAsyncLoaded(cardDto, callback, asyncDrawable)
            }
        }
    }

    private fun deliverLoaded(callback: ImageLoadCallback?, drawable: Drawable?) {
        if (callback != null) {
            drawable?.let {
                callback.onLoad(it)
            } ?: run {
                callback.onError(Throwable("onLoad drawable is null"))
            }
        }
    }

    private fun deliverAsyncLoaded(cardDto: BaseDto, callback: ImageLoadCallback?, drawable: Drawable?) {

        // This log runs even when the callback is null.
        InnerLogger.logVerbose("InnerWallpaper", "bindDataWithView  view loader",
            "loadImage: ${cardDto.title}   ${cardDto.subtitle}")
        if (callback != null) {
            drawable?.let {
                callback.onAsyncLoad(drawable)
            } ?: run {
                callback.onError(Throwable("onAsyncLoad drawable is null"))
            }
        }
    }
}
