/*
 * Events that control live-photo playback on the lock and desk scenes, all subtypes of
 * ThemeViewEvent. Receivers match on these exhaustively because the hierarchy is sealed.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState

@Keep
sealed class LivePhotoEvent : ThemeViewEvent() {

    /**
     * isContinuePlay defaults to false, so a plain play request does not continue playback.
     */
    data class LivePhotoPlay(val scene: FunctionScene, val isContinuePlay: Boolean = false) : LivePhotoEvent()

    data class LivePhotoPause(val scene: FunctionScene) : LivePhotoEvent()

    /**
     * needAnim defaults to true, so a stop animates unless the sender opts out.
     */
    data class LivePhotoStop(val scene: FunctionScene, val needAnim: Boolean = true) : LivePhotoEvent()

    data class ThemeEditPageSwitch(val state: ScreenState) : LivePhotoEvent()

    /**
     * sizeInfo is nullable, so receivers must handle play requests that carry no size data.
     */
    data class LockLivePhotoPlay(val isOpen: Boolean, val sizeInfo: OlivePlaySizeInfo?) : LivePhotoEvent()

    data class DeskLivePhotoPlay(val isOpen: Boolean, val sizeInfo: OlivePlaySizeInfo?) : LivePhotoEvent()

    data class LockLivePhotoOpen(val isOpen: Boolean) : LivePhotoEvent()

    data class DeskLivePhotoOpen(val isOpen: Boolean, val notifyVideoPlayState: Boolean) : LivePhotoEvent()

    data class LivePhotoStateChanged(val scene: FunctionScene) : LivePhotoEvent()

    /**
     * isSameAsLastState has three states: true, false, or null when the sender leaves it out.
     */
    data class LockLivePhotoChangeAfterRebound(val isOpen: Boolean, val isSameAsLastState: Boolean? = null) : LivePhotoEvent()

    /**
     * Plain objects print the runtime class name from ThemeViewEvent.toString, because only data
     * types generate their own.
     */
    object IdleLivePhoto : LivePhotoEvent()

    object UnspecifiedLivePhoto : LivePhotoEvent()

    data class DeskOliveAiInterpolationSync(val playMediaVideoUri: String) : LivePhotoEvent()

    data class LockOliveAiInterpolationSync(val playMediaVideoUri: String) : LivePhotoEvent()

    data class SwapNotLivePhoto(val page: FunctionScene) : LivePhotoEvent()
}
