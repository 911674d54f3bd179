/*
 * Registers the app's custom Glide loaders when Glide initialises through this annotated
 * AppGlideModule. Each prepend places its factory ahead of the loaders already registered for that
 * model and data pair. As a result, File reads into ByteBuffer and the bitmap-asset,
 * wallpaper-info, blur, custom live and zip models are offered to these factories first.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.oplus.wallpapers.core.data.model.loader.BitmapAssertModelLoader
import com.oplus.wallpapers.core.data.model.loader.SafeFileByteBufferLoader
import com.oplus.wallpapers.core.data.model.loader.ZipImageModelLoader
import com.oplus.wallpapers.glide.CustomWallpaperModelLoader
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.model.ZipImageModel
import java.io.File
import java.nio.ByteBuffer

@GlideModule
class WallpaperCustomGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Each chained prepend returns the registry and goes in front of earlier registrations.
        // Among loaders for the same model and data classes, the one prepended last is tried
        // first.
        registry.prepend(File::class.java, ByteBuffer::class.java, SafeFileByteBufferLoader.Factory())
            .prepend(
                BitmapAssertModel::class.java,
                Bitmap::class.java,
                BitmapAssertModelLoader.BitmapAssertModelLoaderFactory()
            )
            .prepend(
                WallpaperInfoModelLoader.WallpaperInfoModel::class.java,
                Drawable::class.java,
                WallpaperInfoModelLoader.WallpaperInfoModelLoaderFactory()
            )
            .prepend(
                GaussianBlurModelLoader.GaussianBlurModel::class.java,
                Bitmap::class.java,
                GaussianBlurModelLoader.GaussianBlurModelLoaderFactory()
            )
            .prepend(
                CustomWallpaperModelLoader.CustomWallpaperLiveModel::class.java,
                Bitmap::class.java,
                CustomWallpaperModelLoader.CustomWallpaperLoaderFactory()
            )
            .prepend(
                ZipImageModel::class.java,
                Bitmap::class.java,
                ZipImageModelLoader.Factory()
            )
    }

}
