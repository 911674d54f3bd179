// Stand-in for the media kit's (repackaged media3) Effects (minified `x`): audio processors and video effects of an item.
package com.oplus.mmediakit.media3.transformer

import com.oplus.mmediakit.media3.effect.h1

class x(val audioProcessors: List<Any>, val videoEffects: List<h1>)
