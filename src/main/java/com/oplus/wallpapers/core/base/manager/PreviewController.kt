/*
 * Produces a blurred copy of a bitmap with the effect engine and hands the result to a listener.
 * applyBlur builds a new effect, downsamples the bitmap and starts one blur render. onEffectDone
 * then passes the bitmap to the listener and destroys that effect, so each applyBlur call yields
 * one result.
 */
package com.oplus.wallpapers.core.base.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import com.oplus.effectengine.EffectResultCallback
import com.oplus.effectengine.OplusEffect
import com.oplus.effectengine.blur.OplusBlurRenderer

class PreviewController(private val context: Context, private val bitmap: Bitmap): EffectResultCallback {

	private var effect: OplusEffect? = null
	private var resultListener: ((segmentBitmap: Bitmap) -> Unit)? = null

	/**
	 * 初始化OplusEffect
	 */
	fun applyBlur(handler: Handler) {
		effect = OplusEffect(context).apply {
			// Results come back through onEffectDone on the given handler, because this controller
			// registers itself as the callback.
			setResultCallback(this@PreviewController, handler)
		}.also { oplusEffect ->
			val matrix = Matrix()
			// Halves both sides before blurring, so a 1080×2400 bitmap enters the engine as
			// 540×1200.
			matrix.setScale(0.5f, 0.5f)
			oplusEffect.init(
				Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			)
			val blurRenderer = oplusEffect.createRenderer(OplusBlurRenderer::class.java)
			blurRenderer.setParam(2.0f)
			oplusEffect.renderEffect(blurRenderer)
		}
	}

	fun setResultListener(resultListener: ((segmentBitmap: Bitmap) -> Unit)?) {
		this.resultListener = resultListener
	}

	/**
	 * The listener runs before destroy, and only if one was set beforehand; if none was set the
	 * result is dropped and the effect is still released.
	 */
	override fun onEffectDone(result: Bitmap) {
		resultListener?.let { segment ->
			segment(result)
		}
		effect?.destroy()
	}
}
