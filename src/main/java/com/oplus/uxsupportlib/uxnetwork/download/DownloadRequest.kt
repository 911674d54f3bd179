/*
 * Describes one file download as an Endpoint with a URL and optional name, plus the target file
 * and the resume settings. Callers fill a Builder, and build checks the resume settings before
 * calling the private constructor, so every request that exists has passed those checks. The
 * Builder's defaults describe a fresh full download: partial download off, 0 bytes done and a
 * total of -1.
 */
package com.oplus.uxsupportlib.uxnetwork.download

import com.oplus.uxsupportlib.uxnetwork.Endpoint
import java.io.File

/**
 * Private, so instances come only from Builder.build after its checks; url and name are handed to
 * Endpoint.
 */
class DownloadRequest private constructor(name : String?,
                                           url : String,
                                           val savingFile : File,
                                           enablePartialDownload : Boolean,
                                           downloadedByte : Long,
                                           totalByte : Long
    ) : Endpoint(url, name) {

        /**
         * Read-only copies of the constructor values, fixed once build returns.
         */
        val downloadedByte = downloadedByte
        val enablePartialDownload = enablePartialDownload
        val totalByte = totalByte


    class Builder(mUrl : String, mSavingFile : File) {
        private val url = mUrl
        private val savingFile = mSavingFile
        private var name : String? = null
        private var enablePartialDownload = false
        private var downloadedByte = 0L
        /**
         * -1 marks the total size as not yet known.
         */
        private var totalByte = -1L


        /**
         * Returns the same builder so calls can be chained before build.
         */
        fun setEnablePartialDownload(enable : Boolean) : Builder {
            this.enablePartialDownload = enable
            return this
        }

        /**
         * Checks only run when downloadedByte is positive; a fresh download with 0 bytes passes
         * regardless of the partial flag or totalByte.
         */
        fun build() : DownloadRequest {
            if(downloadedByte > 0) {
                // A resume offset is meaningless unless partial download is enabled, so build
                // fails with IllegalArgumentException instead.
                require(enablePartialDownload) {
                    "You must enable partial download with a " +
                            "nonzero value of downloaded byte $downloadedByte."
                }

                // The default totalByte of -1 means unknown, which fails this check, so resuming
                // needs a known size larger than the offset, e.g. 100 downloaded of 500.
                require(totalByte > downloadedByte) {
                    "Value of total byte $totalByte must be greater than " +
                            "value of downloaded byte $downloadedByte"
                }
            }
            // Arguments go in the constructor's order, with name before url.
            return DownloadRequest(name, url, savingFile, enablePartialDownload, downloadedByte, totalByte)
        }
    }

}
