package com.oplus.aiunit.clarityenhanced.callback;

import com.oplus.aiunit.aikit.base.callback.BaseCallback;
import com.oplus.aiunit.clarityenhanced.data.DownloadData;
import com.oplus.aiunit.clarityenhanced.data.StatusRspData;
import com.oplus.aiunit.clarityenhanced.data.SubmitRspData;

/**
 * 回调类，包含各类情况的回调方法.
 */
public interface AINewMirrorCallback extends BaseCallback {
    /**
     * 上传文件成功后返回uri，内含submitId等
     *
     * @param resultData SubmitRspData
     */
    void onSubmit(SubmitRspData resultData);

    /**
     * 查询状态任务返回状态
     *
     * @param statusData StatusRspData
     */
    void onStatus(StatusRspData statusData);

    /**
     * 下载图片结束后返回结果
     *
     * @param isSuccess 是否成功
     * @param downloadData DownloadData
     */
    void onDownloadFinish(boolean isSuccess, DownloadData downloadData);

    /**
     * 任务完成.
     */
    void onComplete();
}
