package com.oplus.wallpapers.core.data.model.staticw

import androidx.lifecycle.LiveData
import com.oplus.wallpaper.sdk.WallpaperGroup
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

    /**
     * The built-in category (group) wallpapers, posted again each time the built-in list is
     * reloaded after a COTA update emptied the cache.
     */
    val groupWallpapersObservable: LiveData<List<WallpaperGroup>>
}
