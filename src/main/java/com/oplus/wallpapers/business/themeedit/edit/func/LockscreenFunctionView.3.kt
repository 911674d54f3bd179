package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.glasseffect.AbstractGlassEffect
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.x0

class LockscreenFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : COUIScrollView(context, attrs, defStyle) {

    private fun notifyLockWallpaperFilterChanged(
        changeType: String,
        blurParams: BlurParams,
        effectMaterial: EffectMaterial
    ) {
        // The coroutine is dispatched rather than run inline, so the reset reaches the event
        // helper after this call returns and may interleave with later edits.
        CoroutineScope(x0.c()).launch {
            AppLogger.e(TAG, "notifyLockWallpaperFilterChanged, viewMain=${viewModelAggr.isMainScreen()}")
            EffectEvents.resetBlurEffect(viewModelAggr, changeType, blurParams, effectMaterial)
        }
    }

    /**
     * Blur and depth are mutually exclusive: turning the depth box off when it is enabled lets its
     * listener clear depth, otherwise blur is reset directly through the event helper.
     */
    private fun onBlurChanged(blurParams: BlurParams) {
        //模糊选中，去除景深效果
        if (getDepthWallpaperLockCheckbox().isEnabled) {
            getDepthWallpaperLockCheckbox().isChecked = false
        } else {
            EffectEvents.setBlurEnabled(viewModelAggr, false)
        }
        // With no lock wallpaper style the current material falls back to no effect, so a blur
        // change never carries a stale filter.
        val effectMaterial = getLockWallpaperStyle()?.effectMaterial ?: EffectMaterial.getNoEffect()
        notifyLockWallpaperFilterChanged("blurStateChanged", blurParams, effectMaterial)
        // 记录模糊半径
        StatisticsUtils.getThemeEditParams()["l_wp_blur"] = blurParams.blurRadius.toString()
        StatisticsUtils.reportBlurSwitchState(getDepthWallpaperLockCheckbox().isCheckedState())

        // Stored as 1 or 0 because the statistics call takes an int flag; for example a disabled
        // blur gives 0 and skips the report below.
        blurEnabled = if (blurParams.isBlurEnable) 1 else 0
        // 模糊开启时上报统计，滑动触发
        if (blurEnabled == 1) {
            AppLogger.log(TAG, "StatisticsInfo statsLockScreenEdit slidingBlur blurState")
            StatisticsUtils.reportLockScreenStats(0, 0, 0, 0, blurEnabled, 0, 0, 0, false)
        }
    }

