/*
 * Store for download records keyed by id: check existence, insert a DownloadRequest and get a long
 * back, delete one or many, and observe as LiveData.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download;

import androidx.lifecycle.LiveData;

import com.oplus.uxsupportlib.uxnetwork.download.DownloadRequest;

public interface DownloadInfoStore {
    boolean exists(long downloadId);

    long insert(DownloadRequest request);

    void deleteById(long downloadId);

    int deleteByIds(long... downloadIds);

    LiveData observeById(long downloadId);
}
