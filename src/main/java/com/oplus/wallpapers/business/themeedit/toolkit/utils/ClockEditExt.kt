/*
 * Builds keyguard clock plugin views for the theme-edit preview and fits them to the preview card.
 * createClockView configures a new OplusKeyguardStyleClock. For the clock in use, it merges the
 * device's stored personality data into the given style data through mergeStyleData and
 * mergeBaseUiStyleConfig; with no style data, it selects the clock by a package name derived from
 * the clock type. setClockMeasureLayout and specifiedClockTime measure a clock at the main or
 * secondary display size chosen by ScreenState, and specifiedClockTime first pins the shown time
 * to a fixed hour and minute. scaleClockView scales and shifts a screen-sized view so it fits the
 * display card.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import com.garberex.appcompat.animation.CouiAnimationInterpolator
import com.google.gson.JsonParser
import com.oplus.keyguard.ClockUI
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.WidgetUI
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isLayoutRtl
import java.util.Calendar
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "ClockEditExt"
/**
 * Hours are in 24-hour form for Calendar.HOUR_OF_DAY; specifiedClockTime uses
 * SPECIFIED_HOUR_ONEPLUS only when the brand value is 2, otherwise SPECIFIED_HOUR.
 */
const val SPECIFIED_HOUR_ONEPLUS = 12
const val SPECIFIED_HOUR = 19
const val SPECIFIED_MINUTE = 30
/**
 * Pixel tolerance used only for AOD clocks: a scaled width within 0.5 of the card width counts as
 * matching.
 */
const val CLOCK_WIDTH_ERROR_VALUE = 0.5

/**
 * 获取指定时钟类型的包名
 */
fun getClockPackageName(clockType: Int): String {
    // Any other type, such as 0, 4 or 5, falls back to the base clock package.
    return when (clockType) {
        1 -> "com.oplus.keyguard.clock.gallery"
        2 -> "com.oplus.keyguard.clock.magazine"
        3 -> "com.oplus.keyguard.clock.graffiti"
        6 -> "com.oplus.keyguard.clock.big"
        else -> "com.oplus.keyguard.clock.base"
    }
}

/**
 * 创建时钟视图
 */
fun createClockView(
    context: Context,
    clockType: Int,
    themeId: Int,
    styleId: Int,
    screenState: Int,
    styleData: String? = null,
    colorIndex: Int? = null,
    inUse: Boolean? = false,
    wallpaperId: Int? = null,
    clockUIListener: ClockUI.ClockUIListener? = null,
    widgetUIListener: WidgetUI.WidgetUIListener? = null,
): OplusKeyguardStyleClock {
    LogUtils.log(TAG, "getClockView inUse:$inUse")
    // The plugin is returned even if a configuration step below throws, so callers may get a
    // partly configured view.
    val clockPlugin = OplusKeyguardStyleClock(context)
    try {
        clockPlugin.theme.setLayoutMode(themeId, false)
        clockPlugin.theme.setState(styleId)
        clockPlugin.theme.setDeburnInOffset(screenState)
        // Seeds the theme with the current time; specifiedClockTime later passes a fixed time to
        // the same call.
        clockPlugin.theme.setAodDeburnInDuration(System.currentTimeMillis())

        var data = styleData
        // Stored device data is merged in only for the clock in use. If the merge fails and
        // returns null, the caller's styleData is kept, and with no stored data it is used
        // unchanged.
        if (inUse == true) {
            val deviceClockData = KeyguardSettings.getPersonalityData(context)
            if (deviceClockData != null) {
                data = mergeStyleData(deviceClockData, styleData)
                    ?: styleData
            }
        }
        LogUtils.log(TAG, "getClockView data:$data")
        // Non-empty style data takes precedence; otherwise the clock is selected by the package
        // name for clockType.
        if (!data.isNullOrEmpty()) {
            clockPlugin.theme.clockId = data
        } else {
            val packageName = getClockPackageName(clockType)
            clockPlugin.theme.isClockSelected(packageName)
        }

        // The optional settings and listeners below are applied only when given, so a null
        // argument leaves the plugin's default in place.
        colorIndex?.let {
            clockPlugin.theme.applyConfig(4, "setColorIndex", Bundle().apply { putInt("colorIndex", it) })
        }
        clockUIListener?.let {
            clockPlugin.clockUI.registerListener(it)
        }
        widgetUIListener?.let {
            clockPlugin.widgetUI.registerListener(it)
        }
        wallpaperId?.let {
            clockPlugin.theme.applyConfig(
                4,
                "setWallpaperId",
                Bundle().apply {
                    putInt("wallpaperId", it)
                },
            )
        }
    } catch (t: Throwable) {
        LogUtils.log(TAG, "load clock plugin error $t")
    }
    return clockPlugin
}

/**
 * 获取当前时钟的样式数据
 */
