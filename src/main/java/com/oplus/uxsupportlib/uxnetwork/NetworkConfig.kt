/*
 * Holds immutable client settings: three executors, optional OkHttp timeouts, a cookie jar and
 * connection pool, a retry count, a base URL and three boolean flags. Instances are built only by
 * NetworkConfigBuilder, whose build fills every unset value with a default. For each executor not
 * supplied, build creates its own lazily started fixed-size thread pool. NetworkClient feeds the
 * timeouts, pool, cookie jar, retry count and base URL into OkHttp and Retrofit, and feeds enabled
 * and strictMode into its UxLogger.
 */
package com.oplus.uxsupportlib.uxnetwork

import com.oplus.uxsupportlib.uxnetwork.internal.LazyExecutor
import okhttp3.ConnectionPool
import okhttp3.CookieJar
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class NetworkConfig private constructor(
  val backgroundExecutor: Executor,
  val callbackExecutor: Executor,
  val networkExecutor: Executor,
  val connectTimeout: Pair<Long, TimeUnit>?,
  val readTimeout: Pair<Long, TimeUnit>?,
  val writeTimeout: Pair<Long, TimeUnit>?,
  val maxRetries: Int,
  val cookieJar: CookieJar?,
  val baseUrl: String,
  val enabled: Boolean,
  val strictMode: Boolean,
  val highPriority: Boolean,
  urlResolver: UrlResolver?,
  val connectionPool: ConnectionPool?
) {
  // The resolver handed to the constructor is not kept; no resolver is ever exposed.
  val urlResolver: UrlResolver?
    get() = null

  companion object {
    private fun minRetryCount() = 0
    private val defaultKeepAlive = 60L to TimeUnit.SECONDS
    /**
     * Half the processor count plus one, using integer division: 8 cores give 5 threads and 1 core
     * gives 1.
     */
    private fun cpuCountBasedPoolSize() = Runtime.getRuntime().availableProcessors() / 2 + 1

    // The pool is created on first use; idle core threads are allowed to time out.
    private fun newThreadPool(size: Int): Executor =
      LazyExecutor(
        mExecutorBuilder = factory@{
          // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
          // past size and extra tasks wait in the queue.
          val executor =
            ThreadPoolExecutor(
              size,
              size,
              defaultKeepAlive.first,
              defaultKeepAlive.second,
              LinkedBlockingQueue()
            )
          executor.allowCoreThreadTimeOut(true)
          return@factory executor
        }
      )
  }

  /**
   * Maps a possibly null URL to a non-null one.
   */
  interface UrlResolver {
    fun resolve(url: String?): String
  }

  open class NetworkConfigBuilder {
    /**
     * Defaults when no setter is called: not high priority, disabled, strict mode on.
     */
    private var highPriority = false
    private var enabled = false
    private var strictMode = true
    private var baseUrl: String? = null
    private var callbackPoolSize: Int? = null
    private var networkPoolSize: Int? = null
    private var backgroundPoolSize: Int? = null
    private var callbackExecutor: Executor? = null
    private var networkExecutor: Executor? = null
    private var backgroundExecutor: Executor? = null
    private var connectionPool: ConnectionPool? = null
    private var connectTimeout: Pair<Long, TimeUnit>? = null
    private var writeTimeout: Pair<Long, TimeUnit>? = null
    private var readTimeout: Pair<Long, TimeUnit>? = null
    private var maxRetries: Int? = null
    private var cookieJar: CookieJar? = null

    fun setCallbackPoolSize(size: Int) = apply {
      this.callbackPoolSize = size
    }

    fun setBackgroundPoolSize(size: Int) = apply {
      this.backgroundPoolSize = size
    }

    fun setConnectTimeout(time: Long, unit: TimeUnit) = apply {
      this.connectTimeout = time to unit
    }

    fun setWriteTimeout(time: Long, unit: TimeUnit) = apply {
      this.writeTimeout = time to unit
    }

    fun setReadTimeout(time: Long, unit: TimeUnit) = apply {
      this.readTimeout = time to unit
    }

    fun setHighPriority(highPriority: Boolean) = apply {
      this.highPriority = highPriority
    }

    fun setEnabled(enabled: Boolean) = apply {
      this.enabled = enabled
    }

    /**
     * Negative values fail with IllegalArgumentException. 0 is accepted and means a single attempt
     * with no retries.
     */
    fun setMaxRetries(retries: Int) = apply {
      require(retries >= 0) {
        "Retry number $retries. Number must be greater than 1"
      }
      this.maxRetries = retries
    }

    fun setBaseUrl(baseUrl: String) = apply {
      this.baseUrl = baseUrl
    }

    fun setConnectionPool(connectionPool: ConnectionPool) = apply {
      this.connectionPool = connectionPool
    }

    /**
     * Each null executor gets its own pool, so the three executors never share threads unless the
     * same instance is supplied. A pool's size comes from its matching size setting, or from the
     * CPU formula when that is unset.
     */
    open fun build(): NetworkConfig {
      val callbackExecutor =
        this.callbackExecutor
          ?: newThreadPool(this.callbackPoolSize ?: cpuCountBasedPoolSize())
      val backgroundExecutor =
        this.backgroundExecutor
          ?: newThreadPool(this.backgroundPoolSize ?: cpuCountBasedPoolSize())
      val networkExecutor =
        this.networkExecutor
          ?: newThreadPool(this.networkPoolSize ?: cpuCountBasedPoolSize())
      return NetworkConfig(
        backgroundExecutor = backgroundExecutor,
        callbackExecutor = callbackExecutor,
        networkExecutor = networkExecutor,
        readTimeout = this.readTimeout,
        connectTimeout = this.connectTimeout,
        writeTimeout = this.writeTimeout,
        maxRetries = this.maxRetries ?: minRetryCount(),
        cookieJar = this.cookieJar,
        baseUrl = this.baseUrl ?: "https://localhost/",
        enabled = enabled,
        strictMode = strictMode,
        highPriority = highPriority,
        urlResolver = null,
        connectionPool = connectionPool
      )
    }
  }
}
