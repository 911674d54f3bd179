/*
 * Sealed ThemeViewEvent subtypes for AOD editing, so a handler's when over them can be exhaustive;
 * @Keep keeps the classes from being removed or renamed by shrinking.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import android.os.Bundle

import androidx.annotation.Keep

@Keep
sealed class ChangeAodEvent : ThemeViewEvent() {
    data class AodPatternChange(
        var type: Int
    ) : ChangeAodEvent()

    /**
     * Carries no data, so it is a single shared instance, like AodBridgeRefresh below.
     */
    object AodReset : ChangeAodEvent()

    /**
     * Holds a reference to the Bundle, not a copy, so later changes to that Bundle are seen
     * through the event.
     */
    data class AodClockColorRefresh(
        var wallpaperOptions: Bundle
    ) : ChangeAodEvent()

    /**
     * 更新Aod经典数据
     */
    data class AodClassicsData(var url: String, var id: Int, var store: Boolean) :
        ChangeAodEvent()

    /**
     * 修改Aod 的状态
     */
    data class AodSwitchOpen(var open: Boolean) : ChangeAodEvent()

    /**
     * 修改Aod 其他屏幕的状态
     */
    data class AodSwitchOpenOther(var openOther: Boolean) : ChangeAodEvent()

    /**
     * 刷新Aod的Bridge
     */
    data object AodBridgeRefresh : ChangeAodEvent()
}
