/*
 * Switches the theme editor between a normal state and a locked state in which tabs, page swiping
 * and the page switch are blocked, animating every visible change both ways. enableTabSwitch and
 * disableTabSwitch mirror each other and call the same steps in the same order. First they animate
 * the Done button colour and set the Cancel button. Then they update the tab panels, animate the
 * wallpaper mask colour, fade and scale the neighbouring pages, and update the lock-screen
 * template. Last, they set pager input and the page switch. The colour animations start from fixed
 * colours, not the current ones, so calling the same method twice replays its transition from the
 * start.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditActivityBinding
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.PhotoFrameLockscreenTemplate
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.setScale
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter

/**
 * Every helper builds new animators on each call and keeps nothing between calls.
 */
object VideoMattingAnimUtil {
    const val TAG = "VideoMattingAnimUtil--"
    const val MIN_INTERNAL = 100L

    /**
     * Re-enables tab switching and restores the edit page state.
     */
    fun enableTabSwitch(
        context: Context,
        binding: ThemeEditActivityBinding,
        tabList: List<View>,
        tabListSecondary: List<View>,
        isSuperPowerSaveMode: Boolean,
        currentItem: Int,
        isMainScreen: Boolean,
        isOpenLockscreen: Boolean = false,
        showAODColorCard: Boolean = true
    ) {
        val viewPager = if (isMainScreen) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        // Done fades from the disable colour to the theme container colour, and the button is only
        // enabled when that animation ends, so it cannot be tapped mid-transition.
        animateButtonColors(
            binding,
            true, com.garberex.appcompat.contextutil.a_2.a(
                context,
                com.support.appcompat.R.attr.couiColorDisable
            ),
            com.garberex.appcompat.contextutil.a_2.a(
                context,
                com.support.appcompat.R.attr.couiColorContainerTheme
            )
        )
        val cancelButton = binding.btnCancel
        // Cancel is switched back at once with no animation, unlike Done.
        cancelButton.setTextColor(cancelButton.resources.getColor(com.oplus.wallpapers.business.themeedit.R.color.color_theme_edit_button_text))
        cancelButton.isEnabled = true
        // Passing true lets the current panel scale and fade back in; every other panel is hidden
        // with alpha 0 and GONE.
        updateTabVisibility(
            context, binding, tabList, tabListSecondary, isSuperPowerSaveMode,
            currentItem, isMainScreen, true
        )
        val maskWallpaperView = binding.backgroundWallpaperMask
        // The mask background returns from the matting mask colour to the normal mask colour over
        // 300 ms.
        animateBackgroundColor(
            maskWallpaperView,
            context.resources.getColor(R.color.color_theme_edit_background_mask_on_video_matting),
            context.resources.getColor(R.color.color_theme_edit_background_mask)
        )

        // Children of the pager's first child are read by the currentItem index.
        val viewPagerLayout = viewPager.getChildAt(0) as ViewGroup
        val isRTL = viewPagerLayout.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In RTL the offset flips: with currentItem 2, LTR takes children 1 and 3 as previous and
        // next, while RTL takes 3 and 1.
        val directionOffset = if (isRTL) -1 else 1
        // getChildAt returns null outside the child range, e.g. index -1 on the first page; both
        // animation helpers skip null views.
        val previousView = viewPagerLayout.getChildAt(currentItem - directionOffset)
        val nextView = viewPagerLayout.getChildAt(currentItem + directionOffset)

        val adapter = viewPager.adapter as? ViewPagerAdapter
        val desktopSurfaceView = adapter?.getDesktopViewHolder()?.getTemplate()?.getSurfaceView()

        // Neighbours, desktop surface and page switch go from 0.4 back to full alpha, reversing
        // the dimming in disableTabSwitch.
        animateViewsAlpha(previousView, nextView, desktopSurfaceView, binding.themeEditPageSwitch, 0.4F, 1.0F)
        // Pivot fraction 1.0 puts the previous page's pivot on its right edge and 0.0 puts the
        // next page's on its left (in LTR), so both grow from 0.9 to 1.0 toward the current page;
        // an end scale of 1.0 also recentres the pivot afterwards.
        animateScaleWithPivot(viewPagerLayout.getChildAt(currentItem - directionOffset), 1.0F, 0.5F, 0.9F, 1.0F)
        animateScaleWithPivot(viewPagerLayout.getChildAt(currentItem + directionOffset), 0.0F, 0.5F, 0.9F, 1.0F)


        val viewHolder = adapter?.getLockViewHolder()
        (viewHolder?.getTemplate() as? BaseLockscreenTemplate)?.let { template ->
            // Without window focus the template state is applied directly instead of focusing the box view
            if (isOpenLockscreen && showAODColorCard) {
                // A context that is not a ThemeEditActivity gives null here, which skips the focus
                // check and goes on to the box views.
                val activity = context as? ThemeEditActivity
                if (activity != null && !activity.hasWindowFocus()) {
                    applyTemplateState(true, template, isMainScreen)
                    return@let
                }
                // Only Fashion and Graffiti templates show a box in this branch, and
                // applyTemplateState is not called here, so clock and PhotoFrame boxes keep their
                // current state.
                if (template is FashionLockscreenTemplate) {
                    template.boxView?.let { boxView ->
                        boxView.setVisibleSpring(true)
                        requestFocusIfNeeded(boxView, showAODColorCard)
                    }
                } else if (template is GraffitiLockscreenTemplate) {
                    val boxView = template.boxView
                    if (boxView != null) {
                        boxView.setVisibleSpring(true)
                        requestFocusIfNeeded(boxView, showAODColorCard)
                    }
                }
            } else {
                // Outside the AOD colour card case, the clock, boxes and clock text are restored
                // through the shared helper.
                applyTemplateState(true, template, isMainScreen)
            }
        }

        // Swiping and the page switch are unlocked only after all animations have been started.
        viewPager.isUserInputEnabled = true
        binding.themeEditPageSwitch.setSwitchButtonDisable(false)
    }

