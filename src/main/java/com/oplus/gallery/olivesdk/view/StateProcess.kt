/*
 * One transition: on event while in from, move to to and run func.
 */
package com.oplus.gallery.olivesdk.view

data class StateProcess(
    val from: OliveState,
    val to: OliveState,
    val event: Event,
    val func: () -> Unit,
)
