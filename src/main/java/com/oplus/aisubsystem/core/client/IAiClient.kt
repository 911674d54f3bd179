/*
 * Declares the contract for a client that drives an AI inference unit: callers register an
 * AiClientCallback for status, then move through prepare, start, infer with FramePackage inputs,
 * stop, release and destroy, and can query state and running resources along the way.
 */
package com.oplus.aisubsystem.core.client

import android.os.Bundle
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.ParamPackage

/**
 * start and stop default their ParamPackage to null, so implementations must handle a call with no
 * parameters, while prepare and release always require one.
 */
interface IAiClient {

    /**
     * 客户端是否可用
     */
    fun isSupported(): Boolean

    /**
     * [prepare]是否被调用过
     */
    fun isActive(): Boolean

    /**
     * 注册callback
     */
    fun registerUnitStatus(callback: AiClientCallback)

    /**
     * 注销callback
     */
    fun unregisterUnitStatus(callback: AiClientCallback)

    /**
     * 获取ai clint当前状态
     */
    fun getUnitState(): Int

    /**
     * 获取Unit正在使用的资源的信息
     */
    fun getRunningInfo(): Bundle?

    /**
     * 获取Unit正在使用的资源类型
     */
    fun getRunningType(): Int

    /**
     * 准备Ai中台环境，预加载资源库等
     */
    fun prepare(params: ParamPackage)

    /**
     * 请求开始AI推理任务
     */
    fun start(params: ParamPackage? = null)

    /**
     * 执行AI推理任务
     */
    fun infer(inputFrame: FramePackage)

    /**
     * 请求停止AI推理任务
     */
    fun stop(params: ParamPackage? = null)

    /**
     * 释放资源库
     */
    fun release(params: ParamPackage)

    /**
     * 销毁Unit当前实例
     */
    fun destroy()
}
