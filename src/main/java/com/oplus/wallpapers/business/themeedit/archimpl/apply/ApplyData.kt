/*
 * Carries the inputs for applying a wallpaper: what to render, where to save resources, and the
 * flags that shape the apply, with defaults for most.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.graphics.Bitmap
import android.view.View
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType

data class ApplyData(
    val scalableView: ScalableView?,
    val wallpaperMode: Int = 1,
    val saver: ThemeResourceSaver,
    val witchScreen: Int = 16,
    val isWideImage: Boolean = false,
    val scrollWithScreen: Boolean = false,
    val isSupportBackup: Boolean = false,
    val thumbnailView: View? = null,
    val wallpaperBitmap: Bitmap?,
    val wallpaperComponentName: String = "",
    val lockAndDeskLiveIsSame: Boolean = false,
    val playableMediaType: Int = PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE.mediaCode,
    val livePhotoPath: String = ""
)
