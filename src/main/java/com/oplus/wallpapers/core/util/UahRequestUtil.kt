/*
 * Raises the GPU frequency for a limited time through the UAH resource client. openGpuAction reads
 * the available and current frequencies, picks the list entry at 80% of its length and acquires it
 * only if it is above the current frequency. When no usable entry exists, it acquires a
 * scene-named event instead. The handle is kept in resId for closeGpuAction to release.
 */
package com.oplus.wallpapers.core.util

import com.oplus.uah.UAHResClient
import com.oplus.uah.info.UAHEventRequest
import com.oplus.uah.info.UAHResRequest
import com.oplus.uah.info.UAHResourceInfo
import com.oplus.wallpapers.rely.utils.LogUtils

class UahRequestUtil {
    companion object {
        private const val TAG = "UahRequestUtil"
        private const val GPU = 16908432
        private const val GPU_LEVEL_AVAILABLE = 16908448
        private const val GPU_RATIO = 0.8
    }

    private val client: UAHResClient = UAHResClient.get(UahRequestUtil::class.java)
    /**
     * Handle from the last acquire call. The value -1 means nothing was acquired, so
     * closeGpuAction does nothing.
     */
    private var resId: Int = -1

    private fun getAvailableFreqs(): List<String> {
        // An empty state splits into one empty entry, which later fails toIntOrNull and leads to
        // the event fallback.
        return client.getResState(GPU_LEVEL_AVAILABLE).split(",").toList()
    }

    private fun getCurrentFreq(): String {
        return client.getResState(GPU)
    }

    fun closeGpuAction() {
        if (resId != -1) {
            LogUtils.info(TAG, "closeGPUAction:$resId")
            client.release(resId)
        }
    }

    fun openGpuAction(sceneName: String, duration: Int = 10000) {
        val resourceList = ArrayList<UAHResourceInfo>()
        val availableFreqs = getAvailableFreqs()
        val currentFreq = getCurrentFreq().toIntOrNull() ?: -1
        // Example: 10 entries give index 8 (10 * 0.8 = 8.0). A single entry gives index 0.
        val gpuFreqIndex = (availableFreqs.size * GPU_RATIO).toInt()
        val upFreqGPU: Int? = availableFreqs.getOrNull(gpuFreqIndex)?.toIntOrNull()
        if (upFreqGPU != null && upFreqGPU >= 0) {
            // No request is made when the chosen frequency does not exceed the current one, and
            // resId keeps its earlier value.
            if (upFreqGPU <= currentFreq) {
                LogUtils.warning(
                    TAG, "openGPUAction updateFraqGpu error currentFreg > upFreqGPU, " +
                            "upFreqGPU:$upFreqGPU,  currentFreq:$currentFreq"
                )
                return
            }
            resourceList.add(UAHResourceInfo(android.R.id.accessibilitySystemActionPowerDialog, upFreqGPU.toString()))
            resId = client.acquireResource(UAHResRequest(duration, resourceList))
        } else {
            // Used when the index is out of range or the entry is not a non-negative integer.
            resId = client.acquireEvent(UAHEventRequest(84, sceneName, duration, null))
        }
        LogUtils.info(
            TAG, "resId:$resId, availableFreq:$availableFreqs, currentFreq:$currentFreq" +
                    ",  gpuFreqIndex:$gpuFreqIndex,  upFreqGPU:$upFreqGPU"
        )
    }
}
