/*
 * Bitmap listener that ignores every bitmap passed to it, doing nothing.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

val NoOpBitmapListener: (Bitmap) -> Unit = { /* no operation */ }
