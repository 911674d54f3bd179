/*
 * Picks an image loader from the schema embedded in the url and hands it the whole request. The
 * chosen loader then reports back through the callback.
 */
package com.oplus.wallpapers.business.personalize.imageloader

import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.rely.utils.InnerLogger

object ImageLoaderUtils {

    @JvmStatic
    fun dispatchLoad(type: String, url: String?, cardDto: BaseDto, callback: ImageLoadCallback?) {
        // For "schema:LOCAL;cardType:2" this yields "LOCAL". An empty url, or one with no schema
        // section, yields null.
        val schema = ImageUrlParser.parseSchema(url)
        if (schema.isNullOrEmpty()) {
            callback!!.onError(Throwable("parse url schema failed"))
            return
        }

        // Any schema other than these three leaves the loader null, so the call below does nothing
        // and the callback is never called.
        val imageLoader: ImageLoader? = when (schema) {
            "IPC" -> {
                IpcImageLoader()
            }
            "LOCAL" -> {
                LocalImageLoader()
            }
            "VIEW" -> {
                ViewImageLoader()
            }
            else -> {
                null
            }
        }

        InnerLogger.logVerbose("InnerWallpaper", "ImageLoaderUtils",
            "schema:" + schema + " ; type:" + type + " ; url:" + url)

        imageLoader?.loadImage(type, url, cardDto, callback)
    }
}
