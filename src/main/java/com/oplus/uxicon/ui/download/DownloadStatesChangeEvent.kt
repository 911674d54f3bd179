/*
 * Waits for a finished download state of one target package. No request is sent; the answer is
 * read from the item lists that arrive in responses.
 */
package com.oplus.uxicon.ui.download

import android.content.ComponentName
import android.content.Context
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

class DownloadStatesChangeEvent(private val targetPkg: String, validDuration: Long) :
	DownloadEvent(EventType.DOWNLOAD_STATES_CHANGE, validDuration) {
	override fun getComponentName(): ComponentName? = null

	override fun isPersistent(): Boolean = true

    // Still needed while the target package has no finished download state
    override fun isDownloadNeeded(response: ResponseData?): Boolean = findTargetDownloadItem(response) == null

    /**
     * Returns the first item whose packageName equals targetPkg and whose state is FAILED or
     * SUCCESS; items still at PROGRESS_CHANGE or with a null state are skipped, and a null
     * response or list gives null.
     */
    private fun findTargetDownloadItem(response: ResponseData?): DownloadItem? {
        val iterator = response?.getItemList()?.iterator() ?: return null
        var item: DownloadItem
        while (iterator.hasNext()) {
            item = iterator.next()
            if (item.packageName != targetPkg) {
                continue
            }
            if (item.downloadState != DownloadItem.DOWNLOAD_STATE_FAILED &&
                item.downloadState != DownloadItem.DOWNLOAD_STATE_SUCCESS
            ) {
                continue
            }
            return item
        }
        return null
    }

	override fun sendRequest(context: Context, launcher: IconLauncher?, name: ComponentName?) {
        // Do nothing, no real request will be sent
    }

    /**
     * Null here means the target package has no finished state yet.
     */
    override fun parseResult(launcher: IconLauncher?, response: ResponseData?): DownloadItem? {
        var targetItem: DownloadItem? = findTargetDownloadItem(response)
        UxLogger.info("UxIconDownload_GIDR", "Got targetDownloadItem:$targetItem")
		return targetItem
	}

	companion object
}
