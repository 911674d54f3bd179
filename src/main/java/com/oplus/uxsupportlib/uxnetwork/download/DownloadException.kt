/*
 * Signals a failed download, carrying an integer status with the message.
 */
package com.oplus.uxsupportlib.uxnetwork.download

class DownloadException(private val mStatus : Int, message : String) : Exception(message) {
    val status  = mStatus
}
