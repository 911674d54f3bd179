package com.oplus.boot.ui.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.oplus.anim.EffectiveAnimationView
import com.oplus.anim.f0
import com.oplus.boot.ui.R
import com.oplus.boot.ui.utils.CommonUtils
import com.oplus.boot.ui.utils.IntentExtras
import com.oplus.boot.ui.utils.LogUtils
import java.io.File

/**
 * Construct on a thread that has a Looper: the four ContentObserver fields are built with
 * Handler(), which binds to the constructing thread's Looper and throws if there is none, and
 * their onChange calls are delivered on that thread. The host is expected to call the set*View
 * methods and then initAnimation once. After that, the lifecycle observer, the window transitions
 * and the content observers drive everything else.
 */
@Suppress("TooManyFunctions", "LargeClass")
class TransitionAnimationController(activity: Activity?) {
    /**
     * Checked by initAnimation, by both fade-duration methods and by jumpToBootReg. When it is
     * false, initAnimation stops right after reading the intent extras and the fade duration is
     * never changed.
     */
    private var needShow: Boolean = true
    /**
     * The setter ignores null, so once an activity is attached it cannot be cleared. Most helpers
     * take the activity as a parameter but are passed this property. The lifecycle observer is
     * different: it captures the activity given to addActivityObserver.
     */
    var activity: Activity? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }
    /**
     * Identity of this page. Every observer compares it with the stored page, and the pre-draw
     * listener, onResume and reenterSetBootRegPage write it back. The setter ignores null, and
     * initExtra fills it from the "page_id" extra only while it is still blank.
     */
    var pageId: String? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }
    /**
     * Blank and null values are ignored, so the intent default in initExtra applies only when the
     * host has not set a value.
     */
    var nextAction: String? = null
        set(value) {
            if (!value.isNullOrBlank()) {
                field = value
            }
        }
    var nextPackage: String? = null
        set(value) {
            if (!value.isNullOrBlank()) {
                field = value
            }
        }
    private var isNewJumpMethod: Boolean? = null
    /**
     * Master switch for the animated path. When it is not true, initAnimation returns before
     * initView and the window transitions, back presses are not intercepted and navigation-bar
     * touches are not hooked. All three flags are nullable so that initExtra can tell "not set by
     * the host" (null) from an explicit false, and their setters ignore null so a value once set
     * is never reset.
     */
    var needTransition: Boolean? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }
    /**
     * Enables the enter and return paths: the enter offsets in initView, icon playback, the enter
     * observer and the return observer. needExitTransition below enables the exit and reenter
     * paths.
     */
    var needEnterTransition: Boolean? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }
    var needExitTransition: Boolean? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }
    val needActivityBackground: Boolean? = null
    /**
     * Number of progress segments. The setter rejects negatives, initProgress rejects zero, and
     * initExtra defaults it to 7 when it is unset. With 7 segments on a 1080 px wide screen, each
     * segment is 1080 / 7 ≈ 154.3 px.
     */
    var progressTotal: Int? = null
        set(value) {
            if (value != null && value >= 0) {
                field = value
            }
        }
    /**
     * Base window background fade duration in milliseconds. setBackgroundFadeDuration scales it by
     * bgFadeMultiplier, and resetBackgroundFadeDuration puts the unscaled value back. The setter
     * ignores negative values.
     */
    var bgFadeDuration: Long? = null
        set(value) {
            if (value != null && value >= 0) {
                field = value
            }
        }
    /**
     * The setter accepts 1.0 and above, but both fade methods act only when the multiplier is
     * strictly above 1.0. The intent default of 1.0 therefore leaves the window's fade duration
     * untouched.
     */
    var bgFadeMultiplier: Float? = null
        set(value) {
            if (value != null && value >= 1.0f) {
                field = value
            }
        }
    /**
     * Page ids around this one. lastPage is the page navigated from and nextPage the page being
     * navigated to. Each id is mapped to a position through TransitionConstants.pageIndexMap, with
     * 0 for an unknown id, and those positions place the progress bar.
     */
    private var currentPage: String? = null
    private var nextPage: String? = null
    private var lastPage: String? = null
    private var currentIndex: Int = 0
    private var nextIndex: Int = 0
    private var lastIndex: Int = 0
    /**
     * Measured in initAnimation and refreshed by the layout listener. It is the slide distance for
     * every content, navigation-bar and progress animation. While it is 0, each slide has equal
     * start and end values, so the init*Animation methods return without creating an animator.
     */
    private var screenWidth: Float = 0f
    /**
     * Width of one progress segment, screenWidth / progressTotal, set on the UI thread in
     * initProgress. Every progress position is a whole multiple of it.
     */
    private var progressWidth: Float = 0f
    /**
     * Gains a "_<pageId>" suffix in initExtra, so log lines from different pages can be told
     * apart.
     */
    private var tag: String = "TransitionAnimationController"
    /**
     * enterAnimating is read by the delayed check in initView. exitAnimating and reenterAnimating
     * are read in onResume. Both checks decide whether the views have to be snapped back with
     * clearTransition.
     */
    private var enterAnimating: Boolean = false
    private var exitAnimating: Boolean = false
    private var reenterAnimating: Boolean = false
    private var returnAnimating: Boolean = false
    /**
     * Set through jumpToBootRegWithShow. When it is true, the activity is finished right after a
     * jump made without a transition, or 350 ms after onStop.
     */
    private var needFinish: Boolean = false
    private var iconRes: Int? = null
    private var iconName: String? = null
    /**
     * Decided in initIcon and cleared there when no icon source is found. initIconEnterAnimation
     * does nothing while it is false.
     */
    private var needPlayIconAnimation: Boolean = true
    /**
     * Gate for back presses and navigation-bar button touches: while it is false, both are
     * consumed and ignored.
     */
    private var isAnimationFinish: Boolean = true
    /**
     * True when the page is being set up again rather than entered fresh. initPage derives it from
     * the stored page, and the layout listener sets it after a width change. While it is true,
     * views start in their resting positions, neither the enter observer nor the pre-draw listener
     * is installed, and the stored page is not rewritten.
     */
    private var isRepeatInit: Boolean = false
    /**
     * Every animator started by an init*Animation method is added to the list of its phase so that
     * clearAnimation can pause and cancel it. Nothing in this class removes entries, so cancel
     * also reaches animators that have already ended, where it has no effect.
     */
    private var enterAnimators: ArrayList<Animator> = ArrayList()
    private var exitAnimators: ArrayList<Animator> = ArrayList()
    private var reenterAnimators: ArrayList<Animator> = ArrayList()
    private var returnAnimators: ArrayList<Animator> = ArrayList()
    /**
     * Views moved or faded by this controller. The set*View methods fill the icon, title, content
     * and navigation-bar fields, and each method that needs a view returns early when that view is
     * null.
     */
    private var statusBarView: View? = null
    private var iconView: View? = null
    private var titleView: View? = null
    private var contentView: View? = null
    private var progressView: View? = null
    private var footerView: View? = null
    private var navigationBarView: View? = null
    /**
     * Runs on the first pre-draw pass. Outside a repeat init it writes pageId as the stored page
     * when the two differ, which is the change the enter observer is waiting for. It then
     * unregisters itself, so it acts only once. Returning true lets the frame draw.
     */
    private val preDrawListener: ViewTreeObserver.OnPreDrawListener =
        ViewTreeObserver.OnPreDrawListener {
            LogUtils.d(tag, "preDrawListener.onPreDraw")
            if (!isRepeatInit) {
                val bootRegPage: String? = TransitionUtils.getBootRegPage(this.activity)
                if (bootRegPage != pageId) {
                    TransitionUtils.setBootRegPage(this.activity, pageId)
                }
            }
            setPreDrawListener(this.activity, false)
            true
        }
    /**
     * Reacts to layout passes after the screen width has changed, for example after a rotation or
     * a window resize. The screenWidth != 0 check skips layouts that happen before initAnimation
     * has measured the width, and a pass with an unchanged width does nothing.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            try {
                val currentScreenWidth: Float = CommonUtils.getScreenWidth(this.activity)
                LogUtils.d(
                    tag,
                    "globalLayoutListener.onGlobalLayout" +
                        ", screenWidth: $screenWidth" +
                        ", currentScreenWidth: $currentScreenWidth"
                )

                if (screenWidth != 0f && screenWidth != currentScreenWidth) {
                    if (needActivityBackground == true) {
                        setIconBackground(this.activity, iconView)
                    }
                    // Marking a repeat init makes getProgressStartX use currentIndex, so the bar
                    // is re-placed at its resting segment for the new width. For example, with 7
                    // segments and currentIndex 3, a width change from 1080 to 2400 moves the
                    // bar's start from about 462.9 to about 1028.6.
                    screenWidth = currentScreenWidth
                    isRepeatInit = true
                    initProgress(this.activity, progressView, progressTotal)
                    return@OnGlobalLayoutListener
                }
            } catch (throwable: Throwable) {
                LogUtils.e(
                    tag, "globalLayoutListener.onGlobalLayout, got an exception: ${throwable.message}"
                )
            }
        }
    /**
     * Registered by initAnimation only for a fresh entry with an enter transition. It is called on
     * every change of the global setting and ignores each one until the stored page equals pageId.
     * Then it starts the enter animation and unregisters itself, so the animation runs once.
     */
    private val enterObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            val bootRegPage: String? = TransitionUtils.getBootRegPage(this@TransitionAnimationController.activity)
            LogUtils.d(tag, "bootRegPageEnterObserver.onChange, bootRegPage: $bootRegPage, pageId: $pageId")

            if (bootRegPage == pageId) {
                LogUtils.d(tag, "bootRegPageEnterObserver.onChange, execute enter animation by setting")

                executeEnterAnimation()
                setContentObserver(this@TransitionAnimationController.activity, this, false)
            }
        }
    }
    /**
     * Registered when this window's exit transition starts. It waits until the stored page differs
     * from pageId, which means another page has taken over. It then records that page as nextPage,
     * falling back to this page when the value is blank, and plays the exit animation once.
     * Example: on page B, with the stored value changing to C, currentPage becomes B and nextPage
     * C.
     */
    private val exitObserver: ContentObserver = object : ContentObserver(Handler()) {
        @Suppress("SwallowedException")
        override fun onChange(selfChange: Boolean) {
            val bootRegPage: String? = TransitionUtils.getBootRegPage(this@TransitionAnimationController.activity)
            LogUtils.d(tag, "bootRegPageExitObserver.onChange, bootRegPage: $bootRegPage, pageId: $pageId")

            if (bootRegPage != pageId) {
                LogUtils.d(tag, "bootRegPageExitObserver.onChange, execute exit animation by setting")

                currentPage = pageId
                // An unknown or blank page maps to index 0 through the ?: 0 fallback, so a missing
                // entry in pageIndexMap never throws here.
                nextPage = if (bootRegPage.isNullOrBlank()) currentPage else bootRegPage
                currentIndex = TransitionConstants.pageIndexMap[currentPage] ?: 0
                nextIndex = TransitionConstants.pageIndexMap[nextPage] ?: 0
                LogUtils.d(
                    tag,
                    "bootRegPageExitObserver.onChange" +
                        ", currentPage: $currentPage" +
                        ", currentIndex: $currentIndex" +
                        ", nextPage: $nextPage" +
                        ", nextIndex: $nextIndex"
                )

                executeExitAnimation()
                setContentObserver(this@TransitionAnimationController.activity, this, false)
            }
        }
    }
    /**
     * Registered together with the reenterSetBootRegPage call when the reenter transition starts.
     * That call writes pageId, so the resulting change makes the stored page equal pageId, and
     * this observer then plays the reenter animation and unregisters itself.
     */
    private val reenterObserver: ContentObserver = object : ContentObserver(Handler()) {
        @Suppress("SwallowedException")
        override fun onChange(selfChange: Boolean) {
            val bootRegPage: String? = TransitionUtils.getBootRegPage(this@TransitionAnimationController.activity)
            LogUtils.d(tag, "bootRegPageReenterObserver.onChange, bootRegPage: $bootRegPage, pageId: $pageId")

            if (bootRegPage == pageId) {
                LogUtils.d(tag, "bootRegPageReenterObserver.onChange, execute reenter animation by setting")

                executeReenterAnimation()
                setContentObserver(this@TransitionAnimationController.activity, this, false)
            }
        }
    }
    /**
     * Registered when the return transition starts, while this page is closing back to its
     * predecessor. Once the stored page differs from pageId, that value becomes lastPage. Example:
     * page B is closing and the stored value becomes A. lastPage is then A, the progress bar moves
     * from B's index back to A's, and the icon reuses the A-to-B file with a negative speed.
     */
    private val returnObserver: ContentObserver = object : ContentObserver(Handler()) {
        @Suppress("SwallowedException")
        override fun onChange(selfChange: Boolean) {
            val bootRegPage: String? = TransitionUtils.getBootRegPage(this@TransitionAnimationController.activity)
            LogUtils.d(tag, "bootRegPageReturnObserver.onChange, bootRegPage: $bootRegPage, pageId: $pageId")

            if (bootRegPage != pageId) {
                LogUtils.d(tag, "bootRegPageReturnObserver.onChange, execute return animation by setting")

                currentPage = pageId
                lastPage = if (bootRegPage.isNullOrBlank()) currentPage else bootRegPage
                currentIndex = TransitionConstants.pageIndexMap[currentPage] ?: 0
                lastIndex = TransitionConstants.pageIndexMap[lastPage] ?: 0
                LogUtils.d(
                    tag,
                    "bootRegPageReturnObserver.onChange" +
                        ", lastPage: $lastPage" +
                        ", lastIndex: $lastIndex" +
                        ", currentPage: $currentPage" +
                        ", currentIndex: $currentIndex"
                )

                executeReturnAnimation()
                setContentObserver(this@TransitionAnimationController.activity, this, false)
            }
        }
    }
    /**
     * While registered and enabled, this callback receives every back press. If isAnimationFinish
     * is false, the press is swallowed. Otherwise the callback disables itself for the nested
     * onBackPressed call, so the dispatcher falls through to the default handling instead of
     * re-entering this method. It then restores the unscaled fade duration and removes itself for
     * good.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            LogUtils.d(tag, "OnBackPressedCallback.handleOnBackPressed, isAnimationFinish: $isAnimationFinish")

            if (isAnimationFinish) {
                this.isEnabled = false
                this@TransitionAnimationController.activity?.onBackPressed()
                this.isEnabled = true
                resetBackgroundFadeDuration(this@TransitionAnimationController.activity, bgFadeDuration, bgFadeMultiplier)
                remove()
            }
        }
    }
    /**
     * Registered on the Application, not on the activity, so it keeps receiving callbacks until
     * onDestroy unregisters it. Only configuration changes do any work here, and only when
     * needActivityBackground is true.
     */
    private val configCallback = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {
            LogUtils.d(tag, "onConfigurationChanged")
            if (needActivityBackground == true) {
                setActivityBackground(this@TransitionAnimationController.activity)
            }
        }

        override fun onLowMemory() {
            LogUtils.d(tag, "onLowMemory")
        }

        @Suppress("DEPRECATION")
        override fun onTrimMemory(level: Int) {
            LogUtils.d(tag, "onTrimMemory, level: $level")
        }
    }

    /**
     * The constructor argument only seeds the activity property. Passing null leaves it unset, and
     * initAnimation then returns early until an activity is assigned.
     */
    init {
        if (activity != null) {
            this.activity = activity
        }
    }

    /**
     * Fades the title out over 200 ms while the page returns, the reverse of the title fade-in.
     * Like every animator in this class, it is created on the UI thread and recorded for
     * clearAnimation.
     */
    private fun initTitleReturnAnimation(activity: Activity?, titleView: View?) {
        LogUtils.d(tag, "initTitleReturnAnimation")

        if (activity == null || titleView == null) {
            LogUtils.w(tag, "initTitleReturnAnimation, parameter error, return")
            return
        }

        activity.runOnUiThread {
            try {
                val titleAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    titleView,
                    View.ALPHA,
                    1.0f,
                    0.0f
                )
                titleAlphaAnimator.interpolator = TransitionConstants.animInterpolator
                titleAlphaAnimator.duration = 200L
                titleAlphaAnimator.start()

                returnAnimators.add(titleAlphaAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initTitleReturnAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Places the views at their starting positions and installs back-press and touch handling.
     * initAnimation calls it only when needTransition is true.
     */
    private fun initView() {
        LogUtils.d(tag, "initView")

        try {
            setBackPressedCallback(activity, true)
            initTitle(activity, titleView)
            initContent(activity, contentView)
            initNavigationBar(activity, navigationBarView)

            // Fallback: if an enter transition was expected but the enter observer has not started
            // the enter animation within 350 ms, the content and navigation bar would stay one
            // screen width away and the title transparent. clearTransition then snaps them to
            // their resting state.
            activity?.window?.decorView?.postDelayed(
                {
                    LogUtils.d(tag, "initView, determine whether the transition should be cleared after 350 ms")

                    if (needTransition == true && needEnterTransition == true && !enterAnimating) {
                        clearTransition()
                    }
                },
                350L
            )
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initView, got an exception: ${throwable.message}")
        }
    }

    /**
     * Returns the progress bar's screen x before any enter animation. On a fresh entry with an
     * enter transition the bar starts at the previous page's segment so the enter animation can
     * slide it forward; otherwise it sits at the current segment. In RTL, segments are counted
     * from the right edge. Example: screenWidth 1080, progressWidth ≈ 154.3, lastIndex 2 gives
     * 308.6 in LTR and 1080 − 3 × 154.3 ≈ 617.1 in RTL.
     */
    @Suppress("SwallowedException")
    private fun getProgressStartX(lastIndex: Int?, currentIndex: Int?): Float {
        if (lastIndex == null || currentIndex == null) {
            LogUtils.w(tag, "getProgressStartX, parameter error, return")
            return 0f
        }

        try {
            val progressStartX: Float
            if (CommonUtils.isRtl()) {
                progressStartX =
                    if (needTransition == true && needEnterTransition == true && !isRepeatInit) {
                        screenWidth - (lastIndex + 1) * progressWidth
                    } else {
                        screenWidth - (currentIndex + 1) * progressWidth
                    }
            } else {
                progressStartX =
                    if (needTransition == true && needEnterTransition == true && !isRepeatInit) {
                        lastIndex * progressWidth
                    } else {
                        currentIndex * progressWidth
                    }
            }
            return progressStartX
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "getProgressStartX, got an exception: ${throwable.message}")
        }
        return 0f
    }

    /**
     * On a fresh entry, places the content one screen width away on the side the enter animation
     * slides in from: the right in LTR, the left in RTL. It stays hidden until
     * initContentEnterAnimation brings it to 0. Otherwise the content sits at 0.
     */
    private fun initContent(activity: Activity?, contentView: View?) {
        LogUtils.d(tag, "initContent")

        if (activity == null || contentView == null) {
            LogUtils.w(tag, "initContent, parameter error, return")
            return
        }

        val contentStartX: Float =
            if (needTransition == true && needEnterTransition == true && !isRepeatInit) {
                if (CommonUtils.isRtl()) -screenWidth else screenWidth
            } else {
                0f
            }

        activity.runOnUiThread { contentView.translationX = contentStartX }
    }

    /**
     * Called when the reenter transition starts. It first records the currently stored page as
     * nextPage, then writes this page's id, which is the change that lets reenterObserver fire.
     * With a blank pageId it returns before writing, and the observer keeps waiting.
     */
    @Suppress("SwallowedException")
    private fun reenterSetBootRegPage(activity: Activity?, pageId: String?) {
        LogUtils.d(tag, "reenterSetBootRegPage")

        if (activity == null || pageId.isNullOrBlank()) {
            LogUtils.w(tag, "reenterSetBootRegPage, param error, return")
            return
        }

        try {
            val bootRegPage: String? = TransitionUtils.getBootRegPage(activity)
            LogUtils.d(tag, "reenterSetBootRegPage, bootRegPage: $bootRegPage")

            currentPage = pageId
            nextPage = if (bootRegPage.isNullOrBlank()) currentPage else bootRegPage
            nextIndex = TransitionConstants.pageIndexMap[nextPage] ?: 0
            currentIndex = TransitionConstants.pageIndexMap[currentPage] ?: 0
            LogUtils.d(
                tag,
                "reenterSetBootRegPage" +
                    ", nextPage: $nextPage" +
                    ", nextIndex: $nextIndex" +
                    ", currentPage: $currentPage" +
                    ", currentIndex: $currentIndex"
            )

            // Written only after the indices are computed, so the log and fields reflect the page
            // that was stored before this page reclaimed the value.
            TransitionUtils.setBootRegPage(activity, pageId)
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "reenterSetBootRegPage, got an exception: ${throwable.message}")
        }
    }

    /**
     * Puts the unscaled fade duration back. Its guards match those of setBackgroundFadeDuration.
     * It is called from onPause and after a back press, so a later transition starts from the base
     * duration.
     */
    private fun resetBackgroundFadeDuration(activity: Activity?, bgFadeDuration: Long?, bgFadeMultiplier: Float?) {
        LogUtils.d(tag, "resetBackgroundFadeDuration, bgFadeDuration: $bgFadeDuration, bgFadeDurationMultiplier: $bgFadeMultiplier")

        if (activity == null || bgFadeDuration == null || needTransition != true || !needShow) {
            LogUtils.w(tag, "resetBackgroundFadeDuration, param error, return")
            return
        }
        // Only a multiplier above 1 has stretched the fade, so only then is there something to reset
        if (bgFadeMultiplier == null || bgFadeMultiplier <= 1.0f) {
            LogUtils.w(tag, "resetBackgroundFadeDuration, bgFadeDurationMultiplier error, return")
            return
        }

        try {
            val window: Window? = activity.window
            window?.setTransitionBackgroundFadeDuration(bgFadeDuration)
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "resetBackgroundFadeDuration, got an exception: ${throwable.message}")
        }
    }

    /**
     * Slides the content from one screen width away to 0 while scaling it from 0.9 to 1.0. All
     * three animators run for 350 ms inside one AnimatorSet, so they stay in step. Example in LTR
     * with width 1080: translationX goes from 1080 to 0 while the scale goes from 0.9 to 1.0.
     */
    private fun initContentEnterAnimation(activity: Activity?, contentView: View?) {
        if (activity == null || contentView == null) {
            LogUtils.w(tag, "initContentEnterAnimation, parameter error, return")
            return
        }

        val contentStartX: Float = if (CommonUtils.isRtl()) -screenWidth else screenWidth
        val contentEndX: Float = 0f
        LogUtils.d(tag, "initContentEnterAnimation, startX: $contentStartX, endX: $contentEndX")

        // This happens only when screenWidth is 0: there is no slide distance, so no animator is
        // created. The same check guards every slide method below.
        if (contentStartX == contentEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val contentTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.TRANSLATION_X,
                    contentStartX,
                    contentEndX
                )
                contentTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                contentTranslationAnimator.duration = 350L

                val contentScaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_X,
                    0.9f,
                    1.0f
                )
                contentScaleXAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleXAnimator.duration = 350L

                val contentScaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_Y,
                    0.9f,
                    1.0f
                )
                contentScaleYAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleYAnimator.duration = 350L
                
                val contentAnimatorSet: AnimatorSet = AnimatorSet()
                contentAnimatorSet.playTogether(
                    contentTranslationAnimator,
                    contentScaleXAnimator,
                    contentScaleYAnimator
                )
                // The set's listeners are constructed with this controller and receive the set's
                // cancel, start and end events.
                contentAnimatorSet.addListener(ContentEnterCancelListener(this))
                contentAnimatorSet.addListener(ContentEnterStartListener(this))
                contentAnimatorSet.addListener(ContentEnterEndListener(this))
                contentAnimatorSet.start()

                // The three child animators are recorded, not the set itself, so clearAnimation
                // pauses and cancels each of them directly.
                enterAnimators.add(contentTranslationAnimator)
                enterAnimators.add(contentScaleXAnimator)
                enterAnimators.add(contentScaleYAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initContentEnterAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Replaces the window background with the page background drawable on the UI thread. The
     * configuration callback runs it again so the background is set anew after a configuration
     * change.
     */
    private fun setActivityBackground(activity: Activity?) {
        LogUtils.d(tag, "setActivityBackground")

        if (activity == null) {
            LogUtils.w(tag, "setActivityBackground, param error, return")
            return
        }

        try {
            activity.runOnUiThread {
                val window: Window? = activity.window
                window?.setBackgroundDrawableResource(R.drawable.bootreg_page_background_color)
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setActivityBackground, got an exception: ${throwable.message}")
        }
    }

    /**
     * Used when leaving forward. The content slides from 0 to one screen width on the opposite
     * side to the enter slide (the left in LTR), while shrinking to 0.9 over 350 ms. The start and
     * end listeners here are also given the activity.
     */
    private fun initContentExitAnimation(activity: Activity?, contentView: View?) {
        if (activity == null || contentView == null) {
            LogUtils.w(tag, "initContentExitAnimation, parameter error, return")
            return
        }

        val contentStartX: Float = 0f
        val contentEndX: Float = if (CommonUtils.isRtl()) screenWidth else -screenWidth
        LogUtils.d(tag, "initContentExitAnimation, startX: $contentStartX, endX: $contentEndX")

        if (contentStartX == contentEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val contentTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.TRANSLATION_X,
                    contentStartX,
                    contentEndX
                )
                contentTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                contentTranslationAnimator.duration = 350L
                
                val contentScaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_X,
                    1.0f,
                    0.9f
                )
                contentScaleXAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleXAnimator.duration = 350L
                
                val contentScaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_Y,
                    1.0f,
                    0.9f
                )
                contentScaleYAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleYAnimator.duration = 350L
                
                val contentAnimatorSet: AnimatorSet = AnimatorSet()
                contentAnimatorSet.playTogether(
                    contentTranslationAnimator,
                    contentScaleXAnimator,
                    contentScaleYAnimator
                )
                contentAnimatorSet.addListener(ContentExitCancelListener(this))
                contentAnimatorSet.addListener(ContentExitStartListener(this, activity))
                contentAnimatorSet.addListener(ContentExitEndListener(this, activity))
                contentAnimatorSet.start()

                exitAnimators.add(contentTranslationAnimator)
                exitAnimators.add(contentScaleXAnimator)
                exitAnimators.add(contentScaleYAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initContentExitAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Adds backPressedCallback to the activity's dispatcher or removes it. Nothing happens unless
     * transitions are enabled and the activity is a ComponentActivity, the class that provides
     * onBackPressedDispatcher. Added without a lifecycle owner, the callback stays until it
     * removes itself or onDestroy removes it.
     */
    private fun setBackPressedCallback(activity: Activity?, valid: Boolean?) {
        LogUtils.d(tag, "setBackPressedCallback, needTransition: $needTransition, valid: $valid")

        if (needTransition != true || activity !is ComponentActivity || valid == null) {
            LogUtils.w(tag, "setBackPressedCallback, param error, return")
            return
        }

        try {
            if (valid) {
                activity.onBackPressedDispatcher.addCallback(backPressedCallback)
            } else {
                backPressedCallback.remove()
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "addBackPressedCallback, got an exception: ${throwable.message}")
        }
    }

    /**
     * The content comes back from the side it exited to. It starts at −screenWidth in LTR
     * (screenWidth in RTL) and slides to 0 while growing from 0.9 to 1.0, reversing
     * initContentExitAnimation.
     */
    private fun initContentReenterAnimation(activity: Activity?, contentView: View?) {
        if (activity == null || contentView == null) {
            LogUtils.w(tag, "initContentReenterAnimation, parameter error, return")
            return
        }

        val contentStartX: Float = if (CommonUtils.isRtl()) screenWidth else -screenWidth
        val contentEndX: Float = 0f
        LogUtils.d(tag, "initContentReenterAnimation, startX: $contentStartX, endX: $contentEndX")

        if (contentStartX == contentEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val contentTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.TRANSLATION_X,
                    contentStartX,
                    contentEndX
                )
                contentTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                contentTranslationAnimator.duration = 350L

                val contentScaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_X,
                    0.9f,
                    1.0f
                )
                contentScaleXAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleXAnimator.duration = 350L

                val contentScaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_Y,
                    0.9f,
                    1.0f
                )
                contentScaleYAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleYAnimator.duration = 350L
                
                val contentAnimatorSet: AnimatorSet = AnimatorSet()
                contentAnimatorSet.playTogether(
                    contentTranslationAnimator,
                    contentScaleXAnimator,
                    contentScaleYAnimator
                )
                contentAnimatorSet.addListener(ContentReenterCancelListener(this))
                contentAnimatorSet.addListener(ContentReenterStartListener(this))
                contentAnimatorSet.addListener(ContentReenterEndListener(this))
                contentAnimatorSet.start()

                reenterAnimators.add(contentTranslationAnimator)
                reenterAnimators.add(contentScaleXAnimator)
                reenterAnimators.add(contentScaleYAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initContentReenterAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Stretches the window's transition background fade by the multiplier. Example: 300 ms × 1.5
     * gives 450 ms and 300 × 1.25 gives 375. It is applied at initAnimation, and onPause or a back
     * press puts the base value back.
     */
    private fun setBackgroundFadeDuration(activity: Activity?, bgFadeDuration: Long?, bgFadeDurationMultiplier: Float?) {
        LogUtils.d(tag, "setBackgroundFadeDuration, bgFadeDuration: $bgFadeDuration, bgFadeDurationMultiplier: $bgFadeDurationMultiplier")

        if (activity == null || bgFadeDuration == null || needTransition != true || !needShow) {
            LogUtils.w(tag, "setBackgroundFadeDuration, param error, return")
            return
        }
        // Only a multiplier above 1 stretches the background fade
        if (bgFadeDurationMultiplier == null || bgFadeDurationMultiplier <= 1.0f) {
            LogUtils.w(tag, "setBackgroundFadeDuration, bgFadeDurationMultiplier error, return")
            return
        }

        try {
            // Long times Float yields a Float, and toLong below drops the fraction, so 333 × 1.5 =
            // 499.5 becomes 499 ms.
            val finalBackgroundFadeDuration: Float = bgFadeDuration * bgFadeDurationMultiplier
            LogUtils.d(tag, "setBackgroundFadeDuration, finalBackgroundFadeDuration: $finalBackgroundFadeDuration")

            val window: Window? = activity.window
            @Suppress("MagicNumber")
            window?.setTransitionBackgroundFadeDuration(finalBackgroundFadeDuration.toLong())
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setBackgroundFadeDuration, got an exception: ${throwable.message}")
        }
    }

    /**
     * Used when leaving backward. The content slides from 0 to one screen width toward the side it
     * entered from (the right in LTR) and shrinks to 0.9, the reverse of
     * initContentEnterAnimation.
     */
    private fun initContentReturnAnimation(activity: Activity?, contentView: View?) {
        if (activity == null || contentView == null) {
            LogUtils.w(tag, "initContentReturnAnimation, parameter error, return")
            return
        }

        val contentStartX: Float = 0f
        val contentEndX: Float = if (CommonUtils.isRtl()) -screenWidth else screenWidth
        LogUtils.d(tag, "initContentReturnAnimation, startX: $contentStartX, endX: $contentEndX")

        if (contentStartX == contentEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val contentTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.TRANSLATION_X,
                    contentStartX,
                    contentEndX
                )
                contentTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                contentTranslationAnimator.duration = 350L
                
                val contentScaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_X,
                    1.0f,
                    0.9f
                )
                contentScaleXAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleXAnimator.duration = 350L
                
                val contentScaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    contentView,
                    View.SCALE_Y,
                    1.0f,
                    0.9f
                )
                contentScaleYAnimator.interpolator = TransitionConstants.animInterpolator
                contentScaleYAnimator.duration = 350L
                
                val contentAnimatorSet: AnimatorSet = AnimatorSet()
                contentAnimatorSet.playTogether(
                    contentTranslationAnimator,
                    contentScaleXAnimator,
                    contentScaleYAnimator
                )
                contentAnimatorSet.addListener(ContentReturnCancelListener(this))
                contentAnimatorSet.addListener(ContentReturnStartListener(this, activity))
                contentAnimatorSet.addListener(ContentReturnEndListener(this, activity))
                contentAnimatorSet.start()

                returnAnimators.add(contentTranslationAnimator)
                returnAnimators.add(contentScaleXAnimator)
                returnAnimators.add(contentScaleYAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initContentReturnAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Registers configCallback on the Application or unregisters it. Because the Application
     * outlives the activity, the unregister call in onDestroy is what ends the callbacks.
     */
    private fun setConfigCallback(activity: Activity?, valid: Boolean?) {
        LogUtils.d(tag, "setConfigCallback, valid: $valid")

        if (activity == null || valid == null) {
            LogUtils.w(tag, "setConfigCallback, param error, return")
            return
        }

        try {
            val application: Application? = activity.application
            if (valid) {
                application?.registerComponentCallbacks(configCallback)
            } else {
                application?.unregisterComponentCallbacks(configCallback)
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setConfigCallback, got an exception: ${throwable.message}")
        }
    }

    /**
     * Installs the window enter transition used when this activity is started with a scene
     * transition. Both listeners only log. The enter animation itself is started by enterObserver
     * once the stored page matches, not by these transition callbacks.
     */
    private fun initEnterTransition() {
        LogUtils.d(tag, "initEnterTransition")

        try {
            val enterTransition = EnterTransition()
            enterTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    LogUtils.d(tag, "EnterTransition.onTransitionStart")
                }
                override fun onTransitionEnd(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            enterTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    LogUtils.d(tag, "EnterTransition.onTransitionEnd")
                }
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            // This reads the activity property rather than a parameter, so it needs the property
            // to be set.
            val window: Window? = activity?.window
            window?.enterTransition = enterTransition
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initEnterTransition, got an exception: ${throwable.message}")
        }

    }

    /**
     * Registers an observer on the global setting URI that holds the shared page value, or
     * unregisters it. With notifyForDescendants false, only that exact URI triggers onChange. Each
     * observer unregisters itself through this method after firing, and onDestroy unregisters all
     * four.
     */
    private fun setContentObserver(activity: Activity?, contentObserver: ContentObserver?, valid: Boolean?) {
        LogUtils.d(tag, "setContentObserver, valid: $valid")

        if (activity == null || contentObserver == null || valid == null) {
            LogUtils.w(tag, "setContentObserver, param error, return")
            return
        }

        try {
            val contentResolver: ContentResolver? = activity.contentResolver
            if (valid) {
                contentResolver?.registerContentObserver(android.provider.Settings.Global.getUriFor("bootreg_page"), false, contentObserver)
            } else {
                contentResolver?.unregisterContentObserver(contentObserver)
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setContentObserver, got an exception: ${throwable.message}")
        }
    }

    /**
     * The exit transition runs on this window when it launches the next page with a scene
     * transition. Its start is the point at which this page begins watching for another page to
     * take over the stored page value.
     */
    private fun initExitTransition() {
        LogUtils.d(tag, "initExitTransition")

        try {
            val exitTransition = ExitTransition()
            exitTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    LogUtils.d(tag, "ExitTransition.onTransitionStart")

                    // Only with exit transitions enabled. Without them no observer is registered,
                    // and executeExitAnimation would return anyway.
                    if (needExitTransition == true) {
                        setContentObserver(activity, exitObserver, true)
                    }
                }
                override fun onTransitionEnd(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            exitTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    LogUtils.d(tag, "ExitTransition.onTransitionEnd")
                }
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            val window: Window? = activity?.window
            window?.exitTransition = exitTransition
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initExitTransition, got an exception: ${throwable.message}")
        }
    }

    /**
     * Adds globalLayoutListener to the decor view's tree observer or removes it. The listener
     * object is a single field, so the removal matches the instance that was added.
     */
    private fun setGlobalLayoutListener(activity: Activity?, valid: Boolean?) {
        LogUtils.d(tag, "setGlobalLayoutListener, valid: $valid")

        if (activity == null || valid == null) {
            LogUtils.w(tag, "setGlobalLayoutListener, param error, return")
            return
        }

        try {
            val viewTreeObserver: ViewTreeObserver? =
                activity.window?.decorView?.viewTreeObserver
            if (valid) {
                viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            } else {
                viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setGlobalLayoutListener, got an exception: ${throwable.message}")
        }
    }

    /**
     * Fills each field the host left unset from the launch intent, using the defaults passed to
     * IntentExtras. A field that is already set keeps its value, because every read is behind a
     * null or blank check. Example: if the host set needTransition = true before initAnimation and
     * the intent carries false, it stays true.
     */
    private fun initExtra(activity: Activity?) {
        LogUtils.d(tag, "initExtra")

        if (activity == null) {
            LogUtils.w(tag, "initExtra, param error, return")
            return
        }

        try {
            val intent: Intent? = activity.intent
            if (intent != null) {
                if (pageId.isNullOrBlank()) {
                    pageId = IntentExtras.getString(intent, "page_id", "")
                }
                // Appended on every call, after pageId has been resolved, so every later log line
                // carries the page id.
                tag += "_$pageId"
                if (lastPage.isNullOrBlank()) {
                    lastPage = IntentExtras.getString(intent, "last_page_id", "")
                }
                if (nextPackage.isNullOrBlank()) {
                    nextPackage = IntentExtras.getString(intent, "next_package", "com.coloros.bootreg")
                }
                if (nextAction.isNullOrBlank()) {
                    nextAction = IntentExtras.getString(intent, "next_action", "com.coloros.bootreg.wizard.NEXT")
                }
                if (isNewJumpMethod == null) {
                    isNewJumpMethod = IntentExtras.getBoolean(intent, "is_new_jump_method", false)
                }

                if (needTransition == null) {
                    needTransition = IntentExtras.getBoolean(intent, "is_need_transition", false)
                }
                if (needEnterTransition == null) {
                    needEnterTransition = IntentExtras.getBoolean(intent, "is_need_enter_transition", false)
                }
                if (needExitTransition == null) {
                    needExitTransition = IntentExtras.getBoolean(intent, "is_need_exit_transition", false)
                }
                if (progressTotal == null) {
                    // A zero from the intent passes the setter's check but later stops
                    // initProgress. A negative value is dropped by the setter and leaves the field
                    // null.
                    progressTotal = IntentExtras.getInt(intent, "progress_total", 7)
                }
                if (bgFadeDuration == null) {
                    bgFadeDuration = IntentExtras.getLong(intent, "background_fade_duration", 300L)
                }
                if (bgFadeMultiplier == null) {
                    bgFadeMultiplier = IntentExtras.getFloat(intent, "background_fade_duration_multiplier", 1.0f)
                }

                LogUtils.d(
                    tag,
                    "initExtra" +
                        ", pageId: $pageId" +
                        ", lastPage: $lastPage" +
                        ", nextPackage: $nextPackage" +
                        ", nextAction: $nextAction" +
                        ", isNewJumpMethod: $isNewJumpMethod" +
                        ", needTransition: $needTransition" +
                        ", needEnterTransition: $needEnterTransition" +
                        ", needExitTransition: $needExitTransition" +
                        ", progressTotal: $progressTotal" +
                        ", backgroundFadeDurationMultiplier: $bgFadeMultiplier"
                )
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initExtra, got an exception: ${throwable.message}")
        }
    }

    /**
     * Loads the icon composition and picks the frame shown before any animation. Sources are tried
     * in order: the transition file for lastPage to currentPage, then iconRes, then iconName. With
     * none of them, no composition is set and the icon will not animate. The view stays INVISIBLE
     * while loading, so a half-set icon is never drawn.
     */
    @Suppress("NestedBlockDepth")
    private fun initIcon(activity: Activity?, iconView: View?, iconRes: Int?, iconName: String?) {
        if (activity == null || iconView == null || iconView !is EffectiveAnimationView) {
            LogUtils.w(tag, "initIcon, param error, return")
            return
        }

        // Only a fresh entry with an enter transition plays the icon. A repeat init, or a disabled
        // transition, shows progress 1.0 straight away.
        needPlayIconAnimation = if (needTransition == true && needEnterTransition == true && !isRepeatInit) true else false
        LogUtils.d(tag, "initIcon, needPlayIconAnimation: $needPlayIconAnimation")

        try {
            iconView.visibility = View.INVISIBLE

            // Needs lastPage and currentPage, so initPage must run first. Equal pages yield no
            // file, and then the resource or name fallbacks are used.
            val animationRes: String? = getIconAnimationRes(lastPage, currentPage)
            val composition: com.oplus.anim.a_2?
            if (!animationRes.isNullOrBlank()) {
                val listenableCompositionTask = f0.s(animationRes, null)
                composition = listenableCompositionTask?.b() as com.oplus.anim.a_2?
                setIconBackground(activity, iconView)
                composition?.let {
                    iconView.setComposition(it)
                    // Progress 1.0 when the icon will not animate; 0.0 when initIconEnterAnimation
                    // will later run it from the start.
                    if (!needPlayIconAnimation) {
                        iconView.progress = 1.0f
                    } else {
                        iconView.progress = 0.0f
                    }
                }
                iconView.visibility = View.VISIBLE
            } else {
                if (iconRes != null) {
                    val listenableCompositionTask = f0.v(activity, iconRes)
                    composition = listenableCompositionTask?.b() as com.oplus.anim.a_2?
                    setIconBackground(activity, iconView)
                    composition?.let {
                        iconView.setComposition(it)
                        if (!needPlayIconAnimation) {
                            iconView.progress = 1.0f
                        } else {
                            iconView.progress = 0.0f
                        }
                    }
                    iconView.visibility = View.VISIBLE
                } else if (!iconName.isNullOrBlank()) {
                    val listenableCompositionTask = f0.l(activity, iconName)
                    composition = listenableCompositionTask?.b() as com.oplus.anim.a_2?
                    setIconBackground(activity, iconView)
                    composition?.let {
                        iconView.setComposition(it)
                        if (!needPlayIconAnimation) {
                            iconView.progress = 1.0f
                        } else {
                            iconView.progress = 0.0f
                        }
                    }
                    iconView.visibility = View.VISIBLE
                } else {
                    // No source at all: the background is still applied, and needPlayIconAnimation
                    // is cleared so the enter path skips the icon.
                    LogUtils.d(tag, "initIcon, get icon res failed, use default res")

                    setIconBackground(activity, iconView)
                    iconView.progress = 1.0f
                    needPlayIconAnimation = false
                    iconView.visibility = View.VISIBLE
                }
            }
            LogUtils.d(tag, "initIcon success")
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initIcon, set animation res got an exception: ${throwable.message}")
            // Made visible even after a failure, so a loading error cannot leave the icon hidden
            // for good.
            iconView.visibility = View.VISIBLE
        }
    }

    /**
     * Gives the icon a background cropped from the icon background drawable. The drawable is drawn
     * into a bitmap of the configured width and height, and then a square whose side equals the
     * width is cut out, starting at row iconMarginTop. Example: width 200, height 600 and margin
     * 100 crop rows 100 to 299. The assignment is posted to the UI thread.
     */
    private fun setIconBackground(activity: Activity?, iconView: View?) {
        if (activity == null || iconView == null) {
            LogUtils.w(tag, "setIconBackground, param error, return")
            return
        }

        try {
            LogUtils.d(tag, "setIconBackground start")

            val iconBackgroundDrawable: Drawable? = AppCompatResources.getDrawable(iconView.context, R.drawable.bootreg_icon_background_color)
            val dimenResources: Resources? = activity.resources
            val iconMarginTop: Int? = dimenResources?.getDimensionPixelSize(R.dimen.bootreg_icon_margin_top)
            val dimenResources2: Resources? = activity.resources
            val iconBackgroundWidth: Int? = dimenResources2?.getDimensionPixelSize(R.dimen.bootreg_icon_bg_width)
            val dimenResources3: Resources? = activity.resources
            val iconBackgroundHeight: Int? = dimenResources3?.getDimensionPixelSize(R.dimen.bootreg_icon_bg_height)
            if (iconMarginTop == null || iconBackgroundWidth == null || iconBackgroundHeight == null) {
                return
            }

            val bitmap: Bitmap = Bitmap.createBitmap(iconBackgroundWidth, iconBackgroundHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            iconBackgroundDrawable?.setBounds(0, 0, iconBackgroundWidth, iconBackgroundHeight)
            iconBackgroundDrawable?.draw(canvas)
            // Bitmap.createBitmap throws when iconMarginTop plus the width exceeds the height. The
            // catch below logs this, and the icon keeps its previous background.
            val subBitmap: Bitmap = Bitmap.createBitmap(bitmap, 0, iconMarginTop, iconBackgroundWidth, iconBackgroundWidth)
            val subDrawable: BitmapDrawable =
                BitmapDrawable(iconView.context.resources, subBitmap)
            activity.runOnUiThread {
                iconView.background = subDrawable
                LogUtils.d(tag, "setIconBackground success")
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setIconBackground, got an exception: ${throwable.message}")
        }
    }

    /**
     * Resets progress to 0.0 and speed to 1.5 before calling C(). It does nothing when initIcon
     * decided the icon should not play.
     */
    private fun initIconEnterAnimation(iconView: View?) {
        LogUtils.d(tag, "initIconEnterAnimation, needPlayIconAnimation: $needPlayIconAnimation")

        if (iconView == null || iconView !is EffectiveAnimationView || !needPlayIconAnimation) {
            LogUtils.w(tag, "initIconEnterAnimation, param error, return")
            return
        }

        try {
            iconView.progress = 0.0f
            iconView.speed = 1.5f
            iconView.C()
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initIconEnterAnimation, got an exception: ${throwable.message}")
        }
    }

    /**
     * Loads the lastPage-to-currentPage composition again and sets progress 1.0 and speed −1.5,
     * the negation of the enter speed, before calling C(). Both transition flags and a readable
     * transition file are required; otherwise the icon is left as it is.
     */
    private fun initIconReturnAnimation(iconView: View?) {
        LogUtils.d(tag, "initIconReturnAnimation")

        if (iconView == null
            || iconView !is EffectiveAnimationView
            || needTransition != true
            || needEnterTransition != true
        ) {
            LogUtils.w(tag, "initIconReturnAnimation, parameter error, return")
            return
        }

        try {
            val animationRes: String? = getIconAnimationRes(lastPage, currentPage)
            if (animationRes.isNullOrBlank()) {
                LogUtils.w(tag, "initIconReturnAnimation, getIconAnimationRes failed, return")
                return
            }

            val listenableCompositionTask = f0.s(animationRes, null)
            val composition: com.oplus.anim.a_2? = listenableCompositionTask?.b() as com.oplus.anim.a_2?
            if (composition == null) {
                LogUtils.w(tag, "initIconReturnAnimation, composition is null, return")
                return
            }

            iconView.setComposition(composition)
            iconView.progress = 1.0f
            iconView.speed = -1.5f
            iconView.C()
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initIconReturnAnimation, got an exception: ${throwable.message}")
        }
    }

    /**
     * On a fresh entry, offsets the navigation bar exactly like the content. It then hooks the
     * bar's buttons so touches are ignored while animations are running.
     */
    private fun initNavigationBar(activity: Activity?, navigationBarView: View?) {
        LogUtils.d(tag, "initNavigationBar")

        if (activity == null || navigationBarView == null) {
            LogUtils.w(tag, "initNavigationBar, parameter error, return")
            return
        }

        val startX: Float =
            if (needTransition == true && needEnterTransition == true && !isRepeatInit) {
                if (CommonUtils.isRtl()) -screenWidth else screenWidth
            } else {
                0f
            }

        activity.runOnUiThread { navigationBarView.translationX = startX }

        setNavigationBarTouch(navigationBarView)
    }

    /**
     * Walks the view tree depth first. A Button gets the touch listener and recursion stops there,
     * a ViewGroup recurses into each child, and any other view is left alone. Returning true from
     * onTouch consumes the event, so the button's click handling never sees it.
     */
    @Suppress("NestedBlockDepth", "SwallowedException")
    private fun setNavigationBarTouch(view: View?) {
        LogUtils.d(tag, "setNavigationBarTouch")

        if (needTransition != true || view == null) {
            LogUtils.w(tag, "setNavigationBarTouch, parameter error, return")
            return
        }

        try {
            if (view is Button) {
                // Touches on buttons are swallowed while a transition animation is still running
                view.setOnTouchListener { v, event ->
                    LogUtils.d(tag, "setNavigationBarTouch, onTouch, isAnimationFinish: $isAnimationFinish")
                    !isAnimationFinish
                }
                return
            }

            if (view !is ViewGroup) {
                return
            }
            for (i in 0 until view.childCount) {
                setNavigationBarTouch(view.getChildAt(i))
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setNavigationBarTouch, got an exception: ${throwable.message}")
        }
    }

    /**
     * Slides the navigation bar in over 350 ms along the same path as the content, without
     * scaling.
     */
    private fun initNavigationBarEnterAnimation(activity: Activity?, navigationBarView: View?) {
        if (activity == null || navigationBarView == null) {
            LogUtils.w(tag, "initNavigationBarEnterAnimation, parameter error, return")
            return
        }

        val navigationBarStartX: Float =
            if (CommonUtils.isRtl()) -screenWidth else screenWidth
        val navigationBarEndX: Float = 0f
        LogUtils.d(
            tag,
            "initNavigationBarEnterAnimation," +
                " startX: $navigationBarStartX, endX: $navigationBarEndX"
        )

        if (navigationBarStartX == navigationBarEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val navigationBarTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    navigationBarView,
                    View.TRANSLATION_X,
                    navigationBarStartX,
                    navigationBarEndX
                )
                navigationBarTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                navigationBarTranslationAnimator.duration = 350L
                navigationBarTranslationAnimator.start()

                enterAnimators.add(navigationBarTranslationAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(
                    tag,
                    "initNavigationBarEnterAnimation, got an exception: ${throwable.message}"
                )
            }
        }
    }

    /**
     * Slides the navigation bar out to the same side as the content exit, over 350 ms, with no
     * scaling.
     */
    private fun initNavigationBarExitAnimation(activity: Activity?, navigationBarView: View?) {
        if (activity == null || navigationBarView == null) {
            LogUtils.w(tag, "initNavigationBarExitAnimation, parameter error, return")
            return
        }

        val navigationBarStartX: Float = 0f
        val navigationBarEndX: Float = if (CommonUtils.isRtl()) screenWidth else -screenWidth
        LogUtils.d(
            tag,
            "initNavigationBarExitAnimation," +
                " startX: $navigationBarStartX, endX: $navigationBarEndX"
        )

        if (navigationBarStartX == navigationBarEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val navigationBarTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    navigationBarView,
                    View.TRANSLATION_X,
                    navigationBarStartX,
                    navigationBarEndX
                )
                navigationBarTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                navigationBarTranslationAnimator.duration = 350L
                navigationBarTranslationAnimator.start()

                exitAnimators.add(navigationBarTranslationAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(
                    tag,
                    "initNavigationBarExitAnimation, got an exception: ${throwable.message}"
                )
            }
        }
    }

    /**
     * Brings the navigation bar back from the side it exited to, mirroring
     * initContentReenterAnimation's translation.
     */
    private fun initNavigationBarReenterAnimation(activity: Activity?, navigationBarView: View?) {
        if (activity == null || navigationBarView == null) {
            LogUtils.w(tag, "initNavigationBarReenterAnimation, parameter error, return")
            return
        }

        val navigationBarStartX: Float =
            if (CommonUtils.isRtl()) screenWidth else -screenWidth
        val navigationBarEndX: Float = 0f
        LogUtils.d(
            tag,
            "initNavigationBarReenterAnimation," +
                " startX: $navigationBarStartX, endX: $navigationBarEndX"
        )

        if (navigationBarStartX == navigationBarEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val navigationBarTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    navigationBarView,
                    View.TRANSLATION_X,
                    navigationBarStartX,
                    navigationBarEndX
                )
                navigationBarTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                navigationBarTranslationAnimator.duration = 350L
                navigationBarTranslationAnimator.start()

                reenterAnimators.add(navigationBarTranslationAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(
                    tag,
                    "initNavigationBarReenterAnimation, got an exception: ${throwable.message}"
                )
            }
        }
    }

    /**
     * Slides the navigation bar out toward the side it entered from, matching
     * initContentReturnAnimation's translation.
     */
    private fun initNavigationBarReturnAnimation(activity: Activity?, navigationBarView: View?) {
        if (activity == null || navigationBarView == null) {
            LogUtils.w(tag, "initNavigationBarReturnAnimation, parameter error, return")
            return
        }

        val navigationBarStartX: Float = 0f
        val navigationBarEndX: Float = if (CommonUtils.isRtl()) -screenWidth else screenWidth
        LogUtils.d(
            tag,
            "initNavigationBarReturnAnimation," +
                " startX: $navigationBarStartX, endX: $navigationBarEndX"
        )

        if (navigationBarStartX == navigationBarEndX) {
            return
        }

        activity.runOnUiThread {
            try {
                val navigationBarTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    navigationBarView,
                    View.TRANSLATION_X,
                    navigationBarStartX,
                    navigationBarEndX
                )
                navigationBarTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                navigationBarTranslationAnimator.duration = 350L
                navigationBarTranslationAnimator.start()

                returnAnimators.add(navigationBarTranslationAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(
                    tag,
                    "initNavigationBarReturnAnimation, got an exception: ${throwable.message}"
                )
            }
        }
    }

    /**
     * Does nothing during a repeat init, for adding and removing alike. The listener is only meant
     * for a first, fresh setup.
     */
    private fun setPreDrawListener(activity: Activity?, valid: Boolean?) {
        LogUtils.d(tag, "setPreDrawListener, isRepeatInit: $isRepeatInit, valid: $valid")

        if (isRepeatInit || activity == null || valid == null) {
            LogUtils.w(tag, "setPreDrawListener, param error, return")
            return
        }

        try {
            val viewTreeObserver: ViewTreeObserver? =
                activity.window?.decorView?.viewTreeObserver
            if (valid) {
                viewTreeObserver?.addOnPreDrawListener(preDrawListener)
            } else {
                viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "setPreDrawListener, got an exception: ${throwable.message}")
        }
    }

    /**
     * Sets currentPage from pageId and resolves both indices. A blank lastPage falls back to the
     * current page, which gives equal indices, so the progress bar does not slide. Example:
     * lastPage A mapped to 1 and pageId B mapped to 2 give lastIndex 1 and currentIndex 2.
     */
    private fun initPage(activity: Activity?) {
        LogUtils.d(tag, "initPage")

        if (activity == null) {
            LogUtils.w(tag, "initPage, param error, return")
            return
        }

        try {
            currentPage = pageId
            // Written back to the field, so later users of lastPage (initIcon and the return icon)
            // see the fallback value too.
            lastPage = if (lastPage.isNullOrBlank()) currentPage else lastPage
            lastIndex = TransitionConstants.pageIndexMap[lastPage] ?: 0
            currentIndex = TransitionConstants.pageIndexMap[currentPage] ?: 0
            val bootRegPage: String? = TransitionUtils.getBootRegPage(activity)
            // The page was set up again (e.g. recreated) when the stored page is no longer the previous one
            isRepeatInit = if (bootRegPage != lastPage) true else false
            LogUtils.d(
                tag,
                "initPage" +
                    ", lastPage: $lastPage" +
                    ", lastIndex: $lastIndex" +
                    ", currentPage: $currentPage" +
                    ", currentIndex: $currentIndex" +
                    ", bootRegPage: $bootRegPage" +
                    ", isRepeatInit: $isRepeatInit"
            )
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initPage, got an exception: ${throwable.message}")
        }
    }

    /**
     * Sizes the progress bar to one segment and positions it. The width is set first, and post
     * defers the positioning until after layout, because getXOnScreen must see the view's laid-out
     * position. Example: screenWidth 1080 and total 6 give width 180; a resting currentIndex of 2
     * with layout x 0 gives translationX 360.
     */
    private fun initProgress(activity: Activity?, progressView: View?, total: Int?) {
        LogUtils.d(tag, "initProgress")

        if (activity == null || progressView == null || total == null) {
            LogUtils.w(tag, "initProgress, parameter error, return")
            return
        }

        if (total == 0) {
            LogUtils.w(tag, "initProgress, total == 0, return")
            return
        }
        // currentIndex must be a valid segment: with total 7 the highest index is 6, so index 7
        // leaves the bar unsized and unplaced.
        if (currentIndex > total - 1) {
            LogUtils.w(tag, "initProgress, index out of bounds, return")
            return
        }

        activity.runOnUiThread {
            try {
                progressWidth = screenWidth / total
                LogUtils.d(
                    tag,
                    "initProgress" +
                        ", total: $total" +
                        ", screenWidth: $screenWidth" +
                        ", progressWidth: $progressWidth"
                )

                val layoutParams: ViewGroup.LayoutParams = progressView.layoutParams
                // toInt truncates: 1080 / 7 ≈ 154.29 becomes 154, so the segments together fall a
                // few pixels short of the full width.
                layoutParams.width = progressWidth.toInt()
                progressView.layoutParams = layoutParams
                progressView.post {
                    LogUtils.d(tag, "initProgress, realWidth: ${progressView.width}")

                    // Zeroed before measuring, so the screen x read next is the layout position
                    // alone and the new translation does not stack on an old one.
                    progressView.translationX = 0.0f
                    val progressStartX: Float =
                        getProgressStartX(lastIndex, currentIndex)
                    val progressScreenX: Float = CommonUtils.getXOnScreen(progressView)
                    val progressTranslationX: Float =
                        progressStartX - progressScreenX
                    LogUtils.d(
                        tag,
                        "initProgress" +
                            ", startX: $progressStartX" +
                            ", screenX: $progressScreenX" +
                            ", translationX: $progressTranslationX"
                    )

                    progressView.translationX = progressTranslationX
                }
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initProgress, translation progress got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Sets one visibility on every view field, posted to the UI thread. A null field is skipped.
     */
    private fun setViewVisible(activity: Activity?, visibility: Int?) {
        LogUtils.d(tag, "setViewVisible, visibility: $visibility")

        if (activity == null || visibility == null) {
            return
        }

        activity.runOnUiThread {
            statusBarView?.visibility = visibility
            iconView?.visibility = visibility
            titleView?.visibility = visibility
            contentView?.visibility = visibility
            progressView?.visibility = visibility
            footerView?.visibility = visibility
            navigationBarView?.visibility = visibility
        }
    }

    /**
     * Slides the bar from the previous segment to the current one. Only forward moves animate:
     * lastIndex must be below currentIndex, and currentIndex must fit within total. The layout x
     * is recovered as screen x minus the current translation, and both screen positions are
     * converted to translations against it. Example in LTR: segment 180, lastIndex 1, currentIndex
     * 2, layout x 0 gives translationX 180 to 360.
     */
    private fun initProgressEnterAnimation(
        activity: Activity?,
        progressView: View?,
        lastIndex: Int?,
        currentIndex: Int?,
        total: Int?
    ) {
        LogUtils.d(
            tag,
            "initProgressEnterAnimation" +
                ", lastIndex: $lastIndex" +
                ", currentIndex: $currentIndex" +
                ", total: $total"
        )

        if (activity == null || progressView == null || lastIndex == null || currentIndex == null || total == null) {
            LogUtils.w(tag, "initProgressEnterAnimation, parameter error, return")
            return
        }

        if (lastIndex >= currentIndex) {
            LogUtils.w(tag, "initProgressEnterAnimation, lastIndex >= currentIndex: $currentIndex, return")
            return
        }
        if (currentIndex > total - 1) {
            LogUtils.w(
                tag,
                "initProgressEnterAnimation, progressIndex out of bounds, return"
            )
            return
        }

        val progressStartScreenX: Float =
            if (CommonUtils.isRtl()) {
                screenWidth - (lastIndex + 1) * progressWidth
            } else {
                lastIndex * progressWidth
            }
        val progressEndScreenX: Float =
            if (CommonUtils.isRtl()) {
                screenWidth - (currentIndex + 1) * progressWidth
            } else {
                currentIndex * progressWidth
            }
        LogUtils.d(
            tag,
            "initProgressEnterAnimation" +
                ", startScreenX: $progressStartScreenX" +
                ", endScreenX: $progressEndScreenX"
        )

        if (progressStartScreenX == progressEndScreenX) {
            return
        }

        val progressScreenX: Float = CommonUtils.getXOnScreen(progressView)
        // Screen x minus the current translation is the x the view would have with zero
        // translation, which initProgress left pointing at the start segment.
        val progressTranslationX: Float = progressScreenX - progressView.translationX

        activity.runOnUiThread {
            try {
                val progressTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    progressView,
                    View.TRANSLATION_X,
                    progressStartScreenX - progressTranslationX,
                    progressEndScreenX - progressTranslationX
                )
                progressTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                progressTranslationAnimator.duration = 350L
                progressTranslationAnimator.start()

                enterAnimators.add(progressTranslationAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initProgressEnterAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Hooks the activity lifecycle. It requires an activity that implements LifecycleOwner, and
     * the observer captures the activity it is given.
     */
    private fun addActivityObserver(activity: Activity?) {
        LogUtils.d(tag, "addActivityObserver")

        if (activity == null || activity !is LifecycleOwner) {
            LogUtils.w(tag, "addActivityObserver, param error, return")
            return
        }

        try {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    LogUtils.d(tag, "addActivityObserver.onStart")
                }

                override fun onResume(owner: LifecycleOwner) {
                    LogUtils.d(tag, "addActivityObserver.onResume")

                    // Coming back after the exit animation ran, but without a reenter animation,
                    // would leave the views at their exit positions, so they are snapped back.
                    // Both flags are then cleared for the next navigation.
                    if (needTransition == true && needExitTransition == true && exitAnimating && !reenterAnimating) {
                        clearTransition()
                    }
                    exitAnimating = false
                    reenterAnimating = false
                    // Outside a repeat init, the page reclaims the stored value whenever it
                    // becomes visible again.
                    if (!isRepeatInit) {
                        val bootRegPage: String? = TransitionUtils.getBootRegPage(activity)
                        if (bootRegPage != pageId) {
                            TransitionUtils.setBootRegPage(activity, pageId)
                        }
                    }
                }

                override fun onPause(owner: LifecycleOwner) {
                    LogUtils.d(tag, "addActivityObserver.onPause")

                    // Restores the base fade duration when the page pauses, so the next transition
                    // uses the unscaled value.
                    resetBackgroundFadeDuration(activity, bgFadeDuration, bgFadeMultiplier)
                }

                override fun onStop(owner: LifecycleOwner) {
                    LogUtils.d(tag, "addActivityObserver.onStop")

                    // For jumps with a scene transition the activity is not finished at launch
                    // time; it is finished 350 ms after it stops. finishActivity skips an activity
                    // that is already finishing, so after an immediate-finish jump this second
                    // call does nothing.
                    if (needFinish) {
                        activity
                            .window
                            ?.decorView
                            ?.postDelayed(
                                {
                                    LogUtils.d(tag, "finish activity 350 ms after onStop")

                                    finishActivity(activity)
                                },
                                350L
                            )
                    }
                }

                // Removes every registration this controller may have made. Each setter applies
                // its own guards, and the lifecycle observer removes itself last.
                override fun onDestroy(owner: LifecycleOwner) {
                    LogUtils.d(tag, "addActivityObserver.onDestroy")

                    try {
                        setGlobalLayoutListener(activity, false)
                        setConfigCallback(activity, false)
                        setBackPressedCallback(activity, false)
                        setContentObserver(activity, enterObserver, false)
                        setContentObserver(activity, exitObserver, false)
                        setContentObserver(activity, returnObserver, false)
                        setContentObserver(activity, reenterObserver, false)
                        activity.lifecycle.removeObserver(this)
                    } catch (throwable: Throwable) {
                        LogUtils.e(tag, "addActivityObserver.onDestroy, got an exception: ${throwable.message}")
                    }
                }
            })
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "addActivityObserver, got an exception: ${throwable.message}")
        }
    }

    /**
     * Pauses and then cancels every recorded animator, phase by phase.
     */
    private fun clearAnimation() {
        LogUtils.d(tag, "clearAnimation")

        for (enterAnimator in enterAnimators) {
            enterAnimator.pause()
            enterAnimator.cancel()
        }
        for (exitAnimator in exitAnimators) {
            exitAnimator.pause()
            exitAnimator.cancel()
        }
        for (reenterAnimator in reenterAnimators) {
            reenterAnimator.pause()
            reenterAnimator.cancel()
        }
        for (returnAnimator in returnAnimators) {
            returnAnimator.pause()
            returnAnimator.cancel()
        }
    }

    /**
     * Reverse of the enter slide: the bar moves from currentIndex's segment back to lastIndex's,
     * with the same guards. Example in RTL with width 1080 and segment 180, currentIndex 2 and
     * lastIndex 1: the screen x goes from 1080 − 540 = 540 to 1080 − 360 = 720.
     */
    private fun initProgressReturnAnimation(
        activity: Activity?,
        progressView: View?,
        lastIndex: Int?,
        currentIndex: Int?,
        total: Int?
    ) {
        LogUtils.d(
            tag,
            "initProgressReturnAnimation" +
                ", lastIndex: $lastIndex" +
                ", currentIndex: $currentIndex" +
                ", total: $total"
        )

        if (activity == null || progressView == null || lastIndex == null || currentIndex == null || total == null) {
            LogUtils.w(tag, "initProgressReturnAnimation, parameter error, return")
            return
        }

        if (lastIndex >= currentIndex) {
            LogUtils.w(tag, "initProgressReturnAnimation," +
                    " lastIndex >= currentIndex: $currentIndex, return")
            return
        }
        if (currentIndex > total - 1) {
            LogUtils.w(
                tag,
                "initProgressReturnAnimation, progressIndex out of bounds, return"
            )
            return
        }

        val progressStartScreenX: Float =
            if (CommonUtils.isRtl()) {
                screenWidth - (currentIndex + 1) * progressWidth
            } else {
                currentIndex * progressWidth
            }
        val progressEndScreenX: Float =
            if (CommonUtils.isRtl()) {
                screenWidth - (lastIndex + 1) * progressWidth
            } else {
                lastIndex * progressWidth
            }
        LogUtils.d(
            tag,
            "initProgressReturnAnimation" +
                ", startScreenX: $progressStartScreenX" +
                ", endScreenX: $progressEndScreenX"
        )

        if (progressStartScreenX == progressEndScreenX) {
            return
        }

        val progressScreenX: Float = CommonUtils.getXOnScreen(progressView)
        val progressTranslationX: Float = progressScreenX - progressView.translationX

        activity.runOnUiThread {
            try {
                val progressTranslationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    progressView,
                    View.TRANSLATION_X,
                    progressStartScreenX - progressTranslationX,
                    progressEndScreenX - progressTranslationX
                )
                progressTranslationAnimator.interpolator = TransitionConstants.animInterpolator
                progressTranslationAnimator.duration = 350L
                progressTranslationAnimator.start()

                returnAnimators.add(progressTranslationAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initProgressReturnAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Cancels the recorded animators, then, on the UI thread, puts the icon, title, content and
     * navigation bar into their resting state. Inside each apply block, clearAnimation() resolves
     * to the View's own method, not this controller's. The progress bar is not reset here.
     */
    private fun clearTransition() {
        LogUtils.d(tag, "clearTransition")

        clearAnimation()
        activity?.runOnUiThread {
            iconView?.apply {
                clearAnimation()
                visibility = View.VISIBLE
                alpha = 1.0f
            }
            titleView?.apply {
                clearAnimation()
                visibility = View.VISIBLE
                alpha = 1.0f
                translationX = 0.0f
            }
            contentView?.apply {
                clearAnimation()
                visibility = View.VISIBLE
                alpha = 1.0f
                scaleX = 1.0f
                scaleY = 1.0f
                translationX = 0.0f
            }
            navigationBarView?.apply {
                clearAnimation()
                visibility = View.VISIBLE
                alpha = 1.0f
                scaleX = 1.0f
                scaleY = 1.0f
                translationX = 0.0f
            }
        }
    }

    /**
     * Installs the window reenter transition, used when this page comes back into view after the
     * page it launched closes. Its start is where this page reclaims the stored page value.
     */
    private fun initReenterTransition() {
        LogUtils.d(tag, "initReenterTransition")

        try {
            val reenterTransition = ReenterTransition()
            reenterTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    LogUtils.d(tag, "ReenterTransition.onTransitionStart")

                    // Uses needExitTransition, because reentering reverses this page's own exit.
                    if (needExitTransition == true) {
                        setContentObserver(activity, reenterObserver, true)
                        reenterSetBootRegPage(activity, pageId)
                    }
                }
                override fun onTransitionEnd(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            reenterTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    LogUtils.d(tag, "ReenterTransition.onTransitionEnd")
                }
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            val window: Window? = activity?.window
            window?.reenterTransition = reenterTransition
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initReenterTransition, got an exception: ${throwable.message}")
        }
    }

    /**
     * Starts all enter parts at the same moment. enterAnimating is set before they start, so the
     * delayed check in initView sees it even though the animators are created later on the UI
     * thread.
     */
    private fun executeEnterAnimation() {
        LogUtils.d(tag, "executeEnterAnimation, needEnterTransition: $needEnterTransition")

        if (needEnterTransition != true) {
            return
        }

        enterAnimating = true
        initIconEnterAnimation(iconView)
        initTitleEnterAnimation(activity, titleView)
        initContentEnterAnimation(activity, contentView)
        initProgressEnterAnimation(activity, progressView, lastIndex, currentIndex, progressTotal)
        initNavigationBarEnterAnimation(activity, navigationBarView)
    }

    /**
     * Installs the window return transition, which runs while this page closes back to its
     * predecessor.
     */
    private fun initReturnTransition() {
        LogUtils.d(tag, "initReturnTransition")

        try {
            val returnTransition = ReturnTransition()
            returnTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    LogUtils.d(tag, "ReturnTransition.onTransitionStart")

                    // Uses needEnterTransition, because returning reverses this page's own enter.
                    if (needEnterTransition == true) {
                        setContentObserver(activity, returnObserver, true)
                    }
                }
                override fun onTransitionEnd(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            returnTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    LogUtils.d(tag, "ReturnTransition.onTransitionEnd")
                }
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            val window: Window? = activity?.window
            window?.returnTransition = returnTransition
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initReturnTransition, got an exception: ${throwable.message}")
        }
    }

    /**
     * Only the title, content and navigation bar move on exit. The icon and progress bar are left
     * in place.
     */
    private fun executeExitAnimation() {
        LogUtils.d(tag, "executeExitAnimation, needExitTransition: $needExitTransition")

        if (needExitTransition != true) {
            return
        }

        exitAnimating = true
        initTitleExitAnimation(activity, titleView)
        initContentExitAnimation(activity, contentView)
        initNavigationBarExitAnimation(activity, navigationBarView)
    }

    /**
     * On a fresh entry the title starts transparent, waiting for its fade-in; otherwise it is
     * shown fully opaque.
     */
    private fun initTitle(activity: Activity?, titleView: View?) {
        LogUtils.d(tag, "initTitle")

        if (activity == null || titleView == null) {
            LogUtils.w(tag, "initTitle, parameter error, return")
            return
        }

        activity.runOnUiThread {
            if (needTransition == true && needEnterTransition == true && !isRepeatInit) {
                titleView.alpha = 0.0f
            } else {
                titleView.alpha = 1.0f
            }
        }
    }

    /**
     * Reverses the exit for the title, content and navigation bar. reenterAnimating tells onResume
     * that no snap-back is needed.
     */
    private fun executeReenterAnimation() {
        LogUtils.d(tag, "executeReenterAnimation, needExitTransition: $needExitTransition")

        if (needExitTransition != true) {
            return
        }

        reenterAnimating = true
        initTitleReenterAnimation(activity, titleView)
        initContentReenterAnimation(activity, contentView)
        initNavigationBarReenterAnimation(activity, navigationBarView)
    }

    /**
     * Makes every view visible first, then starts the icon, title, content, progress and
     * navigation-bar return animations together.
     */
    private fun executeReturnAnimation() {
        LogUtils.d(tag, "ReturnTransition.onTransitionEnd, needEnterTransition: $needEnterTransition")

        if (needEnterTransition != true) {
            return
        }

        returnAnimating = true
        setViewVisible(activity, View.VISIBLE)
        initIconReturnAnimation(iconView)
        initTitleReturnAnimation(activity, titleView)
        initContentReturnAnimation(activity, contentView)
        initProgressReturnAnimation(activity, progressView, lastIndex, currentIndex, progressTotal)
        initNavigationBarReturnAnimation(activity, navigationBarView)
    }

    /**
     * A 200 ms fade with a 150 ms delay ends at 350 ms, together with the content slide.
     */
    private fun initTitleEnterAnimation(activity: Activity?, titleView: View?) {
        LogUtils.d(tag, "initTitleEnterAnimation")

        if (activity == null || titleView == null) {
            LogUtils.w(tag, "initTitleEnterAnimation, parameter error, return")
            return
        }

        activity.runOnUiThread {
            try {
                val titleAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    titleView,
                    View.ALPHA,
                    0.0f,
                    1.0f
                )
                titleAlphaAnimator.interpolator = TransitionConstants.animInterpolator
                titleAlphaAnimator.duration = 200L
                titleAlphaAnimator.startDelay = 150L
                titleAlphaAnimator.start()

                enterAnimators.add(titleAlphaAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initTitleEnterAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Convenience entry that passes this controller's needShow as the show flag. Every argument
     * has a default, but with a null intent the call does nothing.
     */
    fun jumpToBootReg(intent: Intent? = null, needFinish: Boolean? = null, onJumpSuccess: (() -> Unit)? = null, onJumpFailure: (() -> Unit)? = null) {
        LogUtils.d(tag, "jumpToBootReg, needFinish: $needFinish, needShow: $needShow")
        jumpToBootRegWithShow(intent, needFinish, needShow, onJumpSuccess, onJumpFailure)
    }

    /**
     * Skips an activity that is already finishing or destroyed, so several finish paths can
     * converge here without calling finish twice.
     */
    @Suppress("SwallowedException")
    private fun finishActivity(activity: Activity?) {
        if (activity == null) {
            LogUtils.w(tag, "finishActivity, parameter error, return")
            return
        }

        try {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
                LogUtils.d(tag, "finishActivity success")
            } else {
                LogUtils.w(tag, "finishActivity failed")
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "finishActivity, got an exception: ${throwable.message}")
        }
    }

    /**
     * The title fades out in 200 ms, well before the 350 ms content slide ends.
     */
    private fun initTitleExitAnimation(activity: Activity?, titleView: View?) {
        LogUtils.d(tag, "initTitleExitAnimation")

        if (activity == null || titleView == null) {
            LogUtils.w(tag, "initTitleExitAnimation, parameter error, return")
            return
        }

        activity.runOnUiThread {
            try {
                val titleAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    titleView,
                    View.ALPHA,
                    1.0f,
                    0.0f
                )
                titleAlphaAnimator.interpolator = TransitionConstants.animInterpolator
                titleAlphaAnimator.duration = 200L
                titleAlphaAnimator.start()

                exitAnimators.add(titleAlphaAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initTitleExitAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Returns the composition JSON text itself, not a path, read as UTF-8. It returns null when
     * either page is blank, when both are the same, or when the file cannot be read. The path is
     * relative, so java.io.File resolves it against the process working directory.
     */
    @Suppress("NestedBlockDepth", "SwallowedException", "TooGenericExceptionCaught")
    private fun getIconAnimationRes(lastPage: String?, currentPage: String?): String? {
        if (lastPage.isNullOrBlank() || currentPage.isNullOrBlank()) {
            LogUtils.w(tag, "getIconAnimationRes, param error, return")
            return null
        }
        if (lastPage == currentPage) {
            LogUtils.w(tag, "getIconAnimationRes, fromPage == toPage: $currentPage, return")
            return null
        }

        try {
            // Icon transition animations are JSON files named "<fromPage>_to_<toPage>.json"
            val fileName = "${lastPage}_to_${currentPage}.json"
            val filePath =  "my_stock/etc/bootreg/icon/$fileName"
            val json = File(filePath).readText(Charsets.UTF_8)
            LogUtils.d(tag, "getIconAnimationRes success, fileName: $fileName, filePath: $filePath")
            return json
        } catch (e: Throwable) {
            LogUtils.e(tag, "getIconAnimationRes, got an exception: ${e.message}")
        }
        return null
    }

    /**
     * Fades the title back in with the same 150 ms delay and 200 ms duration as on entry, so it
     * ends with the reenter slide.
     */
    private fun initTitleReenterAnimation(activity: Activity?, titleView: View?) {
        LogUtils.d(tag, "initTitleReenterAnimation")

        if (activity == null || titleView == null) {
            LogUtils.w(tag, "initTitleReenterAnimation, parameter error, return")
            return
        }

        activity.runOnUiThread {
            try {
                val titleAlphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    titleView,
                    View.ALPHA,
                    0.0f,
                    1.0f
                )
                titleAlphaAnimator.interpolator = TransitionConstants.animInterpolator
                titleAlphaAnimator.duration = 200L
                titleAlphaAnimator.startDelay = 150L
                titleAlphaAnimator.start()

                reenterAnimators.add(titleAlphaAnimator)
            } catch (throwable: Throwable) {
                LogUtils.e(tag, "initTitleReenterAnimation, got an exception: ${throwable.message}")
            }
        }
    }

    /**
     * Entry point, to be called after the views and any overriding fields are set. The order
     * matters. Intent extras come before initPage, which needs pageId and lastPage. screenWidth is
     * measured before initProgress and before every later offset. initIcon runs after initPage so
     * both pages are known. The isRepeatInit value from initPage decides whether the enter
     * observer and the pre-draw listener are installed.
     */
    fun initAnimation() {
        LogUtils.reset()

        val activity: Activity? = this.activity
        if (activity == null) {
            LogUtils.w(tag, "initAnimation, activity is null, return")
            return
        }

        try {
            initExtra(activity)

            LogUtils.d(tag, "initAnimation, needShow: $needShow")

            if (!needShow) {
                LogUtils.w(tag, "initAnimation, the page does not need to be displayed, return")
                return
            }

            initPage(activity)
            // Applied before the transitions start, so the stretched duration is in place for this
            // page's first transition.
            setBackgroundFadeDuration(activity, bgFadeDuration, bgFadeMultiplier)
            if (needActivityBackground == true) {
                setActivityBackground(activity)
            }
            addActivityObserver(activity)

            screenWidth = CommonUtils.getScreenWidth(activity)
            initProgress(activity, progressView, progressTotal)
            initIcon(activity, iconView, iconRes, iconName)
            setGlobalLayoutListener(activity, true)
            setConfigCallback(activity, true)
            // The enter observer is registered before the pre-draw listener, so the write made on
            // the first draw is already observed.
            if (needTransition == true && needEnterTransition == true && !isRepeatInit) {
                setContentObserver(activity, enterObserver, true)
            }
            if (!isRepeatInit) {
                setPreDrawListener(activity, true)
            }

            // Without transitions the page still gets its progress bar, icon, layout and
            // configuration hooks, but no window transitions or back-press handling.
            if (needTransition != true) {
                LogUtils.w(tag, "initAnimation, needTransition: $needTransition, return")
                return
            }

            initView()
            initEnterTransition()
            initExitTransition()
            initReenterTransition()
            initReturnTransition()
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "initAnimation, got an exception: ${throwable.message}")
        }
    }

    /**
     * The view setters ignore null, so a view once set cannot be cleared. Call them before
     * initAnimation, which reads these fields.
     */
    fun setContentView(contentView: View?) {
        if (contentView != null) {
            this.contentView = contentView
        }
    }

    fun setIconView(iconView: View?) {
        if (iconView != null) {
            this.iconView = iconView
        }
    }

    fun setNavigationBarView(navigationBarView: View?) {
        if (navigationBarView != null) {
            this.navigationBarView = navigationBarView
        }
    }

    fun setTitleView(titleView: View?) {
        if (titleView != null) {
            this.titleView = titleView
        }
    }

    /**
     * Starts the given intent from the current activity. A null hasShow counts as true, and a null
     * needFinish keeps the previous value. When show and both transition flags are true, the
     * launch carries a scene-transition bundle, which runs this window's exit transition and so
     * arms the exit observer; finishing then waits for onStop. Otherwise the intent is launched
     * plainly and the activity finishes at once if needFinish is set.
     */
    fun jumpToBootRegWithShow(intent: Intent?, needFinish: Boolean?, hasShow: Boolean?, onJumpSuccess: (() -> Unit)?, onJumpFailure: (() -> Unit)?) {
        LogUtils.d(tag, "jumpToBootReg, needFinish: $needFinish, hasShow: $hasShow")

        if (intent == null) {
            LogUtils.w(tag, "jumpToBootReg, param error, return")
            return
        }

        if (needFinish != null) {
            this.needFinish = needFinish
        }
        val show: Boolean = hasShow != false
        try {
            val currentActivity: Activity? = activity
            if (currentActivity != null) {
                var jumped = false
                if (show && needTransition == true && needExitTransition == true) {
                    val options: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(currentActivity)
                    val bundle = options.toBundle()
                    currentActivity.startActivity(intent, bundle)
                    LogUtils.d(tag, "jumpToBootReg, with transition")
                    jumped = true
                }
                if (!jumped) {
                    currentActivity.startActivity(intent)
                    LogUtils.d(tag, "jumpToBootReg, without transition")
                    if (this.needFinish) {
                        LogUtils.d(tag, "jumpToBootReg, finish immediately")
                        finishActivity(activity)
                    }
                }
                // onJumpSuccess runs after either kind of launch. onJumpFailure runs when there is
                // no activity, or from the catch below when startActivity throws.
                onJumpSuccess?.invoke()
            } else {
                onJumpFailure?.invoke()
            }
        } catch (throwable: Throwable) {
            LogUtils.e(tag, "jumpToBootReg, got an exception: ${throwable.message}")
            onJumpFailure?.invoke()
        }
    }
}
