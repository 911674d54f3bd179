/*
 * Builds per-session preference keys by suffixing the session id, e.g. session abc gives
 * abc_fail_count; a null id yields the prefix null.
 */
package com.calnotec;

public class StatKeys {

    public static String failCountKey(String sessionId) {
        return sessionId + "_fail_count";
    }

    public static String firstFailTimeKey(String sessionId) {
        return sessionId + "_first_fail_time";
    }

    public static String successCountKey(String sessionId) {
        return sessionId + "_success_count";
    }

    public static String firstSuccessTimeKey(String sessionId) {
        return sessionId + "_first_success_time";
    }
}
