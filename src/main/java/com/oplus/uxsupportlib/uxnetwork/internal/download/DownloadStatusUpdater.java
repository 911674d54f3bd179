/*
 * Status updates for one download id, each gated by a varargs list of allowed current statuses and
 * reporting success as a boolean.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download;

public interface DownloadStatusUpdater {
    boolean updatePartialDownload(long downloadId, int status, long modifyTime, boolean deleted, int... allowedStatuses);

    boolean updateProgressIfIn(long downloadId, int status, long progress, long contentLength, long modifyTime, int... allowedStatuses);
}
