// Stand-in for the maker's player SDK class MediaUrl: the address of a media item to play.
package com.oplus.tblplayer.misc

import android.net.Uri

class MediaUrl private constructor(val uri: Uri) {
    override fun toString(): String = uri.toString()

    class Builder(private val uri: Uri) {
        constructor(url: String) : this(Uri.parse(url))

        fun build(): MediaUrl = MediaUrl(uri)
    }
}
