/*
 * Callback told of each uploaded chunk's index, chunk count and byte counts, returning a boolean.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.upload;

import com.oplus.uxsupportlib.uxnetwork.upload.UploadTaskBase;

import java.util.List;

/**
 * 上传结果处理接口。
 *
 */
public interface UploadResultHandler {
    boolean onChunkResult(long totalBytes, int chunkIndex, int totalChunks, List<UploadTaskBase> extendFields, long deltaBytes);
}
