/*
 * Describes one folder tile by its Type, one thumbnail source (file path, Drawable, Uri or
 * drawable resource id) and a background id. Each factory fills exactly one source and leaves the
 * others null or 0. DiffHelper matches items by type and compares contents over all thumbnail
 * fields and backgroundId.
 */
package com.oplus.wallpapers.model.bean

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.R

data class Folder(
    val type: Type,
    val thumbnailPath: String?,
    val thumbnail: Drawable?,
    val thumbnailUri: Uri?,
    val thumbnailResId: Int,
    val backgroundId: Int
) {
    class DiffHelper : DiffUtil.ItemCallback<Folder>() {
        /**
         * Drawable thumbnails are compared with equals, so two separately loaded Drawables of the
         * same image count as different.
         */
        override fun areContentsTheSame(oldItem: Folder, newItem: Folder): Boolean = oldItem.isSameThumbnail(newItem)

        /**
         * Identity rests on type alone, so a list holding two folders of one type cannot be told
         * apart.
         */
        override fun areItemsTheSame(oldItem: Folder, newItem: Folder): Boolean = oldItem.type == newItem.type

        /**
         * DiffUtil calls this only after areContentsTheSame returns false, so in that case the
         * result is PAY_LOAD_IMAGE.
         */
        override fun getChangePayload(oldItem: Folder, newItem: Folder): Any? = if(oldItem.isNotSameThumbnail(newItem)) PAY_LOAD_IMAGE else 0
    }

    enum class Type(@StringRes val nameResId: Int) {
        GALLERY(R.string.local_wallpaper_folder_title),
        RECENT_WALLPAPER(R.string.my_recent_wallpaper_title),
        INSPIRATION_WALLPAPER(R.string.inspiration_wallpaper),

        /**
         * Its name resource id is 0, so titleResId returns 0 for this type.
         */
        SHUFFLING_WALLPAPER(0)
    }

    @get:StringRes val titleResId get() = type.nameResId

    companion object {

        const val PAY_LOAD_IMAGE = 1

        fun newEmptyInstance(type: Type) = Folder(type, null, null, null, 0, 0)

        fun newInstance(type: Type, thumbnailPath: String, backgroundId: Int) = Folder(type, thumbnailPath, null, null, 0, backgroundId)

        fun newInstance(type: Type, thumbnail: Drawable, backgroundId: Int) = Folder(type, null, thumbnail, null, 0, backgroundId)

        fun newInstance(type: Type, thumbnailUri: Uri, backgroundId: Int) = Folder(type, null, null, thumbnailUri, 0, backgroundId)

        /**
         * Overload resolution uses the parameter type, so an Int here always selects the
         * resource-id variant.
         */
        fun newInstance(type: Type, @DrawableRes thumbnailResId: Int, backgroundId: Int) = Folder(type, null, null, null, thumbnailResId, backgroundId)
    }


    /**
     * Exact negation of isSameThumbnail over the same five fields.
     */
    fun isNotSameThumbnail(item: Folder) = thumbnailPath != item.thumbnailPath || thumbnail != item.thumbnail
            || thumbnailUri != item.thumbnailUri || thumbnailResId != item.thumbnailResId || backgroundId != item.backgroundId

    fun isSameThumbnail(item: Folder) = thumbnailPath == item.thumbnailPath && thumbnail == item.thumbnail
            && thumbnailUri == item.thumbnailUri && thumbnailResId == item.thumbnailResId && backgroundId == item.backgroundId

}
