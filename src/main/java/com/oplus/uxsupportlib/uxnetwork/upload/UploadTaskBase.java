/*
 * Abstract base whose subclasses supply the path of the file to upload.
 */
package com.oplus.uxsupportlib.uxnetwork.upload;

/**
 * 上传任务基类。
 *
 */
public abstract class UploadTaskBase {
    public abstract String getFilePath();
}
