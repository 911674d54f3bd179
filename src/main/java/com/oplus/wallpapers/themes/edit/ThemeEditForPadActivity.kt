/*
 * A subclass of ThemeEditActivity whose onCreate only calls the base implementation.
 */
package com.oplus.wallpapers.themes.edit

import android.os.Bundle

class ThemeEditForPadActivity : ThemeEditActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
