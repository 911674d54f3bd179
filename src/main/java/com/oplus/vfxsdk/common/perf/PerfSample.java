/*
 * Mutable record of one performance measurement: duration, frame, draw-call and thread counts,
 * timestamp, memory in kilobytes, cache size and dropped frames, each written through its own
 * setter.
 */
package com.oplus.vfxsdk.common.perf;

public final class PerfSample {
    /**
     * label and tag start as empty strings rather than null, and none of the setters below writes
     * them.
     */
    private String label = "";
    /**
     * The numeric fields stay zero until their setter runs.
     */
    private long duration;
    private int frameCount;
    private int drawCalls;
    private int threadCount;
    private long timestamp;
    private String tag = "";
    private int memoryKb;
    private int cacheSize;
    private int droppedFrames;

    public final void setDuration(long v) {
        this.duration = v;
    }

    public final void setFrameCount(int v) {
        this.frameCount = v;
    }

    public final void setDrawCalls(int v) {
        this.drawCalls = v;
    }

    public final void setThreadCount(int v) {
        this.threadCount = v;
    }

    public final void setCacheSize(int v) {
        this.cacheSize = v;
    }

    public final void setDroppedFrames(int v) {
        this.droppedFrames = v;
    }

    public final void setTimestamp(long v) {
        this.timestamp = v;
    }

    public final void setMemoryKb(int v) {
        this.memoryKb = v;
    }
}
