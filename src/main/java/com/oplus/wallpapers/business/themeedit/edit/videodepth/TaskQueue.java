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
     * also run in this call. The lock is held only while taking each task, not while it runs.
     */
    public void runAll() {
        while (true) {
            Runnable r;
            synchronized (this.tasks) {
                if (this.tasks.isEmpty()) {
                    return;
                }
                r = this.tasks.removeFirst();
            }
            r.run();
        }
    }
}
