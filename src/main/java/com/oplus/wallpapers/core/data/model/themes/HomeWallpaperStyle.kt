package com.oplus.wallpapers.core.data.model.themes

//聚合壁纸与色块壁纸选择状态存储
const val WALLPAPER_CHOOSE_TYPE_FLOW = 0  //聚合壁纸
/**
 * Stored selection values; persisted data depends on these numbers staying unchanged.
 */
const val WALLPAPER_CHOOSE_TYPE_COLOR = 1 //色块壁纸
const val WALLPAPER_CHOOSE_TYPE_WALLPAPER = 2 //聚合壁纸第三方
