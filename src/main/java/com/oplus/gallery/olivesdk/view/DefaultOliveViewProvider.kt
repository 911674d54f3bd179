/*
 * Holds an already-built cover image view and video view and hands them out as an OliveViewPair.
 */
package com.oplus.gallery.olivesdk.view

import android.content.Context

data class DefaultOliveViewProvider(
    private val context: Context,
    private val oliveImage: CoverImageView,
    private val oliveVideo: VideoView,
) : OliveViewPair {
    override fun getCoverView() = oliveImage
    override fun getVideoView() = oliveVideo
}
