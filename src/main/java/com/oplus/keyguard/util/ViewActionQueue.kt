/*
 * Runs actions on a View's thread, keeping at most one queued runnable per key. post calls the
 * action at once when the caller's looper is the one behind view.handler. Otherwise it adds a
 * PendingAction to the shared list and posts it, or swaps the new action into an entry already
 * queued for that key. A PendingAction, whether run by the view or cancelled by cancelAll, leaves
 * the list under the list's lock before calling the action it holds.
 */
package com.oplus.keyguard.util

import android.os.Looper
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

class ViewActionQueue(private val view: View) {
    private val pendingActions = CopyOnWriteArrayList<PendingAction>()

    interface ViewAction {
        fun onComplete(cancelled: Boolean)
    }

    private fun findAction(str: String): PendingAction? {
        for (pendingAction in pendingActions) {
            if (pendingAction.key == str) {
                return pendingAction
            }
        }
        return null
    }

    fun post(key: String, action: ViewAction) {
        // Already on the view's thread: run now and drop any queued action for the key
        if (Looper.myLooper() == view.handler?.looper) {
            val findAction: PendingAction? = findAction(key)
            if (findAction != null) {
                view.removeCallbacks(findAction)
                pendingActions.remove(findAction)
            }
            action.onComplete(false)
        } else {
            synchronized(pendingActions) {
                val queuedAction: PendingAction? = findAction(key)
                if (queuedAction != null) {
                    // The earlier action is replaced without being completed, so only the newest
                    // action for a key is called.
                    queuedAction.action = action
                    return
                }
                val pendingAction = PendingAction(key, action)
                pendingActions.add(pendingAction)
                view.post(pendingAction)
            }
        }
    }

    fun cancelAll() {
        if (!pendingActions.isEmpty()) {
            // Iterates over a copy because each onComplete removes its own entry from the list.
            for (pendingAction in pendingActions.toList()) {
                view.removeCallbacks(pendingAction)
                pendingAction.onComplete(true)
            }
        }
    }

    private inner class PendingAction(
        val key: String, action: ViewAction
    ) : Runnable, ViewAction {
        @Volatile
        var action: ViewAction

        override fun run() {
            onComplete(false)
        }

        override fun onComplete(cancelled: Boolean) {
            // Reading action under the same lock that post uses means a replacement either lands
            // before removal and is called here, or finds no entry and queues a new runnable.
            val current = synchronized(pendingActions) {
                pendingActions.remove(this)
                action
            }
            current.onComplete(cancelled)
        }

        init {
            this.action = action
        }
    }
}
