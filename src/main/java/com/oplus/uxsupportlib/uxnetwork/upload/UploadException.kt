/*
 * Exception for a failed upload, carrying a numeric status besides its message.
 */
package com.oplus.uxsupportlib.uxnetwork.upload

class UploadException(val status: Int, message: String) : Exception(message)
