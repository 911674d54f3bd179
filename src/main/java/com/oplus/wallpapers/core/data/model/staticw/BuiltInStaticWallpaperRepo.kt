package com.oplus.wallpapers.core.data.model.staticw

import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import java.util.concurrent.CompletableFuture

interface BuiltInStaticWallpaperRepo {
    /**
     * The implementation never returns null, but the type allows it for other implementations.
     */
    suspend fun getWallpapers(): List<WallpaperInfo>?

    /**
     * Get [List<WallpaperInfo>] by `Kotlin::Coroutines` asynchronously,
     * but return a [CompletableFuture].
     *
     * @see [getWallpapers]
     */
    fun getWallpapersAsync(): CompletableFuture<List<WallpaperInfo>>
}
