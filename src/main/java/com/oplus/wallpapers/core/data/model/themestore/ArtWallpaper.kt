/*
 * Represents one art wallpaper topic as a home list item and gives RecyclerView's DiffUtil a
 * callback for it. Items are matched by id. Contents are compared on thumbnail, topic name, period
 * and the ordered picUrls of the topic's product items. When contents differ, getChangePayload
 * reports which of those four parts changed as an Int bitmask of PAYLOAD_* flags, so a binder can
 * redraw only those parts.
 */
package com.oplus.wallpapers.core.data.model.themestore

import androidx.recyclerview.widget.DiffUtil
import com.oplus.themestore.dtos.ArtTopicDto
import com.oplus.wallpapers.core.data.model.bean.HomeListItem

data class ArtWallpaper(
    val id: String,
    val thumbnailUri: String,
    val artTopicDto: ArtTopicDto
) : HomeListItem {
    override val homItemType: HomeListItem.Type
        get() = HomeListItem.Type.ART_WALLPAPER

    class DiffHelper : DiffUtil.ItemCallback<ArtWallpaper>() {
        override fun areItemsTheSame(
            oldItem: ArtWallpaper,
            newItem: ArtWallpaper
        ): Boolean {
            // Identity rests on id alone, so a changed thumbnail or topic keeps the same row and
            // is handled as a content change.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ArtWallpaper,
            newItem: ArtWallpaper
        ): Boolean {
            return oldItem.thumbnailUri == newItem.thumbnailUri
                    && oldItem.artTopicDto.name == newItem.artTopicDto.name
                    && oldItem.artTopicDto.period == newItem.artTopicDto.period
                    && areTopicItemsTheSame(oldItem.artTopicDto, newItem.artTopicDto)
        }

        /**
         * Flags are OR-ed together; e.g. a new thumbnail and a new period give 1 or 4 = 5. If none
         * of the four checks differ, 0 is returned.
         */
        override fun getChangePayload(
            oldItem: ArtWallpaper,
            newItem: ArtWallpaper
        ): Any? {
            var payload = 0

            if (oldItem.thumbnailUri != newItem.thumbnailUri) {
                payload = payload or PAYLOAD_THUMBNAIL
            }
            if (oldItem.artTopicDto.name != newItem.artTopicDto.name) {
                payload = payload or PAYLOAD_NAME
            }
            if (oldItem.artTopicDto.period != newItem.artTopicDto.period) {
                payload = payload or PAYLOAD_PERIOD
            }
            if (!areTopicItemsTheSame(oldItem.artTopicDto, newItem.artTopicDto)) {
                payload = payload or PAYLOAD_ITEMS
            }
            return payload
        }

        /**
         * Lists of different sizes differ at once; otherwise items are compared pairwise by
         * position, so the same URLs in another order count as changed, and product fields other
         * than picUrl are ignored.
         */
        private fun areTopicItemsTheSame(
            oldArtTopicDto: ArtTopicDto,
            newArtTopicDto: ArtTopicDto
        ): Boolean {
            val oldProductItems = oldArtTopicDto.artProductItems
            val newProductItems = newArtTopicDto.artProductItems
            if (oldProductItems.size != newProductItems.size) {
                return false
            }
            for (index in oldProductItems.indices) {
                val oldArtProductDto = oldProductItems[index]
                val newArtProductDto = newProductItems[index]
                if (oldArtProductDto.picUrl != newArtProductDto.picUrl) {
                    return false
                }
            }
            return true
        }
    }

    companion object {
        /**
         * Each flag is a distinct power of two, so flags can be combined in one Int and tested
         * with a bitwise and.
         */
        const val PAYLOAD_THUMBNAIL = 1
        const val PAYLOAD_NAME = 2
        const val PAYLOAD_PERIOD = 4
        const val PAYLOAD_ITEMS = 8
    }
}
