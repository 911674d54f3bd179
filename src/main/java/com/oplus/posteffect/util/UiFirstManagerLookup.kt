/*
 * Supplies the OplusUIFirstManager singleton as the lazy initializer that UiFirstUtil uses.
 */
package com.oplus.posteffect.util

import com.oplus.uifirst.OplusUIFirstManager

internal object UiFirstManagerLookup : () -> OplusUIFirstManager {
    override fun invoke(): OplusUIFirstManager {
        return OplusUIFirstManager.getInstance()
    }
}
