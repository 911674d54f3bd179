// Stand-in for the maker's AI subsystem SDK class SDKLog: switches the SDK's debug logging.
package com.oplus.aisubsystem.sdk.common.utils

import android.content.Context
import com.oplus.aiunit.core.utils.AILog

object SDKLog {
    @JvmStatic
    fun init(context: Context, debug: Boolean) {
        AILog.init(context, debug)
    }
}
