/*
 * Loads WebP bytes through Glide and shows the resulting WebpDrawable, letting callers react to
 * its playback. loadWebp sends the request to resourceTarget, which keeps the drawable, sets it as
 * the image and registers animationCallback. That callback forwards start and end to the actions
 * given to setPlayStartAction and setPlayEndAction. Load results go to the optional
 * OnLoadResourceListener. start and stop act only while the view is visible, and release
 * unregisters the callback and drops the drawable.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.view.SmoothRoundedCornersImageView
import com.oplus.webp.decoder.WebpDrawable
import com.oplus.webp.decoder.m

open class WebpImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmoothRoundedCornersImageView(context, attrs) {

    companion object {
        const val TAG: String = "WebpImageView"
    }

    /**
     * Set only when a load yields a WebpDrawable; it is null before loading and after release or a
     * cleared load.
     */
    protected var webpDrawable: WebpDrawable? = null

    /**
     * Used only to log how long the load took.
     */
    private var loadStartTime = 0L

    private var loadResourceListener: OnLoadResourceListener? = null

    private var playStartAction: ((WebpDrawable?) -> Unit)? = null
    private var playEndAction: ((WebpDrawable?) -> Unit)? = null

    interface OnLoadResourceListener {
        fun onResourceLoaded(drawable: WebpDrawable?)
        fun onLoadFailed()
    }

    private val fitTransform = CenterInside()

    fun loadWebp(webpResByteArray: ByteArray) {
        loadStartTime = System.currentTimeMillis()
        // If no request manager comes back, the safe calls skip the load and neither the target
        // nor the listener is called; CenterInside applies to plain results, and the second
        // optionalTransform passes it through m for WebpDrawable results.
        GlideUtils.getRequestManager(this)
            ?.load(webpResByteArray)
            ?.optionalTransform(fitTransform)
            ?.optionalTransform(WebpDrawable::class.java, m(fitTransform))
            ?.into(resourceTarget)
    }

    /**
     * The callback is unregistered first so no play action fires after release; the view keeps
     * whatever drawable is set as its image.
     */
    fun release() {
        webpDrawable?.let {
            it.unregisterAnimationCallback(animationCallback)
            it.p()
        }
        webpDrawable = null
    }

    fun start() {
        // Views that are not visible are neither started nor stopped.
        if (visibility == VISIBLE) {
            webpDrawable?.u()
        }
    }

    fun stop() {
        if (visibility == VISIBLE) {
            webpDrawable?.let { it ->
                it.stop()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.log(TAG, "onAttachedToWindow")

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.log(TAG, "onDetachedFromWindow")


    }

    private val resourceTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            LogUtils.log(
                TAG, "onResourceReady: costTime = ${System.currentTimeMillis() - loadStartTime}"
            )
            // A result that is not a WebpDrawable leaves webpDrawable null and the image
            // unchanged, yet the listener is still called, with null.
            webpDrawable = (resource as? WebpDrawable)?.also {
                setImageDrawable(it)
                it.registerAnimationCallback(animationCallback)
                it.s(1)
                it.v(true)
            }
            loadResourceListener?.onResourceLoaded(webpDrawable)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            LogUtils.log(
                TAG, "onLoadCleared: "
            )
            // Unregistered before the drawable is dropped so the play actions stop firing; the
            // listener receives a cleared load as onLoadFailed.
            webpDrawable?.unregisterAnimationCallback(animationCallback)
            setImageDrawable(placeholder)
            webpDrawable = null
            loadResourceListener?.onLoadFailed()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            LogUtils.log(
                TAG, "onLoadFailed: "
            )
            loadResourceListener?.onLoadFailed()
        }
    }

    /**
     * Passes the current webpDrawable to the play actions rather than the drawable argument.
     */
    private val animationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            playEndAction?.invoke(webpDrawable)

        }

        override fun onAnimationStart(drawable: Drawable?) {
            super.onAnimationStart(drawable)
            playStartAction?.invoke(webpDrawable)

        }
    }

    fun setOnLoadResourceListener(onLoadResourceListener: OnLoadResourceListener?) {
        loadResourceListener = onLoadResourceListener
    }

    fun setPlayEndAction(action: ((WebpDrawable?) -> Unit)?) {
        playEndAction = action
    }

    fun setPlayStartAction(action: ((WebpDrawable?) -> Unit)?) {
        playStartAction = action
    }


}
