// Stand-in for the maker's AI subsystem SDK class AiClient: a client for the AI unit named by a config file, talking to the AI service stand-in.
package com.oplus.aisubsystem.core.client;

import android.content.Context;

import com.oplus.aiunit.core.AIConnector;
import com.oplus.aiunit.core.AIUnit;
import com.oplus.aiunit.core.base.AIContext;
import com.oplus.aiunit.core.base.FrameDetector;
import com.oplus.aiunit.core.base.FrameInputSlot;
import com.oplus.aiunit.core.base.FrameOutputSlot;
import com.oplus.aiunit.core.protocol.common.ErrorCode;

import java.util.concurrent.CopyOnWriteArrayList;

public class AiClient implements AIContext {
    /** Same contract as the connector's actions: run, or report why it could not. */
    public interface Action<T> extends AIConnector.Action<T> {
    }

    private final Context context;
    private final FrameDetector<FrameInputSlot, FrameOutputSlot> detector;
    private final CopyOnWriteArrayList<AiClientCallback> unitCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public AiClient(Context context, String configName) {
        this.context = context;
        this.detector = new FrameDetector<>(context, configName);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public String getDetectName() {
        return detector.getDetectName();
    }

    /** Memory the unit asks the service to reserve (input, output), in kilobytes. */
    public int[] getConfigMemoryPool() {
        return new int[]{0, 0};
    }

    public void registerUnitStatus(AiClientCallback callback) {
        unitCallbacks.addIfAbsent(callback);
    }

    public void unregisterUnitStatus(AiClientCallback callback) {
        unitCallbacks.remove(callback);
    }

    private synchronized boolean ensureStarted() {
        if (started) {
            return true;
        }
        ErrorCode code = detector.start();
        if (code != ErrorCode.kErrorNone) {
            for (AiClientCallback callback : unitCallbacks) {
                callback.onFailure(code.value(), "unit " + detector.getDetectName() + " not available");
            }
            return false;
        }
        started = true;
        for (AiClientCallback callback : unitCallbacks) {
            callback.onStart();
        }
        return true;
    }

    public <T> T runAction(Action<T> action) {
        if (!AIUnit.isConnected() || !ensureStarted()) {
            return action.failure(ErrorCode.kErrorNotReady, "service not ready");
        }
        try {
            return action.run();
        } catch (RuntimeException e) {
            return action.failure(ErrorCode.kErrorProcessFail, String.valueOf(e.getMessage()));
        }
    }

    public int process(FrameInputSlot input, FrameOutputSlot output) {
        return detector.process(input, output).value();
    }

    public void destroy() {
        if (started) {
            started = false;
            detector.stop();
            for (AiClientCallback callback : unitCallbacks) {
                callback.onStop();
                callback.onDestroy();
            }
        }
        unitCallbacks.clear();
    }
}
