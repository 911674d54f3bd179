/*
 * Builds one OkHttp client from a NetworkConfig and wraps it in a single Retrofit instance. That
 * Retrofit instance, a UxLogger built from the config's flags, and the config itself are then
 * handed to separate HTTP, download and upload handlers. Every call made through the client passes
 * through a retry interceptor that repeats requests that throw or come back unsuccessful.
 * Instances come only from create, which uses a builder-default config when none is given. The
 * public methods pass straight through: execute goes to the HTTP handler, and every download
 * method goes to the download store built in init.
 */
package com.oplus.uxsupportlib.uxnetwork

import android.content.Context
import androidx.lifecycle.LiveData
import com.oplus.uxsupportlib.uxnetwork.download.DownloadRequest
import com.oplus.uxsupportlib.uxnetwork.download.DownloadTask
import com.oplus.uxsupportlib.uxnetwork.http.HttpRequest
import com.oplus.uxsupportlib.uxnetwork.http.HttpResult
import com.oplus.uxsupportlib.uxnetwork.internal.download.DownloadInfoStore
import com.oplus.uxsupportlib.uxnetwork.internal.download.DownloadManagerImpl
import com.oplus.uxsupportlib.uxnetwork.internal.http.HttpRequestHandler
import com.oplus.uxsupportlib.uxnetwork.internal.http.HttpRequestManagerImpl
import com.oplus.uxsupportlib.uxnetwork.internal.upload.UploadCallback
import com.oplus.uxsupportlib.uxnetwork.internal.upload.UploadManagerImpl
import com.oplus.uxsupportlib.uxnetwork.internal.util.UxLogger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import java.io.IOException

class NetworkClient private constructor(
    context: Context,
    private val config: NetworkConfig) {

    companion object {
        fun create(context: Context, config: NetworkConfig?): NetworkClient {
            return NetworkClient(
                context,
                config ?: NetworkConfig.NetworkConfigBuilder().build()
            )
        }
    }

    /**
     * Shared by the HTTP, download and upload handlers through the one Retrofit instance, so all
     * of them use the same interceptor, timeouts and connection pool.
     */
    private val okHttpClient: OkHttpClient
    private val retrofit: Retrofit
    private val networkPolicy: UxLogger
    private val httpExecutor: HttpRequestHandler
    private val downloadManager: DownloadInfoStore
    private val uploadManager: UploadCallback

    /**
     * Order matters here: okHttpClient must exist before retrofit, and retrofit and networkPolicy
     * must exist before the three handlers that receive them.
     */
    init {
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(RetryInterceptor(maxRetries = config.maxRetries))
            .apply {
                // Each timeout is set only when configured; a null Pair leaves OkHttp's own
                // default in place.
                config.connectTimeout?.let { (connect, timeUnit) ->
                    connectTimeout(connect, timeUnit)
                }
            }
            .apply {
                config.readTimeout?.let { (read, timeUnit) ->
                    readTimeout(read, timeUnit)
                }
            }
            .apply {
                config.writeTimeout?.let { (write, timeUnit) ->
                    writeTimeout(write, timeUnit)
                }
            }
            .apply {
                config.cookieJar?.let { cookieJar(it) }
            }
            .apply {
                config.connectionPool?.let { connectionPool(it) }
            }
            .build()

        // Retrofit rejects a base URL whose path does not end in "/" when build runs.
        retrofit =
            Retrofit.Builder()
            .client(okHttpClient)
                .baseUrl(config.baseUrl)
                .build()

        // 0 when disabled, otherwise 1 in strict mode and 2 when not
        networkPolicy = UxLogger(
                when {
                    // A disabled config wins over strictMode: the builder defaults (enabled false,
                    // strictMode true) give level 0.
                    !config.enabled -> 0
                    config.strictMode -> 1
                    else -> 2
                }
            )
        httpExecutor = HttpRequestManagerImpl(
            retrofit,
            networkPolicy,
            config
            )

        // It receives the application context, so the manager never holds the caller's
        // shorter-lived context.
        downloadManager = DownloadManagerImpl(
            context = context.applicationContext,
            retrofit = retrofit,
            mLogUtils = networkPolicy,
            networkConfiguration = config
            )

        uploadManager =
            UploadManagerImpl(
                retrofit = retrofit,
                mLogUtils = networkPolicy,
                networkConfiguration = config
            )

        config.urlResolver?.let { }
    }

    /**
     * Each request gets at most 1 + maxRetries attempts. For example, with maxRetries = 2, two
     * IOExceptions followed by a 200 return the 200. Three 503 responses return the last 503,
     * since an unsuccessful response is still returned once retries run out.
     */
    private class RetryInterceptor(
        private val maxRetries: Int
    ) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            var response: Response? = null
            var error: IOException? = null
            // The same original request is re-sent on every attempt.
            val origin = chain.request()
            try {
                response = chain.proceed(request = origin)
            } catch (throwable: IOException) {
                error = throwable
            }
            var count = 0
            // Retries while the last attempt threw or returned a non-2xx code. With maxRetries = 0
            // the loop never runs.
            while ((response == null || !response.isSuccessful) && count < maxRetries) {
                count++
                if (response?.body != null) {
                    response?.close()
                }
                // Cleared so that a throwing retry leaves response null rather than holding the
                // closed response.
                response = null
                try {
                    response = chain.proceed(request = origin)
                } catch (throwable: IOException) {
                    error = throwable
                }
            }
            // Response is null only when the last attempt threw, which also set error, so the last
            // IOException is rethrown.
            if (response == null) {
                throw error!!
            }
            return response
        }
    }

    fun execute(request: HttpRequest): HttpResult {
        return httpExecutor.execute(request)
    }

    fun observeDownload(id: Long): LiveData<DownloadTask> {
        // The store's observeById result is cast to LiveData<DownloadTask> before being returned.
        return downloadManager.observeById(id) as LiveData<DownloadTask>
    }

    fun isDownloadPresent(id: Long): Boolean {
        return downloadManager.exists(id)
    }

    /**
     * Passes the store's insert result through unchanged.
     */
    fun enqueueDownload(request: DownloadRequest): Long {
        return downloadManager.insert(request)
    }

    fun removeDownload(id: Long) {
        downloadManager.deleteById(id)
    }

    /**
     * The ids are spread into the store's bulk delete. A call with no arguments passes an empty
     * array.
     */
    fun cancelTasks(vararg taskId: Long) {
        downloadManager.deleteByIds(*taskId)
    }
}
