/*
 * Small value helpers: Base64-to-text decoding, a greatest common divisor, identity hex strings,
 * UTF-8 conversions, and lazies built without locking. The LazyUtils object exposes them as static
 * methods. Five of its names, createLazy included, all build the same unsynchronized lazy.
 */
package com.oplus.wallpapers.rely.utils

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import kotlin.math.max
import kotlin.math.min

fun decodeBase64String(decodeRequestString: String): String {
    // Whitespace-only input also returns an empty string before decoding. Input that is not valid
    // Base64 makes Base64.decode throw IllegalArgumentException, which is not caught here.
    if (decodeRequestString.isBlank()) {
        return ""
    }
    val decodeString: ByteArray? = Base64.decode(decodeRequestString.toUtf8Bytes(), Base64.DEFAULT)
    return decodeString?.toUtf8String() ?: ""
}

fun gcd(num1: Int, num2: Int): Int {
    // Euclid's algorithm on non-negative values. gcd(12, 18) starts with max 18 and min 12, then
    // goes to 12 and 6, then 6 and 0, and returns 6. A zero operand returns the other one, and
    // gcd(0, 0) returns 0 through the equality check.
    require(num1 >= 0 && num2 >= 0) { "Illegal param value smaller than zero, num1 $num1 num2 $num2" }
    if (num1 == num2) return num1
    var max = max(num1, num2)
    var min = min(num1, num2)
    while (min > 0) {
        val tmp = max
        max = min
        min = tmp % max
    }
    return max
}

fun Any.toIdentityHexString(): String =
    Integer.toHexString(System.identityHashCode(this))

fun String.toUtf8Bytes(): ByteArray {
    return this.toByteArray(StandardCharsets.UTF_8)
}

fun ByteArray.toUtf8String(): String {
    return decodeUtf8Range(this, 0, this.size)
}

fun decodeUtf8Range(bytes: ByteArray, offset: Int, length: Int): String {
    return try {
        // The Charset constructor replaces malformed UTF-8 sequences instead of throwing; offset
        // and length must lie inside the array.
        String(bytes, offset, length, StandardCharsets.UTF_8)
    } catch (e: UnsupportedEncodingException) {
        LogUtils.logDebug("ValueUtil", "Fail to get UTF-8 str")
        ""
    }
}

fun <T> createLazy(initializer: () -> T): Lazy<T> {
    // NONE skips the default lazy's lock, so two threads reading it first at once can both run the
    // initializer.
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}

/**
 * The helpers of this file under the object name the callers use. The lazies it hands out are
 * unsynchronized: their values are made and read on one thread.
 */
object LazyUtils {
    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> =
        com.oplus.wallpapers.rely.utils.createLazy(initializer)

    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = createLazy(initializer)

    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = createLazy(initializer)

    @JvmStatic
    fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = createLazy(initializer)

    @JvmStatic
    fun <T> fastLazy(initializer: () -> T): Lazy<T> = createLazy(initializer)

    @JvmStatic
    fun gcd(num1: Int, num2: Int): Int = com.oplus.wallpapers.rely.utils.gcd(num1, num2)

    @JvmStatic
    fun decodeBase64String(decodeRequestString: String): String =
        com.oplus.wallpapers.rely.utils.decodeBase64String(decodeRequestString)

    /** Simple class name and identity hash, e.g. "ImageView@1a2b3c", for log lines. */
    @JvmStatic
    fun describe(obj: Any): String = obj.javaClass.simpleName + "@" + obj.toIdentityHexString()
}
