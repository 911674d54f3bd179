/*
 * Sealed preview states: progress and error each hold a private Int, and an item state holds an
 * OnlineWallpaperItem.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem

sealed class PreviewState{
        class ProgressState(private val value: Int) : PreviewState()
        class ErrorState(private val value: Int) : PreviewState()

        class ItemState(val item: OnlineWallpaperItem) : PreviewState()
    }
