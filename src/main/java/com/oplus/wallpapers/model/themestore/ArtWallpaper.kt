/*
 * Represents one art-topic wallpaper entry in the home list and supplies the DiffUtil logic for
 * it. DiffHelper treats two entries as the same item when their ids match. It treats their
 * contents as the same only when the thumbnail, the topic name, the topic period and the picUrl of
 * every product item, in order, all match. When contents differ, getChangePayload returns an Int
 * bit mask built from the PAYLOAD constants, so a binder can refresh only the parts that changed.
 */
package com.oplus.wallpapers.model.themestore

import androidx.recyclerview.widget.DiffUtil
import com.oplus.themestore.dtos.ArtTopicDto
import v4.HomeItem
import v4.HomeItem.HomeItemType

data class ArtWallpaper(
    val id: String,
    val thumbnailUri: String,
    val artTopicDto: ArtTopicDto
) : HomeItem {
    override fun getHomeItemDiffCallback(): DiffUtil.ItemCallback<HomeItem> {
        return super.getHomeItemDiffCallback()
    }

    override fun getHomItemType(): HomeItemType = HomeItemType.ART_WALLPAPER

    class DiffHelper : DiffUtil.ItemCallback<ArtWallpaper>() {

        /**
         * Compares product lists position by position on picUrl alone. Lists of different sizes
         * never match, and two empty lists count as equal.
         */
        private fun areTopicItemsTheSame(
            artTopic1: ArtTopicDto,
            artTopic2: ArtTopicDto
        ): Boolean {
            val artProductItems1 = artTopic1.artProductItems
            val artProductItems2 = artTopic2.artProductItems
            if (artProductItems1.size != artProductItems2.size) {
                return false
            }
            val count = artProductItems1.size
            for (i in 0 until count) {
                if (artProductItems1[i].picUrl != artProductItems2[i].picUrl) {
                    return false
                }
            }
            return true
        }

        override fun areContentsTheSame(oldItem: ArtWallpaper, newItem: ArtWallpaper): Boolean {
            return oldItem.thumbnailUri == newItem.thumbnailUri && oldItem.artTopicDto.name == newItem.artTopicDto.name && oldItem.artTopicDto.period == newItem.artTopicDto.period && areTopicItemsTheSame(
                oldItem.artTopicDto,
                newItem.artTopicDto
            )
        }

        override fun areItemsTheSame(oldItem: ArtWallpaper, newItem: ArtWallpaper): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Each flag is its own bit, so adding them works like OR-ing them. For example, a new
         * thumbnail plus a new period gives 0x1 + 0x4 = 5. The result is 0 when none of the
         * tracked fields changed.
         */
        override fun getChangePayload(oldItem: ArtWallpaper, newItem: ArtWallpaper): Any? {
            // 图片变化
            var payload = 0
            if (oldItem.thumbnailUri != newItem.thumbnailUri) {
                payload += PAYLOAD_THUMBNAIL
            }
            // 标题变化
            if (oldItem.artTopicDto.name != newItem.artTopicDto.name) {
                payload += PAYLOAD_NAME
            }
            // 时期变化
            if (oldItem.artTopicDto.period != newItem.artTopicDto.period) {
                payload += PAYLOAD_PERIOD
            }
            // 醒图预览变化
            if (!areTopicItemsTheSame(oldItem.artTopicDto, newItem.artTopicDto)) {
                payload += PAYLOAD_ITEMS
            }
            return payload
        }
    }

    companion object {
        const val PAYLOAD_THUMBNAIL = 0x1

        const val PAYLOAD_NAME = 0x1 shl 1

        const val PAYLOAD_PERIOD = 0x1 shl 2

        const val PAYLOAD_ITEMS = 0x1 shl 3
    }
}
