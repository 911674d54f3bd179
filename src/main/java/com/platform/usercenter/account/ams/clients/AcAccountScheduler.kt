/*
 * Coalesces concurrent async requests that share a methodId, so that only one underlying call runs
 * and every caller receives its single result. executeAsync moves onto the scheduler thread, where
 * executeAsyncImpl queues the caller's callback and, if no round is active, starts run on a worker
 * thread with a fresh inner callback. That callback returns through requestFinish to the scheduler
 * thread, and requestFinishImpl then sends the response to each queued caller on the callback
 * thread and clears the methodId's state. A round older than timeout is failed with
 * ERROR_REQUEST_TIMEOUT when the next request for the same methodId arrives.
 */
package com.platform.usercenter.account.ams.clients

import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

/**
 * 请求的调度者
 */
class AcAccountScheduler(val tag: String, private val baseAppId: String) {
    //超时时间
    var timeout = AcAccountConfig.DEFAULT_REQ_TIMEOUT

    /**
     * Start time of the active round for each methodId; no entry means no round is running.
     */
    private val executeTime = HashMap<String, Long>()
    /**
     * Callers waiting on each methodId's round, in arrival order; the whole list is removed when
     * the round finishes.
     */
    private val callbackMap = HashMap<String, ArrayList<AcInnerCallbackWrapper>>()
    /**
     * Inner callback of each methodId's current round; requestFinish compares against it by
     * identity to tell current responses from stale ones.
     */
    private val innerCallbackMap = HashMap<String, AcCallback<Any>>()

    private fun addCallback(methodId: String, traceId: String, callback: AcCallback<Any>) {
        val wrapper = AcInnerCallbackWrapper(traceId, callback)
        val list = this.callbackMap.get(methodId)
        if (list != null) {
            list.add(wrapper)
        } else {
            val newList = ArrayList<AcInnerCallbackWrapper>()
            this.callbackMap.put(methodId, newList)
            newList.add(wrapper)
        }
    }

    /**
     * Returns true while a round started no more than timeout ms ago. Example with timeout 5000
     * and a start at 1000: a call at 4000 gives true; a call at 7000 fails the old round, records
     * 7000 and returns false so the caller starts a new round. A start time later than now also
     * counts as expired.
     */
    private fun isExecuting(methodId: String): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val preExecuteTime = if (this.executeTime.get(methodId) == null) {
            this.executeTime.put(methodId, currentTimeMillis)
            0L
        } else {
            this.executeTime.get(methodId)?:0L
        }
        AcLogUtil.i(tag, "isExecuting pre = $preExecuteTime, current = $currentTimeMillis , timeout = $timeout")
        if (preExecuteTime > 0L) {
            if (currentTimeMillis - preExecuteTime <= this.timeout && preExecuteTime <= currentTimeMillis) {
                return true
            }
            onAsyncTimeout(methodId)
            // Required because onAsyncTimeout has just removed this entry through
            // requestFinishImpl.
            this.executeTime.put(methodId, currentTimeMillis)
        }
        return false
    }

    /**
     * Removing the inner callback first makes any late response from this round stale in
     * requestFinish.
     */
    private fun onAsyncTimeout(methodId: String) {
        AcLogUtil.e(tag, "onAsyncTimeout, methodId: $methodId, appId: $baseAppId")
        this.innerCallbackMap.remove(methodId)
        requestFinishImpl(
            methodId,
            AcApiResponse<Any>(
                ResponseEnum.ERROR_REQUEST_TIMEOUT.code,
                ResponseEnum.ERROR_REQUEST_TIMEOUT.remark
            )
        )
    }

    /**
     * Runs on whichever thread run's callback fires from, so the map check is posted to the
     * scheduler thread.
     */
    private fun requestFinish(traceId: String, methodId: String, response: Any, from: AcCallback<Any>) {
        AcLogUtil.i(
            tag,
            "requestFinish response traceId:" + traceId + " " + methodId + " on " + Thread.currentThread().id + ",appId: $baseAppId}"
        )
        AcThreadPoolUtils.runOnSchedulerThread(object : Runnable {
            override fun run() {
                // A late response from a round that already timed out is dropped; the new round
                // for this methodId is still running.
                if (this@AcAccountScheduler.innerCallbackMap.get(methodId) === from) {
                    this@AcAccountScheduler.requestFinishImpl(methodId, response)
                } else {
                    AcLogUtil.i(tag, "ignore stale response traceId: $traceId, methodId: $methodId")
                }
            }
        })
    }

    private fun requestFinishImpl(methodId: String, response: Any) {
        // A response that is not an AcApiResponse throws ClassCastException here.
        response as AcApiResponse<*>
        AcLogUtil.i(
            tag,
            "requestFinishImpl response " + methodId + " on " + Thread.currentThread().id + ", code: " + response.code + ", appId: $baseAppId, size: " + this.callbackMap.get(
                methodId
            )?.size
        )
        // The list is taken out before dispatch, so callers arriving afterwards start a new round.
        val map = this.callbackMap.remove(methodId)
        if (map != null) {
            for (call in map) {
                AcLogUtil.i(tag, "requestFinishImpl callback traceId: ${call.traceId}")
                // Each caller is notified in its own task on the callback thread rather than on
                // the scheduler thread.
                AcThreadPoolUtils.runOnSchedulerCallBackThread(object : Runnable {
                    override fun run() {
                        AcLogUtil.i(
                            tag,
                            "runOnSchedulerCallBackThread callback call traceId: ${call.traceId}"
                        )
                        call.callback.call(response)
                        AcLogUtil.i(
                            tag,
                            "runOnSchedulerCallBackThread callback finish traceId: ${call.traceId}"
                        )
                    }
                })
            }
        }
        this.innerCallbackMap.remove(methodId)
        this.executeTime.remove(methodId)
    }

    fun <T> executeAsync(
        methodId: String,
        traceId: String,
        callback: AcCallback<AcApiResponse<T>>,
        run: (AcCallback<Any>) -> Unit
    ) {
        AcLogUtil.i(tag, "executeAsync $methodId , appId: $baseAppId, traceId: $traceId")
        AcThreadPoolUtils.runOnSchedulerThread(object : Runnable {
            override fun run() {
                executeAsyncImpl(
                    methodId,
                    traceId,
                    callback,
                    run
                )
            }
        })
    }

    fun <T> executeAsyncImpl(
        methodId: String,
        traceId: String,
        callback: AcCallback<AcApiResponse<T>>,
        run: (AcCallback<Any>) -> Unit
    ) {
        val isExecuting = isExecuting(methodId)
        AcLogUtil.i(
            tag,
            "executeAsyncImpl $methodId , isExecuting: $isExecuting, appId: $baseAppId, traceId: $traceId"
        )
        // Every caller is queued, including the one that starts the round, so all of them receive
        // the result through this list.
        addCallback(methodId, traceId, callback as AcCallback<Any>)
        if (!isExecuting) {
            // Each round gets a new object, so its identity marks the round.
            val innerCallback = object : AcCallback<Any> {
                override fun call(response: Any) {
                    requestFinish(traceId, methodId, response, this)
                }
            }
            this.innerCallbackMap.put(methodId, innerCallback)
            // run must eventually call innerCallback; otherwise waiters are released only by a
            // timeout triggered by a later request.
            AcThreadPoolUtils.runOnWorkerThread(object : Runnable {
                override fun run() {
                    AcLogUtil.i(
                        tag,
                        "executeAsyncImpl $methodId on " + Thread.currentThread().id + ", appId: $baseAppId"
                    )
                    run.invoke(innerCallback)
                }
            })
        }
    }
}
