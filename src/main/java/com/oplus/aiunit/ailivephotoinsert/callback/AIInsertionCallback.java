package com.oplus.aiunit.ailivephotoinsert.callback;

import com.oplus.aiunit.ailivephotoinsert.response.FinishRspData;
import com.oplus.aiunit.ailivephotoinsert.response.ProcessRspData;

/**
 * AI实况图片编辑回调
 */
public interface AIInsertionCallback extends BaseCallback {
    /**
     * 算法处理进度
     *
     * @param stage 阶段
     * @param progress 百分比
     */
    void onProcess(String stage, float progress);

    /**
     * 算法返回结果
     *
     * @param rspData 响应结果
     */
    void onDataAvailable(ProcessRspData rspData);

    /**
     * 请求结束回调
     *
     * @param rspData 响应结果
     */
    void onFinish(FinishRspData rspData);
}
