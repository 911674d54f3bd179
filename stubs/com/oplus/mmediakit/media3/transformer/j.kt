// Stand-in for the media kit's (repackaged media3) Composition (minified `j`): the media items of one export.
package com.oplus.mmediakit.media3.transformer

class j(val items: List<v>)
