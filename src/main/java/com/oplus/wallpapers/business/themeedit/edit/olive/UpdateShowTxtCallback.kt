/*
 * Notifies a listener of a newly detected static cover value.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

interface UpdateShowTxtCallback {
    fun updateStaticCoverValue(staticCoverDetectedValue: Float)
}
