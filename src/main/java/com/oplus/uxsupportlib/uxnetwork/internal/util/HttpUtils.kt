package com.oplus.uxsupportlib.uxnetwork.internal.util

import com.oplus.uxsupportlib.uxnetwork.Endpoint
import com.oplus.uxsupportlib.uxnetwork.NetworkConfig.UrlResolver

internal object HttpUtils {
/**
 * Minimum http status code.
 */
const val MIN_HTTP_STATUS_CODE = 100

/**
 * Maximum http status code.
 */
const val MAX_HTTP_STATUS_CODE = 600

/**
 * Returns if the string is a valid http url.
 */
internal fun String.isHttpUrl(): Boolean =
    this.startsWith("https://", true) || this.startsWith("http://", true)


/**
 * Returns if the int is a valid http status code.
 */
internal fun isValidStatusCode(code: Int): Boolean =
    code in MIN_HTTP_STATUS_CODE..MAX_HTTP_STATUS_CODE

/**
 * Returns the full url of the endpoint, to avoid duplication splice url line in [Endpoint], it
 * will check whether the [Endpoint.url] is a full url first, if not, the configure [UrlResolver]
 * will be use to splice the full url
 *
 * @param urlResolver The resolver provided by [NetworkConfig]
 * @param request The endpoint which need to build url
 * @return The full url of the endpoint
 */
fun buildUrl(urlResolver: UrlResolver?, request: Endpoint): String {

    // A url that is already absolute is used as is and skips the resolver.
    val url = request.url

    if (url.isHttpUrl()) {
        return url
    }

    // Without a resolver the relative url is returned unchanged.
    return urlResolver?.let {
        val baseUrl: String = it.resolve(request.name)
        // A resolved base without an http or https scheme throws IllegalArgumentException.
        require(baseUrl.isHttpUrl()) {
            "Base url:$url must start with 'https//' or 'http://'."
        }

        return@let baseUrl + url
    } ?: url
}
}
