/*
 * Declares no methods, so any class can implement it as a network configuration type.
 */
package com.platform.account.net.config;

public interface NetConfig {
}
