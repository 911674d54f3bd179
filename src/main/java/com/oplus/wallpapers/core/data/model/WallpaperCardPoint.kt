package com.oplus.wallpapers.core.data.model

/**
 * @param normalCardPoint 非折叠屏设备:跳转左上右;折叠屏设备:展开态跳转
 * @param foldThumbCardPoint 折叠屏缩略显示跳转,可为空
 */
data class WallpaperCardPoint (
    val normalCardPoint: NormalCardPoint,
    val foldThumbCardPoint: FoldThumbCardPoint? = null
)
