@file:JvmName("WidgetColorEntityKt")

package com.oplus.wallpapers.core.data.model.bean

// 颜色数据类型: 纯色
const val TYPE_PURE = 1

// 颜色数据类型: 渐变色
const val TYPE_GRADIENT = 2

// 颜色数据变化方式： 单击
const val WAY_CLICK = 1

// 颜色数据变化方式： 滑动
const val WAY_SCROLL = 2

// recyclerview的类型
const val ITEM_TYPE_COLOR = 0

// 渐变色recyclerview的类型
const val ITEM_TYPE_COLOR_REVERSE = 1

// 吸色recyclerview的类型
const val ITEM_TYPE_COLOR_PICK = 2

/**
 * Divider rows in the color list use this item type.
 */
const val ITEM_TYPE_DIVIDER = 3

/**
 * Equal to the default progress and middleIndex of WidgetColorEntity, which use the literal 50.
 */
private const val DEFAULT_PROGRESS = 50
