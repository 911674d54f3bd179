/*
 * Frame detector that adds its app tag to the extras Bundle as custom::biz_key, using a fixed
 * default tag unless the three-argument constructor supplies one.
 */
package com.oplus.aiunit.aikit.base.aisdk.common

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.base.FrameDetector

open class BaseDetector<IP : BaseInputSlot, OP : BaseOutputSlot> constructor(
    context: Context, detectorName: String
) : FrameDetector<IP, OP>(context, detectorName) {

    companion object

    private var appTag: String = "defaultAppTag"

    constructor(context: Context, detectorName: String, appTag: String) : this(
        context, detectorName
    ) {
        this.appTag = appTag
    }

    override fun getExtras(): Bundle {
        return super.getExtras().apply {
            putString("custom::biz_key", appTag)
        }
    }

}
