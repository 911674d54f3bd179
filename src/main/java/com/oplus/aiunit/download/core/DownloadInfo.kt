/*
 * Holds the sizes, group and state of a download, as passed to onQuery.
 */
package com.oplus.aiunit.download.core

class DownloadInfo {
    var fullSize: Long = 0
    var offsetSize: Long = 0
    var groupName: String = ""  // 组名
    /**
     * Stays -1 until a state is assigned.
     */
    var state: Int = -1         // 状态

    override fun toString(): String {
        return "DownloadInfo($groupName, $state)"
    }
}
