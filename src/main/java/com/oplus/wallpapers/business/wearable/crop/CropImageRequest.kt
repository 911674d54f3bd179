/*
 * Carries what a crop screen needs: source and output images, output size, and an optional earlier
 * crop.
 */
package com.oplus.wallpapers.business.wearable.crop

import android.net.Uri

class CropImageRequest(
    val originImage: Uri,
    val cropImage: Uri,
    val cropWidth: Int,
    val cropHeight: Int,
    val cropInfo: CropInfo?
)
