/*
 * A single process-wide slot holds at most one dialog; it starts as null, and callers set and
 * clear it.
 */
package com.oplus.wallpapers.wearable.preview.previewall

import androidx.appcompat.app.AlertDialog

/** Holds the watch-preview page's loading dialog, kept outside the activity (see setLoadingVisible). */
internal object DialogHolder {
    var dialog: AlertDialog? = null
}
