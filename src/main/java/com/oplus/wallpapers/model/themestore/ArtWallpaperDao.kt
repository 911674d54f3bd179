/*
 * Loads art topics through the theme store query and exposes them with a topic count, which comes
 * from the total field of the first topic.
 */
package com.oplus.wallpapers.model.themestore

import android.content.Context
import com.oplus.themestore.dtos.ArtTopicDto
import r3.ThemeStoreQuery
import x4.Logger

class ArtWallpaperDao(private var mContext: Context) {
    private var mArtWallpapers: List<ArtTopicDto>? = null
    private var mTopicCount: Int = 0

    val topicCount: Int
        get() = this.mTopicCount

    val topics: List<ArtTopicDto>?
        get() = this.mArtWallpapers

    fun refreshData() {
        this.mArtWallpapers = ThemeStoreQuery.queryList(this.mContext, ArtTopicDto::class.java)

        val mArtWallpapers1 = this.mArtWallpapers
        // On a null or empty result, topics becomes that result but the topic count keeps its
        // previous value.
        if (mArtWallpapers1 == null || mArtWallpapers1.isEmpty()) {
            Logger.w(TAG, "refreshData: Art wallpaper data return empty.")
        } else {
            this.mTopicCount = this.mArtWallpapers?.get(0)?.total ?: 0
        }
    }
}
