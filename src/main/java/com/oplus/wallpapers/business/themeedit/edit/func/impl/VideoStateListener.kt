/*
 * Reacts to Olive video state events for OLiveFunction and drives the first-frame handoff.
 * onPrepared resets lock state and reports preparation unless deferred. On the desktop it also
 * reports the first frame early when the page is not in a playable state. onRenderedFirstFrame
 * trims the OliveView's children. It then either reports the first frame at once for non-video
 * wallpapers or launches LoadPreviewBitmapJob, which runs ApplyFirstFrameJob. Errors also report
 * the first frame, so the listener gets that signal on success, error and skip.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.graphics.Matrix
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.edit.olive.OliveViewModel
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LockWallpaperHelper
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoStateListener internal constructor(
    private val resourceName: String,
    private val outer: OLiveFunction,
    private val deferPrepared: Boolean,
    private val listener: OLiveFunction.OLivePhotoListener?,
    private val oliveView: OliveView?,
    private val view: ScalableView?,
    private val matrix: Matrix?,
    private val lastFoldOpen: Boolean
) : OliveViewModel.IVideoStateListener {
    override fun onComplete() {}
    override fun onError(errorCode: Int) {
        listener?.onRenderedFirstFrame()
    }

    override fun onPrepared() {
         if(resourceName.isEmpty() && outer.wrapper.scene == FunctionScene.LOCK){
            LockWallpaperHelper.reset()
        }
        // 检查当前是否仍然激活
        val curManagerEnabled = ViewModelManagerRegistry.getManager(outer.wrapper.viewModelAggr)?.isMainScreenState
        // With deferPrepared set, preparation is not forwarded from here.
        if (!deferPrepared) {
            listener?.onPrepared()
        }
        // 检查条件并在满足时触发相关操作
        if (outer.wrapper.scene == FunctionScene.DESKTOP) {
            // `!= false` lets a null controller or playable pass. The first-frame signal is sent
            // when the page is not current, the media is not open, a built-in mix video sits on an
            // editable small screen, or curManagerEnabled differs from isMainScreen().
            if ((outer.getOLivePhotoController()?.isCurrentPage() != false
                        && outer.getOLivePhotoController()?.getCurrentMediaPlayable()?.playableMediaIsOpen != false
                        && !(outer.getOLivePhotoController()?.getCurrentMediaPlayable()?.isBuiltInMixVideo == true && LiveThemeDataUtil.isSmallScreenEditable(
                    outer.wrapper.viewModelAggr
                )))
                        && (curManagerEnabled == outer.wrapper.viewModelAggr.isMainScreen())
            ) {
                // 条件满足时不需要额外处理
            } else {
                listener?.onRenderedFirstFrame()
            }
        }
    }

    override fun onRenderedFirstFrame() {
        oliveView?.let {
            // Removes every child except the last two. With 5 children it removes indices 2, 1 and
            // 0; with 2 or fewer the range is empty.
            for (i in it.childCount - 3 downTo 0) {
                it.removeViewAt(i)
            }
        }
        // This parses as (lock and video invalid) or (desktop and home not static-mixable). Other
        // scenes never count as not video.
        val isNotVideo = outer.wrapper.scene == FunctionScene.LOCK &&
                !LiveThemeDataUtil.isLockVideoWallpaperValid(
                    outer.wrapper.context,
                    outer.wrapper.viewModelAggr.getInspirationData()
                ) || (outer.wrapper.scene == FunctionScene.DESKTOP &&
                !LiveThemeDataUtil.isHomeStaticMixable(
                    outer.wrapper.context,
                    outer.wrapper.viewModelAggr.getInspirationData()
                ))
        if (isNotVideo) {
            LogUtils.log(
                outer.logTag,
                "setDataSource onRenderedFirstFrame is not video: " + outer.wrapper.scene
            )
            listener?.onRenderedFirstFrame()
            return
        }
        // Loading starts on Dispatchers.Default, and LoadPreviewBitmapJob switches to Main itself
        // before touching the view.
        CoroutineScope(Dispatchers.Default).launch {
            LoadPreviewBitmapJob(
                resourceName,
                view,
                outer,
                matrix,
                lastFoldOpen,
                listener
            ).loadPreviewBitmap()
        }
    }

}
