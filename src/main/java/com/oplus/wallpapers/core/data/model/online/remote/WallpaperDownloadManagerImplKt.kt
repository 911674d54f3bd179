/*
 * Declares file-private constants: a coroutine name, an empty host value and a log tag.
 */
@file:JvmName("WallpaperDownloadManagerImplKt")

package com.oplus.wallpapers.core.data.model.online.remote

private const val COROUTINE_NAME = "DownloadHandler"
private const val EMPTY_HOST = ""
private const val TAG = "WallpaperDownloadManager"
