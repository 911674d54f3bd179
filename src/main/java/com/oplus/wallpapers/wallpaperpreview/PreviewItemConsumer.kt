package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem

// Callback that ignores the item.
internal val PreviewItemConsumer = { previewItem: StaticWallpaperPreviewItem ->
}
