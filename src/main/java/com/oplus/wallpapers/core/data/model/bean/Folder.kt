/*
 * Describes one folder entry as a Type plus a thumbnail taken from one of several sources (file
 * path, Drawable, Uri or drawable resource) and a background drawable. The newInstance overloads
 * each fill one thumbnail source and leave the others null or 0. DiffHelper lets DiffUtil treat
 * entries with the same Type as the same row. A row counts as changed only when a thumbnail or
 * background field differs, in which case it reports PAY_LOAD_IMAGE as the change payload.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.rely.utils.AppFeatureUtil

data class Folder(
    val type: Type,
    val thumbnailPath: String?,
    val thumbnail: Drawable?,
    val thumbnailUri: Uri?,
    @DrawableRes val thumbnailResId: Int,
    @DrawableRes val backgroundId: Int,
) {
    @get:StringRes
    val titleResId: Int
        get() = type.nameResId

    @get:StringRes
    val textResId: Int?
        get() = type.textResId

    enum class Type(@StringRes val nameResId: Int, @StringRes val textResId: Int?) {
        /**
         * The GALLERY message is picked once, when the enum is first loaded, so a later change in
         * AppFeatureUtil's answers does not update it.
         */
        GALLERY(
            R.string.self_selected_image_OS16,
            if (AppFeatureUtil.isVideoWallpaperFeature() && AppFeatureUtil.isLivePhotoWallpaperFeature()) {
                R.string.choice_album_entrance_message
            } else {
                R.string.choice_album_entrance_message_from_lightweight_os
            }
        ),
        RECENT_WALLPAPER(R.string.recently_used_wallpaper, null),
        /**
         * With nameResId 0, titleResId is 0 for this type.
         */
        SHUFFLING_WALLPAPER(0, null),
        AI_WALLPAPER(
            R.string.ai_wallpaper_entrance,
            R.string.ai_wallpaper_entrance_message
        ),
    }

    /**
     * This is the exact negation of isSameThumbnail, so the two must list the same five fields.
     * The Drawable is compared with equals, so a reloaded Drawable that is not equal counts as a
     * change.
     */
    fun isNotSameThumbnail(item: Folder): Boolean {
        return this.thumbnailPath != item.thumbnailPath || this.thumbnail != item.thumbnail
                || this.thumbnailUri != item.thumbnailUri || this.thumbnailResId != item.thumbnailResId
                || this.backgroundId != item.backgroundId
    }

    fun isSameThumbnail(item: Folder): Boolean {
        return this.thumbnailPath == item.thumbnailPath && this.thumbnail == item.thumbnail
                && this.thumbnailUri == item.thumbnailUri && this.thumbnailResId == item.thumbnailResId
                && this.backgroundId == item.backgroundId
    }

    companion object {
        /**
         * Passed to the adapter as the partial-rebind payload when only the image-related fields
         * changed.
         */
        const val PAY_LOAD_IMAGE = 1

        /**
         * A thumbnailResId of 0 marks that no resource thumbnail is set.
         */
        fun newInstance(
            type: Type,
            thumbnailPath: String,
            @DrawableRes backgroundId: Int
        ): Folder =
            Folder(type, thumbnailPath, null, null, 0, backgroundId)

        fun newInstance(
            type: Type, thumbnail: Drawable,
            @DrawableRes backgroundId: Int
        ): Folder =
            Folder(type, null, thumbnail, null, 0, backgroundId)

        fun newInstance(
            type: Type, thumbnailUri: Uri,
            @DrawableRes backgroundId: Int
        ): Folder =
            Folder(type, null, null, thumbnailUri, 0, backgroundId)

        fun newInstance(
            type: Type,
            @DrawableRes backgroundId: Int
        ): Folder =
            Folder(type, null, null, null, 0, backgroundId)

        fun newInstance(
            type: Type,
            @DrawableRes thumbnailResId: Int,
            @DrawableRes backgroundId: Int
        ): Folder =
            Folder(type, null, null, null, thumbnailResId, backgroundId)

        /**
         * No thumbnail source is set, and both resource ids are 0.
         */
        fun newEmptyInstance(type: Type): Folder =
            Folder(type, null, null, null, 0, 0)
    }

    class DiffHelper : DiffUtil.ItemCallback<Folder>() {
        override fun areItemsTheSame(oldItem: Folder, newItem: Folder): Boolean {
            return oldItem.type == newItem.type
        }

        /**
         * The Type is not compared here because areItemsTheSame has already matched it.
         */
        override fun areContentsTheSame(oldItem: Folder, newItem: Folder): Boolean {
            return oldItem.isSameThumbnail(newItem)
        }

        override fun getChangePayload(oldItem: Folder, newItem: Folder): Any? {
            // DiffUtil asks for a payload only after areContentsTheSame returned false, which here
            // means a thumbnail field differed, so PAY_LOAD_IMAGE is returned in that case.
            return if (oldItem.isNotSameThumbnail(newItem)) PAY_LOAD_IMAGE else 0
        }
    }
}
