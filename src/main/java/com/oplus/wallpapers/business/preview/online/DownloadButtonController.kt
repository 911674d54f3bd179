/*
 * Switches the online preview between a progress control and an apply button by toggling the
 * visibility and state of the two views passed in. setDownloadMode drives every switch,
 * isDownloading reads back which view is showing, and onDestroy dismisses any dialog held.
 */
package com.oplus.wallpapers.business.preview.online

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress
import com.oplus.wallpapers.business.preview.R

class DownloadButtonController(
    private val mContext: Context,
    private val mApplyButton: COUIButton,
    private val mDownloadButton: COUIInstallLoadProgress
) : DownloadTask {
    private var alertDialog: AlertDialog? = null

    /**
     * @param downloadMode 1: shows the progress, 2: shows the apply button, 3: shows the download button
     */
    override fun setDownloadMode(downloadMode: Int) {
        // Any mode other than 1, 2 or 3 throws IllegalArgumentException.
        when(downloadMode) {
            1 -> {
                mApplyButton.visibility = View.GONE
                mDownloadButton.visibility = View.VISIBLE
                mDownloadButton.state = 1
            }
            2 -> {
                mDownloadButton.visibility = View.GONE
                mApplyButton.visibility = View.VISIBLE
                mApplyButton.isEnabled = true
            }
            3 -> {
                mApplyButton.visibility = View.GONE
                mDownloadButton.visibility = View.VISIBLE
                mDownloadButton.state = 0
                mDownloadButton.setText(mDownloadButton.resources.getString(R.string.download))
            }
            else -> throw IllegalArgumentException("Illegal value of download mode $downloadMode")
        }
    }

    override fun isDownloading(): Boolean {
        // Visibility is the only state checked, so this is true after both mode 1 and mode 3, and
        // false after mode 2.
        return mDownloadButton.visibility  == View.VISIBLE
    }

    override fun onDestroy() {
        alertDialog?.dismiss()
    }
}
