package com.oplus.wallpapers.business.themeedit.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.core.ability.aiunit.MattingData
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.rely.model.EffectResult
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallpaperEditViewHolder(
	private val context: Context,
	private val iWallpaperEditView: IWallpaperEditView,
	val viewModel: WallpaperEditViewModel,
	val template: WallpaperTemplate,
	private val wallpaperId: String?,
	private val iMattingCheck: IMattingCheck
) : IHolderApplyEffect.IEffectProxy {
	
	private var pendingEffectBitmap = AtomicReference<Bitmap?>()
	
	val effectHelper: EffectHelper = EffectHelper(context, viewModel, wallpaperId)
	
	var fillHelper: FillHelper = FillHelper(effectHelper, viewModel, wallpaperId)
	
	private suspend fun applyBitmap(bitmap: Bitmap, latch: CompletableDeferred<Unit>) {
		// The latch completes before onLivePhotoReset, so a waiter resumes as soon as the ready
		// callback fires, without waiting for the reset.
		onEffectBitmapReady(bitmap) {
			latch.complete(Unit)
			onLivePhotoReset()
		}
	}
	
	private suspend fun awaitDeferred(d: CompletableDeferred<Unit>) {
		d.await()
	}
	
	private suspend fun applyEffectBitmap(result: EffectResult) {
		// set replaces any bitmap not yet consumed, so only the latest result is kept.
		pendingEffectBitmap.set(result.effectBitmap)
		invokeFilterSafelyEntry()
	}
	
	/**
	 * Returns once the capture is done. func runs later in a separate main-thread scope, so
	 * callers cannot assume it has already run.
	 */
	private suspend fun blurBitmap(su: ScalableView, func: (Bitmap) -> Unit) {
		val bitmap = GlassEffectFunction.captureBitmap(su, viewModel.getDisplayParams())
		// hand the captured bitmap back on the main thread
		CoroutineScope(Dispatchers.Main).launch {
			func(bitmap)
		}
	}
	
	private suspend fun startMatting(mattingResult: Ref.ObjectRef<WallPaperMattingResult?>, processed: Ref.BooleanRef, mattingData: MattingData, forceDefaultEffect: Boolean, isGlassChanged: Boolean) {
		// The cached path reuses the stored mask bitmap and leaves fillHelper.maskPath unchanged.
		val data = if (processed.element) {
			LogUtils.log(TAG, "startMatting use cached or template data $mattingData, from template $forceDefaultEffect")
			val matting = WallPaperMattingResult()
			matting.setResultBitmap(mattingData.getCacheMaskBitmap())
			matting
		} else {
			LogUtils.log(TAG, "startMatting")
			val result = effectHelper.runMatting(mattingData, template.getMattingInput())
			// A null matting result keeps the previous maskPath and is still passed on to
			// onAiMattingDone.
			result?.let {
				fillHelper.maskPath = it.maskPath
			}
			result
		}
		mattingResult.element = data
		onAiMattingDone(mattingResult.element, isGlassChanged)
	}
	
	class EditResultListener(
		private val wallpaperEditViewHolder: WallpaperEditViewHolder,
		private val isGlassChanged: Boolean,
		private val fromInit: Boolean,
		private val glassEffectParams: GlassEffectParams,
		private val tiltShiftData: TiltShiftData
	) : MirrorTiltShiftFunction.BlurCallback {
		
		override fun onResultReady(width: Int, fromCache: Boolean, fromInit: Boolean, bitmap: Bitmap?) {
			wallpaperEditViewHolder.run {
				onShiftBlurComplete(width, fromCache, fromInit, bitmap, isGlassChanged)
				// Takes the listener's own fromInit, not the callback parameter of the same name.
				// The parameter reaches only onShiftBlurComplete; this stored value is what
				// onWallpaperOriginChanged receives.
				this.fromInit = this@EditResultListener.fromInit
				this.glassFilterChangeFlag = isGlassChanged
				
				fillChanged = true
				applyGlassFilter(
					glassEffectParams, true
				)
				onWallpaperOriginChanged(wallpaperView, tiltShiftData.originBitmap, this.fromInit)
			}
		}
		
		override fun onViewReady(view: View, bitmap: Bitmap?) {
			wallpaperEditViewHolder.onViewBitmapChanged(view, bitmap)
		}
	}
}
