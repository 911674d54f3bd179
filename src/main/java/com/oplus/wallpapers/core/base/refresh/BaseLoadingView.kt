/*
 * Defines the header or footer view that BounceLayout drives during a pull-to-refresh gesture.
 * BounceLayout calls canStartDrag on each touch down and onDrag with the current stretch on every
 * move and animation frame. On release it calls isReadyToRefresh and onReleased, and while the
 * stretch settles it calls isFullyDragged. setRefreshCompleted leads to onRefreshCompleted.
 */
package com.oplus.wallpapers.core.base.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BaseLoadingView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Header state codes available to subclasses.
     */
    companion object {
        const val HEADER_DRAG = 1
        const val HEADER_RELEASE = 2
        const val HEADER_REFRESHING = 3
        const val HEADER_COMPLETED = 4
    }

    /** 下拉达到多大距离可以触发刷新  */
    var mDragDistanceThreshold = 0

    /** 控制刷新的时候header是否跟着消失或悬浮  */
    protected var mCanTranslation = true

    fun setCanTranslation(mCanTranslation: Boolean) {
        this.mCanTranslation = mCanTranslation
    }

    //生成对应的header
    abstract fun setParent(parent: ViewGroup?)

    //header 的refresh_view 的大小
    abstract fun getLoadingViewHeight(): Int

    //下拉的偏移量
    abstract fun onDrag(dragY: Float)

    //在一些特定场景下不能开启下拉刷新功能
    abstract fun canStartDrag(): Boolean

    //是不是准备触发刷新
    abstract fun isReadyToRefresh(): Boolean

    //是不是下拉到刷新的临界值
    abstract fun isFullyDragged(): Boolean

    //刷新完成的回调
    abstract fun onRefreshCompleted()

    //手指放开的回调
    abstract fun onReleased()

}
