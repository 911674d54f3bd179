/*
 * Declares no methods; any class can implement it as an HTTP client configuration.
 */
package com.platform.account.net.config;

public interface OkHttpClientConfig {
}
