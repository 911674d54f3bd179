/*
 * Groups string keys naming the task, completion callback and interval-setting methods, plus a
 * numeric error code for a dropped request frame, as public static constants.
 */
package com.oplus.aiunit.clarityenhanced.constants;

/**
 * 定义了一些常量，用于配置请求参数和表示处理状态.
 */
public final class AINewMirrorRequestParamConstant {
    /**
     * 设置任务方法
     */
    public static final String METHOD_TASK = "method_task";

    /**
     * 完成回调方法
     */
    public static final String CALLBACK_METHOD_ON_COMPLETE = "callback_method_on_complete";

    /**
     * 设置定时查询任务间隔方法
     */
    public static final String METHOD_SET_INTERVAL = "method_set_interval";

    /**
     * 请求丢帧
     */
    public static final int ERROR_CODE_DROP = 800015;

    /**
     * Only instance; the private constructor blocks any other.
     */
    public static final AINewMirrorRequestParamConstant INSTANCE = new AINewMirrorRequestParamConstant();

    private AINewMirrorRequestParamConstant() {

    }
}
