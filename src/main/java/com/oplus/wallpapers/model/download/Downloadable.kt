/*
 * One item to fetch: its id, source URL, expected MD5 and target file.
 */
package com.oplus.wallpapers.model.download

import java.io.File

data class Downloadable<IdType>(val id: IdType, val url: String, val md5: String, val file: File)
