/*
 * Declares no methods; any class can implement it as a Retrofit configuration.
 */
package com.platform.account.net.config;

public interface RetrofitConfig {
}
