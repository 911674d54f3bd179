/*
 * Defines what a pull-to-refresh indicator must provide so a host layout can attach it, pass it
 * pull offsets, ask on release whether a refresh starts, and tell it when refreshing ends.
 * Subclasses track their progress with the STATUS_ constants.
 */
package com.oplus.wallpapers.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BaseLoadingView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    var mDragDistanceThreshold: Int = 0
    /**
     * Subclasses check this before moving themselves with the pull. Turning it off keeps the
     * indicator in place.
     */
    protected var mCanTranslation: Boolean = true

    fun setCanTranslation(canTranslation: Boolean) {
        mCanTranslation = canTranslation
    }

    abstract fun setParent(parent: ViewGroup?)
    abstract fun getLoadingViewHeight(): Int
    abstract fun tryStartRefresh(): Boolean
    abstract fun isRefreshPosition(): Boolean
    abstract fun onPullOffset(offset: Float)
    abstract fun isRefreshing(): Boolean
    abstract fun onRefreshCompleted()
    abstract fun startRefreshAnimation()

    companion object {
        const val STATUS_IDLE = 1
        const val STATUS_READY_TO_REFRESH = 2
        const val STATUS_REFRESHING = 3
        const val STATUS_DONE = 4

        const val VIBRATION_EFFECT_ID = 301
    }
}
