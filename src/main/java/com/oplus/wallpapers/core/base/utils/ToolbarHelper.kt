/*
 * Installs the activity's COUIToolbar as its support action bar with an Up button. After a posted
 * delay, it reports the app bar's measured height plus a top padding chosen by barType to an
 * optional callback. For a BaseWallpaperActivity it also inserts the activity's status-bar view as
 * the first child of the app bar. The layout must contain views with the ids toolbar and
 * appBarLayout.
 */
package com.oplus.wallpapers.core.base.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity

object ToolbarHelper {

     const val TYPE_NONE = 0
     const val TYPE_TOOLBAR = 1
     const val TYPE_TAB = 2
     const val TYPE_SEARCH = 3

    interface MeasuredCallback{
        /**
         * 通知测量完成
         * @param height 测量高度
         */
        fun onMeasured(height :Int)
    }

    /**
     * 设置Toolbar
     * @param activity Activity
     * @param barType 类型
     * @param onMeasured 测量高度回调
     */
    fun setupToolbar(activity: AppCompatActivity, barType : Int,  onMeasured : MeasuredCallback?) {
        val toolbar =activity. findViewById<COUIToolbar>(R.id.toolbar)
        val appBarLayout = activity.findViewById<View>(R.id.appBarLayout).findViewById<AppBarLayout>(R.id.appBarLayout)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Posted so the height is read on a later message-loop turn rather than during setup, when
        // measuredHeight may still be 0.
        appBarLayout.post {
            notifyMeasured(appBarLayout, barType, activity, onMeasured)
        }
        if (activity is BaseWallpaperActivity) {
            val statusBarView = activity.getStatusBarView()
            appBarLayout.addView(statusBarView, 0, statusBarView.layoutParams)
        }
    }
    /**
     * Notify measured height of headers
     */
    private fun notifyMeasured(appBarLayout: AppBarLayout, barType : Int , activity: AppCompatActivity ,onMeasured : MeasuredCallback?) {
        var measuredHeight = appBarLayout.measuredHeight
        // TYPE_TOOLBAR adds create_category_top_padding, while TYPE_TAB and TYPE_SEARCH add
        // create_app_bar_ex_top_padding. TYPE_NONE or any unknown value reports the bare measured
        // height.
        if (barType == TYPE_TOOLBAR) {
            measuredHeight += activity.resources.getDimensionPixelSize(R.dimen.create_category_top_padding)
        } else if (barType == TYPE_TAB || barType == TYPE_SEARCH) {
            measuredHeight += activity.resources.getDimensionPixelSize(R.dimen.create_app_bar_ex_top_padding)
        }
        onMeasured?.onMeasured(measuredHeight)
    }

}
