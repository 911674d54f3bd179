/*
 * Event-driven state machine whose transitions are StateProcess entries, looked up by the current
 * state and the event. An event with no matching entry changes nothing and only logs an error.
 */
package com.oplus.gallery.olivesdk.view

import com.oplus.gallery.olivesdk.util.GLog

class OliveStateMachine(initState: OliveState) : StateMachine(initState) {
    companion object {
        private const val TAG = "OliveStateMachine"
    }

    private val stateMap = mutableMapOf<Int, StateProcess>()

    override fun onEvent(event: Event) {
        val stateProcess = stateMap[listOf(state, event).hashCode()]?.also { process ->
            state = process.to
            process.func.invoke()
        }

        if (stateProcess == null) {
            GLog.logError(TAG, "onEvent: the event: $event cannot match stateProcess. current state: $state")
        }
    }

    fun addStateProcess(stateProcess: StateProcess) {
        val key = listOf(stateProcess.from, stateProcess.event).hashCode()
        // A second process with the same from and event replaces the first.
        stateMap[key] = stateProcess
    }
}
