/*
 * Base for state machines: subclasses choose transitions in onEvent, and each assignment of a
 * different state notifies every function held in processes.
 */
package com.oplus.gallery.olivesdk.view

abstract class StateMachine(initState: OliveState) {
    private val processes = mutableSetOf<(OliveState) -> Unit>()

    abstract fun onEvent(event: Event)

    /**
     * Notifies the registered processes of the current state.
     */
    private fun notifyProcesses() {
        processes.forEach {
            it(state)
        }
    }

    fun handleEvent(event: Event) = onEvent(event)

    var state: OliveState = initState
        set(value) {
            // Reassigning the current state is ignored, so listeners hear only real changes.
            if (value != field) {
                field = value
                notifyProcesses()
            }
        }
}
