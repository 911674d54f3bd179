/*
 * Attaches a lifecycle observer that forwards events as numbers and detaches itself on destroy.
 */
package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports the lifecycle of a page to a callback until the page is destroyed: onResult gets the
 * ordinal of each [Lifecycle.Event] from the page's own stage [type] onward.
 */
object ActivityStateHelper {

    interface Callback {
        fun onResult(value: Int)
    }

    fun register(owner: LifecycleOwner, type: Int, callback: Callback) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Lifecycle.Event ordinals run ON_CREATE 0, ON_START 1, ON_RESUME 2, ON_PAUSE 3,
                // ON_STOP 4 and ON_DESTROY 5; with type 2 the callback gets 2, 3, 4 and 5.
                if (event.ordinal >= type) {
                    callback.onResult(event.ordinal)
                }
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // ON_DESTROY is reported first; the observer then removes itself, so the owner
                    // stops holding the callback.
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
