// Stand-in for the maker's AI unit SDK interface SettingsCallback: results of AI settings pages (privacy guide, update check).
package com.oplus.aiunit.toolkits.callback

interface SettingsCallback {
    fun onError(result: Int) {}
    fun onSwitch(result: Int) {}
    fun onUI(result: Int) {}
}
