/*
 * Immutable pair of an optional result string and an optional bitmap.
 */
package com.oplus.aiunit.vision.data

import android.graphics.Bitmap

data class ImageCloudResult(
    val result: String?,
    val bitmap: Bitmap?,
)
