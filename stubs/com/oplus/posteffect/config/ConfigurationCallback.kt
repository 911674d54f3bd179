// Stand-in for the maker's blur-effect library interface com.oplus.posteffect.config.ConfigurationCallback: a configuration listener that can be switched on and off.
package com.oplus.posteffect.config

import android.content.res.Configuration

interface ConfigurationCallback {
    fun onConfigurationChanged(newConfig: Configuration)

    fun setListening(listening: Boolean)
}
