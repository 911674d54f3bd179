/*
 * Holds the log tag shared by the gallery data access code.
 */
@file:JvmName("GalleryDaoImplKt")

package com.oplus.wallpapers.core.data.model.gallery

internal const val TAG = "GalleryDao"
