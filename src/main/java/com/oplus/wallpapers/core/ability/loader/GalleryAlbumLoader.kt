/*
 * Asks a gallery content provider, through an unstable client, for an image's label ids and senior
 * score, and returns the provider's reply Bundle.
 */
package com.oplus.wallpapers.core.ability.loader

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.rely.utils.LogUtils

object GalleryAlbumLoader {
    const val TAG = "GalleryAlbumLoader_dym"

    private val AUTHORITY_URI: Uri = Uri.parse("content://com.open.gallery.smart.provider")
    const val AUTHORITY = "com.open.gallery.smart.provider"
    const val COLUMN_SENIOR_SCORE = "senior_score"
    const val COLUMN_SCENE_ID = "scene_id"

    /**
     * 查询label、senior_Score
     */
    @SuppressLint("Recycle")
    fun queryLabelIdsAndSeniorScore(context: Context, uri: Uri): Bundle? {
        val extras = Bundle().apply { putParcelable("imageUri", uri) }
        try {
            // Returns null when no client can be acquired, and use closes the client. If anything
            // throws, the request Bundle, holding only imageUri, is returned instead.
            return context.contentResolver.acquireUnstableContentProviderClient(AUTHORITY_URI)
                ?.use { client -> client.call("getLabelIdsAndSeniorScore", "", extras) }
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Provider not found: ${e.message}")
        }
        return extras
    }
}
