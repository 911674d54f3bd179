/*
 * Single callback that receives an UploadState when an upload reports its result.
 */
package com.oplus.uxsupportlib.uxnetwork.upload;

/**
 * 上传监听。
 *
 */
public interface UploadListener {
    void onResult(UploadState result);
}
