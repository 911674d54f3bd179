package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.vfxsdk.naive.COEEngine
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.Response
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ViewVisibilityEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeScaleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeScaleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontTypefaceUtils
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiFontTypeEditController
import com.oplus.wallpapers.business.themeedit.toolkit.anim.DepthAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.OliveTextureVideoView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.Job

class LockViewHolder(
    private val viewModelAggregator: ViewModelAggregator
) : WallpaperEditViewHolder<LockscreenView>() {

    private var blurEnabled = false
    private var isDepthLoading = false
    private var lastStyleFirst: String? = null
    private var lastResultSecond: String? = null
    private var lastScene: String? = null
    private var lastResultFourth: String? = null
    private var depthMapPath: String? = null
    private var lastResultThird: String? = null
    private var labelKey: String? = null
    private var coverPath: String? = null
    private var cachedDepthUri: String? = null
    private var pageIndex2 = 0
    private var capsuleView: ProgressCapsuleStateView? = null
    private var capsuleJob: Job? = null
    private var currPosition = 0

    companion object

    /**
     * Applies one scale type to the depth, wallpaper and image views. Any of them that is not a
     * ScalableView is skipped without error.
     */
    private fun applyScaleType(scaleType: ImageView.ScaleType) {
        val view = getTemplate().getDepthView()
        (view as? ScalableView)?.scaleType = scaleType
        val templateView = getTemplate()
        ((templateView as? BaseLockscreenTemplate)?.getWallpaperView() as? ScalableView)?.scaleType = scaleType
        val imageView = getTemplate().getImageView()
        (imageView as? ScalableView)?.scaleType = scaleType
    }

    /**
     * Shows depth from a video on the lock screen. The image view is hidden, both the depth view
     * and the Olive video are switched to the COE engine, and the URI is recorded before the scene
     * update and fade-in.
     */
    private fun applyVideoDepth(depthView: VideoDepthTextureView, uriString: String, isFirstGenerate: Boolean) {
        getTemplate().getImageView().visibility = View.GONE
        depthView.setIfUseCoeEngine(true)
        val wallpaperView = getTemplate().getWallpaperPreviewView()
        val oLiveView2 = wallpaperView as? OliveView
        val videoView2 = oLiveView2?.video
        (videoView2 as? OliveTextureVideoView)?.setIfUseCoeEngine(true)
        val playableMediaDBEntity: PlayableMediaDBEntity? =
            getViewModel().getThemeData()?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        // The URI is saved on the media entity only when the whole theme chain is present; without
        // it the depth is still shown but not saved.
        if (playableMediaDBEntity != null) {
            playableMediaDBEntity.videoDepthMediaUri = uriString
        }
        val oLiveFunction: OLiveFunction? = getLivePhotoFunction()
        if (oLiveFunction != null) {
            oLiveFunction.initDepthThing(uriString, isFirstGenerate)
        }
        getViewModel().updateScene(FunctionScene.LOCK, true)
        // Alpha is reset to fully opaque before the animation, whatever value an earlier call left
        // behind.
        depthView.alpha = 1.0f
        DepthAnimator.animateDepth(depthView, true)
    }

    private var resultText: String? = null

    private fun showResult(result: String?) {
        // Null or empty input returns before blurEnabled is set.
        if (result == null || result.isEmpty()) {
            LogUtils.log("LockViewHolder", "showResult failed,the result is null!")
            return
        }
        // This is set before parsing, so it stays true even when a later check rejects the
        // response.
        blurEnabled = true
        // Malformed JSON makes Gson throw here. Only input that Gson maps to null, such as
        // whitespace, reaches the null branch.
        val response = Gson().fromJson(result, Response::class.java)
        if (response == null) {
            LogUtils.log("LockViewHolder", "gson conversion failed")
            showChangeDialog(R.string.ai_state_handling_generation_failed)
            return
        }
        // The top-level code is checked before data, so this path works without data. It is the
        // only path that cancels the capsule job, hides the capsule and shows the views again. It
        // shows a toast instead of a dialog.
        if (response.code == 3000400) {
            capsuleJob?.cancel()
            capsuleJob = null
            val progressCapsuleStateView = capsuleView
            if (progressCapsuleStateView != null) {
                progressCapsuleStateView.hide()
            }
            ViewVisibilityEvents.notifyShown(viewModelAggregator, true)
            Toast.makeText(viewModelAggregator.getActivity(), R.string.ai_state_handling_image_failed, Toast.LENGTH_SHORT).show()
            return
        }
        if (response.data == null) {
            LogUtils.log("LockViewHolder", "data is null")
            showChangeDialog(R.string.ai_state_handling_generation_failed)
            return
        }
        // These inner codes, and 400 below, return before resultText and the page slots are
        // touched, so the earlier values stay.
        if (response.data.code == 3000501 || response.data.code == 500) {
            showChangeDialog(R.string.ai_state_handling_generation_failed)
            return
        }
        if (response.data.code == 400) {
            showChangeDialog(R.string.ai_state_handling_image_failed)
            return
        }
        // Both fields are set before the template branches. They are also set for template types
        // that are neither Graffiti nor Fashion.
        resultText = response.data.result
        depthMapPath = response.data.resultStyle
        val template = getTemplate()
        if (template is GraffitiLockscreenTemplate) {
            val currentView: GraffitiTextView? = (getTemplate() as GraffitiLockscreenTemplate).getGraffitiTextView()
            if (currentView != null) {
                val themeData: InspirationThemeData? = (getTemplate() as GraffitiLockscreenTemplate).getViewModel().getThemeData()
                val freehandBrushstrokesStyle: FreehandBrushstrokesStyle =
                    themeData!!.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
                val str = resultText
                if (str != null) {
                    (getTemplate() as GraffitiLockscreenTemplate).doAiZoomOutAnimator {
                        // A null wallpaper path falls back to "0". The returned position is used
                        // directly as an index into getFontOptions(), so it must be within that
                        // list.
                        val positionByStyle = copywriterController.getPositionByStyle(lastWallpaperPath ?: "0")
                        val fontOption = GraffitiFontTypeEditController.getFontOptions()[positionByStyle]
                        val context = currentView.context
                        currentView.applyFont(FontTypefaceUtils.createTypeface(fontOption, context), positionByStyle, false)
                        freehandBrushstrokesStyle.textStyle = positionByStyle
                        freehandBrushstrokesStyle.themeStoreFontResId = ""
                        (getTemplate() as GraffitiLockscreenTemplate).initNeedRefresh()
                        val textViewAlias = (getTemplate() as GraffitiLockscreenTemplate).getGraffitiTextView()
                        val isNeedRefresh = (getTemplate() as GraffitiLockscreenTemplate).isNeedRefresh()
                        val activity: AppCompatActivity? = getViewModel3().getActivity()
                        copywriterController.setLastResultText(
                            textViewAlias, str, isNeedRefresh, freehandBrushstrokesStyle,
                            activity as? ThemeEditActivity
                        )
                        (getTemplate() as GraffitiLockscreenTemplate).doAiZoomOutAnimator(false) {
                        }
                        // Longer texts are centred, short ones use the alignment variant after the base list
                        freehandBrushstrokesStyle.textAlignment = if (str.length > 2) {
                            // Example: with three alignments and CENTER at index 1, text of three
                            // or more characters gets 1 and shorter text gets 4.
                            FontAlignmentController.getTextAlignments().indexOf(Paint.Align.CENTER)
                        } else {
                            FontAlignmentController.getTextAlignments().indexOf(Paint.Align.CENTER) + FontAlignmentController.getTextAlignments().size
                        }
                    }
                }
            }
        } else if (template is FashionLockscreenTemplate) {
            (getTemplate() as FashionLockscreenTemplate).refreshFashionBitmap()
            val textView: GraffitiTextView? = (getTemplate() as FashionLockscreenTemplate).getGraffitiTextView()
            if (textView != null) {
                val themeData2: InspirationThemeData? = (getTemplate() as FashionLockscreenTemplate).getViewModel().getThemeData()
                val freehandBrushstrokesStyle2: FreehandBrushstrokesStyle =
                    themeData2!!.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
                val str2 = resultText
                if (str2 != null) {
                    (getTemplate() as FashionLockscreenTemplate).animateWidgetVisibility {
                        val positionByStyle = copywriterController.getPositionByStyle(lastWallpaperPath ?: "0")
                        val fontOption = GraffitiFontTypeEditController.getFontOptions()[positionByStyle]
                        val context = textView.context
                        textView.applyFont(FontTypefaceUtils.createTypeface(fontOption, context), positionByStyle, false)
                        freehandBrushstrokesStyle2.textStyle = positionByStyle
                        freehandBrushstrokesStyle2.themeStoreFontResId = ""
                        (getTemplate() as FashionLockscreenTemplate).initNeedRefresh()
                        val textView3 = (getTemplate() as FashionLockscreenTemplate).getGraffitiTextView()
                        val isNeedRefresh = (getTemplate() as FashionLockscreenTemplate).isNeedRefresh()
                        val activity: AppCompatActivity? = getViewModel3().getActivity()
                        copywriterController.setLastResultText(
                            textView3, str2, isNeedRefresh, freehandBrushstrokesStyle2,
                            activity as? ThemeEditActivity
                        )
                        (getTemplate() as FashionLockscreenTemplate).animateWidgetVisibility(false) {
                        }
                        freehandBrushstrokesStyle2.textAlignment = if (str2.length > 2) {
                            FontAlignmentController.getTextAlignments().indexOf(Paint.Align.CENTER)
                        } else {
                            FontAlignmentController.getTextAlignments().indexOf(Paint.Align.CENTER) + FontAlignmentController.getTextAlignments().size
                        }
                    }
                }
            }
        } else {
            // Other template types only log this. The page slot below is still filled.
            LogUtils.log("LockViewHolder", "Unknown template type: " + getTemplate().javaClass.simpleName)
        }
        // Keep the result in the slot of the current page
        when (pageIndex2 % 4) {
            // Example: pageIndex2 = 5 gives slot 1 (lastResultSecond, coverPath). A negative index
            // gives a negative remainder in Kotlin and matches no branch, so nothing is stored.
            0 -> {
                cachedDepthUri = response.data.result
                lastStyleFirst = response.data.resultStyle
            }
            1 -> {
                lastResultSecond = response.data.result
                coverPath = response.data.resultStyle
            }
            2 -> {
                lastResultThird = response.data.result
                labelKey = response.data.resultStyle
            }
            3 -> {
                lastResultFourth = response.data.result
                lastScene = response.data.resultStyle
            }
        }
    }

    /**
     * Only the pinch and the scale-or-move-done states are handled. All other states are ignored
     * after logging.
     */
    private fun onChangeScale(viewState: ChangeScaleViewState) {
        LogUtils.log(getTag(), "ChangeScaleObserver, state: " + viewState.state + ", isMainScreen: " + viewModelAggregator.isMainScreen())
        when (viewState.state) {
            ChangeScaleStatus.EVENT_LOCK_ZOOM_PINCH -> {
                // Tilt-shift blur is turned off only while the lock playable is open. It is not
                // turned back on here.
                if (LiveThemeDataUtil.isLockPlayableOpen(getViewModel().getThemeData())) {
                    val themeData: InspirationThemeData? = getViewModel().getThemeData()
                    themeData?.inspirationTheme?.lockWallpaperStyle?.tiltShiftBlurEnable = false
                }
                // Syncs to the other screen before the engine call.
                ThemeEditUtil.syncFollowOtherScreen(getViewModel())
                // The engine is looked up by screen and the LOCK scene. When none exists, the call
                // is skipped.
                val engine: COEEngine? = CoeEngineController.getEngine(viewModelAggregator.isMainScreen(), FunctionScene.LOCK)
                if (engine != null) {
                    engine.H()
                }
            }
            ChangeScaleStatus.EVENT_LOCK_WALLPAPER_SCALE_OR_MOVE_DONE -> onScaleOrMoveDone()
            else -> {
            }
        }
    }
}