fun mergeStyleData(
    config: String,
    currentStyleData: String?,
): String? {
    // Reads the "styleData" string from the stored config with Gson. When both sides are
    // non-empty, the caller's data is returned with its baseUiStyleConfig replaced. Otherwise
    // currentStyleData is returned as is, or "" when it is null. Any parse error, such as config
    // that is not a JSON object, returns null.
    return try {
        val jsonElement = JsonParser.parseString(config)
        val currentData = jsonElement?.asJsonObject?.get("styleData")?.asString
        LogUtils.log(TAG, "getCurrentStyleData: $currentData currentStyleData:$currentStyleData")
        if (currentData != null && currentData.isNotEmpty() &&
            currentStyleData != null && currentStyleData.isNotEmpty()
        ) {
            mergeBaseUiStyleConfig(currentData, currentStyleData)
        } else {
            currentStyleData ?: ""
        }
    } catch (t: Throwable) {
        LogUtils.log(TAG, "getCurrentStyleData fail")
        null
    }
}

/**
 * 对时钟视图进行缩放
 */
fun scaleClockView(
    view: View,
    modelAggr: ViewModelAggregator,
    isSecondaryScreen: Boolean = false,
    isAodType: Boolean = false,
    context: Context? = null,
) {
    // Starts from the full screen size; for a secondary-screen preview it uses the main or
    // secondary display size, depending on whether the aggregator reports the main screen.
    val tempContext = context ?: view.context
    var width = DisplayUtils.getScreenWidth(tempContext)
    var height = DisplayUtils.getScreenHeight(tempContext)
    val cardWidth = ThemeEditUtil.getDisplayCardWidth(tempContext, modelAggr)

    if (isSecondaryScreen) {
        val displaySize = DisplayUtil.getDisplaySize(tempContext)
        width = if (!modelAggr.isMainScreen()) {
            displaySize.secondaryScreenWidth.toInt()
        } else {
            displaySize.mainScreenWidth.toInt()
        }

        height = if (!modelAggr.isMainScreen()) {
            displaySize.secondaryScreenHeight.toInt()
        } else {
            displaySize.mainScreenHeight.toInt()
        }
    }
    val scale = ThemeEditUtil.getEditPageScaleFactor(
        tempContext,
        modelAggr,
        isOtherScreen = isSecondaryScreen,
    )
    // The clock width after the edit-page scale factor, compared with the card width to choose the
    // final scale.
    val viewScaledWidth = width * scale
    LogUtils.log(
        TAG,
        "scaleClockView scale：$scale, viewScaledWidth:$viewScaledWidth, isAodType:$isAodType,cardWidth:$cardWidth",
    )
    // 缩放后的时钟宽度与卡片宽度不符时，按卡片宽度重新计算缩放比例
    val finalScale =
        if ((isAodType && abs(viewScaledWidth - cardWidth) >= CLOCK_WIDTH_ERROR_VALUE) || (!isAodType && viewScaledWidth > cardWidth)) {
            // Example: width 1080, card 540 and scale 0.52 give 561.6, which exceeds 540, so the
            // final scale becomes 540 / 1080 = 0.5. An AOD clock is refit whenever the difference
            // is at least 0.5 in either direction.
            cardWidth * 1.0f / width
        } else {
            scale
        }
    LogUtils.log("ClockEditExt", "scaleClockView scale：$finalScale,width:${width * finalScale}")
    // Shifts by half of the unscaled width minus the card width; width 1080 and card 540 give
    // -270, and RTL layouts flip the sign.
    val translationX = -(width - cardWidth) / 2.0f
    val finalTranslationX =
        if (isLayoutRtl(tempContext)) -translationX else translationX
    // The vertical offset halves the difference between the screen height and the third value of
    // the display card info.
    val translationY =
        -(height - (ThemeEditUtil.getDisplayCardInfo(tempContext, modelAggr).third)) / 2.0f

    val animators = arrayOf<Animator>(
        ObjectAnimator.ofFloat(view, "scaleX", *floatArrayOf(1.0f, finalScale)),
        ObjectAnimator.ofFloat(view, "scaleY", *floatArrayOf(1.0f, finalScale)),
        ObjectAnimator.ofFloat(view, "translationX", *floatArrayOf(0.0f, finalTranslationX)),
        ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(0.0f, translationY)),
    )
    // A zero duration applies the end scale and translation as soon as the set runs instead of
    // animating them.
    AnimatorSet().apply {
        this.duration = 0
        this.interpolator = CouiAnimationInterpolator()
        this.playTogether(*animators)
        this.start()
    }
}

/**
 * 设置时钟布局
 */
