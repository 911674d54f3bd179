/*
 * Cross-fades between two ImageViews, with an optional placeholder view shown while the image is
 * hidden. swapImageView flips currentImageView between the two views, and hideImage and showImage
 * then act on that view. Each fade comes from AnimatorFactory and is stored in runningAnimators
 * under the image view's id. An end handler applies the final state only if its animator is still
 * the one stored. Detaching a view ends its animator, and the immediate variants end every tracked
 * animator before setting the final state directly.
 */
package com.oplus.wallpapers.rely.utils

import android.animation.Animator
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

class ImageSwitchAnimator(private val mImageView1: ImageView, private val mImageView2: ImageView, val placeHolderView: View? = null) {

    companion object {
        private const val TAG: String = "AnimUtil"
    }

    // 动画数组
    private val runningAnimators: SparseArray<Animator> = SparseArray<Animator>()
    // 页面附加状态监听
    private val attachStateListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {

        // Only detachment matters, so attach does nothing.
        override fun onViewAttachedToWindow(v: View) {
            // 因为只需要处理脱离逻辑，因此 attach此处不处理
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Ending the animator fires its end handler while it is still in the map, so that view
            // still gets its final state.
            cancelAnimation(v.id)
        }

    }
    // 当前显示的图像
    var currentImageView: ImageView? = null
        private set
    // 要显示的下一张图像
    val nextImageView: ImageView?
        get() {
            // From null or mImageView2 this yields mImageView1, and from mImageView1 it yields
            // mImageView2.
            return if (currentImageView == mImageView1) mImageView2 else mImageView1
        }

