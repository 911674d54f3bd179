package com.oplus.wallpapers.wallpaperpreview

import android.net.Uri

// Passes on the uri without mark when one was produced, otherwise the original uri.
internal class UriParsingCallback(
    private val defaultUri: Uri,
    private val callback: (Uri) -> Unit,
) : (String) -> Unit {

    override fun invoke(removeMarkUri: String) {
        // An empty string means no unmarked uri was produced, so the uri given at construction is
        // used.
        val imgUri = if (removeMarkUri.isNotEmpty()) {
            Uri.parse(removeMarkUri)
        } else {
            defaultUri
        }
        // The callback always runs exactly once per invocation, with either uri.
        callback(imgUri)
    }
}