fun setClockMeasureLayout(
    context: Context,
    clockView: OplusKeyguardStyleClock,
    state: ScreenState?,
) {
    var width = DisplayUtils.getScreenWidth(context)
    var height = DisplayUtils.getScreenHeight(context)
    val displaySize = DisplayUtil.getDisplaySize(context)
    // Large-edit states use the main display size and small-edit states the secondary size; a null
    // or any other state keeps the full screen size from DisplayUtils.
    when (state) {
        ScreenState.SCREEN_LARGE_EDIT_LARGE,
        ScreenState.SCREEN_SMALL_EDIT_LARGE,
        -> {
            width = displaySize.mainScreenWidth.toInt()
            height = displaySize.mainScreenHeight.toInt()
        }

        ScreenState.SCREEN_SMALL_EDIT_SMALL,
        ScreenState.SCREEN_LARGE_EDIT_SMALL,
        -> {
            width = displaySize.secondaryScreenWidth.toInt()
            height = displaySize.secondaryScreenHeight.toInt()
        }

        else -> {
        }
    }
    // EXACTLY forces the clock to measure at that size, whatever its layout params ask for.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    clockView.measure(widthSpec, heightSpec)
    clockView.layout(clockView.left, clockView.top, clockView.right, clockView.bottom)
    LogUtils.log(
        TAG,
        "setClockMeasureLayout ,width:$width,height:$height,measuredWidth:$widthSpec" +
            ",measuredHeight:$heightSpec",
    )
}

/**
 * 设置时钟时间显示指定时间
 */
fun specifiedClockTime(
    context: Context,
    clockView: OplusKeyguardStyleClock,
    currentScreenState: ScreenState,
) {
    // Keeps today's date from Calendar.getInstance and replaces only the time of day. The result
    // is 19:30:00.000, or 12:30 when the brand value is 2, in the default time zone.
    val calendar = Calendar.getInstance()
    val applicationContext = clockView.context.applicationContext
    if (DeviceUtils.getBrandValue(applicationContext) == 2) {
        calendar.set(Calendar.HOUR_OF_DAY, SPECIFIED_HOUR_ONEPLUS)
    } else {
        calendar.set(Calendar.HOUR_OF_DAY, SPECIFIED_HOUR)
    }
    calendar[Calendar.MINUTE] = SPECIFIED_MINUTE
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    // Overrides the current time that createClockView set through the same call.
    clockView.theme.setAodDeburnInDuration(calendar.timeInMillis)
    LogUtils.log(TAG, "specifiedClockTime clockView width:${clockView.width},height:${clockView.height}")
    var width = DisplayUtils.getScreenWidth(context)
    var height = DisplayUtils.getScreenHeight(context)
    val displaySize = DisplayUtil.getDisplaySize(context)
    // Same state-to-size mapping as setClockMeasureLayout, so the clock is re-measured after the
    // time change.
    when (currentScreenState) {
        ScreenState.SCREEN_LARGE_EDIT_LARGE,
        ScreenState.SCREEN_SMALL_EDIT_LARGE,
        -> {
            width = displaySize.mainScreenWidth.toInt()
            height = displaySize.mainScreenHeight.toInt()
        }

        ScreenState.SCREEN_SMALL_EDIT_SMALL,
        ScreenState.SCREEN_LARGE_EDIT_SMALL,
        -> {
            width = displaySize.secondaryScreenWidth.toInt()
            height = displaySize.secondaryScreenHeight.toInt()
        }

        else -> {
        }
    }
    val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    clockView.measure(widthSpec, heightSpec)
    clockView.layout(clockView.left, clockView.top, clockView.right, clockView.bottom)
    LogUtils.log(
        TAG,
        "specifiedClockTime timeInMillis:${calendar.timeInMillis}，currentTimeMillis：${System.currentTimeMillis()}" +
            ",width:$width,height:$height,measuredWidth:$widthSpec" +
            ",measuredHeight:$heightSpec",
    )
}

/**
 * 用第一个样式数据中的baseUiStyleConfig，
 * 替换第二个样式数据中已有的baseUiStyleConfig
 */
@Throws(JSONException::class)
fun mergeBaseUiStyleConfig(getCurrentStyleDataString: String, currentStyleDataString: String): String {
    // Example: a first value of {"baseUiStyleConfig":"A"} with a second of
    // {"baseUiStyleConfig":"B","x":1} returns the second with "A" in place of "B". A second value
    // without the key comes back unchanged. A JSONException is thrown when the second has the key
    // but the first lacks it, or when either string is not a JSON object.
    val currentStyleDataObjJson = JSONObject(getCurrentStyleDataString)
    val currentStyleDataJson = JSONObject(currentStyleDataString)

    if (currentStyleDataJson.has("baseUiStyleConfig")) {
        currentStyleDataJson.put("baseUiStyleConfig", currentStyleDataObjJson.getString("baseUiStyleConfig"))
    }
    return currentStyleDataJson.toString()
}
