// Stand-in for the maker's AI unit SDK class AIConnector: connects a detector to the AI service and runs actions on it.
package com.oplus.aiunit.core;

import android.content.Context;

import com.oplus.aiunit.core.base.FrameDetector;
import com.oplus.aiunit.core.base.FrameInputSlot;
import com.oplus.aiunit.core.base.FrameOutputSlot;
import com.oplus.aiunit.core.callback.AICallback;
import com.oplus.aiunit.core.data.AIConfig;
import com.oplus.aiunit.core.protocol.common.ErrorCode;
import com.oplus.aiunit.core.utils.AILog;

import java.util.concurrent.CopyOnWriteArrayList;

public class AIConnector<IP extends FrameInputSlot, OP extends FrameOutputSlot> {

    public interface Action<T> {
        T run();

        default T failure(ErrorCode code, String msg) {
            return null;
        }
    }

    protected final Context context;
    protected final FrameDetector<IP, OP> detector;
    private final String logTag;
    private final CopyOnWriteArrayList<AICallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    public AIConnector(Context context, FrameDetector<IP, OP> detector, String logTag) {
        this.context = context;
        this.detector = detector;
        this.logTag = logTag;
    }

    public Context getContext() {
        return context;
    }

    public FrameDetector<IP, OP> getDetector() {
        return detector;
    }

    public String getDetectName() {
        return detector.getDetectName();
    }

    public void add(AICallback callback) {
        callbacks.addIfAbsent(callback);
    }

    public void remove(AICallback callback) {
        callbacks.remove(callback);
    }

    private synchronized boolean connect() {
        if (connected) {
            return true;
        }
        for (AICallback callback : callbacks) {
            callback.onServiceConnecting();
        }
        AIConfig config = new AIConfig(detector.getDetectName());
        ErrorCode code = detector.start();
        if (code != ErrorCode.kErrorNone) {
            for (AICallback callback : callbacks) {
                callback.onServiceConnectFailed(code.value());
                callback.onOneFail(config, code.value(), "no plugin for " + detector.getDetectName());
            }
            return false;
        }
        connected = true;
        for (AICallback callback : callbacks) {
            callback.onStart(config);
        }
        return true;
    }

    /** Connects when needed, then runs the action; a failed connection or a thrown error goes to failure(). */
    public <T> T runAction(Action<T> action) {
        if (!connect()) {
            return action.failure(ErrorCode.kErrorNotReady, "service not ready");
        }
        try {
            return action.run();
        } catch (RuntimeException e) {
            AILog.e(logTag, "runAction failed: " + e.getMessage(), e);
            return action.failure(ErrorCode.kErrorProcessFail, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
    }

    /** destroy() on a worker thread, so a caller on the main thread doesn't wait for the service. */
    public void stopAsync() {
        new Thread(this::destroy, logTag + "-stop").start();
    }

    public void destroy() {
        if (!connected) {
            return;
        }
        connected = false;
        detector.stop();
        AIConfig config = new AIConfig(detector.getDetectName());
        for (AICallback callback : callbacks) {
            callback.onOneDestroy(config);
            callback.onAllDestroy(config.getDetectName());
        }
    }
}
