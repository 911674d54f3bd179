/*
 * Checked exception that carries nothing beyond its fixed serialization identifier.
 */
package com.oplus.backup.sdk.exception;

public class ServiceConnectFailException extends Exception {

    private static final long serialVersionUID = 6944522635910073452L;

}
