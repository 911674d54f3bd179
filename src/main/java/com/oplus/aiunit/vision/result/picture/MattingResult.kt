/*
 * Holds one matting output; every field has a default, so all arguments are optional.
 */
package com.oplus.aiunit.vision.result.picture

import android.graphics.Bitmap

data class MattingResult(
    val bitmap: Bitmap? = null,
    val boxInfo: MattingBoxInfo = MattingBoxInfo(),
    val contourPointList: ContourPointList? = ContourPointList(),
    val firstShape: ImageShape? = null
)
