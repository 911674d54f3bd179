/*
 * Loads and crops the image for a card whose data arrives over IPC in an IPCCardDtoBundle.
 * loadDrawable treats the bundle's title as a content URI, opens it through an unstable provider
 * client and decodes a bitmap. When there is no URI, it loads resource mImageId from the package
 * named by actionKey. createCropRequest passes the result through cropDrawable, which cuts out a
 * rectangle computed by CropRectCalculator as a rounded bitmap. AodController overrides
 * createCropRequest and reuses loadDrawable as its fallback.
 */
package com.oplus.wallpapers.business.personalize.ipc

import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.content.ContentProviderClient
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log

import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.bean.IPCCardDtoBundle
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController
import com.oplus.wallpapers.business.personalize.utils.CropRectCalculator
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.WallpaperLog

open class IpcCardController(private val itemKey: String, private val bundle: IPCCardDtoBundle?) : BaseCropIntentController() {

    /**
     * Only screenCfg affects the result; despCfg and isIPC are ignored at this level.
     */
    override fun createCropRequest(
        screenCfg: CropConfigEntity?,
        despCfg: CropConfigEntity?,
        isIPC: Boolean
    ): CardDrawables {
        return CardDrawables(cropDrawable(screenCfg))
    }


    /**
     * Returns null if loading or rounding fails. A null screenCfg returns the image uncropped.
     */
    protected open fun cropDrawable(screenCfg: CropConfigEntity?): Drawable? {
        val drawable = loadDrawable() ?: return null
        if (screenCfg == null) {
            return drawable
        }
        val cropRectF: RectF = CropRectCalculator.computeCropRect(drawable, screenCfg)
        WallpaperLog.logDebug(
            "InnerWallpaper",
            "IPCViewController",
            "crop rectF: $cropRectF",
            false
        )
        val resultBitmap = BitmapUtil.drawableToRoundedBitmap(drawable, cropRectF) ?: return null
        return BitmapDrawable(AbsWallpapersApp.getAppScope().resources, resultBitmap)
    }

    /**
     * Synchronized on the controller, so loads on one instance never overlap. Subclass methods
     * synchronized on the same instance can call it, because the lock is reentrant.
     */
    @Synchronized
    protected open fun loadDrawable(): Drawable? {
        var client: ContentProviderClient? = null
        var drawable: Drawable? = null
        try {
            val uriString = bundle?.title

            // A title that is null or empty switches to the package-resource path in the else
            // branch.
            if (uriString != null && !TextUtils.isEmpty(uriString)) {
                WallpaperLog.logDebug(
                    "InnerWallpaper", "IPCViewController",
                    "$itemKey: uriString: ${bundle?.title}", false
                )
                // An unstable client means a provider process that dies shows up as an exception
                // caught below, rather than taking this process down with it.
                var fileDescriptor: ParcelFileDescriptor?
                client = AbsWallpapersApp.getAppScope().contentResolver
                    .acquireUnstableContentProviderClient(Uri.parse(uriString))

                // First, check if we can open the URI to get the file descriptor
                val fd = client?.openFile(Uri.parse(uriString), "r", null)
                fileDescriptor = fd

                // If we got a valid file descriptor, load the bitmap
                if (fileDescriptor != null) {
                    // Decode the file descriptor and set the drawable
                    val bitmapFactory = BitmapFactory.decodeFileDescriptor(fileDescriptor.fileDescriptor)
                    drawable = BitmapDrawable(bitmapFactory)
                    fileDescriptor.close()
                }
            } else {
                WallpaperLog.logDebug(
                    "InnerWallpaper",
                    "IPCViewController",
                    "$itemKey uri is empty",
                    false
                )
                val pm = AbsWallpapersApp.getAppScope().packageManager
                // Without an actionKey there is nothing to resolve, so the method returns null;
                // the finally block still runs.
                val packageName = bundle?.actionKey ?: return null
                drawable = pm.getDrawable(
                    packageName,
                    bundle.mImageId,
                    bundle.appInfo
                )
            }
        } catch (e: Exception) {
            WallpaperLog.logDebug(
                "InnerWallpaper",
                "IPCViewController",
                "OsDynamicStylePreviewCardDto: $itemKey getDrawable error: ${Log.getStackTraceString(e)}",
                false
            )
        } finally {
            // Runs on every exit path, including the early return, so the provider client is
            // always released.
            client?.close()
        }
        return drawable
    }

    /**
     * Gives subclasses read access to the private itemKey, for example in AodController's error
     * log.
     */
    protected fun getItemKey(): String {
        return itemKey
    }

    companion object
}
