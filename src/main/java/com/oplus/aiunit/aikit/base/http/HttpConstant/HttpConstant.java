/*
 * Holds shared HTTP constants: the plain-text and JSON media type strings, the DELETE, GET and
 * POST method names, a default timeout value, and one instance behind a private constructor.
 */
package com.oplus.aiunit.aikit.base.http.HttpConstant;

public final class HttpConstant {
    public static final String DEFAULT_MEDIA_TYPE = "text/plain; charset=utf-8";
    public static final long DEFAULT_TIMEOUT = 30000;
    public static final String HTTP_OPT_METHOD_DELETE = "DELETE";
    public static final String HTTP_OPT_METHOD_GET = "GET";
    public static final String HTTP_OPT_METHOD_POST = "POST";
    public static final HttpConstant INSTANCE = new HttpConstant();
    public static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";

    private HttpConstant() {
    }
}
