package com.oplus.wallpapers.business.themeedit.edit.olive

/**
 * Saves the controller's origin bitmap as a PNG small image, then stores its file-provider URI on
 * the lock wallpaper style's playable media entity; the save still runs when that entity is null.
 */
suspend fun saveSmallOliveCoverUri(controller: OLivePhotoController) {
    val filePath = controller.wrapper.viewModelAggr.resourceSaver.saveOLiveSmallImage(controller.originBitmap, "image/png")
    val themeData = controller.wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
    themeData?.smallOliveCoverUri = "${controller.wrapper.viewModelAggr.resourceSaver.toFileProviderUri(filePath)}"
}