    /**
     * Puts the editor into the locked state by running enableTabSwitch's steps with swapped
     * colours and values. The lock-screen template is always hidden directly, with no focus
     * handling.
     */
    fun disableTabSwitch(
        context: Context,
        binding: ThemeEditActivityBinding,
        tabList: List<View>,
        tabListSecondary: List<View>,
        isSuperPowerSaveMode: Boolean,
        currentItem: Int,
        isMainScreen: Boolean
    ) {
        val viewPager = if (isMainScreen) binding.themeEditViewPager else binding.themeEditViewPagerSecondary

        // Cancel is disabled at once, with explicit disabled and text colours.
        binding.btnCancel.apply {
            disabledColor = resources.getColor(com.oplus.wallpapers.business.themeedit.R.color.color_theme_edit_button)
            setTextColor(resources.getColor(com.oplus.wallpapers.business.themeedit.R.color.color_theme_edit_button_text_disable))
            isEnabled = false
        }
        // Here Done is disabled when its colour animation starts, so it stops taking taps before
        // any colour change shows.
        animateButtonColors(
            binding,
            false, com.garberex.appcompat.contextutil.a_2.a(
                context,
                com.support.appcompat.R.attr.couiColorContainerTheme
            ),
            com.garberex.appcompat.contextutil.a_2.a(
                context,
                com.support.appcompat.R.attr.couiColorDisable
            )
        )
        // With false, the current panel is set VISIBLE and then scales down to 0.8 and fades out.
        updateTabVisibility(
            context, binding, tabList, tabListSecondary,
            isSuperPowerSaveMode, currentItem, isMainScreen,
            false
        )
        val maskWallpaperView = binding.backgroundWallpaperMask
        animateBackgroundColor(
            maskWallpaperView,
            context.resources.getColor(R.color.color_theme_edit_background_mask),
            context.resources.getColor(R.color.color_theme_edit_background_mask_on_video_matting)
        )

        val viewPagerLayout = viewPager.getChildAt(0) as ViewGroup
        val isRTL = viewPagerLayout.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val directionOffset = if (isRTL) -1 else 1
        val previousView = viewPagerLayout.getChildAt(currentItem - directionOffset)
        val nextView = viewPagerLayout.getChildAt(currentItem + directionOffset)

        val adapter = viewPager.adapter as? ViewPagerAdapter
        val desktopSurfaceView = adapter?.getDesktopViewHolder()?.getTemplate()?.getSurfaceView()

        // Neighbours, desktop surface and page switch dim from full alpha to 0.4.
        animateViewsAlpha(previousView, nextView, desktopSurfaceView, binding.themeEditPageSwitch, 1.0F, 0.4F)
        // Neighbours shrink from 1.0 to 0.9 toward the current page, and their pivot stays on the
        // edge because the end scale is not 1.0.
        animateScaleWithPivot(viewPagerLayout.getChildAt(currentItem - directionOffset), 1.0F, 0.5F, 1.0F, 0.9F)
        animateScaleWithPivot(viewPagerLayout.getChildAt(currentItem + directionOffset), 0.0F, 0.5F, 1.0F, 0.9F)

        val viewHolder = adapter?.getLockViewHolder()
        (viewHolder?.getTemplate() as? BaseLockscreenTemplate)?.let { template ->
            applyTemplateState(false, template, isMainScreen)
        }

        // With user input off, the pager ignores swipes while the editor is locked.
        viewPager.isUserInputEnabled = false
        binding.themeEditPageSwitch.setSwitchButtonDisable(true)
    }

