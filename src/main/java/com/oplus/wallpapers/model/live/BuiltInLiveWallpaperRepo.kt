/*
 * Returns the built-in live wallpapers in two ways: a CompletableFuture for callback or blocking
 * callers, and a suspending call for coroutines.
 */
package com.oplus.wallpapers.model.live

import com.oplus.wallpapers.model.bean.LiveWallpaper

import java.util.concurrent.CompletableFuture

interface BuiltInLiveWallpaperRepo {

    /**
     * 获取内置动态壁纸
     */
    fun getWallpapersAsync(): CompletableFuture<List<LiveWallpaper>>

    /**
     * 获取内置动态壁纸
     */
    suspend fun getWallpapers(): List<LiveWallpaper>
}
