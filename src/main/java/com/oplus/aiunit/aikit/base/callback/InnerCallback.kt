/*
 * Adds a default no-op onDispatch hook for tagged frame packages.
 */
package com.oplus.aiunit.aikit.base.callback

import com.oplus.aiunit.core.FramePackage

interface InnerCallback : BaseCallback {
    fun onDispatch(tag: String?, callbackType: String, fp: FramePackage?) {}
}
