/*
 * Sealed style-edit events for the theme editor: desktop and lock filter changes and their
 * initialisation, lock filter sync from a wallpaper view, the AI matting depth switch, static
 * wallpaper enlargement and photo frame mask choice. Each extends ThemeViewEvent, so a when over
 * ChangeStyleEvent must cover every case or add else.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial

@Keep
sealed class ChangeStyleEvent : ThemeViewEvent() {

    /**
     * Carries the blur parameters and effect together with a free-form reason string. As a data
     * class, two events with equal fields compare equal.
     */
    data class ChangeDesktopFilter(
        val reason: String,
        val blurParams: BlurParams,
        val effect: EffectMaterial
    ) : ChangeStyleEvent()

    data object InitDesktopFilter : ChangeStyleEvent()

    data class SyncLockFilterData(
        val wallpaperView: ScalableView
    ) : ChangeStyleEvent()

    data class ChangeLockFilter(
        val reason: String,
        val blurParams: BlurParams,
        val effect: EffectMaterial
    ) : ChangeStyleEvent()

    data object InitLockFilter : ChangeStyleEvent()

    data class ChangeAiMattingState(
        val depthSwitchOn: Boolean
    ) : ChangeStyleEvent()

    data class EnlargeWallpaperChange(
        val enlargeStaticWallpaperOn: Boolean
    ) : ChangeStyleEvent()

    /**
     * Both mask values are plain Ints, and nothing here checks their range.
     */
    data class ChangePhotoFrameMask(
        val maskIndex: Int,
        val maskStyleType: Int
    ) : ChangeStyleEvent()
}
