/*
 * Wraps a blur drawable registered with the shared BlurDrawableManager, keeps the latest BlurImage
 * it delivers, and passes that image's bitmap on to registered listeners. Construction registers
 * the drawable under this object's hashCode with a default BlurParam. The manager then calls
 * onBlurImageReady, which stores the image and notifies listeners. setBlurParams sends only
 * changed parameters under the same key, and release removes the registration, optionally
 * recycling the held image first.
 */
package com.oplus.posteffect

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceControl
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.manager.BlurDrawableManager
import com.oplus.posteffect.manager.DrawableListener
import com.oplus.posteffect.util.BlurLog

internal class BlurBitmapFactory(
    context: Context,
    private val surfaceControl: SurfaceControl
) {
    private val appContext: Context = context.applicationContext
    internal val drawableManager: BlurDrawableManager = BlurDrawableManager.getInstance(appContext)
    private var currentImage: BlurImage? = null
    private val listeners = mutableListOf<BlurBitmapListener>()
    /**
     * Last parameters sent to the manager; setBlurParams compares against this to skip redundant
     * updates.
     */
    private var blurParam: BlurParam = BlurParam()
    private val drawableListener = object : DrawableListener {
        override fun onDrawableCreated(drawableId: Int) = Unit

        override fun onBlurImageReady(
            drawableId: Int,
            image: BlurImage,
            @BlurType blurType: Int,
            ratio: Float
        ) {
            BlurLog.info("BlurBitmapFactory", "Factory#${hashCode()} update blur[drawableId#$drawableId]")
            updateBitmap(image, blurType, ratio)
        }

        override fun onDrawableRemoved(drawableId: Int) {
            BlurLog.debug("BlurBitmapFactory", "Factory#${hashCode()} remove blur[drawableId#$drawableId]")
            drawableManager.removeBlurDrawable(hashCode())
        }
    }

    init {
        BlurLog.debug("BlurBitmapFactory", "Factory#${hashCode()} init.")
        drawableManager.addBlurDrawable(
            surfaceControl, hashCode(), blurParam, false, drawableListener
        )
    }

    internal fun getBlurBitmap() = currentImage?.getBitmap()

    /**
     * Iterates over a copy, so a listener may add or remove listeners during its callback; the
     * lock is reentrant, so this also works on the same thread while the lock is held.
     */
    private fun notifyListeners(blurBitmap: Bitmap, @BlurType blurType: Int, ratio: Float) {
        synchronized(listeners) {
            for (listener in listeners.toList()) {
                listener.onBitmapUpdated(blurBitmap, blurType, ratio)
            }
        }
    }

    private fun removeDrawable() {
        drawableManager.removeBlurDrawable(hashCode())
    }

    /**
     * The image is stored before its bitmap is read, so if requireBitmap throws
     * IllegalStateException, getBlurBitmap still returns the new image but no listener is
     * notified.
     */
    private fun updateBitmap(blurImage: BlurImage, @BlurType blurType: Int, ratio: Float) {
        this.currentImage = blurImage
        try {
            notifyListeners(blurImage.requireBitmap(), blurType, ratio)
        } catch (e: IllegalStateException) {
            BlurLog.error("BlurBitmapFactory", "Factory#${hashCode()} updateBitmap failed, e=$e")
        }
    }

    fun addListener(listener: BlurBitmapListener) {
        synchronized(listeners) {
            // Adding the same listener twice is ignored, so each listener is notified once per
            // update.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun release(recycleBitmap: Boolean) {
        BlurLog.debug("BlurBitmapFactory", "Factory#${hashCode()} release. BlurBitmap=${getBlurBitmap()} recycleBitmap=$recycleBitmap")
        // Without recycling, currentImage is kept and getBlurBitmap can still return it after
        // release; the drawable is removed in both cases.
        if (recycleBitmap) {
            currentImage?.let {
                it.recycle()
                currentImage = null
            }
        }
        this.removeDrawable()
    }

    fun removeListener(listener: BlurBitmapListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    fun setBlurParams(blurParams: BlurParam) {
        // Equality is checked before assigning, so passing a BlurParam equal to the stored one
        // sends nothing to the manager.
        val update = blurParam != blurParams
        blurParam = blurParams
        if (update) {
            BlurLog.info("BlurBitmapFactory", "Factory#${hashCode()} setBlurParams: ${blurParams.toArray().contentToString()}")
            drawableManager.updateBlurParams(hashCode(), BlurDrawableManager.BlurParamValues(blurParam.toArray()), false)
        }
    }

    interface BlurBitmapListener {
        fun onBitmapUpdated(blurBitmap: Bitmap?, @BlurType blurType: Int, ratio: Float)
    }
}
