// Stand-in for the maker's AI unit SDK class CloudMattingRspData: the answer to a cloud matting request.
package com.oplus.aiunit.matting.data

import android.graphics.PointF

data class CloudMattingRspData(
    val status: Int,
    val msg: String?,
    val depthPath: Array<PointF>?
)
