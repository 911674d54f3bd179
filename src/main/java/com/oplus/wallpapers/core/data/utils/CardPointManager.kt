/*
 * Builds one WallpaperCardPoint for the whole process on first request and then serves that cached
 * result. getCardPoint takes a lock and calls initCardPoints once. initCardPoints uses the
 * fold-display path when the device is in fold-only state and the "ro.config.fold_disp" property
 * holds enough comma-separated values; otherwise it uses the default path. Both paths read the
 * same two margin dimensions and call computeCardSize for the large, small and grid card types.
 * The fold path also builds a FoldThumbCardPoint set, and it hands each call a Point built from
 * entries of that property.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.graphics.Point
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.FoldThumbCardPoint
import com.oplus.wallpapers.core.data.model.NormalCardPoint
import com.oplus.wallpapers.core.data.model.WallpaperCardPoint
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.SystemProperties

object CardPointManager {

    /**
     * Shared cached result that stays null until initCardPoints runs. It is assigned only from the
     * two compute methods, so later calls keep the first value even if a different Context is
     * passed.
     */
    private var cardPoint: WallpaperCardPoint? = null

    @JvmStatic
    fun getCardPoint(context: Context): WallpaperCardPoint {
        // This is a double-checked init. The outer check skips the lock once the value is set, and
        // the inner check stops a second waiting thread from computing the value again.
        if (cardPoint == null) {
            synchronized(CardPointManager::class.java) {
                if (cardPoint == null) {
                    initCardPoints(context)
                }
            }
        }
        // The non-null assertion holds because initCardPoints assigns on every normal return: when
        // the fold path returns false without assigning, the default path assigns.
        return cardPoint!!
    }

    private fun initCardPoints(context: Context) {
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            // The safe call leaves the list null if the property read returns null. For example,
            // "a,b,c,d,e,f" becomes six entries with indices 0 to 5.
            val displayValue = SystemProperties.get("ro.config.fold_disp")?.split(",")
            val foldSuccess = computeFoldDisplayPoints(context, displayValue)
            if (!foldSuccess) {
                computeDefaultPoints(context)
            }
        } else {
            computeDefaultPoints(context)
        }
    }

    /**
     * 折叠屏处理
     */
    private fun computeFoldDisplayPoints(context: Context, displayValue: List<String>?): Boolean {
        // The code reads indices up to 5, so the list needs at least six entries, and a size of 5
        // or less returns false. The log reports only whether the list was null, not its size.
        if (displayValue == null || displayValue.size <= 5) {
            LogUtils.error("WallpapersApp", "getFoldDisplayPoint error: ${displayValue == null}")
            return false
        }
        val outMargin = DimenUtils.getDimenPixelSize(context, R.dimen.wall_paper_list_horizontal_out_padding)
        val innerMargin = DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)

        // The normal set uses entry 4 as x and entry 5 as y. The thumbnail set uses entry 2 as x
        // and entry 0 as y. A non-numeric entry makes toInt throw NumberFormatException.
        cardPoint = WallpaperCardPoint(
            NormalCardPoint(
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.LARGE_SYSTEM_WALLPAPER) {
                    Point(displayValue[4].toInt(), displayValue[5].toInt())
                },
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.SMALL_SYSTEM_WALLPAPER) {
                    Point(displayValue[4].toInt(), displayValue[5].toInt())
                },
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.GRID_SYSTEM_WALLPAPER) {
                    Point(displayValue[4].toInt(), displayValue[5].toInt())
                }
            ),
            FoldThumbCardPoint(
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.LARGE_SYSTEM_WALLPAPER) {
                    Point(displayValue[2].toInt(), displayValue[0].toInt())
                },
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.SMALL_SYSTEM_WALLPAPER) {
                    Point(displayValue[2].toInt(), displayValue[0].toInt())
                },
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.GRID_SYSTEM_WALLPAPER) {
                    Point(displayValue[2].toInt(), displayValue[0].toInt())
                }
            )
        )
        return true
    }

    /**
     * Fallback path: it passes no Point supplier and builds only the normal card set.
     */
    private fun computeDefaultPoints(context: Context) {
        val outMargin = DimenUtils.getDimenPixelSize(context, R.dimen.wall_paper_list_horizontal_out_padding)
        val innerMargin = DimenUtils.getDimenPixelSize(context, R.dimen.home_item_inner_padding)
        cardPoint = WallpaperCardPoint(
            NormalCardPoint(
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.LARGE_SYSTEM_WALLPAPER),
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.SMALL_SYSTEM_WALLPAPER),
                computeCardSize(context, outMargin, outMargin, innerMargin, innerMargin, CardType.GRID_SYSTEM_WALLPAPER)
            )
        )
    }
}
