package com.oplus.uxsupportlib.uxnetwork.internal.upload;

/**
 * 上传回调。
 *
 */
public interface UploadCallback {
}
