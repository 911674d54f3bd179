// Stand-in for the maker's system wrapper class com.oplus.wrapper.content.res.Configuration: reads the platform Configuration's window configuration.
package com.oplus.wrapper.content.res

import android.app.WindowConfiguration

class Configuration(private val configuration: android.content.res.Configuration) {
    val windowConfiguration: WindowConfiguration?
        get() = configuration.windowConfiguration
}
