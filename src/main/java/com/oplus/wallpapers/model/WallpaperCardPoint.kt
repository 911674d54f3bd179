package com.oplus.wallpapers.model

/**
 * @param normalCardPoint 默认卡片（折叠态卡片）坐标和信息
 * @param foldThumbCardPoint 主副屏切换折叠态卡片（副屏态卡片，缩略图设定页）坐标和信息
 */
data class WallpaperCardPoint(
    val normalCardPoint: NormalCardPoint,
    val foldThumbCardPoint: FoldThumbCardPoint? = null
) {
}
