// Stand-in for the maker's AI unit SDK interface AIContext: what a slot needs from the detector it belongs to.
package com.oplus.aiunit.core.base

import android.content.Context

interface AIContext {
    fun getAppContext(): Context
    fun getDetectName(): String
}
