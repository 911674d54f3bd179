/*
 * Keeps playback state for four slots: main or secondary screen crossed with lock or desk page.
 * Each enum constant is a single shared instance, so its state, loop flag and time listener
 * persist for every user of that slot. State changes are plain setters with no ordering checks.
 * getCurrentInfo picks the slot for the current page, and getOtherInfo picks the opposite page on
 * the same screen.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene

enum class LivePhotoPlayInfo {
    MainLockInfo,
    MainDeskInfo,
    SecLockInfo,
    SecDeskInfo;

    var mediaLoop = false
    /**
     * Holds one of the STATE_ constants and starts at STATE_UN_PREPARED (0).
     */
    var state = 0

    interface CurrentTimeListener {
        fun getCurrentTime(): Long
    }

    var listener: CurrentTimeListener? = null

    fun prepared() {
        state = STATE_PREPARED
    }

    fun playing() {
        state = STATE_PLAYING
    }

    fun complete() {
        state = STATE_COMPLETE
    }

    fun pause() {
        state = STATE_PAUSE
    }

    fun stop() {
        state = STATE_STOP
    }

    fun error() {
        state = STATE_ERROR
    }

    fun isUnPrepared(): Boolean {
        return state == STATE_UN_PREPARED
    }

    fun isPrepared(): Boolean {
        return state == STATE_PREPARED
    }

    fun unPrepared() {
        state = STATE_UN_PREPARED
    }

    fun isPlaying(): Boolean {
        return state == STATE_PLAYING
    }

    fun isPause(): Boolean {
        return state == STATE_PAUSE
    }

    fun isComplete(): Boolean {
        return state == STATE_COMPLETE
    }

    fun isStop(): Boolean {
        return state == STATE_STOP
    }

    fun isError(): Boolean {
        return state == STATE_ERROR
    }

    /**
     * Returns 0 when no listener is set.
     */
    fun currentPosition(): Long {
        return listener?.getCurrentTime() ?: 0
    }

    fun setMediaLoopState(loop: Boolean) {
        mediaLoop = loop
    }

    fun isMediaLooping(): Boolean {
        return mediaLoop
    }

    companion object {
        const val STATE_UN_PREPARED = 0
        const val STATE_PREPARED = 1
        const val STATE_PLAYING = 2
        const val STATE_COMPLETE = 3
        const val STATE_PAUSE = 4
        const val STATE_STOP = 5
        const val STATE_ERROR = 6

        /**
         * Any page other than LOCK counts as desk.
         */
        fun getCurrentInfo(currentPage: FunctionScene, isMainScreen: Boolean) = if (isMainScreen) {
            if (currentPage == FunctionScene.LOCK) MainLockInfo else MainDeskInfo
        } else {
            if (currentPage == FunctionScene.LOCK) SecLockInfo else SecDeskInfo
        }

        /**
         * Example: LOCK on the main screen gives MainDeskInfo, and any non-LOCK page on the
         * secondary screen gives SecLockInfo.
         */
        fun getOtherInfo(currentPage: FunctionScene, isMainScreen: Boolean) = if (isMainScreen) {
            if (currentPage == FunctionScene.LOCK) MainDeskInfo else MainLockInfo
        } else {
            if (currentPage == FunctionScene.LOCK) SecDeskInfo else SecLockInfo
        }
    }
}
