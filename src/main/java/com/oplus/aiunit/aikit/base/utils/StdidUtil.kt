package com.oplus.aiunit.aikit.base.utils

import android.content.Context
import com.oplus.stdid.sdk.StdIdSdk
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.jvm.JvmStatic

/**
 * Utility for obtaining the device unique identifier.
 */
object StdidUtil {
    private const val TAG = "StdidUtil"
    
    // Timeout for device identifier acquisition (milliseconds)
    private const val DUID_TIMEOUT_MS = 2000L
    
    // Use @Volatile to ensure visibility of initialization state across threads
    @Volatile
    private var duid = ""

    /**
     * Obtain the device unique identifier (DUID).
     * Use double-checked locking to ensure thread safety and optimize concurrent performance.
     *
     * @param context ApplicationContext.
     * @return unique identifier of the device.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getDuid(context: Context): String {
        // Fast path: return directly if already initialized
        if (duid.isNotEmpty()) {
            return duid
        }
        
        // Slow path: synchronized initialization
        return synchronized(duidLock) {
            // Double-checked locking: check again
            if (duid.isNotEmpty()) {
                return@synchronized duid
            }
            
            LogUtil.i(TAG, "getDUID: starting initialization")
            
            // Use CountDownLatch to implement timeout mechanism
            val latch = CountDownLatch(1)
            
            // Start a new thread to get the device identifier.
            thread(name = "DUID-Initializer") {
                try {
                    // Any Throwable from the query is caught so the latch is always counted down
                    // in finally.
                    val stdid = StdIdSdk.getDuid(context)
                    val queriedDuid = stdid
                    if (!queriedDuid.isNullOrEmpty()) {
                        duid = queriedDuid
                    }
                } catch (e: Throwable) {
                    LogUtil.e(TAG, "Failed to get DUID", e)
                } finally {
                    latch.countDown()
                }
            }
            
            // Wait for the acquisition to complete or time out.
            val completed = latch.await(DUID_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            // On timeout the worker thread keeps running and may still write duid later.
            if (!completed) {
                LogUtil.w(TAG, "getDUID: initialization timed out after ${DUID_TIMEOUT_MS}ms")
            }
            
            // Use a fallback ID if still fails
            if (duid.isEmpty()) {
                LogUtil.w(TAG, "getDUID: falling back to generated ID")
                // Fallback is the millisecond clock followed by 0 to 9999, for example
                // "17000000000001234"; it is not guaranteed unique.
                duid = "" + System.currentTimeMillis() + (Math.random() * 10000).toInt()
            }
            
            LogUtil.i(TAG, "getDUID: initialization completed")
            // Once set, duid is never cleared, so a fallback value sticks for the life of the
            // process.
            duid
        }
    }


    /**
     * Initialize the context.
     *
     * @param context application context.
     */
    @JvmStatic
    fun initContext(context: Context) {
        StdIdSdk.init(context)
    }
    
    // Lock for device identifier initialization
    private val duidLock = Any()
}