    // 更新当前屏色彩，折叠屏上按状态同步或禁用另一屏的色彩跟随
    private fun onColorEntityChanged(type: Int, colorEntity: WidgetColorEntity, stopTouch: Boolean) {
        viewModelAggr.updateWidgetColorEntity(colorEntity)
        WidgetColorEvents.applyTint(
            viewModelAggr,
            stopTouch,
            colorEntity.startColor,
            colorEntity.endColor,
            colorEntity.defaultH
        )

        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            // When one screen edits the other's content, colour following is turned off on both
            // sides so neither screen overwrites the other's tint.
            if (screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE || screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
                //当前屏色彩跟随禁用
                viewModelAggr.getThemeDataE3()?.inspirationTheme?.lockWallpaperStyle?.otherTextureColorFollow = false
                //另一屏色彩跟随禁用
                val inspirationThemeData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
                inspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.otherTextureColorFollow = false

            } else {
                // On other fold states the other screen is updated only when the current style has
                // following enabled; with no style nothing is synced.
                val inspirationThemeData = viewModelAggr.getThemeDataE3()
                val lockWallpaperStyle = inspirationThemeData?.inspirationTheme?.lockWallpaperStyle
                //另一屏色彩与当前屏同步
                if (lockWallpaperStyle != null && lockWallpaperStyle.otherTextureColorFollow) {
                    val anotherScreenViewModel = ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)
                    anotherScreenViewModel?.updateWidgetColorEntity(colorEntity)
                    // The other screen's aggregator may be absent, in which case only the current
                    // screen is tinted.
                    anotherScreenViewModel?.let {
                        WidgetColorEvents.applyTint(
                            anotherScreenViewModel,
                            stopTouch,
                            colorEntity.startColor,
                            colorEntity.endColor,
                            colorEntity.defaultH
                        )
                    }
                }
            }
        }

        AppLogger.log(
            TAG,
            "type: $type, startColor: ${colorEntity.startColor}, endColor: ${colorEntity.endColor}"
        )
    }

    private fun onEffectMaterialChanged(effect: EffectMaterial) {
        // 景深与滤镜是互斥的，选中滤镜，需要去除景深效果
        if (getDepthWallpaperLockCheckbox().isEnabled) {
            getDepthWallpaperLockCheckbox().isChecked = false
        } else {
            EffectEvents.setBlurEnabled(viewModelAggr, false)
        }
        AppLogger.log(TAG, "effect = $effect")
        // A missing style yields no blur, so the filter reset keeps blur off while applying the
        // chosen material.
        val blurParams = getLockWallpaperStyle()?.blurParams ?: BlurParams.getNoBlur()
        notifyLockWallpaperFilterChanged("effectMaterialChanged", blurParams, effect)

        // 记录玻璃质感
        StatisticsUtils.getThemeEditParams()["l_wp_glass"] = effect.position.toString()

        // Only the material position slot is non-zero, so this report records the glass texture
        // choice alone.
        StatisticsUtils.reportLockScreenStats(0, 0, 0, 0, 0, effect.position, 0, 0, false)
        AppLogger.log("", "StatisticsInfo statsLockScreenEdit statsPopLockScreenGlassTexture ${effect.position}")
    }

    // 根据锁屏样式刷新景深勾选状态
    private fun refreshDepthWallpaperLockCheckbox() {
        viewModelAggr.getThemeDataE3()?.inspirationTheme?.lockWallpaperStyle?.also {
            getDepthWallpaperLockCheckbox().apply {
                // When the screen can follow the other one, depth counts as on only if a depth
                // video URI is also present; otherwise the switch alone decides.
                isChecked = if (canFollowOtherScreen()) {
                    it.isDepthRangeSwitchOn && it.playableMediaDBEntity.videoDepthMediaUri.isNotEmpty()
                } else {
                    it.isDepthRangeSwitchOn
                }
                // Redrawn explicitly so the checkbox reflects the new state at once.
                invalidate()
            }
        }
        // Following the other screen clears any enabled glass effect, sending a reset with no blur
        // and no effect.
        if(canFollowOtherScreen()){
            resetWallpaperStyleCheckbox("LivePhotoOpen")
        }
    }

    private fun resetWallpaperStyleCheckbox(reason: String) {
        val glassEffect: AbstractGlassEffect? =
            viewModelAggr.getFunctionManager().getFunction(GlassEffectFunction::class.java, FunctionScene.LOCK)
        // Nothing is reset or notified when the lock glass function is missing or already off.
        if (glassEffect != null && glassEffect.isEnabled()) {
            getWallpaperStyleLockCheckbox().isChecked = false
            notifyLockWallpaperFilterChanged(reason, BlurParams.getNoBlur(), EffectMaterial.getNoEffect())
        }
    }

    /**
     * Must be assigned before any of the handlers above run; reading it earlier throws.
     */
    private lateinit var viewModelAggr: ViewModelAggregator

    private var blurEnabled = 0

    private var screenState = ScreenState.NORMAL

    companion object {
        private const val TAG = "LockscreenFunctionView"
    }

    /**
     * Created on first use, so the title provider is not built until it is needed.
     */
    private val lazyHolder = lazy { WallpaperFilterLockTitleProvider(view = this) }

    private val clickListener: View.OnClickListener

    private val checkChangeListener: CheckChangeListener

    private val changeWallpaperObserver: Observer<Any>
}
