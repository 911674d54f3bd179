package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

/**
 * 主题编辑页面输入控制工具类
 * <p>
 * 此工具类用于管理主题编辑界面中ViewPager的用户输入控制，
 * 仅在非折叠屏、非平板设备上生效。
 * </p>
 */
object ThemeEditInputUtils {

    /**
     * Evaluated once when the object is first used; on foldable or pad devices both methods do
     * nothing.
     */
    private val enabled = !DisplayUtils.isFoldOnlyDevice() && !DisplayUtils.isPadDevice()

    /**
     * 立即设置ViewPager用户输入状态
     * <p>
     * 此方法直接通知ThemeEditActivity更新输入状态
     * </p>
     *
     * @param context 上下文，不是ThemeEditActivity的实例时不做处理
     * @param inputEnabled true表示启用输入，false表示禁用输入
     */
    fun setInputEnabled(context: Context, inputEnabled: Boolean = true) {
        if (!enabled) return
        (context as? ThemeEditActivity)?.updateScreenState(inputEnabled)
    }

    /**
     * 延迟设置ViewPager用户输入状态
     * <p>
     * 仅当ViewPager当前不接受用户输入时，在指定延迟后设置其输入状态
     * </p>
     *
     * @param context 上下文，不是ThemeEditActivity的实例时不做处理
     * @param inputEnabled true表示启用输入，false表示禁用输入
     * @param delayMillis 延迟毫秒数，默认300ms
     */
    fun setInputEnabledDelayed(context: Context, inputEnabled: Boolean = true, delayMillis: Long = 300L) {
        if (!enabled) return
        (context as? ThemeEditActivity)?.let { activity ->
            val viewPager = activity.getViewPager(inputEnabled)
            // Only a ViewPager that currently rejects input is scheduled, so one that already
            // accepts input is left unchanged.
            if (!viewPager.userInputEnable) {
                activity.enableViewPagerInputDelayed(inputEnabled, delayMillis)
            }
        }
    }
}
