/*
 * Mutable record of one download entry from a response; DownloadStatesChangeEvent matches
 * packageName and compares downloadState with the constants below.
 */
package com.oplus.uxicon.ui.download

data class DownloadItem(
	var downloadState: Int? = null,
	var packageName: String? = null,
	var theme: Int? = null,
	var requireDownload: Boolean? = null
) {
	companion object {
		const val DOWNLOAD_STATE_SUCCESS = 0
		const val DOWNLOAD_STATE_FAILED = 1
		const val DOWNLOAD_STATE_PROGRESS_CHANGE = 2
	}
}
