/*
 * Pairs a Task with the index of its current node, so the executor can advance through the nodes
 * one step at a time and order pending steps in a priority queue.
 */
package com.oplus.aiunit.aikit.base.plugin.utils.pipelining

class RunningTask private constructor(
    val task: Task,
    val node: Node,
    private val nodeIndex: Int,
) : Comparable<RunningTask> {
    private val priority: Int = node.priority

    companion object {
        fun Task.toRunningTask(): RunningTask? {
            val node = nodes.firstOrNull() ?: return null
            return RunningTask(
                task = this,
                node = node,
                nodeIndex = 0
            )
        }
    }

    fun next(): RunningTask? {
        // Past the last node this returns null, which ends the task.
        val node = task.nodes.getOrNull(nodeIndex + 1) ?: return null

        return RunningTask(
            task = task,
            node = node,
            nodeIndex = nodeIndex + 1
        )
    }

    /**
     * Lower priority values sort first, and ties fall back to sequenceId; for example, priorities
     * 1 and 2 put the priority-1 step ahead whatever the sequence ids.
     */
    override fun compareTo(other: RunningTask): Int {
        return priority.compareTo(other.priority).let {
            if (it == 0) {
                task.sequenceId.compareTo(other.task.sequenceId)
            } else {
                it
            }
        }
    }
}
