// Stand-in for the maker's AI unit SDK class DownloadRequest: what to download from the AI plugin store and how to report it.
package com.oplus.aiunit.download.api

import com.oplus.aiunit.download.core.DownloadListener

class DownloadRequest {
    var detectName: String = ""
    var enableProgressUI: Boolean = false
    var enableCellular: Boolean = false
    var enableProgressCallback: Boolean = false
    var skipConfirmUI: Boolean = false
    var unitIds: List<Int>? = null
    var downloadListener: DownloadListener? = null
    var terms: CustomTerms? = null
}