    init {
        mImageView1.addOnAttachStateChangeListener(attachStateListener);
        mImageView2.addOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * 取消全部的动画
     */
    fun cancelAllAnimations() {
        LogUtils.debug(TAG, "clearAllRunningAnim")
        // Animators are copied out first because end() runs end handlers that remove entries from
        // runningAnimators during the loop.
        val clearList = mutableListOf<Animator>()
        for (index in 0..<runningAnimators.size()) {
            val key: Int = runningAnimators.keyAt(index)
            val animator: Animator = runningAnimators.valueAt(index)
            clearList.add(animator)
        }
        for (animator in clearList) {
            animator.end()
        }
        // Drops any entries the end handlers did not remove.
        runningAnimators.clear()
    }

    /**
     * 取消指定vid的动画
     */
    private fun cancelAnimation(vid: Int): Unit {
        runningAnimators.get(vid)?.run {
            end()
            runningAnimators.remove(vid)
        }
    }

    private fun isLastAnimator(animator: Animator): Boolean {
        // True only when this animator is the single tracked one, meaning no fade on the other
        // view is still running.
        return runningAnimators.size() == 1 && runningAnimators.indexOfValue(animator) >= 0
    }

    private fun removeAnimatorIfMatches(vid: Int, anim: Animator): Boolean {
        // Suppose a newer animator was put under the same id. The older one then fails to match,
        // so its end handler leaves the newer animation's state alone. Both views need distinct
        // ids to be tracked apart.
        val match = runningAnimators.get(vid) == anim
        if (match) runningAnimators.remove(vid)
        return match
    }

    private fun putAnimator(vid: Int, anim: Animator) {
        runningAnimators.put(vid, anim)
    }
    /**
     * Call this before showImage or hideImage, since they act on currentImageView.
     */
    fun swapImageView() : ImageView? {
        currentImageView = nextImageView
        return currentImageView
    }

    /**
     * 直接隐藏状态
     */
    fun hideImmediately() {
        LogUtils.debug(TAG, "Hide image " + (if (currentImageView == null) null else LazyUtils.describe(currentImageView!!))
                + " immediately, placeHolder " + if (placeHolderView == null) null else LazyUtils.describe(placeHolderView));
        // This ends the other view's animators too, so their end handlers run before the state
        // here is set.
        currentImageView?.apply {
            cancelAllAnimations()
            visibility = View.INVISIBLE
            this.alpha = 1f
        }
        placeHolderView?.apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * 动画过渡到隐藏状态，在onAnimationStart时，会将占位视图设置为可见
     * @param duration 完成动画的时间
     * @param onStart 动画开始回调
     * @param onEnd  动画结束拦截  Animator：动画本身 imageView：当前显示image boolean：是否动画还在使用中
     */
    fun hideImage(duration: Long = 360L,
                  onStart: (Animator?, ImageView) -> Unit = {_,_-> },
                  onEnd: (Animator?, ImageView, Boolean) -> Unit = {_,_,_-> }) {
        // With no current image, nothing happens and neither callback runs.
        val image: ImageView = currentImageView ?: return
        // A detached or non-visible image is hidden without animation. Both callbacks get a null
        // animator, and onEnd gets false.
        if (!(image.isAttachedToWindow && image.visibility == View.VISIBLE)) {
            onStart(null, image)
            hideImmediately()
            onEnd(null, image, false)
            return;
        }
        val eTag: Int = image.id
        val animator: Animator = AnimatorFactory.fadeOut(image, duration)
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                // Putting the animator in the map at start replaces any earlier one for this id,
                // so the earlier one's end reports true.
                putAnimator(eTag, animation)
                onStart(animation , image)
                // The placeholder is shown at start so it is already visible beneath the fading
                // image.
                placeHolderView?.apply {
                    visibility = View.VISIBLE
                }
                LogUtils.debug(TAG, "Hide image start, anim " + LazyUtils.describe(animation))
            }

            override fun onAnimationEnd(animation: Animator) {
                val removeResult: Boolean = removeAnimatorIfMatches(eTag, animation)
                // Only the still-tracked animator hides the view and restores alpha to 1, so it is
                // not left transparent.
                if (removeResult) {
                    with(image) {
                        this.visibility = View.INVISIBLE
                        this.alpha = 1f
                    }
                    onEnd(animation,  image, false)
                } else {
                    // Passing true tells onEnd that a newer animator now owns this view.
                    onEnd(animation, image, true);
                }

                LogUtils.debug(TAG, "Hide image end, anim " + LazyUtils.describe(animation))
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()

        LogUtils.debug(TAG, "Hide image " + LazyUtils.describe(image)
                + " with anim " + LazyUtils.describe(animator) + ", placeHolder "
                + if (placeHolderView == null) null else LazyUtils.describe(placeHolderView))
    }

    /**
     * 直接显示状态
     */
    fun showImmediately() {
        LogUtils.debug(TAG, "Show immediately, image " + (if (currentImageView == null) null else LazyUtils.describe(currentImageView!!))
                + ", placeHolder " + if (placeHolderView == null) null else LazyUtils.describe(placeHolderView))
        currentImageView?.apply {
            cancelAllAnimations()
            visibility = View.VISIBLE
            this.alpha = 1f
        }
        placeHolderView?.apply {
            visibility = View.INVISIBLE
        }
    }

    /**
     * 动画过渡到显示状态，在onAnimationStart时，会将view设置为可见
     * @param duration 完成动画的时间
     * @param onStart 动画开始回调
     * @param onEnd  动画结束拦截  Animator：动画本身 imageView：当前显示image boolean：是否动画还在使用中
     */
    fun showImage(duration: Long = 360L,
                  onStart: (Animator?, ImageView) -> Unit = {_,_-> },
                  onEnd: (Animator?, ImageView, Boolean) -> Unit = {_,_,_-> }) {
        val image: ImageView = currentImageView ?: return
        // Unlike hide, only attachment is checked, because the image is often invisible before it
        // is shown.
        if (!image.isAttachedToWindow) {
            onStart(null, image)
            showImmediately()
            onEnd(null, image, false)
            return
        }
        val eTag: Int = image.id
        val animator: Animator = AnimatorFactory.fadeIn(image, duration)
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                putAnimator(eTag, animation)
                onStart(animation, image)
                // The image becomes visible at start, after onStart runs.
                image.visibility = View.VISIBLE
                LogUtils.debug(TAG, "Show image start, anim " + LazyUtils.describe(animation))
            }

            override fun onAnimationEnd(animation: Animator) {
                // This is checked before removal, because removal would leave the map empty. If
                // the other view's hide fade is still tracked, the placeholder stays visible.
                if (isLastAnimator(animation) && placeHolderView != null) {
                    placeHolderView.visibility = View.INVISIBLE
                }
                val removeResult: Boolean = removeAnimatorIfMatches(eTag, animation)

                if (removeResult) {
                    onEnd(animation,  image, false)
                } else {
                    onEnd(animation, image, true);
                }
                LogUtils.debug(TAG, "Show image end, anim " + LazyUtils.describe(animation))
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()

        LogUtils.debug(TAG, "Show image " + LazyUtils.describe(image)
                + " with anim " + LazyUtils.describe(animator) + ", placeHolder "
                + if (placeHolderView == null) null else LazyUtils.describe(placeHolderView))
    }


}
