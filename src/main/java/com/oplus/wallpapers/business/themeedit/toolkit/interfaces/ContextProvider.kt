package com.oplus.wallpapers.business.themeedit.toolkit.interfaces

import android.content.Context
import android.content.res.Configuration

/**
 * A context wrapper that sizes its resources for one screen and can hand back the context it wraps.
 */
interface ContextProvider {

    /** The context this one wraps (the host activity). */
    fun provideContext(): Context

    /** Applies a new configuration to the wrapped resources. */
    fun updateConfig(configuration: Configuration?)
}