    /**
     * One builder is configured once and handed to all four animations, so they share its
     * settings, including the endAlpha passed to f. Null views are skipped, so a missing neighbour
     * or desktop surface needs no check by callers.
     */
    private fun animateViewsAlpha(
        view1: View?, view2: View?,
        surfaceView: SurfaceView?, viewPager: View?, startAlpha: Float, endAlpha: Float
    ) {
        // 配置公共的 SpringConfigBuilder
        val springConfigBuilder = c().apply {
            d(0.0F)
            g(0.3F)
            f(endAlpha)
        }

        // Builds an animation on COUIDynamicAnimation.ALPHA toward the outer endAlpha for one
        // view, doing nothing for null.
        fun animateViewAlpha(
            view: View?,
            startAlpha: Float,
            finalAlpha: Float
        ) {
            view?.let {
                b_2(it, COUIDynamicAnimation.ALPHA, endAlpha).apply {
                    p(0.0F)
                    B(springConfigBuilder)
                    o(startAlpha)
                    r()
                }
            }
        }

        // 分别调用函数，动画化 view1, view2, surfaceView 和 viewPager 的透明度
        animateViewAlpha(view1, startAlpha, endAlpha)
        animateViewAlpha(view2, startAlpha, endAlpha)
        animateViewAlpha(surfaceView, startAlpha, endAlpha)
        animateViewAlpha(viewPager, startAlpha, endAlpha)
    }

