// Stand-in for the media kit's (repackaged media3) VideoFrameProcessingException.
package com.oplus.mmediakit.media3.common

class VideoFrameProcessingException(message: String?, cause: Throwable? = null) : Exception(message, cause)
