/*
 * Sets up a base wallpaper controller whose bundle entity holds exactly one null bundle, so unlike
 * the GIF controller it carries no type extras.
 */
package com.oplus.wallpapers.business.preview.flip

import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.core.data.controller.BaseWallpaperController
import com.oplus.wallpapers.core.data.controller.BaseWallpaperController.BundleEntity

class PlaceholderWallpaperController(override val context: Context) : BaseWallpaperController(context) {


    init {
        val bundleEntityList = ArrayList<Bundle?>().apply {
            add(null)
        }
        bundleEntity = BundleEntity(bundleEntityList)
    }
}
