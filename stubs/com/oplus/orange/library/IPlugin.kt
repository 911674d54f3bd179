// Stand-in for the maker's plugin loader interface IPlugin: life-cycle of a plugin loaded into a host.
package com.oplus.orange.library

import android.content.Context
import com.oplus.orange.plugin.ORuntime

interface IPlugin {
    fun onCreate(host: Context?, plugin: Context?) {}
    fun onCreate(host: Context, plugin: Context, runtime: ORuntime) {
        onCreate(host as Context?, plugin as Context?)
    }
    fun onDestroy() {}
}
