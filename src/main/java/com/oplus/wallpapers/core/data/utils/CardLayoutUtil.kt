/*
 * Sizes wallpaper cards from the screen's width and aspect ratio, and applies the matching corner
 * radius, size and download-icon margins to card views. computeCardSize classifies the screen with
 * getScreenType, asks the CardType for its span count and height ratio, and divides the usable
 * width into equal columns. The large card reuses the small-card result, so both stay on one
 * column grid. The CardLayoutUtil object and the context-first function only forward to the
 * extension functions so Java callers can reach them statically.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.support.appcompat.R as AppcompatR

const val FOLDER_SPAN_COUNT_SMALL = 3
const val FOLDER_SPAN_COUNT_LARGE = 4

/**
 * 根据当前屏幕大小，计算出当前屏幕上对应类型的卡片宽高
 * @param sidesPaddingStart 左侧padding
 * @param sidesPaddingEnd 右侧padding
 * @param spacing 卡片间水平间距
 * @param verticalSpacing 卡片间垂直间距
 * @param overrideScreenSize 需要应用的屏幕大小，传 null / 缺省值为获取当前屏幕大小
 */
fun Context.computeCardSize(
    sidesPaddingStart: Int,
    sidesPaddingEnd: Int,
    spacing: Int,
    verticalSpacing: Int,
    cardType: CardType,
    overrideScreenSize: (() -> Point)? = null
): Point {
    // 获取当前屏幕大小
    val cardSize = Point()
    // The override lambda wins when present. The large-card branch passes it on again, so both
    // card types are classified against the same screen.
    val screenSize = overrideScreenSize?.invoke() ?: DeviceUtils.getStableDisplaySize2(this)
    val screenType = getScreenType(screenSize)
    val spanCount = cardType.getSpanCount(screenType)
    val cardRatio = cardType.getCardRatio(screenType)
    when (cardType) {
        CardType.SMALL_SYSTEM_WALLPAPER -> {
            // 小卡，按小卡与大卡合计占用的列数排满一行
            val fixSpan = spanCount + CardType.LARGE_SYSTEM_WALLPAPER.getSpanCount(screenType) * screenType.largeSystemWallpaperSpanSize
            // Integer division drops leftover pixels. For example, (1080 - 24 - 24 - 12 * 3) / 4 =
            // 996 / 4 = 249.
            cardSize.x = (
                screenSize.x - sidesPaddingStart - sidesPaddingEnd - spacing * (fixSpan - 1)
            ) / fixSpan
            // The height is the width times the ratio, truncated toward zero.
            cardSize.y = (cardSize.x * cardRatio).toInt()
        }
        CardType.LARGE_SYSTEM_WALLPAPER -> {
            // 大卡，由小卡的宽高按 largeSystemWallpaperSpanSize 合并算出
            val smallCardSize = computeCardSize(
                sidesPaddingStart,
                sidesPaddingEnd,
                spacing,
                verticalSpacing,
                CardType.SMALL_SYSTEM_WALLPAPER,
                overrideScreenSize
            )
            // A large card spans n small columns plus the n - 1 gaps between them. For example,
            // with n = 2: 249 * 2 + 12 = 510. The height uses verticalSpacing the same way.
            cardSize.x = smallCardSize.x * screenType.largeSystemWallpaperSpanSize + spacing * (screenType.largeSystemWallpaperSpanSize - 1)
            cardSize.y = smallCardSize.y * screenType.largeSystemWallpaperSpanSize + verticalSpacing * (screenType.largeSystemWallpaperSpanSize - 1)
        }
        CardType.ONLINE_WALLPAPER -> {
            // 在线壁纸, 获得两侧都有间距的前提条件下，能平均排满全屏 spanCount 张在线壁纸卡
            cardSize.x = (screenSize.x - sidesPaddingStart - sidesPaddingEnd - spacing * (spanCount - 1)) / spanCount
            // The returned height includes one verticalSpacing, so it covers the card plus the gap
            // below it.
            cardSize.y = (cardSize.x * cardRatio).toInt() + verticalSpacing
            //通过单卡的宽高，来推算卡片的左右间距
            cardSize.x += (sidesPaddingEnd + spacing / 2)
        }
        else -> {
            // Fallback
            cardSize.x = (screenSize.x - sidesPaddingStart - sidesPaddingEnd - spacing * (spanCount - 1)) / spanCount
            cardSize.y = (cardSize.x * cardRatio).toInt()
        }
    }

    return cardSize
}

/** Same as [Context.computeCardSize], with the context passed first. */
@JvmName("computeCardSizeWithContext")
fun computeCardSize(
    context: Context,
    sidesPaddingStart: Int,
    sidesPaddingEnd: Int,
    spacing: Int,
    verticalSpacing: Int,
    cardType: CardType,
    overrideScreenSize: (() -> Point)? = null
): Point = context.computeCardSize(sidesPaddingStart, sidesPaddingEnd, spacing, verticalSpacing, cardType, overrideScreenSize)

