// Stand-in for the player SDK's (ExoPlayer fork) UnstableApi marker annotation.
package com.oplus.tbl.exoplayer2.util

@Retention(AnnotationRetention.BINARY)
annotation class UnstableApi
