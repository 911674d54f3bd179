// Stand-in for the media kit's (repackaged media3) util Size (minified `y`): a width and height.
package com.oplus.mmediakit.media3.common.util

data class y(val width: Int, val height: Int)
