/*
 * Holds the settings of one cloud matting call, which VideoMattingInputSlot.setVideoMattingInput
 * copies into slot parameters.
 */
package com.oplus.aiunit.matting.request

class CloudMattingRequest(
    var requestId: String?,
    var pkg: String,
    var appVersion: String?,
    var frames: Int,
    var type: String?,
    var imageUri: String?,
    var imageBackUri: String?,
    var videoUri: String?,
    var videoBackUri: String?,
    timeoutValue: Long = 20000L
) {

    /**
     * Defaults to 20000 when no value is passed, and stays mutable after construction.
     */
    var timeoutValue: Long = timeoutValue

}
