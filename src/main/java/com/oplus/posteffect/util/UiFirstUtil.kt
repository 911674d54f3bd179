/*
 * Sets the binder thread UX flag through a lazily obtained OplusUIFirstManager, but only when
 * BlurDrawableManager permits it.
 */
package com.oplus.posteffect.util

import com.oplus.posteffect.manager.BlurDrawableManager
import com.oplus.uifirst.OplusUIFirstManager

object UiFirstUtil {
    private val uiFirstManager: OplusUIFirstManager by lazy(UiFirstManagerLookup)

    @JvmStatic
    fun setUiFirst(isUz: Boolean) {
        // 仅在BlurDrawableManager允许时才为binder线程设置UX标记
        if (!BlurDrawableManager.isBinderThreadUxEnabled()) {
            return
        }
        // The manager is first fetched here, so a call that returns early never triggers its
        // lookup.
        uiFirstManager.setBinderThreadUxFlag(-1, if (isUz) 1 else 0)
    }
}