/** 获取屏幕尺寸分类 */
fun getScreenType(screenSize: Point): ScreenType {
    // Branches are tested in order, so each boundary falls into the taller class. For example,
    // 1080x2400 gives 2400 > 1944, so SMALL_SCREEN. A height of exactly 1.8 times the width is
    // PORT_LARGE_SCREEN. 2000x1800 is SQUARE_SCREEN.
    return when {
        /*
        四种尺寸分类：
        1.小屏：（h > 1.8x）高宽比超过 1.8:1（如 18:9 = 2:1），算细长屏。
        2.大屏：（1.2x < h <= 1.8x） 高宽比处于 1.2:1 ~ 1.8:1 之间，属于大屏的常见分布。
        3.方形屏：（0.8x < h <= 1.2x） 接近正方形 -> 高宽比处于 0.8:1 ~ 1.2:1 之间，此时可单独处理。
        4.横屏大屏：（h <= 0.8x）-> 横屏后高宽比小于 0.8:1
         */
        screenSize.y > screenSize.x * 1.8f -> {
            ScreenType.SMALL_SCREEN
        }
        screenSize.y <= screenSize.x * 1.8f && screenSize.y > screenSize.x * 1.2f -> {
            ScreenType.PORT_LARGE_SCREEN
        }
        screenSize.y <= screenSize.x * 1.2f && screenSize.y > screenSize.x * 0.8f -> {
            ScreenType.SQUARE_SCREEN
        }
        else -> ScreenType.LAND_LARGE_SCREEN
    }
}

fun View.setCardCornerRadius(cardType: CardType) {
    // Only a GradientDrawable background gets a radius. Other backgrounds, and card types not
    // listed, keep whatever radius they already have.
    val background = this.background
    if (background is GradientDrawable) {
        when (cardType) {
            CardType.LARGE_SYSTEM_WALLPAPER -> {
                background.cornerRadius = context.resources.getDimension(AppcompatR.dimen.coui_round_corner_l)
            }
            CardType.SMALL_SYSTEM_WALLPAPER -> {
                background.cornerRadius = context.resources.getDimension(AppcompatR.dimen.coui_round_corner_m)
            }
            CardType.GRID_SYSTEM_WALLPAPER -> {
                background.cornerRadius = context.resources.getDimension(R.dimen.wallpaper_grid_radius)
            }
            else -> {}
        }
    }
    this.background = background
}

/**
 * 为整个view设置大小
 * @receiver 所设置的view
 * @param cardSize 根据[computeCardSize]计算出的对应卡片大小
 */
fun View.setCardSize(cardSize: Point) {
    // Expects the view to already carry layout params, such as after inflation into a parent.
    // Assigning them back at the end makes the view request a new layout.
    val params = layoutParams
    params.width = cardSize.x
    params.height = cardSize.y
    layoutParams = params
}

/**
 * 根据卡片类型设置下载图标的margin,用于调整布局位置，使其跟当前卡片相适应
 * @receiver 所设置的view
 * @param cardType 根据[CardType]来确定margin
 */
fun View.setCardMargins(cardType: CardType) {
    // The cast throws ClassCastException unless the view sits in a ConstraintLayout.
    val params = layoutParams as ConstraintLayout.LayoutParams
    when (cardType) {
        // Grid cards share the large-card icon margins.
        CardType.LARGE_SYSTEM_WALLPAPER, CardType.GRID_SYSTEM_WALLPAPER -> {
            params.marginEnd = context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_download_icons_margin_end)
            params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_download_icons_margin_bottom)
        }
        CardType.SMALL_SYSTEM_WALLPAPER -> {
            params.marginEnd = context.resources.getDimensionPixelSize(R.dimen.small_wallpaper_card_download_icons_margin_end)
            params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.small_wallpaper_card_download_icons_margin_bottom)
        }
        else -> {}
    }
    layoutParams = params
}

/**
 * 设置下载中状态视图的margin
 * @receiver 所设置的view
 */
fun View.setDownloadingMargins() {
    // Uses the large-card downloading dimens whatever the card type.
    val params = layoutParams as ConstraintLayout.LayoutParams
    params.marginEnd = context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_downloading_margin_end)
    params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_downloading_margin_bottom)
    layoutParams = params
}

/**
 * Object form of the helpers above, the way callers name them (CardLayoutUtil.x(...)).
 */
object CardLayoutUtil {
    /**
     * JvmStatic lets Java call CardLayoutUtil.computeCardSize directly, without going through
     * INSTANCE.
     */
    @JvmStatic
    fun computeCardSize(
        context: Context,
        sidesPaddingStart: Int,
        sidesPaddingEnd: Int,
        spacing: Int,
        verticalSpacing: Int,
        cardType: CardType,
        overrideScreenSize: (() -> Point)? = null
    ): Point = context.computeCardSize(sidesPaddingStart, sidesPaddingEnd, spacing, verticalSpacing, cardType, overrideScreenSize)

    @JvmStatic
    fun getScreenType(screenSize: Point): ScreenType = com.oplus.wallpapers.core.data.utils.getScreenType(screenSize)

    @JvmStatic
    fun setCardCornerRadius(view: View, cardType: CardType) = view.setCardCornerRadius(cardType)

    @JvmStatic
    fun setCardMargins(view: View, cardType: CardType) = view.setCardMargins(cardType)

    @JvmStatic
    fun setDownloadingMargins(view: View) = view.setDownloadingMargins()
}
