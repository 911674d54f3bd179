package com.oplus.mmediakit.transcoder.export;

/**
 * This interface is used to tell the result of a {@link SimpleTranscoder} transcode.
 */
public interface TranscodeListener {
    /**
     * 转码成功
     * @param path 转码结果文件路径
     */
    void onSuccess(String path);
    /**
     * 转码失败
     * @param errorCode 错误码
     * @param errorMessage 错误说明
     */
    void onError(int errorCode, String errorMessage);
}
