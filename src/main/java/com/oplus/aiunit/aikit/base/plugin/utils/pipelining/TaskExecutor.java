/*
 * Accepts tasks through submit and can be closed as an AutoCloseable.
 */
package com.oplus.aiunit.aikit.base.plugin.utils.pipelining;

public interface TaskExecutor extends AutoCloseable {
    void submit(Task task);
}
