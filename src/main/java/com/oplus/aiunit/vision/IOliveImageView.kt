/*
 * Lets callers reach the underlying View whatever class implements this.
 */
package com.oplus.aiunit.vision

import android.view.View

/** A view that shows the cover of a live (Olive) photo; gives the view it draws in. */
interface IOliveImageView {
    fun getView(): View
}
