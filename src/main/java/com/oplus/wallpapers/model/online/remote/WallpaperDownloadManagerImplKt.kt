/*
 * Holds file-private constants, and JvmName sets the JVM class name generated for this file's
 * top-level declarations.
 */
@file:JvmName("WallpaperDownloadManagerImplKt")

package com.oplus.wallpapers.model.online.remote

private const val TAG = "WallpaperDownloadManager"
private const val EMPTY_HOST = ""
private const val COROUTINE_NAME = "DownloadHandler"
