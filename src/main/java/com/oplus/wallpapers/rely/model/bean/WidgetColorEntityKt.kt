/*
 * Shared constants for WidgetColorEntity's itemType, changeWay and colorType values, in a file
 * class named WidgetColorEntityKt.
 */
@file:JvmName("WidgetColorEntityKt")

package com.oplus.wallpapers.rely.model.bean

const val ITEM_TYPE_COLOR_MIX = 1

const val ITEM_TYPE_COLOR_REVERSE = 2

const val ITEM_TYPE_COLOR = 3

const val ITEM_TYPE_COLOR_PICK = 4

const val ITEM_TYPE_DIVIDER = -1

private const val DEFAULT_PROGRESS = 50

const val WAY_DEFAULT = -1

const val WAY_CLICK = 1

const val WAY_SCROLL = 2

const val TYPE_PURE = 1

const val TYPE_GRADIENT = 2
