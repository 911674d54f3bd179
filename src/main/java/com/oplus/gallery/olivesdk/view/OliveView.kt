/*
 * Crossfades between a cover image and a video that a provider supplies, with both views stacked
 * in this frame and the video underneath. Callers send events through dispatchEvent, and the state
 * machine maps each state and event pair to a handler. Each handler either snaps the views to
 * their end state or starts a 180 ms animator. When an animator finishes, its end listener
 * dispatches the matching END event, which moves the machine out of the in-between state. Both
 * animators change only the cover's alpha, and the video view is set opaque when a transition
 * starts.
 */
package com.oplus.gallery.olivesdk.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.oplus.gallery.olivesdk.util.GLog

class OliveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        private const val TAG = "OliveView"
    }

    private var provider: OliveViewPair? = null

    private var coverAnimator: Animator? = null
    private var videoAnimator: Animator? = null
    private val interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)

    // Retries the cover fade-out once the video is prepared; kept as one Runnable so it can be removed again.
    private val coverRetry = Runnable { animateCoverOut() }
    /**
     * COVER_DISAPPEAR events lead toward VIDEO and VIDEO_DISAPPEAR events lead toward COVER. The
     * START events are also accepted from the opposite in-between state, so a transition can be
     * reversed halfway. VIDEO_DISAPPEAR_DIRECT is registered from COVER, VIDEO and COVER_TO_VIDEO,
     * but not from VIDEO_TO_COVER.
     */
    private val stateMachine = OliveStateMachine(OliveState.COVER).also {
        it.addStateProcess(StateProcess(from = OliveState.COVER, to = OliveState.COVER_TO_VIDEO, event = Event.COVER_DISAPPEAR_START) {
            GLog.e(TAG) { "handle: 调用封面到视频过渡" }
            animateCoverOut()
        })
        it.addStateProcess(StateProcess(from = OliveState.VIDEO_TO_COVER, to = OliveState.COVER_TO_VIDEO, event = Event.COVER_DISAPPEAR_START) {
            GLog.e(TAG) { "handle: 调用封面到视频过渡VIDEO_TO_COVER->COVER_TO_VIDEO" }
            animateCoverOut()
        })
        it.addStateProcess(StateProcess(from = OliveState.COVER_TO_VIDEO, to = OliveState.VIDEO, event = Event.COVER_DISAPPEAR_END) {
            GLog.e(TAG) { "handle: 调用视频显示" }
            showVideoInstantly()
        })

        it.addStateProcess(StateProcess(from = OliveState.VIDEO, to = OliveState.VIDEO_TO_COVER, event = Event.VIDEO_DISAPPEAR_START) {
            GLog.e(TAG) { "handle: 处理视频到封面过渡" }
            animateVideoOut()
        })
        it.addStateProcess(StateProcess(from = OliveState.COVER_TO_VIDEO, to = OliveState.VIDEO_TO_COVER, event = Event.VIDEO_DISAPPEAR_START) {
            GLog.e(TAG) { "handle: 处理视频到封面过渡COVER_TO_VIDEO->VIDEO_TO_COVER" }
            animateVideoOut()
        })
        it.addStateProcess(StateProcess(from = OliveState.VIDEO_TO_COVER, to = OliveState.COVER, event = Event.VIDEO_DISAPPEAR_END) {
            GLog.e(TAG) { "handle: 调用图片显示" }
            resetToCover()
        })

        it.addStateProcess(StateProcess(from = OliveState.COVER, to = OliveState.VIDEO, event = Event.COVER_DISAPPEAR_DIRECT) {
            GLog.e(TAG) { "handle: 调用封面隐藏视频显示COVER->VIDEO" }
            showVideoInstantly()
        })
        it.addStateProcess(StateProcess(from = OliveState.VIDEO_TO_COVER, to = OliveState.VIDEO, event = Event.COVER_DISAPPEAR_DIRECT) {
            GLog.e(TAG) { "handle: 调用封面隐藏视频显示VIDEO_TO_COVER->VIDEO" }
            showVideoInstantly()
        })

        it.addStateProcess(StateProcess(from = OliveState.VIDEO, to = OliveState.COVER, event = Event.VIDEO_DISAPPEAR_DIRECT) {
            GLog.e(TAG) { "handle: 调用封面显示视频消失VIDEO->COVER" }
            resetToCover()
        })
        it.addStateProcess(StateProcess(from = OliveState.COVER_TO_VIDEO, to = OliveState.COVER, event = Event.VIDEO_DISAPPEAR_DIRECT) {
            GLog.e(TAG) { "handle: 调用封面显示视频消失COVER_TO_VIDEO->COVER" }
            resetToCover()
        })
        it.addStateProcess(StateProcess(from = OliveState.COVER, to = OliveState.COVER, event = Event.VIDEO_DISAPPEAR_DIRECT) {
            GLog.e(TAG) { "handle: 调用封面显示视频消失COVER->COVER" }
            resetToCover()
        })
    }

    /**
     * These are read through the provider on every access, so they are null until setProvider runs
     * and then follow the current provider. Every view update below uses safe calls, so nothing
     * happens while no provider is set.
     */
    val image: CoverImageView?
        get() = provider?.getCoverView()
    val video: VideoView?
        get() = provider?.getVideoView()

    private fun initAnimators() {
        // Fades the cover out. The value runs 0→1, so the cover's alpha goes 1→0; for example, at
        // 0.25 the cover has alpha 0.75 over the opaque video.
        coverAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 180L
            interpolator = this@OliveView.interpolator
            addUpdateListener { reverseAnimator ->
                val value = reverseAnimator.animatedValue as Float
                image?.view?.alpha = 1f - value
            }
        }

        // Runs 1→0 and also writes the cover's alpha as 1 - value, so the cover fades back in from
        // 0 to 1; the video view is not touched on each frame.
        videoAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 180L
            interpolator = this@OliveView.interpolator
            addUpdateListener {
                val value = it.animatedValue as Float
                image?.view?.alpha = 1f - value
            }
        }
    }

    /**
     * False both when no provider is set and when the video view reports no video.
     */
    private fun isVideoReady(): Boolean {
        return video?.hasVideo() ?: false
    }

    /**
     * Snaps to the cover-only look and drops any pending cover retry. Listeners are removed before
     * cancel because cancelling an Animator also calls onAnimationEnd, which would otherwise
     * dispatch a stale COVER_DISAPPEAR_END.
     */
    private fun resetToCover() {
        removeCallbacks(coverRetry)
        coverAnimator?.apply {
            removeAllListeners()
            cancel()
        }
        image?.view?.apply {
            visibility = View.VISIBLE
            alpha = 1f
        }

        video?.view?.apply {
            alpha = 0f
        }
    }

    /**
     * Hides the cover and shows the video at full alpha without animating. When no video is loaded
     * it only logs and leaves the views as they are.
     */
    private fun showVideoInstantly() {
        if (!isVideoReady()) {
            GLog.d(TAG, "video not prepared")
            return
        }

        videoAnimator?.apply {
            removeAllListeners()
            cancel()
        }
        image?.view?.visibility = View.INVISIBLE
        video?.view?.alpha = 1.0f
    }

    /**
     * Starts the cover fade-in for VIDEO to COVER. A pending cover retry and a running cover fade
     * are stopped first so they cannot hide the cover again partway through.
     */
    private fun animateVideoOut() {
        removeCallbacks(coverRetry)
        coverAnimator?.apply {
            removeAllListeners()
            cancel()
        }
        // Old listeners are cleared so that repeated calls do not stack end handlers that would
        // each dispatch VIDEO_DISAPPEAR_END.
        videoAnimator?.apply {
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    image?.view?.visibility = View.VISIBLE
                    video?.view?.visibility = View.VISIBLE
                    video?.view?.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Moves VIDEO_TO_COVER on to COVER, whose handler resetToCover sets the
                    // video's alpha to 0.
                    dispatchEvent(Event.VIDEO_DISAPPEAR_END)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            start()
        }
    }

    /**
     * Starts the cover fade-out for COVER to VIDEO. If the video is not ready, it posts coverRetry
     * and returns. The check then repeats on later message-loop turns until the video is ready or
     * resetToCover or animateVideoOut removes the callback.
     */
    private fun animateCoverOut() {
        if (!isVideoReady()) {
            GLog.d(TAG, "video not prepared")
            post(coverRetry)
            return
        }
        videoAnimator?.apply {
            removeAllListeners()
            cancel()
        }
        // Listeners are replaced rather than added to, so only one end handler dispatches
        // COVER_DISAPPEAR_END per run.
        coverAnimator?.apply {
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    video?.view?.visibility = View.VISIBLE
                    image?.view?.visibility = View.VISIBLE
                    video?.view?.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Moves COVER_TO_VIDEO on to VIDEO, whose handler showVideoInstantly makes the
                    // cover invisible.
                    dispatchEvent(Event.COVER_DISAPPEAR_END)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }


    /**
     * Swaps in a new cover and video pair. The previous pair's views are removed first, which does
     * nothing on the first call. The video is added before the cover so the cover is drawn on top
     * in this FrameLayout. The view is then reset to the cover, and VIDEO_DISAPPEAR_DIRECT is sent
     * to bring the machine back to COVER.
     */
    fun setProvider(provider: OliveViewPair) {
        removeView(this.provider?.getCoverView()?.view)
        removeView(this.provider?.getVideoView()?.view)
        this.provider = provider
        addView(provider.getVideoView().view)
        addView(provider.getCoverView().view)
        resetToCover()
        dispatchEvent(Event.VIDEO_DISAPPEAR_DIRECT)
    }

    fun dispatchEvent(event: Event) {
        stateMachine.handleEvent(event)
    }

    /**
     * Runs after the property initializers above, so interpolator is already set when the
     * animators copy it.
     */
    init {
        initAnimators()
    }
}