    /**
     * Only the panel at currentItem stays in layout, and all others are hidden at once. The AOD
     * utilities panel becomes INVISIBLE rather than shown when AOD styles are unsupported or super
     * power save mode is on, keeping its space.
     */
    private fun updateTabVisibility(
        context: Context, binding: ThemeEditActivityBinding,
        tabList: List<View>, tabListSecondary: List<View>, isSuperPowerSaveMode: Boolean,
        currentItem: Int, isMainScreen: Boolean, isAnimate: Boolean
    ) {
        val list = if (isMainScreen) tabList else tabListSecondary
        if (isAnimate) {
            list.forEachIndexed { index, view ->
                view.clearAnimation()
                if (index == currentItem) {
                    // Example: currentItem points at the AOD utilities root with power save on, so
                    // isVisible is false, the panel becomes INVISIBLE and it animates out.
                    val isVisible = !(list[index] == binding.themeEditAodUtilsScrollView.root &&
                            (!AodStyleHelper.isAodStyleSupported(context) || isSuperPowerSaveMode))
                    view.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                    animateViewState(view, isVisible)
                } else {
                    view.alpha = 0.0F
                    view.visibility = View.GONE
                }
            }
        } else {
            list.forEachIndexed { index, view ->
                view.clearAnimation()
                if (index == currentItem) {
                    val isVisible = !(list[index] == binding.themeEditAodUtilsScrollView.root &&
                            (!AodStyleHelper.isAodStyleSupported(context) || isSuperPowerSaveMode))
                    view.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                    // In this branch the current panel always scales and fades out, whatever
                    // isVisible was.
                    animateViewState(view, false)
                } else {
                    view.alpha = 0.0F
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 应用模板状态（透明度、框视图、时钟等）.
     */
    private fun applyTemplateState(isVisible: Boolean, template: BaseLockscreenTemplate, isMainScreen: Boolean) {
        // Fashion and Graffiti boxes change visibility with a 300 ms animation, and other
        // templates have no box step.
        when (template) {
            is FashionLockscreenTemplate -> {
                template.boxView?.setVisibleAnimated(isVisible, 300)
            }

            is GraffitiLockscreenTemplate -> {
                template.boxView?.setVisibleAnimated(isVisible, 300)
            }
        }

        template.let {
            // 根据折叠屏状态及主副屏决定是否更新时钟
            val shouldShowClock = !DisplayUtils.isFoldOnlyDeviceState(it.context) ||
                    (!isMainScreen && DisplayUtils.isFoldDeviceClosed(it.context)) ||
                    (isMainScreen && DisplayUtils.isFoldDeviceOpen(it.context))
            if (shouldShowClock) {
                // INVISIBLE keeps the clock's layout space while it is hidden.
                it.getClockView().visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            }
            (it as? PhotoFrameLockscreenTemplate)?.showClockBox(isVisible)
            (it as? PhotoFrameLockscreenTemplate)?.showWidgetBox(isVisible)
            // The clock text fades to alpha 1 or 0 to match isVisible.
            it.clockTextView?.let { clockTextView -> if (isVisible) animateAlpha(clockTextView, true) else animateAlpha(clockTextView, false) }
        }
    }

    /**
     * 底部弹窗未显示且窗口有焦点时请求焦点。
     */
    private fun requestFocusIfNeeded(view: View, isAODColorCard: Boolean) {
        // Focus is taken only when no bottom dialog is showing, the AOD colour card is requested
        // and the view's window has focus.
        if (!AICopywriterController.isBottomAlertDialogShow && isAODColorCard) {
            if (view.hasWindowFocus()) {
                AICopywriterController.isBottomAlertDialogShow = false
                view.requestFocus()
                // The listener is called by hand with true so its focus handling runs even when
                // the view already held focus, where requestFocus would not report a change.
                view.onFocusChangeListener?.onFocusChange(view, true)
            }
        }
    }

    /**
     * Scale (0.8 to 1.0) and alpha (0 to 1) run as two separate animations, reversed when hiding.
     * Each starts from a fixed value set in its own FloatValueHolder.
     */
    private fun animateViewState(view: View, isVisible: Boolean) {
        // 缩放动画
        val targetScale = if (isVisible) 1.0f else 0.8f
        val scaleHolder = FloatValueHolder().apply {
            value = if (isVisible) 0.8f else 1.0f
        }
        val scaleSpringBuilder = c().apply {
            d(0.0F)
            g(0.45F)
        }
        val scaleAnimation = b_2(scaleHolder).apply {
            B(scaleSpringBuilder)
            m(0.002F)
            // Each new value is copied to both scale axes so the view scales evenly.
            b { _, value, _ ->
                view.scaleX = value
                view.scaleY = value
            }
            u(targetScale)
        }
        scaleAnimation.r()

        // 透明度动画
        val targetAlpha = if (isVisible) 1f else 0.0F
        val alphaHolder = FloatValueHolder().apply {
            value = if (isVisible) 0.0F else 1.0f
        }
        val alphaSpringBuilder = c().apply {
            d(0.0F)
            g(0.2F)
        }
        val alphaAnimation = b_2(alphaHolder).apply {
            B(alphaSpringBuilder)
            m(0.002F)
            b { _, value, _ ->
                view.alpha = value
            }
            // The lambda given to a sets the final visibility from isVisible, so a faded-out view
            // ends INVISIBLE.
            a { _, _, _, _ ->
                view.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            }
            u(targetAlpha)
        }
        alphaAnimation.r()
    }

    private fun animateButtonColors(
        binding: ThemeEditActivityBinding,
        isEnabled: Boolean,
        fromColor: Int,
        toColor: Int,
        duration: Long = 300L
    ) {
        val button = binding.btnDone

        // ArgbEvaluator blends each colour channel separately, so halfway from opaque black to
        // opaque white gives roughly mid-grey.
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            this.duration = duration
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener { animator ->
                button.disabledColor = animator.animatedValue as Int
                button.drawableColor = animator.animatedValue as Int
                button.invalidate() // 确保视图重绘
            }

            addListener(object : AnimatorListenerAdapter() {
                // Enabling waits for the end and disabling happens at the start, so in both
                // directions the button never takes taps while its colour is changing.
                override fun onAnimationEnd(animation: Animator) {
                    if (isEnabled) {
                        button.isEnabled = true
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    if (!isEnabled) {
                        button.isEnabled = false
                    }
                }
            })
        }

        colorAnimator.start()
    }

    private fun animateBackgroundColor(
        view: ImageView,
        fromColor: Int,
        toColor: Int,
        duration: Long = 300L
    ) {
        // The same 300 ms FastOutSlowIn colour blend as the Done button, written to the view's
        // background.
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            this.duration = duration
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener { animator ->
                val animatedColor = animator.animatedValue as Int
                view.setBackgroundColor(animatedColor)
            }
        }
        colorAnimator.start()
    }

    private fun animateAlpha(view: View, isVisible: Boolean) {
        // Alpha target is 1 for visible and 0 for hidden, and a new builder is made on every call.
        val targetAlpha = if (isVisible) 1.0f else 0.0f
        val springBuilder = c().apply {
            d(0.0F)
            g(0.2F)
            f(targetAlpha)
        }

        b_2(view, COUIDynamicAnimation.ALPHA, targetAlpha).apply {
            p(0.0F)
            B(springBuilder)
            r() // 启动动画
        }
    }

    /**
     * Pivot arguments are fractions of the view's current size, e.g. pivotY 0.5 on a view 2000 px
     * high gives a pivot at 1000 px.
     */
    private fun animateScaleWithPivot(
        view: View?,
        pivotX: Float,
        pivotY: Float,
        targetScale: Float,
        endScale: Float
    ) {
        // A missing neighbour page ends the call with no animation built.
        val view = view ?: return
        view.pivotX = view.width * pivotX
        view.pivotY = view.height * pivotY
        val springConfigBuilder = c().apply {
            d(0.0F)
            g(0.45F)
        }

        // A fresh FloatValueHolder carries the value, targetScale is given to o and endScale to u,
        // and the lambda passed to b writes each value to the view with setScale.
        b_2(FloatValueHolder()).apply {
            o(targetScale)
            b { _, value, _ ->
                view.setScale(value)
            }
            B(springConfigBuilder)
            a { _, _, _, _ ->
                if (endScale == 1.0F) {
                    view.pivotX = view.width / 2f
                    view.pivotY = view.height / 2f
                }
            }
            m(0.002F)

            u(endScale)
        }
    }
}
