// Stand-in for the maker's player SDK class GlobalsConfig: process-wide player settings.
package com.oplus.tblplayer.config

import android.content.Context

class GlobalsConfig private constructor(val context: Context, val debug: Boolean) {
    class Builder(private val context: Context) {
        private var debug = false

        fun setDebug(debug: Boolean): Builder = apply { this.debug = debug }

        fun build(): GlobalsConfig = GlobalsConfig(context, debug)
    }
}
