/*
 * Declares a table name that is private, so only this file can use it.
 */
@file:JvmName("InspirationThemeDataBaseKt")

package com.oplus.wallpapers.core.data.model.db

private const val ONLINE_THEME_TABLE_NAME = "online_theme"
