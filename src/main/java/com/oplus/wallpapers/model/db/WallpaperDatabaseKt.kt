/*
 * Holds the database file name, visible only inside this file.
 */
@file:JvmName("WallpaperDatabaseNameKt")

package com.oplus.wallpapers.model.db

private const val DATABASE_NAME = "wallpapers_db"
