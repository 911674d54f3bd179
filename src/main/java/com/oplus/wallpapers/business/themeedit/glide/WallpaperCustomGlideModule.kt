/*
 * Registers extra Glide model loaders as the app's Glide instance is built. Requests whose model
 * is one of four custom model types can then be decoded into Bitmap or Drawable results by the
 * matching factories.
 */
package com.oplus.wallpapers.business.themeedit.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.oplus.aiunit.vision.BitmapModelLoader
import com.oplus.wallpapers.core.data.model.loader.BitmapAssertModelLoader

/**
 * 该类用于配置自定义Glide。
 */
@GlideModule
class WallpaperCustomGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Each prepend puts its loader ahead of loaders already registered for the same model and
        // resource class, so these factories are tried first. Three models map to Bitmap, and
        // DrawableModelLoader.Model maps to Drawable.
        registry
                .prepend(
                    BitmapAssertModelLoader.BitmapAssertModel::class.java, Bitmap::class.java,
                    BitmapAssertModelLoader.BitmapAssertModelLoaderFactory()
                )
                .prepend(DrawableModelLoader.Model::class.java, Drawable::class.java, DrawableModelLoader.Factory())
                .prepend(ThemeBitmapModelLoader.Model::class.java, Bitmap::class.java, ThemeBitmapModelLoader.Factory())
                .prepend(BitmapModelLoader.Model::class.java, Bitmap::class.java, BitmapModelLoader.Factory())
    }
}
