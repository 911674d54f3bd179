/*
 * Resolves dimension resources to variants for the current device by appending a suffix to the
 * resource name, and sizes grid items to the available width. getResSuffix picks the suffix from
 * DisplayUtils state and, on pads, from the rotation or orientation. getResIdWithSuffix looks up
 * the suffixed name and falls back to the base id when no such resource exists. getDimenPixelSize
 * chains the two, so callers pass only the base id.
 */
package com.oplus.wallpapers.rely.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Size
import android.view.Surface

object DimenUtils {
    const val RESOURCES_TYPE_NAME_DIMEN = "dimen"

    @JvmStatic
    fun getDimenPixelSize(context: Context, resId: Int): Int {
        // When isNotFoldedState is true the suffix is empty, and the lookup resolves to the base
        // resource itself.
        val fixId = getResIdWithSuffix(context, resId, getResSuffix(context), RESOURCES_TYPE_NAME_DIMEN)
        return context.resources.getDimensionPixelSize(fixId)
    }

    /**
     * Calculate the width and height of each Item module according to the screen state
     * and spacing information
     *
     * @param context  UI的context
     * @param width    拉伸参考宽度
     * @param height   拉伸参考高度
     * @param padding  左右间距
     * @param spaceSeg 相邻span之间的水平间距
     * @param spanNum  一行显示的size
     * @param grid     是否按平均宽度缩放
     * @param paddingAtColumnWidth 是否以栅格列宽为参考宽度
     */
    @SuppressLint("ColorMinimumReference")
    @JvmStatic
    fun computeItemSize(context: Context, width: Int, height: Int, padding: Int, spaceSeg: Int, spanNum: Int, grid: Boolean, paddingAtColumnWidth: Boolean): Size {
        // The grid column width is the reference only when the flag is set and isNotFoldedState is
        // false; otherwise the full screen width is used.
        val viewWidth = if (paddingAtColumnWidth && !DisplayUtils.isNotFoldedState(context)) {
            DisplayUtils.getGridColumnWidth(context)
        } else {
            DisplayUtils.getScreenWidth(context)
        }
        var itemWidth = width
        var itemHeight = height
        val ratio = itemWidth * 1f / itemHeight
        // Integer width left per span after both paddings and the gaps between spans, so spanNum
        // must be positive. Example: 1080 wide, padding 24, spaceSeg 12, 3 spans gives
        // (1080-48-36+12)/3 = 336.
        val average = (viewWidth - padding - padding - spanNum * spaceSeg + spaceSeg) / spanNum
        // The given size is replaced when grid is set, when spans at the given width would
        // overflow, or when not in the not-folded state. Example: 400x600 with the numbers above
        // needs 1272 > 1080, so the item becomes 336x504 with the same ratio.
        if (grid || spanNum * itemWidth + padding + padding + spaceSeg * (spanNum - 1) > viewWidth || !DisplayUtils.isNotFoldedState(context)) {
            itemWidth = average
            itemHeight = (itemWidth / ratio).toInt()
        }
        return Size(itemWidth, itemHeight)
    }

    @JvmStatic
    fun getResSuffix(context: Context): String {
        return if (DisplayUtils.isNotFoldedState(context)) {
            ""
        } else DisplayUtils.isPadDevice().let { isPad ->
            if (isPad) {
                if (context is Activity) {
                    // Uses the activity's current display rotation, falling back to the default
                    // display when display is null.
                    getPadResSuffix(context.display?.rotation ?: context.windowManager.defaultDisplay.rotation)
                } else {
                    val orientation = context.resources.configuration.orientation
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) "_pad_land" else "_pad"
                }
            } else {
                // Non-pad devices get "_fold" only while the system reports folding open.
                if (DisplayUtils.isSystemFoldingOpen(context)) "_fold" else ""
            }
        }
    }

    @JvmStatic
    private fun getPadResSuffix(rotation: Int): String {
        return when (rotation) {
            Surface.ROTATION_90, Surface.ROTATION_270 -> "_pad_land"
            else -> "_pad"
        }
    }

    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getResIdWithSuffix(context: Context, resId: Int, resExtra: String, typeName: String): Int {
        // getResourceName throws for an id that does not exist, so resId must be a valid resource.
        val resourceName = context.resources.getResourceName(resId)
        if (TextUtils.isEmpty(resourceName)) {
            return resId
        }
        // Example: "pkg:dimen/item_width" with "_pad_land" becomes
        // "pkg:dimen/item_width_pad_land", a full name that getIdentifier accepts.
        val newResourceName = resourceName + resExtra
        val newResId = context.resources.getIdentifier(newResourceName, typeName, context.packageName)
        return when {
            // getIdentifier returns 0 when no resource has the suffixed name, so the base id is
            // kept.
            newResId > 0 -> newResId
            else -> resId
        }
    }
}
