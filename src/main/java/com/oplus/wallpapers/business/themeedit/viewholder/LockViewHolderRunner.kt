/*
 * Runs the given task at once on the calling thread.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

internal fun runTask(task: Runnable) {
    task.run()
}
