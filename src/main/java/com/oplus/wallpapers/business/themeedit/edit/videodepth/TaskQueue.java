package com.oplus.wallpapers.business.themeedit.edit.videodepth;

import java.util.LinkedList;

/**
 * FIFO queue of deferred tasks; enqueue and clear lock on the list so other threads can add or
 * drop work.
 */
public class TaskQueue {
    private final LinkedList<Runnable> tasks = new LinkedList<>();

    public void enqueue(Runnable r) {
        synchronized (this.tasks) {
            this.tasks.addLast(r);
        }
    }

    public void clear() {
        synchronized (this.tasks) {
            this.tasks.clear();
        }
    }

    /**
     * Runs tasks in insertion order until the list is empty, so tasks queued by a running task
     * also run in this call. The loop does not hold the lock.
     */
    public void runAll() {
        while (!this.tasks.isEmpty()) {
            this.tasks.removeFirst().run();
        }
    }
}
