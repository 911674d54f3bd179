// Stand-in for the maker's AI subsystem SDK class PlatformUtils: whether the device offers the AI subsystem (here: the in-process AI service stand-in, always present).
package com.oplus.aisubsystem.sdk.common.utils

import android.content.Context
import com.oplus.aiunit.core.service.AIServiceStandIn

object PlatformUtils {
    @JvmStatic
    fun isAiSubSystemSupported(context: Context): Boolean = AIServiceStandIn.isAvailable()
}
