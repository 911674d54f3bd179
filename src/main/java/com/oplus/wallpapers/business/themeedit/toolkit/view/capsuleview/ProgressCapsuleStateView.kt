/*
 * Shows a capsule holding a loading animation, a CapsuleTextView title and an action image, all
 * inflated into this FrameLayout. updateProgressState maps each reported state to a title and a
 * progress value inside a main-thread coroutine. setProgressTitle sends non-negative progress
 * through a 300 ms throttle and passes negative progress straight to the title as a loading label.
 * show and hide slide and fade the whole capsule with spring animations.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.garberex.appcompat.uiutil.h
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 操作进度展示胶囊，包含三种状态View
 */
open class ProgressCapsuleStateView:FrameLayout {
    companion object {
        // 进度完成比率
        const val COMPLETE_FINIAL_PROGRESS = 100
    }
    constructor(context: Context) : this(context, null)

    /**
     * Inflating with attachToRoot true lets the lazy child lookups below resolve inside this view;
     * the loading animation then runs at half speed.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context)
            .inflate(R.layout.progress_capsule_state_layout,this,true)
        h.e(this,3)
        loadingView.C()
        loadingView.speed = 0.5f
    }

    private val loadingView by lazy {
        findViewById<EffectiveAnimationView>(R.id.progress_capsule_state_loading_view)
    }

    private val titleView by lazy {
        findViewById<CapsuleTextView>(R.id.progress_capsule_tv_title).apply {
            background = null
        }
    }

    private val actionNext by lazy {
        findViewById<ImageView>(R.id.progress_capsule_tv_cancel)
    }

    private var progress: Int = 0

    private var maxProgress: Int = COMPLETE_FINIAL_PROGRESS

    private var lastUpdateTime: Long = 0

    /**
     * Holds the mock start value that toggleMockProgress returns when downloading begins; real
     * download progress is scaled into the range above it.
     */
    private var lastValue: Int = 0

    private var animation: Animation? = null

    private fun animateVisibility(view: View, isShow: Boolean) {
        // Showing moves translationY to -100 and alpha to 1, using 0.3 for the value named
        // damping; hiding uses +100, 0 and 0.2. The trailing lambda sets INVISIBLE, not GONE, so
        // the capsule keeps its layout space.
        val damping = if (isShow) 0.3f else 0.2f

        val alphaTo = if (isShow) 1f else 0f
        val translationYTo = if (isShow) -100f else 100f

        b_2(
            view,
            COUIDynamicAnimation.TRANSLATION_Y,
            translationYTo
        ).p(0f).B(c().apply {
            d(0f)
            g(0.45f)
            f(translationYTo)
        }).r()

        b_2(
            view,
            COUIDynamicAnimation.ALPHA,
            alphaTo
        ).p(0f).B(c().apply {
            d(0f)
            g(damping)
            f(alphaTo)
        }).apply { r() }.a { _, _, _, _ ->
            view.visibility = if (isShow) VISIBLE else INVISIBLE
        }
    }

    fun hide() {
        // 取消之前的动画，并忽略回调
        animation?.apply {
            // The listener is cleared before cancelling so an earlier animation's callbacks do not
            // run.
            setAnimationListener(null)
            cancel()
        }
        animateVisibility(this, false)
        loadingView.p()
    }

    fun show() {
        // 取消之前的动画，并忽略回调
        animation?.apply {
            setAnimationListener(null)
            cancel()
        }
        // Visibility is set before animating so the entry can be seen; hide leaves visibility to
        // the animation lambda.
        visibility = VISIBLE
        animateVisibility(this, true)
    }

    fun setProgressTitle(title: String, process: Int) {
        // Negative progress skips the throttle so the loading label appears at once.
        if (process >= 0) {
            progress = process
            updateTitleThrottled(title)
        } else {
            titleView.updateProgress(title, process)
        }
    }

    private fun updateTitleThrottled(title: String) {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastUpdateTime

        val currentProgress = progress.coerceAtMost(maxProgress)

        // Updates at most once per 300 ms, but the final value always passes: progress 120 is
        // coerced to 100 and shown immediately.
        val shouldUpdate = timeDiff >= 300 || currentProgress == maxProgress
        if (shouldUpdate) {
            lastUpdateTime = currentTime
            titleView.updateProgress(title, currentProgress)
        }
    }

    /**
     * 更新进度到Capsule中
     * @param requestID     对应请求的ID号
     * @param process      进度值
     * @param state        最新的状态, 对应于字符串描述
     */
    fun updateProgressState(
        requestID: String,
        process: Int,
        state: String?,
        context: Context
    ) {
        // Each call launches in a new main-thread scope; invalidate at the end does not wait for
        // it.
        CoroutineScope(Dispatchers.Main).launch {
            LogUtils.log("ProgressCapsuleStateView", "updateSnackBarProcess, state = $state, process=$process")
            when (state) {
                // 成功：切换到“生成深度视频”文案，展示进度
                "success" -> {
                    // Each value the callback receives is shown under the depth-video title.
                    VideoMattingController.toggleMockProgress(requestID = requestID) {
                        setProgressTitle(
                            context.resources.getString(R.string.generating_video_depth),
                            it
                        )
                    }
                }
                "error" -> {
                    // 错误码3000400时直接结束
                    if (process == 3000400) {
                        return@launch
                    }
                }
                // 下载中：进度为0时开始模拟进度
                "downloading" -> {
                    // When the download starts, the controller's wait time is stamped and
                    // lastValue becomes the floor.
                    if (process == 0) {
                        VideoMattingController.waitStartTime = System.currentTimeMillis()
                        lastValue = VideoMattingController.toggleMockProgress(true, requestID)
                        LogUtils.log("ProgressCapsuleStateView","updateSnackBarProcess, mock lastValue=$lastValue")
                    }
                    // 模拟进度已满时不再更新
                    if (COMPLETE_FINIAL_PROGRESS - lastValue== 0) {
                        return@launch
                    }
                    // 最大剩余进度占比 * propress
                    val currentPropress =
                        ((1 - lastValue / COMPLETE_FINIAL_PROGRESS.toFloat()) * process).toInt()
                    val realProgress = (lastValue + currentPropress)
                    setProgressTitle(
                        context.resources.getString(R.string.generating_video_depth),
                        realProgress
                    )
                }
                // 上传中：切换到“识别视频深度”文案
                "uploading" -> {
                    // Below 100, -1 puts the title in loading mode without a percentage; at 100
                    // only the controller's timestamp changes.
                    if (process < 100) {
                        setProgressTitle(
                            context.resources.getString(R.string.recognizing_video_depth),
                            -1
                        )
                    } else if (process == 100) {
                        // 上传完成后，记录当前时间
                        VideoMattingController.lastUpdateTime = System.currentTimeMillis()
                    }
                }
            }
        }
        titleView.invalidate()
    }

    fun setActionNextClickListener(listener: OnClickListener?) {
        actionNext.setOnClickListener(listener)
    }
}
