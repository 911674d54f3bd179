/*
 * Generates lock-screen data for either the main or the sub screen, then reports whether the theme
 * can be applied. generateLockData first records a start time and prepares the depth-view matrix
 * for the optional OLive function. It then refreshes the template, launches applyTemplate and
 * writes a secure setting. applyTemplate runs the generator matching the template type on the IO
 * dispatcher. Afterwards, on the main thread, it marks lock generation finished, consults
 * ApplyChecker against the shared aggregator flags, records end times and invokes the callback.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool

import android.provider.Settings
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyThemeTimeUtil
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock.BigClockLockscreenGen
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock.DefaultLockscreenTemplateGen
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock.FashionLockscreenTemplateGen
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock.PasswordLockTool
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock.WidgetLockTool
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BigClockLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.DefaultLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.PhotoFrameLockscreenTemplate
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LockGenTool(
    private val viewModelAggr: ViewModelAggregator,
    private val template: LockscreenView,
    private val oLiveFunction: OLiveFunction?,
    private val mirrorTiltShiftFunction: MirrorTiltShiftFunction,
    private val onDataGenfinish: (Boolean, ViewModelAggregator) -> Unit
) {

    /**
     * Fixed at construction. It selects the main or sub timing setters and the log tag suffix.
     */
    val isMain = viewModelAggr.isMainScreen
    val logTag = "LockGenTool_${if (isMain) "main" else "sub"}"

    private fun applyTemplate() {
        AppLogger.d(logTag, "apply start")

        // Each call creates its own scope on the IO dispatcher. The callback only runs after this
        // coroutine's template work is done.
        CoroutineScope(Dispatchers.IO).launch {
            AppLogger.d(logTag, "apply IO, template apply start")
            template.setMode(mirrorTiltShiftFunction.checkBoxState)
            // Branches are tested in order. An unrecognised template is only logged and still
            // falls through to marking lock generation finished.
            when (template) {
                is BigClockLockscreenTemplate -> {
                    BigClockLockscreenGen(viewModelAggr, template).applyTemplate()
                }

                is FashionLockscreenTemplate -> {
                    FashionLockscreenTemplateGen(viewModelAggr, template).applyTemplate()
                }

                is GraffitiLockscreenTemplate -> {
                    WidgetLockTool(viewModelAggr, template).applyTemplate()
                }

                is PhotoFrameLockscreenTemplate -> {
                    PasswordLockTool(viewModelAggr, template).applyTemplate()
                }

                is DefaultLockscreenTemplate -> {
                    DefaultLockscreenTemplateGen(viewModelAggr, template).applyTemplate()
                }

                else -> {
                    AppLogger.d(logTag, "unknown template")
                }
            }
            AppLogger.d(logTag, "template apply end")

            // This runs as a child coroutine on Main, so the flag, the checker and the callback
            // all execute on the main thread after the template work ends.
            launch(Dispatchers.Main) {

                AppLogger.d(logTag, "apply end")
                AppLogger.d(logTag, "generateLockData end")
                // This flag is set before the check so that this step counts as done. If desktop
                // or AOD data is still pending, canApply comes out false.
                viewModelAggr.isLockWallpaperGenerateEnd = true

                val canApply = ApplyChecker.canApply(viewModelAggr)

                if (isMain) {
                    ApplyThemeTimeUtil.setMainLockscreenGenerateEnd(System.currentTimeMillis())
                } else {
                    ApplyThemeTimeUtil.setSubLockscreenGenerateEnd(System.currentTimeMillis())
                }

                // The overall data-generate end time is recorded here only when canApply is true
                // at this moment.
                if (canApply) {
                    if (isMain) {
                        ApplyThemeTimeUtil.setMainDataGenerateEnd(System.currentTimeMillis())
                    } else {
                        ApplyThemeTimeUtil.setSubDataGenerateEnd(System.currentTimeMillis())
                    }
                }

                // The callback receives canApply and the shared aggregator. For example, it gets
                // false if isDesktopDataGenerate is still unset.
                onDataGenfinish(canApply, viewModelAggr)
            }
        }
    }

    fun generateLockData() {

        AppLogger.d(logTag, "generateLockData start")

        if (isMain) {
            ApplyThemeTimeUtil.setMainLockscreenGenerateStart(System.currentTimeMillis())
        } else {
            ApplyThemeTimeUtil.setSubLockscreenGenerateStart(System.currentTimeMillis())
        }

        val activity = viewModelAggr.activity
        // A matrix exists only when the depth view is a ScalableView. Otherwise matrix is null,
        // and prepareBeforeApply receives null.
        val imageMatrix = (template.getDepthView() as? ScalableView)?.getImageMatrix()
        var matrix = imageMatrix?.let { template.adjustMatrix(it) }
        oLiveFunction?.prepareBeforeApply(matrix)
        // refresh runs on the calling thread before applyTemplate moves the work to IO.
        template.refresh()
        // Both branches call applyTemplate. In the fold-only state, the lock holder for this
        // screen is hidden first.
        if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
            if (activity is ThemeEditActivity) {
                (activity as ThemeEditActivity).hideLockHolder(isMain, 200, false)
            }
            applyTemplate()
        } else {
            applyTemplate()
        }
        // applyTemplate returns once its coroutine is launched, so this write does not wait for
        // the IO work to finish.
        Settings.Secure.putString(
            activity.contentResolver,
            "key_user_apply_default_theme",
            "false"
        )
    }

    companion object {
    }
}
