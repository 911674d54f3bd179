package com.oplus.wallpapers.core.data.model.staticw

import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import java.util.concurrent.CompletableFuture

interface BuiltInStaticWallpaperRepo {
    suspend fun getWallpapers(): List<WallpaperInfo>

    /**
     * Get [List<WallpaperInfo>] by `Kotlin::Coroutines` asynchronously,
     * but return a [CompletableFuture].
     *
     * @see [getWallpapers]
     */
    fun getWallpapersAsync(): CompletableFuture<List<WallpaperInfo>>
}
