/*
 * Immutable value holding one downloadable file's code, URL, bucket name, style and type.
 */
package com.oplus.aiunit.clarityenhanced.data

data class DownloadData(
    val code: Int,
    val url: String,
    val bucketName: String,
    val style: String,
    val type: String
)
