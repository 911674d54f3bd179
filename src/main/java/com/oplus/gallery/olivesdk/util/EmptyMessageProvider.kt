/*
 * Shared lambda that yields an empty string, used as a default log message.
 */
package com.oplus.gallery.olivesdk.util

val emptyMessage: () -> String = { "" }
