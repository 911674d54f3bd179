package com.oplus.wallpapers.wallpaperpreview.view

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Tracks and manages the lifecycle of multiple animations.
 *
 * This class is responsible for storing animations, tracking their completion,
 * and notifying listeners when all animations in a group have finished.
 */
class AnimationEndTracker {

    companion object {
        const val TAG = "AiWallpaperClipPhotoActivity"
    }

    /**
     * Listener for animation group events.
     */
    interface AnimationGroupListener {
        /**
         * Called when all animations in the group have ended.
         */
        fun onAllAnimationsEnded() {}

        /**
         * Called when the animations in the group are being started.
         */
        fun onAllAnimationsStarted() {}
    }

    // Stores animations keyed by a unique tag.
    private val animationsByTag = ConcurrentHashMap<String, b_2>()

    // Simple map for delays, keyed by animation tag.
    private val delaysByTag = ConcurrentHashMap<String, Long>()

    // Tracks the number of animations that are currently running.
    private val remainingCount = AtomicInteger(0)

    // Listeners to notify when all animations have ended.
    private val listeners = mutableListOf<AnimationGroupListener>()

    // Handler for managing delayed animations.
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Adds a listener to be notified of animation group events (started and ended).
     * Duplicate listeners are not allowed.
     *
     * @param listener The listener to add.
     */
    fun addListener(listener: AnimationGroupListener) {
        // A listener that is already registered is skipped, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Adds an animation to the tracker.
     *
     * @param animation The animation to add.
     * @param tag A unique identifier for the animation.
     */
    fun addAnimation(animation: b_2, tag: String) {
        // Store the animation and its tag
        animationsByTag[tag] = animation
        // Add a listener to the animation to track when it ends.
        addEndListener(animation)
    }

    /**
     * Adds an animation with a delay to the tracker.
     *
     * @param animation The animation to add.
     * @param tag A unique identifier for the animation.
     * @param delay The delay in milliseconds before starting the animation.
     */
    fun addAnimationWithDelay(animation: b_2, tag: String, delay: Long?) {
        // Store the animation
        animationsByTag[tag] = animation
        // Store the delay
        delay?.let { delaysByTag[tag] = it }
        // Add a listener to the animation to track when it ends.
        addEndListener(animation)

        // The animation will be started when startAnimations is called
    }

    /**
     * Starts an animation after its delay; it was already counted as running when posted.
     *
     * @param animation The animation to start.
     */
    private fun resumeAnimation(animation: b_2, tracker: AnimationEndTracker) {
        // The counter was raised when the start was posted, so only the start call remains.
        animation.r()
    }

    /**
     * Retrieves the delay for a given animation tag.
     *
     * @param tag The animation's tag.
     * @return The delay in milliseconds, or null if no delay is set.
     */
    private fun getDelay(tag: String): Long? {
        return delaysByTag[tag]
    }

    /**
     * Called when all animations in the group have ended.
     * Notifies all registered listeners and clears the state.
     */
    protected fun onAllAnimationsEnded() {
        Log.i(TAG, "allAnimationsEnded: All animations have ended!")
        listeners.forEach { it.onAllAnimationsEnded() }
        // Clear data structures after all animations have ended.
        listeners.clear()
        // Animations are removed after they end, so startAnimations must be preceded by new
        // addAnimation calls for the next run.
        animationsByTag.clear()
        delaysByTag.clear()
    }

    /**
     * Called when the animations in the group are being started.
     * Notifies all registered listeners.
     */
    protected fun onAllAnimationsStarted() {
        Log.i(TAG, "allAnimationsStarted: All animations have started!")
        listeners.forEach { it.onAllAnimationsStarted() }
    }

    /**
     * Clears all stored animations and delays.
     * This should be called when all animations in the group have ended to ensure a clean state for the next set of animations.
     */
    fun clearAnimations() {
        animationsByTag.clear()
        delaysByTag.clear()
    }

    /**
     * Clears all registered listeners.
     */
    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Checks if any animations are currently running.
     *
     * @return true if any animations are currently running, false otherwise.
     */
    fun hasRunningAnimations(): Boolean {
        return remainingCount.get() > 0
    }

    /**
     * Adds an end listener for a specific animation.
     * Triggers the appropriate callbacks when the animation ends and state changes.
     *
     * @param animation The animation to add the listener to.
     */
    fun addEndListener(animation: b_2?) {

        if (animation == null) {
            Log.i(TAG, "addEndListenerForAnim error animation = null")
            return
        }

        val currentAnimation = animation
        animation.a(object : COUIDynamicAnimation.q {
            override fun a(
                endedAnimation: COUIDynamicAnimation<*>,
                canceled: Boolean,
                value: Float,
                velocity: Float
            ) {
                // A count below zero means more ends than counted starts; that case is only
                // logged.
                val remindCount = remainingCount.decrementAndGet()

                if (remindCount < 0) {
                    Log.i(TAG, "onAnimationEnd error remindCount=${remindCount}")
                }

                if (remindCount == 0) {
                    // The end callbacks fire once and then the listeners, animations and delays
                    // are cleared, so listeners must be added again for the next group.
                    onAllAnimationsEnded()
                }
                // The listener removes itself after one end event, so calling addAnimation again
                // for the same animation before it ends would register a second listener and
                // decrement twice.
                currentAnimation.i(this)
            }
        })
    }

    /**
     * Cancels all currently running animations.
     */
    fun cancelAllAnimations() {
        handler.removeCallbacksAndMessages(null)
        animationsByTag.values.forEach { it.C() }
        // Cancelling may call the end listeners, which then count down from the old total;
        // resetting to zero afterwards wipes out that partial count.
        remainingCount.set(0)
    }

    /**
     * Starts all stored animations with their respective delays.
     */
    fun startAnimations() {
        // 先重置remainingCount
        remainingCount.set(0)

        // 触发所有动画开始前的回调
        onAllAnimationsStarted()

        // 然后启动所有动画（带延迟）
        animationsByTag.entries.forEach { (tag, animation) ->
            // 获取动画延迟
            val delay = getDelay(tag)
            // A zero or negative delay starts the animation at once; a positive delay posts it to
            // the main looper, and it counts as running from the moment it is posted.
            if (delay != null && delay > 0) {
                val tempTracker = this
                // Posted starts are removed from the handler when cancelling; clearing does not
                // stop a start that is still waiting to run.
                remainingCount.incrementAndGet()
                handler.postDelayed({ resumeAnimation(animation, tempTracker) }, delay)
            } else {
                animation.r()
                remainingCount.incrementAndGet()
            }
        }
    }
}
