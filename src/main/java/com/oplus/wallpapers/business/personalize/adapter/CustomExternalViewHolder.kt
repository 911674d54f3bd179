/*
 * Shows a sticker animation inside an external-screen card of a RecyclerView. bind asks
 * loadGlideBuilder whether the sticker must be reloaded. That method picks a sticker name, either
 * from the sticker wallpaper shown for the resolved user or at random, and builds a Glide request
 * from the sticker's WebP bytes. stickName and glideBuilder persist on the holder between binds,
 * so rebinding with an unchanged sticker leaves the image view untouched. A null builder makes
 * bind show the default sticker drawable.
 */
package com.oplus.wallpapers.business.personalize.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.oplus.wallpapers.business.personalize.bean.BaseDto as CardEntity
import com.oplus.aiunit.vision.GlideRequestManagers
import com.oplus.aiunit.vision.GlideTransformOptions
import com.oplus.aiunit.vision.UserIdUtils
import com.oplus.aiunit.vision.ViewUtils
import com.oplus.aiunit.vision.WallpaperLogger
import com.oplus.wallpaper.sdk.StickWallpaperFileUtils
import com.oplus.wallpapers.personal.R
import com.oplus.wrapper.os.UserHandle

class CustomExternalViewHolder(private val context: Context, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.personal_external_screen_card, parent, false)
    ) {
    private val gifView: ImageView = itemView.findViewById(R.id.personal_external_gif)
    /**
     * Name of the sticker last chosen for this holder. It is compared against the current name to
     * skip reloads, and cleared when the wallpaper came from the theme store.
     */
    private var stickName: String? = null
    /**
     * Request prepared by loadGlideBuilder and consumed by bind; null means the default drawable
     * is shown.
     */
    private var glideBuilder: RequestBuilder<Drawable>? = null

    /**
     * 是否需要重新加载贴纸
     */
    private fun loadGlideBuilder(): Boolean {
        var stickFullName: String? = null
        if (StickWallpaperFileUtils.isStickWallpaperShowing(UserIdUtils.resolveUserId(UserHandle.myUserId()))) {
            WallpaperLogger.log(TAG, CLASS_NAME, "loadGlideBuilder is stick showing")
            val wallpaperValue = Settings.System.getString(
                context.contentResolver,
                CURRENT_WALLPAPER_INITIATING_APP
            )
            // When the Settings value contains the theme store marker, both cached fields are
            // cleared and true is returned, so bind falls back to the default drawable.
            if (wallpaperValue?.contains(WALLPAPER_INITIATING_FOR_THEME_STORE) == true) {
                WallpaperLogger.log(
                    TAG, CLASS_NAME,
                    "loadGlideBuilder stick from themstore: ${stickName != null}"
                )
                glideBuilder = null
                stickName = null
                return true
            }
            stickFullName = StickWallpaperFileUtils.getCurrentStickWallpaperName(
                context, UserIdUtils.resolveUserId(UserHandle.myUserId())
            )
            // Example: cached "a" with current "a" returns false and nothing reloads; cached "a"
            // with current "b" replaces the cache with "b" and continues to the load.
            stickName?.let {
                if (it == stickFullName) {
                    WallpaperLogger.log(TAG, CLASS_NAME, "loadGlideBuilder stick is same: $stickFullName")
                    return false
                }
            }
            if (stickFullName != null) {
                stickName = stickFullName
            }
        }
        // With no current and no cached name, a random sticker is picked; any exception there
        // leaves stickName null.
        if (stickFullName == null && stickName == null) {
            try {
                stickName = StickWallpaperFileUtils.getRandomStickWallpaperName()
            } catch (e: Exception) {
                stickName = null
            }
        } else if (stickFullName == null) {
            WallpaperLogger.log(TAG, CLASS_NAME, "loadGlideBuilder not stick is same: $stickName")
            return false
        }
        val centerInside = CenterInside()
        // glideBuilder is only assigned inside this callback, so if it never runs the previous
        // builder is kept. The whole stream is read into memory, and disk caching is off for this
        // request.
        StickWallpaperFileUtils.loadWebpFileInputStream(stickName, 0) { file, input ->
            glideBuilder = GlideRequestManagers.with(itemView)
                ?.load(input.readAllBytes())
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.apply(GlideTransformOptions.create(itemView.context))
                ?.optionalTransform(centerInside)
            file.close()
        }
        return true
    }

    fun bind(position: Int, dto: CardEntity, click: (View, CardEntity) -> Unit) {
        if (loadGlideBuilder()) {
            // A null builder shows the bundled default sticker; this happens when no request was
            // built or the Glide manager returned null.
            glideBuilder?.into(gifView) ?: run {
                gifView.setImageResource(R.drawable.default_external_stick)
            }
        }

        ViewUtils.setupCard(itemView)
        // click is invoked once at bind time with the item view and entity, not on a tap.
        click.invoke(itemView, dto)
    }

    companion object {
        private const val TAG = "InnerWallpaper"
        private const val CLASS_NAME = "CustomExternalViewHolder"
        private const val CURRENT_WALLPAPER_INITIATING_APP = "colorful_change_live_wallpaper"

        // 主题商店唤起
        private const val WALLPAPER_INITIATING_FOR_THEME_STORE = "themestore"
    }
}
