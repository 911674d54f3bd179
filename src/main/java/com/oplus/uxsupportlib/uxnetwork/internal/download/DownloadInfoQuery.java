/*
 * A single lookup that resolves a download id to a DownloadListener2.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download;

import com.oplus.uxsupportlib.uxnetwork.download.DownloadListener2;

public interface DownloadInfoQuery {
    DownloadListener2 queryById(long downloadId);
}
