// Stand-in for the media kit's (repackaged media3) ExportResult (minified `h0`): what an export produced.
package com.oplus.mmediakit.media3.transformer

class h0(val durationMs: Long = -1L, val fileSizeBytes: Long = -1L)
