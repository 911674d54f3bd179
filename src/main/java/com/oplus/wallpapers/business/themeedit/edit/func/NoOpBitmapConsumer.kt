/*
 * A bitmap callback that discards its argument, for callers needing no reaction.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

val NoOpBitmapConsumer: (Bitmap) -> Unit = { /* no operation */ }
