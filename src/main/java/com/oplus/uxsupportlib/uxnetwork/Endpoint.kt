/*
 * Abstract base that pairs a required URL with an optional name.
 */
package com.oplus.uxsupportlib.uxnetwork

abstract class Endpoint(
    val url: String,
    val name: String?,
)
