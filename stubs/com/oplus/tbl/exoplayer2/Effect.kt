// Stand-in for the player SDK's (ExoPlayer fork) Effect: marks one video effect the player applies to its frames.
package com.oplus.tbl.exoplayer2

interface Effect
