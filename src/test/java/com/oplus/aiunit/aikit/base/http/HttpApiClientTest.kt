/*
 * Checks that a per-request timeout of 1000 on a BaseRequest ends a call to a server that accepts
 * the connection but never answers. A loopback ServerSocket takes the connection on a daemon
 * thread, and a replacement ShadowLog stream blocks whichever thread prints the "Setting custom
 * timeout" line until that accept has happened. The callback's onError counts down the latch that
 * the final assertion waits on, and the finally block restores the log stream.
 */
package com.oplus.aiunit.aikit.base.http

import com.oplus.aiunit.aikit.base.http.callback.HttpResultCallback
import com.oplus.aiunit.aikit.base.http.utils.OdinHeaderConfig
import com.oplus.aiunit.aikit.base.request.BaseRequest
import java.io.OutputStream
import java.io.PrintStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HttpApiClientTest {
    @Test
    fun customTimeoutHoldsWhenTheWorkerStartsTheCallFirst() {
        val context = RuntimeEnvironment.getApplication()
        val apiClient = HttpApiClient()
        apiClient.initConfig(context, null, OdinHeaderConfig(context, "1", "1", context.packageName, "test"))
        // Port 0 lets the system pick a free port, and the backlog of 1 queues a single
        // connection; use closes the server when the test ends.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            // The server takes the connection and never answers.
            var client: Socket? = null
            val accepted = CountDownLatch(1)
            // runCatching swallows the exception that accept throws if the server closes while it
            // is still waiting; the socket is kept so finally can close it.
            thread(isDaemon = true) { runCatching { client = server.accept(); accepted.countDown() } }
            // Holds the "Setting custom timeout" log line until the worker thread has connected
            // (or 3 s), so the outcome does not hang on which thread runs first.
            val oldStream = ShadowLog.stream
            // Only println(String?) is overridden, so every other print goes to the null stream
            // and is discarded.
            ShadowLog.stream = object : PrintStream(OutputStream.nullOutputStream()) {
                override fun println(x: String?) {
                    // The result of await is ignored, so after 3 s logging goes on whether or not
                    // a connection came.
                    if (x?.contains("Setting custom timeout") == true) accepted.await(3, TimeUnit.SECONDS)
                }
            }
            val failed = CountDownLatch(1)
            try {
                val request = BaseRequest().apply { timeout = 1000 }
                apiClient.postRequest("req", request, "http://127.0.0.1:${server.localPort}/",
                    object : HttpResultCallback {
                        // onSuccess does nothing, so an answered call leaves the latch at 1 and
                        // the assertion fails after 10 s.
                        override fun onError(code: Int, message: String?) = failed.countDown()
                        override fun onSuccess(res: String?) {}
                    })
                // The 1000 ms timeout ends the call long before the client's 30000 ms.
                assertTrue(failed.await(10, TimeUnit.SECONDS))
            } finally {
                ShadowLog.stream = oldStream
                // Closing the accepted socket drops the connection that the server never answered.
                client?.close()
            }
        }
    }
}
