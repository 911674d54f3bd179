/*
 * Bundles what one download needs: an id, a URL, an MD5 string and a target File.
 */
package com.oplus.wallpapers.core.data.model.download

import java.io.File

data class Downloadable<IdType>(
    val id: IdType,
    val url: String,
    val md5: String,
    val file: File,
)
