/*
 * Bottom sheet dialog that picks a panel status from the current configuration and passes it to
 * applyPanelStatus. Both show() and F3 lead into updatePanelStatus: show() does so on every call,
 * while F3 does so only when the screen size changes. The flag set through Q2 is kept in
 * showInMaxHeight. That flag decides between the MINI status and the orientation and height tests.
 * On small screens, a width below the value from a() takes TINY before the flag is read.
 */
package com.garberex.appcompat.statement

import android.content.res.Configuration
import com.garberex.appcompat.grid.COUIResponsiveUtils
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.i
import com.garberex.appcompat.statement.COUIStatementPanelStateChangeListener.PanelStatusTypeEnum

open class COUIUserStatementDialog protected constructor() :
    COUIBottomSheetDialog(context = null, themeResId = 0) {

    companion object {
        const val TITLE_TEXTSIZE = 18.0f
        const val SCROLL_TEXTSIZE = 14.0f
        const val BUTTON_EXTSIZE = 16.0f
    }

    // 是否在最大高度下展示
    private var showInMaxHeight = false

    /**
     * Size from the last F3 call that ran an update. Because both start at 0, the first matching
     * configuration always runs one, and show() never changes them.
     */
    private var lastScreenWidthDp: Int = 0
    private var lastScreenHeightDp: Int = 0

    // 每种状态都会抛出NullPointerException
    private fun applyPanelStatus(statusTypeEnum: PanelStatusTypeEnum, newConfig: Configuration) {
        when (statusTypeEnum) {
            PanelStatusTypeEnum.NORMAL -> throw NullPointerException()
            PanelStatusTypeEnum.SMALL_LAND -> throw NullPointerException()
            PanelStatusTypeEnum.SPLIT_SCREEN -> throw NullPointerException()
            PanelStatusTypeEnum.TINY -> throw NullPointerException()
            else -> throw NullPointerException()
        }
    }

    /**
     * Checks run in a fixed order: the tiny width test, then the stored flag, then the landscape
     * and height tests. The first match wins.
     */
    private fun updatePanelStatus(newConfig: Configuration) {
        if (COUIResponsiveUtils.isSmallScreenDp(newConfig.screenWidthDp) &&
            newConfig.screenWidthDp < COUIStatementPanelStateChangeListener.a().value
        ) {
            // 小屏且宽度低于阈值
            applyPanelStatus(PanelStatusTypeEnum.TINY, newConfig)
        } else {
            // With the flag off, MINI is applied without the Q2 and O2 calls that the other
            // branches make.
            if (!showInMaxHeight) {
                applyPanelStatus(PanelStatusTypeEnum.MINI, newConfig)
            } else {
                // A configuration that passes both the landscape test and the height test gets
                // SMALL_LAND, because when takes the first true branch.
                when {
                    // 小屏手机横屏
                    !i.p(i.a(context)) &&
                        newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                        newConfig.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK ==
                        Configuration.SCREENLAYOUT_SIZE_NORMAL &&
                        newConfig.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK ==
                        Configuration.SCREENLAYOUT_LONG_YES -> {
                        super.Q2(showInMaxHeight)
                        O2(false, false)
                        applyPanelStatus(PanelStatusTypeEnum.SMALL_LAND, newConfig)
                    }
                    // 屏幕高度不超过分屏阈值
                    newConfig.screenHeightDp <= COUIStatementPanelStateChangeListener.b().value -> {
                        super.Q2(showInMaxHeight)
                        O2(false, false)
                        applyPanelStatus(PanelStatusTypeEnum.SPLIT_SCREEN, newConfig)
                    }
                    else -> {
                        super.Q2(showInMaxHeight)
                        O2(false, false)
                        applyPanelStatus(PanelStatusTypeEnum.NORMAL, newConfig)
                    }
                }
            }
        }
    }

    override fun F3(configuration: Configuration) {
        super.F3(configuration)

        // Acts only when the configuration's width and height equal the context's current
        // resources. For example, a change from 411x891 to 891x411 dp runs one update, and a
        // repeat of 891x411 runs none.
        if (context.resources.configuration.screenWidthDp == configuration.screenWidthDp &&
            context.resources.configuration.screenHeightDp == configuration.screenHeightDp
        ) {
            // 宽高与上次记录相同时不重复更新
            if (configuration.screenWidthDp != lastScreenWidthDp ||
                configuration.screenHeightDp != lastScreenHeightDp
            ) {
                lastScreenWidthDp = configuration.screenWidthDp
                lastScreenHeightDp = configuration.screenHeightDp
                updatePanelStatus(configuration)
            }
        }
    }

    override fun Q2(isShowInMaxHeight: Boolean) {
        super.Q2(isShowInMaxHeight)
        showInMaxHeight = isShowInMaxHeight
    }

    override fun show() {
        if (COUIResponsiveUtils.isSmallScreenDp(context.resources.configuration.screenWidthDp) &&
            context.resources.configuration.screenWidthDp <
            COUIStatementPanelStateChangeListener.a().value
        ) {
            O2(forceApplyPanelStatus = true, save = false)
            // Calls the parent directly, so showInMaxHeight keeps its value. The updatePanelStatus
            // call that follows still picks TINY from the width test.
            super.Q2(true)
        }
        super.show()
        val newConfig = context.resources.configuration
        updatePanelStatus(newConfig)
    }
}
