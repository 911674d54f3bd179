/*
 * Debounces taps with wall-clock timestamps kept in one process-wide object. checkInterval keeps
 * its own lastThrottleTime, while isDuplicateClick, isRapidSuccessionClick and isDoubleClick all
 * read and write the shared lastClickTime, so calling any one of them shifts the window for the
 * others. DebouncedClickListener routes every wrapped view through isDoubleClick.
 */
package com.oplus.wallpapers.core.util

import android.view.View
import com.oplus.wallpapers.rely.utils.LogUtils

object ClickUtils {
    private const val TAG = "ClickUtil"

    const val CLICK_INTERVAL = 500L
    const val CLICK_INTERVAL_CONTINUOUS = 1200L

    private var lastThrottleTime: Long = 0

    /**
     * 上次点击时间
     */
    private var lastClickTime: Long = 0

    /**
     * 上次点击的控件ID
     */
    private var lastClickTag: String? = null

    /**
     * 是否满足点击时间间隔
     */
    fun checkDefaultInterval() = checkInterval(CLICK_INTERVAL)

    fun checkInterval(interval: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        // Math.abs makes a clock moved backwards count by its size too. The first call passes
        // because lastThrottleTime starts at 0. Example with interval 500 and the last pass at
        // 1000: a call at 1400 fails, and a call at 1501 passes and becomes the new base.
        return if (Math.abs(currentTime - lastThrottleTime) > interval) {
            lastThrottleTime = currentTime
            true
        } else {
            false
        }
    }

    //region isDuplicateClick
    fun isDuplicateClick(id: Int): Boolean = isDuplicateClick(id.toString())

    /**
     * 控件重复点击
     */
    private fun isDuplicateClick(tag: String?): Boolean {
        val currentTime = System.currentTimeMillis()
        val netTime: Long = Math.abs(currentTime - lastClickTime)
        // A gap of 0 ms, or any different tag, is not a duplicate; in those cases the current time
        // and tag replace the stored ones.
        if (1 <= netTime && netTime < CLICK_INTERVAL && tag == lastClickTag) {
            //重复点击
            return true
        }
        lastClickTime = currentTime
        lastClickTag = tag
        return false
    }
    //endregion

    //region isRapidSuccessionClick
    /**
     * 快速连续点击
     */
    fun isRapidSuccessionClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The timestamp is updated before the check, so every call restarts the window: calls at
        // 0, 1000 and 2000 ms give true for both later calls. There is no abs, so a negative gap
        // returns false.
        val netTime: Long = currentTime - lastClickTime
        lastClickTime = currentTime
        LogUtils.i(TAG, "isRapidSuccessionClick timeD:$netTime")
        if (0 <= netTime && netTime < CLICK_INTERVAL_CONTINUOUS) {
            //快速连续点击
            return true
        }
        return false
    }
    //endregion

    //region isDoubleClick
    /**
     * 连续两次点击
     */
    fun isDoubleClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        val timeD = curClickTime - lastClickTime
        if (1 <= timeD && timeD < CLICK_INTERVAL) {
            LogUtils.i(TAG, "isDoubleClick")
            return true
        }
        // Time is saved only when the tap passes, so gaps are measured from the last accepted tap:
        // taps at 0, 300 and 600 ms give false, true, false.
        lastClickTime = curClickTime
        return false
    }
    //endregion

    private class DebouncedClickListener(private val mDelegate: View.OnClickListener) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Uses the shared lastClickTime, so a tap on one wrapped view can suppress a tap on
            // another view within 500 ms.
            if (isDoubleClick()) return
            mDelegate.onClick(v)
        }
    }

    fun setDebouncedClickListener(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(DebouncedClickListener(listener))
    }
}
