/*
 * Blurs a surface once per request rather than continuously. requestBlur creates or resumes a
 * BlurBitmapFactory for the SurfaceControl and marks the drawable busy. The factory reports back
 * through onBitmapUpdated, which keeps the bitmap, hands it to the base class as an image frame,
 * pauses the factory and clears the busy flag. onDraw then records that bitmap once and empties
 * bounds so it is not redrawn. stopBlur and release detach from the factory, and release also
 * recycles the held bitmap, with shared state guarded by the base class lock.
 */
package com.oplus.posteffect.drawable

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceControl
import com.oplus.posteffect.BlurBitmapFactory
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.util.BlurLog

/**
 * [OnDemandBlurDrawable] 提供按需模糊功能。
 *
 * The [OnDemandBlurDrawable] provide the function of blurring on demand.
 */
class OnDemandBlurDrawable(
    context: Context,
    positionCallback: ((from: String, to: String) -> Unit)?,
) : BlurDrawableBase(context, false), BlurBitmapFactory.BlurBitmapListener {

    /**
     * 持有 bitmap 的引用。
     *
     * hold the reference of the bitmap.
     */
    private var lastBitmap: Bitmap? = null

    /**
     * Created by the first requestBlur and kept between requests so later ones resume it; stopBlur
     * and release set it back to null.
     */
    private var blurNode: BlurBitmapFactory? = null

    private var positionCallback: ((from: String, to: String) -> Unit)? = positionCallback

    /**
     * 这个模糊单元是否处于空闲状态，还是正在获取 bitmap。
     *
     * Is this drawable idling or fetching the bitmap.
     */
    private var idle = true

    /**
     * Records only when a live bitmap exists and the drawable is active; updateSuspend(false) runs
     * whether or not anything was drawn.
     */
    override fun onDraw() {
        lastBitmap?.takeIf { !it.isRecycled && isActive() }?.let { bitmap ->
            val canvas = recording.beginRecording()
            // 刷新模糊图
            // update the blured photo.
            onDraw(
                canvas,
                bounds,
                bitmap,
                contentPaint,
            )
            recording.endRecording()

            // 仅更新图片，不保持持续更新
            // Update only image without continuously updating
            bounds.setEmpty()
        }

        updateSuspend(false)
    }

    override fun onPositionChanged(
        oldState: PositionState,
        newState: PositionState,
    ) {
        synchronized(lock) {
            positionCallback?.let {
                // The callback receives the state names on the render thread, not on the thread
                // that reported the change.
                renderThread.post { it(oldState.name, newState.name) }
            }
        }
    }

    fun release() {
        synchronized(lock) {
            if (!idle) {
                //释放的时候正在执行取图，打印log提醒一下，不影响后续操作
                BlurLog.info(TAG, "[release] execute improperly.")
            }

            blurNode?.let { parent ->
                parent.removeListener(this@OnDemandBlurDrawable)
                parent.release(true)
            }

            blurNode = null

            // lastBitmap stays referenced after recycling; onDraw skips it through its isRecycled
            // check.
            lastBitmap?.recycle()
            idle = true
        }
    }

    fun requestBlur(surfaceControl: SurfaceControl): Boolean {
        if (!surfaceControl.isValid) {
            BlurLog.info(TAG, "[requestBlur] Fail cause by invalid sfc.")
            return false
        }
        synchronized(lock) {
            // Only one fetch runs at a time: while idle is false further requests are dropped with
            // false, and idle becomes true again only in onBitmapUpdated, stopBlur or release.
            if (idle) {
                idle = false
                val parent = blurNode
                if (parent != null) {
                    BlurLog.info(TAG, "[requestBlur] blur resume")
                    // Resume and the pause in onBitmapUpdated are both keyed by the factory's
                    // hashCode.
                    parent.drawableManager
                        .resumeBlurDrawable(parent.hashCode(), surfaceControl)
                    parent.setBlurParams(blurParam)
                } else {
                    BlurLog.info(TAG, "[requestBlur] blur init")
                    BlurBitmapFactory(context, surfaceControl).apply {
                        setBlurParams(blurParam)
                        addListener(this@OnDemandBlurDrawable)
                    }.also { blurNode = it }
                }
                return true
            } else {
                //正在执行取图，本次请求废弃，返回false
                BlurLog.info(TAG, "[requestBlur] Ignore cause by resuming.")
                return false
            }
        }
    }

    /**
     * 设置模糊参数。
     */
    fun setBlurParam(blurParams: BlurParam) {
        synchronized(lock) {
            updateBlurParam(blurParams)
        }
    }

    override fun onBitmapUpdated(bitmap: Bitmap?, arrivalDelay: Int, photoScale: Float) {
        synchronized(lock) {
            // A null bitmap or the same instance as lastBitmap skips the update, but idle is still
            // reset below so the next requestBlur is accepted.
            bitmap?.takeIf { it != lastBitmap }?.let { bm ->
                lastBitmap = bm
                updateImage(BlurDrawableBase.ImageFrame(BlurImage(bm) {}, arrivalDelay, photoScale))
                blurNode?.let {
                    it.drawableManager?.pauseBlurDrawable(it.hashCode())
                }
                buildBlurRuntime()
            }
            idle = true
        }
    }

    fun setPositionCallback(positionCallback: ((from: String, to: String) -> Unit)?) {
        this.positionCallback = positionCallback
    }

    fun stopBlur() {
        synchronized(lock) {
            if (!idle) {
                //释放的时候正在执行取图，打印log提醒一下，不影响后续操作
                BlurLog.info(TAG, "[stopBlur] execute improperly.")
            }

            blurNode?.let { parent ->
                parent.removeListener(this@OnDemandBlurDrawable)
                // Passes false where release passes true, and leaves lastBitmap untouched so it
                // can still be drawn.
                parent.release(false)
            }

            blurNode = null
            idle = true
        }
    }

    companion object {
        const val TAG = "OnDemandBlurDrawable"
    }
}
