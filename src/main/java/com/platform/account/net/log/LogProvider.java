/*
 * Declares no methods; it only serves as the type CloudNetLog.init and AppConfig accept.
 */
package com.platform.account.net.log;

public interface LogProvider {
}
