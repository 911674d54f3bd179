/*
 * Hides the up button, updates the title and closes the activity on home or cancel, using flags
 * the hosting activity reports through ActivityConfig. The constructor may add a translucent
 * status bar flag. applyStatusBar, setupActionBar and handleMenuItem are then called from the
 * activity's own lifecycle and menu callbacks.
 */
package com.oplus.wallpapers.core.base.activity

import android.app.Activity
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.utils.ActivityTitleHelper
import com.oplus.wallpapers.core.base.utils.DecorViewHelper

/**
 * 根据 ActivityConfig 处理状态栏、ActionBar 与返回菜单
 */
class ActivityThemeHelper(private val activity: Activity) {
    /**
     * The activity passed in must itself implement ActivityConfig, otherwise this cast throws when
     * the helper is built.
     */
    private val config: ActivityConfig = activity as ActivityConfig

    init {
        // 状态栏类型 2 使用半透明状态栏
        if (config.getStatusType() == 2) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun applyStatusBar() {
        DecorViewHelper.setDecorFlags(activity, config.getStatusType())
    }

    fun setupActionBar(delegate: AppCompatDelegate) {
        delegate.getSupportActionBar()?.setDisplayHomeAsUpEnabled(config.isHomeAsUpEnabled())
        if (config.isTitleNeedUpdate()) {
            ActivityTitleHelper.updateActivityTitle(activity)
        }
    }

    fun handleMenuItem(item: MenuItem) {
        when (item.itemId) {
            // Both the system home arrow and the cancel action end the activity; any other item id
            // is ignored here.
            android.R.id.home, R.id.action_cancel -> activity.finish()
        }
    }
}
